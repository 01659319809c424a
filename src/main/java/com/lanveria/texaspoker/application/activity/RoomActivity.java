/*
 * Runs the poker room screen. It holds the room's game socket, the drawing surface and a message
 * popup, and passes most input and lifecycle events to currentHook. connect sets the table
 * backgrounds and then either queues an EnterRoomTask or calls sendEnterRoomRequest, which decides
 * between entering and rejoining a table. State is shared with the singletons PlayerData,
 * GameDataManager2 and AppChannel. resetSocket, handleNetworkState, exit, exitAndStart and
 * onDestroy each close and null the socket before it is replaced or dropped. Reads and writes of
 * the surface are guarded by surfaceLock.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.config.RoomConfig;
import com.lanveria.texaspoker.application.data.AppChannel;
import com.lanveria.texaspoker.application.data.ChatData;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.manager.TaskQueue;
import com.lanveria.texaspoker.application.manager.room.RoomTouchHandler;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyDataStore;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.application.popupwindow.RoomPopup;
import com.lanveria.texaspoker.application.utils.BackgroundHelper;
import com.lanveria.texaspoker.application.utils.LifecycleHelper;
import com.lanveria.texaspoker.base.common.ScreenHelper;
import com.lanveria.texaspoker.base.config.AppConfig;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocket;
import com.lanveria.texaspoker.base.socket.httptosocket.HttpSocketBridge2;
import com.lanveria.texaspoker.base.socket.httptosocket.GameSocket;
import com.lanveria.texaspoker.base.socket.poker.PokerSocket;
import com.lanveria.texaspoker.base.socket.poker.PokerSocketState;
import com.lanveria.texaspoker.base.surface.RoomSurface;
import com.lanveria.texaspoker.base.surface.room.RoomLayoutHelper;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

/**
 * The type argument makes the inherited currentHook a RoomHook. Most handlers below call it
 * without a null check, so it must be set before input, key or back events arrive.
 */
public class RoomActivity extends LanveriaActivity<RoomHook> implements View.OnClickListener
{
  public static final int MSG_2131 = 2131;
  public static final int MSG_2132 = 2132;
  public static final int MSG_2137 = 2137;
  public static final int MSG_2138 = 2138;
  public static final int MSG_2139 = 2139;
  public static final int MSG_2143 = 2143;
  public static final int MSG_2144 = 2144;
  public static final int MSG_2145 = 2145;
  public static final int MSG_2146 = 2146;
  public static final int THIRTY_MINUTES_MS = 1800000;
  public static final long DELAY_MS = 500L;
  public static final int STATE_0 = 0;
  public static final int STATE_2 = 2;
  public static final int STATE_1 = 1;
  public static final int STATE_3 = 3;
  public static final int STATE_4 = 4;
  public static final int STATE_5 = 5;
  public static final int STATE_6 = 6;
  public static final int STATE_7 = 7;
  public static final int STATE_13 = 13;
  public static final String FIND_ROOM_ACTION = "findroom";
  public static final String FACE_TO_FACE_ROOM_ACTION = "facetofaceroom";
  public static final String ROOM_TO_MARKET_BACK = "roomtomarketback";
  public static final String HALL_LIST_QUICK_START = "hall_list_quick_start";
  public static final long ONE_SECOND_MS = 1000L;
  public static final int MSG_2101 = 2101;
  public static final int MSG_2102 = 2102;
  public static final int MSG_2103 = 2103;
  public static final int MSG_2104 = 2104;
  public static final int MSG_2106 = 2106;
  public static final int MSG_2107 = 2107;
  public static final int MSG_2108 = 2108;
  public static final int MSG_2109 = 2109;
  public static final int MSG_2110 = 2110;
  public static final int MSG_2112 = 2112;
  public static final int MSG_2116 = 2116;
  public static final int MSG_2117 = 2117;
  public static final int MSG_2118 = 2118;
  public static final int MSG_2119 = 2119;
  public static final int MSG_2120 = 2120;
  public static final int MSG_2121 = 2121;
  public static final int MSG_2122 = 2122;
  public static final int MSG_2125 = 2125;
  public static final int MSG_2127 = 2127;
  public static final int MSG_2128 = 2128;
  public static final int MSG_2129 = 2129;
  public static final int MSG_2130 = 2130;
  public static final long SECONDS_PER_HOUR = 3600L;
  public static final long SECONDS_PER_MINUTE = 60L;
  public static final String ZERO_STRING = "0";
  public static final int PORT = 22000;
  /**
   * Read and written only through getSurface and setSurface, which both hold surfaceLock.
   */
  private RoomSurface surface;
  /**
   * Null after any close. Its concrete class follows HttpSocketBridge2.isHttpEnabled() when
   * resetSocket builds it, and sendEnterRoomRequest casts by the same flag, so the flag must not
   * change between the two calls.
   */
  public GameSocket socket;
  public LifecycleHelper<RoomActivity> lifecycleHelper;
  public TextView roomTextView;
  public long lastActionTime;
  public TaskQueue taskQueue;
  RoomPopup popupWindow;
  public final int messageId = 2951;
  /**
   * isTableState counts only values 3 and 5 as table states.
   */
  public int roomState = 0;

