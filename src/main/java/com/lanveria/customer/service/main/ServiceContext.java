/*
 * A process-wide singleton that holds the player's connection settings, the session with the
 * agent, and the connection state. Calling getInstance with an Activity applies the
 * "lanveria_im_infos" bundle from its intent, and restores a saved session id only for the same
 * player. connect makes or reuses a ClientEntry through ClientRegistry, connects, then subscribes.
 * sendAction and sendMessage build payloads and go through publish. disconnect leads to
 * handleDisconnectDone, which either keeps the chat open for a rating or calls finishSession.
 */
package com.lanveria.customer.service.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.customer.service.client.mqttv3.MqttCallback;
import com.lanveria.customer.service.client.mqttv3.MqttConnectOptions;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.BoyimProto;
import com.lanveria.customer.service.okhttp.OkHttpUtils;
import com.lanveria.customer.service.utils.ConfigPrefs;
import com.lanveria.customer.service.utils.ConnectivityUtils;

import org.json.JSONObject;

import java.beans.PropertyChangeListener;

/**
 * The chat's hub: the player's settings from the chat screen's extras, the session with its
 * agent, the connection's state, the topics, and the MQTT connect, publish and disconnect.
 */
public class ServiceContext {

	private static final String TAG = "ServiceContext";

	/**
	 * The numeric values are ordered, and isSelfServiceUnavailable compares them, so DISCONNECTED,
	 * CONNECTING and CONNECTED count as below LOGINED; new states must keep this order.
	 */
	public enum ConnectState {
		DISCONNECTED(0), CONNECTING(1), CONNECTED(2), LOGINED(3), SESSION(4), SHIFTED(5), FINSHED(6);

		private final int value;

		ConnectState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * sendAction treats only LOGOUT specially; every other type is published as a login request,
	 * and only SHIFT fills in shiftToFid.
	 */
	public enum RequestType {
		LOGIN, RELOGIN, SHIFT, LOGOUT, PREPARE_CHAT, ACT_SERVER, CHAT
	}

	/** The player's settings for this chat. */
	public static class Config {
		/**
		 * These defaults apply until load runs. load falls back to the previous host and port when
		 * the bundle lacks them, but resets the other fields to fixed defaults.
		 */
		String host = Constant.CONNECT_TCP_HOST;
		String port = Constant.CONNECT_TCP_PORT;
		String gid = "";
		String siteId = "";
		String stationId = "";
		String role = "2";
		String avatarUri = "";
		int qos = Constant.QOS;
		boolean cleanSession = true;
		int keepalive = 60;
		int timeout = 300;
		boolean ssl;
		String userName = "";
		String userPwd = "";
		String sessionId = "";
		String serviceStatus = "0";

		public String getGid() {
			return gid;
		}

		public String getSiteId() {
			return siteId;
		}

		/**
		 * Same value as getSiteId.
		 */
		public String getSiteKey() {
			return siteId;
		}

		public String getStationId() {
			return stationId;
		}

		/**
		 * Same value as getStationId.
		 */
		public String getClientId() {
			return stationId;
		}

		public String getSessionId() {
			return sessionId;
		}

		public String getServiceStatus() {
			return serviceStatus;
		}

		@Override
		public String toString() {
			// Used in logs; the user name and password are not included.
			return gid + "/" + siteId + "/" + stationId + " role " + role + " session " + sessionId;
		}
	}

	/** The session with the agent: its id, the agent's identity and the player's avatar. */
	public static class SessionInfo {
		/**
		 * Every field starts as "" rather than null, so before a session is set getServiceFid
		 * yields "//".
		 */
		private String sessionId = "";
		private String serviceGid = "";
		private String serviceSiteId = "";
		private String serviceStationId = "";
		private String serviceNickname = "";
		private String serviceAvatar = "";
		private String serviceExt = "";
		private String clientAvatar = "";
		private String avatarUrl = "";
		private String mode = "0";

