/*
 * A market page that shows products in a grid. init either requests PayInfo or, when the activity
 * already holds it, hands that object straight to a PropListLoader's onResult, passing 1 and this
 * view in both cases. setProps installs a list, a new PropAdapter and an item click listener on
 * the grid. removeSelectedProp later drops selectedProp from that list and refreshes the grid.
 * Each PropAdapter also sets channelId and paymentId from the login method and the current SID
 * when it is built.
 */
package com.lanveria.entity.market.sina;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.BasePageView;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.common.utils.RequestParams;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.login.LoginMethod;
import com.lanveria.php.pojo.PayInfo;
import com.lanveria.php.pojo.Product;
import com.solratro.BuyPopupWindow;

import java.util.List;

public class PropView extends BasePageView {

	private static final int REQUEST_ID = 22222;

	 MarketActivitySina activity;

	 MarketManager marketManager;
	private GridView gridView;
	public  List props;

	/**
	 * The product that removeSelectedProp takes out of props. When it is null, the list is left
	 * unchanged.
	 */
	Product selectedProp;

	/**
	 * Set by the PropAdapter constructor. Stays 0 for login methods it does not handle, unless an
	 * earlier adapter set it.
	 */
	int paymentId;
	
	int channelId;
	
	
	final void showPopup(Product prop) {
		activity.openPopupWindow(123, new BuyPopupWindow(marketManager, prop));
	}
	
	public PropView(MarketActivitySina activity,
			MarketManager marketManager, int typeId) {
		super(activity, typeId);
		this.activity = activity;
		this.marketManager = marketManager;

		// initViews must run before init, because the grid it finds is the one setProps later
		// fills.
		initViews();
		init();
	}

	@Override
	public void initViews() {
		gridView = (GridView)rootView.findViewById(R.id.lanveria_market_prop_list);
	}

	@Override
	public void init() {
		RequestParams params = new RequestParams();
		//没有已取得的数据时先请求,否则直接使用已有数据
		if(activity.payInfo==null){
			PreferenceUtils.request(PayInfo.class, params,new PropListLoader(this.activity, 1,this));
		}else{
			// Calls onResult directly, so cached data and freshly requested data reach this view
			// by the same path.
			new PropListLoader(this.activity, 1,this).onResult(activity.payInfo, params);
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onSelected(int position) {
	}

	public void setProps(List list){
		this.props = list;
		// Each call builds a new PropAdapter, whose constructor recomputes channelId and
		// paymentId.
		propAdapter = new PropAdapter();
		gridView.setAdapter(propAdapter);
		// The click listener gets the same list object, so removals made through
		// removeSelectedProp are seen by both.
		gridView.setOnItemClickListener(new PropItemClickListener(this,list));
	}
	
	public void removeSelectedProp() {
		// Nothing happens when no product is selected or the activity reports its UI unavailable.
		// propAdapter must already exist, which setProps ensures.
		if (selectedProp != null && activity.isUiAvailable()) {

			props.remove(selectedProp);

			propAdapter.notifyDataSetChanged();
		}
	}

	public PropAdapter propAdapter;
	
	public class PropAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		public PropAdapter(){
			inflater = LayoutInflater.from(activity);

			// FB_TL gets channel 2 and payment 14 whatever the SID. FANTI gets 5 and 35 for SID
			// "79", and 6 and 36 otherwise. Any other login method leaves both fields unchanged.
			if (LanveriaApp.getLoginMethod() == LoginMethod.FB_TL) {

				if ("79".equals(PHPCMDConstants.CURRENT_SID)) {

					channelId = 2;
				} else {
					channelId = 2;
				}
				paymentId = 14;
			} else if (LanveriaApp.getLoginMethod() == LoginMethod.FANTI) {
				if ("79".equals(PHPCMDConstants.CURRENT_SID)) {
					channelId = 5;
					paymentId = 35;
				} else {
					channelId = 6;
					paymentId = 36;
				}
			}
		}
		
		@Override
		public int getCount() {
			return props == null ? 0 : props.size();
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
		public View getView(int i, View view, ViewGroup vg) {
			PropItemHolder holder;

			if (view == null) {
				holder = new PropItemHolder(PropView.this);
				view = inflater.inflate(R.layout.lanveria_market_propviewitem, null);
				holder.backgroundImage = (ImageView) view
						.findViewById(R.id.lanveria_market_propitem_bg_iv);
				holder.propImage = (ImageView) view
						.findViewById(R.id.lanveria_market_propitem_prop_iv);
				holder.nameText = (TextView) view
						.findViewById(R.id.lanveria_market_propitem_name_tv);
				holder.descText = (TextView) view
						.findViewById(R.id.lanveria_market_propitem_desc_tv);
				holder.priceText = (TextView) view
						.findViewById(R.id.lanveria_market_propitem_price_tv);

				view.setTag(holder);
			} else {
				holder = (PropItemHolder) view.getTag();
			}
			Product prop = (Product) props.get(i);
			holder.nameText.setText(prop.name);
			holder.descText.setText(Html.fromHtml(prop.description));
			holder.priceText.setText("￥" + prop.price);
			// Each load gets its own PropViewImageCallback. The image view is updated here only
			// when a bitmap comes back at once.
			Bitmap prop_file_cache = PreferenceUtils.loadBitmap(
					prop.iconUrl, new PropViewImageCallback(PropView.this));
			if (prop_file_cache != null) {
				holder.propImage.setImageBitmap(prop_file_cache);
			}
		
			// The grid cell uses gridBackgroundUrl, not backgroundUrl.
			Bitmap prop_bg_file_cache = PreferenceUtils.loadBitmap(
					prop.gridBackgroundUrl, new PropViewImageCallback(PropView.this));
			if (prop_bg_file_cache != null) {
				holder.backgroundImage.setImageBitmap(prop_bg_file_cache);
			} 
			return view;

		}

	}

}
