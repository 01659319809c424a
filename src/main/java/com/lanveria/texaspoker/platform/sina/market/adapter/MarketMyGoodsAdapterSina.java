/*
 * Fills a list with the player's owned goods, reading each item from list by position through
 * MarketDataUtil keys. getView inflates or recycles a row and caches its child views in a
 * GoodsViewHolder stored as the row's tag. It then styles the action button from the item's in-use
 * flag and attaches a GoodsBuyInfo tag and a BuyClickListener for the position. The holder and
 * isUsing fields are overwritten on each getView call and describe only the row currently being
 * bound, which markUnusable relies on.
 */
package com.lanveria.texaspoker.platform.sina.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.sina.R;
import com.lanveria.texaspoker.application.module.newmarket.MarketDataUtil;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.module.userinfo.UserInfo;
import com.lanveria.texaspoker.base.common.TouchEffectListener;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.platform.sina.market.view.MarketGoodsView;

import java.util.HashMap;
import java.util.List;

public class MarketMyGoodsAdapterSina extends BaseAdapter {
    private boolean isUsing;
    MarketActivity activity;
    private GoodsViewHolder holder;
    List list;
    MarketGoodsView goodsListener;
    UserInfo userInfo;
    private HashMap viewCache = new HashMap();

    public MarketMyGoodsAdapterSina(MarketActivity activity, UserInfo userInfo, List list, MarketGoodsView goodsListener) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.list = list;
        this.goodsListener = goodsListener;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the list shows nothing rather than failing.
        if (this.list == null || this.list.size() <= 0) {
            return 0;
        }
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        boolean z;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // its tag avoids repeated findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.market_my_goods_item, null);
            this.holder = new GoodsViewHolder(this);
            this.holder.titleText = (TextView) view.findViewById(R.id.up_context);
            this.holder.buyButton = (Button) view.findViewById(R.id.buy_goods);
            this.holder.descText = (TextView) view.findViewById(R.id.down_context);
            this.holder.iconImage = (ImageView) view.findViewById(R.id.prop_102);
            view.setTag(this.holder);
        } else {
            this.holder = (GoodsViewHolder) view.getTag();
        }
        this.holder.titleText.setText(MarketDataUtil.getString(this.list, i, "productName"));
        this.isUsing = MarketDataUtil.getBoolean(this.list, i, "productisuse");
        // Because rows are recycled, the code below sets every button property for both flag
        // values: text, background, description, color, enabled state and touch listener. This
        // keeps anything from carrying over from the item the row showed before.
        if (this.isUsing) {
            this.holder.buyButton.setText(this.activity.getString(R.string.market_useing));
        } else {
            this.holder.buyButton.setText(this.activity.getString(R.string.market_unuse));
        }
        if (this.isUsing) {
            this.holder.buyButton.setBackgroundResource(0);
        } else {
            this.holder.buyButton.setBackgroundResource(R.drawable.market_buy_btn);
        }
        if (this.isUsing) {
            this.holder.descText.setText(String.valueOf(MarketDataUtil.getString(this.list, i, "productSycs")));
        } else {
            this.holder.descText.setText(String.valueOf(MarketDataUtil.getString(this.list, i, "productBj")));
        }
        GoodsBuyInfo goodsBuyInfo = new GoodsBuyInfo(this);
        goodsBuyInfo.type = MarketDataUtil.getInt(this.list, i, "productType");
        String productId = MarketDataUtil.getString(this.list, i, "productId");
        // The product id must be a decimal integer string. Anything else makes parseInt throw
        // NumberFormatException, and getView fails.
        goodsBuyInfo.productId = Integer.parseInt(productId);
        goodsBuyInfo.productName = MarketDataUtil.getString(this.list, i, "productName");
        this.holder.buyButton.setTag(goodsBuyInfo);
        this.holder.buyButton.setTextColor(this.isUsing ? -7829368 : -1);
        Button button = this.holder.buyButton;
        if (this.isUsing) {
            z = false;
        } else {
            z = true;
        }
        button.setEnabled(z);
        // In-use items get a null touch listener, which also removes the press effect a recycled
        // row may still carry.
        this.holder.buyButton.setOnTouchListener(this.isUsing ? null : TouchEffectListener.getButtonInstance());
        // This must run after the in-use styling above, since it overrides text, background, color
        // and enabled state for the two listed ids whatever their flag.
        markUnusable(productId);
        this.holder.buyButton.setOnClickListener(new BuyClickListener(this, i));
        ImageLoader.loadImage(MarketDataUtil.getString(this.list, i, "productIcon"), this.holder.iconImage, R.drawable.lanveria_moren);
        return view;
    }

    // These products can never be used, so their button is disabled
    private void markUnusable(String str) {
        // The ids are compared as exact strings, so "037" or " 37" would not match.
        if (str.equals("37") || str.equals("170")) {
            this.holder.buyButton.setText(this.activity.getString(R.string.market_unuse));
            this.holder.buyButton.setBackgroundResource(0);
            this.holder.buyButton.setTextColor(-16776961);
            this.holder.buyButton.setEnabled(false);
        }
    }
}
