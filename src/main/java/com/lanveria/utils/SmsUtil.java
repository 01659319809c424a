/*
 * Sends SMS text through the platform SmsManager, reads phone contacts with their photos, and
 * passes results as JSON text to CallLuaManager.callLuaEvent under an event name. The static
 * sendSms overloads check the address and text, split text longer than 70 characters, and attach
 * sent and delivered PendingIntents that use the two action strings. The overloads that register
 * receivers remove them when the sent broadcast arrives. getContactList and the instance
 * sendMultiSms gather or parse data, then call callLua with the callback name. The three-argument
 * sendSms asks SimUtil whether a card is present and airplane mode is off before it sends.
 */
package com.lanveria.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.entity.file.FileUtil;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.sysInfo.PermissionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description ： 短信工具类
 */
public class SmsUtil {
	/**
	 * The instance sendMultiSms reports this code when the content is empty or when no sendSms
	 * call returned SMS_SUCCESS. It shares one set of numbers with the SMS_ codes below.
	 */
	public static final int SEND_SMS_INVITE_FAIL = 10;
	// 发送短信是否成功
	public static final int SMS_SUCCESS = 0;
	// 短信文本为空
	public static final int SMS_TEXT_IS_EMPTY = 1;
	// 短信的目标地址为空
	public static final int SMS_DEST_ADDRESS_IS_EMPTY = 2;
	// 短信发送失败
	public static final int SMS_FAIL = 4;
	// 短信发送广播的action
	public static final String SENT_SMS_ACTION = "LANVERIA_SENT_SMS_ACTION";
	// 短信接收广播的action
	public static final String DELIVERED_SMS_ACTION = "LANVERIA_DELIVERED_SMS_ACTION";

	/**
	 * Wraps the map in JsonUtil and passes its text form on; a null map becomes an empty TreeMap.
	 */
	public static void callLua(String event, Map<String, String> map) {
		Map<String, String> paraMap = (map == null) ? new TreeMap<String, String>()
				: map;
		final JsonUtil jsonUtils = new JsonUtil(paraMap);
		String resultStr = jsonUtils.toString();
		CallLuaManager.callLuaEvent(event, resultStr);
	}
	
	/**
	 * Sends the list under the single key contactList, using an empty list when map is null, and
	 * logs the list size.
	 */
	public void callLua(String event, ArrayList<Map<String, String>> map) {
		ArrayList<Map<String, String>> paraMap = (map == null) ? new ArrayList<Map<String, String>>()
				: map;
		Map<String, ArrayList<Map<String, String>>> icons = new HashMap<String, ArrayList<Map<String, String>>>();
		icons.put("contactList", paraMap);
		final JsonUtil jsonUtils = new JsonUtil(icons);
		String resultStr = jsonUtils.toString();
		Log.i("resultStr", "**************************contact count = " + paraMap.size());
		CallLuaManager.callLuaEvent(event, resultStr);
	}

