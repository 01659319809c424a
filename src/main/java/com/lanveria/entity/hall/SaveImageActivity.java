/*
 * Helper, not an Activity, that opens a gallery picker or the camera from its constructor through
 * the host LanveriaActivity. The host must forward onActivityResult to it. Every successful path
 * ends in handleResult. It takes a bitmap from the "data" extra, or decodes and downsamples the
 * file behind the returned URI. It then stores the bitmap under USER_IMAGE_KEY in ConfigPrefs and
 * calls needSavePhoto: TYPE_CAMERA with the bitmap on success, TYPE_GALLERY with null when no
 * bitmap was obtained.
 */
package com.lanveria.entity.hall;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.common.Logger;
import com.lanveria.texaspoker.base.config.ConfigPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 选择并保存头像图片
 */
public class SaveImageActivity {

    public static final String ID = "SaveImage";
    public static final String USER_IMAGE_KEY = "UserImage";

    /**
     * Request codes that tell the picker, capture and crop steps apart in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_CAPTURE = 1002;
    private static final int REQUEST_CROP = 1003;

    /**
     * Target longest side, in pixels, for the gallery decode when mode is not 1.
     */
    private static final int MAX_SIZE = 128;

    /**
     * Outcome codes passed to needSavePhoto. They are separate from the type argument.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;

    /**
     * 0 opens the gallery picker; any other value opens the camera.
     */
    private int type = 0;

    /**
     * 1 skips cropping; any other value asks for a 1:1 crop at 135x135.
     */
    private int mode = 0;

    private LanveriaActivity context;

    /**
     * 构建图片选择器并立即启动
     *
     * @param type    0 为相册，其他为相机
     * @param mode    1 为不裁剪，其他为裁剪
     * @param context LanveriaActivity
     */
    public SaveImageActivity(int type, int mode, LanveriaActivity context) {
        this.context = context;
        this.type = type;
        this.mode = mode;
        // The picker opens at construction, so the host must keep this instance to route the
        // result back.
        this.launchPicker();
    }

