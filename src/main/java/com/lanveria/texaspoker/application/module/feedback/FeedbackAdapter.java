/*
 * Shows a feedback conversation as a list whose rows alternate between two bubble layouts by
 * position parity. Even positions use feedback_ask_item with the player's avatar from PlayerData.
 * Odd positions use feedback_answer_item with the default avatar bitmap. Each row's text is the
 * string at its position.
 */
package com.lanveria.texaspoker.application.module.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.application.config.DefaultAvatars;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.widget.CircleImageView;
import com.lanveria.texaspoker.core.R;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	public static final int TYPE_MY_FEEDBACK=0;//自己的反馈样式
	public static final int TYPE_ANSWER_FEEDBACK=1;//回答的反馈样式

	List<String> items;

	Context context;


	CircleImageView myIconView;
	TextView myFeedbackView;
	CircleImageView answerIconView;
	TextView answerFeedbackView;
	/**
	 * These hold the holder of the most recently bound row; each getView call overwrites them
	 * before use.
	 */
	FeedbackAnswerHolder myHolder;
	FeedbackAskHolder answerHolder;

	public FeedbackAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getViewTypeCount() {

		// Must equal the number of distinct values getItemViewType returns, so the list only hands
		// back a convertView of the matching layout and the holder casts below hold.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Odd positions map to TYPE_MY_FEEDBACK and even ones to TYPE_ANSWER_FEEDBACK, so position
		// 0 gets the answer style.
		return position%2!=0?TYPE_MY_FEEDBACK:TYPE_ANSWER_FEEDBACK;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return items!=null && items.size()!=0?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		switch (this.getItemViewType(position)) {
		case TYPE_MY_FEEDBACK://自己的反馈样式
			if(convertView==null){
				myHolder=new FeedbackAnswerHolder(this);
				convertView=LayoutInflater.from(context).inflate(R.layout.feedback_answer_item, null);
				myHolder.icon=(CircleImageView) convertView.findViewById(R.id.feedback_my_icon);
				myHolder.text=(TextView) convertView.findViewById(R.id.myFeedback);
				convertView.setTag(myHolder);	
			}else{
				myHolder=(FeedbackAnswerHolder) convertView.getTag();
			}
			
			myHolder.icon.setImageBitmap(DefaultAvatars.getDefaultAvatarBitmap());
			myHolder.text.setText(items.get(position));
		
			break;
		case TYPE_ANSWER_FEEDBACK://回答的反馈样式
			if(convertView==null){
				answerHolder=new FeedbackAskHolder(this);
				convertView=LayoutInflater.from(context).inflate(R.layout.feedback_ask_item, null);
				answerHolder.icon=(CircleImageView) convertView.findViewById(R.id.feedback_answer_icon);
				answerHolder.text=(TextView) convertView.findViewById(R.id.answerFeedback);
				convertView.setTag(answerHolder);
			}else{
				answerHolder=(FeedbackAskHolder) convertView.getTag();
			}
			
			Bitmap avatar = PlayerData.getInstance().getAvatar();
			answerHolder.icon.setImageBitmap(avatar);
			answerHolder.text.setText(items.get(position));
			break;
		}

		return convertView;
	}
	

}
