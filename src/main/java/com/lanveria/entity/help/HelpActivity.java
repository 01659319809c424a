/*
 * Shows the help menu screen. onCreate sets the help layout, logs an analytics event, routes the
 * volume keys to the music stream, then looks up views and attaches listeners. Every arrow image
 * and row layout shares one HelpClickListener and one ButtonTouchEffect, so the listener has to
 * tell taps apart by the view it receives. setSupportEmail fills a given text view with a contact
 * text chosen from the current login method.
 */
package com.lanveria.entity.help;

import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.message.MessageManager2;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends LanveriaActivity {

	/**
	 * Created once in addEvent and shared by every clickable view on this screen.
	 */
	private HelpClickListener clickListener;

	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	ImageView imageView5;
	ImageView imageView6;
	ImageView imageView7;
	RelativeLayout layout1;
	RelativeLayout layout2;
	RelativeLayout layout3;
	RelativeLayout layout4;
	RelativeLayout layout5;
	RelativeLayout layout6;
	private Button helpButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		// The event id and its label go to the Umeng analytics agent each time the screen is
		// created.
		MobclickAgent.onEvent(this, "hall_help", "大厅-进入帮助");

		// 设置当按音量控制键时控制的声音类型
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// initViews must run before addEvent, since addEvent dereferences the fields that
		// initViews assigns.
		initViews();
		addEvent();

		 
	}

	private void addEvent() {
		clickListener = new HelpClickListener(this);

		// One touch-effect instance serves all thirteen views below.
		ButtonTouchEffect buttonTouchEffect = new ButtonTouchEffect();
		imageView1.setOnClickListener(clickListener);
		imageView1.setOnTouchListener(buttonTouchEffect);
		imageView2.setOnClickListener(clickListener);
		imageView2.setOnTouchListener(buttonTouchEffect);
		imageView3.setOnClickListener(clickListener);
		imageView3.setOnTouchListener(buttonTouchEffect);
		imageView4.setOnClickListener(clickListener);
		imageView4.setOnTouchListener(buttonTouchEffect);
		imageView5.setOnClickListener(clickListener);
		imageView5.setOnTouchListener(buttonTouchEffect);
		imageView6.setOnClickListener(clickListener);
		imageView6.setOnTouchListener(buttonTouchEffect);
		imageView7.setOnClickListener(clickListener);
		imageView7.setOnTouchListener(buttonTouchEffect);
		layout1.setOnTouchListener(buttonTouchEffect);
		layout1.setOnClickListener(clickListener);
		layout2.setOnTouchListener(buttonTouchEffect);
		layout3.setOnTouchListener(buttonTouchEffect);
		layout4.setOnTouchListener(buttonTouchEffect);
		layout5.setOnTouchListener(buttonTouchEffect);
		layout6.setOnTouchListener(buttonTouchEffect);

		layout2.setOnClickListener(clickListener);
		layout3.setOnClickListener(clickListener);
		layout4.setOnClickListener(clickListener);
		layout5.setOnClickListener(clickListener);
		layout6.setOnClickListener(clickListener);

	}

	/**
	 * 按登录渠道设置客服邮箱地址
	 */
	private void setSupportEmail(TextView bodyTextView) {
		// The prefix string resource is followed by one address picked by login method; any method
		// without its own case falls to the default branch.
		String email = getString(R.string.help_support_email_prefix);
		switch (LanveriaApp.getLoginMethod()) {
		case QQ:
			email += "cms@service.example";
			break;
		case FB_TL:
			email += "android.tl@service.example";
			break;
		case FB_EN:
			email += "android.en@service.example";
			break;
		case FB_SP:
			email += "android.es@service.example";
			break;
		case FB_PT:
			email += "android.pt@service.example";
			break;
		case FB_IT:
			email += "android.it@service.example";
			break;
		case FB_FR:
			email += "android.fr@service.example";
			break;
		case FB_TR:
			email += "android.tr@service.example";
			break;
		case FB_AR:
			email += "android.ar@service.example";
			break;
		case FB_ID:
			email += "android.id@service.example";
			break;
		case FB_RU:
			email += "android.ru@service.example";
			break;
		case FB_DE:
			email += "mobile.de@service.example";
			break;
		case FB_VN:
			email += "android.vn@service.example";
			break;
		// SINA also appends a blank line, a phone label and the value returned by getServicePhone,
		// which the phone-number auto-link below can pick up.
		case SINA:
			email += "kefu@service.example" + "\n\n"
							+ "客服电话："
							+ MessageManager2.getInstance().getServicePhone();
			break;
		case FANTI:
			email += "cs@service.example";
			break;
		default:
			email += "cms@service.example";
			break;
		}

		// The auto-link mask is set before setText because Android applies linking when text is
		// set, so the address and any phone number become tappable links.
		bodyTextView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES
				| Linkify.PHONE_NUMBERS);
		bodyTextView.setLinkTextColor(Color.WHITE);

		bodyTextView.setText(email);
	}

	private void initViews() {
		layout1 = (RelativeLayout) findViewById(R.id.layout_help1);
		layout2 = (RelativeLayout) findViewById(R.id.layout_help2);
		layout3 = (RelativeLayout) findViewById(R.id.layout_help3);
		layout4 = (RelativeLayout) findViewById(R.id.layout_help4);
		layout5 = (RelativeLayout) findViewById(R.id.layout_help5);
		layout6 = (RelativeLayout) findViewById(R.id.layout_help6);
		
		// With a uid of 0 the sixth row is hidden, so its click listener never receives a tap.
		if(MessageManager2.getInstance().getUid() == 0)
			layout6.setVisibility(View.GONE);

		imageView1 = (ImageView) findViewById(R.id.arrow_help1);
		imageView2 = (ImageView) findViewById(R.id.arrow_help2);
		imageView3 = (ImageView) findViewById(R.id.arrow_help3);
		imageView4 = (ImageView) findViewById(R.id.arrow_help4);
		imageView5 = (ImageView) findViewById(R.id.arrow_help5);
		imageView6 = (ImageView) findViewById(R.id.arrow_help6);	
		// imageView7 is bound to the arrow_help0 id rather than a seventh id.
		imageView7 = (ImageView) findViewById(R.id.arrow_help0);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
