/*
 * Fills the expression-pack download grid from a list of ExpressionPack. Each cell shows the pack
 * icon, description and a price or download label. It then shows one of three states: a progress
 * bar while the pack's name is in both window.downloadProgress and
 * ChatPopupWindow.downloadingPackages, a download button for a downloadable pack, or a downloaded
 * mark. The icon and button carry their position as a tag, so the single shared
 * DownloadClickListener can tell which pack was tapped.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.animation.room.ExpressionPack;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;

public class ChatPopupWindow$DownLoadGridAdapter extends BaseAdapter {
	final ChatPopupWindow window;
	/**
	 * Raw list whose elements are cast to ExpressionPack in getView.
	 */
	ArrayList packs;
	// 表情包下载点击监听
	private DownloadClickListener downloadClickListener = new DownloadClickListener(
			this);

	public ChatPopupWindow$DownLoadGridAdapter(ChatPopupWindow window, ArrayList packs) {

		this.window = window;
		this.packs = packs;
	}

	@Override
	public int getCount() {
		return packs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) window.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		if (convertView == null) {

			v = inflater.inflate(R.layout.expression_download_item, null,
					false);
		} else {
			v = convertView;
		}
		
		// The tag holds the position as an Integer, so the shared click listener can map the
		// tapped icon back to its pack.
		ImageView iconView = (ImageView) v
				.findViewById(R.id.expression_page_icon);
		// 记录点击item的角标
		iconView.setTag(Integer.valueOf(position));
		// 设置表情包的图标
		ImageLoader.display(((ExpressionPack) packs.get(position)).getIconUrl(),
				iconView, R.drawable.lanveria_moren, true);
		// This is overwritten on every getView call, so it ends up holding the key of whichever
		// cell was bound last.
		window.downloadingPackage = ((ExpressionPack) packs.get(position))
				.getPackageKey();

		View progress = v.findViewById(R.id.progress);
		ImageView progress_in = (ImageView) v.findViewById(R.id.progress_in);
		Button downloadBtn = (Button) v.findViewById(R.id.download_btn);
		// The button carries the same position tag as the icon, because both use
		// downloadClickListener.
		downloadBtn.setTag(Integer.valueOf(position));
		float fee = ((ExpressionPack) packs.get(position)).getPrice();
		// A paid pack shows the float price followed by the currency label, such as "2.0 " plus
		// the label. A free pack, with a price of 0 or less, shows the plain download text.
		if (fee > 0) {
			downloadBtn.setText(fee
					+ " "
					+ LanveriaApp.getApplication().getString(
							R.string.market_lanveria_money));
		} else {
			downloadBtn.setText(LanveriaApp.getApplication().getString(
					R.string.download_text));

		}

		ImageView downloadOk = (ImageView) v.findViewById(R.id.download_ok);
		TextView exPress_page_name = (TextView) v
				.findViewById(R.id.express_page_name);
		exPress_page_name.setText(((ExpressionPack) packs.get(position))
				.getDescription());
		String packageName = ((ExpressionPack) packs.get(position))
				.getPackageName();
		// The bar shows only when the pack is tracked in both maps. A name found in only one of
		// them falls through to the button or downloaded branch.
		if (window.downloadProgress.containsKey(packageName)
				&& ChatPopupWindow.downloadingPackages.containsKey(packageName)) {
			progress.setVisibility(View.VISIBLE);
			// The progress value is read as a percentage of an 80-unit track, using integer math,
			// and 10 units are added as a minimum width. For example, if scaleHeight(80) is 80 and
			// scaleHeight(10) is 10, then 50% gives 50 * 80 / 100 = 40, for a total width of 50.
			int progress_bar_width = Math.round(((Integer) window.downloadProgress.get(packageName))
					.intValue() * DisplayUtil.scaleHeight(80) / 100);
			ViewGroup.LayoutParams params = progress_in.getLayoutParams();
			params.width = progress_bar_width + DisplayUtil.scaleHeight(10);
			progress_in.setLayoutParams(params);
			progress.setVisibility(View.VISIBLE);
			downloadBtn.setVisibility(View.GONE);
			downloadOk.setVisibility(View.GONE);
		} else {
			progress.setVisibility(View.GONE);

			// 可下载就显示下载按钮，否则显示已经下载标示
			if (((ExpressionPack) packs.get(position)).isDownloadable()) {

				// Click handling is attached only in this branch, so the icon of a pack that is
				// already downloaded gets no listener from this adapter.
				downloadBtn.setVisibility(View.VISIBLE);
				downloadOk.setVisibility(View.GONE);
				iconView.setOnClickListener(downloadClickListener);
				downloadBtn.setOnTouchListener(TouchFeedback.getTouchListener());
				downloadBtn.setOnClickListener(downloadClickListener);
			} else {
				downloadBtn.setVisibility(View.GONE);
				downloadOk.setVisibility(View.VISIBLE);

			}

		}

		return v;
	}

}
