/*
 * Static helpers for encoding, scaling and saving Bitmaps. Each method returns null when handed a
 * null bitmap. createScaledBitmap and saveBitmapAsFile also return null for a recycled bitmap.
 */
package com.lanveria.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap处理相关的工具类
 *
 */
public class BitmapUtil {
	
	/**
	 * 将Bitmap转换为byte数组存储 
	 * @param bitmap 
	 * @param needRecycle 
	 * @return 
	 */  
	public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {  
		byte[] result = null;
		if (bitmap != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();  
			// PNG is lossless, so Android ignores the quality argument of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);  
			// The recycle happens only after compress has already written the pixels into the
			// stream.
			if (needRecycle) {  
				bitmap.recycle();
			}  
			
			result = output.toByteArray();  
			try {
				// Closing a ByteArrayOutputStream has no effect on the bytes already taken.
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 将Bitmap按照设定的宽高重新生成新的Bitmap实例对象
	 * @param bitmap
	 * @param osWidth
	 * @param osHeight
	 * @param m
	 * @return
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, int osWidth, int osHeight, Matrix m) {
		Bitmap _bitmap = null;

		// 安全性判断
		if (bitmap != null && !bitmap.isRecycled()) {
			// 当前图片的宽高
			final int dstWidth = bitmap.getWidth();
			final int dstHeight = bitmap.getHeight();

			// 缩放宽高
			int scaleWidth = osWidth > 0 && osHeight > 0 ? osWidth : dstWidth;
			int scaleHeight = osWidth > 0 && osHeight > 0 ? osHeight : dstHeight;

			// 如果有需要的话
			if (scaleWidth != dstWidth || scaleHeight != dstHeight) {
				// 构建缩放比例
				if (m == null) {
					m = new Matrix();
				}

				// 计算缩放的宽高比例
				m.preScale((float) scaleWidth / dstWidth, (float) scaleHeight / dstHeight);

				// 创建新的bitmap
				_bitmap = Bitmap.createBitmap(bitmap, 0, 0, dstWidth, dstHeight, m, true);
			} else {
				// 默认设定
				_bitmap = m == null ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, dstWidth, dstHeight, m, true);
			}
		}

		// 返回给调用者
		return _bitmap;
	}
	
	/**
	 * 将Bitmap存储到文件系统
	 * @param bitmap
	 * @param strFilePath
	 * @param strFileName
	 * @param format
	 * @return
	 */
	public static String saveBitmapAsFile(Bitmap bitmap, String strFilePath, String strFileName,
			Bitmap.CompressFormat format) {

		String tag = null;
		if (strFilePath == null || strFilePath.length() == 0) {
			return tag;
		}

		if (strFileName == null || strFileName.length() == 0) {
			return tag;
		}

		// 安全性检测
		if (bitmap != null && !bitmap.isRecycled()) {
			// 将bitmap写入到某个文件中
			String strNewFile = strFilePath + strFileName;

			// 创建文件对象
			File file = new File(strNewFile);
			try {
				// Any existing file is replaced; if creation fails, the method returns null.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
			} catch (IOException e) {
				return tag;
			}

			tag = file.getAbsolutePath();
			try {
				FileOutputStream out = new FileOutputStream(tag);
				if (out != null) {
					bitmap.compress(format, 90, out);// 把位图输出到指定的文件中
					out.flush();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returns the file name rather than the absolute path, even when compress or the write
			// threw above.
			return strFileName;
		}

		return tag;
	}
	
	/**
	 * 放大缩小图片
	 * 
	 * @param bitmap
	 * @param x
	 * @param y
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float x, float y) {
		if (bitmap == null) {
			return null;
		}
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// x and y are target pixel sizes, not factors: a 100x50 bitmap with x=200 and y=25 gets
		// scales 2.0 and 0.5, giving 200x25.
		matrix.postScale(x / width, y / height);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
	}
	
}
