/*
 * Formats recharge orders into two-line rows: the amount with a paid or unpaid label, then the pay
 * method and creation time.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnera.charger.entity.RechargeOrder;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;

import java.util.Date;
import java.util.List;

/**
 * Rows of recharge orders: amount and state, then pay method and time.
 */
public class RechargeListAdapter extends TwoLineAdapter<RechargeOrder> {
    public RechargeListAdapter(Context context, List<RechargeOrder> orders) {
        super(context, orders);
    }

    @Override
    protected void bind(RechargeOrder order, TextView text1, TextView text2) {
        // Only status 1 counts as paid. Every other value, including unknown ones, shows the
        // unpaid label.
        text1.setText(String.format("%1$s元  %2$s",
                MoneyFormatter.format(order.getRechagfee()), order.getRechagstatus() == 1 ? "已支付" : "未支付"));
        text2.setText(order.getPaytype() + "  "
                + new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(order.getCreatetime())));
    }
}
