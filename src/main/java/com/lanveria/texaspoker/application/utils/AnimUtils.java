package com.lanveria.texaspoker.application.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;

/**
 * Tab highlighting, press animation, coloured text segments and dimension look-ups for the
 * screens.
 */
public class AnimUtils {

	public static int getDimension(int dimenId) {
		return (int) LanveriaApp.getApplication().getResources().getDimension(dimenId);
	}

	public static int dimenToPx(int dimenId) {
		return LanveriaApp.getApplication().getResources().getDimensionPixelSize(dimenId);
	}

	private static void select(Button selected, Button... others) {
		if (selected != null) {
			selected.setSelected(true);
			selected.setClickable(false);
		}
		for (Button b : others) {
			if (b != null && b != selected) {
				b.setSelected(false);
				b.setClickable(true);
			}
		}
	}

	/** Marks selected as the current tab and other as a normal tab. */
	public static void switchTab(Button selected, Button other) {
		select(selected, other);
	}

	/** Moves the tab highlight from the first button to the second. */
	public static void highlight(Button from, Button to) {
		select(to, from);
	}

	/** Switches from the first tab to the second. */
	public static void switchViews(Button from, Button to) {
		select(to, from);
	}

	/** Gives each button a short shrink animation while pressed. */
	public static void applyAnimation(Button... buttons) {
		View.OnTouchListener listener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					animate(v, 1f, 0.93f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					animate(v, 0.93f, 1f);
					break;
				}
				return false;
			}
		};
		for (Button b : buttons) {
			if (b != null)
				b.setOnTouchListener(listener);
		}
	}

	private static void animate(View v, float from, float to) {
		ScaleAnimation anim = new ScaleAnimation(from, to, from, to, v.getWidth() / 2f, v.getHeight() / 2f);
		anim.setDuration(80L);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	/** Sets text made of segments, each with its own pixel size and colour ("#rrggbb"). */
	public static void applyColorSegments(TextView view, String[] contents, int[] sizes, String[] colors) {
		if (view == null || contents == null)
			return;
		SpannableStringBuilder sb = new SpannableStringBuilder();
		for (int i = 0; i < contents.length; i++) {
			String part = contents[i] == null ? "" : contents[i];
			int start = sb.length();
			sb.append(part);
			int end = sb.length();
			if (sizes != null && i < sizes.length && sizes[i] > 0)
				sb.setSpan(new AbsoluteSizeSpan(sizes[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (colors != null && i < colors.length && colors[i] != null) {
				try {
					sb.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i])), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IllegalArgumentException e) {
				}
			}
		}
		view.setText(sb);
	}
}
