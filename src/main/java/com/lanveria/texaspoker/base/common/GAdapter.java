/*
 * Adapts a list of items to list-view rows, reusing each row's view by keeping a holder object in
 * the row's tag and binding the item at the requested position into it. Subclasses supply the
 * inflater and the holder factory, and setData swaps the backing list that count, item lookup and
 * binding all read, with a null list behaving as empty.
 */
package com.lanveria.texaspoker.base.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GAdapter<A, D, H extends ViewHolder<A, D>> extends BaseAdapter {
    private LayoutInflater inflater;
    private A context;
    private List<D> list;

    public GAdapter(A context) {
        this.context = context;
        // createInflater runs from this constructor, before any subclass field initialisers, so an
        // override must not depend on subclass state.
        inflater = createInflater(context);
    }

    protected abstract LayoutInflater createInflater(A context);

    protected abstract H createHolder(A context, LayoutInflater inflater, ViewGroup parent);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public D getItem(int position) {
        // For a null list getCount is 0, so any non-negative position yields null instead of
        // touching the list.
        return position >= getCount() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder = null;
        // A new row gets a fresh holder whose root view becomes the row; a recycled row recovers
        // the holder stored in its tag below.
        if (convertView == null) {
            holder = createHolder(context, inflater, parent);
            convertView = holder.getRootView();
        } else {
            holder = (H) convertView.getTag();
        }

        // Binding is skipped when the position is past the end of the list, leaving the row
        // showing whatever it last held.
        if (list != null && list.size() > position) {
            holder.bind(position, getItem(position));
        }
        // The tag is written on every call so a newly created row carries its holder when it is
        // handed back for reuse.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Only the reference is stored; later count and view requests read whatever list is current.
     */
    public void setData(List<D> list) {
        this.list = list;
    }
}
