/*
 * Process-wide entry point for the customer-service chat. enterChat parses a JSON parameter string
 * and checks that gameId, siteId and stationId are non-empty. It then packs them with fixed
 * connection settings into a Bundle and starts either the VIP or the normal chat activity; invalid
 * input or an exception goes to an error callback instead of being thrown. getOfflineMsgNum checks
 * the same three ids and hands the query to ImUploadHelper with an OfflineMsgCallback bound to
 * this manager and the caller's callback.
 */
package com.lanveria.customer.service.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.customer.service.activity.NormalChatActivity;
import com.lanveria.customer.service.activity.VipChatActivity;
import com.lanveria.customer.service.utils.ImUploadHelper;

import org.json.JSONObject;

/**
 * 客服管理器，单例，通过此管理器进入聊天，并获得离线消息数
 */
public class LanveriaCustomerServiceManager {
	/**
	 * volatile is needed for the double-checked locking in getInstance, so that another thread
	 * cannot see a partly constructed instance.
	 */
	private static volatile LanveriaCustomerServiceManager mManager = null;
	/**
	 * Holds the latest JSON string given to enterChat. It is set before parsing, so it is stored
	 * even when parsing fails, and getParams and setParams read and replace it.
	 */
	private volatile String params = null;
	private static final String TAG = "LanveriaCustomerServiceManager";
	/**
	 * Shared callback used by the two-argument enterChat and the three-argument getOfflineMsgNum;
	 * it stays null until one of the setters is called.
	 */
	private LanveriaCustomerServiceCallBack mLanveriaCustomerServiceCallBack = null;
	
	private LanveriaCustomerServiceManager () {
	}
	
	private boolean checkArgValidate (String gameId, String siteId, String stationId) {
		// Fails if any id is null or empty; a blank but non-empty string such as " " still passes.
		return !(TextUtils.isEmpty(gameId) || TextUtils.isEmpty(siteId) || TextUtils.isEmpty(stationId));
	}
	
	/**
	 * 获取管理器的唯一实例。
	 * @return 管理器的唯一实例
	 */
	public static LanveriaCustomerServiceManager getInstance() {
		// The first check skips locking on the common path. The second check inside the lock stops
		// two threads that both saw null from each creating an instance.
		if (mManager == null) {
			synchronized(LanveriaCustomerServiceManager.class) {
				if (mManager == null) {
					mManager = new LanveriaCustomerServiceManager();
				}
			}
		}
		return mManager;
	}
	
