/*
 * Shows a translucent list dialog pinned to the top centre of the screen, with one row per Huodong
 * entry and a marker on the row at curPositon. The constructor shows the dialog, inflates its
 * layout, sizes the window from the item count and wires the ListView to the inner adapter.
 * Tapping a row reports its position to the OnSelectListener, if one is set, and then closes the
 * dialog. The listener can be attached after construction because taps only arrive once the dialog
 * is on screen.
 */
package com.lanveria.entity.huodong;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.utils.DimenUtil;

import java.util.List;

public class HuodongTitleDialog extends AlertDialog {
	LanveriaActivity mContext;
	List list;
	private ListView listview;
	/**
	 * Height given to each row when sizing the window; it is only used for that calculation, not
	 * applied to the rows themselves.
	 */
	private int ITEM_HEIGHT = DimenUtil.scaleSize(70);
	int curPositon;

	public HuodongTitleDialog(LanveriaActivity context, List list, int curPositon) {
		super(context);
		this.mContext = context;
		this.list = list;
		this.curPositon = curPositon;
		// show() comes before setContentView because an AlertDialog builds its window content when
		// first shown, and a layout set earlier would be replaced.
		show();
		setContentView(R.layout.huodong_title_dialog);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// The window grows with the list but is capped: ten rows give ten times ITEM_HEIGHT, and
		// if that exceeds scaleHeight(480) the cap applies and the ListView scrolls.
		lp.height = this.ITEM_HEIGHT * this.list.size();
		if (lp.height > DimenUtil.scaleHeight(480)) {
			lp.height = DimenUtil.scaleHeight(480);
		}
		// Sets the whole window's opacity to 70%, so the screen behind stays partly visible.
		lp.alpha = 0.7f;
		window.setAttributes(lp);

		this.listview = (ListView) findViewById(R.id.list);
		TitleAdaper adapter = new TitleAdaper();
		this.listview.setAdapter(adapter);
		this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (HuodongTitleDialog.this.callback != null) {
					HuodongTitleDialog.this.callback.onSelected(position);
				}
				// Dismisses on every tap, whether or not a callback was registered.
				dismiss();
			}
		});
	}

	/**
	 * Feeds the Huodong entries in list to the ListView and marks the current one.
	 */
	class TitleAdaper extends BaseAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Huodong getItem(int position) {
			return (Huodong) list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a new row only when the ListView has none to recycle; a recycled row gets
			// its cached views back from its tag, which avoids findViewById calls.
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.huodong_title_dialog_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.item_content);
				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Huodong h = (Huodong) list.get(position);
			// Titles shown inside NewHuoDongCenter2Activity go through getSubPageTitle; any other
			// host shows the raw huodongTitle.
			if (mContext instanceof NewHuoDongCenter2Activity) {
				holder.tv
						.setText(((NewHuoDongCenter2Activity) mContext).getSubPageTitle(h.huodongTitle));
			} else {
				holder.tv.setText(h.huodongTitle);
			}
			// Because rows are recycled, visibility has to be set in both branches, or a reused
			// row could keep the marker from another position.
			if (curPositon == position) {
				holder.img.setVisibility(View.VISIBLE);
			} else {
				holder.img.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	final class ViewHolder {
		TextView tv;
		ImageView img;
	}

	public interface OnSelectListener {
		void onSelected(int position);
	}

	OnSelectListener callback;

	public void setCallback(OnSelectListener callback) {
		this.callback = callback;
	}
}
