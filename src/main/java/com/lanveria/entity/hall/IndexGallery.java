package com.lanveria.entity.hall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.lanveria.texaspoker.base.config.ScreenUtil;

/**
 * Gallery that moves at most one item per fling by turning the fling into a D-pad key press.
 */
public class IndexGallery extends Gallery {

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   容器
     */
    public IndexGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gallery的滑动检测方法，每次滑动只翻动一张图片
     *
     * @param e1        MotionEvent1
     * @param e2        MotionEvent2
     * @param velocityX X轴速度
     * @param velocityY Y轴速度
     * @return 是否接收事件
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode;

        // The threshold is a sixth of the screen width; for example, 1080 px needs a move over 180
        // px. "Left" here means the finger moved right, which maps to DPAD_LEFT.
        if (isScrollingLeft(e1, e2)) { // Check if scrolling left
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else if (isScrollingRight(e1, e2)) { // Otherwise scrolling right
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        } else {
            keyCode = 0;
        }

        // Shorter flings send key code 0. super.onFling is never called, so no momentum scroll
        // happens.
        onKeyDown(keyCode, null);
        return false;
    }

    /**
     * 检测是否向右滑动
     *
     * @param e1 起始事件
     * @param e2 结束事件
     * @return 是否向右
     */
    private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
        return e1.getX() - e2.getX() > ScreenUtil.getScreenWidth() / 6;
    }

    /**
     * 检测是否向左滑动
     *
     * @param e1 起始事件
     * @param e2 结束事件
     * @return 是否向左
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() - e1.getX() > ScreenUtil.getScreenWidth() / 6;
    }
}
