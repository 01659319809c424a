/*
 * Lays out a fixed-width row of tab buttons, with divider images between them and a TabIndicator
 * sprite behind the selected slot. setSize records the count in mSize and calls init, which
 * removes all children and rebuilds buttons, dividers and indicator for that count. One
 * TabClickListener serves every button, and each button is tagged with its index. selectTab moves
 * the indicator and records selectedIndex, which each init resets to -1, so getSelectedTab returns
 * null until a tab is chosen.
 */
package com.lanveria.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.common.utils.ArrayUtils;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.sina.R;

/**
 * Tab页控件
 */
public class TabView extends RelativeLayout {
    public static final int DEFAULT_TAB_COUNT = 4;

    private int mSize;
    private TabIndicator indicator;
    private Button[] tabButtons;

    private OnTabChangeListener tabChangeListener;

    private int selectedIndex;

    /**
     * Loops to mSize, so mSize must match tabButtons; calling init directly with another count
     * leaves mSize unchanged.
     */
    private void setupClickListeners() {
        TabClickListener clickLisner = new TabClickListener(this);
        for (int i = 0; i < mSize; i++) {
            tabButtons[i].setTag(i);
            tabButtons[i].setOnClickListener(clickLisner);
        }
    }

    public synchronized void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * text2 continues from the index where text1 stopped rather than from 0: with two entries in
     * text1 and four in text2, tabs 2 and 3 take text2[2] and text2[3]. text2 must not be null,
     * and neither array may be longer than the tab count.
     */
    public void setTabTexts(String[] text1, String[] text2) {
        int index = 0;
        if (!ArrayUtils.isEmpty(text1)) {
            for (; index < text1.length; index++) {
                tabButtons[index].setText(text1[index]);
            }
        }
        for (; index < text2.length; index++) {
            tabButtons[index].setText(text2[index]);
        }
    }

    public void selectTab(int index) {
        // The indicator moves only when the index differs from its own current index;
        // selectedIndex is recorded either way.
        if (index != indicator.getCurrentIndex()) {
            indicator.moveTo(index);
        }
        selectedIndex = index;
    }

    public Button getTab(int index) {
        return tabButtons[index];
    }

    public Button getSelectedTab() {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex >= 0 && selectedIndex < mSize) {
            return tabButtons[selectedIndex];
        }

        return null;
    }

    public synchronized OnTabChangeListener getOnTabChangeListener() {
        return tabChangeListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public TabView(Context context) {
        this(context, DEFAULT_TAB_COUNT);
    }

    public TabView(Context context, int tabCount) {
        this(context, null, tabCount);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, DEFAULT_TAB_COUNT);
    }
    
    public TabView(Context context, AttributeSet attrs, int tabCount) {
        super(context, attrs);
        
        setSize(tabCount);
    }

    public void init(int tabCount) {
        // A new size replaces the tabs, dividers and indicator of the old one.
        removeAllViews();
        Context context = getContext();
        tabButtons = new Button[tabCount];
        int width = DimenUtil.scaleByWidth(700);
        RelativeLayout.LayoutParams lp = new LayoutParams(width, DimenUtil.heightPx(context, 72));
        setLayoutParams(lp);

        // With a scaled width of 700 and 4 tabs, part is 175. Dividers sit at 175, 350 and 525,
        // and buttons start at widthPx(6) plus 0, 175, 350 and 525. A tabCount of 0 divides by
        // zero.
        int part = width / tabCount, gap = 0;

        for (int i = 1; i < tabCount; i++) {
            gap += part;
            ImageView sprite = new ImageView(context);
            lp = new LayoutParams(DimenUtil.widthPx(context, 2), DimenUtil.heightPx(context, 46));
            lp.setMargins(gap, DimenUtil.heightPx(context, 10), 0, 0);
            sprite.setBackgroundResource(R.drawable.tab_sprite);
            sprite.setLayoutParams(lp);

            addView(sprite);
        }

        ImageView indicatorSprite = new ImageView(context);
        lp = new LayoutParams(part - DimenUtil.widthPx(context, 4), DimenUtil.heightPx(context, 65));
        lp.setMargins(DimenUtil.widthPx(context, 3), DimenUtil.heightPx(context, 8), 0, 0);
        indicatorSprite.setLayoutParams(lp);
        indicatorSprite.setBackgroundResource(R.drawable.tab_land_blue);

        indicator = new TabIndicator(indicatorSprite);
        // The indicator's step width is set to one tab slot.
        indicator.setStepWidth(part);

        // Added before the buttons, so the buttons are drawn over it.
        addView(indicatorSprite);

        gap = 0;
        for (int i = 0; i < tabCount; i++) {
            tabButtons[i] = new Button(context);
            LayoutParams tabParams = new LayoutParams(part - DimenUtil.widthPx(context, 2), DimenUtil.heightPx(context, 65));
            tabParams.setMargins(DimenUtil.widthPx(context, 6) + gap, DimenUtil.heightPx(context, 5), 0, 0);
            tabButtons[i].setLayoutParams(tabParams);
            tabButtons[i].setText("Tab " + (i + 1));
            tabButtons[i].setTextAppearance(context, android.R.style.TextAppearance_Medium);
            tabButtons[i].setTextColor(Color.WHITE);
            // No button background, so the indicator behind shows through.
            tabButtons[i].setBackgroundDrawable(null);
            
            addView(tabButtons[i]);
            
            gap += part;
        }

        selectedIndex = -1;
        setupClickListeners();
    }
    
    public void setSize(int size) {
        mSize = size;
        init(size);
    }
}
