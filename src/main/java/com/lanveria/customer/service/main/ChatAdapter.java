/*
 * Turns a list of MqttMessage objects into chat rows for a ListView. It picks a row layout by
 * message type and direction, caches its views in a ViewHolder, and shows send status, media,
 * robot menus and time stamps. Outgoing messages enter the send path from rendering: when a sent
 * message has none of the SUCCESS, FAIL or INPROGRESS states, the render call runs
 * sendMessageInBackground. That method marks the message in progress, stores it in the local
 * message database, arms a 30-second timeout and hands it to ServiceContext. Voice playback shares
 * one MediaPlayer and static flags with the click toggle in isCurrentFrame. Refreshes and scrolls
 * are posted in order through ChatHandler.
 */
package com.lanveria.customer.service.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.BoyimProto;
import com.lanveria.customer.service.domain.DaoMaster;
import com.lanveria.customer.service.domain.DaoSession;
import com.lanveria.customer.service.domain.Message;
import com.lanveria.customer.service.domain.MessageDao;
import com.lanveria.customer.service.okhttp.OkHttpUtils;
import com.lanveria.customer.service.utils.AvatarLoader;
import com.lanveria.customer.service.utils.ConnectivityUtils;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.EmotionManager;
import com.lanveria.customer.service.utils.ImageUtils;
import com.lanveria.customer.service.utils.MessageConverter;
import com.lanveria.customer.service.utils.TimeFormatter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MediaPlayer.OnErrorListener so the shared player can be reset after a playback error
 * instead of being left in its error state.
 */
public class ChatAdapter extends BaseAdapter implements MediaPlayer.OnErrorListener {

	/**
	 * Static, so these playing and completed flags are shared by every adapter instance;
	 * isCurrentFrame reads both, and playVoice and stopVoicePlaying reset them.
	 */
	public static boolean voicePlaying = false;
	public static boolean playCompleted = false;
	/**
	 * Static click-tracking state for isCurrentFrame: the position of the last clicked row, -1
	 * before any click, and how many times in a row that same position was clicked while playback
	 * had not completed.
	 */
	private static int preClickedPosition = -1;
	private static int sameClickCount = 0;
	/**
	 * Created lazily by scheduleSendTimeout; every send timeout of this adapter runs on this
	 * timer's single background thread.
	 */
	private Timer sendTimer;
	/** The send timeout of each message that waits for its acknowledgement. */
	private Map<MqttMessage, TimerTask> sendTimeoutTasks = new Hashtable<MqttMessage, TimerTask>();
	/**
	 * History cursor returned by getLastTime; while empty it is recomputed from the message list
	 * on each call.
	 */
	protected String lastTime;
	/**
	 * Guards loadMore against starting a second history load while one is running; written through
	 * the synchronized setLoading.
	 */
	boolean loading;
	private MqttMessage pendingMessage;
	private ViewHolder voiceHolder;
	private SQLiteDatabase database;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	MessageDao messageDao;
	/**
	 * Rows in display order; getCount, getItemViewType, getView and the click spans all read and
	 * change this same list.
	 */
	List<MqttMessage> messages = null;
	/**
	 * Kept after startVoiceAnimation starts it so that stopVoicePlaying can stop the same drawable
	 * later.
	 */
	private android.graphics.drawable.AnimationDrawable voiceAnimation = null;
	private Map<String, Timer> timers = new Hashtable<String, Timer>();
	/**
	 * Picks the history source used by loadMore: true reads older pages from the local database
	 * through HistoryLoadTask, false pulls them from the network.
	 */
	boolean robotFirst = true;
	/**
	 * Row count read from the database when the adapter is built; lastIndex is the zero-based
	 * index of the last row, so 5 rows give 4 and an empty table gives -1. saveMessageToDb lowers
	 * both when it evicts a row.
	 */
	long messageCount = 0;
	long lastIndex = 0;
	// 语音播放器
	MediaPlayer mediaPlayer;
	private String sessionId;
	String sessionKey;
	String receiverId;
	BaseActivity activity;
	// 发送消息行为处理类
	protected ServiceContext serviceManager;
	private LayoutInflater inflater;
	Activity hostActivity;
	/**
	 * Built during field initialisation, so it uses the Looper of the thread that creates the
	 * adapter; notifyDataSetChanged and setSelection run there, so the adapter must be created on
	 * the UI thread.
	 */
	Handler handler = new ChatHandler(this);
	private MqttMessage.ChatType chatType; // 会话类型

	/**
	 * The context is cast to Activity without a check, so it must be one. It should also be a
	 * BaseActivity, because otherwise activity stays null while initDatabase, avatar loading and
	 * resource lookups all use it.
	 */
	public ChatAdapter(Context context, String sessionId, String sessionKey,
			String receiverId, MqttMessage.ChatType chatType) {
		// 初始化一些信息
		this.sessionId = sessionId;
		this.sessionKey = sessionKey;
		this.receiverId = receiverId;
		if (context instanceof BaseActivity) {
			this.activity = (BaseActivity) context;
		} else {
			Log.e("MessageAdapter", "adapter is illegal");
		}
		serviceManager = ServiceContext.getInstance(context);
		messages = new ArrayList<MqttMessage>();
		inflater = LayoutInflater.from(context);
		hostActivity = (Activity) context;
		this.chatType = chatType;

		// 播放器
		this.mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		
		// Called last because DevOpenHelper needs the activity field assigned above.
		initDatabase();
	}

