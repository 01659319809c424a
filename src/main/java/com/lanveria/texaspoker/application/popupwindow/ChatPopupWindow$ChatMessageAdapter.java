/*
 * Lays the fast-send phrases in window.fastSendTexts out two per row: row p shows text 2p on the
 * left and text 2p+1 on the right. getView reuses views through a MessageViewHolder tag and wires
 * a click listener onto each visible text, giving both listeners the row's first index.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.core.R;

public class ChatPopupWindow$ChatMessageAdapter extends BaseAdapter {

	public static final int TYPE_MESSAGE = 1;
	final ChatPopupWindow window;
	Context ctx;

	public ChatPopupWindow$ChatMessageAdapter(ChatPopupWindow window, Context context, int type) {
		this.window = window;
		ctx = context;

	}

	@Override
	public int getCount() {
		// This is the number of rows, rounded up. For example, 5 texts give 5 / 2 + 1 = 3 rows,
		// and the last row has only a left item.
		return window.fastSendTexts.length % 2 == 0 ? window.fastSendTexts.length / 2
				: window.fastSendTexts.length / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return window.fastSendTexts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		MessageViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MessageViewHolder(this);
			v = LayoutInflater.from(window.getActivity()).inflate(R.layout.chat_row, null);

			viewHolder.textView1 = (TextView) v.findViewById(R.id.text1);
			viewHolder.textView2 = (TextView) v.findViewById(R.id.text2);
			v.setTag(viewHolder);

		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
			v = convertView;
		}
		viewHolder.textView1.setText(window.fastSendTexts[position * 2]);
		viewHolder.textView1.setPadding(DisplayUtil.scaleHeight(5), 0,
				DisplayUtil.scaleHeight(5), 0);
		// id is the index of this row's left text (row 2 gives 4). Both listeners below receive
		// this same value.
		int id = position * 2;
		// The right cell exists only when index 2p+1 is inside the array.
		if ((position * 2) + 1 < window.fastSendTexts.length) {
			viewHolder.textView2.setVisibility(View.VISIBLE);
			viewHolder.textView2.setText(window.fastSendTexts[position * 2 + 1]);
			viewHolder.textView2.setPadding(DisplayUtil.scaleHeight(5), 0,
					DisplayUtil.scaleHeight(5), 0);
			viewHolder.textView2.setOnClickListener(new FastSendTextClickListener(
					this, id));
		} else {
			// INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
			// keeps its width on a lone last row.
			viewHolder.textView2.setVisibility(View.INVISIBLE);
		}
		viewHolder.textView1
				.setOnClickListener(new FastSendButtonClickListener(
						this, id));
		return v;
	}

}
