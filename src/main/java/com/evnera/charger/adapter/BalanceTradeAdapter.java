/*
 * Binds a list of balance trades to list rows: each row shows the trade's title, its time as
 * yyyy-MM-dd HH:mm, and the amount with a sign and color chosen by whether it is negative.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.BalanceTrade;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;

import java.util.Date;
import java.util.List;

/**
 * Rows of balance trades: title, time and the signed amount (money in green, money out orange).
 */
public class BalanceTradeAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<BalanceTrade> trades;

    public BalanceTradeAdapter(Context context, List<BalanceTrade> trades) {
        this.inflater = LayoutInflater.from(context);
        this.trades = trades;
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Object getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes and do not stay with a trade.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a new row is inflated; every field is set again below,
        // so no old data stays.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_balance_trade, parent, false);
        }
        BalanceTrade trade = trades.get(position);
        TextView fee = (TextView) convertView.findViewById(R.id.tv_trademoney);
        ((TextView) convertView.findViewById(R.id.tv_balance_des)).setText(trade.getTradetitle());
        ((TextView) convertView.findViewById(R.id.tv_tradetime)).setText(new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(trade.getTradetime())));
        // Zero counts as income and gets a plus sign.
        if (trade.getTrademoney() >= 0) {
            fee.setTextColor(Color.parseColor("#99cc33"));
            fee.setText(String.format("+%1$s", MoneyFormatter.format(trade.getTrademoney())));
        } else {
            fee.setTextColor(Color.parseColor("#ff9966"));
            // The amount is negated so the formatter gets a positive value and only this minus
            // sign appears, e.g. -12.5 shows as "-" followed by the formatted 12.5.
            fee.setText(String.format("-%1$s", MoneyFormatter.format(-trade.getTrademoney())));
        }
        return convertView;
    }
}
