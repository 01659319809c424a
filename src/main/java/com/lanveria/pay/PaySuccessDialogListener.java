package com.lanveria.pay;

import com.lanveria.texaspoker.application.popupwindow.OnPopupClickListener;

/** OK on the "payment done" tip: back to the shop. */
class PaySuccessDialogListener implements OnPopupClickListener {
	private final PaypalPageActivity$MyWebViewClient client;

	PaySuccessDialogListener(PaypalPageActivity$MyWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onClick(int popupId, int button) {
		client.pageActivity.toMarket();
	}
}
