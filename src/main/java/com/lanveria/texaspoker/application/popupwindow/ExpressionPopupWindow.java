/*
 * Shows the poker room's chat emoji picker: a grid of emoji images under a row of tab buttons that
 * choose which emoji set the grid shows. buildPopupWindow runs the steps in a fixed order.
 * initPopupViews inflates the layout and picks a three- or four-tab row from the user's VIP level,
 * bindClickListeners attaches the handlers, and refreshVipState works out which sets may be sent
 * and rebuilds the grid. The static selectedTab is shared by every instance and by ImageAdapter,
 * so the chosen tab carries over to the next popup built.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.config.EmojiConfig;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.base.common.ImageFilterUtils;
import com.lanveria.texaspoker.core.R;

/**
 * <p>Description: 表情导航选颁</p>
 */
public class ExpressionPopupWindow extends BasePopupWindow {

	/**
	 * Grid positions index straight into these arrays: tab 0 reads the normal array, tab 1 the VIP
	 * array and tab 2 the paid array, and any other tab value falls back to the normal array.
	 */
	int[] normalExpressionIds = EmojiConfig.normalExpressionIds;
	int[] vipExpressionIds=EmojiConfig.vipExpressionIds;
	int[] paidExpressionIds=EmojiConfig.paidExpressionIds;
	
	/**
	 * Set only in initPopupViews; it decides which tab row is visible and whether
	 * xianExpressionButton is used at all.
	 */
	int vipTabEnabled=0;//0，显示普通标签栏，1，显示带第四个标签的贵族标签栏
	/**
	 * Recomputed by refreshVipState on each build, and ImageAdapter reads it live when deciding
	 * which sets to draw gray.
	 */
	int state=0;//可发送的表情，0，只有普通表情，1，加守贵族表情，2，加月贵族表情，3，所有表情
	
	//显示的是哪一个标签的表情 0 表示普通表情 1表示守贵族表情 2表示月贵族表情 3表示年贵族表情
	static int selectedTab=0;
	
	private View view;
	private int width;
	private int height;
	GridView gridView;
	private RelativeLayout normalTabLayout;
	private RelativeLayout vipTabLayout;
	private RelativeLayout expressionLayout;
	
	/**
	 * Looked up inside whichever tab row is visible, so the same ids resolve to that row's
	 * buttons; xianExpressionButton is assigned only in the four-tab row.
	 */
	Button qExpressionButton;
	Button mExpressionButton;
	Button bExpressionButton;
	Button xianExpressionButton;
	
	public ExpressionPopupWindow(RoomActivity activity) {
		super(activity,null);
	}

	@Override
	public PopupWindow buildPopupWindow(PopupWindow p) {
		// initPopupViews replaces the incoming window with a new one and assigns the grid and
		// buttons the next two steps use, so it must run first.
		p = initPopupViews(p);
		bindClickListeners(p);
    	refreshVipState(p);
		return p;
	}
	
	/**
	 * 刷新表情标签的按钮状态
	 */
	private void updateTabHighlight(){
		
		// Each case resets every button to gray text and plain backgrounds, then gives the
		// selected one white text and its highlight drawable. With the four-tab row, tab 3
		// highlights xianExpressionButton; with three tabs, tab 3 leaves the buttons as they were.
		switch(selectedTab){
		case 0:
			resetTabButtons();
			qExpressionButton.setTextColor(Color.rgb(255, 255, 255));
			qExpressionButton.setBackgroundResource(R.drawable.q_button_over);
			break;
		case 1:
			resetTabButtons();
		    mExpressionButton.setTextColor(Color.rgb(255, 255, 255));
			mExpressionButton.setBackgroundResource(R.drawable.m_button_over);
			break;
		case 2:
			resetTabButtons();
			bExpressionButton.setTextColor(Color.rgb(255, 255, 255));
			// In the four-tab row the third button uses the middle style, so its highlight is the
			// m drawable; the b drawable goes to whichever button is last in the row.
			if(vipTabEnabled==1){
				bExpressionButton.setBackgroundResource(R.drawable.m_button_over);
			}else{
				bExpressionButton.setBackgroundResource(R.drawable.b_button_over);
			}
			break;
		case 3:
			if(vipTabEnabled==1){
				resetTabButtons();
				xianExpressionButton.setTextColor(Color.rgb(255, 255, 255));;
				xianExpressionButton.setBackgroundResource(R.drawable.b_button_over);
			}
			break;
			default:
				resetTabButtons();
				qExpressionButton.setTextColor(Color.rgb(255, 255, 255));
				qExpressionButton.setBackgroundResource(R.drawable.q_button_over);
				break;
		}
	}
	
