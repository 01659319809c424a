/*
 * Builds a popup in code for one PropItem: a vertical column with the icon, name, HTML description
 * and price, above a row with buy and close buttons. Buy calls PayHelper.pay with
 * PAY_ENTRANCE_PROP and the prop's id, then closes the popup; close only closes it. A null item is
 * replaced by an empty PropItem, so every view can still be filled.
 */
package com.lanveria.texaspoker.platform.sina.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.PayHelper;
import com.lanveria.texaspoker.core.R;
import com.lanveria.texaspoker.platform.sina.market.data.PropItem;

/**
 * Details of a prop of the Sina market: picture, name, description and price, with a buy button
 * (which opens the payment entrance for props) and a close button.
 */
public class PropDetailPopup extends PopupWindowBase<MarketActivity> {
	/** Payment entrance of the prop page. */
	public static final int PAY_ENTRANCE_PROP = 2;
	private final PropItem info;

	public PropDetailPopup(MarketActivity activity, PropItem info) {
		super(activity, null);
		this.info = info == null ? new PropItem() : info;
	}

	@Override
	public PopupWindow createWindow(PopupWindow window) {
		LinearLayout root = new LinearLayout(mActivity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		// An alpha of 230 out of 255 leaves the background mostly opaque, with a little of the
		// screen showing through.
		root.setBackgroundColor(Color.argb(230, 20, 40, 30));
		// setPadding and the 120 by 120 icon size are raw pixels, not dip, so they look smaller on
		// denser screens.
		root.setPadding(24, 24, 24, 24);

		ImageView icon = new ImageView(mActivity);
		root.addView(icon, new LinearLayout.LayoutParams(120, 120));
		ImageLoader.loadImage(info.iconUrl, icon, R.drawable.lanveria_moren);

		TextView name = new TextView(mActivity);
		name.setTextColor(Color.WHITE);
		name.setTextSize(18);
		name.setText(info.name);
		root.addView(name);

		TextView desc = new TextView(mActivity);
		desc.setTextColor(Color.LTGRAY);
		// A null description is shown as empty text instead of being passed to Html.fromHtml.
		desc.setText(Html.fromHtml(info.desc == null ? "" : info.desc));
		root.addView(desc);

		TextView price = new TextView(mActivity);
		price.setTextColor(Color.YELLOW);
		price.setText("\uffe5" + info.price);
		root.addView(price);

		LinearLayout buttons = new LinearLayout(mActivity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button buy = new Button(mActivity);
		buy.setText(R.string.prop_buy);
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The payment is started with the prop page entrance, 2, and the prop's id. The
				// popup closes right after the call returns.
				PayHelper.pay(mActivity, PAY_ENTRANCE_PROP, info.id);
				close();
			}
		});
		Button closeButton = new Button(mActivity);
		closeButton.setText(R.string.prop_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		buttons.addView(buy);
		buttons.addView(closeButton);
		root.addView(buttons);

		// The last argument, true, makes the popup focusable. Together with a non-null background
		// drawable and setOutsideTouchable(true), this lets a touch outside the popup dismiss it.
		PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		return popup;
	}
}
