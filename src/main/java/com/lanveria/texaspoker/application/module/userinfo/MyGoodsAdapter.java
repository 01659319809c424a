/*
 * Lists the user's owned items in a ListView, reading each row's fields by key from the loader's
 * goods list through GoodsDataHelper. getView reuses row views through a holder kept in the view
 * tag, then fills the name, description, expiry date and icon, and sets the action button's text,
 * colour and enabled state. Each button carries a GoodsTag with the row's type, id and name, plus
 * a BuyClickListener bound to the row position. The viewHolder and isUsed fields are overwritten
 * on every getView call, and applyUnusableStyle reads viewHolder, so it only works within the
 * current bind.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.module.newmarket.GoodsDataHelper;
import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyGoodsAdapter extends BaseAdapter {
    /**
     * Points at the holder of the row currently being bound, not one fixed row.
     */
    private GoodsViewHolder viewHolder; // 我的道具item
    List list; // 道具数据
    ResultCallback callback;
    UserInfoLoader goodsSource; // 数据源
    LanveriaActivity activity;
    private boolean isUsed;

    public MyGoodsAdapter(LanveriaActivity activity, UserInfoLoader source, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.goodsSource = source;
        this.list = source.getGoodsList();
    }

    @Override
    public int getCount() {
        // Returns the list size, which is 0 for an empty list.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row gets its child views looked up once; the holder is stored in the tag so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(activity).inflate(R.layout.market_my_goods_item, null);
            viewHolder = new GoodsViewHolder(this);
            viewHolder.upContext = (TextView) convertView.findViewById(R.id.up_context);
            viewHolder.buyButton = (Button) convertView.findViewById(R.id.buy_goods);
            viewHolder.downContext = (TextView) convertView.findViewById(R.id.down_context);
            viewHolder.propImage = (ImageView) convertView.findViewById(R.id.prop_102);
            viewHolder.timeContext = (TextView) convertView.findViewById(R.id.time_context);
            viewHolder.lastTime = (TextView) convertView.findViewById(R.id.last_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }
        viewHolder.upContext.setText(GoodsDataHelper.getString(list, position, "productName"));
        // An item in use gets the in-use text, no background, grey text, a disabled button and no
        // touch feedback; an unused item gets the blue button, white text and feedback.
        isUsed = GoodsDataHelper.getBoolean(list, position, "productisuse");

        // 按钮文字
        viewHolder.buyButton.setText(isUsed ? activity.getString(R.string.market_useing) : activity
                .getString(R.string.market_unuse));
        // 按钮图片
        viewHolder.buyButton.setBackgroundResource(isUsed ? 0 : R.drawable.blue_button_9);
        // 文字显示

        viewHolder.downContext.setText(isUsed ? String.valueOf(GoodsDataHelper.getString(list, position, "productSycs"))
                : String.valueOf(GoodsDataHelper.getString(list, position, "productBj")));

        // 设置存储属性
        GoodsTag tag = new GoodsTag(this);
        tag.type = GoodsDataHelper.getInt(list, position, "productType");
        String strProductId = GoodsDataHelper.getString(list, position, "productId");
        // productId must be a numeric string, or parseInt throws NumberFormatException and the row
        // fails to bind.
        tag.productId = Integer.parseInt(strProductId);
        tag.productName = GoodsDataHelper.getString(list, position, "productName");
        viewHolder.buyButton.setTag(tag);
        viewHolder.buyButton.setTextColor(isUsed ? Color.GRAY : Color.WHITE);

        viewHolder.buyButton.setEnabled(isUsed ? false : true);
        viewHolder.buyButton.setOnTouchListener(isUsed ? null : TouchFeedback.obtain());

        // Runs after the used/unused styling so it can override it, but before the type 10 branch,
        // which can override it again.
        applyUnusableStyle(strProductId, isUsed);

        int type = tag.type;
        long endTime = GoodsDataHelper.getLong(list, position, "productSt");
        // The date row appears only for type 4 or 10 with a positive productSt, which is in
        // seconds, e.g. 1500000000 becomes 1500000000000 ms before formatting as yyyy/MM/dd.
        if (endTime > 0 && (type == 4 || type == 10)) {
            viewHolder.lastTime.setVisibility(View.VISIBLE);
            viewHolder.timeContext.setVisibility(View.VISIBLE);
            Date date = new Date();
            date.setTime(endTime * 1000);// 乘以1000，否则时间显示不正确
            SimpleDateFormat dff = new SimpleDateFormat("yyyy/MM/dd");
            String dateString = dff.format(date);
            viewHolder.timeContext.setText(dateString);

            if (type == 10) {
                viewHolder.downContext.setText(String.valueOf(GoodsDataHelper.getString(list, position, "productTj")));
                // A missing bsop_state counts as 2, which falls into the expired branch.
                int bsopState = GoodsDataHelper.getIntOrDefault(list, position, "bsop_state", 2);
                // State 0 shows the view text and state 1 the bsop_active text, both on an enabled
                // blue button; any other state disables it as expired.
                if (bsopState == 0 || bsopState == 1) {
                    viewHolder.buyButton.setBackgroundResource(R.drawable.blue_button_9);
                    viewHolder.buyButton.setTextColor(Color.WHITE);
                    viewHolder.buyButton.setEnabled(true);
                    viewHolder.buyButton.setText(bsopState == 0 ? activity.getString(R.string.view) : activity
                            .getString(R.string.bsop_active));
                } else {
                    viewHolder.buyButton.setBackgroundResource(0);
                    viewHolder.buyButton.setTextColor(Color.GRAY);
                    viewHolder.buyButton.setEnabled(false);
                    viewHolder.buyButton.setText(activity.getString(R.string.expired));
                }
            }

        } else {
            // Recycled rows may still show the date views from an earlier row, so they are hidden
            // explicitly.
            viewHolder.timeContext.setVisibility(View.GONE);
            viewHolder.lastTime.setVisibility(View.GONE);
        }

        // A new listener on each bind keeps the position current when the view is reused for
        // another row.
        viewHolder.buyButton.setOnClickListener(new BuyClickListener(this, position));
        // Resets to the default image first so a recycled row does not keep the previous row's
        // icon.
        viewHolder.propImage.setImageResource(R.drawable.lanveria_moren);
        ImageLoader.loadImage(GoodsDataHelper.getString(list, position, "productIcon"), viewHolder.propImage, 0);

        return convertView;
    }

    /**
     * For product ids "37" and "170", forces the unused text, no background, grey text and a
     * disabled button whatever the row's state; it writes through the viewHolder field, so it must
     * run after that field is set for the current row.
     */
    private void applyUnusableStyle(String productId, boolean isUsed) {
        if (productId.equals("37") || productId.equals("170")) {
            viewHolder.buyButton.setText(activity.getString(R.string.market_unuse));
            viewHolder.buyButton.setBackgroundResource(0);
            viewHolder.buyButton.setTextColor(Color.GRAY);
            viewHolder.buyButton.setEnabled(false);
        }
    }
}
