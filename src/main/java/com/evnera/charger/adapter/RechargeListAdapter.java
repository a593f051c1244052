package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.entity.RechargeOrder;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;

import java.util.Date;
import java.util.List;

/**
 * Rows of recharge orders: amount and state, then pay method and time.
 */
public class RechargeListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<RechargeOrder> orders;

    public RechargeListAdapter(Context context, List<RechargeOrder> orders) {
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
        RechargeOrder order = orders.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(String.format("%1$s元  %2$s",
                MoneyFormatter.format(order.getRechagfee()), order.getRechagstatus() == 1 ? "已支付" : "未支付"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(order.getPaytype() + "  "
                + new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(order.getCreatetime())));
        return convertView;
    }
}
