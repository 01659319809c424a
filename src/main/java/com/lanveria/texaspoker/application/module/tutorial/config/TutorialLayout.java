/*
 * Holds the tutorial table geometry as static pixel fields, filled from 800 x 480 design units.
 * The static block fills them on first use, and init() can refill them later. Some values come
 * from others rather than straight from ScreenScale. The reward button is centred in the tip area.
 * The five public cards are centred on design x 400. Their background and underline take their
 * size from the card size. Callers read the fields directly, so every value reflects the
 * ScreenScale in force at the last init().
 */
package com.lanveria.texaspoker.application.module.tutorial.config;

import com.lanveria.texaspoker.base.config.ScreenScale;

/**
 * Positions and sizes of everything the tutorial table draws, in screen pixels. Design units are
 * the 800 x 480 landscape table and go through ScreenScale once, when the class is first used.
 */
public class TutorialLayout
{
	/** 操作按钮(弃牌/跟注/加注): three slots at design x 308, 468 and 628 */
	public static int opButtonWidth;
	public static int opButtonHeight;
	public static int opButtonLeftX;
	public static int opButtonMiddleX;
	public static int opButtonRightX;
	public static int opButtonY;

	/** 牌型问答按钮 */
	public static int answerButtonWidth;
	public static int answerButtonHeight;
	public static int answerButtonLeftX;
	public static int answerButtonMiddleX;
	public static int answerButtonRightX;
	public static int answerButtonY;

	/** 提示区域 */
	public static int tipAreaX;
	public static int tipAreaY;
	public static int tipAreaWidth;

	/** 领奖按钮 */
	public static int rewardButtonWidth;
	public static int rewardButtonHeight;
	public static int rewardButtonX;
	public static int rewardButtonY;

	/**
	 * This size is also used for the closing suggestion text in SuggestionAnimation, not only for
	 * buttons.
	 */
	public static int buttonTextSize;

	/** 红色提示文字 */
	public static int hintTextX;
	public static int hintTextY;
	public static int hintTextWidth;

	/** 只看手牌说明 */
	public static int seeOnlyX;
	public static int seeOnlyY;
	public static int seeOnlyWidth;
	public static int seeOnlyHeight;
	public static int seeOnlyText1Y;
	public static int seeOnlyText2Y;

	/** 公共牌说明 */
	public static int seePublicX;
	public static int seePublicY;
	public static int seePublicWidth;
	public static int seePublicHeight;
	public static int seePublicText1Y;
	public static int seePublicText2X;
	public static int seePublicText2Y;

	/** 公共牌背景 */
	public static int publicCardBgX;
	public static int publicCardBgY;
	public static int publicCardBgWidth;
	public static int publicCardBgHeight;

	/** 牌 */
	public static int cardWidth;
	public static int cardHeight;
	public static int publicCardX;
	public static int publicCardY;
	public static int publicCardGap;
	public static int handCardWidth;
	public static int handCardHeight;

	/** 翻牌/转牌/河牌下划线 */
	public static int flopLineWidth;
	public static int lineHeight;
	public static int lineOffsetY;

	/**
	 * Sits at the same design y (330) as tipAreaY.
	 */
	public static int clickContinueY;

	/** All-in 弹窗位置 */
	public static int popupX;
	public static int popupY;

	/** 座位 */
	public static int seatWidth;
	public static int seatHeight;
	public static int chipWidth;

	/**
	 * Runs once, the first time the class is touched. If ScreenScale changes after that, nothing
	 * updates until init() is called again.
	 */
	static
	{
		init();
	}

