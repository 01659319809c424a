/*
 * Receives MQTT callbacks for a customer-service chat and drives the session from them.
 * messageArrived dispatches on the topic suffix, parses the protobuf payload, updates the shared
 * ServiceContext state and session info, and adds messages or hints to the activity's chat
 * adapter. A successful login flows through handleLoginResponse and prepareChatAvatar to
 * sendChatReady; when an avatar must be uploaded, AvatarUploadCallback calls sendChatReady later.
 * Received chat messages are acknowledged on a lazily created single-thread executor by
 * MessageAckRunnable and OfflineAckRunnable, and offline sequence ids are collected until the next
 * live chat message. connectionLost marks the connection disconnected and may start a reconnect;
 * release shuts the executor down.
 */
package com.lanveria.customer.service.main;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.client.mqttv3.IMqttDeliveryToken;
import com.lanveria.customer.service.client.mqttv3.MqttCallback;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.BoyimProto;
import com.lanveria.customer.service.utils.ConfigPrefs;
import com.lanveria.customer.service.utils.ConnectivityUtils;
import com.lanveria.customer.service.utils.EmotionManager;
import com.lanveria.customer.service.utils.ImUploadHelper;
import com.lanveria.customer.service.utils.NetworkUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttCallbackHandler implements MqttCallback {

	/**
	 * Created on first use by sendAck or sendOfflineAck and shut down and nulled by release. Being
	 * single-threaded, it publishes acks one at a time in the order they were submitted.
	 */
	private ExecutorService executor;

	/**
	 * Sequence ids of messages that arrived on a topic ending in chatoff; null until the first
	 * such message and again after release. The same list object is handed to OfflineAckRunnable,
	 * which clears it after publishing.
	 */
	private List<Long> offlineSeqIds = null;

	Activity activity;
	protected ServiceContext chatManager;
	private ChatAdapter messageAdapter;
	/**
	 * The one queue-position bubble in the chat list. It is created on the first login response
	 * with a positive wait count; after that only its text is updated.
	 */
	private MqttMessage pendingRobotMessage;
	private ImUploadHelper mediaLoader;

	/**
	 * The activity must be a BaseActivity; the casts here and throughout throw ClassCastException
	 * otherwise. The adapter and upload helper are fetched once here, so later replacements in the
	 * activity are not picked up.
	 */
	public MqttCallbackHandler(Activity activity) {
		this.activity = activity;
		this.messageAdapter = ((BaseActivity) activity).getChatAdapter();
		this.chatManager = ServiceContext.getInstance(activity);
		this.mediaLoader = ((BaseActivity) activity).getChatUtils();
	}

	@Override
	public void connectionLost(Throwable cause) {
		final String clientHandle = chatManager.getClientHandle();
		Log.d("MqttCallbackHandler", "-----------connectionLost is goin"
				+ " status:" + chatManager.getState() + ";clientHandle="
				+ clientHandle + ";cause=" +(cause==null ? "cause is null" : cause.getMessage()));

		// The connection is recorded as disconnected in three places before any reconnect attempt:
		// the ServiceContext state, the ConfigPrefs flag, and the ClientRegistry entry. The
		// registry entry is skipped when the handle is empty.
		chatManager.setState(ServiceContext.ConnectState.DISCONNECTED);

		ConfigPrefs.setConnected(activity, false);
		if (!TextUtils.isEmpty(clientHandle)) {
			ClientRegistry
					.getInstance((BaseActivity) activity)
					.getClient(clientHandle)
					.setStatus(ClientEntry.ConnectionStatus.DISCONNECTED);
		}

		// A null cause gets no reconnect here; only a non-null cause leads to a retry. Without a
		// network, the activity's delayed task is posted with zero delay. With a network, a
		// connect timeout is posted first and the client reconnects at once; any exception is only
		// printed.
		if (cause != null) {
			boolean online = NetworkUtils.isNetworkAvailable(BaseActivity.instance);
			Log.d("MqttCallbackHandler", "----------connectionLost isOnline="
					+ online);
			if (!online) {
				((BaseActivity) activity).postDelayedTask(0L);
			} else {
				try {
					((BaseActivity) activity).postConnectTimeout();
					ClientRegistry.getInstance(activity).getClient(clientHandle).getClient().reconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * @see com.lanveria.customer.service.client.mqttv3.MqttCallback#messageArrived(java.lang.String,
	 *      com.lanveria.customer.service.client.mqttv3.MqttMessage)
	 */
	@Override
	public void messageArrived(String topic, MqttMessage message)
			throws InvalidProtocolBufferException {
		// The state is read once up front, so all the branches below see the value from before
		// this message was handled.
		final ServiceContext.ConnectState conversationStatus = chatManager.getState();
		Log.d("MqttCallbackHandler", "messageArrived,topic is " + topic
				+ ";conversationStatus=" + conversationStatus
				+ ";BaseActivity.mChatActivity=" + BaseActivity.instance);
		// With no live activity the message is dropped: nothing is shown and no ack is sent.
		if (BaseActivity.instance == null || activity == null) {
			return;
		}
		// Logs the login code for every loginresp, whatever the state; the branch below parses the
		// payload again.
		if (topic.endsWith("loginresp")) {
			BoyimProto.LoginResponse loginResponse = BoyimProto.LoginResponse.parseFrom(message
					.getPayload());
			int loginCode = loginResponse.getCode();
			Log.d("MqttCallbackHandler", "--before  login loginResponse.getCode()="+ loginCode);		
		}

			// 客户端登录
			if (conversationStatus != ServiceContext.ConnectState.LOGINED
					&& topic.endsWith("loginresp")) {

				// Reached only while the state is not LOGINED. A loginresp that arrives once
				// LOGINED matches none of the branches and is ignored after the log above.
				BoyimProto.LoginResponse loginResponse = BoyimProto.LoginResponse.parseFrom(message
						.getPayload());
				int loginCode = loginResponse.getCode();
				String loginMsg = loginResponse.getReturnMsg();
				Log.d("MqttCallbackHandler",
						"login loginResponse.getCode()=" + loginCode
								+ ";loginMsg=" + loginMsg);
				// Codes 1 and 5 both store the login details and go on to the avatar and
				// chat-ready step; 1 sets LOGINED and 5 sets SESSION. Code 2 posts the activity's
				// delayed task with zero delay, code 3 starts the keep-alive, code 4 shows the
				// queue, and any other code does nothing.
				switch (loginCode) {
				case 1: // 登陆成功
					Log.d("MqttCallbackHandler", "login sucess");
					((BaseActivity) activity).cancelKeepAlive();
					// Set before handleLoginResponse, so any repeated loginresp is ignored from
					// this point on.
					chatManager.setState(ServiceContext.ConnectState.LOGINED);
					handleLoginResponse(loginResponse);
					prepareChatAvatar();
					break;

				case 2:
					((BaseActivity) activity).postDelayedTask(0L);
					break;

				case 3:
					((BaseActivity) activity).startKeepAlive();
					break;
				case 4:{ // 当前需要排队
					// The first server reply after a connection loss clears the timeout and the
					// network tip once, guarded by the ConfigPrefs flag.
					if (!ConfigPrefs.isConnected(activity)) {
						ConfigPrefs.setConnected(activity, true);
						((BaseActivity) activity).removeConnectTimeout();
						((BaseActivity) activity).dismissNetworkExceptionTip();
					}
					// For a positive count the single bubble is reused, so counts 5 then 3 leave
					// one bubble with the waiting text formatted with "3". A count of 0 appends a
					// new hint each time it arrives, and a negative count shows nothing.
					int waitCount = loginResponse.getWaitCount();
					if (waitCount > 0) {
						if (null == pendingRobotMessage) {
							pendingRobotMessage = new MqttMessage();
							pendingRobotMessage.setType(MqttMessage.Type.ROBOT);
							pendingRobotMessage.setMsgTime(System.currentTimeMillis());
							pendingRobotMessage.direct = MqttMessage.Direct.RECEIVE;
							messageAdapter.addMessage(pendingRobotMessage);
						}
						pendingRobotMessage.setTextMessageBody(activity
								.getResources().getString(
										R.string.lanveria_kefu_waiting_in_line,
										waitCount + ""));
						messageAdapter.notifyDataSetChanged();
					} else if (waitCount == 0) {
						MqttMessage hintMsg = new MqttMessage();
						hintMsg.setTextMessageBody(activity.getResources()
								.getString(R.string.lanveria_kefu_waiting_access));
						hintMsg.setType(MqttMessage.Type.HINT);
						hintMsg.setMsgTime(System.currentTimeMillis());
						hintMsg.direct = MqttMessage.Direct.SEND;
						messageAdapter.addMessage(hintMsg);
						messageAdapter.notifyDataSetChanged();
					}
					break;
				}
				case 5: // 之前已经在会话中
					// Sets SESSION, not LOGINED, so a further loginresp would still be handled by
					// this switch.
					chatManager.setState(ServiceContext.ConnectState.SESSION);
					((BaseActivity) activity).removeConnectTimeout();
					((BaseActivity) activity).dismissNetworkExceptionTip();
					Log.d("MqttCallbackHandler",
							"login 5 nickname="
									+ chatManager.getSessionInfo().getServiceNickname());
					handleLoginResponse(loginResponse);
					prepareChatAvatar();
					break;
				default:
					break;
				}

			} else if (topic.endsWith("shift")) { // 转接消息
			// Stores the target fid in ServiceContext and sends a SHIFT action. ShiftLoginRequest
			// moves the state to SHIFTED only when that action succeeds.
			BoyimProto.ShiftSession mShiftSession = BoyimProto.ShiftSession.parseFrom(message
					.getPayload());
			BoyimProto.Header sHeader = mShiftSession.getHeader();
			String sSessionId = mShiftSession.getSessionId();
			String sShiftToFid = mShiftSession.getShiftToFid();
			Log.d("MqttCallbackHandler", "shift ready to login: sHeader="
					+ sHeader + ";sSessionId=" + sSessionId
					+ ";sShiftToFid=" + sShiftToFid);
			chatManager.setShiftToFid(sShiftToFid);
			ActionRequest clientLoginRequest = new ActionRequest(
					ServiceContext.RequestType.SHIFT, null);
			chatManager.sendAction(clientLoginRequest, new ShiftLoginRequest(this, activity, ChatActions.ActionType.PUBLISH,
					chatManager.getClientHandle()));
		} else if (topic.endsWith("end")) { // 结束消息
			// The state becomes FINSHED for any end message, before the session id is compared.
			// The hint, the cancelling of session tasks and the logout run only when the id
			// matches the current session.
			chatManager.setState(ServiceContext.ConnectState.FINSHED);
			BoyimProto.EndSession mEndSession = BoyimProto.EndSession.parseFrom(message.getPayload());
			BoyimProto.Header eHeader = mEndSession.getHeader();
			String eSessionId = mEndSession.getSessionId();
			String e_gid = mEndSession.getClientGid();
			String e_sid = mEndSession.getClientSiteId();
			String e_stationId = mEndSession.getClientStationId();
			int e_archiveClass = mEndSession.getArchiveClass();
			int e_archiveCategory = mEndSession.getArchiveCategory();
			int e_sessionUpgrade = mEndSession.getSessionUpgraded();
			int e_sessionInvalid = mEndSession.getSessionInvalid();
			int e_endType = mEndSession.getEndType();
			Log.d("MqttCallbackHandler", "endSession eHeader=" + eHeader
					+ ";eSessionId=" + eSessionId + ";e_gid=" + e_gid
					+ ";e_sid=" + e_sid + ";e_stationId=" + e_stationId
					+ ";e_archiveClass=" + e_archiveClass
					+ ";e_archiveCategory=" + e_archiveCategory
					+ ";e_sessionUpgrade=" + e_sessionUpgrade
					+ ";e_sessionInvalid=" + e_sessionInvalid + ";e_endType="
					+ e_endType);
			if (eSessionId.equals(chatManager.getSessionInfo()
					.getSessionId())) {
				String body = activity.getResources().getString(R.string.lanveria_kefu_hint_end_tips_str,
						chatManager.getSessionInfo().getServiceNickname());
				MqttMessage hintMsg = new MqttMessage();
				hintMsg.setTextMessageBody(body);
				hintMsg.setType(MqttMessage.Type.HINT);
				hintMsg.setMsgTime(System.currentTimeMillis());
				hintMsg.direct = MqttMessage.Direct.SEND;
				messageAdapter.addMessage(hintMsg);
				messageAdapter.notifyDataSetChanged();

				((BaseActivity) activity).cancelSessionTasks();
				((BaseActivity) activity).logout(e_endType);

			}

		} else if (topic.endsWith("chatreadyresp")) {
			// Codes 1 and 3 follow the same steps and differ only in the hint string; any other
			// code changes nothing. The session key goes to the adapter before the state becomes
			// SESSION.
			BoyimProto.ChatReadyResponse chatReadyResponse = BoyimProto.ChatReadyResponse.parseFrom(message.getPayload());
			Log.d("MqttCallbackHandler", "Enter the chatReadyResponse getcode:"+ chatReadyResponse.getCode());
			if (chatReadyResponse.getCode() == 1) {
				Log.d("MqttCallbackHandler", "Enter the session");
				messageAdapter.setSessionKey(chatManager.getSessionKey());
				chatManager.setState(ServiceContext.ConnectState.SESSION);
				dealWithServiceInfo(chatReadyResponse.getServiceInfo());
				// Expects a numeric site id, because it is parsed as an int for this log. A
				// NumberFormatException here ends messageArrived before the hint is shown.
				Log.d("MqttCallbackHandler", "Enter the session s_sid="
						+Integer.parseInt(chatManager.getSessionInfo().getServiceSiteId()));
				if (chatManager.isManualMode()) {
					showHint(activity.getResources().getString(R.string.lanveria_kefu_hint_tips_str, chatManager.getSessionInfo().getServiceNickname()));
				}
			}else if(chatReadyResponse.getCode() == 3)
			{
				Log.d("MqttCallbackHandler", "Enter the session, code is 1,was in session");
				messageAdapter.setSessionKey(chatManager.getSessionKey());
				chatManager.setState(ServiceContext.ConnectState.SESSION);
				dealWithServiceInfo(chatReadyResponse.getServiceInfo());
				Log.d("MqttCallbackHandler", "Enter the sessioncode is 1, s_sid="
						+Integer.parseInt(chatManager.getSessionInfo().getServiceSiteId()));
				if (chatManager.isManualMode()) {
					showHint(activity.getResources().getString(R.string.lanveria_kefu_hint_tips_repeat_str, chatManager.getSessionInfo().getServiceNickname()));
				}
			}
		} else if (topic.endsWith("chatoff")) { // 离线消息
			// Offline messages are shown but not acknowledged one by one; their ids wait in
			// offlineSeqIds until the next live chat message.
			if (null == offlineSeqIds) {
				offlineSeqIds = new ArrayList<>();
			}
			message.setOffline(true);
			long seqId = handleChatMessage(message);
			offlineSeqIds.add(seqId);
		} else if (topic.endsWith("chat")) { // 聊天消息
			if (!ConfigPrefs.isConnected(activity)) {
				ConfigPrefs.setConnected(activity, true);
				((BaseActivity) activity).removeConnectTimeout();
				((BaseActivity) activity).dismissNetworkExceptionTip();
			}
			// The offline batch is queued before this message's own ack, so the single-thread
			// executor publishes it first. A null or empty list still goes through;
			// OfflineAckRunnable skips only a null one.
			chatManager.setChatReceived(true);
			sendOfflineAck(offlineSeqIds);
			sendAck(handleChatMessage(message));
		} else if (topic.endsWith("logout")) {
			// Only shows a logout hint; the state, session and timers are left unchanged.
			BoyimProto.LogoutMessage mServiceLogoutMessage = BoyimProto.LogoutMessage
					.parseFrom(message.getPayload());
			Log.d("MqttCallbackHandler",
					"Enter the mServiceLogoutMessage getEndType:"
							+ mServiceLogoutMessage.getEndType());
			BoyimProto.Header lHeader = mServiceLogoutMessage.getHeader();
			String lSessionId = mServiceLogoutMessage.getSessionId();
			String ls_gid = mServiceLogoutMessage.getServiceGid();
			String ls_sid = mServiceLogoutMessage.getServiceSiteId();
			String ls_stationid = mServiceLogoutMessage.getServiceStationId();
			long ls_clock = mServiceLogoutMessage.getClock();
			int l_endType = mServiceLogoutMessage.getEndType();
			String l_extra = mServiceLogoutMessage.getExtra();
			Log.d("MqttCallbackHandler",
					"logout response lHeader=" + lHeader + ";lSessionId="
							+ lSessionId + ";ls_gid=" + ls_gid + ";ls_sid="
							+ ls_sid + ";ls_stationid=" + ls_stationid
							+ ";ls_clock=" + ls_clock + ";l_extra=" + l_extra
							+ ";l_endtype=" + l_endType);
			String logoutBodyStr = activity.getResources().getString(R.string.lanveria_kefu_hint_logout_tips_str);
			MqttMessage hintMsg = new MqttMessage();
			hintMsg.setTextMessageBody(logoutBodyStr);
			hintMsg.setType(MqttMessage.Type.HINT);
			hintMsg.setMsgTime(System.currentTimeMillis());
			hintMsg.direct = MqttMessage.Direct.SEND;
			messageAdapter.addMessage(hintMsg);
			messageAdapter.notifyDataSetChanged();

		}}

	/**
	 * Parses the chat payload, fills the incoming MqttMessage in place, shows it, and returns its
	 * sequence id for the ack. The type field is parsed with Integer.parseInt, so a non-numeric
	 * type throws NumberFormatException. Every type returns its id, including types that are not
	 * shown, and the caller acknowledges it.
	 */
	private long handleChatMessage(MqttMessage message)
			throws InvalidProtocolBufferException {
		BoyimProto.ChatMessage chatMessage = BoyimProto.ChatMessage.parseFrom(message.getPayload());
		long seqId = chatMessage.getSeqId();
		int mediaType = Integer.parseInt(chatMessage.getType());
		MqttMessage.Type messageType = MqttMessage.Type.getType(mediaType);
		Log.d("MqttCallbackHandler", "dealwithChatMsg type=" + mediaType + ":"
				+ messageType);
		message.setPullmsgTime(seqId);
		message.setDirect(MqttMessage.Direct.RECEIVE);
		message.setType(messageType);
		// Live messages are stamped with the local receive time; offline ones are stamped with
		// their sequence id instead.
		if(!message.isOffline()){
			message.setMsgTime(System.currentTimeMillis());
		}else{
			message.setMsgTime(seqId);
		}
		switch (messageType) {
		// Robot messages appear only outside manual mode, but their ids are still returned and
		// acknowledged.
		case ROBOT:
			if (!chatManager.isManualMode()) {
				message.setRobotMenuMessage(true);
				message.setTextMessageBody(EmotionManager
						.parseEmoticons(activity, chatMessage.getMsg()));
				messageAdapter.addMessage(message);
				messageAdapter.notifyDataSetChanged();
			}
			break;
		case TXT:
			message.setTextMessageBody(EmotionManager.parseEmoticons(activity,chatMessage.getMsg()));
				messageAdapter.addMessage(message);
				messageAdapter.notifyDataSetChanged();
			break;
		// Images and voice are not added to the adapter here; the message goes to
		// ImUploadHelper.downloadFile with the seq id and the payload text.
		case IMAGE:
			mediaLoader.downloadFile(seqId, chatMessage.getMsg(), message);
			break;
		case VOICE:
			mediaLoader.downloadFile(seqId, chatMessage.getMsg(), message);
			break;
		default:
			break;
		}
		messageAdapter.refreshUi();
		// Calls the adapter's foreground hook only when UnreadCounter.getUnreadCount() returns 3,
		// the same test that gates the acks.
		if(UnreadCounter.getUnreadCount()==3){
			messageAdapter.onForegroundMessage(message);
		}
		return seqId;
	}

	/**
	 * @see com.lanveria.customer.service.client.mqttv3.MqttCallback#deliveryComplete(com.lanveria.customer.service.client.mqttv3.IMqttDeliveryToken)
	 */
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}


	 /**
	  * Queues a MessageAckRunnable only when the state is not DISCONNECTED and
	  * UnreadCounter.getUnreadCount() returns 3. Otherwise the id is logged and not acknowledged,
	  * and there is no retry.
	  */
	 private void sendAck(final long seqId) {
		Log.d("MqttCallbackHandler", "send ack for message:"+ seqId + ",topic:" + chatManager.getAckTopic() + ";status="+ chatManager.getState() + ";gameStatus="+UnreadCounter.getUnreadCount());
		if (chatManager.getState() != ServiceContext.ConnectState.DISCONNECTED && UnreadCounter.getUnreadCount() == 3) { 
			if (null == executor) {
				executor = Executors.newSingleThreadExecutor();
			}
			executor.execute(new MessageAckRunnable(this, seqId));

		}
	}

	/**
	 * Copies the service gid, site id, station id and session id from the login response into the
	 * session info and saves it. The ids joined with "/" (gid "g", site "s", station "t" give
	 * "g/s/t") appear only in the log. The shift-to-robot hint is shown before the session info is
	 * updated.
	 */
	private void handleLoginResponse(BoyimProto.LoginResponse loginResponse) {
		String s_gid = loginResponse.getServiceGid();
		String s_sid = loginResponse.getServiceSiteId();
		String s_stationId = loginResponse.getServiceStationId();
		String s_session_id = loginResponse.getSessionId();
		String servicefid = s_gid + "/" + s_sid + "/" + s_stationId;
		Log.d("MqttCallbackHandler", "login sucess servcicefid=" + servicefid
				+ ";session_id=" + s_session_id);
		if (needShiftRobot(s_sid)) {
			showHint(activity.getResources().getString(R.string.lanveria_kefy_mqtt_kefu_shift_robot));
		}
		chatManager.getSessionInfo().setSessionId(s_session_id);
		chatManager.getSessionInfo().setServiceGid(s_gid);
		chatManager.getSessionInfo().setServiceSiteId(s_sid);
		chatManager.getSessionInfo().setServiceStationId(s_stationId);
		chatManager.saveSessionInfo();
	}

	/**
	 * Unlike sendAck, it creates the executor whatever the count and does not check the connection
	 * state. The batch is queued only when UnreadCounter.getUnreadCount() returns 3; otherwise the
	 * ids stay in the list for the next call.
	 */
	private void sendOfflineAck(final List<Long> offsMsg) {
		Log.d("MqttCallbackHandler", "send ack for message: offsMsg "+ (offsMsg != null ? offsMsg.size() : "offsMsg is null") + ",topic:"
						+ chatManager.getAckTopic() + ";gameStatus="+ UnreadCounter.getUnreadCount());
		if (null == executor) {
			executor = Executors.newSingleThreadExecutor();
		}
		if(UnreadCounter.getUnreadCount() == 3){
			executor.execute(new OfflineAckRunnable(this, offsMsg));
		}
	}

	/**
	 * Resolves the client avatar into the chat-ready client info. An empty avatar gives
	 * buildClientInfo(""), a cached URI is used as is, and a string that parses as a URL is saved
	 * and used. A missing local file falls back to "", and an existing file is uploaded. Only in
	 * the upload case is sendChatReady left to AvatarUploadCallback, which on failure only logs.
	 */
	private void prepareChatAvatar() {

		String avatarUri = chatManager.getSessionInfo().getClientAvatar();
		Log.d("MqttCallbackHandler", "uploadAvatarImage prepareChat avatar:"
				+ avatarUri);
		if (TextUtils.isEmpty(avatarUri)) {
			sendChatReady(ServiceContext.getInstance(activity).buildClientInfo(""));
		} else {
			String cachedUri = chatManager.getCachedAvatar(avatarUri);
			Log.d("MqttCallbackHandler", "uploadAvatarImage cache avatarUri:"
					+ cachedUri);
			if (!TextUtils.isEmpty(cachedUri)) {
				avatarUri = cachedUri;
				sendChatReady(ServiceContext.getInstance(activity).buildClientInfo(avatarUri));
			} else {
				try {
					// a local file path is no URL and goes to the upload below
					new URL(avatarUri);
					// Saved under the key from ConnectivityUtils.getCacheKey, the same kind of key
					// AvatarUploadCallback uses after an upload.
					String localPath = ConnectivityUtils.getCacheKey(avatarUri);
					chatManager.getSessionInfo().setAvatarUrl(avatarUri);
					ConfigPrefs.saveAvatarUri(activity, localPath, avatarUri);
					sendChatReady(ServiceContext.getInstance(activity).buildClientInfo(avatarUri));
				} catch (MalformedURLException e) {
					File file = new File(avatarUri);
					if (!file.exists()) {
						sendChatReady(ServiceContext.getInstance(activity).buildClientInfo(""));
					} else {
						String localPath = ConnectivityUtils.getCacheKey(avatarUri);
						mediaLoader.uploadAvatarImage(file, new AvatarUploadCallback(this, localPath));
					}
				}
			}
		}
	}

	
	/**
	 * True only in manual mode when the service site is not one of the manual sites.
	 */
	private boolean needShiftRobot(String s_sid) {
		return chatManager.isManualMode()
				&& !chatManager.isManualSite(s_sid);
	}

	/**
	 * Reads nickname, avatarUri and ext from the JSON. org.json's optString returns "" for a
	 * missing key, so absent fields overwrite earlier values with empty strings. Empty input
	 * leaves the session info untouched, and malformed JSON is only printed.
	 */
	private void dealWithServiceInfo(String serviceInfo) {
		Log.e("MqttCallbackHandler", "dealWithServiceInfo serviceInfo:" + serviceInfo);
		if (!TextUtils.isEmpty(serviceInfo)) {
			try {
				JSONObject josnobj = new JSONObject(serviceInfo);
				String u_nickname = josnobj.optString("nickname");
				String avatarUri = josnobj.optString("avatarUri");
				String ext = josnobj.optString("ext");
				chatManager.getSessionInfo().setServiceNickname(u_nickname);
				chatManager.getSessionInfo().setServiceAvatar(avatarUri);
				chatManager.getSessionInfo().setServiceExt(ext);

			} catch (JSONException e) {		
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nulls the executor so the next ack call creates a fresh one; tasks already queued still run
	 * after shutdown. Pending offline ids are dropped without an ack.
	 */
	public void release() {
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
			executor = null;
		}
		offlineSeqIds = null;
	}


	/**
	 * Adds a HINT message stamped with the current time, and also schedules the activity's session
	 * tasks on every call.
	 */
	public void showHint(String content) {
		MqttMessage hintMsg = new MqttMessage();
		hintMsg.setTextMessageBody(content);
		hintMsg.setType(MqttMessage.Type.HINT);
		hintMsg.setMsgTime(System.currentTimeMillis());
		hintMsg.direct = MqttMessage.Direct.SEND;
		((BaseActivity) activity).scheduleSessionTasks();

		messageAdapter.addMessage(hintMsg);
		messageAdapter.notifyDataSetChanged();
	}


	/**
	 * The argument is sent as the request's client info, normally the string from buildClientInfo
	 * rather than a bare URI. Like messageArrived, it does nothing while there is no live
	 * activity. It publishes to the chat-ready topic for the current client handle.
	 */
	public void sendChatReady(String avatarUri) {
		Log.d("MqttCallbackHandler", "send sendChatReadyMsg status:" + chatManager.getState() + ";BaseActivity.mChatActivity="+ BaseActivity.instance);
		if (BaseActivity.instance != null && activity != null) {
			BoyimProto.ChatReadyRequest sendChatReadyRequest = BoyimProto.ChatReadyRequest.newBuilder()
					.setHeader(chatManager.getHeader())
					.setClientInfo(avatarUri)
					.setSessionId(
							chatManager.getSessionInfo().getSessionId())

					.build();
			MqttMessage startKefuMessage = new MqttMessage();
			startKefuMessage.setPayload(sendChatReadyRequest.toByteArray());
			ServiceContext.getInstance(activity).publish(activity, chatManager.getClientHandle(),
					chatManager.getChatReadyTopic(), startKefuMessage, null);
		}
	}

}