  public BackgroundHelper viewStyler = new BackgroundHelper();
  /**
   * A zero-length array used only as the monitor object for surface access.
   */
  private byte[] surfaceLock = new byte[0];
  public boolean isLoading = false;

  /**
   * Set from PlayerData's table id just before the room is suspended or network state is handled.
   */
  public int lastTid = 0;
  /**
   * Set by showMessage when it schedules a message and cleared by closeRoomPopup. While it is set,
   * later messages can only replace the text of the open popup.
   */
  public boolean isTipPending = false;

  public boolean isPaused = false;
  public String pendingMessage = "";

  public Handler mHandler = new RoomHandler(this);
  /**
   * onDestroy removes this runnable from mHandler, so a pending check does not run after the
   * activity is gone.
   */
  public Runnable delayedRoomCheck = new DelayedRoomCheckTask(this);

  /** False when the speex library is not on the device; voice chat is then off. */
  public static boolean speexLoaded = false;

  static {
    // The library is loaded once, when the class is initialized, before any instance exists.
    // Without it the class still loads; the voice threads check speexLoaded first.
    try {
      System.loadLibrary("speex");
      speexLoaded = true;
    } catch (UnsatisfiedLinkError e) {
      speexLoaded = false;
    }
  }

  /**
   * Called only from onTouchEvent, and only while the hook has touch enabled.
   */
  private void dispatchTouch(MotionEvent event)
  {
    int action = event.getAction();
    // Only ACTION_DOWN and ACTION_UP are forwarded. Moves and other actions are ignored.
    if (action == MotionEvent.ACTION_DOWN) {
      RoomTouchHandler.onTouchDown(event, this);
    } else if (action == MotionEvent.ACTION_UP) {
      RoomTouchHandler.onTouchUp(event, this);
    }
  }

  /**
   * Does nothing when there is no socket. It sends an enter request when the socket state is not 1
   * and the player was not kicked by the server; otherwise it sends a rejoin.
   */
  final void sendEnterRoomRequest() {
    boolean flag = true;
    if (socket != null) {
      if ((PokerSocketState.getState() != 1) && (!PlayerData.getInstance().isKickedByServer()))
      {
        String str = "";
        // A pending table id becomes an extra command string. For example, pendingTid 1234 with
        // enterType 6 gives "gf $ 1234 type 2", sets isInMatch to true and sets isFixedTable to
        // false, because only enterType 2 keeps flag true.
        if (this.currentHook.pendingTid != -1L)
        {
          str = "gf $ " + this.currentHook.pendingTid + " type 2";
          PlayerData.getInstance().isInMatch = (this.currentHook.enterType == 6);
          if (this.currentHook.enterType != 2) {
            flag = false;
          }
          PlayerData.getInstance().isFixedTable = flag;
        }
        // An enter that was already requested for a known table, meaning tid > 0, overrides the
        // pending-tid string. The request flag is consumed here, so the next call goes back to
        // normal handling.
        if ((AppChannel.getInstance().isEnterRequested) && (PlayerData.getInstance().getTid() > 0))
        {
          str = "";
          this.currentHook.enterType = 0;
          AppChannel.getInstance().isEnterRequested = false;
        }
        // The HTTP socket also takes this activity as a callback. The plain PokerSocket was given
        // the activity when resetSocket constructed it.
        if (HttpSocketBridge2.isHttpEnabled())
        {
          ((HttpSocket)this.socket).enterRoom(
                  PlayerData.getInstance().getTid(),
                  PlayerData.getInstance().getUid(),
                  PlayerData.getInstance().getMtkey(), PlayerData
                          .getInstance().getMnick(),
                  PlayerData.getInstance().getGender(),
                  PlayerData.getInstance().getLevel(),
                  PlayerData.getInstance().getVipLevel(), str,
                  PlayerData.getInstance().getRoomCode(),
                  this.currentHook.enterType, this);
        } else {
          ((PokerSocket)this.socket).enterRoom(
                  PlayerData.getInstance().getTid(),
                  PlayerData.getInstance().getUid(),
                  PlayerData.getInstance().getMtkey(), PlayerData
                          .getInstance().getMnick(),
                  PlayerData.getInstance().getGender(),
                  PlayerData.getInstance().getLevel(),
                  PlayerData.getInstance().getVipLevel(), str,
                  PlayerData.getInstance().getRoomCode(),
                  this.currentHook.enterType);
        }
      }
      else
      {
        // Rejoin with the room code, or the fallback name if there is no code
        String str = "";
        if (!"".equals(PlayerData.getInstance().getRoomCode())) {
          str = PlayerData.getInstance().getRoomCode();
        } else if (!"".equals(PlayerData.getInstance().getFallbackName())) {
          str = PlayerData.getInstance().getFallbackName();
        }
        if (HttpSocketBridge2.isHttpEnabled()) {
          ((HttpSocket)socket).rejoinRoom(PlayerData.getInstance().getTid(), PlayerData.getInstance().getUid(), PlayerData.getInstance().getMtkey(), str, this);
        } else {
          ((PokerSocket)socket).rejoinRoom(PlayerData.getInstance().getTid(), PlayerData.getInstance().getUid(), PlayerData.getInstance().getMtkey(), str);
        }
      }
    }
  }

