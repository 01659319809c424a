/*
 * Feeds a tournament payout table with one row per finishing place, showing the rank number, honor
 * points and the prize. Rows come from the items of a reward data object when it holds any.
 * Otherwise they come from the reward item list given to the constructor or to setRewardItems.
 * getCount and getView make the same choice, so the count and the rows agree. Honors come from an
 * int array indexed by row.
 */
package com.lanveria.texaspoker.application.module.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;

public class MttMatchRewardsAdapter extends BaseAdapter {
    private com.lanveria.texaspoker.application.data.MttRewardData rewardData;
    private ArrayList<RewardItem> rewardItems;
    private Context mContext;
    private int[] honors;

    /**
     * The reward list is copied, but the honors array is stored as given. Changes the caller makes
     * to that array therefore show on the next redraw.
     */
    public MttMatchRewardsAdapter(Context mContext, ArrayList<RewardItem> rewardItems, final int[] honors) {
        this.mContext = mContext;
        if (rewardItems != null) {
            this.rewardItems = new ArrayList<RewardItem>(rewardItems);
        }
        this.honors = honors;
    }

    /**
     * Neither this setter nor setRewardItems calls notifyDataSetChanged. The list only shows the
     * new data after a redraw is triggered.
     */
    public void setRewardData(com.lanveria.texaspoker.application.data.MttRewardData rewardData) {
        this.rewardData = rewardData;
    }

    @Override
    public int getCount() {
        // For example, reward data with 10 items gives 10 rows even when the item list holds 5.
        // Empty or absent reward data falls back to the item list's size.
        if (rewardData != null && rewardData.getItems() != null && rewardData.getItems().size() > 0) {
            return rewardData.getItems().size();
        } else {
            return rewardItems == null ? 0 : rewardItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardsItemHolder holder;
        if (convertView == null) {
            holder = new RewardsItemHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mtt_match_info_rewards_item, null);
            holder.rank = (TextView) convertView.findViewById(R.id.mtt_match_info_window_rewards_item_rank);
            holder.honor = (TextView) convertView.findViewById(R.id.mtt_match_info_window_rewards_item_honor);
            holder.money = (TextView) convertView.findViewById(R.id.mtt_match_info_window_rewards_item_money);
            convertView.setTag(holder);
        } else {
            holder = (RewardsItemHolder) convertView.getTag();
        }

        holder.rank.setText("" + (position + 1));
        RewardItem item = null;
        if (rewardData != null || rewardItems != null) {
            if (rewardData != null && rewardData.getItems() != null && rewardData.getItems().size() > 0) {
                if (rewardData.getItems().size() > position) {
                    item = rewardData.getItems().get(position);
                }

                /*荣誉*/
                holder.honor.setVisibility(View.VISIBLE);
                // With no honors array, or an empty one, each row shows "0". Otherwise the value
                // at the row's index is shown.
                if (honors == null || honors.length == 0) {
                    holder.honor.setText("0");
                } else {
                    holder.honor.setText("" + honors[position]);
                }
            } else {
                if (rewardItems != null && rewardItems.size() > 0) {
                    if (rewardItems.size() > position) {
                        item = rewardItems.get(position);
                    }
                }

                /*荣誉*/
                holder.honor.setVisibility(View.VISIBLE);
                if (honors == null || honors.length == 0) {
                    holder.honor.setText("0");
                } else {
                    holder.honor.setText("" + honors[position]);
                }
            }

            // The coin amount is a decimal string parsed into a long before formatting. With both
            // a coin and an item prize, the text reads amount, currency label, "+", then item
            // name. With neither prize the text is cleared.
            if (item != null) {
                if (item.hasCoinReward() && item.hasItemReward()) {
                    Long money = Long.parseLong(item.getCoinAmount());
                    holder.money.setText(AmountFormatter.format(money) + mContext.getString(R.string.youxibi) + "+" + item.getItemName());
                } else if (item.hasCoinReward()) {
                    Long money = Long.parseLong(item.getCoinAmount());
                    holder.money.setText(AmountFormatter.format(money) + mContext.getString(R.string.youxibi));
                } else if (item.hasItemReward()) {
                    holder.money.setText(item.getItemName());
                } else {
                    holder.money.setText("");
                }
            }
        }
        return convertView;
    }

    /**
     * A null argument keeps the current list.
     */
    public void setRewardItems(ArrayList<RewardItem> rewardItems) {
        if (rewardItems != null) {
            this.rewardItems = new ArrayList<RewardItem>(rewardItems);
        }
    }
}
