// Stand-in for the China Mobile MM billing SDK (mm.purchasesdk), not the real SDK: the listener
// that Purchase reports to.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap info);

	void onQueryFinish(String code, HashMap info);

	void onUnsubscribeFinish(String code);
}
