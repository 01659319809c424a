package com.lanveria.texaspoker.application.module.newmarket.recharge;

import android.os.Bundle;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.platform.sina.market.view.PropView;

public class MarketActivity extends LanveriaActivity<MarketPresenter> {
    /**
     * Distinct request codes, so results can be matched to the screen that returns them.
     */
    public static final int REQUEST_CHARGE = 513;
    public static final int REQUEST_EXCHANGE = 514;
    public static final int REQUEST_BUY = 515;
    public static final int REQUEST_GIFT = 516;
    public static final int REQUEST_COUPON = 517;
    /**
     * Static, so all instances and launches share the same value.
     */
    public static int selectedTab = 0;

    /** Shows the props on sale (the platform's prop page, which loads them). */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PropView(this, R.layout.market_props).getContentView());
    }
}
