/*
 * Market screen that lays out a props page and the player's own goods page side by side. It also
 * exposes request code constants and a static selectedTab index.
 */
package com.lanveria.texaspoker.application.module.newmarket.recharge;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.platform.sina.market.view.MarketGoodsView;
import com.lanveria.texaspoker.platform.sina.market.view.PropView;

public class MarketActivity extends LanveriaActivity<MarketPresenter> {
    public static final int REQUEST_CHARGE = 513;
    public static final int REQUEST_EXCHANGE = 514;
    public static final int REQUEST_BUY = 515;
    public static final int REQUEST_GIFT = 516;
    public static final int REQUEST_COUPON = 517;
    public static int selectedTab = 0;

    /** Shows the props on sale and the player's own (the platform's prop and goods pages, which load them). */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        // Both pages get width 0 and match the parent's height, so their weights split the row.
        // Props take two thirds of the width and owned goods take one third.
        pages.addView(new PropView(this, R.layout.market_props).getContentView(), new LinearLayout.LayoutParams(0, -1, 2));
        pages.addView(new MarketGoodsView(this, R.layout.market_my_goods).getContentView(), new LinearLayout.LayoutParams(0, -1, 1));
        setContentView(pages);
    }
}