  /**
   * Holding the lock means a getSurface call on another thread returns either the old surface or
   * the new one.
   */
  public void setSurface(RoomSurface newSurface)
  {
    synchronized (this.surfaceLock)
    {
      this.surface = newSurface;
      return;
    }
  }

  /**
   * getSurface must be non-null whenever a socket exists. A seated player (seat state 2) gets
   * reset(false) instead of clearAll. A new socket is always created, even when none existed, and
   * the hook is told last so it sees the new socket.
   */
  public void resetSocket()
  {
    if (this.socket != null)
    {
      this.socket.close();
      this.socket = null;
      if (PlayerData.getInstance().getSeatState() == 2) {
        getSurface().reset(false);
      } else {
        getSurface().clearAll();
      }
      GameDataManager2.getInstance().waitingSendCount = 0;
    }
    if (HttpSocketBridge2.isHttpEnabled()) {
      this.socket = HttpSocket.getInstance();
    } else {
      this.socket = new PokerSocket(this);
    }
    this.currentHook.resetSocket();
  }

  /**
   * Unlike resetSocket, this pauses the socket instead of closing it, so it can be resumed. Room
   * data is cleared only for login type 1.
   */
  public void suspendRoom()
  {
    this.lastTid = PlayerData.getInstance().getTid();
    PlayerData.getInstance().setNeedRefresh(false);
    if (PlayerData.getInstance().getLoginType() == 1) {
      this.currentHook.clearRoomData();
    }
    if (this.socket != null)
    {
      PlayerData.getInstance().setNeedReenter(false);
      this.currentHook.isSuspended = true;
      this.socket.pause();
      this.currentHook.handleRoomState(0);
    }
  }

  public GameSocket getSocket() {
    return socket;
  }

  /** Room chat goes out through the room socket. */
  public GameSocket getChatHelper() {
    return socket;
  }

  public RoomSurface getSurface() {
    synchronized (this.surfaceLock) {
      return surface;
    }
  }

  public boolean isTableState() {
    return (roomState == 3) || (roomState == 5);
  }

  /**
   * Clears the pending flag even when no popup is open, so the next showMessage schedules a fresh
   * message.
   */
  public void closeRoomPopup() {
    isTipPending = false;
    if (popupWindow != null) {
      popupWindow.close();
      popupWindow = null;
    }
  }

  /**
   * runOnUiThread lets socket or worker threads call this safely with respect to the view;
   * hidePopup works the same way.
   */
  public void showPopup() {
    runOnUiThread(new ShowPopupTask(this));
  }

  @Override
  public void back()
  {
    if (this.currentHook != null) {
      this.currentHook.back();
    }
  }

  public void hidePopup() {
    runOnUiThread(new HidePopupTask(this));
  }

  public native void clear();

