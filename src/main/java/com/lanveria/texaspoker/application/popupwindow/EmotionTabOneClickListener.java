package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanveria.texaspoker.application.config.EmojiConfig;
import com.lanveria.texaspoker.application.data.GameDataManager2;

/**
 * The first built-in emotion tab of the room chat: selects it, remembers it and shows its
 * emotions in the grid.
 */
public class EmotionTabOneClickListener implements View.OnClickListener {
	final RoomChatPopupWindow window;

	public EmotionTabOneClickListener(RoomChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		showEmotionSet(window, v, 0, EmojiConfig.primaryExpressionIds);
	}

	/** Selects the tab view, remembers the type and fills the grid with the images. */
	static void showEmotionSet(RoomChatPopupWindow window, View tab, int type, int[] imageIds) {
		window.selectEmotionType(tab);
		GameDataManager2.getInstance().setLastEmotionType(type);
		window.emotionGrid.setAdapter(new ImageIdsAdapter(window.getActivity(), type, imageIds));
	}

	/** Grid adapter over image resources; an item is the emotion code type * 100 + index + 1. */
	static class ImageIdsAdapter extends BaseAdapter {
		final Context context;
		final int type;
		final int[] imageIds;

		ImageIdsAdapter(Context context, int type, int[] imageIds) {
			this.context = context;
			this.type = type;
			this.imageIds = imageIds == null ? new int[0] : imageIds;
		}

		public int getCount() {
			return imageIds.length;
		}

		public Object getItem(int position) {
			return Integer.valueOf(type * 100 + position + 1);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
			image.setAdjustViewBounds(true);
			image.setPadding(2, 2, 2, 2);
			image.setImageResource(imageIds[position]);
			return image;
		}
	}
}