		public String getSessionId() {
			return sessionId;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public String getServiceGid() {
			return serviceGid;
		}

		public void setServiceGid(String serviceGid) {
			this.serviceGid = serviceGid;
		}

		public String getServiceSiteId() {
			return serviceSiteId;
		}

		public void setServiceSiteId(String serviceSiteId) {
			this.serviceSiteId = serviceSiteId;
		}

		public String getServiceStationId() {
			return serviceStationId;
		}

		public void setServiceStationId(String serviceStationId) {
			this.serviceStationId = serviceStationId;
		}

		public String getServiceNickname() {
			return serviceNickname;
		}

		public void setServiceNickname(String serviceNickname) {
			this.serviceNickname = serviceNickname;
		}

		public String getServiceAvatar() {
			return serviceAvatar;
		}

		public void setServiceAvatar(String serviceAvatar) {
			this.serviceAvatar = serviceAvatar;
		}

		public String getServiceExt() {
			return serviceExt;
		}

		public void setServiceExt(String serviceExt) {
			this.serviceExt = serviceExt;
		}

		public String getClientAvatar() {
			return clientAvatar;
		}

		public void setClientAvatar(String clientAvatar) {
			this.clientAvatar = clientAvatar;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		/** "1" is the robot's self-service mode, in which nothing is kept in the database. */
		public String getMode() {
			return mode;
		}
	}

	/**
	 * Null until the first getInstance(Context); the no-argument getters return null before then.
	 */
	private static ServiceContext instance;
	private final Context context;
	private final Config config = new Config();
	private final SessionInfo sessionInfo = new SessionInfo();
	/**
	 * load compares bundles by reference and skips the one applied last, so repeated getInstance
	 * calls from the same Activity do not reset the session.
	 */
	private Bundle loaded;
	private ConnectState state = ConnectState.DISCONNECTED;
	/**
	 * Null until load runs, and entry() then returns null.
	 */
	private String clientHandle;
	private String shiftToFid = "";
	private boolean chatReceived;
	private boolean loading;

	private ServiceContext(Context context) {
		// The application context is kept so that the long-lived singleton does not keep an
		// Activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized ServiceContext getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceContext(context);
		}
		// Only an Activity with an intent reloads settings; SessionManager passes the application
		// context, so it never triggers a reload.
		if (context instanceof Activity && ((Activity) context).getIntent() != null) {
			instance.load(((Activity) context).getIntent().getBundleExtra("lanveria_im_infos"));
		}
		return instance;
	}

	public static ServiceContext getInstance() {
		return instance;
	}

	public static ServiceContext getMqttService() {
		return instance;
	}

	private void load(Bundle bundle) {
		if (bundle == null || bundle == loaded) {
			return;
		}
		loaded = bundle;
		// The bundle's host is used first, but a non-null OkHttpUtils.getServerHost() always
		// replaces it.
		config.host = bundle.getString(Constant.COLUMN_HOST_CONFIG, config.host);
		if (OkHttpUtils.getServerHost() != null) {
			config.host = OkHttpUtils.getServerHost();
		}
		config.port = bundle.getString(Constant.COLUMN_PROT_CONFIG, config.port);
		config.gid = bundle.getString(Constant.COLUMN_GID_CONFIG, "");
		config.siteId = bundle.getString(Constant.COLUMN_SID_CONFIG, "");
		config.stationId = bundle.getString(Constant.COLUMN_STATIONID_CONFIG, "");
		config.role = bundle.getString(Constant.COLUMN_ROLE_CONFIG, "2");
		config.avatarUri = bundle.getString(Constant.COLUMN_UAVATAR_CONFIG, "");
		config.qos = bundle.getInt(Constant.COLUMN_QOS_CONFIG, Constant.QOS);
		config.cleanSession = bundle.getBoolean(Constant.COLUMN_CLEANSESSION_CONFIG, true);
		config.keepalive = bundle.getInt(Constant.COLUMN_KEEPALIVE_CONFIG, 60);
		config.timeout = bundle.getInt(Constant.COLUMN_TIMEOUT_CONFIG, 300);
		config.ssl = bundle.getBoolean(Constant.COLUMN_SSL_CONFIG, false);
		config.userName = bundle.getString(Constant.COLUMN_UNAME_CONFIG, "");
		config.userPwd = bundle.getString(Constant.COLUMN_UPWD_CONFIG, "");
		sessionInfo.setClientAvatar(config.avatarUri);
		SharedPreferences prefs = prefs();
		// The saved session is restored only for the same fid. For example, a saved "g/s/1"
		// against a current "g/s/2" clears the session id; with nothing saved, equals(null) is
		// false and the id is also cleared.
		if (getFid().equals(prefs.getString("fid", null))) {
			sessionInfo.setSessionId(prefs.getString("session_id", ""));
			config.sessionId = sessionInfo.getSessionId();
		} else {
			sessionInfo.setSessionId("");
			config.sessionId = "";
		}
		clientHandle = (config.ssl ? "ssl://" : "tcp://") + config.host + ":" + config.port + config.stationId;
	}