	/**
	 * 根据消息类型初始化每条消息的布局
	 * 
	 * @param message
	 * @param position
	 * @return
	 */
	private View createRowView(MqttMessage message, int position) {
		// HINT has a single layout; every other branch chooses a received or sent layout from
		// message.direct. The default branch covers TXT and any type not listed, and splits
		// further on the is_voice_call and is_video_call attributes, checked in that order. Rows
		// are inflated without a parent and attached later by the ListView.
		View messageView;
		switch (message.getType()) {
		case LOCATION:// 地理位置
			if (message.direct == MqttMessage.Direct.RECEIVE)
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_received_location,
						null);
			else
				messageView = inflater
						.inflate(com.lanveria.customer.service.R.layout.row_sent_location,
								null);
			break;
		case IMAGE: // 图片
			if (message.direct == MqttMessage.Direct.RECEIVE)
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_received_picture,
						null);
			else
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_sent_picture, null);

			break;
		case VOICE:// 语音
			if (message.direct == MqttMessage.Direct.RECEIVE)
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_received_voice, null);
			else
				messageView = inflater
						.inflate(com.lanveria.customer.service.R.layout.row_sent_voice,
								null);
			break;
		case VIDEO: // 视频
			if (message.direct == MqttMessage.Direct.RECEIVE)
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_received_video, null);
			else
				messageView = inflater
						.inflate(com.lanveria.customer.service.R.layout.row_sent_video,
								null);
			break;

		case FILE: // 文件
			if (message.direct == MqttMessage.Direct.RECEIVE)
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_received_file, null);
			else
				messageView = inflater
						.inflate(com.lanveria.customer.service.R.layout.row_sent_file,
								null);
			break;

		case HINT: // 自定义提示消息
			messageView = inflater.inflate(
					com.lanveria.customer.service.R.layout.row_received_hint, null);
			break;

		case ROBOT: // 自动应答消息
			if (message.direct == MqttMessage.Direct.RECEIVE) { // 接收到的消息
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_received_menu, null);
			} else { // 发出去的消息
				messageView = inflater.inflate(
						com.lanveria.customer.service.R.layout.row_sent_message, null);
			}

			break;

		default: // 文本消息

			if (message.getBooleanAttribute("is_voice_call",
					false)) {
				if (message.direct == MqttMessage.Direct.RECEIVE) {
					messageView = inflater.inflate(
							com.lanveria.customer.service.R.layout.row_received_voice_call,
							null);
				} else {
					messageView = inflater
							.inflate(com.lanveria.customer.service.R.layout.row_sent_voice_call,
									null);
				}
			} else if (message.getBooleanAttribute(
					"is_video_call", false)) {
				if (message.direct == MqttMessage.Direct.RECEIVE) {
					messageView = inflater
							.inflate(com.lanveria.customer.service.R.layout.row_received_video_call,
									null);
				} else {
					messageView = inflater
							.inflate(com.lanveria.customer.service.R.layout.row_sent_video_call,
									null);
				}
			} else {
				if (message.direct == MqttMessage.Direct.RECEIVE) {
					messageView = inflater
							.inflate(com.lanveria.customer.service.R.layout.row_received_message,
									null);
				} else {
					messageView = inflater.inflate(
							com.lanveria.customer.service.R.layout.row_sent_message, null);
				}
			}
		}

		return messageView;
	}

	/**
	 * 渲染Robot机器人自动应答文本消息
	 * 
	 * @param textView
	 * @param head
	 * @param linkArr
	 */
	private void renderRobotText(TextView textView, String head,
			JSONArray linkArr) {
		// Each element of linkArr is a JSON string. Its text field becomes the visible link, while
		// the whole element string goes to RobotLinkSpan so a click can send it back unchanged. A
		// JSONException stops the method before setText, so the TextView keeps whatever it showed
		// before.
		try {
			SpannableStringBuilder links = null;
			int size = linkArr.length();
			if (size > 0) {
				links = new SpannableStringBuilder();
				for (int i = 0; i < size; i++) {
					String linkStr = linkArr.getString(i);
					JSONObject itemObj = new JSONObject(linkStr);
					String itemMsg = itemObj
							.getString(Constant.ROBOT_MESSAGE_LINKS_ITEM_TEXT);
					SpannableString linkSpan = new SpannableString(itemMsg);
					linkSpan.setSpan(new RobotLinkSpan(linkStr, itemMsg), 0,
							itemMsg.length(),
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					links.append(linkSpan);
				}
			}
			// Html.fromHtml turns the two entities into non-breaking spaces, which keep a visible
			// gap between the head and the first link.
			final String SPACE = "&nbsp;&nbsp;";
			CharSequence viewText;
			// An empty link array leaves links null, so only the head is shown.
			if (null == links) {
				viewText = TextUtils.concat(head);
			} else {
				viewText = TextUtils.concat(head, Html.fromHtml(SPACE), links);
			}

			textView.setText(viewText);
			// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan
			// objects.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadAvatar(MqttMessage message, ImageView iv_userhead) {
		// Sent rows show the locally stored avatar; received rows go through
		// AvatarLoader.loadAvatar. Every avatar gets a click listener, including on recycled rows.
		if (message.direct == MqttMessage.Direct.SEND) {
			// 发送的消息从本地获取用户头像
			AvatarLoader.loadLocalAvatar(activity, iv_userhead);
		} else {
			String avatarUrl = "";

			AvatarLoader.loadAvatar(activity, avatarUrl, iv_userhead);
		}
		iv_userhead.setOnClickListener(new AvatarClickListener(this));
	}

	private void renderRobotMenu(MqttMessage message, LinearLayout menuLayout,
			JSONArray linkArr, int type) {
		try {

			// The layout may come from a recycled row, so old items are cleared before the menu is
			// rebuilt for this message.
			menuLayout.removeAllViews();
			// 满意度评价的子菜单项横向排列
			if (type == 11) {
				menuLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			// 动态生成子菜单项
			int len = linkArr.length();
			// Every item needs type, text and value fields. A missing field throws JSONException,
			// which ends the loop and leaves the items already added.
			for (int i = 0; i < len; i++) {
				String linkStr = linkArr.getString(i);
				JSONObject itemObj = new JSONObject(linkStr);
				int itemType = itemObj
						.getInt(Constant.ROBOT_MESSAGE_LINKS_ITEM_TYPE);

				TextView menuText = new TextView(activity);
				String linkTextTitle = itemObj
						.getString(Constant.ROBOT_MESSAGE_LINKS_ITEM_TEXT);
				int linksItemValue = itemObj
						.getInt(Constant.ROBOT_MESSAGE_LINKS_ITEM_VALUE);
				// 满意度评价或值为0的link不加序号
				if (type == 11
						|| linksItemValue == 0) {
					menuText.setText(linkTextTitle);
				} else {
					String subTitle = (i + 1) + "." + linkTextTitle;
					menuText.setText(subTitle);
				}
				menuText.setTextSize(15);
				menuText.setMaxWidth(DensityUtils.dip2px(hostActivity, 200));
				// 添加点击下划线
				menuText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				// The color state list is loaded from an XML resource. If loading fails, the trace
				// is printed and the item keeps the default TextView color.
				try {
					XmlResourceParser xml =
							activity.getResources().getXml(R.drawable.lanveria_kefu_menu_msg_text_color);
					menuText.setTextColor(ColorStateList.createFromXml(activity
							.getResources(), xml));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 添加已经点击过的menu对应的文字颜色
				for (Integer index : message.getViewIndexs()) {
					if (index == i) {
						menuText.setTextColor(hostActivity.getResources()
								.getColor(R.color.lanveria_kefu_robot_msg_clicked));
					}
				}
				// 已确认的消息不再响应点击
				if (message.isAcked()) {
					menuText.setEnabled(false);
				}
				// The listener receives the menu type, the item index and the item JSON, so it can
				// record which position was clicked and what to send.
				menuText.setOnClickListener(new RobotMessageClickListener(this,
						menuText, type, message, i, itemType, linkStr,
						linkTextTitle));

				// 构建layout param
				LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Three dp above and below each item keep stacked entries from touching.
				menuParams.bottomMargin = DensityUtils.dip2px(activity, 3);
				menuParams.topMargin = DensityUtils.dip2px(activity, 3);

				// 如果是满意度评价布局
				if (type == 11) {
					LinearLayout menuContainer = new LinearLayout(activity);
					LinearLayout.LayoutParams heartParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					ImageView heartView = new ImageView(activity);
					// 心形图片 根据不同的满意度展示不同的心形图片
					if (activity.getResources()
							.getString(R.string.lanveria_kefu_deal)
							.equals(linkTextTitle)) {
						heartView
								.setImageResource(R.drawable.lanveria_kefu_satisfacted_heart);
					} else {
						heartView
								.setImageResource(R.drawable.lanveria_kefu_notsatisfacted_heart);
					}
					if (i != 0) {
						menuParams.leftMargin = DensityUtils.dip2px(activity, 20);
					}

					menuContainer.addView(heartView, menuParams);
					heartParams.leftMargin = DensityUtils.dip2px(activity, 4);
					menuContainer.addView(menuText, heartParams);
					menuLayout.addView(menuContainer);
				} else {
					// 将子菜单项加到对应布局里面
					menuLayout.addView(menuText, menuParams);
				}
			}
		} catch (JSONException e) {
			Log.d("MessageAdapter", e.getMessage());
		}
	}

	private void renderTextMessage(MqttMessage message, ViewHolder holder,
			final int position) {
		// EmotionManager.parseEmotions turns emoticon codes in the body into image spans before
		// the text is set.
		Spannable span = EmotionManager.parseEmotions(activity, message
				.getTextMessageBody());

		// 设置内容
		((TextView) holder.contentView).setText(span,
				TextView.BufferType.SPANNABLE);

		// 设置长按事件监听
		holder.contentView.setOnLongClickListener(new ConsumeLongClickListener(
				this));

		// Status icons are only managed for sent messages; received text rows show content alone.
		if (message.direct == MqttMessage.Direct.SEND) {
			// 发送消息
			Log.d("MessageAdapter", "send text:"
					+ message.getTextMessageBody() + ";status="
					+ message.status);
			switch (message.status) {
			case SUCCESS:// 发送成功
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL:// 发送失败
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);

				break;
			case INPROGRESS:// 发送中
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			// Any status other than the three above means the message has not been sent yet.
			// sendMessageInBackground sets INPROGRESS first, so later binds of this row show the
			// spinner instead of sending again.
			default:
				sendMessageInBackground(message, holder);
				break;
			}
		}
	}

	private void renderHintMessage(MqttMessage message, ViewHolder holder,
			final int position, View convertView) {

		// 把提示中的重连文字部分做成可点击链接
		String tips = new String(message.getTextMessageBody());
		Log.d("MessageAdapter", "handleHintMessage send text:" + tips);
		TextView hintView = (TextView) holder.contentView;
		if (tips.contains(activity.getResources().getString(
				R.string.lanveria_kefu_reconnect_message))) {
			String reconnectText = activity.getResources().getString(
					R.string.lanveria_kefu_reconnect_message);
			// If appendClickableLink reports it could not build the link, the full hint is shown
			// as plain text.
			if (!appendClickableLink(hintView, message, tips, reconnectText)) {
				hintView.setText(tips);
			}
		} else {
			hintView.setText(tips);
		}
	}

	/**
	 * 调整语音消息体的宽度
	 * 
	 * @param holder
	 * @param voiceLength
	 */
	private void setVoiceBubbleWidth(ViewHolder holder, long voiceLength) {

		// Bubble width grows in tiers with the voice length. A length of 2 or less gives 84dp.
		// From 2 to 10, 8dp is added per unit, so 5 gives 108. From 10 to 30, it is 148 plus 2 per
		// unit, so 20 gives 168. From 30 to 50, it is 188 plus 1 per unit, so 40 gives 198.
		// Anything longer is fixed at 225dp.
		int dpVoiceLength = 0;
		if (voiceLength <= 2) {
			dpVoiceLength = 60 + 24;
		} else if (voiceLength > 2 && voiceLength <= 10) {
			dpVoiceLength = (int) (60 + 24 + (voiceLength - 2) * 8);
		} else if (voiceLength > 10 && voiceLength <= 30) {
			dpVoiceLength = (int) (60 + 24 + (10 - 2) * 8 + (voiceLength - 10) * 2);
		} else if (voiceLength > 30 && voiceLength <= 50) {
			dpVoiceLength = (int) (60 + 24 + (10 - 2) * 8 + (30 - 10) * 2 + (voiceLength - 30));
		} else {
			dpVoiceLength = 225;
		}
		// contentView must be the RelativeLayout bubble, which getView assigns only for VOICE
		// rows.
		ViewGroup.LayoutParams params = ((RelativeLayout) holder.contentView)
				.getLayoutParams();
		params.width = DensityUtils.dip2px(hostActivity, dpVoiceLength);
		((RelativeLayout) holder.contentView).setLayoutParams(params);
	}

	/**
	 * 在TextView最后添加不用样式的可点击的文本部分 比如系统提示 链接形式的文字
	 * 
	 * @param tv
	 * @param text
	 *            TextView原文本
	 * @param clickText
	 *            需要点击的部分
	 */
	private boolean appendClickableLink(TextView tv, MqttMessage message,
			String text, String clickText) {
		// The shown text is the part of text before clickText, then two non-breaking spaces, then
		// clickText as a span; anything after clickText is not shown. For example, text "ab" +
		// clickText + "cd" displays "ab", the spaces and clickText.
		boolean resultFlag = false;
		int start = 0;
		int end = 0;
		start = text.indexOf(clickText);
		end = start + clickText.length();
		if (start <= end) {
			SpannableStringBuilder spannlebuild = new SpannableStringBuilder();
			SpannableString tipsSpan = new SpannableString(clickText);
			String content = text.substring(0, start);
			// Once the message is acked, the link is drawn in the clicked color and the TextView
			// stops taking clicks. Otherwise a NetworkRetrySpan makes the link trigger a
			// reconnect.
			if (message.isAcked()) {
				// 已点击过的不再响应点击
				tv.setClickable(false);
				ForegroundColorSpan fcsl = new ForegroundColorSpan(activity
						.getResources().getColor(R.color.lanveria_kefu_robot_msg_clicked));
				tipsSpan.setSpan(
						fcsl,
						0,
						clickText.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				tipsSpan.setSpan(new NetworkRetrySpan(message), 0,
						clickText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			spannlebuild.append(tipsSpan);
			final String SPACE = "&nbsp;&nbsp;";
			tv.setText(TextUtils
					.concat(content, Html.fromHtml(SPACE), spannlebuild));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			resultFlag = true;
		}
		return resultFlag;
	}

	/**
	 * 检查image、voice是否存在，不存在则从远程服务器获取
	 * 
	 * @param message
	 * @return 已存在返回true ，不存在则发起请求远程服务器获取文件，返回false
	 */
	private boolean checkFileExists(MqttMessage message, MqttMessage.Type type) {
		// Returns true only when a file exists at the message's real path. Otherwise, if the
		// message has an upload URL, it starts an asynchronous OkHttp GET and returns false at
		// once. FileDownloadCallback receives the directory and file name of that same real path
		// and the message. Without a URL it just returns false.
		File file = null;
		if (!TextUtils.isEmpty(message.getSourceRealPath(activity))) {
			file = new File(message.getSourceRealPath(activity));
		}

		if (file != null && file.exists()) {
			return true;
		} else {
			// 下载文件
			if (!TextUtils.isEmpty(message.getUploadUrl())) {
				File uploadFile = new File(
						message.getSourceRealPath(activity));
				OkHttpUtils
						.get()
						.url(message.getUploadUrl())
						.build()
						.execute(
								new FileDownloadCallback(this, uploadFile
										.getParent(), uploadFile.getName(),
										message));
			}
		}
		return false;
	}

	private void renderRobotMessage(MqttMessage message, ViewHolder holder,
			final int position) {
		// Sent robot replies are plain text with emoticons and the same status handling as text
		// messages, including the deferred send for a message with no status yet.
		if (message.direct == MqttMessage.Direct.SEND) { // 发送消息
			Spannable span_s = EmotionManager.parseEmotions(activity, message
					.getTextMessageBody());
			// 设置内容
			((TextView) holder.contentView).setText(span_s,
					TextView.BufferType.SPANNABLE);
			switch (message.status) {
			case SUCCESS:// 发送成功
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			case FAIL:// 发送失败
				holder.progressBar.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:// 发送中
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				break;
			default:
				sendMessageInBackground(message, holder);
				break;
			}
		} else { // 接收消息
			Log.d("MessageAdapter", "Robot message:"
					+ message.getTextMessageBody());
			// A received robot body is a JSON object with head, foot and links fields. Any
			// exception here is only printed, leaving the row partly bound.
			try {
				String msgBody = message.getTextMessageBody();
				JSONObject jsonObject = new JSONObject(msgBody);
				String linksStr = jsonObject
						.optString(Constant.ROBOT_MESSAGE_LINKS);
				// The links field can be absent, empty or the literal text null. In each case the
				// menu is hidden and a single HTML body is shown: the foot, or the head when the
				// foot is empty.
				if (TextUtils.isEmpty(linksStr) || "null".equals(linksStr)) {
					holder.menuLayout.setVisibility(View.GONE);
					String body = jsonObject
							.optString(Constant.ROBOT_MESSAGE_FOOT);
					if (TextUtils.isEmpty(body)) {
						body = jsonObject
								.optString(Constant.ROBOT_MESSAGE_HEAD);
					}
					// A 15dp vertical padding gives the text-only reply the same height feel as a
					// row with a menu.
					int padding = DensityUtils.dip2px(activity, 15);
					holder.titleText.setPadding(0, padding, 0, padding);
					holder.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					holder.titleText.setText(Html.fromHtml(body));
				} else {
					holder.menuLayout.setVisibility(View.VISIBLE);
					JSONArray linksArr = new JSONArray(linksStr);

					int len = linksArr.length();
					// The first link's type decides the layout. Types 1, 2 and 11, or type 31 with
					// exactly three links, show the head as a title above a menu. For example,
					// three type-31 links make a menu, while four make inline links after the
					// head, as type 21 always does. Any other first type only leaves the menu
					// visible.
					if (len > 0) {
						int linksType = new JSONObject(linksArr.getString(0))
								.getInt(Constant.ROBOT_MESSAGE_LINKS_ITEM_TYPE);
						if (linksType == 1
								|| linksType == 2
								|| linksType == 11
								|| (len == 3 && linksType == 31)) {
							// 标题
							holder.titleText.setText(jsonObject
									.getString(Constant.ROBOT_MESSAGE_HEAD));
							// 菜单子选项
							renderRobotMenu(message, holder.menuLayout,
									linksArr, linksType);
						} else if (linksType == 31
								|| linksType == 21) {
							holder.menuLayout.setVisibility(View.GONE);
							holder.titleText.setPadding(0, 15, 0, 15);
							holder.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 文字对齐样式
							String head = jsonObject.getString(Constant.ROBOT_MESSAGE_HEAD);
							renderRobotText(holder.titleText, head, linksArr);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 渲染图片消息体信息
	private void renderImageMessage(MqttMessage message, ViewHolder holder,
			final int position, View convertView) {
		// The image is drawn only once its file is on disk. Until then checkFileExists has started
		// the download, and the row stays unbound for this pass.
		if (!checkFileExists(message, MqttMessage.Type.IMAGE)) {
			Log.d("lanveria_kefu",
					"handleImageMessage checkIfFileExist result : false");
		} else {
			// 缩放图片
			int width = 0, height = 0;
			// With inJustDecodeBounds only the size is read and no pixels are decoded. The sample
			// size for a 400x400 target then divides both sides; for example, a result of 4 shows
			// a 1600x1200 image at 400x300.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(message.getSourceRealPath(activity),
					options);
			int reSize = ImageUtils.calculateInSampleSize(options, 400, 400);
			width = options.outWidth / reSize;
			height = options.outHeight / reSize;

			Picasso.with(activity).load(message.getSourceUri())
					.resize(width, height).into(holder.contentImage);

			// VIP sessions use a different bubble background behind the picture.
			if (serviceManager.isVip()) {
				holder.contentImage
						.setBackgroundResource(R.drawable.lanveria_kefu_chatto_vip_bg);
			} else {
				holder.contentImage
						.setBackgroundResource(R.drawable.lanveria_kefu_chatto_bg);
			}
			// 注册点击事件
			holder.contentImage
					.setOnClickListener(new ImageClickListener(this, message));
			if (message.direct == MqttMessage.Direct.SEND) { // 发送消息
				switch (message.status) {
				case SUCCESS:// 发送成功
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					holder.lengthText.setVisibility(View.GONE);
					break;
				case FAIL:// 发送失败
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.lengthText.setVisibility(View.GONE);
					break;
				case INPROGRESS:// 发送中
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					holder.lengthText.setVisibility(View.VISIBLE);
					// While uploading, the percentage text shows the current upload progress, so
					// 40 becomes "40%".
					holder.lengthText.setText(message.getCurUploadLenght()
							+ "%");
					break;
				default:
					sendMessageInBackground(message, holder);
					break;
				}
			}
		}
	}

	private void renderVoiceMessage(MqttMessage message, ViewHolder holder,
			final int position, View convertView) {
		// 判断文件是否已存在
		if (!checkFileExists(message, MqttMessage.Type.VOICE)) {
			Log.d("lanveria_kefu",
					"handleVoiceMessage checkIfFileExist result : false");
		} else {
			// 设置语音时长
			holder.lengthText.setText((message.getVoiceLength()) + "''");
			// 设置position
			holder.contentView.setTag(position);
			// 调整语音消息体的宽度
			setVoiceBubbleWidth(holder, message.getVoiceLength());
			// 注册语音点击事件
			holder.contentView.setOnClickListener(new MessageClickListener(
					this, message, holder));

			if (message.direct == MqttMessage.Direct.SEND) {
				// 发送消息
				switch (message.status) {
				case SUCCESS:// 发送成功
					// 隐藏状态
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				case FAIL:// 发送失败
					// 显示发送失败标识
					holder.progressBar.setVisibility(View.GONE);
					holder.statusIcon.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:// 发送中
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.statusIcon.setVisibility(View.GONE);
					break;
				default:
					sendMessageInBackground(message, holder);
					break;
				}
			}
		}
	}

	/**
	 * 开始播放语音动画
	 * 
	 * @param holder
	 */
	final void startVoiceAnimation(MqttMessage message, ViewHolder holder) {
		// The animation-list resource is chosen by direction; getDrawable then returns an
		// AnimationDrawable, which the cast requires.
		if (message.direct == MqttMessage.Direct.RECEIVE) {
			holder.contentImage.setImageResource(R.anim.lanveria_kefu_voice_from_icon);
		} else {
			holder.contentImage.setImageResource(R.anim.lanveria_kefu_voice_to_icon);
		}
		voiceAnimation = (AnimationDrawable) holder.contentImage.getDrawable();
		voiceAnimation.start();
	}

	/**
	 * 在UI线程更新消息状态并刷新列表
	 * 
	 * @param message
	 * @param holder
	 */
	final void notifyVoiceStopped(MqttMessage message, ViewHolder holder) {
		// The status change is posted to the UI thread, and refreshUi then queues a list refresh
		// and a scroll to the last row through the handler.
		hostActivity.runOnUiThread(new MessageStatusUpdater(this,
				message, holder));
		refreshUi();
	}

	/**
	 * Caches the views of one row so recycled rows skip findViewById. getView fills only the
	 * fields its message type uses and leaves the rest null. contentView is a TextView for text,
	 * robot, location, video, file and hint rows, and the RelativeLayout bubble for voice rows.
	 */
	public static class ViewHolder {
		ImageView contentImage;
		View contentView;
		ProgressBar progressBar;
		ImageView statusIcon; // 表示发送状态
		ImageView avatar;
		TextView userIdText;
		ImageView chatStatusButton; // 视频音频聊天
		TextView lengthText; // 图片、语音消息时长
		TextView sizeText;
		LinearLayout buttonContainer;
		LinearLayout fileContainer;
		ImageView unreadIcon;
		TextView fileNameText;
		TextView fileSizeText;
		TextView fileStateText;
		TextView titleText; // 机器人消息标题
		LinearLayout menuLayout; // 机器人消息内容布局

	}

	/**
	 * 子菜单项点击事件
	 * 
	 */
	class RobotLinkSpan extends ClickableSpan {

		/**
		 * linkText gets the constructor's first argument, the item's full JSON string, and content
		 * the second, the visible text. onClick sends linkText and shows content.
		 */
		private String linkText;
		private String content;

		public RobotLinkSpan(String content, String text) {
			this.linkText = content;
			this.content = text;
		}

		@Override
		public void onClick(View widget) {
			Log.d("MessageAdapter", "--------------NoLinearSpan click go in:"
					+ ((TextView) widget).getText() + ";content="
					+ this.content);
			// 自助服务不可用时提示
			if (serviceManager.isSelfServiceUnavailable()) {
				ToastUtils.showToast(activity,
						activity.getString(R.string.lanveria_kefy_self_service_not_available),
						Toast.LENGTH_SHORT);
				return;
			}
			// 留言需要跳转到留言界面
			if (this.content.contains(hostActivity.getResources().getString(
					R.string.lanveria_kefu_leave_message))) {
				((BaseActivity) hostActivity).openComments();
			} else {
				// 修改响应点击过的link的文字颜色
				((TextView) widget).setTextColor(hostActivity.getResources()
						.getColor(R.color.lanveria_kefu_robot_msg_clicked));
				// 发送消息
				BoyimProto.ChatMessage chatMsg = BoyimProto.ChatMessage
						.newBuilder()
						.setHeader(serviceManager.getHeader())
						.setSessionId(serviceManager.getSessionInfo().getSessionId())
						.setSeqId(System.currentTimeMillis())
						.setType(
								"" + (MqttMessage.Type.ROBOT.ordinal() + 1))
						.setMsg(linkText).build();

				// The clicked choice is only added to the list here. The next render reaches
				// renderRobotMessage, whose status switch calls sendMessageInBackground when no
				// status is set yet.
				MqttMessage mqttMessage = new MqttMessage(chatMsg.toByteArray());
				mqttMessage.setTextMessageBody(content);
				mqttMessage.setType(MqttMessage.Type.ROBOT);
				mqttMessage.setMsgTime(
						System.currentTimeMillis());
				mqttMessage.direct = MqttMessage.Direct.SEND;
				messages.add(mqttMessage);
				notifyDataSetChanged();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Robot links are drawn in the normal robot color without underline or shadow,
			// whatever the default link style would apply.
			super.updateDrawState(ds);
			ds.setColor(activity.getResources().getColor(
					R.color.lanveria_kefu_robot_msg_normal));
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}
	}

	/**
	 * socket断开网络点击事件处理类
	 * 
	 */
	private class NetworkRetrySpan extends ClickableSpan {

		private MqttMessage message;

		public NetworkRetrySpan(MqttMessage message) {
			this.message = message;
		}

		@Override
		public void onClick(View widget) {

			Log.d("MessageAdapter",
					"--------------onClick go in networkstat:"
							+ ConnectivityUtils.isNetworkAvailable(activity));
			// 如果网络出现异常
			if (!ConnectivityUtils.isNetworkAvailable(activity)) {
				String tips = activity
						.getResources()
						.getString(
								R.string.lanveria_kefu_network_exception_tip);
				Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
			} else {
				// Acking first makes the next render draw this link in the clicked color with
				// clicks disabled, so one hint cannot start two reconnects.
				message.setAcked(true);
				activity.relogin();
				notifyDataSetChanged();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			Log.d("MessageAdapter", "--------------updateDrawState");
			super.updateDrawState(ds);
			ds.setColor(activity.getResources().getColor(
					R.color.lanveria_kefu_robot_msg_normal));
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}
	}

	/**
	 * Static and holding the adapter through a WeakReference, so queued messages do not keep the
	 * adapter and its activity alive. Code 0 refreshes the list, 1 scrolls to the last row, and 2
	 * scrolls to the row in arg1.
	 */
	private static final class ChatHandler extends Handler {

		private WeakReference<ChatAdapter> adapterRef = null;

		public ChatHandler(ChatAdapter adapter) {
			super();
			adapterRef = new WeakReference<ChatAdapter>(adapter);
		}

		private void notifyAdapter() {
			ChatAdapter adapter = adapterRef == null ? null : adapterRef.get();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			if (adapterRef == null) {
				return;
			}
			ChatAdapter adapter = adapterRef.get();
			if (adapter == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				notifyAdapter();
				break;
			case 1:
				if (adapter.hostActivity instanceof BaseActivity) {
					ListView listView = ((BaseActivity) adapter.hostActivity)
							.getListView();
					// An empty list is skipped, since setSelection(-1) would make no sense.
					if (adapter.messages.size() > 0) {
						listView.setSelection(adapter.messages.size() - 1);
					}
				}
				break;
			case 2:
				int current = msg.arg1;
				if (adapter.hostActivity instanceof BaseActivity) {
					ListView listView = ((BaseActivity) adapter.hostActivity)
							.getListView();
					listView.setSelection(current);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 停止播放，恢复Holder中的语音图标
	 */
	public void stopVoicePlaying(MqttMessage message, ViewHolder vHolder) {
		// Stops the running animation, puts back the static voice icon for the row's direction,
		// and then releases the player.
		if (voiceAnimation != null) {
			voiceAnimation.stop();
		}
		if (message.direct == MqttMessage.Direct.RECEIVE) {
			vHolder.contentImage
					.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			vHolder.contentImage.setImageResource(R.drawable.chatto_voice_playing);
		}
		// The released player is cleared so that playVoice creates a new one next time; a released
		// MediaPlayer cannot be reused.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// 恢复正常
		voicePlaying = false;
		this.notifyDataSetChanged();
	}

	public void setVoiceHolder(ViewHolder holder) {
		this.voiceHolder = holder;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * 播放
	 * 
	 * @param filePath
	 */
	public void playVoice(String filePath, MqttMessage message,
			ViewHolder holder) {
		try {
			// Resetting the completed flag makes isCurrentFrame count repeated clicks again for
			// this playback.
			playCompleted = false;
			File filePathObj = new File(filePath);
			// If no file exists at the path, nothing happens and the player is left as it was.
			if (filePathObj.exists()) {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnErrorListener(this);
				}

				// The player is stopped and reset because setDataSource is accepted only in the
				// idle state.
				if (mediaPlayer.isPlaying()) {// 如果正在播放
					mediaPlayer.stop();
				}
				if (!TextUtils.isEmpty(filePath)) {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(filePath);
				} else {
					Log.d("lanveria_kefu", "指定播放voice的文件路径为null(voice path is nil)");
					return;
				}
				mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(
						this, message, holder));
				// prepareAsync returns at once so the UI thread does not wait for decoding.
				// PlayerPreparedListener gets the callback once the player is ready.
				mediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void insertMessages(List<MqttMessage> messages, int startIndex) {
		if (this.messages == null) {
			this.messages = new ArrayList<MqttMessage>();
		}
		// startIndex 0 puts the batch before the current rows, for example older history. It must
		// be between 0 and the list size, or addAll throws IndexOutOfBoundsException.
		this.messages.addAll(startIndex, messages);
	}

	public synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}

	public String getLastTime() {
		// The cursor is computed only while it is empty; setLastTime can replace it later.
		if (TextUtils.isEmpty(this.lastTime)) {
			this.lastTime = getLastMsgTime();
		}
		return this.lastTime;
	}

	public void removeMessage(MqttMessage message) {
		if (this.messages != null) {
			this.messages.remove(message);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param message
	 * @param holder
	 */
	public void sendMessageInBackground(MqttMessage message, ViewHolder holder) {
		Log.d("MessageAdapter", "sendMsgInBackground message=" + message.getType());
		// INPROGRESS is set before anything else so that re-renders during the send take the
		// spinner branch instead of sending the message again.
		message.setStatus(MqttMessage.Status.INPROGRESS);
		
		// Saving first gives the message its database id, except for the robot and mode cases that
		// saveMessageToDb skips.
		saveMessageToDb(message);
		
		((BaseActivity) hostActivity).scheduleSessionTasks();
		holder.statusIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		
		// The timeout is armed before handing off, so a send that never reports back still ends
		// after 30 seconds.
		scheduleSendTimeout(message, holder);
		
		// The failure action carries the message and holder, so a failed publish can update this
		// row.
		serviceManager.sendMessage(
				hostActivity,
				receiverId,
				sessionKey,
				message,
				new PublishFailureAction(this, hostActivity,
						ChatActions.ActionType.PUBLISH, receiverId,
						new String[] {}, message, holder));
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * 是否是当前帧
	 * 
	 * @param position
	 * @return
	 */
	protected synchronized boolean isCurrentFrame(int position) {
		// Traced from no earlier click: clicking row 3 sets the count to 0, returns false and
		// records 3. Clicking row 3 again before playback completes makes the count 1, which is
		// odd, and returns true. A third click makes it 2, which is even, and returns false. After
		// playback completes the count no longer grows, so the answer holds. Clicking another row
		// resets the count to 0.
		boolean itemCurrentClicked = false;
		Log.d("lanveria_kefu",
				"adapter befor isCurrentFrame position=" + position
						+ ";preClickedPosition=" + preClickedPosition
						+ ";itemSameClickedCount=" + sameClickCount
						+ ";isPlaying=" + voicePlaying + ";isCompletedPlay="
						+ playCompleted);

		// 单击的同一条语音item
		if (preClickedPosition == position) {
			itemCurrentClicked = true;
		} else {
			itemCurrentClicked = false;
		}
		if (itemCurrentClicked) { // 如果是点击了同一条消息
			// 已经播放完成，不记点击次数
			if (!playCompleted) {
				sameClickCount += 1;
			}
			if (sameClickCount % 2 == 0) { // 双数：相当于没有点击过
				itemCurrentClicked = false;
			} else {
				itemCurrentClicked = true;
			}
		} else { // 与上次点击的不同一条消息
			sameClickCount = 0;
			itemCurrentClicked = false;
		}
		Log.d("lanveria_kefu",
				"adapter after isCurrentFrame position=" + position
						+ ";preClickedPosition=" + preClickedPosition
						+ ";itemSameClickedCount=" + sameClickCount);
		// 记录这次点击的position
		preClickedPosition = position;

		return itemCurrentClicked;
	}

	/**
	 * 加载历史记录
	 */
	public void loadHistory() {
		// HistoryLoadTask reads the older page in the background. loadMore has already set the
		// loading flag it uses.
		new HistoryLoadTask(this).execute();
	}

	private void initDatabase() {
		// Opens or creates the lanveria_kefu.db file with write access and builds the DAO session
		// whose MessageDao the adapter keeps.
		database = new DaoMaster.DevOpenHelper(activity, "lanveria_kefu.db", null)
				.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		messageDao = daoSession.getMessageDao();
		messageCount = messageDao.count();
		lastIndex = messageCount - 1;
	}

	public MqttMessage getMessage(int position) {
		// Returns null for a position at or past the end, which getItemViewType turns into -1.
		if (messages != null && position < messages.size()) {
			return messages.get(position);
		}
		return null;
	}

	/**
	 * 保存消息到本地消息存储
	 * 
	 * @param message
	 *            MqttMessage类型
	 */
	public void saveMessageToDb(final MqttMessage message) {
		// 机器人消息不缓存

		if (message.getType() != MqttMessage.Type.ROBOT
				&& !"1"
						.equals(ServiceContext
								.getInstance(hostActivity)
								.getSessionInfo().getMode())) {

			// 如果当前消息记录条数已经超过一百条
			if (messageDao.count() >= 100) {
				// The table is capped at 100 rows. At 100 or more, the first row returned by the
				// raw limit 0,1 query is deleted before the insert, so 100 rows stay 100 after
				// saving.
				List<Message> lessMessage = messageDao.queryRaw("limit ?,?",
						"0", "1");
				Message tempMessage = lessMessage.get(0);
				messageDao.delete(tempMessage);
				messageCount = messageCount - 1;
				lastIndex = lastIndex - 1;
			}
			// The inserted row is read back by its row id to get its generated key, which is set
			// on the message so later changes address the same row.
			long rowId = messageDao.insert(MessageConverter.toDbMessage(message));
			Message saveMsg = messageDao.loadByRowId(rowId);
			// 可利用自动增长的主键
			Long msgId = saveMsg.getId();
			Log.d("MessageAdapter", "message rowID:" + rowId + ",key:" + msgId);
			message.setId(msgId);
		}
	}

	public void scheduleSendTimeout(final MqttMessage message,
			final ViewHolder holder) {
		Log.d("MessageAdapter", "scheduleMessageTask");
		if (sendTimer == null) {
			// A daemon Timer, so pending timeouts never keep the process running on their own.
			sendTimer = new Timer(true);
		}
		// Each message has its own send timeout. Sending a message again cancels its earlier one,
		// and purge drops cancelled tasks from the timer queue.
		cancelSendTimeout(message);
		sendTimer.purge();
		TimerTask sendTimeoutTask = new SendTimeoutTask(this, message, holder);
		sendTimeoutTasks.put(message, sendTimeoutTask);
		// Thirty times 1000 ms gives a 30-second one-shot timeout handled by SendTimeoutTask,
		// unless cancelSendTimeout removes it first.
		sendTimer.schedule(sendTimeoutTask, 30 * 1000);
	}

	public String getLastMsgTime() {
		MqttMessage tempMessage = null;
		// Takes the first message in list order that is neither ROBOT nor HINT, since those rows
		// carry no usable history time.
		for (MqttMessage message : messages) {
			if (message.getType() == MqttMessage.Type.ROBOT || message.getType() == MqttMessage.Type.HINT) {
				continue;
			} else {
				tempMessage = message;
				break;
			}
		}
		String timeStr = "";
		if (tempMessage == null) {
			timeStr = "";
		} else {
			// Sent messages use their own send time, while received messages use their pull time.
			long msgTime = tempMessage.getDirect() == MqttMessage.Direct.SEND ? tempMessage
					.getMsgTime() : tempMessage.getPullmsgTime();
			// A time of 0, or no suitable message, gives an empty string, meaning there is no
			// cursor.
			timeStr = msgTime == 0 ? "" : msgTime + "";
		}
		return timeStr;
	}

	/**
	 * 实时拉取历史记录
	 */
	public void pullHistory() {
		String lastTime = getLastTime();
		// Asks the chat utilities for a page of 10 messages older than the cursor.
		activity.getChatUtils().obtainNetworkHistory(
				lastTime,
				10, null);
	}

	public void addMessage(MqttMessage message) {
		if (messages == null) {
			messages = new ArrayList<MqttMessage>();
		}
		messages.add(message);
	}

	public void setPendingMessage(MqttMessage message) {
		this.pendingMessage = message;
	}

	public void loadMore() {
		// The flag is set before starting the load, so a second call during the load returns at
		// once.
		if (!loading) {
			setLoading(true);
			if (robotFirst) { // 从本地拉取上一页记录
				loadHistory();
			} else {
				pullHistory();
			}
		}
	}

	/** A message that came while the chat is in front is acked at once. */
	public void onForegroundMessage(MqttMessage message) {
		// Acked messages render their robot menu items disabled and their reconnect links in the
		// clicked color.
		message.setAcked(true);
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * 刷新列表 通知adapter刷新
	 */
	public void refreshUi() {
		// Messages on one handler are delivered in the order sent, so the list refreshes before it
		// scrolls to the last row.
		handler.sendMessage(handler.obtainMessage(0));
		// 更新后，滚动到最后一条消息处
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so the id of a message changes when rows are inserted before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// TXT splits into voice call 12 and 13, video call 14 and 15, robot menu 16 and 17, and
		// plain text 0 and 1. The other codes are image 2 and 5, location 3 and 4, voice 6 and 7,
		// video 8 and 9, and file 10 and 11, the higher or lower one by direction. All fall in 0
		// to 17 to match getViewTypeCount. ROBOT, HINT and unknown types return -1, which
		// AdapterView treats as a type whose rows are never recycled.
		MqttMessage message = getMessage(position);
		if (message == null) {
			return -1;
		}
		
		if (message.getType() == MqttMessage.Type.TXT) {
			if (message.getBooleanAttribute("is_voice_call", false)) {
				return message.direct == MqttMessage.Direct.RECEIVE ? 13 : 12;
			} else if (message.getBooleanAttribute("is_video_call", false)) {
				return message.direct == MqttMessage.Direct.RECEIVE ? 15 : 14;
			} else if (message.isRobotMenuMessage()) {
				return message.direct == MqttMessage.Direct.RECEIVE ? 17 : 16; // 自动应答消息布局
			} else {
				return message.direct == MqttMessage.Direct.RECEIVE ? 0 : 1;
			}
		}
		if (message.getType() == MqttMessage.Type.IMAGE) {
			return message.direct == MqttMessage.Direct.RECEIVE ? 5 : 2;
		}
		if (message.getType() == MqttMessage.Type.LOCATION) {
			return message.direct == MqttMessage.Direct.RECEIVE ? 4 : 3;
		}
		if (message.getType() == MqttMessage.Type.VOICE) {
			return message.direct == MqttMessage.Direct.RECEIVE ? 7 : 6;
		}
		if (message.getType() == MqttMessage.Type.VIDEO) {
			return message.direct == MqttMessage.Direct.RECEIVE ? 9 : 8;
		}
		if (message.getType() == MqttMessage.Type.FILE) {
			return message.direct == MqttMessage.Direct.RECEIVE ? 11 : 10;
		}
		return -1;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MqttMessage message = getMessage(position);
		ViewHolder holder;
		// A new row gets its layout and a holder. A recycled row reuses the holder saved in its
		// tag, and its view type keeps its layout matching the message.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.createRowView(message, position);
			if (message.getType() == MqttMessage.Type.IMAGE) { // 图片

				// A missing id only leaves a null field, but a view whose class differs from the
				// cast throws. The empty catch then leaves the remaining fields of that block
				// unset.
				try {
					holder.contentImage = (ImageView) convertView
							.findViewById(R.id.iv_sendPicture);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.lengthText = (TextView) convertView
							.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);

				} catch (Exception e) {
				}

			} else if (message.getType() == MqttMessage.Type.TXT) { // 文本消息
				try {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);

					// 自动应答消息独有的控件
					holder.titleText = (TextView) convertView
							.findViewById(R.id.tvTitle);
					holder.menuLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_layout);
				} catch (Exception e) {
				}
				// Call rows reuse the text holder and add the call icon as contentImage.
				if (message.getBooleanAttribute(
						"is_voice_call", false)
						|| message.getBooleanAttribute(
								"is_video_call", false)) {
					holder.contentImage = ((ImageView) convertView
							.findViewById(R.id.iv_call_icon));
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
				}
			} else if (message.getType() == MqttMessage.Type.ROBOT) { // 自动应答消息
				try {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
					// 自动应答消息独有的控件
					holder.titleText = (TextView) convertView
							.findViewById(R.id.tvTitle);
					holder.menuLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_layout);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (message.getType() == MqttMessage.Type.VOICE) {
				try {
					holder.contentView = (RelativeLayout) convertView
							.findViewById(R.id.bubble);
					holder.contentImage = (ImageView) convertView
							.findViewById(R.id.iv_voice);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.lengthText = (TextView) convertView
							.findViewById(R.id.tv_length);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);
					holder.unreadIcon = (ImageView) convertView
							.findViewById(R.id.iv_unread_voice);
					// 部分消息布局控件不存在
				} catch (Exception e) {
				}

			} else if (message.getType() == MqttMessage.Type.LOCATION) {
				try {
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_location);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);

				} catch (Exception e) {
				}
			} else if (message.getType() == MqttMessage.Type.VIDEO) {
				try {
					holder.contentImage = (ImageView) convertView
							.findViewById(R.id.chatting_content_iv);
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.sizeText = (TextView) convertView
							.findViewById(R.id.chatting_size_iv);
					holder.lengthText = (TextView) convertView
							.findViewById(R.id.chatting_length_iv);
					holder.chatStatusButton = (ImageView) convertView
							.findViewById(R.id.chatting_status_btn);
					holder.buttonContainer = (LinearLayout) convertView
							.findViewById(R.id.container_status_btn);
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);

				} catch (Exception e) {
				}
			} else if (message.getType() == MqttMessage.Type.FILE) { // 文件
				try {
					holder.avatar = (ImageView) convertView
							.findViewById(R.id.iv_userhead);
					holder.fileNameText = (TextView) convertView
							.findViewById(R.id.tv_file_name);
					holder.fileSizeText = (TextView) convertView
							.findViewById(R.id.tv_file_size);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.fileStateText = (TextView) convertView
							.findViewById(R.id.tv_file_state);
					holder.fileContainer = (LinearLayout) convertView
							.findViewById(R.id.ll_file_container);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.percentage);
				} catch (Exception e) {
				}
				try {
					holder.userIdText = (TextView) convertView
							.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}

			} else if (message.getType() == MqttMessage.Type.HINT) {
				try {
					holder.contentView = (TextView) convertView
							.findViewById(R.id.lanveria_kefu_hint_tips_val);
				} catch (Exception e) {
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// VIP sent bubbles get their own background. The catch guards rows whose contentView was
		// never assigned.
		if (serviceManager.isVip()) {
			try {
				if (message.getType() != MqttMessage.Type.IMAGE
						&& message.getType() != MqttMessage.Type.HINT) {
					if (message.direct == MqttMessage.Direct.SEND) {// vip标识
						holder.contentView
								.setBackgroundResource(R.drawable.lanveria_kefu_chatto_vip_bg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 判断是否显示用户头像
		if (message.getType() != MqttMessage.Type.HINT) {
			loadAvatar(message, holder.avatar);
		}

		switch (message.getType()) {
		case IMAGE: // 图片
			renderImageMessage(message, holder, position, convertView);
			break;
		case VOICE: // 语音
			renderVoiceMessage(message, holder, position, convertView);
			break;
		case HINT: // 提示语
			renderHintMessage(message, holder, position, convertView);
			break;
		case ROBOT: // 自动应答
			renderRobotMessage(message, holder, position);
			break;
		case TXT: // 文本消息 特殊消息暂时也作为文本消息处理
			renderTextMessage(message, holder, position);
			break;
		// File rows get their views cached but no data bound here.
		case FILE: // 文件处理
			break;
		default:
			break;
		}
		if (message.direct == MqttMessage.Direct.SEND
				&& message.getType() != MqttMessage.Type.HINT) {
		}
		// Every row layout must contain a timestamp view, because it is used without a null check.
		final TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);
		// The first row always shows its time. A later row hides it when
		// TimeFormatter.isWithinInterval says it is close to the previous message's time.
		if (position == 0) {
			timestamp.setText(TimeFormatter.format(hostActivity,
					new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			MqttMessage prevMessage = getMessage(position - 1);
			if (prevMessage != null
					&& TimeFormatter.isWithinInterval(message.getMsgTime(),
							prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(TimeFormatter.format(hostActivity,
						new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Eighteen types, matching the codes 0 to 17 from getItemViewType.
		return 18;
	}

	public String getSessionId() {
		return sessionId;
	}

	public MqttMessage getPendingMessage() {
		return pendingMessage;
	}

	public ViewHolder getVoiceHolder() {
		return voiceHolder;
	}

	public void cancelSendTimeout(MqttMessage message) {
		// Removing the task from the map and cancelling it stops SendTimeoutTask from running; a
		// message with no pending timeout is ignored.
		TimerTask sendTimeoutTask = sendTimeoutTasks.remove(message);
		if (sendTimeoutTask != null) {
			sendTimeoutTask.cancel();
		}		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The player is reset to idle so it can take a new data source. Returning false makes
		// MediaPlayer call its completion listener, if one is set.
		mediaPlayer.reset();
		return false;
	}
	
}
