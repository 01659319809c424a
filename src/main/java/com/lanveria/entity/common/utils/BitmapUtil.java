/*
 * Static helpers that resize bitmaps through an android Matrix, encode a bitmap as PNG bytes, and
 * write a bitmap to a file. Each method returns null on null input instead of throwing, and none
 * keeps state between calls.
 */
package com.lanveria.entity.common.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * @Description:   位图处理辅助类
 *
 */
public class BitmapUtil {

	/**
	 * bitmap为空白、已回收时，不进行任何操作，返回null
	 * @param src 要进行缩放的位图
	 * @param dst_w 宽度
	 * @param dst_h 高度
	 * @param m 矩阵
	 * @return 缩放后的位图
	 */
	public static Bitmap createScaledBitmap(Bitmap src, int dst_w, int dst_h,
			Matrix m) {

		if (src == null || src.isRecycled()) {
			return null;
		}

		int width = src.getWidth();
		int height = src.getHeight();
		int realWidth = dst_w;
		int realHeight = dst_h;
		// A non-positive width or height in either argument keeps the source size, so only the
		// passed matrix, if any, is applied.
		if (realWidth <= 0 || realHeight <= 0) {
			realWidth = width;
			realHeight = height;
		}
		// When a matrix is passed, preScale changes that caller-owned object in place; for
		// example, 200x100 to 100x100 prepends scale (0.5, 1.0) to it.
		Matrix matrix = m;
		if (realWidth != width || realHeight != height) {
			if (m == null) {
				matrix = new Matrix();
			}
			matrix.preScale((float) realWidth / width,
					(float) realHeight / height);

		} else if (m == null) {
			// Same size and no matrix returns the very same src object, not a copy, so recycling
			// the result also recycles src.
			return src;
		}

		return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
	}

	/**
	 * 缩放bitmap，bitmap为空时，不进行任何操作，返回null
	 * 
	 * @param src
	 *            要进行放大的图片
	 * @return 放大或缩小后的图片
	 */
	public static Bitmap scaleBitmap(Bitmap src, float targetWidth,
			float targetHeight) {

		if (src == null) {
			return null;
		}

		float width = src.getWidth();
		float height = src.getHeight();
		// 计算缩放率，新尺寸除原始尺寸
		Matrix m = new Matrix();
		// Factors are target over source: 100x50 with targets 200 and 100 gives (2, 2), and float
		// targets allow fractional sizes.
		m.postScale(targetWidth / width, targetHeight / height);
		// 得到新的图片
		return Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, m,
				true);
	}

	/**
	 * @param bitmap
	 *            bitmap为空时，不进行任何操作，返回null
	 * @param bRecycle
	 *            是否在转换后回收bitmap
	 * @return PNG格式的字节数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bitmap,
			final boolean bRecycle) {

		if (bitmap == null) {
			return null;
		}

		byte[] result = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; the encoded bytes are already
		// in output before any recycle.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (bRecycle) {
			bitmap.recycle();
		}
		result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将bitmap 保存为文件
	 * 
	 * @param mBitmap
	 *            bitmap为空或已回收时，不进行任何操作，成功返回文件名，失败返回null
	 * @param filePath
	 * @param ImageName
	 * @param compressFormat
	 */
	public static String saveBitmapAsFile(final Bitmap mBitmap,
			final String filePath, final String ImageName,
			final Bitmap.CompressFormat compressFormat) {

		if (filePath == null || filePath.length() == 0) {
			return null;
		}

		if (ImageName == null || ImageName.length() == 0) {
			return null;
		}

		if (mBitmap == null) {
			return null;
		}

		if (mBitmap.isRecycled()) {
			return null;
		}

		// filePath is joined directly to ImageName with no separator added, so it must already end
		// with one.
		String BitmapPath = filePath + ImageName;
		File fn = new File(BitmapPath);
		try {
			// An existing file with this name is deleted and recreated, so its old content is
			// replaced.
			if (fn.exists())
				fn.delete();
			fn.createNewFile();
		} catch (IOException e) {
			// 创建文件失败
			return null;
		}
		BitmapPath = fn.getAbsolutePath();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(BitmapPath);
			if (fos != null) {
				mBitmap.compress(compressFormat, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Returns the bare name that was passed in, not the absolute path, so callers rebuild the
		// path from filePath.
		return ImageName;
	}
}
