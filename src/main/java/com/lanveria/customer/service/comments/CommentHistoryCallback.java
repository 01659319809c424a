package com.lanveria.customer.service.comments;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.lanveria.customer.service.model.CommentItem;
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

/**
 * Loads advice history, sorts it by id, sets the unread count on first load and fills the reply
 * list.
 */
class CommentHistoryCallback extends StringCallback {

	final LanveriaKefuCommentsViewPagerFragment fragment;
	/**
	 * When false the unread count is set from the response; when true it is left alone, since the
	 * page listener zeroes it.
	 */
	final boolean updateUnread;

	CommentHistoryCallback(LanveriaKefuCommentsViewPagerFragment fragment, boolean updateUnread) {
		this.fragment = fragment;
		this.updateUnread = updateUnread;
	}

	@Override
	public void onError(Call call, Exception error) {
		Log.e("MenuFragment", "obtainUserAdviceHistroy failed.");
		error.printStackTrace();
	}

	@Override
	public void onResponse(String response) {
		// The fragment may be detached by the time the response arrives; then no UI work is done.
		if (fragment.getActivity() == null) {
			Log.d("MenuFragment", "------------requireData activity is null");
			return;
		}
		JSONObject json;
		try {
			if (!TextUtils.isEmpty(response)) {
				json = new JSONObject(response);
				// A missing code reads as -1 and counts as failure; only 0 goes on.
				int code = json.optInt("code", -1);
				if (code == 0) {// success
					JSONArray data = json.optJSONArray("data");
					if (data != null) {
						if (fragment.getActivity() != null) {
							// The list is cleared before parsing, so an empty array or all-failed
							// records leave it empty.
							fragment.commentAdapter.clear();
							int lastCount = 0;
							Log.d("MenuFragment", "obtainUserAdviceHistroy lastCount : data.length()：" + data.length());
							int size = data.length();
							int data_length = data.length();
							lastCount = data_length;
							if (lastCount > 0) {
								List<CommentItem> recordList = new LinkedList<CommentItem>();
								List<Pair<Integer, String>> replyArray = new ArrayList<Pair<Integer, String>>(); // 该部分是已经回复的消息
								for (int i = 0; i < size; i++) {
									// A record that fails to parse is skipped; the rest are still
									// shown.
									try {
										JSONObject datajson = data.optJSONObject(i);
										String gid = datajson.optString("gid");
										String client_id = datajson.optString("client_id");
										String gid_from = datajson.optString("gid");
										int id = datajson.optInt("id");
										String content = datajson.optString("content");
										long time = datajson.optLong("clock");
										String reply = datajson.optString("reply");
										String mail = datajson.optString("mail");
										String phone = datajson.optString("phone");
										// Every record's id and reply go to the unread count, even
										// if building the item then fails.
										replyArray.add(new Pair<Integer, String>(id, reply));
										CommentItem dataItem = new CommentItem.AdviceRecordBuilder(gid, client_id, gid_from)
												.setFeedbackId(id).setContent(content).setClock(time).setMail(mail).setPhone(phone).setReply(reply).build();
										recordList.add(dataItem);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
								int unreadableNums = ((LanveriaKefuCommentsActivity) fragment.getActivity()).getMessageSender().countUnread(MessageSender.MessageType.COMMENT, replyArray);
								// Highest id first.
								Collections.sort(recordList, new CommentIdComparator(this));
								if (recordList.size() == 0) {
									Log.d("MenuFragment", "--------obtainComment history size is zero");
								} else {
									Log.d("MenuFragment", " data.length()：" + data.length() + ";unreadadbleNums=" + unreadableNums);
									// Only the first load sets the count; reloads on tab switch
									// keep the zero set by the page listener.
									if (!updateUnread) {// 清楚消息，这个需要强制判断
										LanveriaKefuCommentsActivity activity = (LanveriaKefuCommentsActivity) fragment.getActivity();
										activity.setUnreadCount(unreadableNums);
									}
									fragment.showComments(recordList);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {

			// Malformed JSON fails before the clear, so the current list stays.
			e.printStackTrace();
		}
	}

}