    /**
     * Resolves the URI through the MediaStore DATA column. Returns null for a null URI or a cursor
     * with no rows.
     */
    private String getImagePath(Uri uri) {
        String filePath = null;
        if (uri == null) {
            Logger.w(this, "null uri!");
        } else {
            String[] columns = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.managedQuery(uri, columns, null, null, null);

            if (cursor == null) {
                // 查询不到时直接从uri字符串取路径
                String ret = uri.toString();
                Logger.d("DEBUG", "uri = " + ret);
                filePath = ret.replace("file://", "");
                Logger.d("DEBUG", "uri2 = " + filePath);
            } else {
                // Throws IllegalArgumentException if the cursor lacks the DATA column.
                int nIndex = cursor.getColumnIndexOrThrow(columns[0]);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(nIndex);
                }
            }
        }
        return filePath;
    }

    /**
     * 压缩图片大小
     *
     * @param path 图片所在路径
     * @return 图片资源
     */
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, so the full image is not decoded yet.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;

        int be = 1;
        // Example: 1280x720 gives 1280/320 = 4, and 720x1280 gives 1280/240 = 5. Square images and
        // ones within the bound keep 1.
        if (w > h && w > 320f) // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / 320f);
        else if (w < h && h > 240f)// 如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / 240f);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        Logger.e(this, "getimage be:" + be);
        // decodeFile may return null for an unreadable file, and compressBitmap passes that null
        // through.
        return compressBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * 压缩图片到合适像素占用空间
     *
     * @param bitmap 图片内容
     * @return 图片Bitmap
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream backStream = new ByteArrayOutputStream();
        int quality;
        // First encoding is at quality 100. The loop below only runs if that output is over 100
        // KB.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, backStream);
        quality = 90;
        // Drops JPEG quality by 10 from 90 until size / 1024 is at most 100 or quality 0 has been used.
        while ((backStream.toByteArray().length / 1024) > 100 && quality >= 0) {
            backStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, backStream);
            quality -= 10;
        }
        // Decoded back from the final JPEG bytes. Pixel dimensions are unchanged, but quality is
        // the one last used.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(backStream.toByteArray()), null, null);
    }

    public void handleResult(Intent data) {
        Bitmap bm = null;
        Uri uri = null;
        // With no intent both values stay null, so the last branch reports TYPE_GALLERY.
        if (data != null) {
            bm = data.getParcelableExtra("data");
            uri = data.getData();
        }
        // An inline "data" bitmap, as returned by crop or capture, is used before any URI.
        if (bm != null) {
            if (LanveriaApp.getInstance().isDebugMode()) {
                Logger.d("DEBUG", "big width2 = " + bm.getWidth() + " height2 = " + bm.getHeight());
            }
            ConfigPrefs.putBitmap(USER_IMAGE_KEY, bm);
            context.needSavePhoto(TYPE_CAMERA, bm);
        } else if (uri != null) {
            String path = getImagePath(uri);
            if (path == null) {
                context.needSavePhoto(TYPE_GALLERY, bm);
            } else {

                // Mode 1 uses decodeScaled (bounded to 320/240 and recompressed). The other mode
                // only samples down.
                if (mode == 1) {
                    bm = decodeScaled(path);
                } else {
                    // 按最长边缩小到约 MAX_SIZE 像素
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    int max = opts.outHeight > opts.outWidth ? opts.outHeight : opts.outWidth;

                    // Example: 1024x768 gives 1024/128 = 8. A side under 128 gives 0, which the
                    // decoder treats as 1.
                    opts.inSampleSize = max / MAX_SIZE;
                    opts.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeFile(path, opts);

                }
                if (bm != null) {
                    if (LanveriaApp.getInstance().isDebugMode()) {
                        Logger.d("DEBUG", "big width1 = " + bm.getWidth() + " height1 = " + bm.getHeight());
                    }
                    ConfigPrefs.putBitmap(USER_IMAGE_KEY, bm);
                    context.needSavePhoto(TYPE_CAMERA, bm);
                } else {
                    context.needSavePhoto(TYPE_GALLERY, bm);
                }
            }
        } else {
            context.needSavePhoto(TYPE_GALLERY, bm);
        }
    }

    protected void launchPicker() {
        if (type == 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Mode 1 asks for a plain openable image. The crop extras otherwise request a 135x135
            // square returned inline as "data", which handleResult reads first.
            if (mode == 1) {
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            } else {
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 135);
                intent.putExtra("outputY", 135);
                intent.putExtra("return-data", true);

            }
            context.callStartActivityForResult(Intent.createChooser(intent, LanveriaApp.getInstance().getString(R.string.choose_image)), REQUEST_PICK_IMAGE);
        } else {
            // No output URI is given, so a capture result carries only the bitmap in the "data"
            // extra read in onActivityResult.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            context.callStartActivityForResult(intent, REQUEST_CAPTURE);
        }

    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Pick results are handled directly. Camera results in mode 1 are handled directly;
        // otherwise they start a second step under REQUEST_CROP, whose result is then handled.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            handleResult(intent);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAPTURE) {
            try {
                // A null intent or missing extras throws NullPointerException. The catch below
                // swallows it and nothing is reported to the host.
                Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                // With no bitmap, neither handleResult nor the crop step runs.
                if (bitmap != null) {
                    Intent i = new Intent();
                    // In mode 1 the captured bitmap is used as it is, without a crop.
                    if (mode == 1) {
                        handleResult(intent);
                        return;
                    } else {
                        i.setAction("com.android.camera.action.CROP");
                        i.setType("image/*");
                        i.putExtra("data", bitmap);
                        i.putExtra("crop", "true");
                        i.putExtra("aspectX", 1);
                        i.putExtra("aspectY", 1);
                        i.putExtra("outputX", 135);
                        i.putExtra("outputY", 135);
                        i.putExtra("return-data", true);

                    }
                    // The crop intent carries the captured bitmap, and its result returns under
                    // REQUEST_CROP.
                    context.callStartActivityForResult(i, REQUEST_CROP);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP && intent != null) {
            handleResult(intent);
        }

    }
}
