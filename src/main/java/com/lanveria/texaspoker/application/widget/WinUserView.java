/*
 * Draws one winning player's panel: a framed avatar, the name over a state background, and up to
 * two hand cards tilted -6 and +6 degrees, each with an optional highlight overlay. The data
 * constructors store the player and card values and call init(), which builds both rotation
 * matrices and loads the bitmaps and paints once. onDraw then paints the frame and avatar, the
 * name, and the cards in that order, so the cards lie on top.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lanveria.texaspoker.application.config.CardImageLoader;
import com.lanveria.texaspoker.application.config.MoneyFormatter;
import com.lanveria.texaspoker.application.constants.room.RoomConfig;
import com.lanveria.texaspoker.application.constants.room.RoomLayout;
import com.lanveria.texaspoker.application.utils.BitmapUtils;
import com.lanveria.texaspoker.base.common.BitmapLoader;
import com.lanveria.texaspoker.base.config.ScreenScale;
import com.lanveria.texaspoker.core.R;

/**
 * 赢的玩家 添加 飘蓝顺等花 标志
 */
public class WinUserView extends View {
	Paint paint;
	Paint textPaint;
	
	private Context context;
	private Bitmap avatar; // 头像
	private String name;   // 名字
	private int card1;     // 手牌
	private int card2;
	
	private boolean hasTip1 = false; // 可能的最大牌 提示
	private boolean hasTip2 = false;
	
	/**
	 * Card size plus 2 scaled pixels each way; the overlay is built at this size and drawn 1
	 * scaled pixel up and left of its card, so it overhangs the card by about a pixel on every
	 * side.
	 */
	private static final int cardWidth = RoomConfig.CARD_WIDTH + ScreenScale.scaleX(2);
	private static final int cardHeight = RoomConfig.CARD_HEIGHT + ScreenScale.scaleY(2);

	private Bitmap cardBitmap1;
	private Bitmap cardBitmap2;
	private Bitmap tipBitmap1;
	private Bitmap tipBitmap2;
	
	private Matrix rotateMatrix1;
	private Matrix rotateMatrix2;
	
	private Bitmap seatBitmap; 	// 头像背景框
	private Bitmap stateBitmap;
	
	private boolean nameCentered = true;
	
	private Rect rect = new Rect();
	
	int width = 0;
	
	public WinUserView(Context context) {
		super(context);
	}
	
	public WinUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WinUserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WinUserView(Context context, Bitmap avatar, String name, int c1, int c2) {
		super(context);
		this.context = context;
		this.avatar = avatar;
		this.name = name;
		this.card1 = c1;
		this.card2 = c2;
		init();
	}
	
	public WinUserView(Context context, Bitmap avatar, String name, int c1, int c2, boolean t1, boolean t2) {
		super(context);
		this.context = context;
		this.avatar = avatar;
		this.name = name;
		this.card1 = c1;
		this.card2 = c2;
		this.hasTip1 = t1;
		this.hasTip2 = t2;
		init();
	}

	// 画牌
	private void drawCards(Canvas canvas, int card1, int card2) {
		int xx = ScreenScale.scaleX(115);
		int yy = 0;
		
		// A card value of zero or less draws nothing. A null or recycled bitmap is reloaded here
		// but not drawn, so that card first appears on the next draw.
		if (card1 > 0) {
			if (cardBitmap1 == null || cardBitmap1.isRecycled()) {
				cardBitmap1 = CardImageLoader.loadCard(card1, rotateMatrix1);
			} else {
				if(hasTip1) {
					canvas.drawBitmap(cardBitmap1, xx, yy, null);
					canvas.drawBitmap(tipBitmap1, xx - ScreenScale.scaleX(1), yy - ScreenScale.scaleY(1), null);
				} else {
					canvas.drawBitmap(cardBitmap1, xx, yy, paint);
				}
			}
		}
		
		if (card2 > 0) {
			// The second card sits 35 scaled pixels right of and 5 below the first, even when the
			// first card is absent.
			xx += ScreenScale.scaleX(35);
			yy += ScreenScale.scaleY(5);
			if (cardBitmap2 == null || cardBitmap2.isRecycled()) {
				cardBitmap2 = CardImageLoader.loadCard(card2, rotateMatrix2);;
			} else {
				if(hasTip2) {
					canvas.drawBitmap(cardBitmap2, xx, yy, null);
					canvas.drawBitmap(tipBitmap2, xx - ScreenScale.scaleX(1), yy - ScreenScale.scaleY(1), null);
				} else {
					canvas.drawBitmap(cardBitmap2, xx, yy, paint);
				}
			}
		}
	}
	
