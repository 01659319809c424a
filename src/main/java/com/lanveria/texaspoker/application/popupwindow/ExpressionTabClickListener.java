package com.lanveria.texaspoker.application.popupwindow;

import android.view.View;

/**
 * The panel and tab buttons of ChatPopupWindow: the expression and chat buttons switch panels
 * (remembered for the next time), the three expression tabs (icon or label) show their faces and
 * become the default tab, and the add tab shows the downloadable packs.
 */
public class ExpressionTabClickListener implements View.OnClickListener {
	final ChatPopupWindow window;

	public ExpressionTabClickListener(ChatPopupWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		if (v == window.expButton) {
			ChatPopupWindow.selectedTab = 0;
			window.expTangle.setVisibility(View.VISIBLE);
			window.expTangle2.setVisibility(View.GONE);
			window.expressionPanel.setVisibility(View.VISIBLE);
			window.chatPanel.setVisibility(View.GONE);
			window.selectExpressionTab(ChatPopupWindow.defaultExpressionTab);
		} else if (v == window.chatButton) {
			ChatPopupWindow.selectedTab = 1;
			window.expTangle2.setVisibility(View.VISIBLE);
			window.expTangle.setVisibility(View.GONE);
			window.chatPanel.setVisibility(View.VISIBLE);
			window.expressionPanel.setVisibility(View.GONE);
		} else if (v == window.expBut1 || v == window.expTex1) {
			selectTab(0);
		} else if (v == window.expBut2 || v == window.expTex2) {
			selectTab(1);
		} else if (v == window.expBut3 || v == window.expTex3) {
			selectTab(2);
		} else if (v == window.expAddBut || v == window.expAddText) {
			window.selectExpressionTab(3);
			window.populateDownloadPage();
		}
	}

	private void selectTab(int tab) {
		ChatPopupWindow.defaultExpressionTab = tab;
		window.currentPackageOverride = "";
		window.selectExpressionTab(tab);
	}
}
