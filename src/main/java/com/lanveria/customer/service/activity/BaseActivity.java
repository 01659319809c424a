/*
 * Hosts the customer-service chat screen and drives its connection to the broker through the
 * shared ServiceContext. onCreate sets the static instance, builds the chat adapter and UiHandler,
 * then starts a connect whose timeout runnable is posted on that handler. Callbacks and handler
 * messages later trigger login, timeout hints, session end, rating and logout. One daemon Timer
 * holds the one-shot session tasks and the repeating keep-alive task, which are rescheduled on
 * resume and torn down on pause and destroy. A tip bar can show a network error with a tappable
 * dial keyword.
 */
package com.lanveria.customer.service.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.comments.LanveriaKefuCommentsActivity;
import com.lanveria.customer.service.main.ActionRequest;
import com.lanveria.customer.service.main.ChatActions.ActionType;
import com.lanveria.customer.service.main.ChatAdapter;
import com.lanveria.customer.service.main.ClientEntry;
import com.lanveria.customer.service.main.ClientRegistry;
import com.lanveria.customer.service.main.MqttCallbackHandler;
import com.lanveria.customer.service.main.ServiceContext;
import com.lanveria.customer.service.main.ServiceContext.ConnectState;
import com.lanveria.customer.service.main.ServiceContext.RequestType;
import com.lanveria.customer.service.main.UnreadCounter;
import com.lanveria.customer.service.okhttp.OkHttpUtils;
import com.lanveria.customer.service.utils.ConfigPrefs;
import com.lanveria.customer.service.utils.ConnectivityUtils;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.ImUploadHelper;
import com.lanveria.customer.service.utils.LogcatRecorder;
import com.lanveria.customer.service.utils.NetworkUtils;
import com.lanveria.customer.service.widget.PullToRefreshListView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {
	private static final String TAG = "BaseActivity";
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null before creation and after
	 * destruction; connectToServer and logout read it.
	 */
	public static BaseActivity instance;
	protected PullToRefreshListView listView;
	protected ChatAdapter chatAdapter;
	protected ImUploadHelper chatUtils;
	public UiHandler uiHandler;
	protected ServiceContext client;
	/**
	 * Filled from the client in initChat and passed to every callback; onResume uses it to look up
	 * the registry entry.
	 */
	private String clientHandle;

	private static long SESSION_TIMEOUT_MS = 180000L;// 会话超时时间，3分钟

	private static long SESSION_HEARTBEAT_MS = 300000L; // 5分钟

	private static long KEEP_ALIVE_MS = 30000L; // 心跳检测时间间隔

	private static long CONNECT_TIMEOUT_MS = 5000L; // 连接等待超时时间

	/**
	 * Shared by the session tasks and the keep-alive task, so cancelling the Timer itself stops
	 * both kinds.
	 */
	private Timer sessionTimer;
	private TimerTask sessionTimeoutTask; // 会话过期task
	private TimerTask sessionHeartbeatTask; // 会话心跳检测task
	private TimerTask keepAliveTask;

	private ConnectionStatusListener connectionListener = new ConnectionStatusListener();

	public int logoutType = 1;
	private Object lock = new Object();
	/**
	 * Counts onResume calls; the first one follows onCreate, which has already started a connect,
	 * so it never triggers a reconnect.
	 */
	private volatile int resumeCount = 0;
	/**
	 * Receives one number per lifecycle step: 1 onCreate, 2 onStart, 3 onResume, 4 onPause, 5
	 * onStop, 6 onDestroy.
	 */
	public UnreadCounter traceLogger = new UnreadCounter();

	public static BaseActivity getInstance() {
		return instance;
	}

	private void showNetworkExceptionTip(String msg, String keyword){
		Log.d (TAG, "showNetworkExceptionTip msg=" + msg + ";keyword=" + keyword);
		// Hides a tip left over from an earlier call before drawing the new one.
		dismissNetworkExceptionTip();
		Spanned networkText = null;
		// Only the part of msg before the first keyword is kept, followed by two non-breaking
		// spaces and the keyword as a DialSpan; text after the keyword is not shown, so "A KEY B"
		// with keyword "KEY" reads "A  KEY".
		if (!TextUtils.isEmpty(keyword) && msg.indexOf(keyword) < (msg.indexOf(keyword) + keyword.length()) ){
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			SpannableString ss = new SpannableString(keyword);
			String prefixMsg = msg.substring(0, msg.indexOf(keyword));
			ss.setSpan(new DialSpan(this, keyword), 0, keyword.length(), 18);
			ssb.append(ss);
			networkText = (Spanned) TextUtils.concat(prefixMsg, Html.fromHtml("&nbsp;&nbsp;"), ssb);
		}
		View networkExceptionTipView = getWindow().findViewById(R.id.lanveria_kefu_ll_network_exception_tip); // 网络异常提示
		if (networkExceptionTipView != null){
			networkExceptionTipView.setVisibility(View.VISIBLE);
			TextView tv = (TextView) networkExceptionTipView.findViewById (R.id.lanveria_kefu_tv_network_exception_tip);
			if (networkText != null){
				tv.setText(networkText);
				// Without LinkMovementMethod, taps on the TextView would not reach the
				// ClickableSpan.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				// An empty keyword leaves networkText null, so msg appears as plain, unclickable
				// text.
				tv.setText(msg);
			}
		}
	}
	private void initLogging(boolean isDebug) {
		if (isDebug) {
			LogcatRecorder.getInstance().startLogCat(this);
		}
	}

	/**
	 * Reads the boolean "debug" from the "lanveria_im_infos" bundle extra of the launch intent; it
	 * is false when there is no intent or no such key.
	 */
	private boolean isDebug() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getBundleExtra("lanveria_im_infos");
			return b.getBoolean("debug", false);
		}
		return false;
	}

	/*
	 * 初始化聊天信息
	 */
	private void initChat() {
		clientHandle = client.getClientHandle();
		String clientTitle = getResources().getString(R.string.lanveria_kefu_chat_normal_title);
		chatAdapter = new ChatAdapter(this, clientTitle, client.getReceiverId(), clientHandle,
				MqttMessage.ChatType.Chat);
		chatUtils = new ImUploadHelper(this);
		// The handler holds the activity only weakly; it must exist before connectToServer runs,
		// since postConnectTimeout does nothing while uiHandler is null.
		uiHandler = new UiHandler(new WeakReference<Context>(this));
	}

	/******************* 与mqtt server通信相关 ***************/
	private void connectToServer() {
		Log.d (TAG,  "--------connectToServer clientHandle=" + clientHandle + ";status=" + client.getConnectState());
		// Uses the static instance, which onCreate assigns before calling this method.
		ConfigPrefs.setConnectCallbackRecorded(BaseActivity.instance, false); // 重置connection回调记录状态
		// Posted on every call, even while a connect is already in flight, so repeated calls queue
		// several runs; removeConnectTimeout drops all of them at once.
		postConnectTimeout(); // 在connect及session过程中，设置超时时间
		// The CONNECTING guard stops a second call from starting another connect while one is
		// pending.
		if (client.getConnectState() != ConnectState.CONNECTING) {
			client.setConnectState(ConnectState.CONNECTING);
			String clientHandle = client.getClientHandle();
			
			if (clientHandle != null) {
				boolean isConnected = false;
				ClientEntry entry = ClientRegistry.getInstance(this).getClient(clientHandle);
				if (entry != null){
					isConnected = entry.getClient().isConnected();
					Log.d (TAG, "connect to broker successfully isConnected=" + isConnected);
				}
				// An entry whose client still reports connected is marked DISCONNECTED before the
				// new connect starts.
				if (entry != null && isConnected) {
					entry.setStatus(ClientEntry.ConnectionStatus.DISCONNECTED); // 已连接时，置为DISCONNECTED
				}
			}

			BaseConnectCallback cb = new BaseConnectCallback(this, this, ActionType.CONNECT, clientHandle);
			MqttCallbackHandler h = new MqttCallbackHandler(this);
			client.connect(h, cb, connectionListener);
		}
	}

	private void subscribe() {
		BaseReconnectCallback cb = new BaseReconnectCallback(this, this, ActionType.SUBSCRIBE, clientHandle);
		client.execute(cb);
	}
	/** No answer from the broker in time: the connection is given up and the tip offers a reconnect. */
	void onConnectTimeout() {
		client.setConnectState(ConnectState.DISCONNECTED);
		showLoginFailedTip();
	}

	/**
	 * 登录接口失败给出的提示
	 */
	private void showLoginFailedTip() {
		Log.d (TAG, "showLoginFailedExceptionTip");
		// Both strings come from resources: the full message and the keyword inside it that
		// becomes the dial link.
		showNetworkExceptionTip(getResources().getString(R.string.lanveria_kefy_mqtt_login_failed), getResources().getString(R.string.lanveria_kefy_mqtt_login_failed_keyword));
	}

	class ConnectionStatusListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent anEvent) {
			// Only "connectionStatus" changes are handled; the work is posted with runOnUiThread,
			// so it runs on the main thread whichever thread fires the event.
			if (anEvent.getPropertyName().equals("connectionStatus")) {
				runOnUiThread (new BaseEmptyRunnable(this));
			}
		}
	}

	private Runnable connectTimeoutRunnable = new ConnectTimeoutTask(this);


	/**
	 * Returns the pixel height the text needs: the top of line getLineCount(), i.e. the bottom of
	 * the last line, plus compound top and bottom padding. For 3 lines of 20 px with 8 px padding
	 * on each side, this gives 60 + 16 = 76. Before layout, getLayout() is null and the view's
	 * current height is used instead.
	 */
	protected int getTextHeight(TextView tv) {
		int height = 0;
		Layout layout = tv.getLayout();
		if (layout != null) {
			height = layout.getLineTop(tv.getLineCount());// 文本高度
			height += tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();// 是指的编译时layout文件属性的padding
																					// 非getPaddingTop()
		} else {
			height = tv.getHeight();
		}

		return height;
	}

	// ----------------------------------------------------------
	// logout type
	public void setLogoutType(int type) {
		// Writes go through lock, so getLogoutType, which locks too, sees the latest value from
		// any thread.
		synchronized (lock) {
			logoutType = type;
		}
	}

	/**
	 * Posts the same connectTimeoutRunnable as postConnectTimeout but with a caller-chosen delay,
	 * so removeConnectTimeout cancels this as well.
	 */
	public void postDelayedTask(long timeout) {
		if (uiHandler != null) {
			uiHandler.postDelayed(connectTimeoutRunnable, timeout);
		}
	}

	/**
	 * Handles numbered messages on the thread whose Looper it was created on, here the main
	 * thread, since initChat runs in onCreate.
	 */
	public class UiHandler extends Handler {

		private WeakReference<Context> contextRef;

		public UiHandler(WeakReference<Context> ref) {
			this.contextRef = ref;
		}

		public void handleMessage(Message msg) {
			Log.d (TAG, "---------------handler handleMessage msg=" + msg.what + ";context=" + contextRef.get());
			// Returns early once the activity has been collected, so no message touches a
			// destroyed screen.
			if (contextRef.get() == null) {
				return;
			}
			// Built up front but used only by cases 2048 and 4096, which append it to the chat as
			// a received hint stamped with the current time.
			MqttMessage message = new MqttMessage();
			message.setType(MqttMessage.Type.TXT);
			message.setMsgTime(System.currentTimeMillis());
			message.direct = MqttMessage.Direct.RECEIVE;

			switch (msg.what) {
			// Cases 2048 and 4096 add a hint line, 8192 starts login and 1048576 shows the
			// login-failed tip; any other code is ignored.
			case 2048:
				String text = getResources().getString(R.string.lanveria_kefu_hint_timeout);
				message.setTextMessageBody(text);
				chatAdapter.addMessage(message);
				chatAdapter.notifyDataSetChanged();
				break;
			case 8192:
				login();
				break;
			case 1048576:
				showLoginFailedTip();
				break;
			case 4096:
				text = getResources().getString(R.string.lanveria_kefu_hint_end_session);
				message.setTextMessageBody(text);
				chatAdapter.addMessage(message);
				chatAdapter.notifyDataSetChanged();

				// Sets end type 3 before choosing between rating and logout, so both paths carry
				// it: startRateActivity puts it in the intent and logout gets it from
				// getLogoutType.
				setLogoutType(3);
				// When the live instance is a VipChatActivity, connectToServer is also called on
				// it before the rating-or-logout choice.
				if (BaseActivity.instance instanceof VipChatActivity) {
					((VipChatActivity)BaseActivity.instance).connectToServer();
				}
				boolean isShouldGrade = client.isShouldGrade();
				Log.d (TAG, "timeout ready to back isShouldGrade=" + isShouldGrade + ";logout_type=" + logoutType);
				// With grading required, logout happens later in onActivityResult, once the rating
				// screen returns.
				if (isShouldGrade) {
					startRateActivity();
				} else {
					logout(getLogoutType());
				}
				break;
			}
		}
	}

	// -----------------------------END------------------------
	/**
	 * 清除消息队列
	 */
	public void clearHandlerCallbacks() {
		// Passing null removes every pending message and runnable, the connect timeout included.
		if (uiHandler != null)
			uiHandler.removeCallbacksAndMessages(null);
	}
	public void toggleKeyboard(Context context, boolean show) {
		InputMethodManager inMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inMgr != null){
			if (show) {
				// With show true the soft input is toggled, so the result depends on whether it
				// was already visible.
				inMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				// context must be a BaseActivity; its window's token serves when no view has focus.
				inMgr.hideSoftInputFromWindow(((BaseActivity)context).getWindow().getDecorView().getWindowToken(), 0);
			}
		}
	}

	/**
	 * 登录
	 */
	public void login() {
		// Without a network only a toast is shown, and no request is sent.
		if (!ConnectivityUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getResources().getString(R.string.lanveria_kefu_network_exception_tip), Toast.LENGTH_LONG)
					.show();
		} else {
			// The LOGIN request carries no extra data; its outcome arrives in BaseLoginCallback.
			ActionRequest connectReq = new ActionRequest(RequestType.LOGIN, null);
			BaseLoginCallback listener = new BaseLoginCallback(this, this, ActionType.PUBLISH, clientHandle);
			client.execute(connectReq, listener);
		}
	}
	/**
	 * 重新登录
	 */
	public void relogin() {
		if (!ConnectivityUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getResources().getString(R.string.lanveria_kefu_network_exception_tip), Toast.LENGTH_LONG)
					.show();
		} else {
			// Same flow as login, but with a RELOGIN request and BaseReloginCallback.
			ActionRequest connectReq = new ActionRequest(RequestType.RELOGIN, null);
			BaseReloginCallback listener = new BaseReloginCallback(this, this, ActionType.PUBLISH, clientHandle);
			client.execute(connectReq, listener);
		}
	}
	/**
	 * 主动登出
	 * 
	 * @param type
	 *            结束类型
	 */
	public void logout(int type) {
		ConnectState status = client.getConnectState();
		Log.d (TAG, "logout disconnect status=" + status + ";context=" + this);
		// Reset on every logout, whichever branch below is taken.
		ConfigPrefs.setConnectCallbackRecorded(this, false);// 退出前，重置connection回调记录状态
		String clientHandle = client.getClientHandle();
		ClientEntry entry = ClientRegistry.getInstance(this).getClient(clientHandle);
		Log.d (TAG, "logout \uff1ago in isConnected=" 
				 + ( entry != null ? entry.isConnected() :"connection is null") + ";isOnline=" + NetworkUtils.isOnline(this));
		// The logout is published only when the entry exists, its client is connected, the state's
		// value is at least CONNECTED's and the device is online; otherwise the session is just
		// finished locally with finishSession.
		if (entry != null && entry.isConnected() && (!entry.isConnected() || status.getValue() >= ConnectState.CONNECTED.getValue()) && NetworkUtils.isOnline(BaseActivity.instance)) {
			Bundle pubCallbackData = new Bundle();
			// The end type travels in the request bundle under "end_type"; the callback also gets
			// the state read before sending.
			pubCallbackData.putInt("end_type", type);
			ActionRequest pubReq = new ActionRequest(RequestType.LOGOUT, pubCallbackData);
			BaseLogoutCallback cb = new BaseLogoutCallback(this, this, ActionType.PUBLISH, clientHandle,
					new String[] {}, status);
			client.execute(pubReq, cb);
		} else {
			client.finishSession();
		}
	}

	public void back(View v) {
		// With grading required, the back button first asks through showBackDialog; otherwise it
		// logs out with the current end type.
		boolean isShouldGrade = client.isShouldGrade();
		Log.d (TAG, "ready to back isShouldGrade=" + isShouldGrade + ";logout_type=" + logoutType);
		if (isShouldGrade) {
			showBackDialog();
		} else {
			logout(getLogoutType());
		}
	}

	/**
	 * 加入已加载的消息后，刷新消息列表
	 */
	public void showLoadedMessages(List<MqttMessage> list) {
		// Loaded history goes in at position 0, above the messages already shown; then the
		// pull-to-refresh header is closed and the adapter's loading flag cleared.
		chatAdapter.insertMessages(list, 0);
		chatAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		chatAdapter.setLoading(false);
	}

	/**
	 * 刷新消息列表
	 */
	public void refreshMessages() {
		// Same finish as showLoadedMessages, but nothing is inserted.
		chatAdapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		chatAdapter.setLoading(false);
	}

	// -------------------get/set-----------------------

	public int getLogoutType() {
		synchronized (lock) {
			return logoutType;
		}
	}

	public ImUploadHelper getChatUtils() {
		return chatUtils;
	}

	// ---------------------------END-------------------------------
	public void postConnectTimeout() {
		if (uiHandler != null)
			uiHandler.postDelayed(connectTimeoutRunnable, CONNECT_TIMEOUT_MS);
	}

	public void removeConnectTimeout() {
		if (uiHandler != null) {
			uiHandler.removeCallbacks(connectTimeoutRunnable);
		}
	}

	// ---------------------------END-------------------------------

	// ---------------------与view相关-------------------------
	public ListView getListView() {
		return listView;
	}

	public void onClick(View v) {
	}

	public ChatAdapter getChatAdapter() {
		return chatAdapter;
	}
	// -------------------------------------------------------

	protected void showBackDialog() {
		// 定制自己想要样式的AlertDialog,实例化AlertDialog,并为他设置 窗口参数,再通过setContentView()方法设置自定义的布局样式
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		Window windowsd = dialog.getWindow();
		WindowManager.LayoutParams attributes = windowsd.getAttributes();
		// Width and height are given in dp, converted to pixels and applied before show().
		attributes.width = DensityUtils.dipToPx(BaseActivity.this, 560.0F);
		attributes.height = DensityUtils.dipToPx(BaseActivity.this, 320.0F);
		windowsd.setAttributes(attributes);
		dialog.show();
		// The custom layout is set after show(), because the dialog creates its own content view
		// when first shown and would replace an earlier one.
		dialog.getWindow().setContentView(R.layout.lanveria_kefu_activity_back_dialog);
		// The buttons can only be found and wired once the custom layout is in place.
		dialog.getWindow().findViewById(R.id.lanveria_kefu_back_confirm)
				.setOnClickListener(new BaseExitConfirmListener(this, dialog));
		dialog.getWindow().findViewById(R.id.lanveria_kefu_back_cancel)
				.setOnClickListener(new BaseDialogDismissListener(this, dialog));
	}

	/**
	 * 进入评价页面
	 */
	public void startRateActivity() {
		Intent intent = new Intent(BaseActivity.this, IMRateActivity.class);
		intent.putExtra("end_type", this.getLogoutType());
		// Request code 4097 comes back to onActivityResult, which logs out with the end type the
		// rating screen returns.
		startActivityForResult(intent, 4097);
	}

	public void scheduleSessionTasks() {
		// session更新tasks，session过期tasks
		Log.d (TAG, "scheduleSessionTask");
		// Nothing is scheduled outside an active session.
		if (client.isSessionActive()) { // session会话中，定时刷新会话
			if (sessionTimer == null) {
				sessionTimer = new Timer(true);
			}
			// Old tasks are cancelled and purged, and fresh instances are created, because a
			// TimerTask that has been scheduled or cancelled cannot be scheduled again.
			if (sessionTimeoutTask != null){
				sessionTimeoutTask.cancel();;
			}
			if (sessionHeartbeatTask != null){
				sessionHeartbeatTask.cancel();
			}
			sessionTimer.purge();
			sessionTimeoutTask = null;
			sessionHeartbeatTask = null;
			sessionTimeoutTask = new BaseRefreshTimerTask(this);
			sessionHeartbeatTask = new BaseHeartbeatTask(this);
			// Both tasks run once: the timeout task 3 minutes and the heartbeat task 5 minutes
			// after the latest call, which onResume makes each time.
			sessionTimer.schedule(sessionTimeoutTask, SESSION_TIMEOUT_MS);
			sessionTimer.schedule(sessionHeartbeatTask, SESSION_HEARTBEAT_MS);
		}
	}

	public void cancelSessionTasks() {
		if (sessionTimer != null) {
			// Cancelling the Timer ends its thread and discards every task on it, keep-alive
			// included; a later scheduleSessionTasks or startKeepAlive creates a new Timer.
			sessionTimer.cancel();
			sessionTimer = null;
		}
		if (sessionTimeoutTask != null) {
			sessionTimeoutTask.cancel();
			sessionTimeoutTask = null;
		}
		if (sessionHeartbeatTask != null) {
			sessionHeartbeatTask.cancel();
			sessionHeartbeatTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// End type 1 is used when the result carries no data.
		int endType = 1;
		Log.e(TAG, "onActivityResult resultCode = " + resultCode + " data:" + data);
		if (data != null) {
			endType = data.getIntExtra("end_type", 1);
		}
		// Both 4097 (the rating screen) and 4098 lead to logout with the returned end type: a
		// result carrying end_type 2 calls logout(2), and one with no data calls logout(1).
		switch (requestCode) {
		case 4098:
		case 4097:
			logout(endType);
			break;
		default:
			break;
		}
	}

	//------------------生命周期-----------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLogging(isDebug());
		Log.d (TAG, "onCreate go in this=" + this);
		instance = this;
		traceLogger.setUnreadCount(1);
		// The HTTP connect timeout is 100000 ms, i.e. 100 s.
		OkHttpUtils.getInstance().debug("sample_kefu").setConnectTimeout (100000, TimeUnit.MILLISECONDS);
		// 初始化聊天信息
		client = ServiceContext.getInstance(this);
		// Starting from DISCONNECTED lets this first connect pass the CONNECTING guard in
		// connectToServer.
		client.setConnectState(ConnectState.DISCONNECTED);
		// Must run before connectToServer, which needs clientHandle and uiHandler.
		initChat();

		connectToServer();								//与mqtt server通信相关
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy BaseActivity logout");
		traceLogger.setUnreadCount(6);
		Collection<ClientEntry> clients = ClientRegistry.getInstance(this).getClients().values();
		// Every registered client is closed, given the status listener and marked DISCONNECTED.
		for (ClientEntry el : clients) {
			el.getClient().close();
			el.addListener(connectionListener);
			el.setStatus(ClientEntry.ConnectionStatus.DISCONNECTED);
		}
		cancelKeepAlive();
		cancelSessionTasks();
		LogcatRecorder.getInstance().stopLogCat();
		clearHandlerCallbacks();
		// Cleared so that getInstance returns null after destruction.
		instance = null;
		ClientRegistry.setInstance (null);
		chatAdapter = null;
		traceLogger = null;
		super.onDestroy();
	}
	
	@Override
	public void onPageScrollStateChanged(int state){
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause go in");
		// Pausing cancels the whole Timer, so no session or keep-alive task runs while the screen
		// is hidden; onResume schedules the session tasks again.
		cancelSessionTasks();
		super.onPause();
		traceLogger.setUnreadCount(4);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume go in");
		traceLogger.setUnreadCount(3);
		// The first resume after onCreate makes the count 1 and never reconnects; returning from
		// the background makes it 2, and if the state is not SESSION the registry client is told
		// to reconnect.
		resumeCount ++;
		scheduleSessionTasks();
		ConnectState connectState = ServiceContext.getInstance(this).getConnectState();
		// In a live session the network tip is hidden.
		if (connectState == ConnectState.SESSION) {
			dismissNetworkExceptionTip();
		}else if (resumeCount > 1){
			Log.d (TAG, "reconnect to broker");
			try {
				ClientEntry entry = ClientRegistry.getInstance(this).getClient(clientHandle);
				entry.getClient().reconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		traceLogger.setUnreadCount(2);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		traceLogger.setUnreadCount(5);
	}

	//------------------------lazy之类-----------------------------
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void startKeepAlive() {
		// Reuses sessionTimer or creates a daemon one, and replaces any earlier keep-alive task
		// rather than adding a second.
		if (sessionTimer == null) {
			sessionTimer = new Timer(true);
		}
		cancelKeepAlive();
		sessionTimer.purge();
		keepAliveTask = null;
		keepAliveTask = new BaseReconnectTask(this);
		// Runs with a fixed delay: first after 30 s, then every 30 s, until cancelled or until the
		// Timer is cancelled.
		sessionTimer.schedule(keepAliveTask, KEEP_ALIVE_MS, KEEP_ALIVE_MS);
	}

	public void cancelKeepAlive() {
		if (keepAliveTask != null) {
			keepAliveTask.cancel();
			keepAliveTask = null;
		}
	}

	public void openComments() {
		Intent intent = new Intent(this, LanveriaKefuCommentsActivity.class);
		intent.putExtra("m_menu_title_name", getResources().getString(R.string.lanveria_kefu_menu_bar_item3));// /**本页名字*/
		// The comments screen receives "vip" or "normal", depending on client.isVip().
		intent.putExtra("m_menu_activity_type", client.isVip() ? "vip" : "normal");
		startActivity(intent);
	}

	public void dismissNetworkExceptionTip() {
		View networkExceptionTipView = this.getWindow().findViewById(R.id.lanveria_kefu_ll_network_exception_tip); // 网络异常提示
		Log.d (TAG, "dismissNetworkExceptionTip view=" + networkExceptionTipView);
		if (networkExceptionTipView != null) {
			// GONE also frees the tip's space in the layout.
			networkExceptionTipView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the phone dialer for its text when tapped, and draws that text in the robot-message
	 * colour with no underline or shadow.
	 */
	private class DialSpan extends ClickableSpan{
		private Context context;
		private String phone;

		public DialSpan(Context context, String phone) {
			this.context = context;
			this.phone = phone;
		}

		@Override
		public void onClick(View widget) {
			Log.d (TAG, "--------------updateDrawState  onClick");
			Intent telPhoneIntent = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));//打开拨号界面
			telPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(telPhoneIntent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			Log.d(TAG, "--------------updateDrawState");
			super.updateDrawState(ds);
			ds.setColor(this.context.getResources().getColor(R.color.lanveria_kefu_robot_msg_normal));
			ds.setUnderlineText(false);
			ds.clearShadowLayer();
		}
	}
}
