/*
 * Draws a loading spinner: a fixed inner image centred in the view plus one of ten ring frames
 * chosen from a rotation angle. Each onDraw advances the angle and calls postInvalidate, so the
 * view keeps redrawing itself for as long as it is drawn. Every constructor calls init, and
 * onMeasure relies on the innerBitmap and radius that init sets to centre both images.
 */
package com.lanveria.entity.huodong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.activity.GameActivity;
import com.lanveria.texas.engine.game.R;
import com.lanveria.utils.BitmapUtil;
import com.lanveria.utils.ConfigUtil;

public class LoadingView extends View {
	private int DURATION = 30;
	
	private Bitmap innerBitmap;
	
	private PaintFlagsDrawFilter pfd;
	
	private float innerLeft = 0, innerTop = 0, outLeft = 0, outTop = 0;
	
	private int radius = 0;
	
	private long mLastDraw = -1;
	
	private int imgWidth = 0;
	
	private int[] resIds;
	
	private int ANIMATION_TIMES = 2 * 1000;
	
	private float degress = 0f;
	
	private int index = 0;
	
	private int width = 0;
	
	private int height = 0;
	
	private byte[] syncLock = new byte[0];



	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}


	private void calculateRotation(long time) {
		// The angle steps by 10 and wraps only above 360, so it cycles 10, 20, ..., 360; index is
		// angle / 36, so 350 gives 9 and 360 gives 10, which is clamped to 9.
		degress += 10;
		if (degress > 360) {
			degress = degress - 360;
		}
		
		index = (int)degress / 36;
		if (index > 9) {
			index = 9;
		}
		postInvalidate();
		mLastDraw = SystemClock.elapsedRealtime();
	}
	
	private Bitmap getBitmap(int resId, int dstWidth, int dstHeight) {
		// Decodes the resource and scales it to imgWidth on each side.
		Bitmap stateBitmap = BitmapFactory.decodeResource(GameActivity.mGameActivity.getResources(), resId);
		return BitmapUtil.createScaledBitmap(stateBitmap, imgWidth, imgWidth, null);
	}

	private void init() {
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |  
                Paint.FILTER_BITMAP_FLAG);
		imgWidth = ConfigUtil.getX(60);
		innerBitmap = getBitmap(R.drawable.loading_inner_img, imgWidth, imgWidth);
		if (resIds == null) {
			resIds = new int[] {R.drawable.loading_rotate_1, R.drawable.loading_rotate_2,
					R.drawable.loading_rotate_3, R.drawable.loading_rotate_4,
					R.drawable.loading_rotate_5, R.drawable.loading_rotate_6,
					R.drawable.loading_rotate_7, R.drawable.loading_rotate_8,
					R.drawable.loading_rotate_9, R.drawable.loading_rotate_10,
					};
		}
		radius = innerBitmap.getWidth()/2;
		mLastDraw = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.elapsedRealtime();
		calculateRotation(now);
		
		canvas.setDrawFilter(pfd);
		
		if (innerBitmap != null && !innerBitmap.isRecycled()) {
			canvas.drawBitmap(innerBitmap, innerLeft, innerTop, null);
		}
		
		// A new scaled bitmap is decoded for the current frame on every draw.
		canvas.drawBitmap(getBitmap(resIds[index], width, height), outLeft, outTop, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both images use the centre minus radius as their top-left corner; for a 200 px measure
		// and a 60 px inner image, radius is 30 and the offset is 70.
		innerLeft = getMeasuredWidth() / 2 - radius;
		innerTop = getMeasuredHeight() / 2 - radius;
		
		width = innerBitmap.getWidth() + ConfigUtil.getX(6);
		height = innerBitmap.getHeight() + ConfigUtil.getY(6);
		
		outLeft = getMeasuredWidth() / 2 - radius;
		outTop = getMeasuredHeight() / 2 - radius;
	}
}
