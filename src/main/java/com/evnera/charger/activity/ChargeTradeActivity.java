/*
 * Shows the itemised trades of a charge order and the order's total fee. initParams reads both
 * from the intent, falling back to an empty list and 0.0 when they are absent. initViews attaches
 * the list adapter, adds a fixed header row and prints the total.
 */
package com.evnera.charger.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.android.library.activity.BaseActivity;
import com.evnera.charger.R;
import com.evnera.charger.adapter.OrderTradeAdapter;
import com.evnera.charger.entity.ChargeOrderTrade;
import com.evnera.charger.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChargeTradeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_chargetrade)
    ListView lvChargetrade;
    @BindView(R.id.tv_totalfee)
    TextView tvTotalfee;

    private List<ChargeOrderTrade> tradeList;

    private OrderTradeAdapter tradeAdapter;

    private double totalFee = 0.0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chargetrade;
    }

    @Override
    public void initParams() {
        // A missing "tradelist" extra yields null, which is replaced with an empty list so the
        // adapter never gets null.
        tradeList = getIntent().getParcelableArrayListExtra("tradelist");
        if(tradeList == null){
            tradeList = new ArrayList<>();
        }

        // The total is passed separately and is not summed from tradeList here.
        totalFee = getIntent().getDoubleExtra("totalfee", 0.0);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle.setText("消费详情");

        tradeAdapter = new OrderTradeAdapter(this, tradeList);
        lvChargetrade.setAdapter(tradeAdapter);
        // The header is inflated without a parent and added as non-selectable, so it takes list
        // position 0 and shifts the trade rows down by one.
        View view = LayoutInflater.from(this).inflate(R.layout.item_chargtrade_header, null, false);
        lvChargetrade.addHeaderView(view, null, false);
        lvChargetrade.setHeaderDividersEnabled(true);
        tradeAdapter.notifyDataSetChanged();
        // For example, a total of 12.5 is passed through MoneyFormatter and shown with the "元"
        // suffix.
        tvTotalfee.setText(String.format("%1$s元", MoneyFormatter.format(totalFee)));
    }

    @OnClick(R.id.img_back)
    public void onBackClicked(View view) {
        finish();
    }

}