	// 头像
	private void drawSeat(Canvas canvas, Bitmap playerFace) {
		int x = 0;
		int y = ScreenScale.scaleY(2);
		// Height is scaled with scaleX like the width, so the frame stays square whatever the
		// screen's aspect ratio; the avatar inset below uses scaleX on both axes too.
		int width = ScreenScale.scaleX(148);
		int height = ScreenScale.scaleX(148);
		int right = x + width;
		int bottom = y + height;

		rect.set(x, y, right, bottom);
		if (seatBitmap != null && !seatBitmap.isRecycled()) {
			canvas.drawBitmap(seatBitmap, null, rect, null);
		}

		x += ScreenScale.scaleX(4);
		y += ScreenScale.scaleX(4);
		// The avatar is an AVATAR_SIZE square placed 4 scaled pixels inside the frame's corner; a
		// null or recycled face leaves only the frame.
		right = x + RoomLayout.AVATAR_SIZE;
		bottom = y + RoomLayout.AVATAR_SIZE;
		
		rect.set(x, y, right, bottom);
		if (playerFace != null && !playerFace.isRecycled()) {
			canvas.drawBitmap(playerFace, null, rect, null);
		}
	}
	
	// 绘制文字
	private void drawText(Canvas canvas, String text, int dstX, int dstY, int textMaxWidth, Paint paint) {
		// The passed paint is reset and restyled at size scaleX(23) on every call, so earlier
		// settings on it are lost.
		setTextPaint(paint);
		if (textMaxWidth > 0) {
			int x = dstX + RoomConfig.TEXT_PADDING;
			// Usable width is the box less TEXT_MARGIN; text that fits is centred in it, e.g. 100
			// usable pixels and 60-pixel text start 20 pixels right of x.
			int maxWidth = textMaxWidth - RoomConfig.TEXT_MARGIN;
			int estimatedWidth = (int) paint.measureText(text);
			
			if (estimatedWidth > maxWidth) {
				// Overlong text keeps the leading characters that fit in the usable width less
				// TEXT_PADDING, then gets a two-dot ellipsis drawn from x.
				int nChars = paint.breakText(text, true, maxWidth - RoomConfig.TEXT_PADDING, null);
				if (nChars > text.length()) {
					nChars = text.length();
				}
				
				String temp = text.substring(0, nChars) + "..";
				canvas.drawText(temp, x, dstY, paint);
			} else {
				canvas.drawText(text, x + (maxWidth - estimatedWidth) / 2, dstY, paint);
			}
		} else { // 不受约束的时候
			canvas.drawText(text, dstX, dstY, paint);
		}
	
	}
	
	// 玩家的名字
	private void drawName(Canvas canvas, String name) {
		if (name != null) {
			if (nameCentered) {
				canvas.drawBitmap(stateBitmap, ScreenScale.scaleX(3), 
						RoomLayout.NAME_TOP + ScreenScale.scaleY(1), null);
			} else {
				canvas.drawBitmap(stateBitmap, ScreenScale.scaleX(1), 
						RoomLayout.NAME_TOP + ScreenScale.scaleY(1), null);
			}
			
			// Baseline is 33 scaled pixels below NAME_TOP, with the name fitted or trimmed to
			// STATE_WIDTH from x 0.
			drawText(canvas, name, 0, 
					RoomLayout.NAME_TOP + ScreenScale.scaleY(33),
							RoomLayout.STATE_WIDTH, textPaint);
		}
		
	}
	
	private void init() {
		rotateMatrix1 = new Matrix(); // 旋转牌    左边的牌
		rotateMatrix1.postRotate(-6);
		cardBitmap1 = CardImageLoader.loadCard(card1, rotateMatrix1);
		
		rotateMatrix2 = new Matrix();
		rotateMatrix2.postRotate(6);  // 右边的牌
		cardBitmap2 = CardImageLoader.loadCard(card2, rotateMatrix2);
		
		// 飘蓝  顺子 等提示
		if(hasTip1 || hasTip2) {
			// One overlay is decoded, then transformed by each card's matrix so it tilts like its
			// card; if decoding fails both overlays stay null.
			Bitmap tip = BitmapLoader.getInstance().decodeBitmap(R.drawable.maxcard_tip, cardWidth, cardHeight);
			if(tip != null) {
				tipBitmap1 = BitmapUtils.transform(tip, cardWidth, cardHeight, rotateMatrix1);
				tipBitmap2 = BitmapUtils.transform(tip, cardWidth, cardHeight, rotateMatrix2);
			}
		}
		
		seatBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.selfseat, ScreenScale.scaleX(148),
				ScreenScale.scaleX(148));
		
		stateBitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.user_state, 
				RoomLayout.STATE_WIDTH, RoomLayout.STATE_HEIGHT);

		paint = new Paint();
		paint.setAntiAlias(true);
		MoneyFormatter.applyCardPaint(paint);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
	}
	
	private void setTextPaint(Paint paint) {
        paint.reset();
        MoneyFormatter.setTextPaint(paint);
        paint.setTextSize(ScreenScale.scaleX(23));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Forces anti-aliasing and bitmap filtering for every draw, smoothing the rotated cards
		// and scaled images.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | 
				Paint.FILTER_BITMAP_FLAG));

		drawSeat(canvas, avatar);
		
		if (name != null) {
			drawName(canvas, name);
		}
		
		drawCards(canvas, card1, card2);
	}

}
