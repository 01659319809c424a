package com.lanveria.pay;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** OK on the "payment failed" tip: back to the shop. */
class PayFailDialogListener implements OnPopupClickListener {
	private final PaypalPageActivity$MyWebViewClient client;

	PayFailDialogListener(PaypalPageActivity$MyWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onClick(int popupId, int button) {
		client.pageActivity.toMarket();
	}
}