	/**
	 * 发送批量短信
	 * 
	 * @param context
	 *            当前环境
	 * @param addressMap
	 *            整数到具体短信发送地址的映射列表
	 * @param text
	 *            批量发送的短信信息
	 */
	public static void sendMultiSms(Context context,
			Map<Integer, String> addressMap, String text) {
		// Sends one message for each value, in the map's iteration order; the keys only pick the
		// addresses.
		Set<Integer> keySet = addressMap.keySet();
		Iterator<Integer> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			sendSms(context, addressMap.get(key), text);
		}
	}

	/**
	 * 发送短信，收到发送结果广播后注销接收器
	 * 
	 * @param context
	 * @param toAddress
	 * @param text
	 * @return 总是返回 SMS_SUCCESS
	 */
	public static int sendBindSms(final Context context, final String toAddress,
			final String text) {
		// 创建发送广播
		IntentFilter filter = new IntentFilter(SENT_SMS_ACTION);
		filter.setPriority(333);
		// Unregisters itself on the first SENT_SMS_ACTION broadcast, so it handles at most one
		// report.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				context.unregisterReceiver(this);
			}
		};
		context.registerReceiver(receiver, filter);

		// When sendSms turns the request down, nothing is sent and no sent broadcast follows, so
		// the receiver is removed here instead.
		if (sendSms(context, toAddress, text) != SMS_SUCCESS) {
			context.unregisterReceiver(receiver);
		}
		return SMS_SUCCESS;
	}

	/**
	 * This overload checks the address before the text and does not ask SimUtil about the card or
	 * airplane mode, unlike the three-argument overload.
	 */
	public static int sendSms(final Context context, final String toAddress,
			final String text, final SendSmsCallBack sendSmsCallBack) {
		int status = SMS_SUCCESS;
		if (TextUtils.isEmpty(toAddress)) {
			status = SMS_DEST_ADDRESS_IS_EMPTY;
		} else if (TextUtils.isEmpty(text)) {
			status = SMS_TEXT_IS_EMPTY;
		} else {
			SmsManager smsManager = SmsManager.getDefault();
			// Request code 0 and the same action each time produce PendingIntents that match
			// across calls.
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(SENT_SMS_ACTION), 0);
			// Does nothing on delivery reports; it stays registered until the sent receiver
			// removes it.
			final BroadcastReceiver deliverReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				}
			};
			// 注册发送短信广播接收器
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context _context, Intent _intent) {
					context.unregisterReceiver(this);
					context.unregisterReceiver(deliverReceiver);
					// getResultCode holds the code the platform set on the sent broadcast.
					// RESULT_OK leads to sendSuccesfully; the three listed SmsManager errors and
					// any other code lead to sendFailed.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						sendSmsCallBack.sendSuccesfully();
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					case SmsManager.RESULT_ERROR_RADIO_OFF:
					case SmsManager.RESULT_ERROR_NULL_PDU:
						sendSmsCallBack.sendFailed();
						break;
					default:
						sendSmsCallBack.sendFailed();
						break;
					}
				}
			}, new IntentFilter(SENT_SMS_ACTION));
			PendingIntent deliverIntent = PendingIntent.getBroadcast(context,
					0, new Intent(DELIVERED_SMS_ACTION), 0);
			// 注册接收短信广播接收器
			context.registerReceiver(deliverReceiver, new IntentFilter(DELIVERED_SMS_ACTION));
			// Text over 70 characters is split by divideMessage and each part is sent separately;
			// the sent callback fires for the first part only, as both receivers are then removed.
			if (text.length() > 70) {
				ArrayList<String> msgs = smsManager.divideMessage(text);
				for (String msg : msgs) {
					smsManager.sendTextMessage(toAddress, null, msg,
							sentIntent, deliverIntent);
				}
			} else {
				smsManager.sendTextMessage(toAddress, null, text, sentIntent,
						deliverIntent);
			}
		}
		return status;
	}

	/**
	 * 发送一条短信
	 * 
	 * 
	 * @param context
	 *            当前环境
	 * @param toAddress
	 *            接收短信的地址
	 * @param text
	 *            具体的短信信息
	 * @return 短信发送的状态ID
	 */
	public static int sendSms(final Context context, final String toAddress,
			final String text) {
		// Returns SMS_FAIL when there is no usable card or airplane mode is on, and this is
		// checked before the address and text. A SMS_SUCCESS return only means the request was
		// handed to SmsManager.
		int status = SMS_SUCCESS;
		if (SimUtil.haveSimCard() && !SimUtil.getAirplaneMode(context)) {
			if (TextUtils.isEmpty(toAddress)) {
				status = SMS_DEST_ADDRESS_IS_EMPTY;
			} else if (TextUtils.isEmpty(text)) {
				status = SMS_TEXT_IS_EMPTY;
			} else {
				SmsManager smsManager = SmsManager.getDefault();
				PendingIntent sentIntent = PendingIntent.getBroadcast(context,
						0, new Intent(SENT_SMS_ACTION), 0);
				PendingIntent deliverIntent = PendingIntent.getBroadcast(
						context, 0, new Intent(DELIVERED_SMS_ACTION), 0);
				// Over 70 characters, the text is split by divideMessage and each part is sent
				// with the same two PendingIntents, so every part reports on the same actions.
				if (text.length() > 70) {
					ArrayList<String> msgs = smsManager.divideMessage(text);
					for (String msg : msgs) {
						smsManager.sendTextMessage(toAddress, null, msg,
								sentIntent, deliverIntent);
					}
				} else {
					smsManager.sendTextMessage(toAddress, null, text,
							sentIntent, deliverIntent);
				}
			}
		} else {
			status = SMS_FAIL;
		}
		return status;
	}

	/**
	 * Opens the platform SMS composer on an smsto: URI with the body filled in; the user sends it
	 * from the app that opens.
	 */
	public static void toSms(Context context, String phoneNo, String content) {
		Uri uri = Uri.parse("smsto:" + phoneNo);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", content);
		context.startActivity(intent);
	}

	@SuppressLint("NewApi")
	private int getAndroidSDKVersion() {
		// Parses the Build.VERSION.SDK string. A non-numeric value leaves 0, which makes
		// getContactHead take the older two-argument photo call.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;

	}

	/**
	 * Queries every phone row from the contacts provider on a ThreadTask worker, sorted by display
	 * name, and hands the list to callLua in the UI step. There is one row per phone number, so a
	 * contact with two numbers appears twice with the same id; rows with an empty display name are
	 * dropped.
	 */
	public void getContactList(final String callbackName, String params) {
		PermissionUtil.checkContactsPermissions("smsUtil.getContactList");

		final ArrayList<Map<String, String>> friendList = new ArrayList<Map<String, String>>();
		ThreadTask.start(GameActivity.mGameActivity, "", false,
				new OnThreadTask() {

					@Override
					public void onUIBackPressed() {
					}

					@Override
					public void onThreadRun() {
						ContentResolver cResolver = GameActivity.mGameActivity
								.getContentResolver();
						Cursor cursorPhone = cResolver.query(
								Phone.CONTENT_URI, null, null, null,
								Phone.DISPLAY_NAME);
						if (cursorPhone != null) {
							while (cursorPhone.moveToNext()) {
								String sDisplayName = cursorPhone
										.getString(cursorPhone
												.getColumnIndex(Phone.DISPLAY_NAME));
								String sPhoneNumber = cursorPhone
										.getString(cursorPhone
												.getColumnIndex(Phone.NUMBER));
								String id = cursorPhone
										.getString(cursorPhone
												.getColumnIndex(Phone.CONTACT_ID));
								// The photo is read and saved for each row, so a contact with
								// several numbers has the same photo decoded and saved once per
								// number.
								String headPic = getContactHead(id,
										sDisplayName);
								Map<String, String> map = new TreeMap<String, String>();
								map.put("name", sDisplayName);
								map.put("mobile", sPhoneNumber);
								map.put("id", id);
								map.put("headPic", headPic);
								if (!TextUtils.isEmpty(sDisplayName)) {
									friendList.add(map);
								}
							}
							cursorPhone.close();
						}
					}

					@Override
					public void onAfterUIRun() {
						callLua(callbackName, friendList);
					}
				});
	}

	/**
	 * Returns the name FileUtil.saveImage gives for the contact's photo, which is saved under the
	 * Md5 hash of contactId plus userName. When the contact has no photo it returns the default
	 * head path instead. contactId must parse as a long; a null or non-numeric id throws
	 * NumberFormatException.
	 */
	@SuppressLint("NewApi")
	public String getContactHead(String contactId, String userName) {
		String photoName = "";
		InputStream input = null;
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
				Long.parseLong(contactId));
		ContentResolver cr = GameActivity.mGameActivity.getContentResolver();
		// From API 14 the three-argument form is used with true, which asks for the
		// high-resolution photo when one exists.
		if (getAndroidSDKVersion() >= 14) {
			input = ContactsContract.Contacts.openContactPhotoInputStream(cr,
					uri, true);
		} else {
			input = ContactsContract.Contacts.openContactPhotoInputStream(cr,
					uri);
		}
		if (input != null) {
			photoName = Md5.hash(contactId + userName);
			Bitmap mbitmap = BitmapFactory.decodeStream(input);
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			photoName = FileUtil.saveImage(mbitmap, photoName);
		} else {
			photoName = "head/default_head.jpg";
		}
		return photoName;
	}

	/**
	 * Expects JSON with content and a comma-separated contactList; for example
	 * {"content":"hi","contactList":"a,b"} sends two messages. It reports SMS_FAIL when there is
	 * no card, SEND_SMS_INVITE_FAIL for empty content or when no send succeeded, and otherwise
	 * SMS_SUCCESS with succCount. Malformed JSON only prints a stack trace and never calls back.
	 */
	public void sendMultiSms(final String callback, String params) {
		PermissionUtil.checkSmsPermissions("SmsUtil.sendMultiSms");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(params);
			String content = jsonObject.optString("content", "");
			String contactList = jsonObject.optString("contactList", "");
			// An empty contactList still splits into one empty entry, which sendSms turns down as
			// SMS_DEST_ADDRESS_IS_EMPTY.
			String[] mobilelist = contactList.split(",");
			int successCount = 0;
			int len = 0;
			TreeMap map = new TreeMap();
			if (!SimUtil.haveSimCard()) {
				map.put("result", SMS_FAIL);
				callLua(callback, map);
			} else if (content.equals("")) {
				map.put("result", SEND_SMS_INVITE_FAIL);
				callLua(callback, map);
			} else {
				len = mobilelist.length;
				for (int i = 0; i < len; i++) {
					int result = sendSms(GameActivity.mGameActivity,
							mobilelist[i], content);
					// succCount counts requests handed to SmsManager, not confirmed sends or
					// deliveries.
					if (result == SMS_SUCCESS) {
						successCount++;
					}
				}
				if (successCount > 0) {
					map.put("result", SMS_SUCCESS);
					map.put("succCount", successCount);
					callLua(callback, map);
				} else {
					map.put("result", SEND_SMS_INVITE_FAIL);
					callLua(callback, map);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Listener for the callback overload of sendSms. It is called from that overload's
	 * sent-broadcast receiver, which runs on the main thread.
	 */
	public interface SendSmsCallBack {
		/**
		 * 发送短信成功后执行的操作
		 */
		public void sendSuccesfully();

		/**
		 * 发送短信失败后执行的操作
		 */
		public void sendFailed();

		public void sendCancel();
	}

}
