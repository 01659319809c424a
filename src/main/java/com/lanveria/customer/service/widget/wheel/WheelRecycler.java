/*
 * Keeps two first-in, first-out pools of views taken out of the wheel's item layout: one for real
 * items and one for positions outside a non-cyclic adapter's range. recycleItems pools and removes
 * children whose item index is outside the kept range. getItemView and getEmptyView hand pooled
 * views back out, or null when a pool is empty.
 */
package com.lanveria.customer.service.widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {

    private WheelView wheelView;
    private List<View> itemsView;
    private List<View> emptyItems;
    
    public WheelRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }
    
    /**
     * Child i stands for item firstItem, so both advance together. Example: children for items 5,
     * 6 and 7 with added holding 6 to 7: item 5 is removed at i 0, so the result becomes 6; items
     * 6 and 7 are kept, and 6 is returned.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange added) {
 
        int newFirstItem = firstItem;
        
        for (int i = 0; i < layout.getChildCount();) {
            if (!added.contains(firstItem)) {
                recycleView(layout.getChildAt(i), firstItem);
                layout.removeViewAt(i);
                if (i == 0) { 
                    newFirstItem++;
                }
            } else {
                i++; 
            }
            firstItem++;
        }
        return newFirstItem;
    }
    
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemCount();

        // Out-of-range indexes go to the empty pool only when the wheel is not cyclic; in a cyclic
        // wheel every index counts as a real item.
        if ((index < 0 || index >= count) && !wheelView.isCyclic() ) {
            emptyItems = appendView(view, emptyItems);
        } else {
            while (index < 0) {
                index = count + index;
            }
            index = index % count;
            itemsView = appendView(view, itemsView);
        }
    }

    private View popView(List<View> items) {
        View result = null;
        if (items != null && items.size() > 0) {
            result = items.get(0);
            items.remove(0);
        }
        return result;
    }

    private List<View> appendView(View view, List<View> items) {
        if (items == null) {
            items = new LinkedList<View>();
        }
        items.add(view);
        return items;
    }
    
    public View getItemView() {
        return popView(itemsView);
    }
    
    public View getEmptyView() {
        return popView(emptyItems);
    }
    
    public void clearAll() {        
        if (itemsView != null) {
            itemsView.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }
}
