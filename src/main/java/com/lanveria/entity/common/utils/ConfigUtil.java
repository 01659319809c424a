/*
 * Scales layout values designed for a 1280x720 screen to the current GameActivity size;
 * GameActivity.mGameActivity must be set before any call.
 */
package com.lanveria.entity.common.utils;

import com.lanveria.activity.GameActivity;

/**
 * 具体基于项目逻辑的配置
 */
public class ConfigUtil {

	/**
	 * 默认基于1280*720
	 * 
	 * @param value 基于1280宽度的值
	 * @return 按当前屏幕宽度缩放后的值
	 */
	public static int getX(int value) {
		
		// Adding 0.5 before truncation rounds to nearest, and negatives are scaled as positives
		// then negated so -v mirrors v: width 1920 and value 100 give 150.5, so 150, and -100
		// gives -150.
		if( value >= 0 )
			return (int) ( GameActivity.mGameActivity.mWidth / 1280f * value + 0.5 );
		else
			return -(int) ( GameActivity.mGameActivity.mWidth / 1280f * -value + 0.5 );
	}

	/**
	 * 默认基于1280*720
	 * 
	 * @param value 基于720高度的值
	 * @return 按当前屏幕高度缩放后的值
	 */
	public static int getY(int value) {
		
		if( value >= 0 )
			return (int) ( GameActivity.mGameActivity.mHeight / 720f * value + 0.5 );
		else
			return -(int) ( GameActivity.mGameActivity.mHeight / 720f * -value + 0.5 );
	}

	public static int getW(int value) {
		
		return getX(value);
	}

	public static int getH(int value) {
		
		return getY(value);
	}
}
