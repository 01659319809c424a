/*
 * Handles the server response for the complaint history. It parses the JSON, turns each entry into
 * an AppealRecord, counts unread replies, sorts the records and passes them to the fragment for
 * display. isNotify decides whether the activity's unread count is updated.
 */
package com.lanveria.customer.service.complain;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.lanveria.customer.service.model.AppealRecord;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.MessageSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HistoryCallback extends StringCallback {
	final LanveriaKefuComplainViewPagerFragment fragment;
	final boolean isNotify;

	HistoryCallback(LanveriaKefuComplainViewPagerFragment fragment, boolean isNotify) {
		this.fragment = fragment;
		this.isNotify = isNotify;
	}

	@Override
	public void onResponse(Object response) {
		// The response arrives as an Object and is cast to the response text.
		handleResponse((String) response);
	}

	public void handleResponse(String response) {
		Log.d("MenuFragment", "obtainUserAppealHistroy success isNotify=" + isNotify + ";data="
				+ response);
		Activity mActivity = fragment.getActivity();
		// The fragment may be detached by the time the request completes, and without an activity
		// there is nothing to update.
		if (mActivity == null) {
			Log.d("MenuFragment", "------------requireData activity is null");
			return;
		}

		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject object = new JSONObject(response);
				// Only code 0 is handled. A missing code defaults to -1 and the response is
				// ignored, and a missing data array is ignored too.
				if (object.optInt("code", -1) == 0) {
					JSONArray data = object.optJSONArray("data");
					if (data != null && fragment.getActivity() != null) {
						// Old entries are cleared before parsing, so an empty array leaves the
						// list empty and showHistory is not called.
						fragment.historyAdapter.clear();
						Log.d("MenuFragment",
								"getComplainHistoryCount data.length()：" + data.length());
						final int count = data.length();
						if (count > 0) {
							List<AppealRecord> records = new LinkedList<AppealRecord>();
							List<Pair<Integer, String>> pairs = new ArrayList<Pair<Integer, String>>();
							JSONObject item;
							for (int i = 0; i < count; i++) {
								// Each entry is parsed on its own. An entry that throws, such as a
								// non-object element that gives a null item, is skipped and the
								// rest still load.
								try {
									item = data.optJSONObject(i);
									final String gid = item.optString("gid");
									final String cid = item.optString("client_id");
									final String cgid = item.optString("gid");
									final int id = item.optInt("id");
									final long clock = item.optLong("clock");
									String reply = item.optString("reply");
									// These id and reply pairs are what countUnread works from,
									// not the built records.
									pairs.add(new Pair<Integer, String>(id, reply));
									AppealRecord record = new AppealRecord.Builder(gid, cid, cgid)
											.setId(id).setClock(clock).setReply(reply).build();
									records.add(record);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							int unreadadbleNums = ((LanveriaKefuComlainActivity) fragment.getActivity())
									.getMessageSender().countUnread(MessageSender.MessageType.COMPLAIN, pairs);

							// Sorting happens after counting, which does not depend on order.
							Collections.sort(records, new AppealRecordComparator(this));

							if (records.size() == 0) {
								Log.d("MenuFragment", "--------obtainComplain history size is zero");
							} else {
								Log.d("MenuFragment",
										"obtainUserAppealHistroy  data.length()：" + data.length()
												+ ";unreadadbleNums=" + unreadadbleNums);
								// A reload started by a page change passes isNotify true, so the
								// response does not overwrite the zero unread count set by
								// PageChangeListener.
								if (!isNotify) {
									((LanveriaKefuComlainActivity) fragment.getActivity()).setUnreadCount(unreadadbleNums);
								}
								fragment.showHistory(records);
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
		Log.e("MenuFragment", "obtainUserAdviceHistroy failed.");
		e.printStackTrace();
	}
}
