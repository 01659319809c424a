/*
 * Feeds a tournament ranking list from a map of entries keyed by zero-based position. Rows are
 * capped at a basic 20 until every entry has been fetched. The constructor and refresh both copy
 * the map and store the total count and the player's own rank; refresh then redraws. getView gives
 * the top three rows image badges, numbers the rest, loads each avatar and highlights the player's
 * row.
 */
package com.lanveria.texaspoker.application.module.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.HashMap;

public class MttMatchRanksAdapter extends BaseAdapter {
    /**
     * Row cap used while only part of the ranking has been loaded.
     */
    private static final int MAX_BASIC_RANK_LIST_SIZE = 20;

    private HashMap<Integer, MttRankEntry> rankMap;
    private Context mContext;
    private int totalCount;
    private int rank;

    @SuppressLint("UseSparseArrays")
    public MttMatchRanksAdapter(Context mContext, HashMap<Integer, MttRankEntry> rankEntries, int totalCount, int rank) {
        this.mContext = mContext;
        if (rankEntries != null) {
            rankMap = new HashMap<Integer, MttRankEntry>(rankEntries);
        }
        this.totalCount = totalCount;
        this.rank = rank;
    }

    @SuppressLint("UseSparseArrays")
    public void refresh(HashMap<Integer, MttRankEntry> rankEntries, int totalCount, int rank) {
        if (rankEntries != null) {
            rankMap = new HashMap<Integer, MttRankEntry>(rankEntries);
        }
        this.totalCount = totalCount;
        this.rank = rank;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count;
        if (rankMap == null) {
            count = 0;
        } else {
            count = rankMap.size();
            /*没有拿回来全部的排名数据，而且已取得的排名个数多于基本列表*/
            if (count != totalCount && count >= MAX_BASIC_RANK_LIST_SIZE) {
                count = MAX_BASIC_RANK_LIST_SIZE;
            }
        }
        return count;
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
        RanksItemHolder holder;
        if (convertView == null) {
            holder = new RanksItemHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mtt_match_info_ranklist_item, null);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.mtt_match_info_ranklist_item_rank_img);
            holder.rankText = (TextView) convertView.findViewById(R.id.mtt_match_info_ranklist_item_rank_text);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.mtt_match_info_ranklist_item_userIcon);
            holder.userName = (TextView) convertView.findViewById(R.id.mtt_match_info_ranklist_item_userName);
            holder.userMoney = (TextView) convertView.findViewById(R.id.mtt_match_info_ranklist_item_userMoney);
            convertView.setTag(holder);
        } else {
            holder = (RanksItemHolder) convertView.getTag();
        }

        // Entries are looked up by the row position itself, so the map's keys must start at 0. A
        // missing key leaves the reused row showing whatever it held before.
        MttRankEntry rankEntry = rankMap.get(position);
        if (rankEntry != null) {
            // The highlight needs two things: the position must match the stored rank (rank 4
            // means position 3), and the entry name must equal the current player's nickname.
            if (position == rank - 1 && rankEntry.getName().equals(PlayerData.getInstance().getMnick())) {
                convertView.setBackgroundColor(0xff430c5f);
            } else {
                convertView.setBackgroundColor(0xff301a4a);
            }
            // The first three positions show an image badge in place of the number. Every other
            // row shows position+1 as text and hides the image. Both visibilities are set in every
            // branch because rows are reused.
            switch (position) {
                case 0://金色
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    holder.rankImage.setBackgroundResource(R.drawable.mtt_match_info_window_gold_icon);
                    break;
                case 1://银色
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    holder.rankImage.setBackgroundResource(R.drawable.mtt_match_info_window_silver_icon);
                    break;
                case 2://铜色
                    holder.rankText.setVisibility(View.GONE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    holder.rankImage.setBackgroundResource(R.drawable.mtt_match_info_window_copper_icon);
                    break;
                default:
                    holder.rankText.setVisibility(View.VISIBLE);
                    holder.rankImage.setVisibility(View.GONE);
                    holder.rankText.setText("" + (position + 1));
                    break;
            }
            // The default head is set first so a reused row doesn't show the previous player's
            // avatar while the new one loads. The loader also gets it as the placeholder.
            holder.userIcon.setImageResource(R.drawable.men_head);
            ImageLoader.display(rankEntry.getAvatarUrl(), holder.userIcon, R.drawable.men_head);
            holder.userName.setText(rankEntry.getName());
            holder.userMoney.setText("" + AmountFormatter.formatMoney(rankEntry.getMoney()));
        }
        return convertView;
    }

}
