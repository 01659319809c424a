package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.application.module.voice.VoiceMessage;
import com.lanveria.texaspoker.application.utils.ArrayUtil;
import com.lanveria.texaspoker.core.R;

import java.util.Map;

/**
 * 文字记录适配
 * 
 * 
 */
public class ChatPopupWindow$ChatHistoryAdapter extends BaseAdapter {
	final ChatPopupWindow window;
	Context ctx;
	/**
	 * Reset to "" at the start of every getView call, then set to the "extend" value of a type "3"
	 * row, so it only ever holds the key of the row being bound.
	 */
	public String voiceKey = "";// 发送唯一语音消息序列号
	public int playingIndex = -1; // 当前播放语音文字
	public long startTime = SystemClock.uptimeMillis(); // 开始播放时间
	/**
	 * Three decoded frames. A playing row shows frame frameIndex % 3, and every other voice row
	 * shows frame 2 as its still image.
	 */
	private Bitmap[] levelBitmaps = new Bitmap[3];
	public int frameIndex = 0;

	public ChatPopupWindow$ChatHistoryAdapter(ChatPopupWindow window, Context context) {
		this.window = window;
		ctx = context;
		levelBitmaps[0] = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(),
				R.drawable.voice_context_level1);
		levelBitmaps[1] = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(),
				R.drawable.voice_context_level2);
		levelBitmaps[2] = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(),
				R.drawable.voice_context_level3);
	}

	@Override
	public int getCount() {
		return window.historyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return window.historyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		voiceKey = "";
		// The casts require every history item to be a Map with String values. type must be
		// non-null because the next check calls type.equals on it.
		String content = (String) ((Map) window.historyItems.get(position)).get("content");
		String type = (String) ((Map) window.historyItems.get(position)).get("type");
		if (type.equals("3")) {
			voiceKey = (String) ((Map) window.historyItems.get(position)).get("extend");
		}
		HistoryViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new HistoryViewHolder(this);
			v = LayoutInflater.from(window.getActivity()).inflate(R.layout.chat_history_row,
					null);
			viewHolder.textView = (TextView) v.findViewById(R.id.text1);
			viewHolder.voiceDialog = (RelativeLayout) v.findViewById(R.id.voice_dialog);
			viewHolder.voiceBackground = (ImageView) v.findViewById(R.id.voice_bg);
			viewHolder.voiceLevel = (ImageView) v.findViewById(R.id.voice_voice_level);
			viewHolder.voiceSeconds = (TextView) v.findViewById(R.id.voice_voice_sec);
			v.setTag(viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) convertView.getTag();
			v = convertView;
		}
		// The voice key must be present in the room hook's voice message map, because
		// getDurationSeconds is called on the lookup result with no null check.
		if ("3".equals(type) && (!ArrayUtil.isEmpty(voiceKey))) {
			viewHolder.voiceDialog.setVisibility(View.VISIBLE);
			
			viewHolder.voiceSeconds.setText(String.valueOf(((RoomActivity) window.context).currentHook.voiceModule
					.getVoiceMessages().get(voiceKey).getDurationSeconds()) + "''");
			if (playingIndex == position) {
				// For example, frameIndex 4 gives 4 % 3 = 1, which selects the level2 bitmap.
				viewHolder.voiceLevel.setImageBitmap(levelBitmaps[frameIndex % 3]);
			} else {
				viewHolder.voiceLevel.setImageBitmap(levelBitmaps[2]);
			}
		} else {
			viewHolder.voiceDialog.setVisibility(View.GONE);
		}

		int seperator = content.indexOf("\u3010");
		String userName = "";
		if (seperator > 0) {
			userName = content.substring(0, seperator - 1);
			content = content.substring(seperator);
		} else {
			content = "";
		}

		String nameBlock = "";
		if (!userName.equals("")) {
			nameBlock = "<font color=\"#787878\">" + TextUtils.htmlEncode(userName)
					+ "</font>";
		}

		String seq = "", name = "", text = "";

		String out = "";
		if ("1".equals(type)) {
			int pos = content.indexOf("\u3011");
			seq = content.substring(0, pos + 1);
			int spacePos = content.lastIndexOf(" ");
			text = content;
			if (spacePos > pos) {
				name = content.substring(pos + 1, spacePos);
				text = content.substring(spacePos);
			}
			// Every part is passed through htmlEncode before being wrapped in font tags, so
			// characters in player names or messages cannot turn into markup.
			out = nameBlock + "<font color=\"#00dadd\">" + TextUtils.htmlEncode(seq)
					+ "</font>" + "<font color=\"#fffefe\">"
					+ TextUtils.htmlEncode(name) + "</font>"
					+ "<font color=\"#00dadd\">" + TextUtils.htmlEncode(text)
					+ "</font>";
		} else if ("2".equals(type)) {
			out = nameBlock + "<font color=\"#ff7326\">"
					+ TextUtils.htmlEncode(content) + "</font>";
		} else if ("3".equals(type) && (!ArrayUtil.isEmpty(voiceKey))) {
			out = nameBlock + "<font color=\"#fffefe\">"
					+ TextUtils.htmlEncode(content) + "</font>";
		} else {
			out = nameBlock + "<font color=\"#fffefe\">"
			+ TextUtils.htmlEncode(content) + "</font>";
		}

		// Html.fromHtml turns the font-color markup into styled text for the row.
		viewHolder.textView.setText(Html.fromHtml(out));
		return v;
	}

}
