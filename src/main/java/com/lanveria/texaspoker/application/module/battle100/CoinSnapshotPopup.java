package com.lanveria.texaspoker.application.module.battle100;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.popupwindow.GamePopup;
import com.lanveria.texaspoker.core.R;

/**
 * The player's round result with a snapshot of their head: the areas won, the areas bet and
 * what the banker took.
 */
public class CoinSnapshotPopup extends GamePopup {
	/** Set by the screen just before opening the popup. */
	public static Bitmap snapshot;
	private final Bitmap image;

	public CoinSnapshotPopup(Battle100Activity activity, int winResult, int chipResult, long dealerTakeAll) {
		super(activity, null);
		this.image = snapshot;
		snapshot = null;
		setTitle(activity.getString(R.string.battle100_result));
		setMessage(activity.getString(R.string.battle100_result_text, winResult, chipResult,
				AmountFormatter.format(dealerTakeAll)));
		setButtons(activity.getString(R.string.close), null);
	}

	@Override
	protected void onCreateContent(LinearLayout content) {
		if (image != null && !image.isRecycled()) {
			ImageView view = new ImageView(getActivity());
			view.setImageBitmap(image);
			content.addView(view);
		}
	}
}
