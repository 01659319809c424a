/*
 * Base activity that forwards its lifecycle callbacks, activity results, back presses and most
 * handled broadcasts to up to two ActivityHook objects, base hook first. The base hook is looked
 * up in Route for LanveriaActivity itself, and the current hook for the concrete subclass. It
 * keeps a registry of popup windows keyed by integer id: the openPopupWindow overloads add to it,
 * and removePopupId and removePopupWindow take entries out. onPause closes most shown popups into
 * a reopen map, which onResume shows again. A second map tracks SimilarGifView overlays by id.
 * Other methods handle push broadcasts, background music, test dialogs and the two routes back to
 * login, which reset shared login state.
 */
package com.lanveria.texaspoker.application.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.animation.room.RoomAnimationManager;
import com.lanveria.texaspoker.application.constants.AppStatus;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.LanguageData;
import com.lanveria.texaspoker.application.data.LoginUser;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.hook.ActivityHook;
import com.lanveria.texaspoker.application.manager.LoginState;
import com.lanveria.texaspoker.application.module.GuessPoint.GuessPointManager;
import com.lanveria.texaspoker.application.module.battle100.Battle100Activity;
import com.lanveria.texaspoker.application.module.club.ClubManager;
import com.lanveria.texaspoker.application.module.ingot.IngotManager;
import com.lanveria.texaspoker.application.module.match.MatchQueue;
import com.lanveria.texaspoker.application.module.match.NewMatchActivity;
import com.lanveria.texaspoker.application.module.op.OpeningShowActivity;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.application.popupwindow.VerifyPopupWindow;
import com.lanveria.texaspoker.application.popupwindow.PopupWindowBase;
import com.lanveria.texaspoker.application.popupwindow.ReceiveInvitePopupWindow;
import com.lanveria.texaspoker.application.popupwindow.TopTipPopupWindow;
import com.lanveria.texaspoker.application.utils.FileUtils;
import com.lanveria.texaspoker.application.utils.LanguageUtils;
import com.lanveria.texaspoker.application.widget.SimilarGifView;
import com.lanveria.texaspoker.base.common.BackKeyHelper;
import com.lanveria.texaspoker.base.common.ClickFilter;
import com.lanveria.texaspoker.base.common.DisplayHelper;
import com.lanveria.texaspoker.base.common.ScreenObserver;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.httperror.HttpErrorState;
import com.lanveria.texaspoker.base.socket.speaker.Msg_SocketService;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;
import com.lanveria.texaspoker.platform.PlatformConfig;
import com.lanveria.texaspoker.platform.PlatformManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * T is the hook type; onCreate casts both hooks to it without a check, so a hook class registered
 * in Route that is not a T fails only when a subclass uses the typed field.
 */
public class LanveriaActivity<T extends ActivityHook> extends Activity
{
  public static final int REQUEST_SCAN = 10023;
  private T baseHook;
  /**
   * Count of open popups that dim the background; removePopupId and removePopupWindow lower it and
   * restore full window alpha once it reaches zero or below.
   */
  public int backgroundPopCount = 0;
  public T currentHook;
  /**
   * Used only as the loop variable of refresh, so after a refresh it holds the last popup visited.
   */
  private PopupWindowBase<?> currentPw = null;
  AlertDialog dialog = null;
  private boolean isPaused = false;
  /**
   * Registry of popups by id; LinkedHashMap keeps open order, so the close and reopen loops walk
   * popups in the order they were opened.
   */
  LinkedHashMap<Integer, PopupWindowBase<?>> lanveriaPopupList = new LinkedHashMap();
  private ReceiveInvitePopupWindow receiveInvitePopupWindow;
  private BroadcastReceiver pushreceiver;
  private OnActivityResultListener mOnActivityResultListener;
  private ScreenObserver mScreenObserver;
  public VerifyPopupWindow mVerifyPopupWindow;
  /**
   * Popups closed by dissmissPopNotRemove, or opened while the app was in the background, waiting
   * for reOpenPopup to show them.
   */
  private LinkedHashMap<Integer, PopupWindowBase<?>> roomReOpenList = new LinkedHashMap();
  /**
   * Gif overlays by id, filled by showGifView and putIDToSimilarGifViewList and emptied in
   * onDestroy.
   */
  private LinkedHashMap<Integer, SimilarGifView> similarGifViewList = new LinkedHashMap();

  private void clearSimilarGifViewList()
  {
    this.similarGifViewList.clear();
  }

  /**
   * Registers the push receiver for the app's custom action; it is unregistered in onDestroy.
   */
  private void initBroadcastReceiver()
  {
    this.pushreceiver = new PushReceiver(this);
    if (this.pushreceiver != null)
    {
      try
      {
        // A failed registration is swallowed, leaving the activity without push handling instead
        // of crashing onCreate.
        registerReceiver(this.pushreceiver, new IntentFilter("com.lanveria.action.xlb_push"));
      }
      catch (Exception ignored)
      {
      }
    }
  }

  private void initfilter()
  {
    // Screen state changes go to ScreenStateListener until onDestroy stops the observer.
    this.mScreenObserver = new ScreenObserver(this);
    this.mScreenObserver.requestScreenStateUpdate(new ScreenStateListener(this));
  }

