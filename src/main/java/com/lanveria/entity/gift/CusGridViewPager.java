/*
 * Splits an adapter's views into pages of getPageSize items each, using one CusGridPage per page,
 * and shows them in a ViewPager. Below the pager sits a row of indicator dots, one per page, added
 * only when there is more than one page. init runs from the constructor and builds the pager and
 * dot container once. setGridAdapter calls populate, which rebuilds pages and dots on each call.
 * GridPagerAdapter and GridPageChangeListener are built with this view, and selectDot highlights
 * the dot for a page position.
 */
package com.lanveria.entity.gift;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanveria.common.utils.ButtonGroupUtil;

import java.util.ArrayList;
import java.util.List;

public class CusGridViewPager extends LinearLayout {
    ViewPager mPager;
    LinearLayout indicatorContainer;
    /**
     * Dot views in page order. The list stays empty when there is a single page.
     */
    List indicatorDots;

    List pages;

    public CusGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 设置适配器，把适配器传到填充函数中，动态填充
     *
     * @param adapter
     */
    public void setGridAdapter(GridAdapter adapter) {
        // A null adapter leaves the current pages and dots in place.
        if (adapter != null) {
            populate(adapter);
        }
    }

    /**
     * 根据适配器内的数据填充viewpage
     *
     * @param adapter
     */
    void populate(GridAdapter adapter) {
        // Cleared first, so repeated calls replace the pages instead of adding to them.
        pages.clear();
        indicatorDots.clear();
        indicatorContainer.removeAllViews();
        int pageCount;
        int index;
        View v;
        // Ceiling division: 10 items with page size 8 give 2 pages, and 16 give 2. A page size of
        // 0 throws ArithmeticException.
        if (adapter.getCount() % adapter.getPageSize() == 0) {
            pageCount = adapter.getCount() / adapter.getPageSize();
        } else {
            pageCount = adapter.getCount() / adapter.getPageSize() + 1;
        }
        for (index = 0; index < pageCount; index++) {
            pages.add(createPage());
        }
        for (index = 0; index < adapter.getCount(); index++) {
            // Integer division maps an item to its page: item 9 with page size 8 goes to page 1.
            int pagePos = index / adapter.getPageSize();
            CusGridPage page = (CusGridPage) pages.get(pagePos);
            page.addView(adapter.createView(this, index));
        }

        // The pager adapter is set only after every page is filled.
        mPager.setAdapter(new GridPagerAdapter(this));
        // A single page gets no dots.
        if (pageCount > 1) {
            for (index = 0; index < pageCount; index++) {
                v = new View(getContext());
                // The first dot starts highlighted, matching the pager's initial page 0.
                if (index == 0) {
                    v.setBackgroundResource(R.drawable.pad_shadow_kinb);
                } else {
                    v.setBackgroundResource(R.drawable.pad_shadow_ship);
                }
                // Width and height both use the radius dimension, so each dot is square.
                LayoutParams lp = new LayoutParams(ButtonGroupUtil.getDimensionPixelSize(R.dimen.viewpage_indicator_radius),
                        ButtonGroupUtil.getDimensionPixelSize(R.dimen.viewpage_indicator_radius));
                lp.leftMargin = ButtonGroupUtil.getDimensionPixelSize(R.dimen.viewpage_indicator_margin);
                lp.rightMargin = ButtonGroupUtil.getDimensionPixelSize(R.dimen.viewpage_indicator_margin);
                v.setLayoutParams(lp);
                indicatorContainer.addView(v);
                indicatorDots.add(v);
            }
        }
    }

    /**
     * 选择显示的点
     *
     * @param position 焦点索引
     */
    void selectDot(int position) {
        int index;
        // A position outside the dot range leaves every dot unhighlighted.
        for (index = 0; index < indicatorDots.size(); index++) {
            if (index == position) {
                ((View) indicatorDots.get(index)).setBackgroundResource(R.drawable.pad_shadow_kinb);
            } else {
                ((View) indicatorDots.get(index)).setBackgroundResource(R.drawable.pad_shadow_ship);
            }
        }
    }

    /**
     * 创建一个页面
     *
     * @return frame绘制单元
     */
    CusGridPage createPage() {
        CusGridPage page = new CusGridPage(getContext());
        // -1 is MATCH_PARENT for both sides.
        page.setLayoutParams(new LayoutParams(-1, -1));
        return page;
    }

    /**
     * 初始化
     */
    void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        pages = new ArrayList();

        mPager = new ViewPager(getContext());
        // Width fills the parent, and height is a fixed dimension.
        mPager.setLayoutParams(new LayoutParams(-1, ButtonGroupUtil.getDimensionPixelSize(R.dimen.viewpage_indicator_size)));
        mPager.setOnPageChangeListener(new GridPageChangeListener(this));
        addView(mPager);
        indicatorContainer = new LinearLayout(getContext());
        // -2 is WRAP_CONTENT, so the horizontal-centre gravity centres the dot row.
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.topMargin = ButtonGroupUtil.getDimensionPixelSize(R.dimen.viewpage_indicator_padding);
        indicatorContainer.setLayoutParams(lp);
        addView(indicatorContainer);
        indicatorDots = new ArrayList();
    }
}
