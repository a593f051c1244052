/*
 * Formats charge orders into the two text lines of a TwoLineAdapter row. bind gets one order and
 * both views, and builds each line with String.format, MoneyFormatter and DateFormatter.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;

import java.util.Date;
import java.util.List;

/**
 * Rows of charge orders: station and cost, then energy and start time (or that it is charging).
 */
public class ChargeOrderHistoryAdapter extends TwoLineAdapter<ChargeOrder> {
    public ChargeOrderHistoryAdapter(Context context, List<ChargeOrder> orders) {
        super(context, orders);
    }

    @Override
    protected void bind(ChargeOrder order, TextView text1, TextView text2) {
        text1.setText(String.format("%1$s  %2$s元",
                order.getStationname(), MoneyFormatter.format(order.getTotalfee())));
        // Status 1 puts the charging label where the start time would be. Any other status shows
        // the start date, formatted to the minute.
        text2.setText(String.format("%1$s度  %2$s",
                MoneyFormatter.format(order.getTotalpower()), order.getOrderStatus() == 1 ? "充电中"
                        : new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(order.getStartDate()))));
    }
}