  /**
   * The personal and default branches each set the same three views, so switching modes fully
   * replaces the previous backgrounds. The style setter is applied only when the whole hook,
   * tableInfo and styleSetter chain is non-null.
   */
  public void connect() {
    if (PlayerData.getInstance().isPersonalRoom()) {
      this.viewStyler.setBackground(findViewById(R.id.room_lay), R.drawable.personal_room);
      this.viewStyler.setBackground(findViewById(R.id.room_table), R.drawable.personal_table);
      this.viewStyler.setBackground(findViewById(R.id.room_logo), R.drawable.personal_logo);

        if ((this.currentHook != null) && (this.currentHook.tableInfo != null) && (this.currentHook.tableInfo.styleSetter != null))
        this.currentHook.tableInfo.styleSetter.applyPersonalStyle();
    }
    else {
      this.viewStyler.setBackground(findViewById(R.id.room_lay), R.drawable.room_bg);
      this.viewStyler.setBackground(findViewById(R.id.room_table), R.drawable.table);
      this.viewStyler.setBackground(findViewById(R.id.room_logo), R.drawable.deskbackground_logo);

      if ((this.currentHook != null) && (this.currentHook.tableInfo != null) && (this.currentHook.tableInfo.styleSetter != null))
        this.currentHook.tableInfo.styleSetter.applyDefaultStyle();
    }
    // When the room list still has to load, the enter is deferred to the task queue. Otherwise it
    // is sent at once, and for login type 1 a stat is reported whose text depends on the
    // FROM_COMPARE_CARDS_GAME extra.
    if (AppChannel.getInstance().needLoadRoomList) {
      this.taskQueue.post(new EnterRoomTask(this));
    } else {
      sendEnterRoomRequest();
      if (PlayerData.getInstance().getLoginType() == 1) {
        if (getIntent().getBooleanExtra("FROM_COMPARE_CARDS_GAME", false))
        {
            StatReporter.reportMessage(21045, false, "从比牌测试进入模拟场的人数=1");
        }
        else {
          StatReporter.reportMessage(21045, false, "从新手教学进入模拟场的人数=1");
        }
      }
    }
  }

  public native void create();

  /**
   * The first call schedules DelayedMessage id 997 after 100 ms. While that message is pending, a
   * message of a different type replaces the popup text, and a message of the same type is
   * dropped. For example, (1,"a") is scheduled, (1,"b") is dropped, and (2,"c") updates the open
   * popup.
   */
  public void showMessage(int type, String message) {
    if (!this.isTipPending) {
      this.isTipPending = true;
      new DelayedMessage(this, 997, message, type).post(100L);
    } else if ((this.popupWindow != null) && (type != this.popupWindow.getType())) {
      this.popupWindow.updateMessage(message);
    }
  }

  public native byte[] decode(byte[] data, int length);

  public void dismiss() {
    this.currentHook.dismiss();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Returning true consumes every key event while touch is disabled, so keys such as back never
    // reach onBackPressed.
    if (!this.currentHook.isTouchEnabled) return true;
    return super.dispatchKeyEvent(event);
  }

  /**
   * Clears the loading flag in all cases, but the surface cleanup, the new activity start and
   * finish happen only when a socket exists.
   */
  public void exitAndStart(Intent intent) {
    PlayerData.getInstance().isLoading = false;
    if (this.socket != null) {
      this.socket.close();
      this.socket = null;
      getSurface().clearAll();
      GameDataManager2.getInstance().waitingSendCount = 0;
      startActivity(intent);
      finish();
    }
  }

  public native void encode(byte[] data, int length);

  /**
   * The login intent is started before the player, chat, config and daily singletons are reset, so
   * its extras are read from PlayerData while it is still intact.
   */
  public void exit() {
    Intent intent;
    if (this.socket != null) {
      this.socket.close();
      this.socket = null;
      getSurface().clearAll();
      intent = new Intent(this, LoginActivity.class);
      if (PlayerData.getInstance().isKickedByServer()) {
        intent.putExtra("long_kick_by_server", 1);
      }
      intent.setAction("com.lanveria.intent.action.LOGOUT");
      startActivity(intent);
      PlayerData.getInstance().reset();
      ChatData.getInstance().clear();
      AppConfig.getInstance().reset();
      DailyDataStore.getInstance().clear();
      finish();
    }
  }

  @Override
  public void finish(){
    super.finish();
    // Clears RoomConfig timestamp slots 1 through 9 and then the shared timestamp, so the next
    // room visit starts from zero.
    for (int i = 1; i <= 9; i++) {
      RoomConfig.setTimestamp(i, 0L);
    }
    RoomConfig.timestamp = 0L;
    if (getSurface() != null)
      getSurface().clearAll();
  }

