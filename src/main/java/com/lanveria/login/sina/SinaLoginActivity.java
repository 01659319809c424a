/*
 * Runs the login screen: it works out the distribution channel, builds and wires the UI, then asks
 * LoginManager to log in straight away. onCreate has a required order: the channel is resolved
 * before it is saved, the layout is set before any view is looked up, and the broadcast receiver
 * is registered here and unregistered in onDestroy. The static channelId and appkey are shared
 * with the rest of the process. Listener, handler and receiver helpers get this activity and call
 * back into it through goToHall, showNotice, showErrorDialog, setVisibility and startWeiboAuth.
 */
package com.lanveria.login.sina;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.ForcePushActivity;
import com.lanveria.common.Logger;
import com.lanveria.common.PressTouchListener;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.utils.AppVersionUtils;
import com.lanveria.common.utils.BackgroundHelper;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.ForcePushConfigCallback;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.common.view.TouchBinder;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.entity.billboard.RankManager;
import com.lanveria.entity.counter.LaunchCounter;
import com.lanveria.entity.gift.GiftCache;
import com.lanveria.entity.hall.HallActivity;
import com.solratro.TrafficAlertPopup;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaLoginActivity extends LanveriaActivity {
	/**
	 * Default channel ID; loadChannel overwrites it only when the resolved channel string contains
	 * "-". Because it is static, every class in the process sees the same value.
	 */
	public static int channelId = 10000; // 渠道ID
    /**
     * Second part of the channel string; stays "init" when channel resolution fails.
     */
    public static String appkey = "init"; // 渠道子包标志

    public static int loginTypeCode = 7; // 登录类型

	public static String mAppid = "YOUR_APP_ID";

	public final int loginRequestCode = 102;
	public static QQAuth mQQAuth;
	Tencent tencent;

	// 对loginManager的引用
	LoginManager loginManager;

	Button loginButton;
	Button registerButton;
	Button switchButton;
	private Button oneKeyButton;
	private Button changeAccountButton;
	// 关闭按钮
	ImageView closeImage;
	ImageView backImage;
	TextView linkText;
	private TextView versionText;

	/**
	 * Set back to true at the start of showNotice, even when the notice JSON then fails to parse.
	 */
	public boolean noticeReady = true;
	private TextView titleText;
	private TextView contentText;
	private RelativeLayout contentLayout;

	private BackgroundHelper backgroundHelper = new BackgroundHelper();
	/**
	 * Static, so it outlives recreation of the activity; the force-push check in
	 * onWindowFocusChanged runs once per process, not once per activity instance.
	 */
	private static boolean firstFocus = true;
	
	public static String scope = "get_simple_userinfo,get_user_profile,add_share,add_topic,list_album,get_app_friends,get_user_info,upload_pic,add_album,get_fanslist";
	Weibo weibo = null;
	SsoHandler ssoHandler;
	Intent intent;
	// 是否开启自动登录
	public boolean autoLoginEnabled = true;

    public static final int ALERT_DIALOG_ID = 101;

    private String tag = "";
	// 微博ID
	public String weiboUserId;
	// token
	public String mAccessToken;
	public String weiboNickname;
	public String weiboAvatarUrl;
	// 防抖动标志
	boolean clickLocked = false;
	private String pendingChannel = "";

	/**
	 * 添加事件处理器
	 */
	private void addEvent() {
		ButtonTouchEffect btnEffect = new ButtonTouchEffect();
		// One listener instance is shared by every clickable view wired in this method.
		ClickListener uiClickListener = new ClickListener(
				SinaLoginActivity.this);
		PressTouchListener btnListener = new PressTouchListener();
		// TouchBinder.bind groups the button with its companion layout, and the press listener is
		// installed on the result, so touch feedback covers the whole group.
		TouchBinder
				.bind(loginButton,
						findViewById(R.id.btn_login_shadow_ll))
				.setOnTouchListener(btnListener);
		loginButton.setOnClickListener(uiClickListener);
		linkText.setOnClickListener(uiClickListener);
		TouchBinder.bind(
						linkText, findViewById(R.id.fastReg_ll),
						findViewById(R.id.login_fastReg_tv))
				.setOnTouchListener(btnListener);
		registerButton.setOnClickListener(uiClickListener);
		TouchBinder.bind(
						registerButton, findViewById(R.id.reg_ll))
				.setOnTouchListener(btnListener);
		switchButton.setOnClickListener(uiClickListener);
		TouchBinder.bind(
						switchButton,
						findViewById(R.id.modifyPassword_ll))
				.setOnTouchListener(btnListener);

		// closeImage gets its own effect instance, while backImage reuses btnEffect.
		closeImage.setOnTouchListener(new ButtonTouchEffect());
		closeImage.setOnClickListener(uiClickListener);
		backImage.setOnClickListener(uiClickListener);
		backImage.setOnTouchListener(btnEffect);
	}

    /**
     * 加载子渠道配置
     */
    private void loadChannel(Context context) {
        try {
            // Mode 0 is MODE_PRIVATE. saveChannel uses the same file and key, so a value stored
            // there takes priority over metadata and assets on later launches.
            SharedPreferences sp = getSharedPreferences("SinaLogin", 0);
            String channel = sp.getString("CHANNEL", "");

            // Manifest metadata and the asset file are consulted only when nothing has been stored
            // yet.
            if ("".equals(channel)) {
                Object metaChannel = context
                        .getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA).metaData
                        .get("CHANNEL");

                // 元数据中没有有效渠道时从assets读取
                if (metaChannel == null || metaChannel.toString().equals("1-init")) {
                    channel = readChannelConfig(context);
                } else {
                    channel = metaChannel.toString();
                }
            }

            // Example: "25-abc" gives channelId 25 and appkey "abc". For "3-x-y", appkey becomes
            // "x" and the rest is dropped. A non-numeric first part throws before either field is
            // assigned.
            if (channel != null && channel.contains("-")) {
                String[] arr = channel.split("-");
                channelId = Integer.valueOf(arr[0]);
                appkey = arr[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole text of the channel_config.txt asset; the caller expects the same "id-key"
     * form as the metadata.
     */
    public static String readChannelConfig(Context context) {
        AssetManager amanager = context.getAssets();
        InputStream is = null;
        try {
            is = amanager.open("channel_config.txt");
        } catch (IOException e) {
            Logger.e("tag", e.getMessage());
        }
        String result = readStreamToString(is);
        return result;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the Weibo SSO handler once startWeiboAuth has created it; otherwise
		// only the superclass sees them.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * The guard keeps the dialog off a finishing window. The dialog can't be cancelled, so the
	 * user must choose: confirm acts on gvip and cancel acts on currentUid.
	 */
	final void showErrorDialog(String msg, int currentUid, String gvip) {
		if (!isFinishing()) {
			StatUploader.report(10098, false);
			// 这里应该显示msg内容.
			new AlertDialog.Builder(SinaLoginActivity.this)
					.setTitle(R.string.errrorbound)
					.setMessage(msg)
					.setPositiveButton(R.string.surebound,
							new ConfirmClickListener(SinaLoginActivity.this,
									gvip))
					.setNegativeButton(R.string.cancel,
							new CancelClickListener(SinaLoginActivity.this,
									currentUid)).setCancelable(false).create()
					.show();
		}
	}

	/**
	 * Expects JSON with title, content and time. A missing key throws JSONException, which is only
	 * printed, so the notice view stays hidden.
	 */
	final void showNotice(String data) {
		noticeReady = true;
		try {
			JSONObject json = new JSONObject(data);
			titleText.setText(json.getString("title"));
			contentText.setText("　　" + json.getString("content") + "\n　　----"
					+ json.getString("time"));
			contentText.setAutoLinkMask(Linkify.WEB_URLS);
			contentText
					.setMovementMethod(LinkMovementMethod.getInstance());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
			// 分辨率较水平的低分辨率机器需要对文字内容作偏移量处理,以适应手机屏幕大小
			if (AppVersionUtils.getScreenWidth() < 800) {
				params.setMargins(0, DimenUtil
                                .dp2px(-25), 0, 0);
			} else {
				params.setMargins(0, DimenUtil
                                .dp2px(-55), 0, 0);
			}
			contentLayout.setLayoutParams(params);
			findViewById(R.id.noticeView)
					.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void goToHall(int addValue) {

		// Only these three SIDs report a stat event; any other SID goes to the hall without one.
		if (PHPCMDConstants.CURRENT_SID.equals("79")) {
			StatUploader.report(10009, false);
		} else if (PHPCMDConstants.CURRENT_SID.equals("117")) {
			StatUploader.report(10010, false);
		} else if (PHPCMDConstants.CURRENT_SID.equals("93")) {
			StatUploader.report(10011, false);
		}

		// 清空礼物缓存 
		GiftCache.update(null);

		// finish() after startActivity takes the login screen off the back stack, so Back from the
		// hall does not return here.
		Intent i = new Intent(this, HallActivity.class);
		i.putExtra("addtype", addValue);
		i.putExtra("is_login", true);
		startActivity(i);
		finish();
	}

	/**
	 * Copies the stream in 1024-byte chunks and decodes it with the platform default charset. An
	 * IOException is swallowed and the bytes read so far are returned. The stream is closed only
	 * when reading completes.
	 */
	public static String readStreamToString(InputStream in) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int i = 0;
			while ((i = in.read(buffer)) != -1) {
				bo.write(buffer, 0, i);
			}
			bo.close();
			in.close();
		} catch (IOException e) {
		}
		return bo.toString();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		loginButton = (Button) this
				.findViewById(R.id.login_loginBtn);
		linkText = (TextView) this
				.findViewById(R.id.login_deep_tv);
		switchButton = (Button) this
				.findViewById(R.id.login_changeAccountBtn);
		registerButton = (Button) this
				.findViewById(R.id.login_regBtn);
		closeImage = (ImageView) this
				.findViewById(R.id.topBar_close_iv);
		backImage = (ImageView) this
				.findViewById(R.id.click_back_iv);
		titleText = (TextView) this
				.findViewById(R.id.notice_title_tv);
		contentText = (TextView) this
				.findViewById(R.id.notice_content_tv);
		oneKeyButton = (Button) findViewById(R.id.notice_onekey_btn);
		changeAccountButton = (Button) findViewById(R.id.notice_changeAccount_btn);
		contentLayout = (RelativeLayout) findViewById(R.id.content_rl);

		versionText = (TextView) findViewById(R.id.version_text);
		// Example: a version name of 1.2.3 is shown as "V1.2.3".
		String versionName = "V" + AppVersionUtils.getVersionName();
		versionText.setText(versionName);

        changeAccountButton.setOnTouchListener(new ButtonTouchEffect());
        // The notice-dialog buttons are wired here, not in addEvent, each with its own listener
        // class.
        changeAccountButton.setOnClickListener(new com.lanveria.login.sina.ChangeAccountClickListener(this));

        oneKeyButton.setOnTouchListener(new ButtonTouchEffect());
        oneKeyButton.setOnClickListener(new com.lanveria.login.sina.OneKeyClickListener(this));

	}

    private void enableBillboard() {
        // The flag is set before RankManager.init, so initialisation already sees the billboard as
        // enabled.
        PreferenceUtils.billboardEnabled = true;
        RankManager.init();
    }

    /**
	 * 保存子渠道ID至SharedPreference,以备后用
	 */
	private void saveChannel() {
		// Writes only when nothing is stored, so the first resolved channel sticks. Because
		// loadChannel runs first, the saved value is the resolved one, or "10000-init" if
		// resolution failed.
		SharedPreferences sp = getSharedPreferences("SinaLogin", 0);
		String old = sp.getString("CHANNEL", "");
		if (!"".equals(old))
			return;
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("CHANNEL", channelId + "-" + appkey);
		// commit writes synchronously, so the value is on disk before onCreate continues.
		edit.commit();
	}
	public boolean authInProgress = false;
	public String authCode = null;
	public void requestLogin() {
		DialogUtil.show(null, null, false, new UserInfoCallback(this));
	}

	/**
	 * Finds the package's first launcher activity by a linear scan. If none is found, no broadcast
	 * is sent. The shortcut opens that activity with NEW_TASK and RESET_TASK_IF_NEEDED, and
	 * "duplicate" is false.
	 */
	public void createShortcut(Context context, String packageName) {
        int iconRes = 0;
        String name = "unknown";
        String className = null;
        //icon
        Context resContext = null;

        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> rInfos = pm.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < rInfos.size(); i++) {
            ResolveInfo rInfo = rInfos.get(i);
            if (rInfo.activityInfo.packageName.equals(packageName)) {
                name = rInfo.loadLabel(pm).toString();
                className = rInfo.activityInfo.name;
                iconRes = rInfo.activityInfo.applicationInfo.icon;
                break;
            }
        }
        if (className != null) {
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            intent.putExtra("duplicate", false);

            ComponentName comp = new ComponentName(packageName, className);

            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.setComponent(comp);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

            // The icon resource ID belongs to the target package, so it is resolved through that
            // package's context. If that context can't be created, the shortcut is sent without an
            // icon.
            if (context.getPackageName().equals(packageName))
                resContext = context;
            else {
                try {
                    resContext = context.createPackageContext(packageName,
                            Context.CONTEXT_IGNORE_SECURITY
                                    | Context.CONTEXT_INCLUDE_CODE);
                } catch (PackageManager.NameNotFoundException e) {
                    resContext = null;
                    e.printStackTrace();
                }
            }
            if (null != resContext) {
                Intent.ShortcutIconResource iconR = Intent.ShortcutIconResource
                        .fromContext(resContext, iconRes);
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconR);
            }
            context.sendBroadcast(intent);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 读取渠道信息
		loadChannel(this);
		saveChannel();
		LanveriaApp.getInstance().recordTopActivity(this);
		LanveriaApp.getInstance().logEvent(this, "onCreate");
		LanveriaApp.getInstance().registerReference(this);
        new LaunchCounter(this).record();
        // The layout must be set before setBackground, initViews and addEvent, because they all
        // look up views from it.
        setContentView(R.layout.sina_login);
		enableBillboard();
		// Backgrounds set through backgroundHelper are released for the same two views in
		// onDestroy.
		backgroundHelper.setBackground(findViewById(R.id.root), 2130838294);
		backgroundHelper.setBackground(findViewById(R.id.noticeView_head_ll),
				2130838299);
		// 设置音量键调整的是游戏音乐的音量大小
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 初始化loginManager
		loginManager = new LoginManager(this);
		initViews();
		addEvent();
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter("lanveria.com.weixin.login"));
		PHPCMDConstants.changeLoginType(1);
        loginManager.init(this, null);
		// The deep-link dialog appears only when actid, appid and toappid are all present and
		// non-empty.
		intent = getIntent();
		if (intent != null) {
			String uri = intent.getStringExtra("actid");
			String current = intent.getStringExtra("appid");
			String redirect = intent.getStringExtra("toappid");
			if (uri != null && current != null && redirect != null) {
				if (!uri.equals("") && !current.equals("")
						&& !redirect.equals("")) {
                    DialogUtil.show(this, null, false, new DeepLinkCallback(this, uri, current, redirect));
                }
			}
		}
		// Runs after loginManager.init, so the login attempt uses an initialised manager.
		checkAutoLogin();
		StatUploader.report(10004, false);
		loginManager.refresh();
        // Uploads pending stats when ForcePushActivity reports that it is showing.
        if (ForcePushActivity.isShowing) {
            StatUploader.upload();
            LanveriaApp.getInstance().uploader.send();
        }
	}

	final void checkAutoLogin() {
		// Launching with the logout action skips automatic login, so a user who just logged out is
		// not signed back in.
		if (!"com.lanveria.intent.action.LOGOUT".equals(getIntent().getAction())) {
			// 进入后立即登录
			loginManager.login(this, null);
		}
	}

	/**
	 * Field initialisers run before onCreate; both the receiver and the handler keep a reference
	 * to this activity.
	 */
	public BroadcastReceiver receiver = new LoginReceiver(SinaLoginActivity.this);

	public Handler handler = new LoginHandler(SinaLoginActivity.this);

	final void showTrafficAlert() {
		// need_traffic_alert defaults to true. When it is false, the popup is skipped and message
		// 6 goes straight to the handler.
		if (PreferenceUtils.getBoolean("need_traffic_alert", true)) {
			TrafficAlertPopup ta = new TrafficAlertPopup(
					SinaLoginActivity.this);
			ta.setCallback(new com.lanveria.login.sina.TrafficAlertCallback(SinaLoginActivity.this,
					ta));
			ta.show(Gravity.CENTER, 0, 0, true);
		} else {
			handler.sendEmptyMessage(6);
		}
	}

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;
        // Only ALERT_DIALOG_ID is built here; the default branch sends every other ID to the
        // superclass, even though it is listed first.
        switch (id) {
            default:
                dialog = super.onCreateDialog(id);
                break;
            case ALERT_DIALOG_ID:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(getText(R.string.login_validate_prompt))
                        .setPositiveButton(R.string.login_mobile_btn_recheck,
                                new RetryClickListener(
                                        SinaLoginActivity.this))
                        .create();
                break;

        }

        return dialog;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; the exception is ignored so
		// the background release below still runs.
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception ex) {
		}
		backgroundHelper.release(findViewById(R.id.root));
		backgroundHelper.release(findViewById(R.id.noticeView_head_ll));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-enables the buttons and clears clickLocked every time the screen comes back.
		setVisibility(View.VISIBLE);
		super.onResume();
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, but the preference is set to false before the shortcut is
        // created, so the shortcut is requested at most once while that flag stays false.
        createShortcutIfNeeded();

        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            firstFocus = false;
            ForcePushConfigCallback.init();
            ForcePushConfigCallback.check();
        }
    }

    private void createShortcutIfNeeded() {
        if (PreferenceUtils.getBoolean(PreferenceUtils.KEY_SHORTCUT, true)) {
            PreferenceUtils.putBoolean(PreferenceUtils.KEY_SHORTCUT, false);
            createShortcut(this, LanveriaApp.getInstance().getPackageName());
        }
    }

	/**
	 * Three views are always made visible whatever the argument. The argument only decides
	 * clickability: GONE disables clicks on four views, any other value enables them, and VISIBLE
	 * also clears clickLocked. registerButton's visibility is never changed here.
	 */
	final void setVisibility(int visibility) {
		loginButton.setVisibility(View.VISIBLE);
		linkText.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.VISIBLE);
		loginButton.setClickable(visibility != View.GONE);
		linkText.setClickable(visibility != View.GONE);
		registerButton.setClickable(visibility != View.GONE);
		switchButton.setClickable(visibility != View.GONE);
		if (visibility == View.VISIBLE) {
			clickLocked = false;
		}
	}

	// 退出
	@Override
	public void back() {
		this.finish();
		// The app-wide reset runs after finish(), so the activity is already leaving when the
		// shared state is cleared.
		LanveriaApp.getInstance().reset();
	}

	final void startWeiboAuth() {
		// A new SsoHandler is made on each call; its result comes back through onActivityResult,
		// which forwards it to this handler.
		ssoHandler = new SsoHandler(SinaLoginActivity.this,weibo);
		ssoHandler.authorize(new ProgressCancelListener(
				SinaLoginActivity.this));
	}

}
