/*
 * Lists pay methods as single-choice rows built from two parallel arrays, icons and names, with
 * each check read from a position-keyed map the caller owns. The row count comes from names, so
 * icons must have at least as many entries.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of pay methods: icon, name and whether it is the chosen one (checked, by position).
 */
public class PayTypeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int[] icons;
    private final String[] names;
    /**
     * Only read here. A position absent from the map reads false and shows unchecked.
     */
    private final SparseBooleanArray checked;

    public PayTypeAdapter(Context context, int[] icons, String[] names, SparseBooleanArray checked) {
        this.inflater = LayoutInflater.from(context);
        this.icons = icons;
        this.names = names;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        // The single-choice platform layout has a CheckedTextView as its root, which is why the
        // whole row can be cast.
        CheckedTextView item = (CheckedTextView) convertView;
        item.setText(names[position]);
        // The icon goes on the left; the zeros leave the top, right and bottom without a drawable.
        item.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        item.setChecked(checked.get(position));
        return convertView;
    }
}
