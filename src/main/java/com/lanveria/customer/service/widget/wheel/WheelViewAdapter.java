/*
 * Contract the wheel uses for its content: item views by index and empty views, each given a view
 * to reuse, plus the item count and registration of a data-set observer.
 */
package com.lanveria.customer.service.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
    View getEmptyView(View convertView, ViewGroup parent);
    
    View getItemView(int index, View convertView, ViewGroup parent);
    
    int getItemCount();    
    
    void registerDataSetObserver(DataSetObserver observer);
    
    void unregisterDataSetObserver(DataSetObserver observer);
}
