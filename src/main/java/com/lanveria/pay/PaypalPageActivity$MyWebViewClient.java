/*
 * Watches the payment WebView of PaypalPageActivity: each finished page load is checked against a
 * success URL prefix and a failure URL prefix. A match opens a tip popup on the owning activity,
 * with a listener that receives this client. Debug builds log every finished URL.
 */
package com.lanveria.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.popupwindow.TipPopup;
import com.lanveria.texaspoker.base.common.Logger;

public class PaypalPageActivity$MyWebViewClient extends WebViewClient
{
  /**
   * Owning activity, used both as the popup host and as the popup's context.
   */
  final PaypalPageActivity pageActivity;

  public PaypalPageActivity$MyWebViewClient(PaypalPageActivity paramPaypalPageActivity)
  {
    super();
    pageActivity = paramPaypalPageActivity;
  }

  /**
   * Loads the URL into the same view and reports it handled by returning true.
   */
  public boolean loadUrlInView(WebView paramWebView, String paramString)
  {
    paramWebView.loadUrl(paramString);
    return true;
  }

  @Override
  public void onPageFinished(WebView paramWebView, String paramString)
  {
    if (LanveriaApp.getInstance().isDebugBuild())
      Logger.e(this, "URL:" + paramString);
    // This is a prefix test, so result pages with query strings appended still match; success is
    // checked first and the two branches exclude each other.
    if (paramString.startsWith("http://pay.example/android/success.php"))
    {
      if (LanveriaApp.getInstance().isDebugBuild())
        Logger.e(this, "购买成功" + paramString);
      pageActivity.openPopupWindow(156, new TipPopup(pageActivity, LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.pay_success_tip), new PaySuccessDialogListener(this)));
    }
    else if (paramString.startsWith("http://pay.example/android/fail.php"))
    {
      if (LanveriaApp.getInstance().isDebugBuild())
        Logger.e(this, "购买失败" + paramString);
      pageActivity.openPopupWindow(156, new TipPopup(pageActivity, LanveriaApp.getInstance().getString(com.lanveria.texaspoker.core.R.string.pay_fail_tip), new PayFailDialogListener(this)));
    }
    // Focus is requested after every load, matched or not, so key input goes to the page.
    paramWebView.requestFocus(130);
  }
}
