/*
 * Shows the player's integral score as five digit images, an HTML hint and a list of items.
 * onCreate inflates the layout and logs an analytics event. It then creates an IntegralModel,
 * starts its load with eventListener and a bitwise-OR flag mask, and finally finds the views.
 * refreshView reads model.item, zero-pads the score to five characters, maps each character to a
 * digit drawable and sets a new IntegralAdapter on the list. onDestroy passes the changebg view to
 * a DrawableCleaner.
 */
package com.lanveria.texaspoker.application.module.match;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.utils.DrawableCleaner;
import com.lanveria.texaspoker.base.common.LoadListener;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

public class ChangeIntegralActivity extends LanveriaActivity {

  	private TextView hintText;
  	private ImageView[] integralNumImages;
  	private ListView integralListView;
  	IntegralModel model ;
  	 String []itemDescs = null;
  	ChangeIntegralActivity activity = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_integral);
        MobclickAgent.onEvent(this, "ac_jifen", "进入积分淘汰赛");
        model = new IntegralModel(this);
        model.load(eventListener, 1L | 2L | 8L, true);
        // Splits one string resource on '#' into separate item descriptions.
        itemDescs = getString(R.string.integral_item_desc).split("#");
        initViews();
    }
    private void initViews() {
        hintText = (TextView) findViewById(R.id.hint_text);
        integralNumImages = new ImageView[5];
        integralNumImages[0] = (ImageView) findViewById(R.id.integral_num_1);
        integralNumImages[1] = (ImageView) findViewById(R.id.integral_num_2);
        integralNumImages[2] = (ImageView) findViewById(R.id.integral_num_3);
        integralNumImages[3] = (ImageView) findViewById(R.id.integral_num_4);
        integralNumImages[4] = (ImageView) findViewById(R.id.integral_num_5);
        integralListView = (ListView) findViewById(R.id.integral_list_view);
    }
    private DrawableCleaner drawableCleaner = new DrawableCleaner();
    @Override
    protected void onDestroy() {
        super.onDestroy();
		drawableCleaner.clean(findViewById(R.id.changebg));
    }
  	/**
  	 * Returns the root of the inflated layout, which is the first child of the platform content
  	 * frame.
  	 */
  	public View getContentView() {
		return ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
	}
  	// 不足len位时左补零，超长时取末5位
  	private String formatScore(String src, int len) {
        if (src == null) {
            src = "";
        }
        // Example: "42" with len 5 gets three zeros and becomes "00042"; null is treated as empty
        // and becomes "00000".
        if (src.length() <= len) {
            int needZero = len - src.length();
            for (int i = 0; i < needZero; i++) {
                src = "0" + src;
            }
        } else {
            // Example: "1234567" keeps its last five characters, giving "34567".
            src = src.substring(src.length() - 5);
        }
        return src;
    }
  	/**
  	 * Indexed by digit, so entry d is the drawable for digit d; refreshView depends on this order.
  	 */
  	private int[] integralNumResIds = { R.drawable.change_integral_num_0,
			R.drawable.change_integral_num_1, R.drawable.change_integral_num_2,
			R.drawable.change_integral_num_3, R.drawable.change_integral_num_4,
			R.drawable.change_integral_num_5, R.drawable.change_integral_num_6,
			R.drawable.change_integral_num_7, R.drawable.change_integral_num_8,
			R.drawable.change_integral_num_9 };
	final void refreshView() {
		final IntegralItem item = model.item;
        hintText.setText(Html.fromHtml(item.desc));
        // formatScore returns five characters here, one for each of the five image views filled
        // below.
        String score = formatScore(String.valueOf(item.integral), 5);
        for (int i = 0; i < 5; i++) {
            // Each character is parsed as one digit and used as an index into integralNumResIds;
            // for "00042" the images show 0, 0, 0, 4, 2.
            integralNumImages[i]
                    .setBackgroundResource(integralNumResIds[Integer.valueOf(score
                            .substring(i, i + 1))]);
        }
        integralListView.setAdapter(new IntegralAdapter(this, activity, item.itemList,
				item.integral));

	}
	/**
	 * Field initialisers run during construction, so this listener exists before onCreate passes
	 * it to model.load.
	 */
	LoadListener eventListener = new PinedListAdapter(this);

}
