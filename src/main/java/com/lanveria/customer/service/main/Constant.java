/*
 * Central constants shared by the customer-service client. They include HTTP endpoints built from
 * one host and port, topic suffixes with QoS and retain settings, and the keys for the Bundle and
 * JSON parameters that LanveriaCustomerServiceManager reads and writes. Logout reason codes and
 * robot message field names are also kept here. Most values are compile-time constants, but
 * M_DEVICE_IP and STATION_ID are computed through ConnectivityUtils when the class is first
 * initialized.
 */
package com.lanveria.customer.service.main;

import com.lanveria.customer.service.utils.ConnectivityUtils;

/**
 *   This file stores the defined constants.
 */
public class Constant {
	public static final int NETWORK_MESSAGE_LIMIT = 10;
	public static final int DB_MESSAGE_MAX_NUM = 100;
	public static final String CONNECT_TCP_HOST = "cs-cn.example";
	public static final String CONNECT_TCP_HOST_TEST = "cs-cn.example";
	public static final String CONNECT_TCP_PORT = "3333";
	public static final String CONNECT_HTTP_PORT = "1323";
	/**
	 * Every HTTP_ URI below is this prefix plus a suffix, so changing the host or HTTP port here
	 * moves all of them. The prefix already ends with a slash, so suffixes are written without a
	 * leading one.
	 */
	public static final String HTTP_URL_PREFIX = "http://"+CONNECT_TCP_HOST +":" +CONNECT_HTTP_PORT+"/";
	public static final String HTTP_OBTAIN_OFFLINE_MESSAGES = HTTP_URL_PREFIX + "offmsgnum";
	public static final String HTTP_NETWORK_HISTORY_MESSAGE_URI = HTTP_URL_PREFIX + "chat/history";
	public static final String HTTP_SUBMIT_ADVISE_URI = HTTP_URL_PREFIX + "advise";
	public static final String HTTP_SUBMIT_REPORT_URI = HTTP_URL_PREFIX + "report";
	public static final String HTTP_SUBMIT_REPORT_HISTORY_URI = HTTP_URL_PREFIX + "report/history";
	public static final String HTTP_SUBMIT_RATING_URI = HTTP_URL_PREFIX + "rating";
	public static final String HTTP_SUBMIT_APPEAL_HISTORY_URI = HTTP_URL_PREFIX + "appeal/history";

	public static final String HTTP_SUBMIT_ADVISE_HISTORY_URI = HTTP_URL_PREFIX + "advise/history";
	public static final String HTTP_SUBMIT_APPEAL_URI = HTTP_URL_PREFIX + "appeal";
	public static final String CHAT_MESSAGE_ACK_TOPIC_SUFFIX = "/act/chatack";
	public static final String Function_MESSAGE_TOPIC_SUFFIX = "/msg/function";
	public static final String FUNCTION_MESSAGE_RESPONSE_TOPIC_SUFFIX = "/msg/functionresp";
	public static final String CHAT_READY_REQUEST_TOPIC_SUFFIX = "/msg/chatready";
	public static final String CHAT_READY_RESPONSE_TOPIC_SUFFIX = "/msg/chatreadyresp";
	public static final String CHAT_MESSAGE_TOPIC_SUFFIX = "/msg/chat";
	public static final String LOGIN_REQUEST_TOPIC_SUFFIX = "/act/login";
	public static final String LOGIN_RESPONSE_TOPIC_SUFFIX = "/msg/loginresp";
	public static final String LOGOUT_REQUEST_TOPIC_SUFFIX = "/act/logout";
	/**
	 * In MQTT subscriptions + is a single-level wildcard, so this suffix matches any one level
	 * under /msg, covering each /msg suffix above.
	 */
	public static final String SUBSCRIBE_TOPIC_SUFFIX = "/msg/+";
	/**
	 * Default publish settings: QoS level 1, which means at-least-once delivery, and messages that
	 * the broker does not retain.
	 */
	public static final int QOS = 1;
	public static final boolean RETAIN = false;
	
