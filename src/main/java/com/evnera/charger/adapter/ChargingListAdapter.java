/*
 * Supplies ChargeOrder rows to a RecyclerView using a layout id chosen by the caller.
 * onCreateViewHolder inflates that layout and binds its four TextViews into a ChargeViewHolder,
 * and onBindViewHolder fills them from the order at the position. Any layout passed in must hold
 * tv_soc, tv_pn, tv_usetime and tv_cost.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnera.charger.R;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargingListAdapter extends RecyclerView.Adapter {
    private Context context;
    private int layoutId;
    private List<ChargeOrder> orders;

    public ChargingListAdapter(Context context, int layoutId, List<ChargeOrder> orders) {
        this.context = context;
        this.layoutId = layoutId;
        this.orders = orders;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if(this.orders == null) {
            this.orders = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View view = LayoutInflater.from(context).inflate(layoutId, group, false);
        return new ChargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChargeOrder order = orders.get(i);
        ChargeViewHolder chargeViewHolder = (ChargeViewHolder) viewHolder;

        chargeViewHolder.tvPn.setText(order.getPipepn());
        // totalfee is shown through its string form followed by 元, with no number formatting
        // applied.
        chargeViewHolder.tvCost.setText(String.format("%1$s元", order.getTotalfee()));
        // realsoc is cut to an int, not rounded, before the literal percent sign: 87.9 shows as
        // 87%.
        chargeViewHolder.tvSoc.setText(String.format("%1$d%%", (int) order.getRealsoc()));
        chargeViewHolder.tvUsetime.setText(NetworkUtils.formatDuration(order.getChargingtime()));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Being a non-static inner class, each holder keeps a reference to its adapter.
     */
    class ChargeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_soc)
        public TextView tvSoc;

        @BindView(R.id.tv_pn)
        public TextView tvPn;

        @BindView(R.id.tv_usetime)
        public TextView tvUsetime;

        @BindView(R.id.tv_cost)
        public TextView tvCost;

        public ChargeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
