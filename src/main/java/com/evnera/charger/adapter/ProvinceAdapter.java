package com.evnera.charger.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Province abbreviations (the first character of a plate number), one a row.
 */
public class ProvinceAdapter extends ArrayAdapter<String> {

    public ProvinceAdapter(Context context, String[] provinces) {
        super(context, android.R.layout.simple_list_item_1, provinces);
    }
}