	/**
	 * In the four-tab row the second and third buttons share the m background and the fourth takes
	 * b; in the three-tab row the third takes b. xianExpressionButton is touched only on the
	 * four-tab path.
	 */
	final void resetTabButtons(){
		qExpressionButton.setTextColor(Color.rgb(150, 150, 150));
		mExpressionButton.setTextColor(Color.rgb(150, 150, 150));
		bExpressionButton.setTextColor(Color.rgb(150, 150, 150));
		if(vipTabEnabled==1){
		    qExpressionButton.setBackgroundResource(R.drawable.q_button);
			mExpressionButton.setBackgroundResource(R.drawable.m_button);
			bExpressionButton.setBackgroundResource(R.drawable.m_button);
			xianExpressionButton.setBackgroundResource(R.drawable.b_button);
			xianExpressionButton.setTextColor(Color.rgb(150, 150, 150));
		}else{
			qExpressionButton.setBackgroundResource(R.drawable.q_button);
			mExpressionButton.setBackgroundResource(R.drawable.m_button);
			bExpressionButton.setBackgroundResource(R.drawable.b_button);
		}
	}
	
	private void refreshExpressionGrid(){
    	expressionLayout.setVisibility(View.VISIBLE);
		updateTabHighlight();
    	// A fresh adapter is set each time so the grid re-reads selectedTab and state for its
    	// count and images.
    	gridView.setAdapter(new ImageAdapter( this, getContext()));
	}

	/**
	 * Reaches the window's arrays and state through owner and reads the shared selectedTab
	 * directly.
	 */
	public static class ImageAdapter extends BaseAdapter {
		final ExpressionPopupWindow owner;
		private Context mContext;

		public ImageAdapter(ExpressionPopupWindow owner, Context c) {
			this.mContext = c;
			this.owner = owner;
			
		}			

		@Override
		public int getCount() {
			int count=0;
			// Tab 3 has no case here, so it counts the normal array, like the fallback in getView.
			switch(selectedTab){
			case 0:
				count = owner.normalExpressionIds.length;
				break;
			case 1:
				count = owner.vipExpressionIds.length;
				break;
			case 2:
				count = owner.paidExpressionIds.length;
				break;
				default:
					count = owner.normalExpressionIds.length;
					break;
			}
			return count;
		}//end of method getCount()

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Only newly created views get the bounds, crop and padding setup; recycled ones
			// already carry it.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(1, 1, 1, 1);
			} else {
				imageView = (ImageView) convertView;
			}
			switch(selectedTab){
			case 0:
				imageView.setImageResource(owner.normalExpressionIds[position]);
				break;
			case 1:
				// VIP images are grayed unless state is 1 or 3, and paid images are grayed unless
				// state is 2 or 3. For example, state 1 draws the VIP tab in color and the paid
				// tab in gray.
				if(owner.state!=1&&owner.state!=3){
					imageView.setColorFilter(ImageFilterUtils.getGrayFilter());	
				}
				imageView.setImageResource(owner.vipExpressionIds[position]);
				break;
			case 2:
		    	if(owner.state!=3&&owner.state!=2){
					imageView.setColorFilter(ImageFilterUtils.getGrayFilter());
				}
				imageView.setImageResource(owner.paidExpressionIds[position]);
				
				break;
				default:
					imageView.setImageResource(owner.normalExpressionIds[position]);
					break;
			}
			
