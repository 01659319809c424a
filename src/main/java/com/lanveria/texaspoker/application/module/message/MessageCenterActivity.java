/*
 * Message center screen with a user-message tab and a system-message tab. onCreate logs analytics
 * events, routes volume keys to the music stream and creates a MessageLoader. It then finds the
 * views and binds one shared MessageClickListener to both tabs and the close button. Finally it
 * opens the system list when UserInfo reports unread system messages, and the user list otherwise.
 */
package com.lanveria.texaspoker.application.module.message;

import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**消息中心
 */
public class MessageCenterActivity extends LanveriaActivity {
	Button msgUserButton = null;
	Button systemMsgButton = null;
	ListView messageList = null;
	ImageView closeButton = null;
	MessageLoader messageLoader = null;
	List messages = null;
	String []noMessageText = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message);
		MobclickAgent.onEvent(this, "hall_messages", "大厅-进入消息中心");
		MobclickAgent.onEvent(this, "btn_message_user", "个人动态");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		messageLoader = new MessageLoader(this);
		// initUI must run before bindEvents and the highlight calls below, because they use the
		// buttons it finds.
		initUI();
		bindEvents();
		if (UserInfo.getInstance().getNewSystemMessageCount() > 0) {
			// The two buttons go to highlight in the opposite order from the else branch, and each
			// branch pairs that call with its own loader method and callback.
			AnimUtils.highlight(msgUserButton, systemMsgButton);
			Logger.d("DEBUG", "系统消息");
			messageLoader.loadSystemMessages(new CloseClickListener(this));
		} else {
			AnimUtils.highlight(systemMsgButton, msgUserButton);
			messageLoader.loadUserMessages(new RecordAdapter(this));
		}
	}

	private void initUI() {
	
		// One-element array holding the no_message string.
		noMessageText = new String []{getString(R.string.no_message)};
		msgUserButton = (Button) findViewById(R.id.msg_user);
		systemMsgButton = (Button) findViewById(R.id.messages_system);
		messageList = (ListView) findViewById(R.id.message_list);
		closeButton = (ImageView)findViewById(R.id.close);
	}
	private void bindEvents() {
		MessageClickListener listener = new MessageClickListener(this);
		msgUserButton.setOnClickListener(listener);
		systemMsgButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
        closeButton.setOnTouchListener(TouchFeedback.getPressListener());
	}
}
