/*
 * Hosts the grid of interactive props in the user dialog. Constructor order matters: loadPropList
 * fills the list before initView hands it to the grid adapter, then loadFlags reads the saved
 * usage flags, and only then is the interaction listener created with this view.
 */
package com.lanveria.texaspoker.application.module.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.MttRankEntry;
import com.lanveria.texaspoker.application.module.prop.PropItem;
import com.lanveria.texaspoker.application.module.prop.PropManager;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.core.R;

import java.util.ArrayList;
import java.util.List;

public class UserInteractiveView extends RelativeLayout {

    private List<PropItem> propList;
    boolean initialized = false;
    int propUseCount;
    boolean hasUsedInteractProp;
    boolean hasUsedPropRepeatedly;
    private final static int MAX_PROP_COUNT = 5;
    MttRankEntry userData;
    RoomActivity roomActivity;
    public GridView propsGrid;
    InteractListener interactListener;

    public UserInteractiveView(RoomActivity context, MttRankEntry userData) {
        super(context);
        this.userData = userData;
        this.roomActivity = context;
        loadPropList();
        initView();
        loadFlags();
        interactListener = new InteractListenerImpl(this);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.user_info_interactive, this);

        propsGrid = (GridView) findViewById(R.id.props_grid);
        // A transparent selector removes the grid's default highlight when an item is pressed.
        propsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        PropGridAdapter adapter = new PropGridAdapter(this, getContext(), propList);
        propsGrid.setAdapter(adapter);
    }

    private void loadFlags() {
        // Both flags are read from ConfigPrefs and default to false when the keys are absent.
        hasUsedInteractProp = ConfigPrefs.getBoolean("had use interact prop:booean", false);
        hasUsedPropRepeatedly = ConfigPrefs.getBoolean("had use interact prop repeatedly:booean", false);
    }

    final void closeWindow() {
        // Closing goes through the activity, which owns the popup, rather than through this view.
        roomActivity.closePopupWindow(2108);
    }

    private void loadPropList() {
        // The null guard builds the list only once; default props come first, then extra props,
        // and the grid shows them in that order.
        if (propList == null) {
            propList = new ArrayList<PropItem>();
            propList.addAll(PropManager.getInstance().getDefaultProps());
            propList.addAll(PropManager.getInstance().getExtraProps());
        }
    }

    /**
     * The field is static, so every instance shares one last-use time for the whole process.
     */
    public static long lastPropUseTime;
}
