/*
 * Lays out the popup's quick phrases two per row, with the left and right cells each getting a
 * click listener. The phrase array is read straight from the popup's quickPhrases field, so rows
 * reflect whatever array that field holds when the list asks for them.
 */
package com.solratro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.common.utils.DimenUtil;

public class ChatPopupWindow$ChatMessageAdapter  extends BaseAdapter {

     /**
      * The mode value the popup passes in. The constructor receives a mode but does not store it.
      */
     public static final int DEFAULT_MODE = 1;
     final ChatPopupWindow popupWindow;
     Context ctx;


    @Override
    public int getCount() {
        // One row per pair, rounded up: 5 phrases give 5 / 2 + 1 = 3 rows, and 4 phrases give 2
        // rows.
        int count = popupWindow.quickPhrases.length % 2 != 0 ? popupWindow.quickPhrases.length / 2 + 1 : popupWindow.quickPhrases.length / 2;
        return count;
    }

    @Override
    public Object getItem(int position) {
        return popupWindow.quickPhrases[position];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        View element;

        if (convertView == null) {
            holder = new MessageViewHolder(this);
            element = LayoutInflater.from(popupWindow.getContext()).inflate(R.layout.room_chat_history_multilist, null);
            holder.leftText = (TextView)element.findViewById(R.id.txt_chat_history);
            holder.rightText =  (TextView)element.findViewById(R.id.txt_chat_history_right);
            element.setTag(holder);
        } else {
            element = convertView;
            holder = (MessageViewHolder)convertView.getTag();
        }
        // each row shows two phrases side by side
        holder.leftText.setText(popupWindow.quickPhrases[2 * position]);
        holder.leftText.setPadding(DimenUtil.scaleLongSide(5), 0, DimenUtil.scaleLongSide(5), 0);
        int firstIndex = position * 2;
        // On an odd-length list the last row has no right phrase. That cell is made INVISIBLE
        // rather than GONE, so the left cell keeps its half-width position.
        if (position * 2 + 1 < popupWindow.quickPhrases.length) {
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText(popupWindow.quickPhrases[position * 2 + 1]);
            holder.rightText.setPadding(DimenUtil.scaleLongSide(5), 0, DimenUtil.scaleLongSide(5), 0);
            holder.rightText.setOnClickListener(new PhraseTextClickListener(this, firstIndex));
        } else {
            holder.rightText.setVisibility(View.INVISIBLE);
        }
        // Listeners are created on every bind, so a recycled row always carries the index of the
        // row it currently shows.
        holder.leftText.setOnClickListener(new PhraseClickListener(this, firstIndex));
        return element;
    }


    public ChatPopupWindow$ChatMessageAdapter(ChatPopupWindow window, Context ctx, int mode) {
        popupWindow = window;
        this.ctx = ctx;
    }

}