	/**
	 * 进入客服聊天页面，role为"3"时进入VIP聊天
	 * @param param JSON参数：gameId、siteId、stationId必填；role（默认"2"）、avatarUri、debug可选
	 */
	public synchronized void enterChat(Context context, String param) {
		Log.d(TAG, "enterChat params=" + param);
        try {
            this.params = param;
            JSONObject jsonObject = new JSONObject(this.params);
            // getString throws JSONException when a required key is missing, and the catch below
            // reports that as error -1 rather than code 1.
            String gameId = jsonObject.getString(Constant.COLUMN_GID_CONFIG);
            String siteId = jsonObject.getString(Constant.COLUMN_SID_CONFIG);
            String stationId = jsonObject.getString(Constant.COLUMN_STATIONID_CONFIG);
            // role defaults to "2"; only the exact string "3" (Constant.VIP) selects the VIP
            // activity.
            String role = jsonObject.optString(Constant.COLUMN_ROLE_CONFIG, "2");
            String avatarUri = jsonObject.optString(Constant.COLUMN_UAVATAR_CONFIG);
            boolean debug = jsonObject.optBoolean(Constant.COLUMN_DEBUG_CONFIG,false);
            if (checkArgValidate(gameId, siteId, stationId)) {
                Bundle params = new Bundle();
                params.putString(Constant.COLUMN_HOST_CONFIG,Constant.CONNECT_TCP_HOST);
                params.putString(Constant.COLUMN_PROT_CONFIG,Constant.CONNECT_TCP_PORT);
                params.putString(Constant.COLUMN_GID_CONFIG, gameId);
                params.putString(Constant.COLUMN_SID_CONFIG, siteId);
                params.putString(Constant.COLUMN_ROLE_CONFIG, role);
                params.putString(Constant.COLUMN_STATIONID_CONFIG, stationId);
                params.putString(Constant.COLUMN_UAVATAR_CONFIG, avatarUri);
                // Fixed connection settings: QoS 1, clean session, keepalive 60, timeout 1000, no
                // retain and no SSL, with an empty SSL key, user name and password.
                params.putInt(Constant.COLUMN_QOS_CONFIG, 1);
                params.putBoolean(Constant.COLUMN_CLEANSESSION_CONFIG, true);
                params.putInt(Constant.COLUMN_KEEPALIVE_CONFIG, 60);
                params.putInt(Constant.COLUMN_TIMEOUT_CONFIG,1000);
                params.putBoolean(Constant.COLUMN_RETAIN_CONFIG, false);
                params.putBoolean(Constant.COLUMN_SSL_CONFIG, false);
                params.putString(Constant.COLUMN_SSLKEY_CONFIG, "");
                params.putString(Constant.COLUMN_UNAME_CONFIG, "");
                params.putString(Constant.COLUMN_UPWD_CONFIG, "");
                params.putBoolean(Constant.COLUMN_DEBUG_CONFIG, debug);
                Intent chatIntent = null;
                if(Constant.VIP.equals(role)){
                    chatIntent = new Intent(context, VipChatActivity.class);
                }else{
                    chatIntent = new Intent(context, NormalChatActivity.class);
                }
                // Both activities receive the Bundle under the same extra key,
                // "lanveria_im_infos".
                chatIntent.putExtra("lanveria_im_infos",params);
                context.startActivity(chatIntent);
            }else{
                // Invalid ids are reported with code 1 through the shared callback, and are
                // dropped without a report when no callback is set.
                if (mLanveriaCustomerServiceCallBack != null) {
                    mLanveriaCustomerServiceCallBack.onError(1, "acmekefu arguments is invalidate");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions, including JSON errors, are reported with code -1 and the exception
            // message.
            if (mLanveriaCustomerServiceCallBack != null) {
                mLanveriaCustomerServiceCallBack.onError(-1, "program appear exception:" + e.getMessage());
            }
        }
    }

    /**
     * 进入客服聊天页面，role为"3"时进入VIP聊天
     * @param params JSON参数：gameId、siteId、stationId必填；role（默认"2"）、avatarUri可选
     * @param callBack 错误回调{@link LanveriaCustomerServiceCallBack}
     */
    public synchronized void enterChat(Context context, String params, LanveriaCustomerServiceCallBack callBack) {
        // Same flow as the two-argument overload, but errors go to the given callback. Its Bundle
        // uses a timeout of 300 and carries no debug flag.
        Log.d("acme_kefu", "enterChat params=" + params);
        try {
            this.params = params;
            JSONObject jsonObject = new JSONObject(this.params);
            String gameId = jsonObject.getString(Constant.COLUMN_GID_CONFIG);
            String siteId = jsonObject.getString(Constant.COLUMN_SID_CONFIG);
            String stationId = jsonObject.getString(Constant.COLUMN_STATIONID_CONFIG);
            String role = jsonObject.optString(Constant.COLUMN_ROLE_CONFIG, "2");
            String avatarUri = jsonObject.optString(Constant.COLUMN_UAVATAR_CONFIG);
            if (checkArgValidate(gameId, siteId, stationId)) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.COLUMN_HOST_CONFIG,Constant.CONNECT_TCP_HOST);
                bundle.putString(Constant.COLUMN_PROT_CONFIG,Constant.CONNECT_TCP_PORT);
                bundle.putString(Constant.COLUMN_GID_CONFIG, gameId);
                bundle.putString(Constant.COLUMN_SID_CONFIG, siteId);
                bundle.putString(Constant.COLUMN_ROLE_CONFIG, role);
                bundle.putString(Constant.COLUMN_STATIONID_CONFIG, stationId);
                bundle.putString(Constant.COLUMN_UAVATAR_CONFIG, avatarUri);
                bundle.putInt(Constant.COLUMN_QOS_CONFIG, 1);
                bundle.putBoolean(Constant.COLUMN_CLEANSESSION_CONFIG, true);
                bundle.putInt(Constant.COLUMN_KEEPALIVE_CONFIG, 60);
                bundle.putInt(Constant.COLUMN_TIMEOUT_CONFIG,300);
                bundle.putBoolean(Constant.COLUMN_RETAIN_CONFIG, false);
                bundle.putBoolean(Constant.COLUMN_SSL_CONFIG, false);
                bundle.putString(Constant.COLUMN_SSLKEY_CONFIG, "");
                bundle.putString(Constant.COLUMN_UNAME_CONFIG, "");
                bundle.putString(Constant.COLUMN_UPWD_CONFIG, "");
                Intent chatIntent = null;
                if(Constant.VIP.equals(role)){
                    chatIntent = new Intent(context, VipChatActivity.class);
                }else{
                    chatIntent = new Intent(context, NormalChatActivity.class);
                }
                chatIntent.putExtra("lanveria_im_infos",bundle);
                context.startActivity(chatIntent);
            }else{
                callBack.onError(1, "acmekefu arguments is invalidate");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onError(-1, "program appear exception:" + e.getMessage());
            }
        }
    }