	/** Recomputes every value from the current ScreenScale. */
	public static void init()
	{
		opButtonWidth = ScreenScale.scaleX(156);
		opButtonHeight = ScreenScale.scaleY(55);
		opButtonLeftX = ScreenScale.scaleX(308);
		opButtonMiddleX = ScreenScale.scaleX(468);
		opButtonRightX = ScreenScale.scaleX(628);
		opButtonY = ScreenScale.scaleY(422);

		tipAreaX = ScreenScale.scaleX(10);
		tipAreaY = ScreenScale.scaleY(330);
		tipAreaWidth = ScreenScale.scaleX(290);

		answerButtonWidth = ScreenScale.scaleX(90);
		answerButtonHeight = ScreenScale.scaleY(36);
		answerButtonLeftX = ScreenScale.scaleX(15);
		answerButtonMiddleX = ScreenScale.scaleX(110);
		answerButtonRightX = ScreenScale.scaleX(205);
		answerButtonY = ScreenScale.scaleY(432);

		rewardButtonWidth = ScreenScale.scaleX(180);
		rewardButtonHeight = ScreenScale.scaleY(36);
		// Centres the reward button inside the tip area. At scale 1 that gives 10 + (290 - 180) /
		// 2 = 65.
		rewardButtonX = tipAreaX + (tipAreaWidth - rewardButtonWidth) / 2;
		rewardButtonY = ScreenScale.scaleY(432);

		buttonTextSize = ScreenScale.scaleX(16);

		hintTextX = ScreenScale.scaleX(20);
		hintTextY = ScreenScale.scaleY(340);
		hintTextWidth = ScreenScale.scaleX(270);

		seeOnlyX = ScreenScale.scaleX(500);
		seeOnlyY = ScreenScale.scaleY(250);
		seeOnlyWidth = ScreenScale.scaleX(200);
		seeOnlyHeight = ScreenScale.scaleY(70);
		seeOnlyText1Y = ScreenScale.scaleY(278);
		seeOnlyText2Y = ScreenScale.scaleY(302);

		seePublicX = ScreenScale.scaleX(170);
		seePublicY = ScreenScale.scaleY(70);
		seePublicWidth = ScreenScale.scaleX(200);
		seePublicHeight = ScreenScale.scaleY(70);
		seePublicText1Y = ScreenScale.scaleY(98);
		seePublicText2X = ScreenScale.scaleX(182);
		seePublicText2Y = ScreenScale.scaleY(122);

		cardWidth = ScreenScale.scaleX(52);
		cardHeight = ScreenScale.scaleY(70);
		publicCardGap = ScreenScale.scaleX(4);
		// Centres the row of five cards and four gaps on design x 400. At scale 1 the row is 5 *
		// 52 + 4 * 4 = 276 wide, so it starts at 400 - 138 = 262.
		publicCardX = ScreenScale.scaleX(400) - (cardWidth * 5 + publicCardGap * 4) / 2;
		publicCardY = ScreenScale.scaleY(160);
		handCardWidth = ScreenScale.scaleX(40);
		handCardHeight = ScreenScale.scaleY(54);

		// The background extends 6 units past the cards on every side. Its width and height below
		// add 12, one 6 on each side.
		publicCardBgX = publicCardX - ScreenScale.scaleX(6);
		publicCardBgY = publicCardY - ScreenScale.scaleY(6);
		// At scale 1 this is 276 + 12 = 288 wide.
		publicCardBgWidth = cardWidth * 5 + publicCardGap * 4 + ScreenScale.scaleX(12);
		publicCardBgHeight = cardHeight + ScreenScale.scaleY(12);

		// Spans the first three public cards (the flop) and the two gaps between them: 3 * 52 + 2
		// * 4 = 164 at scale 1.
		flopLineWidth = cardWidth * 3 + publicCardGap * 2;
		lineHeight = ScreenScale.scaleY(4);
		// The underline sits 10 units below the bottom of the cards: 70 + 10 = 80 below
		// publicCardY at scale 1.
		lineOffsetY = cardHeight + ScreenScale.scaleY(10);

		clickContinueY = ScreenScale.scaleY(330);

		// These two are left at 0 and are not scaled.
		popupX = 0;
		popupY = 0;

		seatWidth = ScreenScale.scaleX(80);
		seatHeight = ScreenScale.scaleY(104);
		chipWidth = ScreenScale.scaleX(20);
	}
}