	private SharedPreferences prefs() {
		// A private preferences file holding the keys "fid" and "session_id".
		return context.getSharedPreferences("lanveria_kefu_session", Context.MODE_PRIVATE);
	}

	public Config getConfig() {
		return config;
	}

	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	/**
	 * Returns the same object as getSessionInfo.
	 */
	public SessionInfo getSettings() {
		return sessionInfo;
	}

	/**
	 * The id is stored together with the current fid, so load restores it only for this player;
	 * apply writes asynchronously.
	 */
	public void saveSessionInfo() {
		config.sessionId = sessionInfo.getSessionId();
		prefs().edit().putString("fid", getFid()).putString("session_id", sessionInfo.getSessionId()).apply();
	}

	public ConnectState getState() {
		return state;
	}

	/**
	 * Any state may follow any other; transitions are only logged, not checked.
	 */
	public void setState(ConnectState state) {
		Log.d(TAG, "state " + this.state + " -> " + state);
		this.state = state;
	}

	public ConnectState getConnectState() {
		return state;
	}

	public void setConnectState(ConnectState state) {
		setState(state);
	}

	public boolean isSessionActive() {
		return state == ConnectState.SESSION;
	}

	public String getClientHandle() {
		return clientHandle;
	}

	public boolean isVip() {
		return Constant.VIP.equals(config.role);
	}

	/** A rating is asked for once an agent has talked in the session. */
	public boolean isShouldGrade() {
		// All three must hold: an agent message was received, a session id exists, and the agent
		// is not the robot.
		return chatReceived && !TextUtils.isEmpty(sessionInfo.getSessionId()) && !isSelfServiceMode();
	}

	/** The agent is the robot's site. */
	public boolean isSelfServiceMode() {
		return Constant.ROBOT_MESSAGE_SERVICE_ID.equals(sessionInfo.getServiceSiteId());
	}

	public boolean isSelfServiceUnavailable() {
		// For example, CONNECTED (2) is below LOGINED (3), so this returns true; SESSION (4)
		// returns false.
		return state.getValue() < ConnectState.LOGINED.getValue();
	}

	/** A player who isn't served by the robot is in manual mode. */
	public boolean isManualMode() {
		// Both the session's mode and the agent's site must be non-robot.
		return !"1".equals(sessionInfo.getMode()) && !isSelfServiceMode();
	}

	public boolean isManualSite(String siteId) {
		return !Constant.ROBOT_MESSAGE_SERVICE_ID.equals(siteId);
	}

	public void setShiftToFid(String fid) {
		shiftToFid = fid;
	}

