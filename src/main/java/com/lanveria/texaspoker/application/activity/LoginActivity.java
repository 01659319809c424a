/*
 * Login screen that builds a LoginManager, starts helpers and an online counter, may check for an
 * update, and starts the current hook. When that hook is a LoginHook it begins login and
 * initialises every button in loginButtons. The position of each button in loginButtons is its
 * login-method index: saveLastLoginMethod stores the index under "last_login_method", and
 * autoLogin clicks the button at that index again. Other methods move on to the hall, register or
 * room screen and finish this one, or forward activity results and hook messages to the buttons
 * and the LoginHook.
 */
package com.lanveria.texaspoker.application.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.Button;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.hook.HookEvent;
import com.lanveria.texaspoker.application.hook.LoginHook;
import com.lanveria.texaspoker.application.module.counter.OnlineCounter;
import com.lanveria.texaspoker.application.module.login.LanveriaLoginButton;
import com.lanveria.texaspoker.application.module.login.LoginManager;
import com.lanveria.texaspoker.application.module.register.RegisterActivity;
import com.lanveria.texaspoker.application.utils.BankruptCalc;
import com.lanveria.texaspoker.application.utils.PhoneNumberUtils;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.common.ActivityHelper;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorHandler;
import com.lanveria.texaspoker.base.upload.EventLogger;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;

public class LoginActivity extends LanveriaActivity{
  public static final int REQUEST_CODE_NOT_SUPPORT = 101;
  public static final String LAST_LOGIN_METHOD_KEY = "last_login_method";//上次登录方式
  public static final String LONG_KICK_BY_SERVER_KEY = "long_kick_by_server";
  /**
   * Static, so the phone number init and report in onWindowFocusChanged run once per process, not
   * once per instance.
   */
  private static boolean firstFocus = true;
  public LoginManager loginManager;
  Intent mIntent;
  /**
   * Order matters: saved indexes refer to positions here, so reordering changes which button
   * autoLogin clicks.
   */
  public ArrayList<LanveriaLoginButton> loginButtons = new ArrayList<LanveriaLoginButton>();//所有的登录种类，
  public Handler handler = new LoginHandler(this);

  final void showUpdateDialog(String updateMessage, int force, final String url){
    // Turns the two-character sequence backslash-n into a line break for Html.fromHtml, e.g.
    // "A\nB" becomes "A<br/>B". The dialog cannot be cancelled, so the user must pick a button;
    // force is passed to the cancel handler.
    String content = updateMessage.replace("\\n", "<br/>");
    new AlertDialog.Builder(this).setTitle(R.string.update_title).setMessage(Html.fromHtml(content)).setPositiveButton(R.string.update_select, new LoginUpdateClickListener(this, url)).setNegativeButton(R.string.cancel, new LoginCancelClickListener(this, force)).setCancelable(false).create().show();
  }

  final void startHallActivity() {
    LanveriaApp.getApplication().getHookBridge().dispatch(new HookEvent(1, this));
    Intent intent = new Intent(this, HallActivity.class);
    intent.putExtra("is_login", true);
    startActivity(intent);
    // Finishing here keeps Back in the hall from returning to the login screen.
    finish();
  }

  final void startRegisterActivity() {
	  startActivity(new Intent(this, RegisterActivity.class));
	  finish();
  }

  final void checkLoginAsync() {
    AsyncDialogRunner.run(this, "", false, new LoginAsyncCallback(this));
  }

  public void autoLogin() {//使用上次的登录方式自动登录
    int autoIndex = ImageLoader.getInt(LAST_LOGIN_METHOD_KEY, -1);
    // The range check ignores the default -1 and stale indexes, e.g. a stored 3 with only two
    // buttons clicks nothing.
    if ((autoIndex >= 0) && (autoIndex < loginButtons.size())) {
      loginButtons.get(autoIndex).performClick();
    }
  }

  @Override
  public void back() {
    finish();
    finishAllActivitys();
  }