	public LanveriaCustomerServiceCallBack getLanveriaCustomerServiceCallBack() {
		return mLanveriaCustomerServiceCallBack;
	}

    /**
     * @param gameId 获取离线消息，在此处设定游戏ID
     * @param siteId 获取离线消息，在此处设定站点ID
     * @param stationId 获取离线消息，在此处设定用户ID
     */
	public void getOfflineMsgNum (String gameId, String siteId, String stationId) {
		// Without a shared callback there is nowhere to deliver the count, so the method only logs
		// and returns without contacting the server.
		if (mLanveriaCustomerServiceCallBack == null) {
			Log.d(TAG, "manager getOfflineMsgNum callback is null,please call setCallback() or setLanveriaCustomerServiceCallBack() method");
			return;
		}
		if (!checkArgValidate(gameId, siteId, stationId)) {
			if (mLanveriaCustomerServiceCallBack != null) {
				mLanveriaCustomerServiceCallBack.onError(1, "acmekefu arguments is invalidate in obtain offline messages");
			}
			return;
		}
		getOfflineMsgs(gameId, siteId, stationId, mLanveriaCustomerServiceCallBack);
	}

	/**
	 * @param gameId 获取离线消息，在此处设定游戏ID
	 * @param siteId 获取离线消息，在此处设定站点ID
	 * @param stationId 获取离线消息，在此处设定用户ID
	 * @param callBack 获得离线消息状态回调
	 */
	public void getOfflineMsgNum (String gameId, String siteId, String stationId, LanveriaCustomerServiceCallBack callBack) {
		// A null callback is rejected before validation, so in that case invalid ids produce only
		// a log line.
		if (callBack == null) {
			Log.d(TAG, "manager getOfflineMsgNum callback is null");
			return;
		}
		if (!checkArgValidate(gameId, siteId, stationId)) {
			if (callBack != null) {
				callBack.onError(1, "acmekefu arguments is invalidate in obtain offline messages");
			}
			return;
		}
		getOfflineMsgs(gameId, siteId, stationId, callBack);
	}
	
	/**
	 * Does no validation itself, because both getOfflineMsgNum overloads check the ids first.
	 * ImUploadHelper receives an OfflineMsgCallback built from this manager and callBack.
	 */
	public void getOfflineMsgs (String gameId, String siteId, String stationId, LanveriaCustomerServiceCallBack callBack) {
		ImUploadHelper.getOfflineMsgNum(gameId, siteId, stationId,
				new OfflineMsgCallback(this, callBack));
	}
	
	protected String getParams () {
		return params;
	}

	/**
	 * 设置获得离线消息状态回调
	 * @param callback 状态回调
	 */
	public void setLanveriaCustomerServiceCallBack(
			LanveriaCustomerServiceCallBack callback) {
		// Replaces any earlier callback. Passing null turns off error reports from the
		// two-argument enterChat and makes the three-argument getOfflineMsgNum return early.
		this.mLanveriaCustomerServiceCallBack = callback;
	}

	/**
	 * 设置获得离线消息状态回调
	 * @param callback 状态回调
	 * @deprecated
	 * Use the method {@link #setLanveriaCustomerServiceCallBack(LanveriaCustomerServiceCallBack)} to replace
	 */
	@Deprecated
	public void setCallback(LanveriaCustomerServiceCallBack callback) {
		// Same effect as setLanveriaCustomerServiceCallBack, since both write the one shared
		// field.
		this.mLanveriaCustomerServiceCallBack = callback;
	}

	/**
	 * Overwrites the string that getParams returns, the same field enterChat sets.
	 */
	protected void setParams (String method) {
		this.params = method;
	}
}
