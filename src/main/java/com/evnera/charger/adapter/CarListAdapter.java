package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.entity.CarBean;

import java.util.List;

/**
 * The user's cars, one a row: plate number, then brand and VIN.
 */
public class CarListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CarBean> cars;

    public CarListAdapter(Context context, List<CarBean> cars) {
        this.inflater = LayoutInflater.from(context);
        this.cars = cars;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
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
        CarBean car = cars.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(car.getPlatenum());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(car.getCarbrand() + "  " + car.getCarvin());
        return convertView;
    }
}
