/*
 * Draws an ImageView's drawable clipped to a circle or a rounded rectangle by painting with a
 * BitmapShader built from it. onMeasure squares the view for the circle type and fixes its width
 * and radius, and onSizeChanged records the rectangle for the rounded type. onDraw rebuilds the
 * shader from the current drawable on every draw before painting the shape. The type and corner
 * radius survive state saves in a Bundle that wraps the parent state.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lanveria.texaspoker.core.R;

/**
 * 圆角矩形和圆形ImageView
 */
public class RoundImageView extends ImageView {
	private Matrix mMatrix = new Matrix();
	/**
	 * 圆角的大小
	 */
	private int borderRadius;
	/**
	 * 缩放的类型,取值在TYPE_CIRCLE 和 TYPE_ROUND_RECT
	 */
	private int type;
	/**
	 * 圆形
	 */
	public static final int TYPE_CIRCLE = 0;
	/**
	 * 圆角矩形
	 */
	public static final int TYPE_ROUND_RECT = 1;
	/**
	 * 默认的圆角大小
	 */
	private static final int defaultBorderRadius = 10;
	/**
	 * 圆形时 控件的宽度
	 */
	private int mWidth;
	private BitmapShader mBitmapShader;
	/**
	 * RoundImageView 圆角矩形画笔
	 */
	private Paint paint = new Paint();
	/**
	 * 圆角矩形的 范围
	 */
	private RectF rect;
	/**
	 * 圆形半径
	 */
	private int radius;
	private static final String STATE_INSTANCE_KEY = "state_instance";
	private static final String STATE_TYPE_KEY = "state_type";
	private static final String STATE_BORDER_RADIUS_KEY = "state_border_radius";

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundImageView);
		// XML radius in pixels, defaulting to 10 dp converted for the screen density.
		borderRadius = a.getDimensionPixelSize(
				R.styleable.RoundImageView_borderRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						defaultBorderRadius, getResources().getDisplayMetrics()));

		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);

		a.recycle();

	}

	/**
	 * 根据图片更新图片 shader
	 */
	private void updateShader() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		Bitmap bmp = toBitmap(drawable);
		mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Circle: a uniform scale makes the bitmap's shorter side fill mWidth; a 200×300 bitmap in
		// a 100 px view scales by 0.5, and the excess of the longer side falls past the right or
		// bottom edge, since no offset is applied.
		if (type == TYPE_CIRCLE) {
			int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
			float scale = mWidth * 1.0f / bSize;
			mMatrix.setScale(scale, scale);
		} else if (type == TYPE_ROUND_RECT) {
			// Rounded rectangle: each axis is scaled on its own to fill the view, so a 200×100
			// bitmap in a 100×100 view scales by 0.5 across and 1 down.
			if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
				float scaleX = getWidth() * 1.0f / bmp.getWidth();
				float scaleY = getHeight() * 1.0f / bmp.getHeight();
				mMatrix.setScale(scaleX, scaleY);
			}
		}
		mBitmapShader.setLocalMatrix(mMatrix);
		paint.setShader(mBitmapShader);

	}

	private Bitmap toBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is used directly; any other drawable is rendered into a
		// new ARGB_8888 bitmap at its intrinsic size, which must be positive.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * dp 单位转成 px 单位
	 * 
	 * @param dpVal
	 */
	public int dpToPx(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		updateShader();
		if (type == TYPE_ROUND_RECT) {

			// rect comes from onSizeChanged, or from the current size if that has not set it.
			if (rect == null) {
				rect = new RectF(0, 0, getWidth(), getHeight());
			}
			canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
		} else {
			// The circle is centered at (radius, radius), inside the top-left mWidth square set by
			// onMeasure.
			canvas.drawCircle(radius, radius, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (type == TYPE_CIRCLE) {
			// The shorter measured side becomes both dimensions: a 120×80 measure yields an 80×80
			// view with radius 40.
			mWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
			radius = mWidth / 2;
			setMeasuredDimension(mWidth, mWidth);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle made by onSaveInstanceState carries type and radius; any other state goes
		// straight to the parent.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE_KEY));
			type = bundle.getInt(STATE_TYPE_KEY);
			borderRadius = bundle.getInt(STATE_BORDER_RADIUS_KEY);
		} else {
			super.onRestoreInstanceState(state);
		}

	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(STATE_INSTANCE_KEY, super.onSaveInstanceState());
		bundle.putInt(STATE_TYPE_KEY, type);
		bundle.putInt(STATE_BORDER_RADIUS_KEY, borderRadius);
		return bundle;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (type == TYPE_ROUND_RECT) {
			rect = new RectF(0, 0, w, h);
		}
	}

	/**
	 * Takes dp, unlike the pixel XML attribute: 10 at density 2.0 stores 20 px. Redraws only when
	 * the pixel value changes.
	 */
	public void setBorderRadius(int borderRadius) {
		int pxVal = dpToPx(borderRadius);
		if (this.borderRadius != pxVal) {
			this.borderRadius = pxVal;
			invalidate();
		}
	}

	/**
	 * Values other than the two type constants become TYPE_CIRCLE. A relayout is requested because
	 * only the circle type squares the measured size.
	 */
	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			if (this.type != TYPE_ROUND_RECT && this.type != TYPE_CIRCLE) {
				this.type = TYPE_CIRCLE;
			}
			requestLayout();
		}

	}

}
