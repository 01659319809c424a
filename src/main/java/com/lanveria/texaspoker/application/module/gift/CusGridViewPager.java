/*
 * Shows a paged grid: a fixed-height ViewPager above a row of page dots. setAdapter passes a
 * non-null source to populate, which clears the previous pages and dots and splits the source's
 * item views into CusGridPage pages of getPageCount() items each. populate then installs a
 * GridPagerAdapter built on this view and adds one dot per page when there is more than one. init
 * builds the pager and the dot row from the constructor, which populate relies on. selectIndicator
 * gives the dot at a position icon_page and all the others icon_page_focus.
 */
package com.lanveria.texaspoker.application.module.gift;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.application.utils.DimenUtils;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class CusGridViewPager extends LinearLayout {

    // view Pager
    ViewPager mPager;

    // 每页对应的控件
    List<CusGridPage> pages;

    // 页指示器
    LinearLayout indicatorLayout;

    // 指示器对应的view
    List<View> indicatorViews;

    public CusGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void populate(GridDataSource dataSource) {
        // populate items前，需要清理状态
        pages.clear();
        indicatorViews.clear();
        indicatorLayout.removeAllViews();

        // 计算页数
        int pageCount = dataSource.getCount() % dataSource.getPageCount() == 0 ? dataSource.getCount()
                / dataSource.getPageCount()
                : dataSource.getCount()
                        / dataSource.getPageCount() + 1;
        // 初始化页面
        for (int i = 0; i < pageCount; i++) {
            // The page count is the ceiling of items over getPageCount(), which must be nonzero:
            // 10 items at 4 per page give 10 % 4 = 2, so 10 / 4 + 1 = 3 pages.
            pages.add(createPage());
        }

        // Item i lands on page i / getPageCount(), so the 10-item example puts items 0-3, 4-7 and
        // 8-9 on pages 0, 1 and 2.
        for (int i = 0; i < dataSource.getCount(); i++) {
            // 第几页
            int whichPage = i / dataSource.getPageCount();
            // 加入到哪一页
            pages.get(whichPage).addView(dataSource.getItemView(this, i));
        }

        // Set only after every page is filled; the adapter is given this view and so works from
        // the finished pages list.
        mPager.setAdapter(new GridPagerAdapter(this));

        // A single page gets no dots. The first dot starts with icon_page, the same picture
        // selectIndicator(0) would give it.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                View v = new View(getContext());
                if (i == 0)
                    v.setBackgroundResource(R.drawable.icon_page);
                else
                    v.setBackgroundResource(R.drawable.icon_page_focus);

                LayoutParams params = new LayoutParams(
                        DimenUtils.toPixels(R.dimen.layy10),
                        DimenUtils.toPixels(R.dimen.layy10));
                params.leftMargin = DimenUtils.toPixels(R.dimen.layx1);
                params.rightMargin = DimenUtils.toPixels(R.dimen.layx1);
                v.setLayoutParams(params);
                indicatorLayout.addView(v);

                indicatorViews.add(v);
            }
        }
    }

    /**
     * 选择指示器
     * 
     * @param position
     */
    void selectIndicator(int position) {
        // A position with no matching dot leaves every dot as icon_page_focus.
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) {
                indicatorViews.get(i).setBackgroundResource(
                        R.drawable.icon_page);
            } else {
                indicatorViews.get(i).setBackgroundResource(
                        R.drawable.icon_page_focus);
            }
        }
    }

    void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Both lists are created here, before populate can use them.
        pages = new ArrayList<>();
        mPager = new ViewPager(getContext());
        mPager.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtils
                        .toPixels(R.dimen.layy360)));
        mPager.setOnPageChangeListener(new PageChangeListener(this));

        addView(mPager);

        indicatorLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DimenUtils.toPixels(R.dimen.layy5);
        indicatorLayout.setLayoutParams(params);

        addView(indicatorLayout);

        indicatorViews = new ArrayList<>();
    }

    CusGridPage createPage() {
        CusGridPage page = new CusGridPage(getContext());
        page.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    /**
     * 设置数据源
     * 
     * @param dataSource
     */
    public void setAdapter(GridDataSource dataSource) {
        if (dataSource != null)
            populate(dataSource);
    }

}