	public void setChatReceived(boolean received) {
		chatReceived = received;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public String getFid() {
		// For example, gid g, site s and station 7 give "g/s/7"; empty settings give "//".
		return config.gid + "/" + config.siteId + "/" + config.stationId;
	}

	public String getServiceFid() {
		return sessionInfo.getServiceGid() + "/" + sessionInfo.getServiceSiteId() + "/" + sessionInfo.getServiceStationId();
	}

	public String getSessionKey() {
		return sessionInfo.getSessionId();
	}

	/** The prefix of every topic of this player. */
	public String getTopic() {
		return getFid();
	}

	/** Chat messages go to the agent's topic. */
	public String getReceiverId() {
		return getServiceFid() + Constant.CHAT_MESSAGE_TOPIC_SUFFIX;
	}

	public String getAckTopic() {
		return getFid() + Constant.CHAT_MESSAGE_ACK_TOPIC_SUFFIX;
	}

	public String getChatReadyTopic() {
		return getFid() + Constant.CHAT_READY_REQUEST_TOPIC_SUFFIX;
	}

	public BoyimProto.Header getHeader() {
		// role must be an integer string, because Integer.parseInt throws NumberFormatException
		// otherwise.
		return BoyimProto.Header.newBuilder().setGid(config.gid).setSiteId(config.siteId)
				.setStationId(config.stationId).setRole(Integer.parseInt(config.role))
				.setClock(System.currentTimeMillis()).build();
	}

	/** The player's card for the agent, with the given avatar. */
	public String getClientInfo(String avatarUri) {
		// A JSONException from put is only printed, and whatever keys were put are still returned;
		// with Android's org.json, a null avatar leaves the "avatarUri" key out.
		JSONObject info = new JSONObject();
		try {
			info.put("avatarUri", avatarUri);
			info.put(Constant.IP, Constant.M_DEVICE_IP);
			info.put(Constant.CLIENT, Constant.M_DEVICE_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	public String buildClientInfo(String avatarUri) {
		return getClientInfo(avatarUri);
	}

	public String getCachedAvatar(String avatarUri) {
		return ConfigPrefs.getAvatarUri(context, ConnectivityUtils.getCacheKey(avatarUri));
	}

	private ClientEntry entry() {
		// Null when load has not set a handle or the registry holds no client for it.
		return clientHandle == null ? null : ClientRegistry.getInstance(context).getClient(clientHandle);
	}

	/** Connects to the broker, making this player's client the first time. */
	public void connect(MqttCallback callback, ChatActions listener, PropertyChangeListener statusListener) {
		// Options are set only when the entry is first made; later calls reuse the saved entry and
		// its options, so changed keepalive, timeout or credentials are not applied to it.
		ClientEntry entry = entry();
		if (entry == null) {
			// This parse is outside the try, so a non-numeric port throws to the caller instead of
			// reaching the listener.
			entry = ClientEntry.create(config.stationId, config.host, Integer.parseInt(config.port), context, config.ssl);
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(config.cleanSession);
			options.setKeepAliveInterval(config.keepalive);
			options.setConnectionTimeout(config.timeout);
			if (!TextUtils.isEmpty(config.userName)) {
				options.setUserName(config.userName);
				options.setPassword(config.userPwd.toCharArray());
			}
			entry.setConnectOptions(options);
			ClientRegistry.getInstance(context).saveClient(entry);
		}
		entry.addListener(statusListener);
		entry.getClient().setCallback(callback);
		// A final copy is needed so the anonymous listener can use it.
		final ClientEntry connecting = entry;
		connecting.setStatus(ClientEntry.ConnectionStatus.CONNECTING);
		try {
			// Connect success only starts the subscribe; the caller's listener is the subscribe's
			// listener, so it learns of success once the subscription completes.
			entry.getClient().connect(entry.getConnectOptions(), null, new ChatActions(context, ChatActions.ActionType.CONNECT, clientHandle) {
				@Override
				public void onSuccess() {
					connecting.setStatus(ClientEntry.ConnectionStatus.CONNECTED);
					subscribe(listener);
				}

				@Override
				public void onFailure(Throwable exception) {
					connecting.setStatus(ClientEntry.ConnectionStatus.ERROR);
					// Async connect failure marks the entry ERROR and passes the error on to the
					// caller's listener.
					listener.onFailure(exception);
				}
			});
		} catch (Exception e) {
			// Exceptions thrown by connect itself go straight to the listener.
			listener.onFailure(e);
		}
	}

	private void subscribe(final ChatActions listener) {
		try {
			// If entry() is null, the NullPointerException is caught and handed to the listener
			// like any subscribe error.
			entry().getClient().subscribe(getFid() + Constant.SUBSCRIBE_TOPIC_SUFFIX, config.qos, null, listener);
		} catch (Exception e) {
			listener.onFailure(e);
		}
	}

	/** Subscribes again to this player's topics. */
	public void execute(ChatActions listener) {
		subscribe(listener);
	}

	/** Publishes the login, relogin, shift or logout request. */
	public void execute(ActionRequest request, ChatActions listener) {
		sendAction(request, listener);
	}

	public void sendAction(ActionRequest request, ChatActions listener) {
		String topic;
		byte[] payload;
		switch (request.getType()) {
		case LOGOUT:
			// The end type defaults to LOGOUT_TYPE_USER when there are no extras or the key is
			// absent.
			int endType = request.getExtras() == null ? Constant.LOGOUT_TYPE_USER
					: request.getExtras().getInt(Constant.LOGOUT_END_TYPE, Constant.LOGOUT_TYPE_USER);
			topic = getFid() + Constant.LOGOUT_REQUEST_TOPIC_SUFFIX;
			payload = BoyimProto.LogoutMessage.newBuilder().setHeader(getHeader())
					.setSessionId(sessionInfo.getSessionId()).setServiceGid(sessionInfo.getServiceGid())
					.setServiceSiteId(sessionInfo.getServiceSiteId())
					.setServiceStationId(sessionInfo.getServiceStationId())
					.setClock(System.currentTimeMillis()).setEndType(endType).build().toByteArray();
			break;
		// Every non-LOGOUT type is sent as a LoginRequest on the login topic, with the session's
		// avatar URL in the client info.
		default:
			topic = getFid() + Constant.LOGIN_REQUEST_TOPIC_SUFFIX;
			payload = BoyimProto.LoginRequest.newBuilder().setHeader(getHeader())
					.setClientInfo(getClientInfo(sessionInfo.getAvatarUrl()))
					.setShiftToFid(request.getType() == RequestType.SHIFT ? shiftToFid : "").build().toByteArray();
			break;
		}
		MqttMessage message = new MqttMessage(payload);
		publish(context, clientHandle, topic, message, listener);
	}

	public void sendMessage(Context context, String clientHandle, String sessionKey, MqttMessage message, ChatActions listener) {
		// Chat messages always go to the agent's topic from getReceiverId.
		publish(context, clientHandle, getReceiverId(), message, listener);
	}

	public void publish(Context context, String clientHandle, String topic, MqttMessage message, ChatActions listener) {
		// The given handle is tried first, then this player's own entry; if both are null, the
		// NullPointerException is caught below.
		ClientEntry entry = ClientRegistry.getInstance(context).getClient(clientHandle);
		if (entry == null) {
			entry = entry();
		}
		try {
			// The message's QoS is always replaced with the configured QoS.
			message.setQos(config.qos);
			entry.getClient().publish(topic, message, null, listener);
		} catch (Exception e) {
			Log.d(TAG, "publish to " + topic + " failed", e);
			// A null listener is allowed; the error is then only logged.
			if (listener != null) {
				listener.onFailure(e);
			}
		}
	}

	public void disconnect() {
		ClientEntry entry = entry();
		if (entry == null) {
			return;
		}
		entry.setStatus(ClientEntry.ConnectionStatus.DISCONNECTING);
		try {
			// LogoutDisconnectAction receives a snapshot of the current state; if disconnect
			// throws, the done handling runs here at once.
			entry.getClient().disconnect(null, new LogoutDisconnectAction(this, context,
					ChatActions.ActionType.DISCONNECT, clientHandle, new String[] {}, state));
		} catch (Exception e) {
			handleDisconnectDone();
		}
	}

	/**
	 * After a logout's disconnect: a chat that is to be rated stays open for the rating (once);
	 * otherwise the session ends here.
	 */
	void handleDisconnectDone() {
		// The rating check must run before chatReceived is cleared, since clearing it first would
		// always make isShouldGrade false; a second call therefore always finishes the session.
		boolean grade = isShouldGrade();
		chatReceived = false;
		ClientEntry entry = entry();
		if (entry != null) {
			entry.setStatus(ClientEntry.ConnectionStatus.DISCONNECTED);
		}
		if (!grade) {
			finishSession();
		}
	}

	public void reconnect() {
		ClientEntry entry = entry();
		if (entry != null) {
			// Does nothing when there is no entry.
			entry.getClient().reconnect();
		}
	}

	/** Ends the session here: the state is FINSHED and the chat screen closes. */
	public void finishSession() {
		setState(ConnectState.FINSHED);
		chatReceived = false;
		// BaseActivity.instance is static; nothing is closed when it is null.
		if (com.lanveria.customer.service.activity.BaseActivity.instance != null) {
			com.lanveria.customer.service.activity.BaseActivity.instance.finish();
		}
	}
}
