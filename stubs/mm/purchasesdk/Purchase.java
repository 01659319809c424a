// Stand-in for the China Mobile MM billing SDK (mm.purchasesdk), not the real SDK. A billing service
// is not rebuilt: init answers that it is ready, and every order answers unpaid, as the SDK reports
// an order that the user cancels (onBillingFinish with a failure code, no order info), on the main
// thread.
package mm.purchasesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	/** init's answer: ready. */
	static final String INIT_OK = "100";
	/** an order that the user cancelled: not paid. */
	static final String BILL_CANCELLED = "401";

	private static final Purchase INSTANCE = new Purchase();
	private final Handler main = new Handler(Looper.getMainLooper());
	private String appId;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public void setAppInfo(String appId, String appKey, int skin) {
		this.appId = appId;
	}

	public void init(Activity activity, final OnPurchaseListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(appId == null ? "-1" : INIT_OK);
			}
		});
	}

	public String order(Activity activity, String paycode, int count, String tradeId, boolean flag, final OnPurchaseListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeforeApply();
				listener.onAfterApply();
				listener.onBillingFinish(BILL_CANCELLED, null);
			}
		});
		return tradeId;
	}

	public static String getReason(String code) {
		return BILL_CANCELLED.equals(code) ? "cancelled by the user" : INIT_OK.equals(code) ? "ready" : "failed (" + code + ")";
	}
}
