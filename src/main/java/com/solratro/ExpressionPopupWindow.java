/*
 * Shows a popup grid of expression images split into tabs, where a paid-count check picks a
 * three-tab or four-tab bar and the vip and amount values decide which locked tabs are greyed.
 * createPopupWindow runs createView, which inflates the layout, sizes the popup and looks up the
 * tab buttons, then bindListeners, then initState, which sets state and rebuilds the grid. The
 * listeners and state need the views createView finds, so this order matters. The static
 * currentTab is shared by every instance, so the last selected tab carries over to the next popup.
 * ImageAdapter reads currentTab together with state for each cell to pick the image and apply the
 * grey filter.
 */
package com.solratro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanveria.common.BasePopupWindow;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.PaintPool;
import com.lanveria.message.MessageManager2;
import com.dorraro.RoomActivity;
import com.dorraro.config.GifConfig;

public class ExpressionPopupWindow extends BasePopupWindow {
	
	GridView grid;
	Button tabFirst;
	Button tabSecond;
	Button tabThird;
	Button tabFourth;
	private RelativeLayout normalTabsLayout;
	private RelativeLayout vipTabsLayout;
	private RelativeLayout gridContainer;
	/**
	 * Static, so the selected tab outlives the popup. Values 0 to 2 pick an image array; 3 is the
	 * fourth tab, and it and any other value fall back to the default images.
	 */
	static int currentTab=0;
	
	/**
	 * Image resource IDs per tab, taken from GifConfig; a grid position indexes straight into the
	 * array for the current tab.
	 */
	int[] defaultExpressionIds = GifConfig.defaultExpressions;
	int[] vipExpressionIds = GifConfig.vipExpressions;
	int[] amountExpressionIds = GifConfig.amountExpressions;
	/**
	 * Set to 1 when getPaidCount is positive at createView time, else 0. It decides which tab bar
	 * is shown and whether tabFourth exists.
	 */
	int isPaid=0;
	// 0: neither unlocked, 1: vip only, 2: amount only, 3: both
	int state=0;
	private View view;
	private int width;
	private int height;
	
	public ExpressionPopupWindow(RoomActivity roomActivity) {
		super(roomActivity, null);
	}
	
