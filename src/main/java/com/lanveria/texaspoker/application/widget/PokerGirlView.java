/*
 * Shows an animated hall character from the poker_girl_view layout: eye, one-eye, mouth and face
 * image views whose backgrounds are frame animations, plus two click regions for chest and body.
 * init inflates the layout, loads two chat string arrays and reads the platform config flag that
 * gates both the click listeners and setAnimating. A host must call attach with its
 * LanveriaActivity before any click, because the handlers cast mContext to that type to show a
 * chat bubble. Each click plays the face animation and passes the next line from nextChat, and
 * chest clicks also run the one-eye animation.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.core.R;
import com.lanveria.texaspoker.platform.PlatformManager;

public class PokerGirlView extends RelativeLayout {
	String[] clickChats;
	String[] chestChats;

	Context mContext;
	ImageView eyesView;

	private ImageView mouthView;
	private ImageView faceView;
	private View chestClickView;
	private View bodyClickView;
	private ImageView oneEyeView;
	/**
	 * Cursors into clickChats and chestChats; nextChat advances them before reading, so the first
	 * line shown from each array is element 1.
	 */
	int index = 0;
	int chestChatIndex = 0;
	/**
	 * Copied from the platform config in init; when false, setListener installs nothing and
	 * setAnimating does nothing.
	 */
	boolean listenerEnabled = true;

	public PokerGirlView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PokerGirlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public PokerGirlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	final void playMouthAnimation() {
		startFrameAnimation(mouthView);
	}

	final void playFaceAnimation() {
		startFrameAnimation(faceView);
	}

	/**
	 * Hides the two-eye view for 1000 ms while the one-eye frame animation plays, then shows it
	 * again through the app's delayed post.
	 */
	final void playMolestAnimation() {
		eyesView.setVisibility(GONE);
		LanveriaApp.getApplication().postDelay(new Runnable() {

			@Override
			public void run() {
				eyesView.setVisibility(VISIBLE);
			}
		}, 1000L);
		startFrameAnimation(oneEyeView);
	}

	/**
	 * A view without a background is ignored. A running animation is restarted from its first
	 * frame by setVisible(true, true) instead of being left to run on.
	 */
	private void startFrameAnimation(View view) {
		AnimationDrawable eyeAnim = (AnimationDrawable) view.getBackground();
		if (eyeAnim == null) {
			return;
		}
		if (eyeAnim.isRunning()) {
			eyeAnim.setVisible(true, true);
		} else {
			eyeAnim.start();
		}
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.poker_girl_view, this);
		oneEyeView = (ImageView) findViewById(R.id.girl_one_eye);
		mouthView = (ImageView) findViewById(R.id.girl_mouth);
		chestClickView = findViewById(R.id.v_girl_chest_clickable);
		bodyClickView = findViewById(R.id.v_girl_clickable);
		faceView = (ImageView) findViewById(R.id.girl_face);
		eyesView = (ImageView) findViewById(R.id.girl_eyes);
		clickChats = LanveriaApp
				.getApplication()
				.getResources()
				.getStringArray(
						R.array.hall_click_chat);
		chestChats = LanveriaApp
				.getApplication()
				.getResources()
				.getStringArray(
						R.array.hall_molest_chest_chat);
		listenerEnabled = PlatformManager.getInstance().getConfig().pokerGirlEnabled;
	}

	/**
	 * The click handlers cast mContext to LanveriaActivity. attach() stores the activity before
	 * calling this, which keeps that cast valid.
	 */
	private void setListener() {
		if (listenerEnabled) {
			chestClickView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startFrameAnimation(faceView);
					playMolestAnimation();
					((LanveriaActivity) mContext).showChatWord(
							nextChat(true), 0, bodyClickView,
							R.id.talk_phrase_panel_hall_girl);
				}
			});

			bodyClickView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startFrameAnimation(faceView);
					((LanveriaActivity) mContext)
							.showChatWord(
									nextChat(false), 0, bodyClickView,
									R.id.talk_phrase_panel_hall_girl);
				}
			});
		}
	}

	/**
	 * Stores the activity that shows the chat bubbles. Listeners are set only when withListeners is
	 * true.
	 */
	public void attach(LanveriaActivity activity, boolean withListeners) {
		mContext = activity;
		if (withListeners) {
			setListener();
		}
	}

	/**
	 * True starts only the eyes animation; false stops all four. If the eyes view has no
	 * background, the method returns before stopping the others.
	 */
	public void setAnimating(boolean animating) {
		if (listenerEnabled) {
			AnimationDrawable eyeAnim = (AnimationDrawable) eyesView
					.getBackground();
			if (eyeAnim == null) {
				return;
			}
			if (animating) {
				eyeAnim.start();
			} else {
				eyeAnim.stop();
				AnimationDrawable mouthAnim = (AnimationDrawable) mouthView
						.getBackground();
				if (mouthAnim != null) {
					mouthAnim.stop();
				}
				AnimationDrawable faceAnim = (AnimationDrawable) faceView
						.getBackground();
				if (faceAnim != null) {
					faceAnim.stop();
				}
				AnimationDrawable oneEyeAnim = (AnimationDrawable) oneEyeView
						.getBackground();
				if (oneEyeAnim != null) {
					oneEyeAnim.stop();
				}
			}
		}
	}

	/**
	 * Advances the chosen cursor, wrapping at the array length, then reads it: for a 3-element
	 * array the cursor goes 1, 2, 0, 1. The chosen array must not be empty.
	 */
	public String nextChat(boolean chest) {
		if (chest) {
			chestChatIndex++;
			if (chestChatIndex >= chestChats.length) {
				chestChatIndex = 0;
			}
			return chestChats[chestChatIndex];
		} else {
			index++;
			if (index >= clickChats.length) {
				index = 0;
			}
			return clickChats[index];
		}
	}

}
