/*
 * Handles image requests from the Lua side. It can start a head image pick through the SaveImage
 * registered under a key, cut a stored image to a centred square, and upload stored images over
 * HTTP. Results go back as JSON strings, either written into the Lua dictionary on the Lua thread
 * or sent through CallLuaManager as events under the caller's key. Both upload paths build the
 * file path from the image directory plus a name and extension taken from the JSON arguments.
 */
package com.lanveria.entity.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.file.FileUtil;
import com.lanveria.entity.http.HttpRequest;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.php.JSONUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageManage
{
	public static final String TAG = "ImageManage" ; 
	/**
	 * Posts the write to the Lua thread instead of doing it on the caller's thread; key serves as
	 * both the dictionary name and the entry key.
	 */
	public void callLua(final String key , final String info)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable()
		{
			@Override
			public void run()
			{
				AppActivity.dict_set_string(key, key,info);
			}
		});
	}

    /**
     * The pick result arrives later as an event sent by that SaveImage, not from here.
     */
    public void doHeadChangeImage(String _key,String args)
    {
        SaveImage saveImage=GameActivity.mGameActivity.getSaveImage(_key);
        saveImage.doPickPhotoFromGallery(args);
    }

	/**
	 * 解析php传回的结果，返回url路径
	 * @param resultStr content来自php的返回
	 * @return
	 */
	protected String explainPhotoUrl(String resultStr) {
		// Returns null for a null string, a null parse, or a "result" other than 1, and returns ""
		// when result is 1 but "url" is absent; e.g. {"result":1,"url":"u"} gives "u".
		String url = null;
		JSONObject result = null;
		if (resultStr != null) {
			result = JSONUtil.parse(resultStr);
		}
		if (result != null) {
			int error = JSONUtil.getInt(result, "result", 0);
			if (error == 1) {
				url = JSONUtil.getString(result, "url", "");
			}
		}
		return url;
	}
	public void squareImage(final String key,
			String arg)
	{
		try
		{
			// A missing "imagePath" or a missing file ends the method with only a stack trace, and
			// Lua gets no call.
			JSONObject jsonObj = new JSONObject(arg);
			String strImgName = jsonObj.getString("imagePath");
			String strPath=AppActivity.mActivity.getImagePath() + strImgName;
			FileInputStream inputStream = new FileInputStream(
					new File(strPath));
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			try
			{
				inputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			int picWidth = bitmap.getWidth();
			int picHeight = bitmap.getHeight();
			// An already square image is reported at once, and its file is not rewritten.
			if(picWidth == picHeight){
				callLua(key, strImgName);
                return;
			}
			// Keeps the largest centred square: for 800x600 the side is 600, x = (800-600)/2 = 100
			// and y = 0.
			int rMinLen = Math.min(picHeight, picWidth);// 取出最小的一个边
			int x = (picWidth - rMinLen) / 2;// 获得X轴开始地址
			int y = (picHeight - rMinLen) / 2;// 获得Y轴开始地址
			Bitmap sourceLinelBitmap = Bitmap.createBitmap(bitmap, x, y, rMinLen, rMinLen);
			// The save receives the name without ".png" ("a.png" becomes "a"), and Lua is told the
			// original name only when the save reports true.
			String fileName = strImgName.replace(".png", "");
			if(FileUtil.saveImage(sourceLinelBitmap, AppActivity.mActivity.getImagePath(), fileName)){
				callLua(key, strImgName);
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
    public void upLoadImage(final String key,final String args) {
    	// Runs on its own thread so the blocking upload does not hold the caller.
    	new Thread(){
    		public void run() {
    			
    			String Name      = "";
    			String Api       = "";
    			String Url       = "";
    			String imgExt    = ".png";
    			boolean isDefault = false;
    	        try {
		            // Fields are read in order, and the first missing one stops the reads. For
		            // example, without "imgExt" the extension stays ".png" and isDefault stays
		            // false.
		            JSONObject json = new JSONObject(args);
		            Name      = json.getString("Name");
		            Api       = json.getString("Api");
		            Url       = json.getString("Url");
					imgExt    = json.getString("imgExt");
					isDefault = json.getBoolean("isDefault");//是否是系统默认头像
        		} catch (JSONException e) {
		            e.printStackTrace();
		        }
    			
    			String path=null;
    			
    			// Default images are read from "images/" under the app's internal files directory,
    			// and other images from the activity's image directory.
    			if(isDefault){
    				
    				File dir = GameActivity.mGameActivity.getFilesDir();
    				path = dir.getAbsolutePath() + "/images/" +  Name + imgExt;
    				
    			}else{
    				path = AppActivity.mActivity.getImagePath() + Name + imgExt;
    			}
    	        
    	        try {
					String resultStr = HttpRequest.uploadImage(Url, path, Api);
					String avatarUrl = explainPhotoUrl(resultStr);
					
					// A completed request always reports result 1 with imageName; "url" is added
					// only when explainPhotoUrl found one.
					Map<String, Object> map = new HashMap<String, Object>();
					if (avatarUrl != null) {
						map.put("url", avatarUrl);
					}
					map.put("imageName", Name);
					map.put("result", 1);
					String result = new JsonUtil(map).toString();
					
					CallLuaManager.callLuaEvent(key, result);
					
				} catch (Exception e) {
					if (e.getMessage() == null) {
					}
					
					String result = new JsonUtil(new HashMap<String, Object>(){
						{
							put("result", 0);
						}
					}).toString();
					
					CallLuaManager.callLuaEvent(key, result);
				}
    		};
    	}.start();
    }
    
    /**
     * The request is handed to an okhttp Callback on the calling thread, so the events below are
     * sent from the callback's thread.
     */
    public void uploadFeedBackImage(final String key,final String args) {
    	
    	String Name      = "";
		String Api       = "";
		String Url       = "";
		String imgExt    = ".png";
        try {
            JSONObject json = new JSONObject(args);
            Name      = json.getString("Name");
            Api       = json.getString("Api");
            Url       = json.getString("Url");
			imgExt    = json.getString("imgExt");
    	} catch (JSONException e) {
            e.printStackTrace();
        }
    	
        String path = AppActivity.mActivity.getImagePath() + Name + imgExt;
        try {
			HttpRequest.uploadFeedBackImage(Url, path, Api, new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					// A network failure reports fId 0 and result 0.
					String newResult = new JsonUtil(new HashMap<String, Object>(){
						{
							put("fId", 0);
							put("result", 0);
						}
					}).toString();
					CallLuaManager.callLuaEvent(key, newResult);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					// Takes "fid" and "isSave" from the reply's "ret" object, each defaulting to
					// 0. The success event carries these two values and has no "result" key.
					String resultStr = response.body().string();
					JSONObject jsonRet = JSONUtil.parse(resultStr);
					jsonRet = JSONUtil.getJSONObject(jsonRet, "ret");
					long fId = JSONUtil.getLong(jsonRet, "fid", 0); 

					int isSave = JSONUtil.getInt(jsonRet, "isSave", 0);
					String newResult = new JsonUtil(new HashMap<String, Object>(){
						{
							put("fId", fId);
							put("isSave", isSave);
						}
					}).toString();

					CallLuaManager.callLuaEvent(key, newResult);
				}
			});
		} catch (Exception e) {
			// An error while starting the request is only logged, and no event is sent.
			LogUtil.d(TAG, e.getMessage());
		}
    }
}
