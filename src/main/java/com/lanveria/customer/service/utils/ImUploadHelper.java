/*
 * Wraps the chat screen's HTTP and MQTT traffic for one Activity: it posts JSON forms (advice,
 * appeal, report, rating), fetches paged histories and the offline-message count with GET
 * requests, and uploads or downloads chat media files. Each request method builds an OkHttpUtils
 * builder, fills in ids taken from the shared ServiceContext, and runs it with the caller's
 * StringCallback or, for several methods, a default callback when that is null. Media uploads go
 * from uploadFile into FileUploadCallback, which reports progress, retries a failed voice upload
 * once through the static retryCount, and on success writes the remote name into the message via
 * publishMessage. Downloads go into FileDownloadCallback, which adds the finished message to the
 * ChatAdapter and acknowledges its seq id over MQTT.
 */
package com.lanveria.customer.service.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.customer.service.model.AdviseRequest;
import com.lanveria.customer.service.model.AppealRequest;
import com.lanveria.customer.service.model.InformSubmitData;
import com.lanveria.customer.service.model.RatingInfo;
import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.activity.VipChatActivity;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.BoyimProto;
import com.lanveria.customer.service.main.ChatAdapter;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.main.ServiceContext;
import com.lanveria.customer.service.okhttp.OkHttpUtils;
import com.lanveria.customer.service.okhttp.builder.GetBuilder;
import com.lanveria.customer.service.okhttp.builder.PostFormBuilder;
import com.lanveria.customer.service.okhttp.builder.PostStringBuilder;
import com.lanveria.customer.service.okhttp.callback.FileCallBack;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ImUploadHelper {
	/**
	 * Shared by every helper instance and every FileUploadCallback. It is raised to 1 when a voice
	 * retry starts and set back to 0 only on onError's FAIL path, so while it is 1 no voice upload
	 * is retried.
	 */
	private static int retryCount;
	protected ServiceContext serviceInfo;
	Activity activity;
	/**
	 * Set only when the Activity is a BaseActivity, otherwise it stays null. publishMessage,
	 * createPublishMessage and both callbacks call it, so they need it set.
	 */
	ChatAdapter chatAdapter;

	public ImUploadHelper(Activity activity) {
		this.activity = activity;
		this.serviceInfo=ServiceContext.getInstance(activity);
		if(activity instanceof BaseActivity){
			chatAdapter =((BaseActivity)activity).getChatAdapter();
		}
	}

	/**
	 * Acknowledges one received message. A ChatMessageAck carrying the header, the session id and
	 * lastAckSeqId as its only seq id is serialised into an MqttMessage and published on the
	 * service topic to the receiver id, with no completion callback.
	 */
	private void sendMessageAck(long lastAckSeqId) {
		BoyimProto.ChatMessageAck messageAck = BoyimProto.ChatMessageAck.newBuilder().setHeader(serviceInfo.getHeader())
				.setSessionId(serviceInfo.getConfig().getSessionId()).addSeqIds(lastAckSeqId).build();
		MqttMessage message = new MqttMessage();
		message.setPayload(messageAck.toByteArray());
		ServiceContext.getMqttService().publish(activity, serviceInfo.getTopic(), serviceInfo.getReceiverId(), message,null);
	}
	/**
	 * Static, so it needs no helper instance. fid joins the three ids with slashes, e.g. gid "3",
	 * siteId "8" and clientId "c1" give "3/8/c1". A null callback is replaced by
	 * OfflineMsgCallback, which only logs the result.
	 */
	public static void getOfflineMsgNum(String gid, String siteId, String clientId,StringCallback callback) {
		GetBuilder getBuilder =OkHttpUtils.get();
		getBuilder = getBuilder.url("http://cs.example:1323/offmsgnum");
		String fid = gid + "/" + siteId +"/" + clientId;
		getBuilder.addParams("fid", fid);
		StringCallback stringCallback = callback;
		if(stringCallback==null){
			stringCallback=new OfflineMsgCallback();
		}		
		RequestCall reqCall = getBuilder.build();
		reqCall.execute(stringCallback);
	}
	/**
	 * Encodes content into a ChatMessage protobuf and stores it as the payload of the given
	 * message, then marks it CREATE and SEND, refreshes the adapter and returns the same object.
	 * The seq id and the message time are both the current clock in milliseconds, so they always
	 * match. The type field is the type's getValue() written as a decimal string, e.g. 2 becomes
	 * "2".
	 */
	public MqttMessage publishMessage(MqttMessage message,String content) {
		Log.d("IMFileUploadHelper","publish message: "+content+";adapter="+chatAdapter);
		BoyimProto.Header header = serviceInfo.getHeader();
		long seqId=System.currentTimeMillis();
		BoyimProto.ChatMessage body = BoyimProto.ChatMessage.newBuilder().setHeader(header).setSeqId(seqId)
				.setType(message.getType().getValue()+"")
				.setMsg(content)
				.setSessionId(serviceInfo.getConfig().getSessionId()) // 会话 id 
				.build();
		message.setStatus(MqttMessage.Status.CREATE);
		message.setPayload(body.toByteArray());
		message.setMsgTime(seqId);
		message.direct=MqttMessage.Direct.SEND;
		chatAdapter.notifyDataSetChanged();
		return message;
	}
	/**
	 * Builds the local outgoing copy of a message. For IMAGE and VOICE, content is treated as a
	 * file path and kept as a file Uri; for other types it is kept as text. VOICE casts activity
	 * to VipChatActivity, so that type may only be used from that Activity.
	 */
	public MqttMessage createPublishMessage(String content,MqttMessage.Status status,MqttMessage.Type type) {
		Log.d("IMFileUploadHelper","createPublishMessage publish message: "+content);
		MqttMessage localMessage = new MqttMessage();
		switch(type){
		case IMAGE:
			localMessage.setSourceUri(Uri.fromFile(new File(content)));
			break;
		case VOICE:
			localMessage.setSourceUri(Uri.fromFile(new File(content)));
			localMessage.setVoiceLength(((VipChatActivity)activity).isDebug());
			break;
		case TXT:
			localMessage.setTextMessageBody(content);
			break;
		default:
			localMessage.setType(MqttMessage.Type.TXT);
			localMessage.setTextMessageBody(content);
			break;
		}
		localMessage.setType(type);
		localMessage.setStatus(status);
		localMessage.setMsgTime(System.currentTimeMillis());
		localMessage.direct=MqttMessage.Direct.SEND;
		// The message is appended to the adapter straight away, so it appears before any network
		// result arrives.
		chatAdapter.addMessage(localMessage);
		chatAdapter.notifyDataSetChanged();
		return localMessage;
	}
	/**
	 * Pages through appeal history. start and limit are sent as decimal strings along with the
	 * three config ids, and a null callback falls back to AppealHistoryCallback.
	 */
	public void obtainUserAppealHistory(int start,int limit,StringCallback callback) {
		Log.d("IMFileUploadHelper","obtainUserAppealHistroy ready config:"+serviceInfo.getConfig());
		GetBuilder getBuilder =OkHttpUtils.get();
		getBuilder = getBuilder.url("http://cs.example:1323/appeal/history");
		StringCallback stringCallback = callback;
		if(stringCallback==null){
			stringCallback=new AppealHistoryCallback();
		}		
		getBuilder.addParams("gid", serviceInfo.getConfig().getGid());
		getBuilder.addParams("site_id", serviceInfo.getConfig().getSiteId());
		getBuilder.addParams("client_id", serviceInfo.getConfig().getClientId());
		getBuilder.addParams("start", start+"");
		getBuilder.addParams("limit", limit+"");
		RequestCall reqCall = getBuilder.build();
		reqCall.execute(stringCallback);
	}
	/**
	 * 下载文件
	 * 
	 * @param uri
	 *            文件的路径
	 */
	public void downloadFile(long messageId,String uri,MqttMessage msg) {
		Log.d("IMFileUploadHelper", "downloadFile ------uri=" + uri + ";type=" + msg);
		// An empty or null uri only shows a toast, and nothing is requested.
		if (TextUtils.isEmpty(uri)) {
			Toast.makeText(activity, "uri is empty", Toast.LENGTH_SHORT).show();
		} else {
			// The download is a GET tagged "downloadFile" that carries fid and session_id as query
			// parameters.
			Map<String, String> map = new HashMap<String, String>();
			map.put("fid", serviceInfo.getFid());
			map.put("session_id", serviceInfo.getConfig().getSessionId());			
			GetBuilder getBuilder =OkHttpUtils.get();
			getBuilder = getBuilder.tag("downloadFile").url(uri);
			getBuilder=getBuilder.params(map);
			RequestCall call=getBuilder.build();
			// Only IMAGE and VOICE messages run the call. They save into the picture or voice
			// directory under the name taken from uri. For any other type the call is built but
			// never run, so no ack follows.
			switch (msg.getType()) {
			    case IMAGE:
				 call.execute(new FileDownloadCallback(messageId,IMFileHelper.getPictureDir(activity).getAbsolutePath(),IMFileHelper.getFileNameByUri(uri),msg));
				 break;
			    case VOICE:
				 call.execute(new FileDownloadCallback(messageId,IMFileHelper.getVoiceDir(activity).getAbsolutePath(),IMFileHelper.getFileNameByUri(uri),msg));
				 break;
			    default:
				 break;
			}
		}
	}
	
	/**
	 * Posts the advice form as a JSON body, and the callback is passed through with no default.
	 * The request is built inside the try, so a JSONException while filling the object skips the
	 * request and is only printed.
	 */
	public void submitAdvise(AdviseRequest adviseRequest,StringCallback callback) {
		try {
			JSONObject object = new JSONObject();
			object.put("gid", serviceInfo.getConfig().getGid());
			object.put("site_id", serviceInfo.getConfig().getSiteId());
			object.put("client_id", serviceInfo.getConfig().getClientId());
			object.put("content", adviseRequest.getContent());
			object.put("phone", adviseRequest.getPhone());
			object.put("mail", adviseRequest.getMail());
			object.put("client_info", serviceInfo.getClientInfo(""));
			PostStringBuilder builder = OkHttpUtils.postString();
			builder.url("http://cs.example:1323/advise").mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(object.toString()).build().execute(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the same JSON-post pattern as submitAdvise. It adds the loss details from
	 * appealRequest, a fixed device_type of 2 and the device IP held in Constant.M_DEVICE_IP.
	 */
	public void submitAppeal(AppealRequest appealRequest,StringCallback callback) {
		try {
			JSONObject object = new JSONObject();
			object.put("gid", serviceInfo.getConfig().getGid());
			object.put("site_id", serviceInfo.getConfig().getSiteId());
			object.put("client_id", serviceInfo.getConfig().getClientId());
			object.put("device_type", 2);
			object.put("lost_mid", appealRequest.getLostMid());
			object.put("lost_time", appealRequest.getLostTime());
			object.put("lost_chip", appealRequest.getLostChip());
			object.put("first_login_time", appealRequest.getFirstLoginTime());
			object.put("last_login_time", appealRequest.getLastLoginTime());
			object.put("ip", Constant.M_DEVICE_IP);
			object.put("last_chip", appealRequest.getLastChip());
			object.put("bank", appealRequest.getBank());
			object.put("client_info", serviceInfo.getClientInfo(""));
			PostStringBuilder builder = OkHttpUtils.postString();
			builder.url("http://cs.example:1323/appeal").mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(object.toString()).build().execute(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same JSON-post pattern for a report. report_data is filled from the request's note,
	 * and report_pics is put exactly as getReportPics returns it.
	 */
	public void submitReport(InformSubmitData informRequest,StringCallback stringCallback) {
		try {
			JSONObject object = new JSONObject();
			object.put("gid", serviceInfo.getConfig().getGid());
			object.put("site_id", serviceInfo.getConfig().getSiteId());
			object.put("client_id", serviceInfo.getConfig().getClientId());
			object.put("report_mid", informRequest.getReportMid());
			object.put("report_data",informRequest.getNote());
			object.put("report_type", informRequest.getReportType());
			object.put("report_content", informRequest.getReportContent());
			object.put("report_pics", informRequest.getReportPics());
			object.put("client_info",serviceInfo.getClientInfo(""));
			PostStringBuilder builder = OkHttpUtils.postString();
			builder.url("http://cs.example:1323/report").mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(object.toString()).build().execute(stringCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other JSON posts, this one adds session_id and the service fid, and a null
	 * callback falls back to RatingCallback. The three ratings are put exactly as RatingInfo
	 * returns them.
	 */
	public void submitUserRating(RatingInfo ratingInfo,StringCallback callback) {
		Log.d("IMFileUploadHelper","submitUserRating ready config:"+serviceInfo.getConfig());
		try {
			JSONObject object = new JSONObject();
			object.put("gid", serviceInfo.getConfig().getGid());
			object.put("site_id", serviceInfo.getConfig().getSiteId());
			object.put("client_id", serviceInfo.getConfig().getClientId());
			object.put("session_id", serviceInfo.getConfig().getSessionId());
			object.put("service_fid", serviceInfo.getServiceFid());
			object.put("respond_rating", ratingInfo.getRespondRating());
			object.put("attitude_rating", ratingInfo.getAttitudeRating());
			object.put("experience_rating", ratingInfo.getExperienceRating());
			StringCallback stringCallback = callback;
			if(stringCallback==null){
				stringCallback=new RatingCallback();
			}		
			PostStringBuilder builder = OkHttpUtils.postString();
			builder.url("http://cs.example:1323/rating").mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(object.toString()).build().execute(stringCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param file
	 *            需要上传的文件
	 */
	public synchronized void uploadFile(final File file ,MqttMessage.Type type) {
		// A missing file only shows a toast; no request is made and no callback runs.
		if (!file.exists()) {
			Toast.makeText(activity, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fid", serviceInfo.getFid());
			params.put("session_id", serviceInfo.getConfig().getSessionId());
			// jobj is built only for the log line. The request itself sends params as form fields.
			JSONObject jobj = new JSONObject(params);
			Log.d("IMFileUploadHelper", "uploadFile jobj=" + jobj.toString() + ";file=" + file + ";service fid="
					+ serviceInfo.getServiceFid());
			File compressImgFile=null;
			// type must be IMAGE or VOICE, because only those branches choose the file to send,
			// and that file is used right after.
			if(type.equals(MqttMessage.Type.IMAGE)) {
				Log.d("IMFileUploadHelper", "uploadFile file:"+file.getName());
				// The name must contain a dot. The part before the first dot and the part after it
				// make the name of the compressed copy, e.g. photo.jpg becomes photo_compressd.jpg
				// in the same directory.
				String[] comps = file.getName().split("\\.");
				compressImgFile = new File(file.getParent() + "/"+comps[0]+"_compressd."+comps[1]);
				// If compression fails, the original is sent. Both paths are then equal, so
				// onAfter keeps the file.
				if (!ImageUtils.compressImage(file.getAbsolutePath(), compressImgFile.getAbsolutePath())) {
					compressImgFile=file;
				}
			}else{
				if (type.equals(MqttMessage.Type.VOICE)) {
					compressImgFile=file;
				}
			}
			PostFormBuilder postBuilder = OkHttpUtils.post();
			postBuilder = postBuilder.addFile("file", compressImgFile.getName(), compressImgFile);
			postBuilder = postBuilder.url("http://cs.example:1323/upload");
			postBuilder = postBuilder.params(params);
			postBuilder = postBuilder.headers(null);
			RequestCall reqCall = postBuilder.build();
			// The callback gets the original path for a retry and the path actually sent for
			// cleanup in onAfter.
			reqCall.execute(new FileUploadCallback(file.getAbsolutePath(), compressImgFile.getAbsolutePath(),type));
		}
	}

	/**
	 * 上传头像文件
	 * 
	 * @param file
	 *            需要上传的文件
	 */
	public void uploadAvatarImage(final File file,StringCallback stringCallback) {
		Log.d("IMFileUploadHelper", "uploadAvatarImage FileUploadCallback file:"+file.getName());
		if (!file.exists()) {
			Toast.makeText(activity, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
		} else {
			// Sends the file unmodified to the same upload endpoint as uploadFile, with sign set
			// to the same value as fid. The raw response goes to the caller's callback; there is
			// no progress tracking, retry or chat message.
			Map<String, String> params = new HashMap<String, String>();
			params.put("fid", serviceInfo.getFid());
			params.put("session_id", serviceInfo.getConfig().getSessionId());
			params.put("sign", serviceInfo.getFid());
			JSONObject jobj = new JSONObject(params);
			Log.d("IMFileUploadHelper", "uploadAvatarImage jobj=" + jobj.toString());
			PostFormBuilder postBuilder = OkHttpUtils.post();
			postBuilder = postBuilder.addFile("file", file.getName(), file);
			postBuilder = postBuilder.url("http://cs.example:1323/upload");
			postBuilder = postBuilder.params(params);
			postBuilder = postBuilder.headers(null);
			RequestCall reqCall = postBuilder.build();
			reqCall.execute(stringCallback);
		}
	}
	
	/**
	 * Requests one slice of chat history. curStartSeqId goes out unchanged as seq_id and clipSize
	 * as limit, next to the three config ids, and a null callback falls back to
	 * NetworkHistoryCallback.
	 */
	public void obtainNetworkHistory(String curStartSeqId,int clipSize,StringCallback callback) {
		Log.d("IMFileUploadHelper","obtainNetworkHistroy ready start:"+curStartSeqId+";time="+System.currentTimeMillis());
		GetBuilder getBuilder =OkHttpUtils.get();
		getBuilder = getBuilder.url("http://cs.example:1323/chat/history");
		StringCallback stringCallback = callback;
		if(stringCallback==null){
			stringCallback=new NetworkHistoryCallback();
		}		
		getBuilder.addParams("gid", serviceInfo.getConfig().getGid());
		getBuilder.addParams("site_id", serviceInfo.getConfig().getSiteId());
		getBuilder.addParams("client_id", serviceInfo.getConfig().getClientId());
		getBuilder.addParams("seq_id", curStartSeqId);
		getBuilder.addParams("limit", clipSize+"");
		RequestCall reqCall = getBuilder.build();
		reqCall.execute(stringCallback);
	}

	/**
	 * Same paging request as obtainUserAppealHistory, sent to the report history path; a null
	 * callback falls back to InformHistoryCallback.
	 */
	public void obtainUserInformHistory(int start,int limit, StringCallback callback) {
		Log.d("IMFileUploadHelper","obtainUserInformHistroy ready config:"+serviceInfo.getConfig());
		GetBuilder getBuilder =OkHttpUtils.get();
		getBuilder = getBuilder.url("http://cs.example:1323/report/history");
		StringCallback stringCallback = callback;
		if(stringCallback==null){
			stringCallback=new InformHistoryCallback();
		}		
		getBuilder.addParams("gid", serviceInfo.getConfig().getGid());
		getBuilder.addParams("site_id", serviceInfo.getConfig().getSiteId());
		getBuilder.addParams("client_id", serviceInfo.getConfig().getClientId());
		getBuilder.addParams("start", start+"");
		getBuilder.addParams("limit", limit+"");
		RequestCall reqCall = getBuilder.build();
		reqCall.execute(stringCallback);
	}

	/**
	 * Same paging request sent to the advice history path; a null callback falls back to
	 * AdviceHistoryCallback.
	 */
	public void obtainUserAdviceHistory(int start,int limit,StringCallback callback) {
		Log.d("IMFileUploadHelper","obtainUserAdviceHistroy ready config:"+serviceInfo.getConfig());
		GetBuilder getBuilder =OkHttpUtils.get();
		getBuilder = getBuilder.url("http://cs.example:1323/advise/history");
		StringCallback stringCallback = callback;
		if(stringCallback==null){
			stringCallback=new AdviceHistoryCallback();
		}		
		getBuilder.addParams("gid", serviceInfo.getConfig().getGid());
		getBuilder.addParams("site_id", serviceInfo.getConfig().getSiteId());
		getBuilder.addParams("client_id", serviceInfo.getConfig().getClientId());
		getBuilder.addParams("start", start+"");
		getBuilder.addParams("limit", limit+"");
		RequestCall reqCall = getBuilder.build();
		reqCall.execute(stringCallback);
	}
	
	/**
	 * FileCallBack saves the download into the directory and file name chosen by downloadFile,
	 * then this callback completes the received message. Errors are only logged: the message is
	 * not added and no ack is sent.
	 */
	protected class FileDownloadCallback extends FileCallBack {
		private long messageId;
		private MqttMessage message;
		public FileDownloadCallback(long messageId, String destFileDir, String destFileName,MqttMessage message) {
			super(destFileDir, destFileName);
			this.messageId=messageId;
			this.message=message;
		}
		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
		}
		@Override
		public void onError(Call call, Exception e) {
			Log.e("IMFileUploadHelper", "onError :" + e.getMessage());
		}
		@Override
		public void inProgress(float progress, long total) {//文件下载过程中
		}
		@Override
		public void onResponse(Object response) {
			// FileCallBack hands the saved File to this method, and the cast relies on that.
			this.handleDownloadedFile((File) response);
		}
		/**
		 * Sets the message's source Uri to the local file, and for VOICE also the duration read
		 * from it. It then adds the message to the adapter and only after that acknowledges
		 * messageId, so the ack follows a saved and listed file.
		 */
		public void handleDownloadedFile(File file) {
			Log.e("IMFileUploadHelper", "onResponse :" + file.getAbsolutePath());
			switch (message.getType()) {
			case IMAGE:
				message.setSourceUri(Uri.fromFile(file));
				break;
			case VOICE:
				message.setSourceUri(Uri.fromFile(file));
				message.setVoiceLength(AudioFileHelper.getDuration(file));
				break;
			default:
				break;
			}
			chatAdapter.addMessage(message);
			chatAdapter.notifyDataSetChanged();
			sendMessageAck(messageId);
		}
	}
	
	/**
	 * Tracks one media upload started by uploadFile. The constructor leaves message unset.
	 * onBefore passes this callback to SendMessageTask, while inProgress, onError and
	 * handleUploadResponse all use message.
	 */
	@SuppressWarnings("unused")
	class FileUploadCallback extends StringCallback {
		/**
		 * Holds the last file name returned by the server; it is reset to empty when the response
		 * cannot be parsed.
		 */
		private String remoteFileName = "";
		MqttMessage message;
		private String fileCompPath;
		MqttMessage.Type messageType;
		String localPath;
		ImUploadHelper helper() {
			return ImUploadHelper.this;
		}

		public FileUploadCallback(String localPath,String filePath,MqttMessage.Type type) {
			this.messageType=type;
			this.localPath=localPath;
			this.fileCompPath = filePath;
		}
		
		@Override
		public void onBefore(Request request) {
			// Runs before the request is sent. SendMessageTask gets this callback and is posted to
			// the UI thread.
			activity.runOnUiThread(new SendMessageTask(this));
		}
		@Override
		public void onAfter() {
			Log.d("IMFileUploadHelper", "FileUploadCallback onAfter, fileCompPath = " + fileCompPath);
			// Removes the compressed image copy that was sent. Originals and voice files are kept.
			if (messageType.equals(MqttMessage.Type.IMAGE) && !fileCompPath.equals(localPath)) {
				File f = new File(fileCompPath);
				if (f.exists()) {
					f.delete();
					Log.d("IMFileUploadHelper", "delete compressed image.");
				}
			}
		}
		/**
		 * A response counts as success only when code is 0 (a missing code reads as -1) and file
		 * is non-empty. In that case the remote name is stored on the message, and a JSON body
		 * with localUri, remoteUrl (upload host plus the name) and voiceLength goes to
		 * publishMessage, e.g. file "f1.jpg" gives a remoteUrl ending in "/f1.jpg". Every other
		 * outcome calls onError with a null exception, which skips the voice retry and marks the
		 * message FAIL.
		 */
		public void handleUploadResponse(String response) {
			Log.e("IMFileUploadHelper", "FileUploadCallback onResponse:" + response);
			try {
				JSONObject jobj = new JSONObject(response);
				int code = jobj.optInt("code", -1);
				if (code == 0) {
					remoteFileName = jobj.optString("file");
					Log.d("IMFileUploadHelper", "FileUploadCallback onResponse desc:"+jobj.optString("desc"));
					if(!TextUtils.isEmpty(remoteFileName)){
						message.setUploadUrl(remoteFileName);
						JSONObject bodyObj=new JSONObject();
						bodyObj.put("localUri", message.getSourceUri().toString());
						bodyObj.put("remoteUrl", "http://cs.example:1323/"+remoteFileName);
						bodyObj.put("voiceLength", message.getVoiceLength());
						publishMessage(message,bodyObj.toString());
					}else{
						Log.e("IMFileUploadHelper", "FileUploadCallback filename is empty:");
						onError(null, null);
					}
				}else{
					Log.e("IMFileUploadHelper", "FileUploadCallback return code :" + code);
					onError(null, null);
				}
			} catch (JSONException e) {
				// An unparsable response marks the message FAIL.
				remoteFileName = "";
				e.printStackTrace();
				onError(null, null);
			}
		}
		
		@Override
		public void onError(Call call, Exception e) {
			Log.e("IMFileUploadHelper", "FileUploadCallback onError:" + e);
			// The single automatic retry applies only to VOICE uploads with a real exception while
			// retryCount is 0. The failed message is removed from the adapter, and uploadFile
			// starts again from the original path with a new callback. A second failure, or any
			// call with e null, resets retryCount and marks the message FAIL.
			if(e!=null){
				if(messageType==MqttMessage.Type.VOICE && retryCount==0){
					//自动重试一次
					retryCount++;
					chatAdapter.removeMessage(message);
					chatAdapter.notifyDataSetChanged();
					uploadFile(new File(localPath),messageType);
					return;
				}				
			}
			retryCount=0;
			message.setStatus(MqttMessage.Status.FAIL);
			chatAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponse(Object response) {
			this.handleUploadResponse((String) response);
		}
		
		@Override
		public void inProgress(float progress) {
			message.setStatus(MqttMessage.Status.INPROGRESS);
			// progress is scaled to a whole percentage and truncated, e.g. 0.375 becomes 37.
			message.setCurUploadLenght((int)(progress*100));
			chatAdapter.notifyDataSetChanged();
		}
	}

}
