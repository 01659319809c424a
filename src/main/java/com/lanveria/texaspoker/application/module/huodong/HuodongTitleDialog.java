/*
 * Shows a popup list of activity titles that leaves out the entry at index select, anchored at the
 * top center and sized by the number of items. Tapping a row passes that Huodong's sort and
 * actInfoURL to the OnSelectListener and dismisses the dialog. Every dismissal, including a touch
 * outside, then sends -2 with an empty string. The dialog shows itself from the constructor, so it
 * is already on screen before any callback can be set.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class HuodongTitleDialog extends AlertDialog {

	OnSelectListener callback;
	private int ITEM_HEIGHT = DisplayUtil.scaleSize(70);
	LanveriaActivity mContext;
	List list = new ArrayList();
	private ListView listview;

	public HuodongTitleDialog(LanveriaActivity activity, List l, int select) {
		super(activity, R.style.huodong_dialog);
		this.mContext = activity;
		
		if(l!=null){
			for(int i=0;i<l.size();i++){
				// Example: with four entries and select 1, the list holds entries 0, 2 and 3, so
				// dialog position 1 maps to original index 2. A select outside the range keeps
				// every entry.
				if(i != select ) list.add(l.get(i)); 
			}
		}
		
		this.show();
		setContentView(R.layout.title_switch_dialog);
		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		
		// Height grows by one scaled row per entry, so three entries give three times ITEM_HEIGHT,
		// capped at scaleHeight(400); an empty list gives height 0.
		params.height = ITEM_HEIGHT * list.size(); // 赋值给属性对象
		if(params.height > DisplayUtil.scaleHeight(400) ){
			params.height = DisplayUtil.scaleHeight(400);
		}
		params.width =  DisplayUtil.scaleWidth(316);
		params.y = DisplayUtil.scaleHeight(63);
		
		window.setAttributes(params);

		listview = (ListView) findViewById(R.id.titlelist);
		listview.setAdapter(new TitleAdaper());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (callback != null){
					// Entries must be Huodong, and the position indexes the filtered list, not the
					// list passed in.
					callback.onSelected(((Huodong)list.get(position)).sort, 
							((Huodong)list.get(position)).actInfoURL);
				}
				dismiss();
			}
		});
		
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null){
					// This also runs after a row tap, so the listener receives the chosen values
					// first and then -2.
					callback.onSelected(-2, "");
				}
			}
		});
		setCanceledOnTouchOutside(true);
	}

	public void setCallback(OnSelectListener callback) {
		this.callback = callback;
	}

	public interface OnSelectListener {
		public void onSelected(int index, String buyType);
	}
	
	class TitleAdaper extends BaseAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Huodong getItem(int i) {
			return (Huodong)list.get(i);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup group) {
			ViewHolder vh = null;
			
			if (v == null) {
				v = mContext.getLayoutInflater().inflate(
						R.layout.title_switch_dialogitem, null);
				vh = new ViewHolder();
				vh.tv = (TextView) v.findViewById(R.id.title);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			
			Huodong huodong = (Huodong)list.get(position);
			// Inside NewHuoDongCenter2Activity the title goes through its getSubPageTitle;
			// anywhere else it is shown as is.
			if (mContext instanceof NewHuoDongCenter2Activity) {
				vh.tv.setText(((NewHuoDongCenter2Activity) mContext).getSubPageTitle(huodong.huodongTitle));
			} else {
				vh.tv.setText(huodong.huodongTitle);
			}
			return v;
		}

	}

	class ViewHolder {
		TextView tv;
	}
}
