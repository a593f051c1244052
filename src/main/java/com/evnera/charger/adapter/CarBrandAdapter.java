/*
 * Backs a list view with a fixed array of car brands. getCount and getItem read the array
 * directly, and getView fills a reused or newly inflated item_carbrand row with the brand's logo
 * resource and name.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.activity.CarActivity;

/**
 * Car brands, one a row: logo and name.
 */
public class CarBrandAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held as passed in. Positions index straight into it, so its length is the row count and a
     * position past the end throws ArrayIndexOutOfBoundsException.
     */
    private final CarActivity.CarBrand[] brands;

    public CarBrandAdapter(Context context, CarActivity.CarBrand[] brands) {
        this.inflater = LayoutInflater.from(context);
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands.length;
    }

    @Override
    public Object getItem(int position) {
        return brands[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no row to reuse. A reused row keeps the old logo and
        // name until both setters below overwrite them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_carbrand, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_brand_logo)).setImageResource(brands[position].logoRes);
        ((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(brands[position].name);
        return convertView;
    }
}
