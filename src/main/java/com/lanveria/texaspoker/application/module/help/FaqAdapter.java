/*
 * Shows a FAQ as alternating list rows: entries of the public list are read in pairs, with even
 * positions as questions and odd positions as answers, and each text goes through TextDecoder
 * before display. Callers fill the list directly.
 */
package com.lanveria.texaspoker.application.module.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.utils.TextDecoder;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Filled by callers; getView casts each entry to String, so any other type fails there.
	 */
	public List list;
	private View itemView;
	private ImageView answerIcon;
	private ImageView questionIcon;
	private TextView faqText;
	private TextView empContext;
	public FaqAdapter(Context context) {
		this.context=context;
		list = new ArrayList();
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Recycled rows come back as they were, so both branches below set every icon visibility
		// and the bold flag rather than relying on the inflated defaults.
		if(convertView==null)
			itemView = LayoutInflater.from(context).inflate(R.layout.help_faq_item, null);
		else 
			itemView = convertView;
		answerIcon=(ImageView) itemView.findViewById(R.id.headeranswer);
		questionIcon=(ImageView) itemView.findViewById(R.id.headerquestion);
		faqText = (TextView) itemView.findViewById(R.id.faq_context);
		empContext = (TextView) itemView.findViewById(R.id.emp_context);
		
		// Parity picks the role: position 0 is a question, 1 is its answer, 2 is the next
		// question, and so on.
		if(position%2==0)
		{
			
			questionIcon.setVisibility(View.VISIBLE);
			answerIcon.setVisibility(View.GONE);
			faqText.setText(TextDecoder.decode((String)list.get(position)+""));
			faqText.getPaint().setFakeBoldText(true);
			empContext.setVisibility(View.GONE);
		}else
		{
			answerIcon.setVisibility(View.VISIBLE);
			questionIcon.setVisibility(View.GONE);
			faqText.setText(TextDecoder.decode((String)list.get(position)+""));
			faqText.getPaint().setFakeBoldText(false);
			empContext.setVisibility(View.VISIBLE);
		}
	
		
		return itemView;
	}
	
}
