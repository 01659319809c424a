/*
 * Shows the feedback history as alternating question and answer rows, reusing the FAQ row layout.
 * Entries of the public list are shown as plain text without decoding, and an empty answer is
 * replaced by a hint string.
 */
package com.lanveria.texaspoker.application.module.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	private Context context;
	public List list;
	private View itemView;
	private ImageView answerIcon;
	private ImageView questionIcon;
	private TextView historyText;
	private TextView empContext;
	public HistoryAdapter(Context context)
	{
		this.context= context;
		list= new ArrayList();
	}
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		if(convertView==null)
			itemView = LayoutInflater.from(context).inflate(R.layout.help_faq_item, null);
		else 
			itemView = convertView;
		
		answerIcon=(ImageView) itemView.findViewById(R.id.headeranswer);
		questionIcon=(ImageView) itemView.findViewById(R.id.headerquestion);
		historyText = (TextView) itemView.findViewById(R.id.faq_context);
		empContext = (TextView) itemView.findViewById(R.id.emp_context);
		
		// Every row first resets the icons, the extra text view and the bold flag, so a recycled
		// row from the other parity shows nothing stale before the branch below turns on what it
		// needs.
		questionIcon.setVisibility(View.GONE);
		answerIcon.setVisibility(View.GONE);
		empContext.setVisibility(View.GONE);
		historyText.getPaint().setFakeBoldText(false);
		
		if(position%2==0){
			questionIcon.setVisibility(View.VISIBLE);
			historyText.setText((String)list.get(position)+"");
			historyText.getPaint().setFakeBoldText(true);
		}else
		{
			answerIcon.setVisibility(View.VISIBLE);
			empContext.setVisibility(View.VISIBLE);
			// An odd entry whose text is empty gets the help_question_hint string instead of a
			// blank row.
			if(((String)list.get(position)+"").equals("")){
				historyText.setText(context.getString(R.string.help_question_hint));
			}else{
				historyText.setText((String)list.get(position)+"");
			}
		}
	
		
		return itemView;
	}

}
