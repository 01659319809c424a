/*
 * Gets an image from the gallery or the camera, optionally crops it to a square, saves it in the
 * activity's image directory under imageName, and reports to Lua under strDicName.
 * doPickPhotoFromGallery stores the request in fields and starts the chooser or the camera with
 * the request codes declared here. The public result methods cropPhoto, onCropped and onSaveBitmap
 * then take the returned Intents. onCropped and onSaveBitmap both finish in callLuaImgPath, which
 * may upload the saved file. Because the request lives in instance fields, the result methods
 * always use whatever the latest doPickPhotoFromGallery set. saveSuccess and crop are static, so
 * they are shared by all instances.
 */
package com.lanveria.entity.images;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.http.HttpRequest;
import com.lanveria.entity.http.ProgressRequestListener;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.php.JSONUtil;
import com.lanveria.entity.sysInfo.PermissionUtil;
import com.lanveria.made.AppActivity;
import com.lanveria.texas.engine.game.R;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.JsonUtil;
import com.lanveria.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SaveImage {
	public final static String TAG="SaveImage";
    /**
     * initPictureFile sets this from imageName. It must be set before takePictures or
     * cropPhoto(null) uses it.
     */
    private File photoFile;
    
    /**
     * These are the values of "Type": 0 opens the gallery and 1 opens the camera. Any other value
     * starts nothing.
     */
    private final int PHOTO = 0; // 本地图片
    private final int CAMERA = 1; // 拍摄照片
    /**
     * The 100x values are request codes for startActivityForResult. 2001 is the what of a Handler
     * message instead.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 1001;// 根据图片路径显示图片
    public static final int CAMERA_PICKED_WITH_DATA = 1002;// 获取拍摄照片路径
    public static final int CAMERA_CORPED_WITH_DATA = 1003;// 显示剪切后的照片
    public static final int CAMERA_CROP_MESSAGEID = 2001;// 延迟启动剪切的消息
    private String strDicName;
    
    /**
     * These are defaults kept when the request omits fields. imageName is both the saved file name
     * and, with ".png" added, the upload file name.
     */
    private String imageName = "headIcon03";
    private String api = "";
    private String url = "";
    private int mtype = 0;
    private boolean mIsNeedUpload = false;
    private boolean mIsNeedProgress = false;



	private static boolean saveSuccess = false;
    /**
     * Serves as the crop output size and as the divisor for the decode sample size in onCropped.
     */
    private static final int MAXSIZE = 256;
    private static int crop = MAXSIZE;
    private  GameActivity activity;
    
    public SaveImage(GameActivity act,String strDics){
        this.activity=act;
        this.strDicName = strDics;
    }
    /**
     * Each call has one of three outcomes: an upload whose result is sent from the HTTP callback,
     * a plain event carrying imageName, or a null payload when saving failed. A failed upload is
     * reported like an upload result that has no url.
     */
    private void callLuaImgPath()
    {
        if (saveSuccess )
        {
            if(mIsNeedUpload){
                ProgressRequestListener progressListener = null;
                if(mIsNeedProgress){
                    progressListener = initProgressListener();
                }
                // The upload reads imageName + ".png" from the image directory.
                String path = AppActivity.mActivity.getImagePath() + imageName + ".png";
                try {
                    HttpRequest.uploadImage(url, path, api, new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.d(TAG,"Upload image error!");
                            TreeMap<String, Object> map = new TreeMap<String, Object>();
                            // Upload events append ".png" to imageName, while the plain event
                            // below sends imageName as stored.
                            map.put("imageName", imageName + ".png");
                            CallLuaManager.callLuaEvent(strDicName, new JsonUtil(map).toString());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String resultStr = response.body().string();
                            String avatarUrl = explainPhotoUrl(resultStr);

                            TreeMap<String, Object> map = new TreeMap<String, Object>();
                            if (avatarUrl != null) {
                                map.put("url", avatarUrl);
                            }
                            map.put("imageName", imageName + ".png");
                            String result = new JsonUtil(map).toString();
                            CallLuaManager.callLuaEvent(strDicName, result);
                        }
                    },progressListener);
                } catch (Exception e) {
                    // An exception while starting the request is only logged, so no event reaches
                    // strDicName.
                    LogUtil.d(TAG,e.getMessage());
                }
           
            }else{
            	HashMap<String, Object> map=new HashMap<String, Object>();
            	map.put("imageName", imageName);
                CallLuaManager.callLuaEvent(strDicName, new JsonUtil(map).toString());
            }
        }
        else
        {
        	CallLuaManager.callLuaEvent(strDicName, null);
        }
    }

    //把当前上传进度回调给lua层 告知他们
    private void callLuaProgress(int mProgress){
        // Progress is sent under a fixed event name, not strDicName, as {"progress": n}.
        Map<String,Object> info=new HashMap<String, Object>();
        info.put("progress",mProgress);

        CallLuaManager.nativeCallLuaEvent("event_upload_head_img_progress",new JsonUtil(info).toString());
    }
    private String getPath(Uri uri) {
        if (null != uri) {
            String[] proj = {MediaStore.Images.Media.DATA};
            String path = null;
            Cursor cursor = null;
            try {
                cursor = activity.managedQuery(uri, proj, null, null, null);
                if (null == cursor) {
                    path = uri.toString();
                    path = path.replace("file://", "");
                } else {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                }
            } catch (SecurityException e) {
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return path;
        }
        return null;
    }


    //设置当前图片的上传进度监听器
    @NonNull
    private ProgressRequestListener initProgressListener() {
        // Reports 0 before any bytes are written.
        callLuaProgress(0);
        return new ProgressRequestListener() {
            @Override
            public void onRequestProgress(long bytesWrite, long contentLength, boolean done) {
                // Multiplies before dividing in long arithmetic: 512 of 2048 bytes gives 25.
                int progress = (int)(100 * bytesWrite/contentLength);
                callLuaProgress(progress);
            }
        };
    }

    /**
     * Requests a 1:1 crop of crop x crop pixels returned as bitmap data. A null Uri crops
     * photoFile, which holds the camera output.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (null != uri) {
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
        }
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", crop);
        intent.putExtra("outputY", crop);
        intent.putExtra("return-data", true);
        LogUtil.d(TAG,"android.os.Build.MODEL " + android.os.Build.MODEL);
        // On one device model the intent goes to the game handler as CAMERA_CROP_MESSAGEID with a
        // 500 ms delay instead of being started directly.
        if("MX4 Pro".equals(android.os.Build.MODEL)){
            Message msg = new Message();
            msg.what = CAMERA_CROP_MESSAGEID;
            msg.obj = intent;
            GameActivity.getGameHandler().sendMessageDelayed(msg, 500);
        }else{
            activity.startActivityForResult(intent, CAMERA_CORPED_WITH_DATA);
        }

    }

    public void doPickPhotoFromGallery(String args) {	
    	try {
	      // A missing field stops the reads and the rest keep their earlier values. For example,
	      // without "Type", mtype and both flags stay as the previous request left them.
	      JSONObject json = new JSONObject(args);
	      imageName = json.getString("Name");
	      api = json.getString("Api");
	      url = json.getString("Url");
	      mtype = json.getInt("Type");
	      mIsNeedProgress = json.optBoolean("needShowProgress",false);
	      mIsNeedUpload = (json.getInt("isNeedUpload")==1)?true:false;
	    } catch (JSONException e) {
	    }
    	// Runs before either branch because the camera writes into photoFile, which depends on the
    	// new imageName.
    	initPictureFile();
    	if(mtype==PHOTO){
    	  final Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
    	  intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    	  Intent newIntent = Intent.createChooser(intentFromGallery, LanveriaApp.getApplication().getString(R.string.chose_picture));
    	  activity.startActivityForResult(newIntent, PHOTO_PICKED_WITH_DATA);
    	}
    	else if(mtype==CAMERA){

            PermissionUtil.checkCameraPermissions("game.doPickPhotoFromGallery");
            takePictures();
    	}      		
    }
    /**
     * 解析php传回的结果，返回url路径
     * @param resultStr content来自php的返回
     * @return
     */
    protected String explainPhotoUrl(String resultStr) {
        // Same rule as ImageManage.explainPhotoUrl: null unless "result" is 1, and "" when the url
        // is absent.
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
    /**
     * check photo file exist , if not create
     */
    public void initPictureFile() {	
      // The file is named imageName with no extension, and it is created empty if missing.
      File dir = new File(AppActivity.mActivity.getImagePath());
      if (!dir.exists()) {
          dir.mkdirs();
      }
      photoFile = new File(dir, imageName);
      if (!photoFile.exists()) {
          try {
             photoFile.createNewFile();
          } catch (IOException e) {
             e.printStackTrace();
          }
      }
    }

    /**
     * 显示剪切后的照片
     */
    public void onCropped(Intent data){
      // Prefers a bitmap in the "data" extra. Otherwise it decodes the file behind the returned
      // Uri, and it reports failure if neither exists.
      Bitmap theBitMap = null; 
      Uri uri = null;
      if(data!=null){
        theBitMap = (Bitmap) data.getParcelableExtra("data");
        uri = data.getData();
      }
      if (theBitMap != null) {
    	  saveSuccess = SDTools.saveBitmap(activity,AppActivity.mActivity.getImagePath(), imageName, theBitMap);
    	  // The bitmap is recycled only after saving, and it must not be used afterwards.
    	  theBitMap.recycle();
    	  theBitMap = null;
      }else if (uri != null){
        String path = getPath(uri);
        if(path==null)
        {
        	saveSuccess = false;
        	callLuaImgPath();
        	return;
        }
        // The first decode reads only the size. The longer side divided by MAXSIZE becomes the
        // sample size, e.g. 4000x3000 gives 4000/256 = 15, and any value below 1 is treated as 1.
        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        factoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, factoryOptions);
        int height = factoryOptions.outHeight;
        int width = factoryOptions.outWidth;
        if (height > width) {
          factoryOptions.inSampleSize = height / MAXSIZE;
        } else {
          factoryOptions.inSampleSize = width / MAXSIZE;
        }
        factoryOptions.inJustDecodeBounds = false;
        theBitMap = BitmapFactory.decodeFile(path, factoryOptions);
        if (theBitMap != null) {
          saveSuccess = SDTools.saveBitmap(activity,AppActivity.mActivity.getImagePath(), imageName, theBitMap);
          theBitMap.recycle();
          theBitMap = null;
        }
        else
        {
        	saveSuccess = false;
        }
      }
      else
      {
    	  saveSuccess = false;
      }
      callLuaImgPath();
    }

    /**
     * 根据图片路径显示图片
     */
    public void onSaveBitmap(Intent data,ContentResolver resolver){
      // data must be non-null. A Uri loads the bitmap through the resolver; otherwise the bitmap
      // comes from the "data" extra.
      Uri originalUri = data.getData();
      Bitmap bitmap = null;
      if (originalUri != null) {
        try {
          bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      else{
        Bundle extras = data.getExtras();
        if (extras != null) {
          bitmap = (Bitmap) extras.getParcelable("data");
        }
      }
      if (bitmap != null) {
    	  // Unlike onCropped, this save passes "JPG" to SDTools.
    	  saveSuccess = SDTools.saveBitmap(activity,AppActivity.mActivity.getImagePath(), imageName, bitmap, "JPG");
          bitmap.recycle();
          bitmap = null;
      }
      else
      {
    	  saveSuccess = false;
      }
      callLuaImgPath();
    }

    /**
     * 获取拍摄照片路径
     */
    public void takePictures() {
        // The camera writes its image into photoFile through EXTRA_OUTPUT. The other extras are
        // plain keys for whichever camera app handles the intent, and the result returns under
        // CAMERA_PICKED_WITH_DATA.
        Intent takePictureFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
        takePictureFromCamera.putExtra("camerasensortype", 2);
        takePictureFromCamera.putExtra("android.intent.extras.CAMERA_FACING", 1);
        takePictureFromCamera.putExtra("autofocus", true);
        takePictureFromCamera.putExtra("fullScreen", true);
        activity.startActivityForResult(takePictureFromCamera, CAMERA_PICKED_WITH_DATA);
    }
}
