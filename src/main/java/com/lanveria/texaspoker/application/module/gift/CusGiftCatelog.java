/*
 * Lays out a vertical column of gift categories, each a label-and-icon view stacked over its own
 * background, with one shared cursor view that slides to the selected category. setData stores the
 * list and rebuilds it. Backgrounds, then the cursor, then the category views are added in that
 * order, so the cursor draws above the backgrounds and under the labels. The starting index comes
 * from CatelogStateManager. onMeasure sums the heights, onLayout stacks the pairs and records each
 * top in itemOffsets, and animateCursorTo moves the cursor by translation from where onLayout
 * placed it.
 */
package com.lanveria.texaspoker.application.module.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.utils.DimenUtils;
import com.lanveria.texaspoker.application.utils.FileUtils;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class CusGiftCatelog extends ViewGroup {

    // 分类之间的间隔
    int itemSpacing = DimenUtils.toPixels(R.dimen.layy1);
    // 分类背景
    List<View> bgViews = new ArrayList<>();

    // 分类文本
    List<View> catelogViews = new ArrayList<>();

    // 选择框
    View cursorView;

    // 分类数据
    List<Catelog> catelogs;

    // 默认分类
    int defaultIndex = 0;
    // 上次选中分类
    int lastSelectedIndex = 0;

    // 选中分类
    int selectedIndex;
    // 点击事件
    View.OnClickListener catelogClickHandler = new CatelogClickHandler(this);
    CatelogClickListener catelogClickListener;
    boolean clickEnabled = true;

    // 分类的偏移数据，用于切换动画
    int[] itemOffsets;
    // 分类总高度
    int contentHeight;

    public CusGiftCatelog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int measureSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Ignores the spec: the height is the summed content minus the spacing added after the last
     * item, so three 60px backgrounds with 4px spacing give 192 - 4 = 188.
     */
    private int computeHeight(int heightMeasureSpec) {
        return contentHeight - itemSpacing;
    }

    /**
     * 创建分类View
     * 
     * @param catelog
     *            分类数据
     * @return
     */
    public View createCatelogView(Catelog catelog) {
        // Inflated against this group for its layout params but not attached; addCatelogViews adds
        // it later, and every category view shares the one click handler.
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.gift_catelog_item, this, false);

        TextView tv = (TextView) v.findViewById(R.id.tv_catelog_name);
        tv.setText(catelog.getName());

        ImageView imgv = (ImageView) v.findViewById(R.id.imv_catelog_icon);
        ImageLoader.load(catelog.getIconUrl(), imgv, 0, true);

        v.setOnClickListener(catelogClickHandler);

        return v;
    }

    /**
     * 光标移动动画
     * 
     * @param position
     */
    public void animateCursorTo(int position) {

        final int lastIndex = selectedIndex;
        // Animates from the current selection's offset to the target's, both measured from the
        // default index because onLayout placed the cursor there. With offsets [0, 64, 128],
        // default 0, selected 1 and position 2, the cursor slides from 64 to 128. Offsets are
        // filled only by onLayout, so before the first layout every value is zero.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cursorView, "TranslationY",
                new float[] {
                        itemOffsets[selectedIndex] - itemOffsets[defaultIndex],
                        itemOffsets[position] - itemOffsets[defaultIndex] });
        animator.setDuration(300);
        animator.addListener(new CursorAnimListener(this, lastIndex, position));

        animator.start();

        // selectedIndex changes at once, before the animation ends; the listener was already
        // handed the old and new indices.
        selectedIndex = position;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children exist only after buildChildren, which also sizes itemOffsets, so this guard
        // keeps the loop off an unallocated array.
        if (getChildCount() > 0) {
            int topOffset = 0;
            for (int i = 0; i < catelogViews.size(); i++) {
                itemOffsets[i] = topOffset;

                View catelogView = catelogViews.get(i);
                View bgView = bgViews.get(i);

                catelogView.layout(0, topOffset, catelogView.getMeasuredWidth(),
                        topOffset + catelogView.getMeasuredHeight());

                bgView.layout(0, topOffset, bgView.getMeasuredWidth(),
                        topOffset + bgView.getMeasuredHeight());

                // Each step advances by the background's height rather than the label's, so each
                // label sits at the top of its background.
                topOffset += (bgView.getMeasuredHeight() + itemSpacing);
            }
            cursorView.layout(0, itemOffsets[defaultIndex],
                    cursorView.getMeasuredWidth(), itemOffsets[defaultIndex]
                            + cursorView.getMeasuredHeight());

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Reset on each pass, since measuring can run many times.
        contentHeight = 0;
        for (int i = 0; i < bgViews.size(); i++) {
            contentHeight += bgViews.get(i).getMeasuredHeight()
                    + itemSpacing;

        }

        setMeasuredDimension(measureSize(widthMeasureSpec),
                computeHeight(heightMeasureSpec));
    }

    public void rebuild() {
        buildChildren();
        selectDefaultCatelog();
    }

    /**
     * 构建子view
     */
    public void buildChildren() {
        // The lists are cleared along with the views, so that an index in bgViews, catelogViews
        // and catelogs still points at the same category.
        if (getChildCount() > 0)
            removeAllViews();
        bgViews.clear();
        catelogViews.clear();
        addBgViews();
        addCursor();
        addCatelogViews();
    }

    public void addBgViews() {
        for (int i = 0; i < catelogs.size(); i++) {
            bgViews.add(createBgView());
        }
        for (int i = 0; i < bgViews.size(); i++) {
            addView(bgViews.get(i));
        }
    }

    public View createBgView() {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.gift_catelog_bg, this, false);
    }

    public void addCursor() {
        // Sized here, one slot per category, and filled later by onLayout.
        itemOffsets = new int[catelogs.size()];
        cursorView = createCursorView();
        addView(cursorView);
    }

    public View createCursorView() {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.gift_catelog_cursor, this, false);
    }

    /**
     * 增加分类view
     */
    public void addCatelogViews() {
        for (int i = 0; i < catelogs.size(); i++) {
            View catelogView = createCatelogView(catelogs.get(i));
            // The tag carries the category's index for the shared click handler.
            catelogView.setTag(i);
            catelogViews.add(catelogView);
        }
        for (int i = 0; i < catelogViews.size(); i++) {
            addView(catelogViews.get(i));
        }
    }

    /**
     * 选择默认分类
     */
    public void selectDefaultCatelog() {
        // The stored index must lie within the category list or the get below throws; the chosen
        // label turns opaque white, and the current and last selections both start there.
        defaultIndex = CatelogStateManager.getInstance().getSelectedIndex();
        View v = catelogViews.get(defaultIndex);
        ((TextView) v.findViewById(R.id.tv_catelog_name))
                .setTextColor(0xffffffff);
        selectedIndex = defaultIndex;
        lastSelectedIndex = defaultIndex;
    }

    /**
     * 设置分类数据
     * 
     * @param catelogs
     */
    public void setData(List<Catelog> catelogs) {
        // When FileUtils.isEmpty reports the list empty, the previous categories and views stay as
        // they are.
        if (!FileUtils.isEmpty(catelogs)) {
            this.catelogs = catelogs;
            rebuild();
        }
    }

    public void setOnCatelogClickListener(CatelogClickListener catelogClickListener) {
        this.catelogClickListener = catelogClickListener;
    }

}
