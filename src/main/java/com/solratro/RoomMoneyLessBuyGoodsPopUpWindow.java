/*
 * Shows a popup with a message, confirm and cancel buttons, and a list of goods to buy, where each
 * row has an icon, name, description, price and its own buy button. The constructor builds
 * iconResMap before createPopupWindow runs, because the rows read it when they are drawn.
 * productAdapter reads the goods list from MessageManager2 on every count and every row, so the
 * list must keep its size between those calls.
 */
package com.solratro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.common.BasePopupWindow;
import com.lanveria.common.PopupWindowListener;
import com.lanveria.entity.market.Goods;
import com.lanveria.message.MessageManager2;
import com.dorraro.RoomActivity;
import com.dorraro.RoomHelper;

import java.util.HashMap;
import java.util.Map;

public class RoomMoneyLessBuyGoodsPopUpWindow extends BasePopupWindow {

	private String message;
	private TextView messageText;
	private Button cancelButton;
	private Button confirmButton;
	private ListView productList;
	/**
	 * Maps a goods categoryId, given as a string key such as "61", to its icon drawable.
	 */
	public Map iconResMap;
	public RoomHelper roomHelper;
	
	public RoomMoneyLessBuyGoodsPopUpWindow(RoomActivity parent,String message, PopupWindowListener listener){
		super(parent,listener);
		this.message = message;
		roomHelper = new RoomHelper(parent);
		initIconMap();
	}
	
	@Override
	public PopupWindow createPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) ((RoomActivity)getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.room_chat_money_less_buy_goods, null, false);
		view.setFocusableInTouchMode(true);
		View view2 = view.findViewById(R.id.room_money_less_buy_goods_popup_layout);
		// The window takes the declared size of this inner layout, so the layout file sets the
		// popup size.
		int popupWindowHeight = view2.getLayoutParams().height;
		int popupWindowWidth = view2.getLayoutParams().width;
		PopupWindow popupWindow = new PopupWindow(view, popupWindowWidth, popupWindowHeight, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		confirmButton = (Button) view.findViewById(R.id.money_less_buy_goods_confirm_bt);
		confirmButton.setText(R.string.Goto_buy_goods);
		
		cancelButton = (Button) view.findViewById(R.id.money_less_buy_goods_cancle_bt);
		cancelButton.setText(R.string.cancel_button);
		
		setupButton(confirmButton, true, 0);
		setupButton(cancelButton, true, 1);
		
		messageText = (TextView) view.findViewById(R.id.money_less_buy_goods_pop_up_message);
		messageText.setText(message);
		
		productList = (ListView) view.findViewById(R.id.money_less_buy_goods_product_list);
		productList.setAdapter(new productAdapter(getActivity()));
		
		return popupWindow;
	}
	
	public class productAdapter extends BaseAdapter{
		private Context mContext;
		private View rowView;
		private ImageView icon;
		private TextView nameText;
		private TextView descriptionText;
		private TextView priceText;
		private Button buyButton;
		
		public productAdapter(Context c){
			mContext = c;
		}
		
		@Override
		public int getCount() {
			return MessageManager2.getInstance().getGoodsList().size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled row is given. Child views are looked up again on
			// every call and held in adapter fields, so those fields reflect only the row drawn
			// last.
			if(convertView == null){
				rowView = LayoutInflater.from(mContext).inflate(R.layout.room_chat_money_less_buy_goods_list_row, null);				
			}else{
				rowView = convertView;
			}
			icon = (ImageView) rowView.findViewById(R.id.buy_goods_icon_im);
			nameText = (TextView) rowView.findViewById(R.id.buy_goods_name_text);
			descriptionText = (TextView) rowView.findViewById(R.id.buy_goods_description_text);
			priceText = (TextView) rowView.findViewById(R.id.buy_goods_needs_price_text);
			buyButton = (Button) rowView.findViewById(R.id.buy_goods_buy_bt);
			
			final Goods g = (Goods) MessageManager2.getInstance().getGoodsList().get(position);		
			nameText.setText(g.name);
			descriptionText.setText(g.description);
			// Appends the unit string to the raw price; for example, a price of 100 becomes 100
			// followed by the money_unit text.
			priceText.setText(g.price + ((RoomActivity)getActivity()).getString(R.string.money_unit));
			// The lookup only finds an entry when categoryId equals one of the five string keys.
			// Otherwise get returns null, and unboxing it for setBackgroundResource throws a
			// NullPointerException.
			icon.setBackgroundResource((Integer)iconResMap.get(g.categoryId));
			
			// A new listener on every bind ties the button to this position's goods, so a recycled
			// row never keeps the earlier item.
			buyButton.setOnClickListener(new BuyGoodsClickListener(this, g));
			
			return rowView;
		}
		
	}

	@Override
	public void release() {
		
	}

	/**
	 * Called from the constructor; calling it again replaces the map with a new one holding the
	 * same entries.
	 */
	public void initIconMap() {
		iconResMap = new HashMap();
		iconResMap.put("61",R.drawable.color_forever_33333333);
		iconResMap.put("62",R.drawable.color_month_44444444);
		iconResMap.put("63",R.drawable.color_week_55555555);
		iconResMap.put("69", R.drawable.color_random);
		iconResMap.put("70", R.drawable.color_forever);
	}
}
