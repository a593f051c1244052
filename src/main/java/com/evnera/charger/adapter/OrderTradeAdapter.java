/*
 * Lists the billing segments of one charge order. getView reuses item_chargetrade rows through a
 * view holder and fills four text fields from the segment at that position. The rate, energy and
 * fee all pass through MoneyFormatter.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.ChargeOrderTrade;
import com.evnera.charger.util.MoneyFormatter;

import java.util.List;

/**
 * The billing segments of one charge: time range, rate, energy and fee.
 */
public class OrderTradeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as passed in. Its size is the row count, and a position past the end throws
     * IndexOutOfBoundsException.
     */
    private List<ChargeOrderTrade> trades;

    public OrderTradeAdapter(Context context, List<ChargeOrderTrade> trades) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chargetrade, parent, false);
            // The holder is attached only to rows inflated here. The cast below depends on every
            // row reaching getView having come from this branch.
            convertView.setTag(new TradeViewHolder(convertView));
        }
        TradeViewHolder holder = (TradeViewHolder) convertView.getTag();
        ChargeOrderTrade trade = trades.get(position);
        // Start and end are joined with a dash exactly as stored, with no formatting of their own.
        holder.time.setText(trade.getStarttime() + "-" + trade.getEndtime());
        // Rate, energy and fee share MoneyFormatter, so energy is shown in the same number form as
        // money.
        holder.price.setText(MoneyFormatter.format(trade.getChargingprice()));
        holder.power.setText(MoneyFormatter.format(trade.getPower()));
        holder.fee.setText(MoneyFormatter.format(trade.getFee()));
        return convertView;
    }

    /**
     * Holds the four text views of one row, found once when the row is inflated.
     */
    static class TradeViewHolder {
        TextView time;
        TextView price;
        TextView power;
        TextView fee;

        TradeViewHolder(View itemView) {
            time = (TextView) itemView.findViewById(R.id.tv_trade_time);
            price = (TextView) itemView.findViewById(R.id.tv_trade_price);
            power = (TextView) itemView.findViewById(R.id.tv_trade_power);
            fee = (TextView) itemView.findViewById(R.id.tv_trade_fee);
        }
    }
}