	/**
	 * Builds a new adapter rather than notifying the old one, so a change of currentTab or state
	 * shows up on the next call. updateTabs runs first so the highlighted tab matches the new
	 * grid.
	 */
	private void updateGrid()
	{
		gridContainer.setVisibility(View.VISIBLE);
		updateTabs();
		grid.setAdapter(new ImageAdapter(getActivity()));
	}
	
	
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// Must match the array getView indexes for the same tab, or positions would run past
			// its end. The fourth tab (3) counts the default array, because getView shows the
			// default images there.
			int r;
			switch (currentTab) {
			case 0:
				r = defaultExpressionIds.length;
				break;
			case 1:
				r = vipExpressionIds.length;
				break;	
			case 2:
				r = amountExpressionIds.length;
				break;
			default:
				r = defaultExpressionIds.length;
				break;
			}
			return r;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setPadding(1, 1, 1, 1);
			} else {
				imageView = (ImageView) convertView;
			}

			switch (currentTab) {
			case 0:
				imageView.setImageResource(defaultExpressionIds[position]);
				break;
			case 1:
				// Greys the vip images unless state includes the vip unlock (1 or 3); for example,
				// state 2 gets the filter here.
				if(state!=1&&state!=3)
					imageView.setColorFilter(PaintPool.getColorFilter());
				imageView.setImageResource(vipExpressionIds[position]);
				break;
			case 2:
				// Likewise, the amount images stay unfiltered only for states 2 and 3.
				if(state!=3&&state!=2)
					imageView.setColorFilter(PaintPool.getColorFilter());
				imageView.setImageResource(amountExpressionIds[position]);
				break;
			default:
				imageView.setImageResource(defaultExpressionIds[position]);
				break;
			}
			return imageView;
		}
	}		

	public void bindListeners(PopupWindow popupWindow) {
		if (popupWindow != null) {
			
			grid.setOnItemClickListener(new HttpRequester(this));
			tabFirst.setOnClickListener(new FirstTabClickListener(this));
			tabThird.setOnClickListener(new ThirdTabClickListener(this));
			tabSecond.setOnClickListener(new SecondTabClickListener(this));
			// tabFourth is only looked up in the paid layout, so its listener is bound only then.
			if(isPaid==1)
			tabFourth.setOnClickListener(new FourthTabClickListener(this));
		}
	}
	
	@Override
	public PopupWindow createPopupWindow() {
		PopupWindow popupWindow=createView();
		bindListeners(popupWindow);
		// Returns null when there is no window, so callers must check the result.
		if(!initState(popupWindow))
			return null;
		return popupWindow;
	}
	
	public boolean initState(PopupWindow popupWindow) {	
		if (popupWindow != null) {
			
			// MessageManager2 is queried on each call. If the values are neither zero nor
			// positive, for example vip 0 and amount -1, no branch matches and state keeps its
			// earlier value.
			if(MessageManager2.getInstance().getMvip()==0&&MessageManager2.getInstance().getMpamount()==0)
			{
				state = 0;
			}
			else if(MessageManager2.getInstance().getMvip()>0&&MessageManager2.getInstance().getMpamount()>0)
			{
				state = 3;
			}
			else if(MessageManager2.getInstance().getMvip()>0)
			{
				state =1;
			}
			else if(MessageManager2.getInstance().getMpamount()>0)
			{
				state =2;
			}
			
			updateGrid();
			return true;
		}
		return false;
	}

	@Override
	public void release() {

	}

	private void updateTabs() {
		
		// Each case calls resetTabs first to grey every tab and then highlights one. Case 3 does
		// nothing without the paid layout, so in that case no tab is highlighted.
		switch (currentTab) {
		case 0:
			resetTabs();
			tabFirst.setTextColor(Color.rgb(255, 255, 255));
			tabFirst.setBackgroundResource(R.drawable.facial_tab);
			break;
		case 1:
			resetTabs();
			tabSecond.setTextColor(Color.rgb(255, 255, 255));
			tabSecond.setBackgroundResource(R.drawable.zd_btn);
			break;
		case 2:
			resetTabs();
			tabThird.setTextColor(Color.rgb(255, 255, 255));
			// The third tab gets a different background in the paid bar than in the normal bar,
			// matching the unselected backgrounds that resetTabs gives each layout.
			if(isPaid==1)
			tabThird.setBackgroundResource(R.drawable.zd_btn);
			else
			tabThird.setBackgroundResource(R.drawable.shenshou);
			break;
		case 3:
			if(isPaid == 1)
			{
				resetTabs();
				tabFourth.setTextColor(Color.rgb(255, 255, 255));
				tabFourth.setBackgroundResource(R.drawable.shenshou);
			}
			break;

		default:
			resetTabs();
			tabFirst.setTextColor(Color.rgb(255, 255, 255));
			tabFirst.setBackgroundResource(R.drawable.facial_tab);
			break;
		}
	}

	public PopupWindow createView() {
		
		LayoutInflater inflater = (LayoutInflater) ((RoomActivity)getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.expression_popupwindow, null);
		view.setFocusableInTouchMode(true);
		ImageView gridTopBg=(ImageView)view.findViewById(R.id.expression_grid_bg);
		LayoutParams para  =gridTopBg.getLayoutParams();
		// The popup takes the declared size of the grid background image, so the layout file
		// controls the window size.
		width=para.width;
		height=para.height;
		gridTopBg.setBackgroundDrawable(LanveriaApp.getInstance().getResources().getDrawable(R.drawable.expression_grid_bg));
		PopupWindow pop = new PopupWindow(view, width, height, false);
		// A non-null background lets the popup handle outside touches and the back key on older
		// platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		grid = (GridView) view.findViewById(R.id.expression_grid);
		normalTabsLayout = (RelativeLayout) view.findViewById(R.id.expression_normal_tabs_container);
		vipTabsLayout = (RelativeLayout) view.findViewById(R.id.expression_vip_tabs_container);
		gridContainer = (RelativeLayout) view.findViewById(R.id.expression_grid_container);
		gridContainer.setBackgroundDrawable(LanveriaApp.getInstance().getResources().getDrawable(R.drawable.popup_gridview));

		// Read once here; isPaid then stays fixed for this window's listeners and tab styling.
		if(MessageManager2.getInstance().getPaidCount()>0)
			isPaid = 1;
		else
			isPaid=0;

		if(isPaid==1)
		{
			normalTabsLayout.setVisibility(View.GONE);
			vipTabsLayout.setVisibility(View.VISIBLE);
			tabFirst = (Button) vipTabsLayout.findViewById(R.id.expression_tab_first);
			tabSecond = (Button) vipTabsLayout.findViewById(R.id.expression_tab_second);
			tabThird = (Button) vipTabsLayout.findViewById(R.id.expression_tab_third);
			tabFourth = (Button) vipTabsLayout.findViewById(R.id.expression_tab_fourth);
		}
		else if(isPaid==0)
		{
			normalTabsLayout.setVisibility(View.VISIBLE);
			vipTabsLayout.setVisibility(View.GONE);
			tabFirst = (Button) normalTabsLayout.findViewById(R.id.expression_tab_first);
			tabSecond = (Button) normalTabsLayout.findViewById(R.id.expression_tab_second);
			tabThird = (Button) normalTabsLayout.findViewById(R.id.expression_tab_third);
		}
		return pop;
	}

	/**
	 * Must run after createView has found the buttons. It only touches tabFourth when isPaid is 1,
	 * because only that layout supplies the fourth button.
	 */
	final void resetTabs() {
		tabFirst.setTextColor(Color.rgb(150, 150, 150));
		tabSecond.setTextColor(Color.rgb(150, 150, 150));
		tabThird.setTextColor(Color.rgb(150, 150, 150));
		if(isPaid==1){
			tabFirst.setBackgroundResource(R.drawable.facial_tab_bj);
			tabSecond.setBackgroundResource(R.drawable.zd_btn_bj);
			tabThird.setBackgroundResource(R.drawable.zd_btn_bj);
			tabFourth.setBackgroundResource(R.drawable.shenshou_bj);
			tabFourth.setTextColor(Color.rgb(150, 150, 150));
		} else {
			tabFirst.setBackgroundResource(R.drawable.facial_tab_bj);
			tabSecond.setBackgroundResource(R.drawable.zd_btn_bj);
			tabThird.setBackgroundResource(R.drawable.shenshou_bj);
		}

	}

}
