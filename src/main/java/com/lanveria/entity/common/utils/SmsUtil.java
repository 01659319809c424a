/*
 * Sends SMS through SmsManager and reports results to the script side via CallLuaManager, with
 * payloads serialised by JsonUtil. The static sendSms overloads do the sending: one returns at
 * once, and the other registers receivers for the sent broadcast and reports through
 * SendSmsCallBack. sendBindSms and the map-based sendMultiSms wrap the first overload. The
 * instance methods are script entry points: getContactList reads contacts on a background thread,
 * saves their photos and returns the list; sendMultiSms(String,String) parses a JSON request,
 * sends to each number and reports a count.
 */
package com.lanveria.entity.common.utils;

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
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsUtil {

	public static final String SENT_SMS_ACTION = "LANVERIA_SENT_SMS_ACTION";
	public static final String DELIVERED_SMS_ACTION = "LANVERIA_DELIVERED_SMS_ACTION";

	/**
	 * Result codes returned by sendSms and sent in callbacks; SEND_SMS_INVITE_FAIL is used only by
	 * the JSON-driven multi send.
	 */
	public static final int SMS_SUCCESS = 0;

	public static final int SMS_TEXT_IS_EMPTY = 1;
	public static final int SMS_DEST_ADDRESS_IS_EMPTY = 2;
	public static final int SMS_FAIL = 4;	
	public static final int SEND_SMS_INVITE_FAIL = 10;

	
	/**
	 * sms回调通知
	 * 
	 * @param cb
	 * @param param
	 */
	public static void callLua(String cb, Map<String,String> param){
		if(param == null){
			// A TreeMap is used, so keys come out in sorted order in the JSON.
			param = new TreeMap<String,String>();
		}
			
		String content = new JsonUtil(param).toString();
		CallLuaManager.callLuaEvent(cb, content);
	}
	
	
	/**
	 * 绑定时发送固定的验证短信
	 * 
	 * @param number
	 *            接收短信的手机号码
	 * @param smsText
	 *            短信内容
	 */

	public static int sendBindSms(final Context context, String number, String smsText) {
		IntentFilter filter = new IntentFilter(SENT_SMS_ACTION);
		// The receiver unregisters itself on the first sent broadcast. For a multi-part text only
		// the first part reaches it, and if sendSms fails no broadcast comes, so it is removed at
		// once. The return value is 0 in every case.
		filter.setPriority(333);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				switch (getResultCode()) {
					case Activity.RESULT_OK: {
						break;
					}
					default: {
						break;
					}
				}
				context.unregisterReceiver(this);
			}
		};
		context.registerReceiver(receiver, filter);
		if (sendSms(context, number, smsText) != SMS_SUCCESS) {
			context.unregisterReceiver(receiver);
		}
		return 0;
	}
	
	
	/**
	 * 群发方法
	 * 
	 * @param context
	 * @param multiTo
	 * @param smsText
	 */
	public static void sendMultiSms(Context context,Map<Integer,String> multiTo,String smsText){
		// Sends to each value in key-set order; individual results are discarded.
		for(Integer key : multiTo.keySet()){
			sendSms(context,multiTo.get(key), smsText);
		}
	}

	/**
	 * 直接使用短信接口发短信，发送成功与否无从知晓
	 * 
	 * @param number
	 *            接收短信的手机号码
	 * @param smsText
	 *            短信内容
	 * @return 发送短信结果
	 */
	public static int sendSms(Context context, String number, String smsText) {
		// The SIM and airplane-mode check comes before argument checks, so with no card even empty
		// input yields SMS_FAIL.
		if (!SimUtil.haveSimCard() || SimUtil.getAirplaneMode(context)) {// 如果没有sim卡，就别继续了
			return SMS_FAIL;
		}

		if (TextUtils.isEmpty(number)) {
			return SMS_DEST_ADDRESS_IS_EMPTY;
		} else if (TextUtils.isEmpty(smsText)) {
			return SMS_TEXT_IS_EMPTY;
		} else {
			SmsManager sms = SmsManager.getDefault();
			// Request code 0 and flags 0 with a fixed action mean repeated calls get the same
			// PendingIntent, and every part of a split text reuses it.
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(SENT_SMS_ACTION), 0);
			PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED_SMS_ACTION), 0);
			// Texts longer than 70 characters are split by divideMessage, and each part is sent
			// separately with the same intents.
			if (smsText.length() > 70) {
				ArrayList<String> msgs = sms.divideMessage(smsText);
				for (String msg : msgs) {
					sms.sendTextMessage(number, null, msg, sentIntent, deliverIntent);
				}
			} else {
				sms.sendTextMessage(number, null, smsText, sentIntent, deliverIntent);
			}
			// Success here means the text was handed to SmsManager, not that it was sent or
			// delivered.
			return SMS_SUCCESS;
		}
	}
	
	public interface SendSmsCallBack{
		public void sendSuccesfully();
		public void sendFailed();
		public void sendCancel();
	}

	/**
	 * 当知道发送信息结果的时候调用
	 * 
	 * @param number
	 *            接收短信的手机号码
	 * @param smsText
	 *            短信内容
	 * @return 发送短信结果
	 */
	public static int sendSms(Context context, String number, String smsText,final SendSmsCallBack cb) {
		// This overload skips the SIM and airplane-mode check, so a missing card shows up only as
		// a failure result in the callback.
		if (TextUtils.isEmpty(number)) {
			return SMS_DEST_ADDRESS_IS_EMPTY;
		} else if (TextUtils.isEmpty(smsText)) {
			return SMS_TEXT_IS_EMPTY;
		} else {
			SmsManager sms = SmsManager.getDefault();
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(SENT_SMS_ACTION), 0);
			// Does nothing on receipt; it is registered only so the sent receiver can unregister
			// it.
			final BroadcastReceiver deliverReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				}
			};
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Both receivers are removed on the first sent broadcast, so cb fires exactly
					// once per call. Any code other than RESULT_OK calls sendFailed, and
					// sendCancel is never called here.
					context.unregisterReceiver(this);
					context.unregisterReceiver(deliverReceiver);
					// 判断短信是否发送成功
					switch (getResultCode()) {
						case Activity.RESULT_OK:
							cb.sendSuccesfully();
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:				
						case SmsManager.RESULT_ERROR_RADIO_OFF:
						case SmsManager.RESULT_ERROR_NULL_PDU:
							cb.sendFailed();
							break;
						default:
							cb.sendFailed();
							break;
					}
				}
			}, new IntentFilter(SENT_SMS_ACTION));
			
			PendingIntent deliverIntent = PendingIntent.getBroadcast(context, 0, new Intent(DELIVERED_SMS_ACTION), 0);
			context.registerReceiver(deliverReceiver, new IntentFilter(DELIVERED_SMS_ACTION)); // 当短信成功发送到对方手机后

			if (smsText.length() > 70) {
				ArrayList<String> msgs = sms.divideMessage(smsText);
				for (String msg : msgs) {
					sms.sendTextMessage(number, null, msg, sentIntent, deliverIntent);
				}
			} else {
				sms.sendTextMessage(number, null, smsText, sentIntent, deliverIntent);
			}
			return SMS_SUCCESS;
		}
	}
	
	
	/**
	 * Parses the string form Build.VERSION.SDK; on a parse failure it returns 0, which sends
	 * getContactHead down the older photo call.
	 */
	private int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }
	
	/**
	 * Wraps the list under "contactList"; each map becomes an object inside the array through
	 * JsonUtil's list branch.
	 */
	public void callLua(String cb,ArrayList<Map<String,String>> param){
		if(param == null)
			param = new ArrayList<Map<String,String>>();
		Map<String, Object> result = new HashMap<String,Object>();
		result.put("contactList", param);
		String resultStr = new JsonUtil(result).toString();
				
		Log.i("resultStr", "**************************contact count = " + param.size());
		CallLuaManager.callLuaEvent(cb, resultStr);
	}
	
	/**
	 * 获取联系人头像
	 * @param contactId
	 * @param name
	 * @return
	 */
	@SuppressLint("NewApi")
	public String getContactHead(String contactId,String name){		
		String path = "head/default_head.jpg";
		// contactId must parse as a long, or Long.parseLong throws.
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
		ContentResolver contentResolver = GameActivity.mGameActivity.getContentResolver();
		InputStream image_input;
		// On API 14 and above the high-resolution photo is requested (the third argument is true).
		if (getAndroidSDKVersion() >= 14) {
            image_input = ContactsContract.Contacts.openContactPhotoInputStream(
                    contentResolver, uri, true);
        } else {
        	image_input = ContactsContract.Contacts.openContactPhotoInputStream(
                    contentResolver, uri);
        }
		if (image_input != null){
            Bitmap bm = BitmapFactory.decodeStream(image_input);
            try {
                image_input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
			// The image file is named after the Md5 hash of id plus name; contacts without a photo
			// keep the default head path.
			path = FileUtil.saveImage(bm, Md5.hash(contactId+name));
        }
		return path;
	}
	
	
	public void getContactList(final String cb ,String params){
		PermissionUtil.checkContactsPermissions("smsUtil.getContactList");
		final ArrayList<Map<String, String>> contactArr = new ArrayList<Map<String, String>>();		
		ThreadTask.start(GameActivity.mGameActivity, "", false, new OnThreadTask() {
			
			@Override
			public void onUIBackPressed() {							
			}
			
			@Override
			public void onThreadRun() {
				ContentResolver cr = GameActivity.mGameActivity.getContentResolver();
				// Rows come from the phone-number table sorted by display_name, so a contact with
				// two numbers yields two entries sharing one id.
				Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name");
				if (cursor != null) { // 不为空才进行读取操作，否则返回空
					while (cursor.moveToNext()) {
						String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						String myid = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
						// The photo is saved before the name check, so rows with empty names still
						// write an image but are not added.
						String headPics = getContactHead(myid, name);
						TreeMap<String, String> entry = new TreeMap<String, String>();
						entry.put("name", name);
						entry.put("mobile", number);
						entry.put("id", myid);
						entry.put("headPic", headPics);
						if (!TextUtils.isEmpty(name)) {
							contactArr.add(entry);
						}
					}
					cursor.close();
				}			
			}
			
			@Override
			public void onAfterUIRun() {									
				// Runs after onThreadRun has filled contactArr; an empty or null cursor gives
				// {"contactList":[]}.
				callLua(cb,contactArr);
			}
		});
	}
	
	
	public void sendMultiSms(String cb,String params){
		PermissionUtil.checkSmsPermissions("SmsUtil.sendMultiSms");
		// Integer values pass through JsonUtil as quoted strings, so a success reads
		// {"result":"0","succCount":"3"}.
		TreeMap result = new TreeMap();
		try {
			JSONObject json = new JSONObject(params);
			String content = json.optString("content","");
			String contactList = json.optString("contactList", "");
			// An empty contactList splits into one empty string; sendSms returns
			// SMS_DEST_ADDRESS_IS_EMPTY for it, succCount stays 0, and SEND_SMS_INVITE_FAIL is
			// reported.
			String[] callList = contactList.split(",");
			int succCount = 0;
			boolean hasSimCard = SimUtil.haveSimCard();
			if(!hasSimCard){
				result.put("result", SMS_FAIL);
				callLua(cb, result);
				return;
			}
			if(content.equals("")){
				result.put("result", SEND_SMS_INVITE_FAIL);
				callLua(cb, result);
				return;
			}					
			for(String number : callList){
				int value = SmsUtil.sendSms(GameActivity.mGameActivity, number, content);
				if(value == SMS_SUCCESS)
					succCount++;
			}
			// Reports success if at least one number was handed to SmsManager.
			if(succCount>0){
				result.put("result", SMS_SUCCESS);
				result.put("succCount", succCount);
				callLua(cb, result);
			}else{
				result.put("result", SEND_SMS_INVITE_FAIL);
				callLua(cb, result);
			}					
		} catch (JSONException e) {
			// On malformed JSON no callback is sent to the script.
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开系统发短信的界面
	 * 
	 * @param context
	 * @param number
	 * @param smsText
	 */
	public static void toSms(Context context, String number, String smsText) {
		// Only opens the system SMS composer with the number and body prefilled; nothing is sent
		// and no SIM check is made.
		Uri smsToUri = Uri.parse("smsto:" + number);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsText);
		context.startActivity(intent);
	}
}
