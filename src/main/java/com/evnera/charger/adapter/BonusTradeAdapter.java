/*
 * Feeds a list of BonusTrade records to a list widget, one row per trade in list order. getView
 * inflates item_balance_trade only when no recycled view is passed in, keeps a BonusViewHolder in
 * that view's tag, and then refills the holder's three TextViews from the trade at the position.
 * The list is stored as passed, not copied, and a null list fails on the first getCount.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnera.charger.R;
import com.evnera.charger.entity.BonusTrade;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;

import java.util.Date;
import java.util.List;

public class BonusTradeAdapter extends BaseAdapter {
    private Context context;
    private List<BonusTrade> trades;

    public BonusTradeAdapter(Context context, List<BonusTrade> trades) {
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
        // The position doubles as the id, so an id follows the slot, not the trade, when the list
        // changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries a holder in its tag from an earlier call, so
        // inflation and view lookup run only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_balance_trade, parent, false);
            convertView.setTag(new BonusViewHolder(convertView));
        }
        BonusViewHolder viewHolder = (BonusViewHolder) convertView.getTag();
        BonusTrade trade = (BonusTrade) getItem(position);

        viewHolder.tradetitle.setText(trade.getBonustitle());
        // Trade type 0 is shown as an addition, every other type as a deduction
        if(trade.getTradetype() == 0) {
            // Each branch sets the color as well as the text, because a recycled row may still
            // show the other branch's color.
            viewHolder.tradefee.setTextColor(Color.parseColor("#99cc33"));
            // The sign comes only from the trade type; the formatted bonusnum is appended after it
            // unchanged.
            viewHolder.tradefee.setText(String.format("+%1$s", MoneyFormatter.format(trade.getBonusnum())));
        } else {
            viewHolder.tradefee.setTextColor(Color.parseColor("#ff9966"));
            viewHolder.tradefee.setText(String.format("-%1$s", MoneyFormatter.format(trade.getBonusnum())));
        }

        // getBonustime is read as epoch milliseconds by java.util.Date, and a new DateFormatter is
        // built for every row drawn.
        viewHolder.tradetime.setText(new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(trade.getBonustime())));

        return convertView;
    }

    /**
     * ButterKnife.bind in the constructor fills the three package-visible fields, which the
     * binding class assigns directly.
     */
    static class BonusViewHolder {
        @BindView(R.id.tv_balance_des)
        TextView tradetitle;
        @BindView(R.id.tv_tradetime)
        TextView tradetime;
        @BindView(R.id.tv_trademoney)
        TextView tradefee;
        private View itemView;

        public BonusViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
