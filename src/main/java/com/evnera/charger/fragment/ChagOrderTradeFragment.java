/*
 * Shows a read-only list of charge-order trades handed in through the fragment's arguments, below
 * a fixed header row that cannot be selected. initViews copies the "tradelist" entry into orders,
 * and initData then wraps that same list in the adapter, so initViews must run first for any rows
 * to appear.
 */
package com.evnera.charger.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.evnera.android.library.fragment.BaseFragment;
import com.evnera.charger.R;
import com.evnera.charger.adapter.OrderTradeAdapter;
import com.evnera.charger.entity.ChargeOrderTrade;

import java.util.ArrayList;
import java.util.List;

public class ChagOrderTradeFragment extends BaseFragment {

    @BindView(R.id.lv_chagtrade)
    ListView lvChagtrade;

    private List<ChargeOrderTrade> orders = new ArrayList<>();
    private OrderTradeAdapter adapter;

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chargeordertrades;
    }

    @Override
    protected void initViews() {
        // getArguments() must be non-null here; if the "tradelist" entry is missing, orders simply
        // stays empty.
        ArrayList<ChargeOrderTrade> trades = getArguments().getParcelableArrayList("tradelist");
        if (trades != null) {
            // Clearing before adding keeps the rows from doubling if initViews runs again on the
            // same instance.
            orders.clear();
            orders.addAll(trades);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new OrderTradeAdapter(getActivity(), orders);
        lvChagtrade.setAdapter(adapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chargtrade_header, null, false);
        // Passing false as the last argument makes the header row neither clickable nor
        // selectable.
        lvChagtrade.addHeaderView(headerView, null, false);
        lvChagtrade.setHeaderDividersEnabled(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {

    }
    
}
