package com.lanveria.customer.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanveria.customer.service.R;

import com.lanveria.customer.service.utils.ResourceHelper;

/**
 * The chat of a player who isn't a VIP: the VIP chat's screen, whose list, input and menu bar go
 * by the normal chat's helpers.
 */
public class NormalChatActivity extends VipChatActivity {

	View bottomLine1;
	View bottomLine2;
	View menuButton1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.lanveria_kefu_top_title_name)).setText(R.string.lanveria_kefu_chat_normal_title);
		ResourceHelper ids = ResourceHelper.getInstance(this);
		bottomLine1 = findViewById(ids.getId("appkefu_inputbar_plus_bottomline"));
		bottomLine2 = findViewById(ids.getId("appkefu_inputbar_plus_bottomline2"));
		menuButton1 = findViewById(ids.getId("appkefu_menubar_menubtn_1"));
		listView.setOnRefreshListener(new NormalChatRefreshListener(this));
		listView.setOnTouchListener(new NormalChatTouchListener(this));
		inputEditText.addTextChangedListener(new NormalChatInputWatcher(this));
	}
}
