package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;

import java.util.Date;
import java.util.List;

/**
 * Rows of charge orders: station and cost, then energy and start time (or that it is charging).
 */
public class ChargeOrderHistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ChargeOrder> orders;

    public ChargeOrderHistoryAdapter(Context context, List<ChargeOrder> orders) {
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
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
        ChargeOrder order = orders.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.format("%1$s  %2$s元",
                order.getStationname(), MoneyFormatter.format(order.getTotalfee())));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.format("%1$s度  %2$s",
                MoneyFormatter.format(order.getTotalpower()), order.getOrderStatus() == 1 ? "充电中"
                        : new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(order.getStartDate()))));
        return convertView;
    }
}