  /**
   * Shared by the non-animated open path and reOpenPopup; it only shows the popup and does not
   * touch the registry.
   */
  final void showPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, int x, int y, boolean dimBackground)
  {
    if ((isFinishing()) || (popupWindow == null))
      return;
    // In a room the popup waits until the room view is ready; outside a room the casts fail and it shows at once
    try
    {
      // Shows at once only when the room hook's view is ready and at least 300 ms have passed
      // since the room's last action, or no action has happened yet. If the last action came 120
      // ms ago, the show goes into DelayedShowTask with task id 56789 and runs 300 ms later.
      if ((((RoomActivity)popupWindow.getActivity()).currentHook.isViewReady) && ((((RoomActivity)popupWindow.getActivity()).lastActionTime == 0L) || (System.currentTimeMillis() - ((RoomActivity)popupWindow.getActivity()).lastActionTime >= 300L)))
        popupWindow.show(gravity, x, y, dimBackground);
      else
        new DelayedShowTask(this, 56789, null, id, gravity, x, y, dimBackground).post(300L);
    }
    catch (ClassCastException ex)
    {
      popupWindow.show(gravity, x, y, dimBackground);
    }
  }

  final void showStopPop(Context context, int type, int code, String message)
  {
    // A null or empty message, or a disabled stop-pop switch in HttpErrorState, shows nothing;
    // otherwise the popup is posted as task 359.
    if ((message == null) || ("".equals(message)) || (!HttpErrorState.stopPopEnabled))
      return;
    new StopPopTask(this, 359, null, context, message, code).post();
  }

  public void back()
  {
    // Route is told before finish, and finish informs Route again through onFinish, so both route
    // callbacks run for one back.
    Route.onBack(this);
    finish();
  }

  public void callPopRefresh(int id)
  {
    // Only a registered popup that is currently showing is refreshed; a closed or unknown id is
    // ignored.
    PopupWindowBase popupWindow = getPopupWindow(id);
    if ((popupWindow != null) && (popupWindow.isShowing()))
      popupWindow.refresh();
  }

  public void callStartActivityForResult(Intent intent, int requestCode)
  {
  }

  public void clearPopupWindowlist()
  {
  }

  public void closePopupExcept(Integer... keepIds)
  {
    // Keep ids are matched by value against every key, so calling with no ids closes every
    // registered popup.
    if (this.lanveriaPopupList.size() > 0)
    {
      // Collected first and closed afterwards, because closing removes the popup from the list
      List<PopupWindowBase<?>> toClose = null;
      for (Integer key : this.lanveriaPopupList.keySet())
      {
        int id = key.intValue();
        boolean close = true;
        for (Integer keepId : keepIds)
          if (keepId.intValue() == id)
            close = false;
        if (close)
        {
          PopupWindowBase<?> popupWindow = getPopupWindow(id);
          if (popupWindow != null)
          {
            if (toClose == null)
              toClose = new ArrayList<PopupWindowBase<?>>();
            toClose.add(popupWindow);
          }
        }
      }
      if ((toClose != null) && (toClose.size() > 0))
        for (int i = 0; i < toClose.size(); i++)
          toClose.get(i).close();
    }
  }

  /**
   * Looks the popup up by id and closes it; an unknown id does nothing.
   */
  public void closePopupWindow(int id)
  {
    PopupWindowBase popupWindow = getPopupWindow(id);
    if (popupWindow != null)
      popupWindow.close();
  }

  public void closePopupWindow(Class<? extends PopupWindowBase<?>> popupClass)
  {
  }

  public void closePopupWindow(Class<? extends PopupWindowBase<?>>... popupClasses)
  {
    // Applies the single-class overload to each class in turn.
    int count = popupClasses.length;
    for (int i = 0; i < count; i++)
      closePopupWindow(popupClasses[i]);
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // When custom back handling is active, both down and up are consumed, so onBackPressed runs
    // once per press. All other keys take the default path.
    if ((!BackKeyHelper.isDefaultBackHandling()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK))
    {
      if (event.getAction() == KeyEvent.ACTION_DOWN)
        onBackPressed();
    }
    else
      return super.dispatchKeyEvent(event);
    return true;
  }

  public void dissmissPopNotRemove(Integer... keepIds)
  {
    // The reopen map is cleared first, so onResume only brings back popups closed by this latest
    // call.
    getReOpenList().clear();
    if (this.lanveriaPopupList.size() > 0)
    {
      // Closed popups are remembered so that reOpenPopup can show them again
      List<PopupWindowBase<?>> toClose = null;
      for (Integer key : this.lanveriaPopupList.keySet())
      {
        int id = key.intValue();
        boolean close = true;
        for (Integer keepId : keepIds)
          if (keepId.intValue() == id)
            close = false;
        if (close)
        {
          PopupWindowBase<?> popupWindow = getPopupWindow(id);
          if (popupWindow != null)
          {
            if (toClose == null)
              toClose = new ArrayList<PopupWindowBase<?>>();
            toClose.add(popupWindow);
            getReOpenList().put(Integer.valueOf(id), popupWindow);
          }
        }
      }
      if ((toClose != null) && (toClose.size() > 0))
        for (int i = 0; i < toClose.size(); i++)
          toClose.get(i).close();
    }
  }

  public void finish()
  {
    Route.onFinish(this);
    super.finish();
  }

  public void finishAllActivitys()
  {
    // Kills the app's own process outright, which ends every activity and service in it without
    // their lifecycle callbacks.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public ViewGroup getActivityContentView()
  {
    // Returns the first child of the window's content frame, which is the root of the layout set
    // with setContentView.
    return (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
  }

  public ActivityHook getActivityHook()
  {
    return this.currentHook;
  }

  public ActivityHook getBaseActivityHook()
  {
    return this.baseHook;
  }

  public SimilarGifView getGifView(int id)
  {
    SimilarGifView gifView = null;
    // Returns null both when no gif view is registered and when the id is absent.
    if (this.similarGifViewList.size() > 0)
      gifView = this.similarGifViewList.get(Integer.valueOf(id));
    return gifView;
  }

  public LinkedHashMap<Integer, PopupWindowBase<?>> getPopupList()
  {
    return this.lanveriaPopupList;
  }

  /**
   * Returns null when the registry is empty or holds no popup for the id.
   */
  public PopupWindowBase<?> getPopupWindow(int id)
  {
    PopupWindowBase popupWindow = null;
    if (this.lanveriaPopupList.size() > 0)
      popupWindow = (PopupWindowBase)this.lanveriaPopupList.get(Integer.valueOf(id));
    return popupWindow;
  }

  public List<PopupWindowBase<?>> getPopupWindows(Integer... ids)
  {
    List popupWindows;
    // An empty registry gives null, not an empty list. Otherwise the list has one slot per
    // requested id in order, holding null for unregistered ids: asking for 5 and 7 with only 5
    // open gives the popup for 5, then null.
    if (this.lanveriaPopupList.size() > 0)
    {
      popupWindows = new ArrayList();
      int count = ids.length;
      for (int i = 0; i < count; i++)
      {
        int id = ids[i].intValue();
        popupWindows.add((PopupWindowBase)this.lanveriaPopupList.get(Integer.valueOf(id)));
      }
    }
    else
    {
      popupWindows = null;
    }
    return popupWindows;
  }

  public LinkedHashMap<Integer, PopupWindowBase<?>> getReOpenList()
  {
    // Returns the live map, so callers such as dissmissPopNotRemove change the activity's own
    // state.
    return this.roomReOpenList;
  }

  public void initLanguageType()
  {
    // Stores the current language type in LanguageData as a decimal string.
    LanguageData.getInstance().setLanguage(LanguageUtils.languageType + "");
  }

  /**
   * Runs in onCreate after both hooks are created but before they are attached.
   */
  public void initSet()
  {
    LanveriaApp.getApplication().LogTaskInfo(this);
    LanveriaApp.getApplication().MemoryProf(this, "onCreate");
    LanveriaApp.getApplication().addTrace(this);
    initBroadcastReceiver();
  }

  public boolean isPaused()
  {
    return this.isPaused;
  }

  public boolean isUiAvailable()
  {
    // True only between onResume and onPause of an activity that is not finishing.
    return (!isPaused()) && (!isFinishing());
  }

  public void needSavePhoto(int requestCode, Bitmap bitmap)
  {
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Result order is base hook, current hook, then the listener set through
    // setOnActivityResultInterface.
    super.onActivityResult(requestCode, resultCode, data);
    if (this.baseHook != null)
      this.baseHook.onActivityResult(requestCode, resultCode, data);
    if (this.currentHook != null)
      this.currentHook.onActivityResult(requestCode, resultCode, data);
    if (this.mOnActivityResultListener != null)
      this.mOnActivityResultListener.onActivityResult(requestCode, resultCode, data);
  }

  public void onBackPressed()
  {
    // A press inside ClickFilter's fast-click window is dropped entirely, hooks included.
    if (ClickFilter.isFastClick())
      return;
    // The activity finishes only when the UI is available, but the hooks below still get
    // onBackPressed afterwards in either case.
    if (isUiAvailable())
      back();
    if (this.baseHook != null)
      this.baseHook.onBackPressed();
    if (this.currentHook != null)
      this.currentHook.onBackPressed();
  }

  public void onConfigurationChanged(Configuration configuration)
  {
    // The locale is refreshed before super handles the change, so resources loaded in the callback
    // use the updated language.
    LanguageUtils.updateLanguage();
    super.onConfigurationChanged(configuration);
    if (this.baseHook != null)
      this.baseHook.onConfigurationChanged(configuration);
    if (this.currentHook != null)
      this.currentHook.onConfigurationChanged(configuration);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    MobclickAgent.openActivityDurationTrack(false);
    LanveriaApp.getApplication().isHomePress = false;
    // Hooks registered in Route for the base class and for the concrete activity class
    Class baseHookClass = Route.getHookClass(LanveriaActivity.class);
    if (!FileUtils.isEmpty(baseHookClass))
    {
      try
      {
        this.baseHook = (T)((ActivityHook)baseHookClass.newInstance());
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    // When no hook is registered for the concrete class, a plain ActivityHook stands in, so
    // currentHook is only null when that construction fails.
    Class currentHookClass = Route.getHookClass(getClass());
    if (!FileUtils.isEmpty(currentHookClass))
    {
      try
      {
        this.currentHook = (T)((ActivityHook)currentHookClass.newInstance());
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else
    {
      try
      {
        this.currentHook = (T)new ActivityHook<>();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    initSet();
    DisplayHelper.init();
    // The base hook is attached and created before the current hook, matching the order of every
    // other forward.
    if (this.baseHook != null)
    {
      this.baseHook.attach(this);
      this.baseHook.onCreate(savedInstanceState);
    }
    if (this.currentHook != null)
    {
      this.currentHook.attach(this);
      this.currentHook.onCreate(savedInstanceState);
    }
    // Re-enables top popups for this activity; openTopPopupWindow shows nothing while this flag is
    // true.
    LanveriaApp.getApplication().toast_ignore_all = false;
    initfilter();
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  protected void onDestroy()
  {
    // Both hooks are set to null after their onDestroy, so any late callback skips them.
    super.onDestroy();
    LanveriaApp.getApplication().isHomePress = false;
    clearPopupWindowlist();
    clearSimilarGifViewList();
    LanveriaApp.getApplication().MemoryProf(this, "onDestroy");
    if (this.baseHook != null)
    {
      this.baseHook.onDestroy();
      this.baseHook = null;
    }
    if (this.currentHook != null)
    {
      this.currentHook.onDestroy();
      this.currentHook = null;
    }
    // The observer and receiver are both released here; an unregister failure is swallowed.
    if (this.mScreenObserver != null)
      this.mScreenObserver.stopScreenStateUpdate();
    if (this.pushreceiver != null)
    {
      try
      {
        unregisterReceiver(this.pushreceiver);
      }
      catch (Exception ignored)
      {
      }
    }
  }

  protected void onHandleBroadcast(Context context, int what, int arg, String message, Bundle data)
  {
    // In Battle100Activity only code 220 is handled, and the hooks do not receive the broadcast.
    if ((context instanceof Battle100Activity))
    {
      if (what == 220)
      {
        int time = data.getInt("time", 0);
        String info = data.getString("info");
        new MatchQueue().show(this, time, info);
      }
    }
    else
    {
      // The match list is force-refreshed only in NewMatchActivity when the player's match type is
      // 2.
      if ((what == 524) && ((context instanceof NewMatchActivity)) && (PlayerData.getInstance().getMatchType() == 2))
        ((NewMatchActivity)context).refreshMatchesForce();
      if ((what == 519) || (what == 333))
      {
        // Codes 519 and 333 both show the message as top tip 1345, which is suppressed while
        // toast_ignore_all is set.
        openTopPopupWindow(1345, new TopTipPopupWindow(this, message, 16000));
      }
      else if (what == 220)
      {
        int time = data.getInt("time", 0);
        String info = data.getString("info");
        new MatchQueue().show(this, time, info);
      }
      else if (what == 20)
      {
        // A player with mid 0 ignores invites; this return, like the one below, also skips the
        // hook forwarding at the end.
        if (PlayerData.getInstance().getMid() == 0)
          return;
        // The accept_invite preference defaults to true, so invites show unless the player turned
        // them off.
        if (ImageLoader.getBoolean("accept_invite", Boolean.valueOf(true)))
        {
          int inviteTid = data.getInt("inviteTid");
          int inviteMid = data.getInt("inviteMid");
          // A missing inviteMid reads as 0 and is dropped, while a missing inviteTid also reads as
          // 0 and passes this check.
          if ((inviteTid == -1) || (inviteMid == 0))
            return;
          String invitePwd = data.getString("invitePwd");
          if (this.receiveInvitePopupWindow == null)
          {
            this.receiveInvitePopupWindow = new ReceiveInvitePopupWindow(this, message, inviteTid, inviteMid, invitePwd);
          }
          else
          {
            // An earlier invite popup is closed and replaced, so the newest invite is the one
            // shown.
            this.receiveInvitePopupWindow.close();
            this.receiveInvitePopupWindow = null;
            this.receiveInvitePopupWindow = new ReceiveInvitePopupWindow(this, message, inviteTid, inviteMid, invitePwd);
          }
          // Gravity 48 is Gravity.TOP; the invite shows at the top without dimming under id 15555.
          openPopupWindow(15555, this.receiveInvitePopupWindow, 48, 0, 0, false);
        }
      }
      else if ((what == 111) && (!LanveriaApp.isMsgServiceRunning))
      {
        // The message socket service is started only when the application reports it is not
        // running.
        context.startService(new Intent(context, Msg_SocketService.class));
      }
      if (this.baseHook != null)
        this.baseHook.onBroadcast(what, arg, message, data);
      if (this.currentHook != null)
        this.currentHook.onBroadcast(what, arg, message, data);
    }
  }

  public void onLowMemory()
  {
    super.onLowMemory();
    if (this.baseHook != null)
      this.baseHook.onLowMemory();
    if (this.currentHook != null)
      this.currentHook.onLowMemory();
  }

  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    if (this.baseHook != null)
      this.baseHook.onNewIntent(intent);
    if (this.currentHook != null)
      this.currentHook.onNewIntent(intent);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Always reports the item as handled.
    PlatformConfig config = PlatformManager.getInstance().getCurrentPlatform().config;
    return true;
  }

  protected void onPause()
  {
    super.onPause();
    // isHomePress stays true until onResume or onCreate clears it; during that time the plain
    // openPopupWindow path defers popups.
    LanveriaApp.getApplication().isHomePress = true;
    MobclickAgent.onPause(this);
    setPaused(true);
    if (this.baseHook != null)
      this.baseHook.onPause();
    if (this.currentHook != null)
      this.currentHook.onPause();
    // Every popup except id 1583 is closed and remembered for onResume.
    dissmissPopNotRemove(new Integer[] { Integer.valueOf(1583) });
    AppStatus.inBackground = true;
  }

  protected void onRestart()
  {
    super.onRestart();
    if (this.baseHook != null)
      this.baseHook.onRestart();
    if (this.currentHook != null)
      this.currentHook.onRestart();
  }

  protected void onResume()
  {
    // Runs before isHomePress is cleared, but reOpenPopup calls showPopupWindow directly, which
    // ignores that flag.
    reOpenPopup(new Integer[] { Integer.valueOf(1583) });
    super.onResume();
    LanveriaApp.getApplication().isHomePress = false;
    MobclickAgent.onResume(this);
    setPaused(false);
    LanguageUtils.updateLanguage();
    initLanguageType();
    if (this.baseHook != null)
      this.baseHook.onResume();
    if (this.currentHook != null)
      this.currentHook.onResume();
    AppStatus.inBackground = false;
    // Music plays on every screen except the opening show, room and Battle100 screens, which stop
    // it.
    if ((!(this instanceof OpeningShowActivity)) && (!(this instanceof RoomActivity)) && (!(this instanceof Battle100Activity)))
    {
      LanveriaApp.getApplication().playMusic();
      return;
    }
    LanveriaApp.getApplication().stopMusic();
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    // Route saves its own state into the bundle before the framework and hooks write theirs.
    Route.saveState(outState);
    super.onSaveInstanceState(outState);
    if (this.baseHook != null)
      this.baseHook.onSaveInstanceState(outState);
    if (this.currentHook != null)
      this.currentHook.onSaveInstanceState(outState);
  }

  protected void onStart()
  {
    super.onStart();
    if (this.baseHook != null)
      this.baseHook.onStart();
    if (this.currentHook != null)
      this.currentHook.onStart();
  }

  protected void onStop()
  {
    super.onStop();
    if (this.baseHook != null)
      this.baseHook.onStop();
    if (this.currentHook != null)
      this.currentHook.onStop();
    // When moving between app screens, the next activity's onResume clears inBackground before
    // this onStop runs, so music keeps playing. It is paused only when no app activity resumed,
    // such as after pressing home.
    if (AppStatus.inBackground)
      LanveriaApp.getApplication().pauseMusic();
  }

  protected void onUserLeaveHint()
  {
    super.onUserLeaveHint();
    if (this.baseHook != null)
      this.baseHook.onUserLeaveHint();
    if (this.currentHook != null)
      this.currentHook.onUserLeaveHint();
    // Set after the hooks run, so hooks still see the earlier value of isHomePress.
    LanveriaApp.getApplication().isHomePress = true;
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    if (this.baseHook != null)
      this.baseHook.onWindowFocusChanged(hasFocus);
    if (this.currentHook != null)
      this.currentHook.onWindowFocusChanged(hasFocus);
  }

  public void openPopupWindow(int id, int closeAfterSeconds, PopupWindowBase<?> popupWindow, int gravity)
  {
    // Centre-less shorthand: offsets 0 and a dimmed background.
    openPopupWindow(id, closeAfterSeconds, popupWindow, gravity, 0, 0, true);
  }

  public void openPopupWindow(int id, int closeAfterSeconds, PopupWindowBase<?> popupWindow, int gravity, int x, int y, boolean dimBackground)
  {
    // A duplicate id is ignored while the first popup stays registered, so ids must be removed
    // before reuse.
    if ((isFinishing()) || (popupWindow == null) || (this.lanveriaPopupList.containsKey(Integer.valueOf(id))))
      return;
    this.lanveriaPopupList.put(Integer.valueOf(id), popupWindow);
    popupWindow.setId(id);
    try
    {
      try
      {
        if ((((RoomActivity)popupWindow.getActivity()).currentHook.isViewReady) && ((((RoomActivity)popupWindow.getActivity()).lastActionTime == 0L) || (System.currentTimeMillis() - ((RoomActivity)popupWindow.getActivity()).lastActionTime >= 300L)))
          popupWindow.show(gravity, x, y, dimBackground);
        else
          new DelayedTimedShowTask(this, 56789, null, id, gravity, x, y, dimBackground).post(300L);
      }
      catch (ClassCastException ex)
      {
        popupWindow.show(gravity, x, y, dimBackground);
      }
    }
    finally
    {
      // The popup closes itself after the given number of seconds
      if (closeAfterSeconds > 0)
        new AutoClosePopupTask(this, 56788, null, id).post(1000 * closeAfterSeconds);
    }
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow)
  {
    // Gravity 17 is Gravity.CENTER; the popup is centred and dims the background.
    openPopupWindow(id, popupWindow, 17, 0, 0, true);
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity)
  {
    openPopupWindow(id, popupWindow, gravity, 0, 0, true);
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, int x, int y)
  {
    openPopupWindow(id, popupWindow, gravity, x, y, true);
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, int x, int y, int animationStyle)
  {
    // Routes to the animated overload with dimming on.
    openPopupWindow(id, popupWindow, gravity, x, y, true, animationStyle);
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, int x, int y, boolean dimBackground)
  {
    // The popup is registered even when it is only deferred, so a second open with the same id
    // stays ignored.
    if ((isFinishing()) || (popupWindow == null) || (this.lanveriaPopupList.containsKey(Integer.valueOf(id))))
      return;
    this.lanveriaPopupList.put(Integer.valueOf(id), popupWindow);
    popupWindow.setId(id);
    // While the app is in the background the popup is kept for reOpenPopup
    if (LanveriaApp.getApplication().isHomePress)
      this.roomReOpenList.put(Integer.valueOf(id), popupWindow);
    else
      showPopupWindow(id, popupWindow, gravity, x, y, dimBackground);
  }

  /**
   * Same readiness and 300 ms rule as showPopupWindow, but shows through showWithAnimation and
   * passes the style and flags on unchanged.
   */
  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, int x, int y, boolean dimBackground, int animationStyle, boolean... flags)
  {
    if ((isFinishing()) || (popupWindow == null) || (this.lanveriaPopupList.containsKey(Integer.valueOf(id))))
      return;
    this.lanveriaPopupList.put(Integer.valueOf(id), popupWindow);
    popupWindow.setId(id);
    try
    {
      if ((((RoomActivity)popupWindow.getActivity()).currentHook.isViewReady) && ((((RoomActivity)popupWindow.getActivity()).lastActionTime == 0L) || (System.currentTimeMillis() - ((RoomActivity)popupWindow.getActivity()).lastActionTime >= 300L)))
        popupWindow.showWithAnimation(gravity, x, y, dimBackground, animationStyle, flags);
      else
        new DelayedAnimShowTask(this, 56789, null, id, gravity, x, y, dimBackground, animationStyle, flags).post(300L);
    }
    catch (ClassCastException ex)
    {
      popupWindow.showWithAnimation(gravity, x, y, dimBackground, animationStyle, flags);
    }
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, int animationStyle, boolean dimBackground)
  {
    // Same as the next-but-one overload with its last two arguments swapped; both reach the
    // animated path at offset 0,0.
    openPopupWindow(id, popupWindow, gravity, 0, 0, dimBackground, animationStyle);
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, boolean dimBackground)
  {
    // Non-animated path with offsets 0,0 and the caller's dimming choice.
    openPopupWindow(id, popupWindow, gravity, 0, 0, dimBackground);
  }

  public void openPopupWindow(int id, PopupWindowBase<?> popupWindow, int gravity, boolean dimBackground, int animationStyle)
  {
    openPopupWindow(id, popupWindow, gravity, 0, 0, dimBackground, animationStyle);
  }

  public void openTopPopupWindow(int id, PopupWindowBase<?> popupWindow)
  {
    // Top tips use gravity 48 (Gravity.TOP), no dimming and the RoomMenuPopAni animation.
    if (!LanveriaApp.getApplication().toast_ignore_all)
      openPopupWindow(id, popupWindow, 48, R.style.RoomMenuPopAni, false);
  }

  public void post(Runnable runnable)
  {
    // Runs the task through the application rather than this activity, so it is not tied to this
    // activity's views.
    LanveriaApp.getApplication().post(runnable);
  }

  public void postDelay(Runnable runnable, int delay)
  {
    LanveriaApp.getApplication().postDelay(runnable, delay);
  }

  /**
   * Shows a chat word in the text view panelId (e.g. the hall girl's bubble) and hides it after
   * duration ms (3000 when duration is 0 or less).
   */
  public void showChatWord(String text, int duration, View anchor, int panelId)
  {
    // The pending hide runnable is stored as a view tag keyed by panelId, which View.setTag
    // requires to be a resource id.
    final View panel = findViewById(panelId);
    if ((isFinishing()) || (!(panel instanceof TextView)) || (text == null))
      return;
    ((TextView)panel).setText(text);
    panel.setVisibility(View.VISIBLE);
    // Cancelling the earlier hide restarts the timer: a word at 0 ms with 3000, then another at
    // 2000 ms with 0, hides the panel at 5000 ms, not 3000.
    panel.removeCallbacks((Runnable)panel.getTag(panelId));
    Runnable hide = new Runnable()
    {
      public void run()
      {
        panel.setVisibility(View.GONE);
      }
    };
    panel.setTag(panelId, hide);
    panel.postDelayed(hide, duration > 0 ? duration : 3000);
  }

  public void putIDToSimilarGifViewList(int id, SimilarGifView gifView)
  {
    // Registers without adding to any layout, and replaces any gif view already under that id.
    this.similarGifViewList.put(Integer.valueOf(id), gifView);
  }

  /**
   * Logs the user out but keeps AppChannel's account, token and users, then opens LoginActivity
   * with reautoLogin so login can run again.
   */
  public void reLoginGame()
  {
    RoomAnimationManager.getInstance().setPlaying(false);
    GameDataManager2.clear();
    LanveriaApp.getApplication().taskUploader.cancelAll();
    // The last user is saved as sitemid and mid joined by an ampersand, for example 7 and 1024
    // give "7&1024".
    ImageLoader.putString("log_userid", PlayerData.getInstance().getSitemid() + "&" + PlayerData.getInstance().getMid());
    PlayerData.getInstance().loggedOut = true;
    LoginState.roomLoginDone = false;
    LoginState.hallLoginDone = false;
    // Both logout paths send stat event 16288 and stop the message socket service before leaving.
    StatReporter.report(16288, false);
    stopService(new Intent(this, Msg_SocketService.class));
    MatchQueue.pendingMatches.clear();
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("reautoLogin", true);
    startActivity(intent);
    finish();
  }

  public void reOpenPopup(Integer... skipIds)
  {
    // Reopened entries stay in the reopen map, and skipped ids are neither shown nor removed; the
    // map is only emptied by the next dissmissPopNotRemove.
    if (getReOpenList().size() > 0)
    {
      for (Integer key : getReOpenList().keySet())
      {
        int id = key.intValue();
        boolean reopen = true;
        for (Integer skipId : skipIds)
          if (skipId.intValue() == id)
            reopen = false;
        if (reopen)
        {
          PopupWindowBase popupWindow = (PopupWindowBase)getReOpenList().get(Integer.valueOf(id));
          // A popup already showing is left alone, so repeated resumes do not show it twice.
          if ((popupWindow != null) && (!popupWindow.isShowing()))
          {
            // The popup goes back into lanveriaPopupList so that lookups by id find it again. In a
            // room it is shown through a task delayed by 300 ms, whose id is offset by 4096. For
            // example, popup 15555 uses task id 19651.
            this.lanveriaPopupList.put(Integer.valueOf(id), popupWindow);
            if ((this instanceof RoomActivity))
              new ReOpenPopupTask(this, id + 4096, null, id, popupWindow).post(300L);
            else
              showPopupWindow(id, popupWindow, popupWindow.gravity, popupWindow.x, popupWindow.y, popupWindow.dimBackground);
          }
        }
      }
    }
  }

  public void refresh(Configuration configuration)
  {
    // Runs only for landscape, orientation value 2 in Configuration.
    if ((configuration.orientation == 2) && (this.lanveriaPopupList.size() > 0))
    {
      // Re-adds the shown popups to the window manager; those that fail are closed
      List failed = null;
      for (Integer key : this.lanveriaPopupList.keySet())
      {
        int id = key.intValue();
        this.currentPw = ((PopupWindowBase)this.lanveriaPopupList.get(Integer.valueOf(id)));
        if ((this.currentPw != null) && (this.currentPw.isShowing()))
        {
          try
          {
            // Removing and re-adding the content view on the popup's own window manager makes it
            // lay out again for the new orientation; IllegalArgumentException covers a view the
            // manager does not hold.
            this.currentPw.getActivity().getWindowManager().removeView(this.currentPw.getContentView());
            this.currentPw.getActivity().getWindowManager().addView(this.currentPw.getContentView(), this.currentPw.getContentView().getLayoutParams());
            this.currentPw.getContentView().setFocusable(true);
          }
          catch (IllegalArgumentException ex)
          {
            if (failed == null)
              failed = new ArrayList();
            failed.add(this.currentPw);
          }
        }
      }
      // Failed popups are closed after the loop, as in closePopupExcept.
      if ((failed != null) && (failed.size() > 0))
        for (int i = 0; i < failed.size(); i++)
          ((PopupWindowBase)failed.get(i)).close();
    }
  }

  public void removeGifViewId(int id)
  {
    // Removes only an id that is registered; an unknown id does nothing.
    if (getGifView(id) != null)
      this.similarGifViewList.remove(Integer.valueOf(id));
  }

  public void removePopupId(int id)
  {
    PopupWindowBase popupWindow = getPopupWindow(id);
    if (popupWindow != null)
    {
      // Only dimming popups lower the count. With two dimming popups open the count is 2: removing
      // one leaves 1 and the window stays dim, and removing the other reaches 0 and restores alpha
      // 1.0.
      if (popupWindow.dimBackground)
        this.backgroundPopCount = (-1 + this.backgroundPopCount);
      this.lanveriaPopupList.remove(Integer.valueOf(id));
      if (this.backgroundPopCount <= 0)
        popupWindow.setBackgroundAlpha(1.0F);
    }
  }

  public void removePopupWindow(int id)
  {
    // Same bookkeeping as removePopupId: the count drops for a dimming popup, the entry is
    // removed, and alpha returns to 1.0 at zero.
    PopupWindowBase popupWindow = getPopupWindow(id);
    if (popupWindow != null)
    {
      if (popupWindow.dimBackground)
        this.backgroundPopCount = (-1 + this.backgroundPopCount);
      this.lanveriaPopupList.remove(Integer.valueOf(id));
      if (this.backgroundPopCount <= 0)
        popupWindow.setBackgroundAlpha(1.0F);
    }
  }

  public void setOnActivityResultInterface(OnActivityResultListener listener)
  {
    // Only one listener is kept; a new one replaces the old, and null stops the extra result call.
    this.mOnActivityResultListener = listener;
  }

  public void setPaused(Boolean paused)
  {
    // Unboxes the argument, so passing null throws NullPointerException.
    this.isPaused = paused;
  }

  protected void showCustomAlert()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Both alert dialogs inflate the same dialog_view layout, and the shown dialog is kept in the
    // dialog field.
    RelativeLayout layout = (RelativeLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_view, null);
    builder.setView(layout);
    Button titleButton = (Button)layout.findViewById(R.id.erwei);
    Button secondButton = (Button)layout.findViewById(R.id.but2);
    EditText editText = (EditText)layout.findViewById(R.id.edit_s);
    // The second button is tagged 1, and the one listener object handles clicks on both buttons.
    secondButton.setTag(Integer.valueOf(1));
    titleButton.setText("请输入机器码");
    MachineCodeClickListener clickListener = new MachineCodeClickListener(this, editText, secondButton);
    titleButton.setOnClickListener(clickListener);
    secondButton.setOnClickListener(clickListener);
    builder.setNegativeButton("确认", new MachineCodeConfirmListener(this, editText, secondButton));
    this.dialog = builder.show();
  }

  public void showGifView(int id, SimilarGifView gifView, int leftMargin, int topMargin)
  {
    // Adds to the root of the content layout, which must be a RelativeLayout for anything to show.
    showGifView(id, gifView, getActivityContentView(), leftMargin, topMargin);
  }

  public void showGifView(int id, SimilarGifView gifView, ViewGroup group, int leftMargin, int topMargin)
  {
    // Ignores a null view, a view already in this group, and any group that is not a
    // RelativeLayout.
    if ((isFinishing()) || (gifView == null) || (gifView.getParent() == group) || (!(group instanceof RelativeLayout)))
      return;
    // -2 is WRAP_CONTENT; only positive margins are applied, so 0 or negative leaves the view at
    // the top-left edge.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
    if (leftMargin > 0)
      params.leftMargin = leftMargin;
    if (topMargin > 0)
      params.topMargin = topMargin;
    group.addView(gifView, params);
    gifView.setID(id);
    this.similarGifViewList.put(Integer.valueOf(id), gifView);
  }

  protected void showTestAlert()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    RelativeLayout layout = (RelativeLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_view, null);
    builder.setView(layout);
    Button button = (Button)layout.findViewById(R.id.erwei);
    EditText editText = (EditText)layout.findViewById(R.id.edit_s);
    // Pre-fills the field with the stored myDefaultUrl preference, empty by default.
    editText.setText(ImageLoader.getString("myDefaultUrl", "") + "");
    button.setOnClickListener(new TestAlertClickListener(this));
    builder.setNegativeButton("确认", new TestUrlConfirmListener(this, editText));
    this.dialog = builder.show();
  }

  public void startActivityForResult(Intent intent, int requestCode)
  {
    // Route sees every request, including those made through hooks, before the framework starts
    // the activity.
    Route.onStartActivityForResult(this, intent, requestCode);
    super.startActivityForResult(intent, requestCode);
  }

  public void switchToLoginActivity()
  {
    // The current hook gets onExit(1) before any shared state is cleared, so it can still read the
    // logged-in data.
    if (this.currentHook != null)
      this.currentHook.onExit(1);
    RoomAnimationManager.getInstance().reset();
    GameDataManager2.clear();
    LanveriaApp.getApplication().taskUploader.cancelAll();
    ImageLoader.putString("log_userid", PlayerData.getInstance().getSitemid() + "&" + PlayerData.getInstance().getMid());
    PlayerData.getInstance().loggedOut = true;
    // Unlike reLoginGame, this clears the stored account, token and both users and turns off auto
    // login, so the user must sign in again.
    AppChannel.getInstance().account = "";
    AppChannel.getInstance().token = "";
    AppChannel.getInstance().autoLogin = false;
    AppChannel.getInstance().setCurrentUser((LoginUser)null);
    AppChannel.getInstance().setLastUser((LoginUser)null);
    LoginState.roomLoginDone = false;
    LoginState.hallLoginDone = false;
    GuessPointManager.getInstance().clearAll();
    ClubManager.getInstance().clear();
    IngotManager.getInstance().clear();
    StatReporter.report(16288, false);
    stopService(new Intent(this, Msg_SocketService.class));
    Route.toLogin(this);
    MatchQueue.pendingMatches.clear();
    // A last login method of -1 leaves no method remembered for the login screen.
    ImageLoader.putInt("last_login_method", -1);
    finish();
  }
}
