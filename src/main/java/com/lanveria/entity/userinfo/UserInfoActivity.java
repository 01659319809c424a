/*
 * Shows the signed-in player's profile screen and its second tab. onCreate binds the views in
 * init, fills them from the shared MessageManager2 user record through showProfile, and attaches
 * one click handler and one touch effect to the tappable views. It then switches to the second tab
 * if the launching intent carries market=1. setMode moves between the profile tab (mode 1) and the
 * second tab (mode 2), where the PhotoUploader loads data through a ResultCallback. A new avatar
 * arrives in needSavePhoto, is stored on the user record and uploaded, and several controls are
 * shown or wired only when PHPCMDConstants.CURRENT_SID equals "79".
 */
package com.lanveria.entity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.ActionCallback;
import com.lanveria.common.ActivityResultHelper;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.Logger;
import com.lanveria.common.MoneyFormatter;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.ButtonGroupUtil;
import com.lanveria.common.utils.PhotoUtils;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.db.FriendDatabase;
import com.lanveria.entity.hall.SaveImageActivity;
import com.lanveria.login.LoginMethod;
import com.lanveria.message.MessageManager;
import com.lanveria.message.MessageManager2;
import com.lanveria.php.PhpJsonParser;
import com.lanveria.php.PhpResponse;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class UserInfoActivity extends LanveriaActivity {

	/**
	 * Built in init; onActivityResult hands every result to its resultHandler when one is set.
	 */
	ActivityResultHelper activityHelper;
	/**
	 * Picked in init from the login method; both stay null for any login method other than the
	 * three checked there.
	 */
	String defaultAvatarUrl;
	String defaultAvatarUrlAlt;

	TextView nickView;
	
	Button nickEditButton;
	
	Button logoutButton;

	Button saveButton;

	EditText nickEdit;

	private TextView coinsView;

	private TextView vipExpiryView;
	private ImageView vipIconView;

	private TextView moneyView;

	private TextView levelView;

	private TextView recordView;

	ImageView avatarView;

	ListView itemList;

	Button extraButton;

	public Button primaryTabButton;

	RelativeLayout loadingLayout;
	RelativeLayout contentLayout;

	ViewGroup nickEditGroup;

	ViewGroup sexGroup;
	
	ViewGroup cityGroup;

	ImageView maleView;

	ImageView femaleView;

	ImageView backView;
	
	ImageView sexView;
	
	/**
	 * Assigned in updateUserInfoViews, which showProfile runs from onCreate, so it is set before
	 * needSavePhoto can use it.
	 */
	MessageManager2 userInfo;
	
	boolean infoLoaded = true;
	
	/**
	 * Eleven rank strings filled in init; updateUserInfoViews reads entry rankId-1 for a rankId
	 * from 1 to 11.
	 */
	String[] rankNames = null;
	String sexId = "0";
	boolean pendingUpload = false;

	/**
	 * Last value given to setMode; only modeView (1) and modeEdit (2) have a branch there.
	 */
	private int mode;
	
	private final int modeView = 1;
	private final int modeEdit = 2;
	
	public PhotoUploader photoUploader;
	
	private RelativeLayout progressLayout;

	Button secondaryTabButton;
	
	private TextView rankView;
	private TextView cityView;

	/**
	 * The intent's "from" extra; the value "1" makes setListener click the primary tab once the
	 * listeners are attached.
	 */
	private String fromSource;
	
	private SaveImageActivity imageSaver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_layout);
		MobclickAgent.onEvent(this, "hall_personalInfo", "大厅-进入个人信息");
		photoUploader = new PhotoUploader(this);
		fromSource = getIntent().getStringExtra("from");
		// init must run first, because showProfile and setListener use the views it looks up.
		init();
		showProfile();
		setListener();
		// Runs last so that a market=1 launch replaces the profile tab that showProfile just set
		// up.
		handleMarketIntent(getIntent());
	}

	// Marks the response as failed (-2) when the user data is incomplete.
	private void handleUserResponse(PhpResponse response){
		// Walks ret, then aUser, then mvars; the user record is updated only when all three
		// objects exist, and any missing level sets status to -2 instead.
		JSONObject ret = PhpJsonParser.getJsonObject(response.data, "ret");
		if (ret != null) {
			JSONObject aUser = PhpJsonParser.getJsonObject(ret, "aUser");
			if (aUser != null) {
				JSONObject mvars = PhpJsonParser.getJsonObject(aUser, "mvars");
				if(mvars != null){
					MessageManager2.getInstance().updateUserInfo(aUser);
				} else {
					response.status = -2;
				}
			} else {
				response.status = -2;
			}
		} else {
			response.status = -2;
		}
	}


	/**
	 * Returns true for null or for text holding &, ?, a single quote or a double quote anywhere,
	 * so "a&b" is rejected and "ab" passes.
	 */
	final boolean hasInvalidChars(String str){
		if(str == null){
			return true;
		}

		if(str.contains("&")){
			return true;
		}

		if(str.contains("?")){
			return true;
		}

		if(str.contains("'")){
			return true;
		}

		if(str.contains("\"")){
			return true;
		}

		return false;
	}
	/**
	 * Reads the shared user record again and repaints the profile from it, putting the nickname
	 * back into display state with the edit group hidden.
	 */
	final void updateUserInfoViews() {
		userInfo = MessageManager2.getInstance();
		sexId = userInfo.getSexId();
		avatarView.setImageBitmap(userInfo.getAvatarBitmap());
		nickView.setText(userInfo.getMnick());
		nickEdit.setText(userInfo.getMnick());
		// Puts the cursor after the last character of the nickname.
		nickEdit.setSelection(userInfo.getMnick().length());

		nickView.setVisibility(View.VISIBLE);
		nickEditGroup.setVisibility(View.INVISIBLE);
		sexGroup.setVisibility(View.GONE);
		
		if (PHPCMDConstants.CURRENT_SID.equals("79")) {
			extraButton.setVisibility(View.VISIBLE);
		} else {
			extraButton.setVisibility(View.GONE);
		}
		sexView.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
	
		infoLoaded = true;
		coinsView.setText(userInfo.getCoins() + "");
		
		// Any sex id other than "1" shows the female icon and sets selectedSex to "0".
		if(userInfo.getSexId().equals("1")){
			sexView.setImageResource(R.drawable.male);
			maleView.setBackgroundResource(R.drawable.male);
			femaleView.setBackgroundResource(R.drawable.female);
			selectedSex = "1";
		}else{
			sexView.setImageResource(R.drawable.female);
			maleView.setBackgroundResource(R.drawable.male);
			femaleView.setBackgroundResource(R.drawable.female);
			selectedSex = "0";
		}
		moneyView.setText("$" + MoneyFormatter.formatMoney(userInfo.getMmoney()));
		// The level number is turned into its display name through the friend database before
		// "LV." is prefixed.
		FriendDatabase friendDatabase = new FriendDatabase();
		String levelString = friendDatabase.getLevelName(String.valueOf(userInfo.getLevel()));
		levelView.setText("LV."+levelString);
		// The win rate is wins over games times 100, cut to an int: 30 wins out of 40 games gives
		// 75.
		String record = String.format(getResources().getString(R.string.user_info_record), userInfo.getWinCount(), userInfo.getLoseCount(), 
				(int)(userInfo.getWinCount()*1.0/userInfo.getGameCount()*100));
		recordView.setText(record);
		
		int rankID = userInfo.getRankId();
		// The bound check keeps the index inside the eleven-entry rankNames array, so rankId 3
		// reads rankNames[2].
		if(rankID > 0 && rankID <=11) {
			String rankName = rankNames[rankID-1];
			MessageManager ms = MessageManager.getInstance();
			ms.refresh();
			// An empty rank name hides the rank view instead of showing blank text.
			if(rankName.length() < 1 ) {
				rankView.setVisibility(View.GONE);
			} else {
				rankView.setText(rankName);
			}
			
		} else {
			rankView.setVisibility(View.GONE);
		}
		
		// A null or whitespace-only city shows the "no city" string.
		if(userInfo.getCity()==null||userInfo.getCity().trim().equals("")){
			cityView.setText(LanveriaApp.getInstance().getString(R.string.user_info_city_none));
		} else{
			cityView.setText(userInfo.getCity());
		}
		
		if(userInfo.getMvip() <= 0){
			vipIconView.setVisibility(View.GONE);
			vipExpiryView.setVisibility(View.GONE);
		} else if(userInfo.getVipExpireTime() > 0L) {
			String fmtStr = "yyyy/MM/dd";
			SimpleDateFormat fmt = new SimpleDateFormat(fmtStr);
			// The expiry is kept in seconds, so it is multiplied by 1000 for Date: 86400 becomes
			// 86,400,000 ms.
			String expDate = fmt.format(new Date(userInfo.getVipExpireTime() * 1000L));
			setVipIcon(userInfo.getMvip());
			// The formatted date replaces each "#" in the expiry string resource.
			vipExpiryView.setText(getString(R.string.user_vip_expiry).replace("#", expDate));
			
		} else {
			vipIconView.setVisibility(View.GONE);
			vipExpiryView.setVisibility(View.GONE);
		}
		// Away from "79" the save and nickname-edit buttons are hidden even after the branches
		// above.
		if (!PHPCMDConstants.CURRENT_SID.equals("79")) {
			saveButton.setVisibility(View.GONE);
			nickEditButton.setVisibility(View.GONE);
			Logger.e(this, "UserInfoActivity getSexID:"+MessageManager2.getInstance().getSexId());
		}
		
	}

	String selectedSex = "";
	
	private void handleMarketIntent(Intent intent) {
		// An intent without the "market" extra reads as 0 and leaves the profile tab in place.
		if (intent.getIntExtra("market", 0) == 1) {
			setMode(2);
		}
	}
	private void init() {
		activityHelper = new ActivityResultHelper(this);
		// Entry i holds rank string i+1, which matches the rankId-1 lookup in updateUserInfoViews.
		rankNames = new String[] {getResources().getString(R.string.user_info_rank_1),getResources().getString(R.string.user_info_rank_2),
				getResources().getString(R.string.user_info_rank_3),getResources().getString(R.string.user_info_rank_4),getResources().getString(R.string.user_info_rank_5),
				getResources().getString(R.string.user_info_rank_6),getResources().getString(R.string.user_info_rank_7),getResources().getString(R.string.user_info_rank_8),
				getResources().getString(R.string.user_info_rank_9),getResources().getString(R.string.user_info_rank_10),getResources().getString(R.string.user_info_rank_11)};
		
		avatarView = (ImageView) this.findViewById(R.id.user_info_profile_avatar);
		nickView = (TextView) this.findViewById(R.id.user_info_profile_nick_name);
		nickEditButton = (Button) this.findViewById(R.id.user_info_profile_nick_edit_button);
		nickEdit = (EditText) this.findViewById(R.id.user_info_profile_nick_name_edit);
		nickEditGroup = (ViewGroup) this.findViewById(R.id.user_info_profile_nick_name_edit_layout);
		coinsView = (TextView) this.findViewById(R.id.user_info_profile_coins);
		moneyView = (TextView) this.findViewById(R.id.user_info_profile_money);
		levelView = (TextView) this.findViewById(R.id.user_info_profile_level);
		recordView = (TextView) this.findViewById(R.id.user_info_profile_record);
		rankView = (TextView) this.findViewById(R.id.user_info_profile_rank);
		cityView = (TextView) this.findViewById(R.id.user_info_profile_city);
		sexView = (ImageView)this.findViewById(R.id.user_info_profile_sex);
		saveButton = (Button) this.findViewById(R.id.user_save);
		backView = (ImageView) this.findViewById(R.id.user_info_back);
		
		loadingLayout = (RelativeLayout) this.findViewById(R.id.user_info_loading);
		itemList = (ListView) this.findViewById(R.id.item_list);
		itemList.setCacheColorHint(0);
		itemList.setFocusable(false);
		itemList.setItemsCanFocus(false);
		itemList.setDivider(null);
		secondaryTabButton = (Button) findViewById(R.id.secondary_tab_button);
		primaryTabButton = (Button) this.findViewById(R.id.primary_tab_button);
		contentLayout = (RelativeLayout) this.findViewById(R.id.user_info_content);
		progressLayout = (RelativeLayout) this.findViewById(R.id.userinfo_progress);
		logoutButton = (Button) this.findViewById(R.id.user_info_hall_btn);
		vipIconView = (ImageView)this.findViewById(R.id.user_info_vip_icon);
		vipExpiryView = (TextView) this.findViewById(R.id.user_info_vip_expiry);
		extraButton = (Button) findViewById(R.id.user_info_profile_extra_button);
		maleView = (ImageView)this.findViewById(R.id.user_info_nick_edit_male);
		sexGroup = (ViewGroup)this.findViewById(R.id.user_info_profile_sex_group);
		cityGroup = (ViewGroup)this.findViewById(R.id.user_info_profile_city_group);
		femaleView = (ImageView)this.findViewById(R.id.user_info_nick_edit_female);
		// Each of the three login methods has its own pair of default avatar URLs.
		if (LanveriaApp.getLoginMethod() == LoginMethod.FANTI) {
			defaultAvatarUrl = "http://avatars-one.example/cloudfront/images/0s.jpg";
			defaultAvatarUrlAlt = "http://avatars-one.example/cloudfront/images/1s.jpg";
		} else if(LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
			defaultAvatarUrl = "http://avatars-two.example/cloudfront/images/0b.jpg";
			defaultAvatarUrlAlt = "http://avatars-two.example/cloudfront/images/1b.jpg";
		} else if (LanveriaApp.getLoginMethod() == LoginMethod.FB_TL) {
			defaultAvatarUrl = "http://avatars-three.example/cloudfront/images/0s.jpg";
			defaultAvatarUrlAlt = "http://avatars-three.example/cloudfront/images/1s.jpg";
		}
	}

	private void showProfile() {
		// Shows the progress layout, selects the primary tab, hides the loading and content
		// layouts, then refills the fields.
		progressLayout.setVisibility(View.VISIBLE);
		// setMode(2) calls the same helper with the two buttons swapped.
		ButtonGroupUtil.selectButton(primaryTabButton, secondaryTabButton);
		hideLayouts();
		updateUserInfoViews();
	}

	final void hideLayouts(){
		// INVISIBLE keeps both layouts' space in the screen, unlike GONE.
		loadingLayout.setVisibility(View.INVISIBLE);
		contentLayout.setVisibility(View.INVISIBLE);
	}

	private void setListener() {
		// One handler and one touch effect are shared by all the wired views.
		ClickHandler clickHandler = new ClickHandler(this);
		ButtonTouchEffect buttonTouchEffect = new ButtonTouchEffect();
		
		saveButton.setOnClickListener(clickHandler);
		saveButton.setOnTouchListener(buttonTouchEffect);
		nickEditButton.setOnClickListener(clickHandler);
		nickEditButton.setOnTouchListener(buttonTouchEffect);
		// The avatar is tappable only when CURRENT_SID is "79".
		if (PHPCMDConstants.CURRENT_SID.equals("79")) {
			avatarView.setOnClickListener(clickHandler);
			avatarView.setOnTouchListener(buttonTouchEffect);
		}
		primaryTabButton.setOnClickListener(clickHandler);
		primaryTabButton.setOnTouchListener(buttonTouchEffect);
		secondaryTabButton.setOnClickListener(clickHandler);
		secondaryTabButton.setOnTouchListener(buttonTouchEffect);
		backView.setOnClickListener(clickHandler);
		backView.setOnTouchListener(buttonTouchEffect);
		extraButton.setOnClickListener(clickHandler);
		extraButton.setOnTouchListener(buttonTouchEffect);
		cityGroup.setOnClickListener(clickHandler);
		cityGroup.setOnTouchListener(buttonTouchEffect);
		sexGroup.setOnClickListener(clickHandler);
		sexGroup.setOnTouchListener(buttonTouchEffect);
		if(fromSource != null && fromSource.equals("1")) {
			// Fired after all listeners are attached, so the click reaches the click handler.
			primaryTabButton.performClick();
		}
	}

	public void showPhotoOptions(final Activity activity, final ActionCallback callback, boolean showgif) {
		// The cast throws ClassCastException if the activity passed in is not a LanveriaActivity.
		PhotoUtils.showPhotoPicker((LanveriaActivity) activity, callback);
	}
	
	
	
	/**
	 * Shows the badge for the given VIP level; unknown levels hide the badge.
	 * @param vipId
	 */
	public void setVipIcon(int vipId) {
		
		// Only levels 1, 2, 3, 5, 6 and 7 have a drawable here.
		switch(vipId) {
		case 1:
			vipIconView.setImageResource(R.drawable.vip1);
			break;
		case 2:
			vipIconView.setImageResource(R.drawable.vip2);
			break;
		case 3:
			vipIconView.setImageResource(R.drawable.vip3);
			break;
		case 5:
			vipIconView.setImageResource(R.drawable.vip5);
			break;
		
		case 6:
			vipIconView.setImageResource(R.drawable.vip6);
			break;
		case 7:
			vipIconView.setImageResource(R.drawable.vip7);
			break;
			default:
				vipIconView.setVisibility(View.GONE);
				break;
			
		}
	}
	
	@Override
	public void callStartActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Saves the mode and runs the branch for it; a value other than 1 or 2 is stored without
	 * changing the screen.
	 */
	public void setMode(int mode) {
		Logger.d(this, "-----isVisible--------------->" + mode);
		this.mode = mode;
		
		switch (mode) {
		case modeView:
			showProfile();
			if (PHPCMDConstants.CURRENT_SID.equals("79")) {
				extraButton.setVisibility(View.VISIBLE);
			}
			break;
		case modeEdit:
			// The second tab hides the progress layout that showProfile makes visible.
			progressLayout.setVisibility(View.INVISIBLE);
			if (PHPCMDConstants.CURRENT_SID.equals("79")) {
				extraButton.setVisibility(View.INVISIBLE);
			}
			ButtonGroupUtil.selectButton(secondaryTabButton, primaryTabButton);
			// The second tab's content comes from the PhotoUploader, and the ResultCallback
			// receives this activity.
			photoUploader.loadData(new ResultCallback(this), false);
			break;
		}
	}
	
	public boolean isActivityAlive() {
		// Returns false once the activity is finishing.
		if (this == null || isFinishing()) {
			return false;
		}
		return true;
	}
	
	@Override
	public void needSavePhoto(int what, Bitmap bitmap) {
		if (1 == what) {
			// A null or recycled bitmap is ignored, so the avatar and the user record stay
			// unchanged.
			if (bitmap != null && !bitmap.isRecycled()) {
				userInfo.setAvatarBitmap(bitmap);
				userInfo.saveAvatarBitmap(bitmap);
				// The avatar is shown and uploaded only when a stored image path can be found; the
				// bitmap is saved to the user record either way.
				String path = BitmapLoader.getImagePath("UserImage");
				if (path != null) {
					avatarView.setImageBitmap(bitmap);
					photoUploader.uploadPhoto(path);
				}
			}
		} else if (2 == what) {
			// Shows the storage-error string as a short message.
			LanveriaApp.getInstance().showInfoToastDefault(getString(R.string.SDError));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach the helper's handler only when one is set; otherwise they are dropped.
		if (activityHelper.resultHandler != null) {
			activityHelper.resultHandler.onActivityResult(requestCode, resultCode, data);
		}
	}

	
}
