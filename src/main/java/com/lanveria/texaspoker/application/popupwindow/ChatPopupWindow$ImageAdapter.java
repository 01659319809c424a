/*
 * Supplies one page of an expression grid. The page number is fixed at construction and the page
 * size follows screen orientation: 10 faces in portrait, 18 in landscape. Each cell shows entry
 * page * pageSize + position, taken from the built-in id array chosen by window.currentTab (0 to
 * 2). Any other tab value takes the face drawables of the current expression pack instead. Cells
 * are grayed when window.state does not unlock that set. getCount limits the last page to the
 * faces that remain.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.animation.room.ExpressionPack;
import com.lanveria.texaspoker.application.animation.room.ExpressionPackManager;
import com.lanveria.texaspoker.base.common.ImageFilterUtils;
import com.lanveria.texaspoker.base.config.DisplayUtil;

public class ChatPopupWindow$ImageAdapter extends BaseAdapter {
	final ChatPopupWindow window;
	private Context mContext;
	/**
	 * Zero-based page number. Together with pageSize it gives the offset of this page's first
	 * face.
	 */
	private int page = 0;
	private int pageSize = 0;

	public ChatPopupWindow$ImageAdapter(ChatPopupWindow window, Context c, int i) {
		this.window = window;
		mContext = c;
		page = i;
		// 按横竖屏确定每页表情数
		if (LanveriaApp.getApplication().isPortrait()) {
			pageSize = 10;
		} else {
			pageSize = 18;
		}
	}

	@Override
	public int getCount() {
		return getRemainCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// create a new ImageView for each item referenced by the Adapter
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(1, 1, 1, 1);
		} else {
			imageView = (ImageView) convertView;
			// A recycled cell may still carry the gray filter of a locked face, so the filter is
			// cleared before rebinding.
			imageView.clearColorFilter();
		}
		switch (window.currentTab) {
		case 0:
			imageView.setImageResource(window.expressionIdsPrimary[page
					* pageSize + position]);
			break;
		case 1:
			// Using the state values of ChatPopupWindow, the second set is in full color only for
			// state 1 or 3, and the third set only for state 2 or 3.
			if (window.state != 1 && window.state != 3) {
				imageView.setColorFilter(ImageFilterUtils.getGrayFilter());
			}
			imageView.setImageResource(window.expressionIdsSecondary[page
					* pageSize + position]);
			break;
		case 2:
			if (window.state != 3 && window.state != 2) {
				imageView.setColorFilter(ImageFilterUtils.getGrayFilter());
			}
			imageView.setImageResource(window.expressionIdsTertiary[page
					* pageSize + position]);
			break;
		default:

			imageView.setLayoutParams(new AbsListView.LayoutParams(
					DisplayUtil.scaleSize(60), DisplayUtil.scaleSize(60)));

			// currentPackageOverride is used unless it is the "" literal. Otherwise the static
			// currentPackageKey names the pack.
			String pkn = window.currentPackageOverride != "" ? window.currentPackageOverride
					: ChatPopupWindow.currentPackageKey;
			ExpressionPack pack = ExpressionPackManager.getInstance()
					.findPack(pkn);
			if (pack != null) {
				// Pack faces are grayed unless the user is in state 3 or the pack's pay type is 1.
				if (window.state != 3 && pack.getPayType() != 1) {
					imageView.setColorFilter(ImageFilterUtils.getGrayFilter());
				}
				Drawable drawable = (Drawable) pack.getFaceDrawables().get(
						page * pageSize + position);
				if (drawable != null) {
					// Pack faces are set as the background, not the image, so the center-crop
					// scale type set on new cells does not apply to them.
					imageView.setBackgroundDrawable(drawable);
				}
			}
			break;
		}
		return imageView;
	}

	private int getRemainCount() {
		int count = 0;
		switch (window.currentTab) {
		case 0:
			// Each case gives the smaller of pageSize and the faces left after earlier pages. For
			// example, 23 faces with a pageSize of 10 give 10 for page 0 and 23 - 20 = 3 for page
			// 2.
			count = window.expressionIdsPrimary.length - page * pageSize < pageSize ? window.expressionIdsPrimary.length
					- page * pageSize
					: pageSize;
			break;
		case 1:
			count = window.expressionIdsSecondary.length - page * pageSize < pageSize ? window.expressionIdsSecondary.length
					- page * pageSize
					: pageSize;
			break;
		case 2:
			count = window.expressionIdsTertiary.length - page * pageSize < pageSize ? window.expressionIdsTertiary.length
					- page * pageSize
					: pageSize;
			break;
		default:
			String pkn = window.currentPackageOverride != "" ? window.currentPackageOverride
					: ChatPopupWindow.currentPackageKey;
			// The pack is looked up in animationManager.packsByKey and must be present there,
			// because getFaceCount is called without a null check.
			ExpressionPack pack = window.animationManager.packsByKey
					.get(pkn);
			int faceCount = pack.getFaceCount();
			count = faceCount - page * pageSize < pageSize ? faceCount - page
					* pageSize : pageSize;
			break;
		}
		return count;
	}
}
