package com.evnera.charger.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnera.charger.entity.CarBean;

import java.util.List;

/**
 * The user's cars, one a row: plate number, then brand and VIN.
 */
public class CarListAdapter extends TwoLineAdapter<CarBean> {
    public CarListAdapter(Context context, List<CarBean> cars) {
        super(context, cars);
    }

    @Override
    protected void bind(CarBean car, TextView text1, TextView text2) {
        text1.setText(car.getPlatenum());
        text2.setText(car.getCarbrand() + "  " + car.getCarvin());
    }
}