  public native byte[] getcontent();

  public native byte[] header(byte[] data, int length);

  /**
   * Clears paging, the last room name and code, and the hook's queued messages before looking at
   * the socket.
   */
  public void handleNetworkState(int state) {
    this.lastTid = PlayerData.getInstance().getTid();
    PlayerData.getInstance().setNeedRefresh(false);
    AppChannel.getInstance().pageIndex = 0;
    PlayerData.getInstance().setLastRoomName("");
    PlayerData.getInstance().setLastRoomCode("");

    if (this.currentHook != null) {
      this.currentHook.messageQueue.clear();
    }

    if (PlayerData.getInstance().getLoginType() == 1) {
      this.currentHook.clearRoomData();
    }

    if (this.socket != null) {
      PlayerData.getInstance().setNeedReenter(false);
      this.currentHook.isSuspended = true;
      // State 5 tears down fully: the hook is notified, game data is cleared, the seat is left,
      // and resetSocket builds a fresh socket. Any other state keeps the socket; it is
      // disconnected first when GameDataManager2 reports a connection, then reconnected.
      if (state == 5) {
        this.currentHook.handleRoomState(state);
        if (getSurface() != null) {
          GameDataManager.getInstance().clearAll();
          GameDataManager2.getInstance().clear();
        }
        if (this.socket != null) {
          this.socket.leaveSeat();
        }
        resetSocket();
      }
      else {
        if (GameDataManager2.getInstance().isConnected()) {
          if (this.socket != null) {
            this.socket.disconnect();
            this.socket.reconnect();
          }
        }
        else if (this.socket != null) {
          this.socket.reconnect();
        }
        this.currentHook.handleRoomState(state);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // For request 100, result code 10 reports 10062 and any other result reports 10063.
      if (requestCode == 100) {
          if (resultCode == 10) {
              StatReporter.report(10062, false);
          } else {
              StatReporter.report(10063, false);
          }
      }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed()
  {
    this.currentHook.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    this.currentHook.onViewClick(v);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // Checks the application's orientation flag rather than newConfig. Landscape rebuilds the room
    // layout; any other orientation closes popup 2104.
    if (LanveriaApp.getApplication().isLandscape()) {
      RoomLayoutHelper.updateLayout();
    } else {
      closePopupWindow(2104);
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ScreenHelper.setScreenMode(this, 1);

    // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys change media volume on this
    // screen.
    setVolumeControlStream(3);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    this.mHandler.removeCallbacks(this.delayedRoomCheck);

    if (this.socket != null) {
      this.socket.close();
      this.socket = null;
    }

    // lifecycleHelper is dereferenced here and in onPause and onResume, so it must be assigned
    // before the first of those callbacks.
    this.lifecycleHelper.release();
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    // Without setIntent, getIntent in connect still returns the launching intent. Any new intent
    // other than the room action, including null, sends the hook back.
    if ((intent == null) || (!"com.lanveria.sina.poker.room".equals(intent.getAction())))
      this.currentHook.back();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    this.lifecycleHelper.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Hides notification 1 when the screen comes back from being stopped.
    LanveriaApp.getApplication().hideNotification(1);
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.lifecycleHelper.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Reports 10088 only when PlayerData's shouldReportSave flag is set.
    if (PlayerData.getInstance().shouldReportSave)
      StatReporter.report(10088, true);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Every event is consumed because the method always returns true. The touch start and count
    // are zeroed before dispatchTouch, so the up handler runs after those values are already
    // reset.
    if (this.currentHook.isTouchEnabled)
    {
      if (event.getAction() == MotionEvent.ACTION_UP)
      {
        GameDataManager2.getInstance().setTouchStartX(0);
        GameDataManager2.getInstance().setTouchStartY(0);
        GameDataManager2.getInstance().setTouchCount(0);
      }
      dispatchTouch(event);
    }
    return true;
  }

  @Override
  protected void onUserLeaveHint() {
    // Cancels any vibration, clears isLeavingApp and marks a home press on the application when
    // the user leaves the screen.
    super.onUserLeaveHint();
    LanveriaApp.getApplication().vibrator.cancel();
    GameDataManager2.getInstance().isLeavingApp = false;
    LanveriaApp.getApplication().isHomePress = true;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);

  }
}
