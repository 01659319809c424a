/*
 * Builds the text of a TextView from three parallel '*'-separated strings: texts, colours and
 * sizes. They come from XML attributes in the two- and three-argument constructors, or from the
 * setters. applyStyles splits each string and applySpans appends one piece per text with its own
 * size and colour span. Setters only store strings, so refresh must be called to rebuild the text.
 */
package com.lanveria.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanveria.common.utils.DimenUtil;
import com.lanveria.sina.R;

/**
 * <pre>
 * NAME
 *      SuperTextView
 * DESCRIPTION
 *      TextView的超级版，可以使TextView上显示的文字有不同的尺寸和颜色。这个类可以直接在xml文件中使用。
 * </pre>
 */
public class SuperTextView extends TextView {
    private String texts = "";
    private String colors = "";
    private String sizes = "";

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 从属性文件读取设定的字符串属性,并应用到TextView
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        // getString returns null for an attribute that is not set, and a null string makes
        // applyStyles leave the text unchanged.
        texts = a.getString(0);
        colors = a.getString(1);
        sizes = a.getString(2);
        a.recycle();

        applyStyles();
    }

    /**
     * 把texts[]中的字符串，按照color[]中的颜色、assets[]中的尺寸设置样式属性
     * @param view 要被设置的TextView或者其子类
     * @param texts
     * @param assets
     * @param colors
     */
    private void applySpans(TextView view, String[] texts, String[] assets, String[] colors) {
        // Called with sizes in the assets position. Counts that differ leave the text as it was.
        if (texts.length != assets.length || colors.length != assets.length) {
            return;
        }
        // Cleared first so each rebuild replaces the text rather than extending it.
        view.setText("");
        for (int i = 0; i < texts.length; i++) {
            SpannableString spannableString = new SpannableString(texts[i]);
            // For texts "Gold:*100", colours "#FFFFFF*#FDF300" and sizes "20*24", "Gold:" is
            // appended in white at scaled size 20 and "100" in yellow at scaled size 24.
            // Color.parseColor throws IllegalArgumentException on a colour it cannot read, after
            // earlier pieces have already been appended.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DimenUtil.scaleByWidth(
                    DimenUtil.getInt(assets[i])));
            //设置字体的尺寸
            spannableString.setSpan(sizeSpan, 0, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置字体颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    Color.parseColor(colors[i]));
            spannableString.setSpan(colorSpan, 0, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            view.append(spannableString);
        }
    }

    private void applyStyles() {
        String[] texts = null;
        String[] colors = null;
        String[] sizes = null;
        if (this.texts != null 
                && this.colors != null 
                && this.sizes != null) {
            //将texts按照“*”分割成字符串数组
            if(!this.texts.equals("")) {
                if (this.texts.contains("*")) {
                    // The star is escaped because split takes a regular expression; trailing empty
                    // pieces are dropped, so "a*b*" yields two texts.
                    texts = this.texts.split("\\*");
                } else {
                    texts = new String[] {this.texts};
                }
            }
            //将colors按照“*”分割成字符串数组
            if (!this.colors.equals("")) {
                if(this.colors.contains("*")){
                    colors = this.colors.split("\\*");
                }else{
                    colors = new String[] {this.colors};
                }
            }
            //将sizes按照“*”分割成字符串数组
            if (!this.sizes.equals("")) {
                if(this.sizes.contains("*")){
                    sizes = this.sizes.split("\\*");
                }else{
                    sizes = new String[] {this.sizes};
                }
            }
        }
        // An empty or null string in any of the three leaves the view untouched.
        if (texts == null || sizes == null || colors == null) {
            return;
        }
        applySpans(this, texts, sizes, colors);
    }

    /**
     * 设置字符串
     * @param texts
     */
    public void setTexts(String texts) {
        // Takes effect only on the next refresh.
        this.texts = texts;
    }

    /**
     * 设置颜色数组
     * @param colors
     */
    public void setColors(String colors) {
        this.colors = colors;
    }

    /**
     * 设置尺寸数组
     * @param sizes
     */
    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    /**
     *  有新设置时重置控件样式
     */
    public void refresh() {
        applyStyles();
    }
}
