/*
 * Renders a vertical column of category tabs with a cursor that slides behind the selected one.
 * setItems copies CatelogItem values in map order and calls refreshItems. That rebuilds the
 * children as backgrounds, then the cursor, then the titles, so titles draw over the cursor and
 * the cursor over the backgrounds. onMeasure sums the row heights, onLayout stacks the rows from
 * the top and records each row's top in itemOffsets, and selectItem animates the cursor between
 * those offsets.
 */
package com.lanveria.texaspoker.application.module.dailyoperation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lanveria.texaspoker.application.module.dailyoperation.data.CatelogItem;
import com.lanveria.texaspoker.application.utils.AnimUtils;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class VerticalSlideCatelog extends ViewGroup {
	
	/** 表示“标签”视图之间的间距 */
	int itemSpacing = AnimUtils.dimenToPx(R.dimen.layy1);
	/** 表示所有列表项的高度与它们之间间隔之和 */
	int contentHeight;
	/** 表示游标View */
	View cursorView;
	/** 表示“标签”的背景列表 */
	List backgroundViews = new ArrayList();
	/** 表示“标签”的文本列表 */
	List titleViews = new ArrayList();
	/** 表示激活的“标签”的序号 */
	int selectedIndex;
	/** 表示默认的“标签”的序号 */
	int defaultIndex = 0;
	/** 表示“标签”的数据列表 */
	private List items;
	/** 表示各“标签”的上部边框的纵坐标 */
	int[] itemOffsets;
	
	/** 表示当前的“标签”的序号 */
	int currentIndex = 0;
	boolean enabled = true;
	
	
	CatelogListener listener;
	
	
	/**
	 * 构造分类滑动选择视图
	 * @param context 表示应用环境
	 * @param attrs 表示属性集合
	 */
	public VerticalSlideCatelog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * One listener instance is shared by every title view built in createItemView; as a field
	 * initializer it is created right after the super constructor call, so it exists before any
	 * items are set.
	 */
	OnClickListener itemClickListener = new CatelogClickListener(this);
	
	/**
	 * Any exception from the lookup or the cast is swallowed, so a null list or an out-of-range
	 * position yields a fresh empty CatelogItem instead of failing.
	 */
	final CatelogItem getCatelogItem(int position) {
		CatelogItem item;
		try {
			item = (CatelogItem) this.items.get(position);
		} catch (Exception e) {
			item = new CatelogItem();
		}
		return item;
	}
	
	private int getSpecSize(int measureSpec){
		return MeasureSpec.getSize(measureSpec);
	}
	
	/**
	 * Ignores the spec and drops the trailing gap: for three 40 px rows with a 10 px gap,
	 * contentHeight is 150 and the result is 140.
	 */
	private int computeHeight(int heightMeasureSpec){
		return contentHeight - itemSpacing;
	}
	
	private int getItemCount(){
		return items == null ? 0 : items.size();
	}
	
	public void setListener(CatelogListener catelogListener) {
		this.listener = catelogListener;
	}
	
	/**
	 * 创建一个选项（标签）View
	 * @return 返回选项的View
	 */
	public View createItemView(String text){
		LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
		// Inflated with attachToRoot false so that addTitleViews decides when and in which order
		// the view is added; the index tag is also set there.
		View itemView = layoutInflater.inflate(R.layout.layout_daily_opt_catelog_item, this, false);
		TextView titleText = (TextView) itemView.findViewById(R.id.tv_catelog_name);
		titleText.setText(text);
		itemView.setOnClickListener(this.itemClickListener);
		return itemView;
	}
	
	/**
	 * Null input is ignored and leaves the current tabs; otherwise the list is reused, cleared and
	 * refilled with the map's values in insertion order before the views are rebuilt.
	 */
	public void setItems(LinkedHashMap infos) {
		
		if (infos != null) {
			if (this.items == null) {
				this.items = new ArrayList();
			} else {
				this.items.clear();
			}
			Collection c = infos.values();
			for (Iterator it = c.iterator(); it.hasNext();) {
				this.items.add((CatelogItem) it.next());
			}
			refreshItems();

		}
		
	}
	
	/**
	 * 选择某个Item
	 * @param itemPos 表示Item序号
	 */
	public void selectItem(int itemPos) {
		// Saved before selectedIndex is overwritten so the animation listener is handed the row
		// being left.
		final int lastSelectedItem = this.selectedIndex;
		
		// Y values are relative to the default row, where onLayout places the cursor: with offsets
		// 0, 50, 100 and default 0, going from row 1 to row 2 animates y from 50 to 100. This
		// needs a finished layout so itemOffsets is filled, and itemPos within the item count.
		TranslateAnimation animation = new TranslateAnimation(0,
				0,
				this.itemOffsets[this.selectedIndex]-this.itemOffsets[this.defaultIndex],
				this.itemOffsets[itemPos]-this.itemOffsets[this.defaultIndex]);
		animation.setDuration(300);
		/* 动画结束后游标停留在目标位置 */
		animation.setFillAfter(true);
		animation.setAnimationListener(new CatelogAnimListener(this, itemPos, lastSelectedItem));
		cursorView.startAnimation(animation);
		
		this.selectedIndex = itemPos;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (this.titleViews.size() > 0) {
			final int childSize = this.titleViews.size();
			int offset = 0;
			// Each row's top is the sum of the earlier row heights plus one gap per earlier row;
			// the background height sets the step, and the title is laid at the same top.
			for(int i = 0;i < childSize;i++){
				// 记录每个选项的上部纵坐标
				this.itemOffsets[i] = offset;
				
				View childView = (View) this.backgroundViews.get(i);
				View itemView = (View) this.titleViews.get(i);
				childView.layout(0, offset, 
						childView.getMeasuredWidth(),
						offset+childView.getMeasuredHeight());
				itemView.layout(0, offset,
						itemView.getMeasuredWidth(), 
						offset+itemView.getMeasuredHeight());
				offset += childView.getMeasuredHeight();
				
				offset += this.itemSpacing;
			}
			// The cursor is always laid out at the default row; selectItem's translation is
			// measured from this row.
			this.cursorView.layout(0,
					this.itemOffsets[this.defaultIndex],
					this.cursorView.getMeasuredWidth(),
					this.itemOffsets[this.defaultIndex]+this.cursorView.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		// Reset before summing because measuring can run many times; each row adds its background
		// height plus one gap.
		this.contentHeight = 0;
		for(int i = 0;i < this.backgroundViews.size();i++){
			View backgroundView = (View) this.backgroundViews.get(i);
			contentHeight += backgroundView.getMeasuredHeight();
			contentHeight += this.itemSpacing;
		}
		this.setMeasuredDimension(getSpecSize(widthMeasureSpec),
				computeHeight(heightMeasureSpec));
	}
	
	/** 刷新“标签”列表 */
	public void refreshItems() {
		// Order matters: highlightDefault reads the new title views and updateHints reads the new
		// background views, both created by rebuildViews.
		this.rebuildViews();
		this.highlightDefault();
		this.updateHints();
	}
	
	/** 更新“标签”的提示显示状态 */
	public void updateHints() {
		for (int i = 0; i < this.backgroundViews.size(); i++) {
			View background = (View) this.backgroundViews.get(i);
			View hintView = background.findViewById(R.id.v_catelog_hint);
			// Every background layout must contain the hint view; rows without a matching item
			// fall back to an empty CatelogItem.
			hintView.setVisibility(getCatelogItem(i).hasHint() ? View.VISIBLE : View.GONE);
		}
	}
	
	/** 根据数据重新创建所有的子视图 */
	public void rebuildViews(){
		if(this.getChildCount() > 0){
			this.removeAllViews();
			this.backgroundViews.clear();
			this.titleViews.clear();
		}
		addBackgroundViews();
		addCursor();
		addTitleViews();
	}
	
	/** 增加“标签”的背景View */
	public void addBackgroundViews(){
		for(int i = 0;i < getItemCount();i++){
			this.backgroundViews.add(createBackgroundView());
		}
		for (int i = 0; i < backgroundViews.size(); i ++) {
			this.addView((View) backgroundViews.get(i));
		}
	}
	
	/** 创建背景View */
	public View createBackgroundView(){
		LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
		View backgroundView = layoutInflater.inflate(R.layout.layout_daily_opt_catelog_bg, this, false);
		return backgroundView;
	}
	
	/** 增加游标View */
	public void addCursor() {
		// Reallocated to match the new item count, but left at zero until the next onLayout pass.
		this.itemOffsets = new int[this.getItemCount()];
		this.cursorView = createCursorView();
		this.addView(this.cursorView);
	}
	
	/** 创建游标View */
	public View createCursorView(){
		LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
		View cursorView = layoutInflater.inflate(R.layout.layout_daily_opt_catelog_cursor, this, false);
		return cursorView;
	}	
	/** 增加标题View */
	public void addTitleViews() {
		for(int i = 0;i < getItemCount();i++){
			CatelogItem item = getCatelogItem(i);
			View titleView = createItemView(item.getName());
			titleView.setTag(i);
			this.titleViews.add(titleView);
		}
		for (int i = 0; i < this.titleViews.size(); i ++) {
			this.addView((View) this.titleViews.get(i));
		}
	}
	
	/** 选定默认选择的“标签” */
	public void highlightDefault(){
		// Resets both selected and current index to the default. Nothing is highlighted when fewer
		// than defaultIndex + 1 title views exist.
		this.selectedIndex = this.defaultIndex;
		this.currentIndex = this.defaultIndex;
		if (this.titleViews.size() <= this.defaultIndex) {
			return;
		}
		TextView titleView = (TextView) ((View) this.titleViews.get(defaultIndex)).findViewById(R.id.tv_catelog_name);
		titleView.setTextColor(Color.WHITE);
		final CatelogItem item = getCatelogItem(defaultIndex);
		item.setSelectedState(0);
	}
}
