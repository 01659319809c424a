/*
 * Supplies PropItem entries for the room screen as an Android adapter, giving one row per entry
 * and none when the list is null. The activity and the column and row counts are stored at
 * construction, and one PropClickListener is created for each adapter and given that adapter.
 */
package com.lanveria.texaspoker.application.module.prop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanveria.texaspoker.application.activity.RoomActivity;

import java.util.List;

public class InteractPropsAdapter extends BaseAdapter {

    private List<PropItem> props;
    /**
     * One listener instance is created with this adapter when the adapter is constructed, so all
     * rows that use it share it.
     */
    View.OnClickListener   clickListener = new PropClickListener(this);
    private RoomActivity   activity;
    private int            columnCount;
    private int            rowCount;

    public InteractPropsAdapter(RoomActivity activity, List<PropItem> props, int columnCount, int rowCount) {
        this.activity = activity;
        this.props = props;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

}
