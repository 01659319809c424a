/*
 * Draws one seated player as a custom view: an avatar square, two hand cards below it and the name
 * under them, with every offset scaled by DpUtil. A shifted seat moves everything down and right.
 * Only the two constructors taking player data call init, which builds the paints and loads the
 * card overlay bitmaps. onDraw calls drawAvatar before drawName because drawAvatar writes the
 * width field that bounds the name.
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

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.config.CardResourceConfig;
import com.lanveria.texaspoker.application.config.TextStyle;
import com.lanveria.texaspoker.application.constants.room.RoomLayoutConstants;
import com.lanveria.texaspoker.application.constants.room.RoomSizeConfig;
import com.lanveria.texaspoker.base.common.BitmapManager;
import com.lanveria.texaspoker.base.config.DpUtil;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.core.R;

public class UserView extends View {

	Bitmap cardBitmap;

	Paint textPaint;
	Paint paint;

	private Bitmap avatar;
	private String name;
	private int card1;
	private int card2;

	private boolean shifted = false;// 第11个座位为true

	private Context context;

	private boolean leftSelected = false;
	private boolean rightSelected = false;
	private int type = 0; // 0:非滑动，1：能滑动
	private Bitmap leftCardBg;
	private Bitmap rightCardBg;

	private Bitmap leftCardLight;
	private Bitmap rightCardLight;

	private Bitmap leftCardMask;
	private Bitmap rightCardMask;

	public UserView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	public UserView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public UserView(Context context) {

		super(context);
	}

	public UserView(Context context, Bitmap avatar, String name, int card1,
			int card2, boolean shifted) {

		super(context);
		this.context = context;
		this.avatar = avatar;
		this.name = name;
		this.card1 = card1;
		this.card2 = card2;
		this.shifted = shifted;

		init();
	}

	public UserView(Context context, Bitmap avatar, String name, int card1,
			int card2, boolean shifted, boolean leftSelected,
			boolean rightSelected, int type) {

		super(context);
		this.context = context;
		this.avatar = avatar;
		this.name = name;
		this.card1 = card1;
		this.card2 = card2;
		this.shifted = shifted;

		this.leftSelected = leftSelected;
		this.rightSelected = rightSelected;
		// type is stored before init runs, because init loads the light overlays only when type is
		// 1.
		this.type = type;

		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// The filter turns on anti-aliasing and bitmap filtering for every draw on this canvas,
		// including paints whose flags setupTextPaint cleared with reset.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		drawAvatar(shifted, canvas, avatar);
		drawCards(canvas, card1, card2);

		// The name baseline sits below the cards and moves down 20 scaled units for a shifted
		// seat, matching the larger avatar and lowered cards.
		int y = DpUtil.scaleY(146);

		if (shifted) {
			y += DpUtil.scaleY(20);
		}

		drawName(canvas, name, 0, y, width, textPaint);
	}

	/**
	 * @description 绘制左右两张手牌
	 * @param c
	 *            画布
	 * @param card1
	 *            左边的牌
	 * @param card2
	 *            右边的牌
	 */
	private void drawCards(Canvas c, int card1, int card2) {

		// Both cards share one origin: the background, mask and light bitmaps are full-size left
		// and right variants drawn at the same (x, y), while the face images get their own
		// offsets.
		int x = 0;
		int y = DpUtil.scaleY(48);

		if (shifted) {
			y += DpUtil.scaleY(20);
			x += DpUtil.scaleX(10);
		}

		// **********绘制左边牌
		if (card1 > 0) {
			// Each card is layered as background, face, mask, then light. A missing or recycled
			// background is reloaded but not drawn in this frame, so the card shows without it
			// until the next draw.
			if (leftCardBg != null && !leftCardBg.isRecycled()) {
				// With type 0 the backgrounds draw plainly; with type 1 an unselected card's
				// background goes through paint, which init set up with TextStyle.applyUnselected.
				if (type == 0 || (type == 1 && leftSelected)) {
					c.drawBitmap(leftCardBg, x, y, null);
				} else {
					c.drawBitmap(leftCardBg, x, y, paint);
				}

			} else {
				leftCardBg = BitmapManager.getInstance().getBitmap(
						R.drawable.user_hand_card_bg_4_left, RoomSizeConfig.getInstance().cardBgWidth,
						RoomSizeConfig.getInstance().cardBgHeight);
			}

			cardBitmap = BitmapManager.getInstance().getBitmap(
					CardResourceConfig.getCardResId(card1), RoomSizeConfig.getInstance().cardWidth,
					RoomSizeConfig.getInstance().cardHeight);

			if (cardBitmap != null && !cardBitmap.isRecycled()) {
				// The left face is tilted -3 degrees at offset (12, 26); the right one below uses
				// 6 degrees at (49, 21), so the two tilt in opposite directions.
				drawCardImage(c, cardBitmap, -3, x + DpUtil.scaleX(12),
						y + DpUtil.scaleY(26), leftSelected);
			}

			if (leftCardMask != null && !leftCardMask.isRecycled()) {
				c.drawBitmap(leftCardMask, x, y, null);
			}

			// Light bitmaps are loaded only for type 1, so this check also covers the null case.
			if (type == 1 && leftSelected && leftCardLight != null
					&& !leftCardLight.isRecycled()) {
				c.drawBitmap(leftCardLight, x, y, null);
			}

		}

		// **********绘制右边
		if (card2 > 0) {
			if (rightCardBg != null && !rightCardBg.isRecycled()) {
				if (type == 0 || (type == 1 && rightSelected)) {
					c.drawBitmap(rightCardBg, x, y, null);
				} else {
					c.drawBitmap(rightCardBg, x, y, paint);
				}

			} else {
				rightCardBg = BitmapManager.getInstance().getBitmap(
						R.drawable.user_hand_card_bg_4_reight, RoomSizeConfig.getInstance().cardBgWidth,
						RoomSizeConfig.getInstance().cardBgHeight);
			}

			cardBitmap = BitmapManager.getInstance().getBitmap(
					CardResourceConfig.getCardResId(card2),
					RoomSizeConfig.getInstance().cardWidth, RoomSizeConfig.getInstance()
							.cardHeight);

			if (cardBitmap != null && !cardBitmap.isRecycled()) {
				drawCardImage(c, cardBitmap, 6, x + DpUtil.scaleX(49),
						y + DpUtil.scaleY(21), rightSelected);
			}

			if (rightCardMask != null && !rightCardMask.isRecycled()) {
				c.drawBitmap(rightCardMask, x, y, null);
			}

			if (type == 1 && rightSelected && rightCardLight != null
					&& !rightCardLight.isRecycled()) {
				c.drawBitmap(rightCardLight, x, y, null);
			}
		}

	}

	Matrix m = new Matrix();

	/**
	 * @description 绘制扑克
	 * @param c
	 * @param res
	 *            扑克资源
	 * @param Degree
	 *            旋转的角度
	 * @param x
	 * @param y
	 */
	private void drawCardImage(Canvas c, Bitmap res, int Degree, int x, int y,
			boolean selected) {

		m.reset(); // 重置矩阵
		// Order matters: scale to 80%, rotate about the bitmap's top-left corner, then move that
		// corner to (x, y). A -3 degree tilt therefore pivots the card around its placed corner.
		m.setScale(0.8f, 0.8f);
		m.postRotate(Degree); // 矩阵旋转Degree度
		m.postTranslate(x, y); // 矩阵在x轴方向上移动x px 在y轴方向上移动y px
		if (res != null && !res.isRecycled()) {
			if (selected) {
				c.drawBitmap(res, m, null);
			} else {
				c.drawBitmap(res, m, paint);
			}
		}
	}

	/**
	 * Holds the avatar's right edge, written by drawAvatar and passed by onDraw as the name area
	 * width; it stays 0 until the first avatar draw.
	 */
	int width = 0;

	/**
	 * @description 绘制玩家昵称
	 * @param c
	 *            画布
	 * @param str
	 *            文字
	 * @param x
	 * @param y
	 * @param areaWidth
	 * @param p
	 *            画笔
	 */
	private void drawName(Canvas c, String str, int x, int y, int areaWidth,
			Paint p) {

		if (str != null) {

			setupTextPaint(p);
			// With a positive area the name is inset and then either centred or truncated; with 0
			// or less it is drawn at x unchanged.
			if (areaWidth > 0) {
				x += RoomLayoutConstants.textPadding;
				areaWidth -= RoomLayoutConstants.textAreaInset;
				int strWidth = (int) p.measureText(str);
				if (strWidth > areaWidth) {
					// breakText returns how many leading characters fit in the width minus
					// padding; that prefix is drawn with ".." appended.
					int bytesCount = p.breakText(str, true, areaWidth
							- RoomLayoutConstants.textPadding, null);
					if (bytesCount > str.length()) {
						bytesCount = str.length();
					}

					String drawText = str.substring(0, bytesCount);
					c.drawText(drawText + "..", x, y, p);
				} else {
					// Centres the name within the inset area: for an area of 100 and text
					// measuring 60, it starts 20 pixels right of the padded x.
					c.drawText(str, x + (areaWidth - strWidth) / 2, y, p);
				}
			} else {
				c.drawText(str, x, y, p);
			}
		}
	}

	private Rect rect = new Rect();

	/**
	 * @description绘制头像
	 * @param shifted
	 *            右移
	 * @param c
	 *            画布
	 * @param avatar
	 *            头像图片
	 */
	private void drawAvatar(boolean shifted, Canvas c, Bitmap avatar) {

		int x1, y1, x2, y2;
		x1 = DpUtil.scaleX(5);
		y1 = 0;
		x2 = x1 + DpUtil.scaleX(110);
		// The height also uses scaleX, keeping the avatar square: 110 scaled units, or 130 when
		// shifted.
		y2 = y1 + DpUtil.scaleX(110);
		if (shifted) {
			x2 += DpUtil.scaleX(20);
			y2 += DpUtil.scaleX(20);
		}
		width = x2;
		// 指定显示区域大小
		rect.set(x1, y1, x2, y2);
		// The avatar is stretched into rect whatever its aspect ratio; the local width and height
		// here shadow the field.
		if (avatar != null && !avatar.isRecycled()) {
			int width = avatar.getWidth();
			int height = avatar.getHeight();

			if (width != height
					&& LanveriaApp.getLoginMethod() != LoginMethod.SINA) {

				c.drawBitmap(avatar, null, rect, null);
			} else {
				c.drawBitmap(avatar, null, rect, null);
			}
		}
	}

	/**
	 * @description 初始化绘制文字画笔
	 * @param p
	 */
	private void setupTextPaint(Paint p) {

		// reset clears all earlier settings on p before the name style and a scaled size of 21 are
		// applied.
		p.reset();
		TextStyle.applyNameText(p);
		p.setTextSize(DpUtil.scaleX(21));
	}

	private void init() {

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		paint = new Paint();
		paint.setAntiAlias(true);
		// paint draws unselected card faces for either type, and unselected card backgrounds only
		// for type 1.
		TextStyle.applyUnselected(paint);

		leftCardBg = BitmapManager.getInstance().getBitmap(
				R.drawable.user_hand_card_bg_4_left, RoomSizeConfig.getInstance().cardBgWidth,
				RoomSizeConfig.getInstance().cardBgHeight);
		rightCardBg = BitmapManager.getInstance().getBitmap(
				R.drawable.user_hand_card_bg_4_reight, RoomSizeConfig.getInstance().cardBgWidth,
				RoomSizeConfig.getInstance().cardBgHeight);

		leftCardMask = BitmapManager.getInstance().getBitmap(R.drawable.user_hand_card_mask_bg_left,
				RoomSizeConfig.getInstance().cardBgWidth, RoomSizeConfig.getInstance().cardBgHeight);
		rightCardMask = BitmapManager.getInstance().getBitmap(
				R.drawable.user_hand_card_mask_bg_reight,
				RoomSizeConfig.getInstance().cardBgWidth, RoomSizeConfig.getInstance().cardBgHeight);

		if (type == 1) {

			leftCardLight = BitmapManager.getInstance().getBitmap(R.drawable.user_left_card_light,
					RoomSizeConfig.getInstance().cardBgWidth, RoomSizeConfig.getInstance().cardBgHeight);
			rightCardLight = BitmapManager.getInstance().getBitmap(R.drawable.user_reight_card_light,
					RoomSizeConfig.getInstance().cardBgWidth, RoomSizeConfig.getInstance().cardBgHeight);

		}

	}
}
