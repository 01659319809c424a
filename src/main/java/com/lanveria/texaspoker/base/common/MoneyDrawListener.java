package com.lanveria.texaspoker.base.common;

/**
 * Closes the coin reward dialog when its animation ends and tells the owner's MoneyListener.
 */
class MoneyDrawListener implements DrawFinishListener {

	final LanveriaMoneyDialog owner;
	final LanveriaMoneyDialog dialog;

	MoneyDrawListener(LanveriaMoneyDialog owner, LanveriaMoneyDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onDrawFinish() {
		if (!dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			// the window was already gone with its activity
		}
		if (owner.listener != null) {
			owner.listener.onDismiss();
		}
	}
}
