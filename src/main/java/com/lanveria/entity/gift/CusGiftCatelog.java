/*
 * Shows a vertical list of selectable gift rows, where each row is a background frame with its
 * item view drawn over it at the same top, plus one slider view that marks the selected row.
 * setItems stores a non-empty list and calls refresh. refresh rebuilds all children as frames,
 * then slider, then items, and then reads the saved selection from GiftState. onMeasure sums frame
 * heights and spacing, and onLayout stacks the rows and records each row's top in itemOffsets.
 * slideTo animates the slider between those tops, measured from the row the slider was laid out
 * at. ItemClickListener and SlideAnimationListener are both built with this view.
 */
package com.lanveria.entity.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.utils.ArrayUtils;
import com.lanveria.common.utils.ButtonGroupUtil;
import com.lanveria.common.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CusGiftCatelog extends ViewGroup {
    /**
     * Gift list given to setItems. Each element is cast to GiftItem when its item view is built,
     * and the list size sets the number of rows.
     */
    List items;
    OnGiftSelectedListener listener;
    View sliderView;
    /**
     * Sum over all frames of frame height plus itemSpacing. It is recomputed on every measure
     * pass.
     */
    int contentHeight;
    int currentIndex; //当前选择礼物索引
    int itemSpacing = ButtonGroupUtil.getDimensionPixelSize(R.dimen.gift_catelog_padding); // 控件间距
    /**
     * Top y of each row, filled in onLayout. addSliderView sizes it to items.size(), so its
     * indices match rowFrames and rowItems.
     */
    int[] itemOffsets;
    List rowItems = new ArrayList(); // item数组
    List rowFrames = new ArrayList(); // frame的View数组

    /**
     * Row the slider view is actually laid out at. slideTo translates relative to this row's
     * offset.
     */
    int savedIndex = 0; //已经保存的索引
    int lastIndex = 0; //上次选择礼物索引

    boolean visible = true;

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public CusGiftCatelog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One listener shared by every item view. Each view carries its row index as its tag.
     */
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * 获取View的宽度 width(Or Height)
     *
     * @param measureSpec 测量模式
     * @return 测量宽度
     */
    private int measureSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * 计算控件高度：内容高度减去一个间距
     *
     * @param measureSpec 测量模式
     * @return 控件高度
     */
    private int availableHeight(int measureSpec) {
        // The measure spec is ignored. contentHeight counts one spacing per row, so subtracting
        // one spacing drops the trailing gap. Example: three 40px frames with 8px spacing give 144
        // - 8 = 136.
        int availableHeight = contentHeight;
        availableHeight -= itemSpacing;
        return availableHeight;
    }

    /**
     * 创建一个礼品View
     */
    public View createItemView(GiftItem item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.selectable_gift, this, false);
        ((TextView) view.findViewById(R.id.selectable_gift_text)).setText(item.getName());
        ImageView imageView = (ImageView) view.findViewById(R.id.selectable_gift);
        // The callback is built with this view and the target ImageView. A non-null return is
        // applied at once below.
        Bitmap bitmap = ImageLoader.loadBitmap(item.getImageUrl(), new BitmapLoadCallback(this, imageView));
        if (bitmap != null) {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        view.setOnClickListener(itemClickListener);
        return view;
    }

    /**
     * 设置监听器
     */
    public void setListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 滑动到指定选项位置
     *
     * @param index 选项索引
     */
    public void slideTo(int index) {
        int last = currentIndex;//记录last

        // The slider sits at itemOffsets[savedIndex], so both deltas are relative to it. Example:
        // with offsets {0,48,96}, saved row 0, current row 1 and index 2, it moves from y 48 to y
        // 96. setFillAfter keeps it at the end position.
        TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, itemOffsets[currentIndex] - itemOffsets[savedIndex], itemOffsets[index] - itemOffsets[savedIndex]);
        anim.setDuration(300L);
        anim.setFillAfter(true);
        anim.setAnimationListener(new SlideAnimationListener(this, index, last));

        sliderView.startAnimation(anim);
        // Updated at once, not when the animation ends, so a second slideTo starts from this
        // target.
        currentIndex = index;
    }

    /**
     * 刷新控件
     */
    public void refresh() {
        rebuildViews();
        restoreSelection();
    }

    /**
     * 重建视图
     */
    public void rebuildViews() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Clearing the lists restarts row indices at 0, matching the tags set in addItemViews.
        rowFrames.clear();
        rowItems.clear();
        // Order sets drawing order: frames go underneath, the slider above them, and the item
        // views on top. addSliderView also allocates itemOffsets before the next layout.
        addFrameViews();
        addSliderView();
        addItemViews();
    }

    /**
     * 增加绘制Frame
     */
    public void addFrameViews() {
        for (int i = 0; i < items.size(); i++) {
            rowFrames.add(createFrameView());
        }
        for (int i = 0; i < rowFrames.size(); i++) {
            addView((View) rowFrames.get(i));
        }
    }

    /**
     * 创建绘制Frame
     *
     * @return 绘制结果
     */
    public View createFrameView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.selectable_background_area, this, false);
    }

    /**
     * 增加前景色绘制
     */
    public void addSliderView() {
        itemOffsets = new int[items.size()];
        sliderView = createSliderView();
        addView(sliderView);
    }

    /**
     * 创建前景色绘制视图 作用是表示Frame区域的显示
     *
     * @return 前景色视图
     */
    public View createSliderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.selectable_background, this, false);
    }

    /**
     * 填充视图内容
     */
    public void addItemViews() {
        for (int i = 0; i < items.size(); i++) {
            View item = createItemView((GiftItem) items.get(i));
            // The tag holds the row index, so a clicked view can be mapped back to its position in
            // items.
            item.setTag(Integer.valueOf(i));
            rowItems.add(item);
        }
        for (int i = 0; i < rowItems.size(); i++) {
            addView((View) rowItems.get(i));
        }
    }

    /**
     * 恢复选择项
     */
    public void restoreSelection() {
        // Precondition: the stored index must lie in 0..rowItems.size()-1, or get throws
        // IndexOutOfBoundsException. Only the selected row's text is turned white.
        savedIndex = GiftState.getInstance().getSelectedIndex();
        ((TextView) ((View) rowItems.get(savedIndex)).findViewById(R.id.selectable_gift_text))
                .setTextColor(Color.WHITE);
        currentIndex = savedIndex;
        lastIndex = savedIndex;
    }

    /**
     * 摆放子控件
     *
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skipped until refresh has added children, because itemOffsets and the row lists are only
        // filled then.
        if (getChildCount() > 0) {
            int offset = 0;
            for (int index = 0; index < rowItems.size(); index++) {
                itemOffsets[index] = offset;

                View frame = (View) rowFrames.get(index);
                View item = (View) rowItems.get(index);

                // Frame and item share the same top, so each item sits over its frame, both at x 0
                // with their measured width.
                frame.layout(0, offset, frame.getMeasuredWidth(), offset + frame.getMeasuredHeight());
                item.layout(0, offset, item.getMeasuredWidth(), offset + item.getMeasuredHeight());

                // The next row starts below the frame height plus spacing. The item's height does
                // not move the offset.
                offset += frame.getMeasuredHeight() + itemSpacing;
            }

            // The slider is always placed at the saved row. Later moves are only visual, through
            // the animation.
            sliderView.layout(0, itemOffsets[savedIndex], sliderView.getMeasuredWidth(),
                    itemOffsets[savedIndex] + sliderView.getMeasuredHeight());
        }
    }

    /**
     * 测量尺寸
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured before their heights are read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        contentHeight = 0;
        for (int i = 0; i < rowFrames.size(); i++) {
            contentHeight += itemSpacing + ((View) rowFrames.get(i)).getMeasuredHeight();
        }

        // Width is taken from the spec as given, while height comes from the content.
        setMeasuredDimension(measureSize(widthMeasureSpec),
                availableHeight(heightMeasureSpec));
    }

    /**
     * 设置数据并刷新
     *
     * @param items
     */
    public void setItems(List items) {
        // A null or empty list is ignored and the current rows stay.
        if (!ArrayUtils.isEmpty(items)) {
            this.items = items;
            refresh();
        }
    }
}
