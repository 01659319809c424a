/*
 * Builds OkHttp requests for XML and GET downloads, image uploads and an image download whose
 * outcome goes back to Lua. Every request except the synchronous uploadImage is queued through
 * OkHttpUtil, and its result arrives on a Callback. downloadImage parses its JSON parameters, then
 * fetches and decodes the image, optionally squares it and saves it under the app image path. It
 * then calls sendImageName, which hands the outcome to the Lua thread through the shared
 * dictionary KEY_DOWNLOAD_IMG.
 */
package com.lanveria.entity.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.texaspoker.base.encryption.Md5;
import com.lanveria.entity.file.FileUtil;
import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.made.AppActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	public static final String TAG = "HttpRequest";

	/**
	 * 发送图片下载结果的key
	 */
	public static final String KEY_DOWNLOAD_IMG = "daownload_img_response";

	/**
	 * Set by each downloadImage call. Each response is sent to the key given with its own call.
	 */
	public String luaResponseKey = null;

	/**
	 * 下载xml文本
	 * @param url
	 * @param callback
	 */
	public static void downloadXml(String url, Callback callback) {
		Request request = new Request.Builder().url(url).build();
		OkHttpUtil.enqueue(request, callback);
	}

	/**
	 * 进行HTTP的Get请求
	 * 
	 * @param address
	 */
	public static void httpGet(String address, Callback callback) {
		// Built the same way as downloadXml; the two differ only in name.
		Request request = new Request.Builder().url(address).build();
		OkHttpUtil.enqueue(request, callback);
	}

	/**
	 * 向LuaThread发送图片名字
	 * @param isSuccess boolean  是否成功获取URL地址所对应的图片
	 * @param imgUrl String 图片的URL地址
	 * @param imgName String 图片的存储名字
	 * @param luaResponseKey String 反馈给lua的函数名
	 */
	public static void sendImageName(final boolean isSuccess, final String imgUrl,
			final String imgName, final String luaResponseKey) {
		// The dictionary writes and the Lua call run together inside one Runnable on the Lua
		// thread, so every field is set before the function named by luaResponseKey reads them.
		AppActivity.mActivity.runOnLuaThread(new Runnable() {

			@Override
			public void run() {
				if (isSuccess) {
					AppActivity.dict_set_int(KEY_DOWNLOAD_IMG, "success", 1);
					AppActivity.dict_set_string(KEY_DOWNLOAD_IMG, "url", imgUrl);
					// On success, path holds the hashed name built in downloadImage, not a full
					// file path.
					AppActivity.dict_set_string(KEY_DOWNLOAD_IMG, "path", imgName);
					AppActivity.call_lua(luaResponseKey);
				} else {
					// On failure only success and url are written; path is not set here.
					AppActivity.dict_set_int(KEY_DOWNLOAD_IMG, "success", 0);
					AppActivity.dict_set_string(KEY_DOWNLOAD_IMG, "url", imgUrl);
					AppActivity.call_lua(luaResponseKey);
				}
			}
		});
	}

	/**
	 * 上传"意见反馈"图片
	 * 
	 * @param url
	 *            地址
	 * @param path
	 *            文件全路径
	 * @param api
	 *            action
	 * @throws Exception
	 */
	public static void uploadFeedBackImage(String url, String path, String api,
			Callback callback) throws Exception {
		File file = new File(path);
		// The file is sent as a generic octet stream under the form field pfile with a fixed file
		// name, next to the api field.
		MediaType MEDIA_TYPE_MARKDOWN = MediaType
				.parse("application/octet-stream");
		RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM).addFormDataPart("api", api)
				.addFormDataPart("pfile", "feedBackImg.jpg", fileBody).build();
		Request request = new Request.Builder().url(url).post(requestBody)
				.build();
		OkHttpUtil.enqueue(request, callback);
	}

	/**
	 * 上传图片
	 * 
	 * @param url
	 *            地址
	 * @param path
	 *            文件全路径
	 * @param api
	 *            action
	 * @return
	 * @throws Exception
	 */
	public static String uploadImage(String url, String path, String api)
			throws Exception {
		File file = new File(path);
		MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("image/*");
		RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM).addFormDataPart("api", api)
				.addFormDataPart("icon", "icon.jpg", fileBody).build();
		Request request = new Request.Builder().url(url).post(requestBody)
				.build();
		// Blocks until the server answers, since execute returns the Response itself, then returns
		// the whole body as text.
		Response response = OkHttpUtil.execute(request);
		return response.body().string();
	}

	/**
	 * 上传图片
	 * @param url 地址
	 * @param path 文件全路径
	 * @param api action
	 * @throws Exception
	 */
	public static void uploadImage(String url, String path, String api,
			Callback callback, ProgressRequestListener progressRequestListener)
			throws Exception {
		File file = new File(path);
		MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("image/*");
		RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM).addFormDataPart("api", api)
				.addFormDataPart("icon", "icon.jpg", fileBody).build();
		Request request = null;
		// With a listener, the multipart body is wrapped in ProgressRequestBody so progress can be
		// reported; without one, the same body is posted as it is.
		if (progressRequestListener != null) {
			ProgressRequestBody progressRequestBody = new ProgressRequestBody(
					requestBody, progressRequestListener);
			request = new Request.Builder().url(url).post(progressRequestBody)
					.build();
		} else {
			request = new Request.Builder().url(url).post(requestBody).build();
		}
		OkHttpUtil.enqueue(request, callback);
	}

	/**
	 * Expects params like {"url": ..., "square": 1}; square 1 squares the image before it is
	 * saved, and any other number keeps its shape.
	 */
	public void downloadImage(String luaResponseKey, String params) {
		String imgUrl = null;
		boolean isSquare = false;
		// Keys are read in order inside one try: if square is missing the URL is still kept and
		// isSquare stays false; if url is missing, imgUrl stays null.
		try {
			JSONObject jsonObject = new JSONObject(params);
			imgUrl = jsonObject.getString("url");
			int isSquareInt = jsonObject.getInt("square");
			isSquare = isSquareInt == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		PermissionUtil.checkStoPermission("HttpRequest.downloadImage");
		this.luaResponseKey = luaResponseKey;
		// Final copies are needed so the anonymous Callback below can capture these values.
		final String finalLuaResponseKey = luaResponseKey;
		final String imgName = Md5.hash(imgUrl);
		final boolean finalIsSquare = isSquare;
		final String finalImgUrl = imgUrl;
		// With no URL, nothing is requested and Lua gets no reply.
		if (imgUrl != null) {
			Request request = new Request.Builder().url(imgUrl).build();
			OkHttpUtil.enqueue(request, new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					sendImageName(false, finalImgUrl, "", finalLuaResponseKey);
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					try {
						InputStream is = response.body().byteStream();
						// A body that BitmapFactory cannot decode gives null and is reported as a
						// failure with an empty name.
						Bitmap b = BitmapFactory.decodeStream(is);
						if (b == null) {
							sendImageName(false, finalImgUrl, "", finalLuaResponseKey);
							return;
						}

						Bitmap bitmap = finalIsSquare ? FileUtil.squareImage(b) : b;

						boolean saveSuccess = FileUtil.saveImage(bitmap,
								AppActivity.mActivity.getImagePath(), imgName);
						if (saveSuccess) {
							sendImageName(true, finalImgUrl, imgName, finalLuaResponseKey);
						} else {
							sendImageName(false, finalImgUrl, "", finalLuaResponseKey);
						}
					} finally {
						// Closing in finally releases the response on every path, including the
						// early return and any exception from decoding or saving.
						response.close();
					}
				}
			});
		}
	}
}
