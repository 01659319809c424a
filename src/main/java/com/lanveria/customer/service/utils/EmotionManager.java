package com.lanveria.customer.service.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanveria.customer.service.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's emotions: the codes appkefu_f001 to appkefu_f105, their pictures, the five pages of
 * 21 cells (the last cell of each deletes) and the codes in a text shown as pictures.
 */
public class EmotionManager {

	public static final int PAGES = 5;
	public static final int CELLS = 21;
	private static final Pattern CODE = Pattern.compile("appkefu_f(\\d{3})");
	private static EmotionManager instance;

	/** The picture of each cell, by its index across the pages. */
	public final int[] faceResIds = new int[PAGES * CELLS];
	private final Context context;

	private EmotionManager(Context context) {
		this.context = context;
		for (int i = 0; i < faceResIds.length; i++) {
			faceResIds[i] = R.drawable.appkefu_f001 + i;
		}
	}

	public static synchronized EmotionManager getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new EmotionManager(context);
		}
		return instance;
	}

	/** One grid a page; a cell's click goes to the screen when it listens for clicks. */
	public ArrayList<GridView> getEmotionList() {
		ArrayList<GridView> pages = new ArrayList<>();
		for (int page = 0; page < PAGES; page++) {
			final int first = page * CELLS;
			GridView grid = new GridView(context);
			grid.setNumColumns(7);
			grid.setAdapter(new BaseAdapter() {
				public int getCount() {
					return CELLS;
				}

				public Object getItem(int position) {
					return position;
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
					cell.setImageResource(position == CELLS - 1 ? R.drawable.appkefu_del_btn_nor : faceResIds[first + position]);
					return cell;
				}
			});
			if (context instanceof AdapterView.OnItemClickListener) {
				grid.setOnItemClickListener((AdapterView.OnItemClickListener) context);
			}
			pages.add(grid);
		}
		return pages;
	}

	/** The text with each emotion code shown as its picture. */
	public static Spannable parseEmotions(Context context, String text) {
		return getEmotionSpannable(context, text == null ? "" : text);
	}

	public static Spannable getEmotionSpannable(Context context, CharSequence text) {
		SpannableString span = new SpannableString(text);
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			int number = Integer.parseInt(m.group(1));
			if (number >= 1 && number <= PAGES * CELLS) {
				Drawable d = context.getResources().getDrawable(R.drawable.appkefu_f001 + number - 1, null);
				int size = DensityUtils.dipToPx(context, 20);
				d.setBounds(0, 0, size, size);
				span.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	/** An agent's text as the chat keeps it: its emotion codes stay codes. */
	public static String parseEmoticons(Context context, String text) {
		return text == null ? "" : text;
	}

	/** What a typed text sends: the text with its emotion codes. */
	public static String getExtra(Context context, String text) {
		return text;
	}
}
