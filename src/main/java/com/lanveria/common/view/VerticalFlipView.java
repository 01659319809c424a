/*
 * Shows notices in one line that flips upward to the next. Attributes are read once in the
 * constructor, which shows the no-notice text because no messages are set yet. setMessages picks
 * the mode: no message or one message gives a single static TextView. Two or more messages rebuild
 * two stacked TextViews in startFlipping, set currentText and start two endlessly repeating slides
 * of one row height, the current text out the top and the next in from below, each after showTime
 * ms. The update on each slide is left to FlipAnimationListener on outAnimation and to
 * FlipMessageTask.
 */
package com.lanveria.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.utils.DimenUtil;
import com.lanveria.sina.R;

import java.util.List;

/**
 * <pre>
 * NAME
 *      VerticalView
 * DESCRIPTION
 *      竖向翻转提醒View
 * </pre>
 */
public class VerticalFlipView extends RelativeLayout {
    private int duration;
    private int showTime;
    private int textHeight;
    private int textWidth;
    private int textSize;
    private String textColor;
    private Context context;
    private RelativeLayout.LayoutParams layoutParams;
    private TranslateAnimation outAnimation; //向上滑出
    private TranslateAnimation inAnimation; //从下方滑入
    private boolean initialized = false;

    private TextView currentView;
    TextView nextView;

    List messages;//存放要滚动的消息
    int messageIndex = 0;

    String currentText;//当前显示的消息
    String nextText;//下一条消息

    /**
     * 只有一条消息或没有消息要显示的时候走这里
     * @param messages
     */
    private void showSingleText(String messages) {
        // Children are removed so only this one text is shown, including when the view was
        // flipping before.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        currentView = new TextView(context);
        currentView.setTextColor(Color.parseColor(textColor));
        currentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        currentView.setGravity(Gravity.CENTER_VERTICAL);
        if ("".equals(messages)) {
            currentView.setText(R.string.msg_no_notice);
        } else {
            currentView.setText(messages);
        }
        this.addView(currentView, layoutParams);
    }

    /**
     * 获取属性值，初始化布局，开始滚动任务
     * @param context
     * @param attrs
     */
    public VerticalFlipView(Context context, AttributeSet attrs) {
        // The only constructor, so the view must be created with an AttributeSet, as when inflated
        // from XML.
        super(context, attrs);
        this.context = context;
        loadAttributes(attrs);

    }

    /**
     * 从属性文件读取所有的属性值
     * @param attrs
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalFlipView);
        // Defaults are width 760, height 44 and size 17 before scaling, 700 ms per slide and 5000
        // ms on screen. textColor has no default and is passed to Color.parseColor on every path,
        // so that attribute must be set.
        textWidth = DimenUtil.scaleByWidth(a.getInteger(0, 760));
        textHeight = DimenUtil.scaleByHeight(a.getInteger(1, 44));
        textSize = DimenUtil.scaleByWidth(a.getInteger(2, 17));
        textColor = a.getString(3);
        duration = a.getInteger(4, 700);
        showTime = a.getInteger(5, 5000);
        a.recycle();

        layoutParams = new RelativeLayout.LayoutParams(textWidth, textHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Both slides span exactly textHeight, one row: out from 0 to -textHeight, in from
        // textHeight to 0.
        outAnimation = new TranslateAnimation(0, 0, 0, -textHeight);
        inAnimation = new TranslateAnimation(0, 0, textHeight, 0);
        
        startFlipping();
    }


    /**
     * 滚动开始时进行布局等初始化工作
     */
    private void startFlipping() {
        if (messages == null || messages.size() == 0) {
            showSingleText("");
            return;
        }

        // Any existing children, including a single text, are cleared and initialized is reset, so
        // both TextViews are rebuilt on every call.
        if (this.getChildCount() > 0) {
            removeAllViews();
            initialized = false;
        }

        if (!initialized) {
            initialized = true;
            currentView = new TextView(context);
            currentView.setSingleLine(true);
            currentView.setTextColor(Color.parseColor(textColor));
            currentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            currentView.setGravity(Gravity.CENTER_VERTICAL);
            this.addView(currentView, layoutParams);

            nextView = new TextView(context);
            nextView.setSingleLine(true);
            nextView.setTextColor(Color.parseColor(textColor));
            nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            nextView.setGravity(Gravity.CENTER_VERTICAL);
            this.addView(nextView, layoutParams);
        }

        //开始滚动
        showCurrentText();

        startAnimations();
    }

    /**
     * 显示当前页的消息
     */
    final void showCurrentText() {
        currentView.setText(currentText);
        new FlipMessageTask(this, 111, null).post(300);
    }

    /**
     * 开启滚动动画
     */
    private void startAnimations() {
        outAnimation.setDuration(duration);
        outAnimation.setInterpolator(new LinearInterpolator());
        // Both animations share duration, interpolator, offset and infinite repeat, so the pair
        // stays in step; only outAnimation gets the listener.
        outAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        outAnimation.setStartOffset(showTime);
        currentView.startAnimation(outAnimation);

        inAnimation.setDuration(duration);
        inAnimation.setInterpolator(new LinearInterpolator());
        inAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        inAnimation.setStartOffset(showTime);
        nextView.startAnimation(inAnimation);

        //在每次滚动完一条消息时更新
        outAnimation.setAnimationListener(new FlipAnimationListener(this));
    }

    /**
     * Read only when animations start, so a new value affects the next startFlipping.
     */
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    /**
     * Elements are cast to String, so the list must hold only Strings. The index resets to 0; with
     * three messages, currentText is the first and nextText the second.
     */
    public void setMessages(List messages) {
        this.messages = messages;
        messageIndex = 0;
        if (messages != null && messages.size() >= 2) {
            currentText = (String) messages.get(messageIndex);
            nextText = (String) messages.get(messageIndex + 1);
            startFlipping();
        } else if (messages != null && messages.size() == 1) {
            showSingleText((String) messages.get(0));
        } else {
            showSingleText("");
        }
    }
}