  //记录此登录方式
  public void saveLastLoginMethod(Button button) {
    for (int i = 0; i < loginButtons.size(); i++) {
      // Buttons are matched by reference; an unmatched button stores -1, which autoLogin then
      // ignores.
      if (button == loginButtons.get(i)) {
        ImageLoader.putInt(LAST_LOGIN_METHOD_KEY, i);
        return;
      }
    }
    ImageLoader.putInt(LAST_LOGIN_METHOD_KEY, -1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each button receives every result, so whichever one started an outside flow can pick up its
    // own request code.
    for (int i = 0; i < loginButtons.size(); i++)
      loginButtons.get(i).onActivityResult(requestCode, resultCode, data);
  }

  final void enterRoom() {//快速开始
    LanveriaApp.WAY_OF_INTO_ROOM = 0;
    // The start time is logged in whole seconds, next to an is_quick marker of 1 and the place
    // name.
    EventLogger.get(100005).record(100005, "start_time", Long.valueOf(System.currentTimeMillis() / 1000L), false, new int[0]);
    EventLogger.get(100005).record(100005, "is_quick", Integer.valueOf(1), false, new int[0]);
    EventLogger.get(100005).record(100005, "pname", "游戏场", false, new int[0]);
    PlayerData.getInstance().setInRoom(false);
    startActivity(new Intent(this, RoomActivity.class));
    finish();
  }

  final void onHookMessage(String message) {
    // Messages are dropped unless the current hook is a LoginHook.
    if ((this.currentHook != null) && ((this.currentHook instanceof LoginHook)))
      ((LoginHook)this.currentHook).handleMessage(message);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int long_kick_by_server_value = getIntent().getIntExtra(LONG_KICK_BY_SERVER_KEY, 0);
    loginManager = new LoginManager(this, long_kick_by_server_value);
    new ActivityHelper().attach(this);
    BankruptCalc.check(this);
    new OnlineCounter(this).start();
    //程序升级
    if (!"com.lanveria.intent.action.LOGOUT".equals(getIntent().getAction()) && LanveriaApp.checkUpdata != -2) {
      // Reached only when the screen was not opened with the logout action and checkUpdata is not
      // -2.
      loginManager.checkUpdate(new LoginUpdateCallback(this));
    }
    mIntent = getIntent();
    if (mIntent != null) {
		String actId = mIntent.getStringExtra("actid");
		String appId = mIntent.getStringExtra("appid");
		String toAppId = mIntent.getStringExtra("toappid");
		
		// The async action runs only when all three extras are present and non-empty.
		if ((actId != null) && (appId != null) && (toAppId != null) && (!actId.equals("")) && (!appId.equals("")) && (!toAppId.equals(""))) {
			AsyncDialogRunner.run(this, null, false, new LoginActionRunnable(this, actId, appId, toAppId));
		}
    }
    
    if (ForcePushActivity.forcePushShowing) {
      StatReporter.flush();
      LanveriaApp.getApplication().taskUploader.uploadAll();
    }
    // Clearing the shared error state lets HTTP errors be shown again after returning to login.
    HttpErrorHandler.shown = false;
    HttpErrorHandler.getInstance().reset();
    if (this.currentHook != null){
    	this.currentHook.start();
   		if ((this.currentHook instanceof LoginHook)){
    		((LoginHook)this.currentHook).startLogin();
    		// Buttons are initialised only after startLogin, and only for a LoginHook.
    		for (int i =0; i< this.loginButtons.size(); i++)
    			this.loginButtons.get(i).init(this);
      }
    }

    // Auto-login runs last, after the buttons were initialised above, and only when "reautoLogin"
    // is true.
    if (getIntent().getBooleanExtra("reautoLogin", false)){
    	autoLogin();
    }
  }

  @Override
  public Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch(id) {
    // Id 101 builds a dialog offering only a quit button; other ids fall through to the default
    // handling.
    case REQUEST_CODE_NOT_SUPPORT:
      dialog = new AlertDialog.Builder(this).setMessage(getText(R.string.not_support)).setPositiveButton(R.string.quit_game, new QuitGameClickListener(this)).create();
      break;
      default:
    	  dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (firstFocus){
      firstFocus = false;
      PhoneNumberUtils.init();
      PhoneNumberUtils.report();
    }
  }

  public void postLoginState(boolean loggedIn)
  {
    // The flag is wrapped in a LoginPostRunnable and handed to the inherited post method.
    post(new LoginPostRunnable(this, loggedIn));
  }
}