	public static final int M_DEVICE_TYPE = 2;
	/**
	 * Evaluated once at class initialization, so this IP reflects the device state at that moment
	 * and does not change after a network switch.
	 */
	public static final String M_DEVICE_IP = ConnectivityUtils.getDeviceIp();
	/**
	 * Not final: unlike M_DEVICE_IP it can be reassigned at runtime, although it also starts from
	 * ConnectivityUtils at class initialization.
	 */
	public static String STATION_ID = ConnectivityUtils.getStationId();
	
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String ROBOT_MESSAGE_SERVICE_ID = "1";
	/**
	 * LanveriaCustomerServiceManager.enterChat compares the role against this value to open the
	 * VIP chat screen instead of the normal one.
	 */
	public static final String VIP = "3";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
	// 各种结束情况
	public static final String LOGOUT_END_TYPE = "end_type";
	public static final int LOGOUT_TYPE_USER = 1;// 用户退出
	public static final int LOGOUT_TYPE_OFFLINE = 2;// 服务器意外断开
	public static final int LOGOUT_TYPE_TIMEOUT = 3;// 超时断开
	public static final int LOGOUT_TYPE_KEFU = 4;// 客服断开
	
	public static String ROBOT_MESSAGE_HEAD = "head";
	public static String ROBOT_MESSAGE_LINKS = "links";
	public static String ROBOT_MESSAGE_LINKS_ITEM_TYPE = "type";
	public static String ROBOT_MESSAGE_LINKS_ITEM_VALUE = "value";
	public static String ROBOT_MESSAGE_LINKS_ITEM_TEXT = "text";
	public static String ROBOT_MESSAGE_FOOT = "foot";
	
	/**
	 * Written as a literal with the same host and HTTP port as HTTP_URL_PREFIX rather than built
	 * from those constants, so editing CONNECT_TCP_HOST or CONNECT_HTTP_PORT does not change it.
	 */
	public static final String FILE_UPLOAD_HOST = "http://cs-cn.example:1323/";
	public static final String FILE_UPLOAD_INPUTNAME = "file";
	public static final String FILE_UPLOAD_URI = FILE_UPLOAD_HOST + "upload";
	
	public static final String CLIENT = "client";
	public static final String DEVICE_DETAIL = "deviceDetail";
	public static final String CONNECTIVITY = "connectivity";
	public static final String ACCOUNT_TYPE = "accountType";
	public static final String GAME_VERSION = "gameVersion";
	public static final String GAME_NAME = "gameName";
	public static final String OPERATOR = "operator";
	public static final String BROWSER = "browser";
	public static final String IP = "ip";
	public static final String MAC = "mac";
	public static final String NICKNAME = "nickname";
	public static final String JAILBREAK = "jailbreak";
	public static final String VIP_LEVEL = "vipLevel";
	public static final String USER_ID = "userID";
	public static final String SCREEN = "screen";
	public static final String OS_VERSION = "OSVersion";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String AVATAR_URI = "avatarUri";
	
	/**
	 * These are keys for the Bundle passed to the chat activities under the extra
	 * "lanveria_im_infos". gameId, siteId, stationId, role, avatarUri and debug also name fields
	 * of the JSON string given to enterChat.
	 */
	public static final String COLUMN_HOST_CONFIG = "host";
	public static final String COLUMN_PROT_CONFIG = "port";
	public static final String COLUMN_TIMEOUT_CONFIG = "timeout";
	public static final String COLUMN_GID_CONFIG = "gameId";
	public static final String COLUMN_SID_CONFIG = "siteId";
	public static final String COLUMN_QOS_CONFIG = "qos";
	public static final String COLUMN_CLEANSESSION_CONFIG = "cleanSession";
	public static final String COLUMN_KEEPALIVE_CONFIG = "keepalive";
	public static final String COLUMN_RETAIN_CONFIG = "retain";
	public static final String COLUMN_SSL_CONFIG = "ssl";
	public static final String COLUMN_SSLKEY_CONFIG = "sslKey";
	public static final String COLUMN_UNAME_CONFIG = "userName";
	public static final String COLUMN_UPWD_CONFIG = "userPwd";
	public static final String COLUMN_ROLE_CONFIG = "role";
	public static final String COLUMN_STATIONID_CONFIG = "stationId";
	public static final String COLUMN_UAVATAR_CONFIG = "avatarUri";
	public static final String COLUMN_SESSIONID_CONFIG = "sessionId";
    public static final String COLUMN_UNICKNAME_CONFIG = "nickName";
    public static final String COLUMN_DEBUG_CONFIG = "debug";
	public static final String VOICE_SESSION_ID = "123456789012345";
	
}
