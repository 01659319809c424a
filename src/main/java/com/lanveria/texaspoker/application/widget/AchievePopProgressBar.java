/*
 * Draws a horizontal progress bar from two bitmaps: a background sized to a scaled 125x28 box, and
 * a fill image that is cut to the current width and given rounded corners before it is drawn over
 * the background. Callers set progress either as two numbers through updateProgress or as a
 * "count/max" string through setProgress. Both store a pixel width, clamped to the total width, in
 * the shared width field and request a redraw. onDraw reads that width on the next frame.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 自定义进度页面
 * 
 */
public class AchievePopProgressBar extends View{
	
	int totalWidth;//总宽
	float width;//当前宽度
	int totalHeight;
	int height;//当前高度
	/**
	 * Kept in unscaled units; makeRoundedBitmap passes it through ScreenScale.scaleSize when it
	 * draws the mask.
	 */
	private final float cornerRadius  ;
	Bitmap bgBitmap;
	Bitmap progressBitmap;
	public AchievePopProgressBar(Context context){
		this(context,null);
		// The delegated constructor already calls init, so on this path init runs twice and the
		// background is loaded again.
		init();
	}
	public AchievePopProgressBar(Context context,AttributeSet attributeSet){
		super(context,attributeSet);
		cornerRadius =10;
		init();
	}
	private void init(){
		totalWidth = ScreenScale.scaleWidth(125);
		totalHeight = ScreenScale.scaleHeight(28);
		bgBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.achieve_pop_starprogress_bg,totalWidth,totalHeight);
		height = totalHeight ;
		bgBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.achieve_pop_starprogress_bg,totalWidth,totalHeight);

	}
	/**
	 * Fills a rounded rectangle as a mask, then draws the source into a layer whose paint uses
	 * SRC_IN. When the layer is restored, only source pixels inside the rounded rectangle reach
	 * the new ARGB_8888 output. The source is stretched to the given size.
	 */
	public Bitmap makeRoundedBitmap(int bitmapWidth,int bitmapHeight,Bitmap bitmap,float cornerRadius) { 
         Drawable  drawable = new BitmapDrawable(bitmap);
		   Bitmap output = Bitmap.createBitmap( bitmapWidth,  
                   bitmapHeight, Bitmap.Config.ARGB_8888);   
        Canvas canvas = new Canvas(output);   
      
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        final RectF rectF = new RectF(0, 0, bitmapWidth, bitmapHeight);   
      
        // The red never shows: SRC_IN keeps the source colours and uses only the mask's alpha.
        paint.setColor(Color.RED);   
        canvas.drawRoundRect(rectF, ScreenScale.scaleSize(cornerRadius), ScreenScale.scaleSize(cornerRadius), paint);   
      
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));    
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);   
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);   
        drawable.draw(canvas);   
      
        // Restoring the layer composites it onto the mask through the SRC_IN paint.
        canvas.restore();   
      
        return output;   
            }
	/**
	 * 更新进度条
	 * @param el
	 * @param sl
	 */
	public void updateProgress(long el ,long sl){
		// A zero or negative total avoids a division by zero and leaves only the background
		// visible.
		if(sl <=0){
			width = 0;
		}else{
			// The math is done in long integer division before it is stored as a float, for
			// example totalWidth 250, el 3, sl 10 gives 750/10 = 75. A negative el gives a
			// negative width, which onDraw treats as empty.
			width = totalWidth*el/sl;
			if(width > totalWidth){
				width = totalWidth;
			}
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(bgBitmap != null && !bgBitmap.isRecycled()){
			canvas.drawBitmap(bgBitmap, 0, 0, null);
		}
		// The full-size fill is loaded on every draw, so each frame crops from an uncut image.
		progressBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.achieve_pop_starprogress_drawable,totalWidth,totalHeight );
		// createBitmap rejects a zero width, so an empty bar returns after drawing only the
		// background.
		if(width <=0){
			return;
		}
		
		try {
			// Keeps the leftmost width pixels. If width exceeds the loaded bitmap's width,
			// createBitmap throws and the fill is skipped for this frame.
			progressBitmap = Bitmap.createBitmap(progressBitmap, 0, 0, (int) width, progressBitmap.getHeight());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		}
		//具体更改 W/H
		 progressBitmap = makeRoundedBitmap((int) width, height, progressBitmap, cornerRadius); 
		if(progressBitmap != null && !progressBitmap.isRecycled()){
			canvas.drawBitmap(progressBitmap, 0, 0, null);
		}	
	
	}
	/**
	 * 设置进度条
	 * @param progress ：形如"recordCount/maxReqCount"
	 * 易错点：请保证recordCount 和maxReqCount是相同类型的数据。
	 */
	public void setProgress(String progress){
		// Empty strings and one-character strings are ignored without a redraw.
		if(progress == null || progress.length()<=1){
			return;
		}
		// A string without "/" yields a single element, and temp[1] then throws
		// ArrayIndexOutOfBoundsException.
		String temp[] = progress.split("/");
		// The zero test parses the denominator as an int, so a denominator outside int range
		// throws NumberFormatException here.
		if(Integer.parseInt(temp[1]) == 0){
			width = 0;
		}else{
			// For example, "3/10" with totalWidth 250 gives 3*250/10 = 75 pixels, and "12/10" is
			// clamped to 250.
			width = Long.parseLong(temp[0])*totalWidth/Long.parseLong(temp[1]);
			if(width > totalWidth){
				width = totalWidth;
			}
		}
		postInvalidate();
	}
}