			return imageView;
		}//end of method getView()
	}//end of class ImageAdapter

	@Override
	public PopupWindow prepareWindow(PopupWindow p) {
		return p;
	}
	
	/**
	 * 对布局进行初始化
	 * @param p 
	 * @return 当前的menupopwindow
	 */
	public PopupWindow initPopupViews(PopupWindow p){
		LayoutInflater inflater = (LayoutInflater) ((RoomActivity)getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.expression, null);
		view.setFocusableInTouchMode(true);
		ImageView imageView = (ImageView) view.findViewById(R.id.chatimage_id);
		// The popup takes its width and height from the layout params of the chat image in the
		// inflated layout.
		width = imageView.getLayoutParams().width;
		height = imageView.getLayoutParams().height;
		imageView
				.setBackgroundDrawable(LanveriaApp.getApplication().getResources().getDrawable(R.drawable.chat_bg));
		p = new PopupWindow(
				view, 
				width,height,
				false);
		p.setBackgroundDrawable(new BitmapDrawable());
		
		gridView = (GridView) view.findViewById(R.id.myGrid);
		//子布局
		normalTabLayout = (RelativeLayout)view.findViewById(R.id.biaoqing1);
		vipTabLayout = (RelativeLayout)view.findViewById(R.id.biaoqing2);	
		expressionLayout = (RelativeLayout) view.findViewById(R.id.expression_layout);
		expressionLayout.setBackgroundDrawable(LanveriaApp.getApplication().getResources().getDrawable(R.drawable.expression_content_bg));
		
		//判断当前用户是否为贵族
		if (UserInfo.getInstance().getVipLevel()>0 ) {
			vipTabEnabled=1;
		}
		else {
			vipTabEnabled=0;
		}
	
		if(vipTabEnabled==1){
			normalTabLayout.setVisibility(View.GONE);
			vipTabLayout.setVisibility(View.VISIBLE);
			qExpressionButton = (Button)vipTabLayout.findViewById(R.id.q_expression);
			mExpressionButton = (Button)vipTabLayout.findViewById(R.id.m_expression);
			bExpressionButton = (Button)vipTabLayout.findViewById(R.id.b_expression);
		    xianExpressionButton = (Button)vipTabLayout.findViewById(R.id.xian_expression);
		}else if(vipTabEnabled==0){
			normalTabLayout.setVisibility(View.VISIBLE);
			vipTabLayout.setVisibility(View.GONE);
			qExpressionButton = (Button)normalTabLayout.findViewById(R.id.q_expression);
			mExpressionButton = (Button)normalTabLayout.findViewById(R.id.m_expression);
			bExpressionButton = (Button)normalTabLayout.findViewById(R.id.b_expression);
		}
		return p;
	}//end of method initPopupViews
	
	/**
	 * 添加监听事件，事件为表情点击事件和表情切换点击事件
	 * @param p
	 */
	public void bindClickListeners(PopupWindow p){
		if(p!=null){
			gridView.setOnItemClickListener(new GridItemClickListener2(ExpressionPopupWindow.this));
			qExpressionButton.setOnClickListener(new QTabClickListener(ExpressionPopupWindow.this));
			bExpressionButton.setOnClickListener(new BTabClickListener(ExpressionPopupWindow.this));
			mExpressionButton.setOnClickListener(new MTabClickListener(ExpressionPopupWindow.this));
			if(vipTabEnabled==1){
				xianExpressionButton.setOnClickListener(new XianTabClickListener(ExpressionPopupWindow.this));
			}
		}//end of if 
	}//end of method bindClickListeners
	
	/**
	 * 控制用户发送贵族表情的方法，刷新grid和表情的区别是灰色
	 * @param p 
	 */
	public boolean refreshVipState(PopupWindow p){
		boolean flag = false;
		if(p!=null){
			// Both values zero gives state 0, both above zero gives 3, only mvip above zero gives
			// 1, and only mpamount above zero gives 2. A negative value with the other at zero
			// matches no branch and keeps the previous state.
			if(UserInfo.getInstance().getMvip()==0&&UserInfo.getInstance().getMpamount()==0){
				state=0;//没有贵族，可以发送普通表情
			}else if (UserInfo.getInstance().getMvip()>0&&UserInfo.getInstance().getMpamount()>0) {
				state=3;//年，月贵族都可以发送
			}else if(UserInfo.getInstance().getMvip()>0){
				state=1;//守贵族，只可以发送守贵族和普通表情
			}else if(UserInfo.getInstance().getMpamount()>0){
				state=2;//只能发送月贵族和普通表情
			}
			// 刷新gridview	
			refreshExpressionGrid();
			flag = true;
		}//end of if
		return flag;
	}
}
