/*
 * Shows a list of any item type in the platform's two-line rows, leaving only bind to subclasses.
 * getView reuses a passed-in row and inflates one only when none is given, then binds the item at
 * that position.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list shown in the platform's two-line rows; each subclass fills the two lines of its item.
 */
public abstract class TwoLineAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private final List<T> items;

    protected TwoLineAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Rows are recycled, so bind must set both lines each time or an earlier item's text
        // stays.
        bind(items.get(position), (TextView) convertView.findViewById(android.R.id.text1),
                (TextView) convertView.findViewById(android.R.id.text2));
        return convertView;
    }

    protected abstract void bind(T item, TextView text1, TextView text2);
}
