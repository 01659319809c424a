/*
 * Binds a list of achievement items to a grid and runs a one-time guide animation on the first
 * completed achievement. The constructor loads a shared spin animation and three wave animations,
 * then records the index of the first completed item. getView reuses a holder per recycled cell
 * and sets each cell's guide overlay, icon, name, progress text and background on every bind. The
 * guide shows only while the stored preference flag is true and the bound position equals that
 * index; completed items also get a spinning background.
 */
package com.lanveria.texaspoker.application.module.DailyTasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.widget.StaticProgressBar;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.core.R;

import java.util.List;

public class AchieveGridAdapter extends BaseAdapter {
	
    /**
     * A single instance, started on the background of every completed cell that is bound, so all
     * completed cells share one animation.
     */
    public Animation rotateAnimation;
    
    /**	新手引导key	 */
    public static String firstInAchieveKey = "first_in_achieve";
    
	private HallActivity activity;
	private AchieveConfig config;	// 成就配置
    private List<AchieveItem> items;
    
	GridView gridView; // 成就列表GridView
    
    Animation wave1Animation, wave2Animation, wave3Animation; // 新手引导波纹动画
    
    /**
     * -5 means no completed item was found, and getView then never shows the guide.
     */
    int selectedIndex = -5; // 新手引导选中项
	
	public AchieveGridAdapter(HallActivity activity, GridView gridView, AchieveConfig config, List<AchieveItem> pitems)
	{
		this.activity = activity;
		this.config = config;
		this.items = pitems;
		this.gridView = gridView;
		
        // 旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.ani_rotate);
        // A linear interpolator keeps the spin at a constant speed with no easing at the start or
        // end of each turn.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
		
        // 新手引导动画
        wave1Animation = AnimationUtils.loadAnimation(activity, R.anim.wave1);
        wave2Animation = AnimationUtils.loadAnimation(activity, R.anim.wave2);
        wave3Animation = AnimationUtils.loadAnimation(activity, R.anim.wave3);
        
        // Picks the first completed item. For example, [incomplete, completed, completed] selects
        // index 1. A null list, or one with no completed items, leaves the index at -5.
        if (pitems != null) {
            int length = pitems.size();
        	for (int i = 0; i < length; i++) {
        		if (pitems.get(i).isCompleted() == true) {
        			// 设置新手引导选中项
        			setSelectedIndex(i);
        			break;
        		}
        	}
        }
	}
	
	/**
	 * 设置成就列表GridView选中索引
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * 获得选中索引
	 */
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid stays empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;
	    if (convertView == null) {
            // Views are looked up only when a new cell is inflated; the holder stored in the tag
            // lets recycled cells skip findViewById.
            convertView = LayoutInflater.from(activity).inflate(R.layout.daily_pop_achieve_grid_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.achieve_list_item_1_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.achieve_list_item_1_name);
            holder.progressBar = (StaticProgressBar) convertView.findViewById(R.id.achieve_list_item_1_progress);
            holder.itemBg = (ImageView) convertView.findViewById(R.id.achieve_list_item_1_bg);

            holder.guideLayout = (RelativeLayout) convertView.findViewById(R.id.achieve_guide);	// 成就引导界面
            holder.wave1View = (ImageView) convertView.findViewById(R.id.wave1); // 波纹动作
            holder.wave2View = (ImageView) convertView.findViewById(R.id.wave2); // 波纹动作
            holder.wave3View = (ImageView) convertView.findViewById(R.id.wave3); // 波纹动作
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
	    
        final AchieveItem achieveItem = items.get(position);
        
        // 成就列表新手引导
        final RelativeLayout guideLayout = holder.guideLayout;
        // Every branch sets the overlay's visibility because a recycled cell may still show the
        // overlay from the position it last held.
        boolean isFirstInAchieve = ConfigPrefs.getBoolean(firstInAchieveKey, true);
        if (isFirstInAchieve && achieveItem.isCompleted() && (selectedIndex != -5)) {
        	
        	if (selectedIndex == position) {
        		holder.guideLayout.setVisibility(View.VISIBLE);
        		holder.guideLayout.setOnClickListener(new GuideClickListener(this, guideLayout, convertView, position)); // 接收点击事件
        		// The three wave animations are shared fields, so the listener on wave3 is
        		// replaced each time the selected cell is bound.
        		wave3Animation.setAnimationListener(new GuideAnimationListener(this, guideLayout));
        		
        		// 执行新手引导动画
        		holder.wave1View.setAnimation(wave1Animation);
        		holder.wave2View.setAnimation(wave2Animation);
        		holder.wave3View.setAnimation(wave3Animation);
                wave1Animation.start();
                wave2Animation.start();
                wave3Animation.start();
        	} else {
        		holder.guideLayout.setVisibility(View.GONE);
        	}
        } else {
        	holder.guideLayout.setVisibility(View.GONE);
        }
        
        String basePath = config.imageBasePath;
        
        holder.icon.setVisibility(View.VISIBLE);
        // The icon path is the base path plus the item id and ".png". For example, id 12 gives
        // basePath + "12.png".
        ImageLoader.load(basePath + achieveItem.getId() + ".png", holder.icon, 0, true);
        
        holder.nameText.setText(achieveItem.getName());
        // Shows progress as a fraction, for example "3/10".
        holder.progressBar.setProgress(achieveItem.getProgress() + "/" + achieveItem.getTotal());
        
        // 已完成时显示成就转盘背景效果
        if (achieveItem.isCompleted()) {
        	holder.itemBg.setBackgroundResource(R.drawable.achieve_grid_item_bg);
        	// 成就转盘动画开始
            if (rotateAnimation != null) {
            	holder.itemBg.startAnimation(rotateAnimation);    
            }
        } else {
        	// Clearing the background stops a recycled cell from keeping the completed-item
        	// background.
        	holder.itemBg.setBackgroundDrawable(null);
        }
        
        return convertView;
	}
}
