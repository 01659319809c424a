package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

import com.lanveria.texaspoker.application.animation.room.ExpressionPack;
import com.lanveria.texaspoker.base.download.DownloadState;

/**
 * The download button (or icon) of a pack in ChatPopupWindow's download grid (its tag is the
 * position): the pack's download counts as started at 0 %, which the grid shows as a progress
 * bar until the download state reports it finished or failed.
 */
public class DownloadClickListener implements View.OnClickListener {
	final ChatPopupWindow$DownLoadGridAdapter adapter;

	public DownloadClickListener(ChatPopupWindow$DownLoadGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (!(v.getTag() instanceof Integer)) {
			return;
		}
		int position = ((Integer) v.getTag()).intValue();
		if (position < 0 || position >= adapter.packs.size()) {
			return;
		}
		ExpressionPack pack = (ExpressionPack) adapter.packs.get(position);
		String name = pack.getPackageName();
		adapter.window.downloadProgress.put(name, Integer.valueOf(0));
		ChatPopupWindow.downloadingPackages.put(name, pack.getPackageKey());
		DownloadState.setProgress(name, 0);
		adapter.notifyDataSetChanged();
	}
}
