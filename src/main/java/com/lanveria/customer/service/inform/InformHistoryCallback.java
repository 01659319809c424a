package com.lanveria.customer.service.inform;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.lanveria.customer.service.model.InformItem;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.MessageSender;
import com.lanveria.customer.service.utils.ServiceStatusUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the history response. The list is shown only when code is 0 and at least one item parses.
 */
class InformHistoryCallback extends StringCallback{
	final LanveriaKefuInformViewPagerFragment fragment;

	final boolean silent;

	InformHistoryCallback(LanveriaKefuInformViewPagerFragment fragment, boolean silent) {
		this.fragment = fragment;
		this.silent = silent;  //true when reloaded on page change; the unread count is then not updated
	}


	public void parseResponse(String response) {
		Activity activity = fragment.getActivity();
    	// Stops early if the fragment has been detached.
    	if (activity == null) {
			Log.d("MenuFragment", "------------requireData activity is null");
			return ;
		}
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject responseResult = new JSONObject(response);
				// A missing code becomes -1 and is treated as a failure.
				int status = responseResult.optInt("code", -1);
				if (status == 0) {
					JSONArray array = responseResult.optJSONArray("data");
					if (array != null && fragment.getActivity() != null) {
						// The adapter is cleared as soon as a data array arrives. An empty array,
						// or one whose items all fail to parse, leaves the list empty.
						fragment.informAdapter.clear();
						int dataLength = array.length();
						if (dataLength > 0) {
    						List<InformItem> list = new LinkedList<InformItem>();
    						
    						List<Pair<Integer, String>> noticesPair = new ArrayList<Pair<Integer,String>>();
    						for (int index = 0; index < dataLength; ++index) {
    							// Each item is parsed in its own try, so one bad entry is skipped
    							// and the rest are still shown.
    							try {
    								JSONObject item = array.optJSONObject(index);
    								String reportGid = item.optString("gid");
    								String clientId = item.optString("client_id");
    								String g = item.optString("gid");
    								int id = item.optInt("id");
    								String reportMid = item.optString("report_mid");
    								String reportData = item.optString("report_data");
    								int reportType = item.optInt("report_type");
    								String reportContent = item.optString("report_content");
    								String reportPics = item.optString("report_pics");
    								long clock = item.optLong("clock");
    								String reply = item.optString("reply");

									// The pair is added before the item is built, so unread
									// counting still includes entries whose build later fails.
									noticesPair.add(new Pair<Integer, String>(id, reply));
								if(ServiceStatusUtils.isServiceBusy(fragment.getActivity())
										&& !TextUtils.isEmpty(reportData)){
									// While the service is busy, the mid becomes the first token
									// of the trimmed report data; for example "123 abc" gives
									// "123". Data without a space keeps report_mid.
									int len = reportData.trim().indexOf(" ");
									if (len != -1) {
										reportMid = reportData.trim().substring(0, len);
									}
								}

								InformItem.InformItemBuilder builder = new InformItem.InformItemBuilder(reportGid, clientId, g);
    							
    							builder.setReportId(id).
    							setReportMid(reportMid).
    							setReportType(ReportTypeMapper.fromType(reportType).toString()).
    							setReportContent(reportContent).
    							setReportPics( reportPics).setClock(clock).
    							setReply(reply);
    							
    							list.add(builder.build());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
    						
    						int unreadableNums = ((LanveriaKefuInformActivity)fragment.getActivity()).getMessageSender().countUnread(MessageSender.MessageType.INFORM, noticesPair);
    						
    						// Sorted with the highest id first.
    						Collections.sort(list, new InformIdComparator(this));
    						if (list.size() == 0) {
    							Log.d("MenuFragment", "--------obtainInform history size is zero");
							}else {
								Log.d("MenuFragment", "lastCount : "+"data.length()："+array.length()+";unreadadbleNums="+unreadableNums);
								// Silent loads leave the activity's unread count untouched.
								if (!silent) {
									((LanveriaKefuInformActivity)fragment.getActivity()).setUnreadCount(unreadableNums);
								}
	    						
								fragment.showHistory(list);
							}
						}
						
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		Log.e("MenuFragment", "obtainUserInformHistroy failed.");
		e.printStackTrace();
	}

	@Override
	public void onResponse(Object response) {
		parseResponse((String) response);
	}
	
}
