/*
 * Lists the price periods of a charge pile. getView reuses item_price rows through a view holder
 * and writes each period's time range and its two per-kWh prices, both passed through
 * MoneyFormatter and followed by the yuan-per-kWh unit.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.ChargePrice;
import com.evnera.charger.util.MoneyFormatter;

import java.util.List;

/**
 * A pile's price periods: time range, electricity price and service price per kWh.
 */
public class PriceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as passed in. Its size is the row count, and positions index it directly.
     */
    private List<ChargePrice> prices;

    public PriceListAdapter(Context context, List<ChargePrice> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_price, parent, false);
            // The holder is made with the row and kept in its tag, so reused rows skip the view
            // lookups.
            convertView.setTag(new PriceViewHolder(convertView));
        }
        PriceViewHolder holder = (PriceViewHolder) convertView.getTag();
        ChargePrice price = prices.get(position);
        // Start and end are joined with a dash as stored, with no parsing or formatting.
        holder.time.setText(price.getStarttime() + "-" + price.getEndtime());
        // Both price lines use the same pattern: the formatted number followed by the unit text.
        holder.charging.setText(String.format("%1$s元/度", MoneyFormatter.format(price.getChargingprice())));
        holder.service.setText(String.format("%1$s元/度", MoneyFormatter.format(price.getServiceprice())));
        return convertView;
    }

    /**
     * Holds the three text views of one row, found once when the row is inflated.
     */
    static class PriceViewHolder {
        TextView time;
        TextView charging;
        TextView service;

        PriceViewHolder(View itemView) {
            time = (TextView) itemView.findViewById(R.id.tv_price_time);
            charging = (TextView) itemView.findViewById(R.id.tv_price_charging);
            service = (TextView) itemView.findViewById(R.id.tv_price_service);
        }
    }
}
