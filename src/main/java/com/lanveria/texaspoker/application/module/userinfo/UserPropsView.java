/*
 * Lists the props the player owns. The constructor takes the shared props loader from the
 * activity's current hook, shows the loading spinner and starts a load with a callback that holds
 * this view. refreshProps hides the spinner and rebuilds one row per map in propList, or shows the
 * empty view. createItemView turns each map of product fields into a row, and tipCache keeps each
 * product's last non-empty tip so that later rebuilds can reuse it.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.application.widget.SmallLoadingView;
import com.lanveria.texaspoker.base.http.toolbox.RemoteImageLoader;
import com.lanveria.texaspoker.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPropsView extends RelativeLayout {
    RoomActivity roomActivity;
    private MttRankEntry userData;
    private LinearLayout propsContainer;
    private RelativeLayout emptyView;
    private SmallLoadingView loadingView;
    PropsLoader propsLoader;
    List<Map<String, Object>> propList;

    public UserPropsView(RoomActivity context, MttRankEntry userData) {
        super(context);
        this.userData = userData;
        this.roomActivity = context;
        this.propsLoader = context.currentHook.propsLoader;
        initView();
        loadingView.setVisibility(VISIBLE);
        propsLoader.load(false, new PropsLoadCallback(this));
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.user_info_props, this);

        propsContainer = (LinearLayout) findViewById(R.id.props_container);
        emptyView = (RelativeLayout) findViewById(R.id.props_empty);
        loadingView = (SmallLoadingView) findViewById(R.id.props_loading);
        // The empty placeholder stays hidden until refreshProps decides whether there are props.
        emptyView.setVisibility(GONE);
    }

    final void refreshProps() {
        loadingView.setVisibility(GONE);
        if (propsContainer != null) {
            // Old rows are removed first so repeated refreshes do not stack duplicate rows.
            propsContainer.removeAllViews();
            if (propList != null && propList.size() > 0) {
                emptyView.setVisibility(GONE);
                for (Map<String, Object> map : propList) {
                    PropItemHolder view = createItemView(map);
                    propsContainer.addView(view);
                }
            } else {
                // A null or empty list shows the empty view instead of rows.
                emptyView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Maps product id to its last non-empty tip for the lifetime of this view.
     */
    private Map<String, String> tipCache = new HashMap<String, String>();

    /**
     * One listener serves every row; the tag on each button tells it which prop was tapped.
     */
    private View.OnClickListener useClickListener = new PropClickListener(this);

    private PropItemHolder createItemView(Map<String, Object> map) {
        PropItemHolder itemView = new PropItemHolder(this, roomActivity);
        // These unboxing casts require the "productisuse" and "productType" keys to be present;
        // productId must also parse as an integer further down.
        boolean isUsed = (Boolean) map.get("productisuse");
        String productId = (String) map.get("productId");
        int productType = (Integer) map.get("productType");

        // A prop in use gets the in-use label and grey background but no tag or listener, so its
        // button does nothing.
        if (isUsed) {
            itemView.useButton.setText(R.string.market_useing);
            itemView.useButton.setBackgroundResource(R.drawable.props_not_use_bg);
        } else {
            itemView.useButton.setText(R.string.use);
            PropUseTag tag = new PropUseTag(this);
            tag.type = productType;
            tag.propId = Integer.parseInt(productId);
            tag.propName = (String) map.get("productName");
            itemView.useButton.setTag(tag);
            itemView.useButton.setOnClickListener(useClickListener);
            // Products "37" and "170" get a disabled button with the unuse label even when they
            // are not in use.
            if (productId.equals("37") || productId.equals("170")) {
                itemView.useButton.setBackgroundResource(R.drawable.props_not_use_bg);
                itemView.useButton.setEnabled(false);
                itemView.useButton.setText(R.string.market_unuse);
            }
        }

        Object tip = map.get("productTip");

        // An absent or empty productTip falls back to productName.
        String propTip = String.valueOf((tip == null || tip.equals("")) ? map.get("productName") : tip);
        // An empty tip reuses the cached one for the same product id; a non-empty tip is cached.
        // For example, once product "12" shows a tip, a later map for "12" with no tip or name
        // still shows it.
        if (TextUtils.isEmpty(propTip)) {
            propTip = "";
            if (productId != null) {
                String cache = tipCache.get(productId);
                propTip = cache != null ? cache : propTip;
            }
        } else {
            if (productId != null) {
                tipCache.put(productId, propTip);
            }
        }

        // "<br/>" tags are stripped because the tip is shown as plain text.
        itemView.tipText.setText(propTip.replace("<br/>", ""));

        // The description comes from productSycs, or from productBj when that is missing, and must
        // be a CharSequence.
        Object detail = map.get("productSycs");
        if (detail == null) {
            detail = map.get("productBj");
        }

        if (detail != null) {
            itemView.descText.setText((CharSequence) detail);
        }

        String iconUrl = (String) map.get("productIcon");
        // The lanveria_moren drawable shows until the remote icon loads, or if it fails.
        RemoteImageLoader.getInstance().display(iconUrl, itemView.iconView, R.drawable.lanveria_moren, false);

        // Type 10 rows change labels: in use with bsop_state 2 shows expired, and not in use shows
        // the bsop active label instead of use. A productSt value in seconds is multiplied by 1000
        // for Date and replaces the description with a yyyy/MM/dd date.
        if (productType == 10) {

            if (isUsed) {
                Object updateTime = map.get("bsop_state");
                if (updateTime != null && ((Integer) updateTime).intValue() == 2) {
                    itemView.useButton.setText(R.string.expired);
                }
            } else {
                itemView.useButton.setText(R.string.bsop_active);
            }

            if (map.get("productSt") != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                String dateStr = dateFormat.format(new Date((Long) map.get("productSt") * 1000L));
                itemView.descText.setText(dateStr);
            }
        }

        return itemView;

    }

    public void setOnPropUsedListener(PropUsedListener listener) {
        this.propUsedListener = listener;
    }

    PropUsedListener propUsedListener;
}
