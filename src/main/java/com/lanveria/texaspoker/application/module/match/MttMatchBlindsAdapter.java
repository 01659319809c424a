/*
 * Feeds a list of tournament blind levels, one row per level. Each row shows the level number, the
 * small and big blind pair, the ante, a shared countdown text and the rebuy and addon markers. The
 * constructor copies the levels and builds the countdown text once. getView reuses rows through a
 * holder stored as the view tag, and update moves the highlighted row and redraws.
 */
package com.lanveria.texaspoker.application.module.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.application.constants.AmountFormatter;
import com.lanveria.texaspoker.application.data.MttBlindLevel;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class MttMatchBlindsAdapter extends BaseAdapter {
    private List<MttBlindLevel> blindLevels;
    private String upBlindTimeText;
    private Context mContext;
    private int mode;
    private int highlightIndex;

    /**
     * Keeps its own copy of the level list, so later changes to the caller's list don't alter the
     * rows. A null list leaves the field null, and getCount then reports 0. The countdown text is
     * built here in seconds: for example, minuteToNextLevel 5 gives "300" followed by the seconds
     * label. Every row shows that same text.
     */
    public MttMatchBlindsAdapter(Context mContext, List<MttBlindLevel> blindLevels, final int minuteToNextLevel, final int mode, final int haightlightIndex) {
        this.mContext = mContext;
        if (blindLevels != null) {
            this.blindLevels = new ArrayList<MttBlindLevel>(blindLevels);
        }
        this.mode = mode;
        this.highlightIndex = haightlightIndex;
        this.upBlindTimeText = minuteToNextLevel * 60 + mContext.getString(R.string.box_warning_sec);
    }

    @Override
    public int getCount() {
        return blindLevels == null ? 0 : blindLevels.size();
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
        BlindsItemHolder holder;
        if (convertView == null) {
            holder = new BlindsItemHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mtt_match_info_blinds_item, null);
            holder.rankText = (TextView) convertView.findViewById(R.id.mtt_match_info_blinds_item_rank);
            holder.smallBlindText = (TextView) convertView.findViewById(R.id.mtt_match_info_blinds_item_smallBlind);
            holder.preBlindText = (TextView) convertView.findViewById(R.id.mtt_match_info_blinds_item_preBlind);
            holder.upBlindTime = (TextView) convertView.findViewById(R.id.mtt_match_info_blinds_item_upBlindTime);
            holder.rebuyIcon = (TextView) convertView.findViewById(R.id.mtt_match_info_blinds_item_rebuy_icon);
            holder.addonIcon = (TextView) convertView.findViewById(R.id.mtt_match_info_blinds_item_addon_icon);
            convertView.setTag(holder);
        } else {
            holder = (BlindsItemHolder) convertView.getTag();
        }

        /*显示背景颜色*/
        if (mode == 0) {
            if (position == highlightIndex) {
                convertView.setBackgroundColor(0xff430c5f);
            } else {
                convertView.setBackgroundColor(0xff301a4a);
            }
        }

        holder.rankText.setText("" + (position + 1));
        long smallBlind = 0;
        long ante = 0;
        MttBlindLevel blindLevel = blindLevels.get(position);
        if (blindLevel != null) {
            smallBlind = blindLevel.getSmallBlind();
            ante = blindLevel.getAnte();
            holder.rebuyIcon.setVisibility(blindLevel.isRebuy() ? View.VISIBLE : View.GONE);
            holder.addonIcon.setVisibility(blindLevel.isAddon() ? View.VISIBLE : View.GONE);
        }
        // The big blind is shown as twice the small blind. A level with small blind 50 reads as
        // the formatted 50, a slash, then the formatted 100. A null level shows 0/0 with ante 0.
        holder.smallBlindText.setText(AmountFormatter.format(smallBlind) + "/" + AmountFormatter.format(smallBlind * 2));
        holder.preBlindText.setText("" + ante);
        holder.upBlindTime.setText(upBlindTimeText);
        return convertView;
    }

    /**
     * Moves the highlight to the given index and asks the list to redraw. The highlight only shows
     * in mode 0.
     */
    public void update(final int maxLevelCount) {
        this.highlightIndex = maxLevelCount;
        this.notifyDataSetChanged();
    }
}
