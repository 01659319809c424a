/*
 * Binds feed entries to rows. Each entry is a Map read through the keys "fromIcon", "hasloaded",
 * "fromNick", "hasGot" and "isReply". Rows are recycled through a ViewHolder kept in the view tag,
 * so every bind resets what a previous row left behind. The action button shows one of three
 * states chosen from "hasGot" and "isReply". Clicks go to ExitCancelListener and UiMessageHandler,
 * created per bind with the row position.
 */
package com.lanveria.texaspoker.application.module.interact;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.widget.ProgressBarButton;
import com.lanveria.texaspoker.base.async.AsyncTasks;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.ImageCache;
import com.lanveria.texaspoker.core.R;

import java.util.List;
import java.util.Map;

public class InteractDongtaiAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, so changes to that list appear after notifyDataSetChanged.
     */
    public List items;
    private LayoutInflater inflater;
    InteractModel interactModel;
    InteractActivity activity;

    public InteractDongtaiAdapter(InteractActivity ctx, List list, InteractModel model) {
        this.items = list;
        this.inflater = LayoutInflater.from(ctx);
        this.interactModel = model;
        this.activity = ctx;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        // A position at or past the end returns null instead of throwing.
        if (items != null && pos < items.size()) {
            return (Map) items.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Both fields describe only the row being bound and are overwritten on every getView call.
     */
    private Map currentItem;
    private Bitmap iconBitmap;

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled; otherwise the holder is read back from
        // the view's tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.interact_dongtai_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.dt_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.dt_name);
            holder.actionButton = (ProgressBarButton) convertView.findViewById(R.id.dt_but);
            holder.deleteView = (TextView) convertView.findViewById(R.id.dt_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        currentItem = (Map) items.get(pos);
        // The button is reset and both tags are set to the current position, because a recycled
        // view still carries the last row's state.
        holder.actionButton.init();
        holder.actionButton.setTag(Integer.valueOf(pos));
        holder.deleteView.setTag(Integer.valueOf(pos));
        Object iconUrl = currentItem.get("fromIcon");

        // Cleared first so a recycled row never shows the previous entry's icon.
        holder.iconView.setImageBitmap(null);
        this.iconBitmap = null;

        if (iconUrl != null && !"null".equals(iconUrl.toString())) {
            this.iconBitmap = ImageCache.getBitmap(iconUrl.toString());
        }

        // The string "null" counts as a missing URL. An uncached icon is fetched only when
        // "hasloaded" is "1"; it is set to "0" first so later binds do not start another fetch.
        // That key must be present whenever a URL is set.
        if (this.iconBitmap != null) {
            holder.iconView.setImageBitmap(this.iconBitmap);
        } else if (iconUrl == null || "null".equals(iconUrl.toString())
                || !"1".equals(currentItem.get("hasloaded").toString())) {
            holder.iconView.setImageResource(R.drawable.men_head);
        } else {
            currentItem.put("hasloaded", "0");
            AsyncTasks.execute(activity, "", false, new ResultPollTask(this, iconUrl));
        }

        holder.nameView.setText(String.valueOf((String) currentItem.get("fromNick")) +
                LanveriaApp.getApplication().getString(R.string.send_gifs_text));

        // "hasGot" 0 shows the green receive button. Otherwise, "isReply" 3 shows the orange reply
        // button, and any other value shows a gray, disabled button. Both values must be Integers.
        if (((Integer) currentItem.get("hasGot")).intValue() == 0) {
            holder.actionButton.setBackgroundResource(R.drawable.green_button_9);
            holder.actionButton.setText(LanveriaApp.getApplication().getString(R.string.receive_gifs));
            holder.actionButton.setClickable(true);
            holder.actionButton.setEnabled(true);
        } else if (((Integer) currentItem.get("isReply")).intValue() == 3) {
            holder.actionButton.setBackgroundResource(R.drawable.orange_button_9);
            holder.actionButton.setText(LanveriaApp.getApplication().getString(R.string.back_gifs));
            holder.actionButton.setClickable(true);
            holder.actionButton.setEnabled(true);
        } else {
            holder.actionButton.setBackgroundResource(R.drawable.gray_button_9);
            holder.actionButton.setText(LanveriaApp.getApplication().getString(R.string.had_send_back));
            holder.actionButton.setClickable(false);
            holder.actionButton.setEnabled(false);
        }

        holder.actionButton.setOnTouchListener(TouchFeedback.create());

        holder.deleteView.setOnTouchListener(TouchFeedback.create());

        ProgressBarButton v = holder.actionButton;
        v.setOnClickListener(new ExitCancelListener(this, pos, v));

        holder.deleteView.setOnClickListener(new UiMessageHandler(this, pos));
        return convertView;
    }

}
