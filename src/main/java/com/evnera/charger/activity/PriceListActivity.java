/*
 * Shows the charge prices a caller passes under the "pricelist" extra, below a fixed header row,
 * with an empty view when there are none. initData copies the prices into the list that initView
 * hands to the adapter, and the back button finishes the activity.
 */
package com.evnera.charger.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.android.library.activity.BaseActivity;
import com.evnera.charger.R;
import com.evnera.charger.adapter.PriceListAdapter;
import com.evnera.charger.entity.ChargePrice;

import java.util.ArrayList;
import java.util.List;

public class PriceListActivity extends BaseActivity {

    @BindView(R.id.lv_pricelist)
    ListView pricelistListView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private PriceListAdapter adapter;

    /**
     * Handed to the adapter in initView. It stays empty when the extra is missing.
     */
    private List<ChargePrice> priceList = new ArrayList<>();

    private LinearLayout emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pricelist;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        ArrayList<ChargePrice> pricePriceList = bundle.getParcelableArrayList("pricelist");
        // A missing list leaves priceList empty, which makes the empty view appear.
        if (pricePriceList != null) {
            priceList.addAll(bundle.<ChargePrice>getParcelableArrayList("pricelist"));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("充电价格");
        emptyView = (LinearLayout) findViewById(R.id.empty);

        adapter = new PriceListAdapter(this, priceList);
        pricelistListView.setAdapter(adapter);

        View header = LayoutInflater.from(this).inflate(R.layout.item_pricelist_header, null, false);
        // The header is not selectable. ListView wraps headers outside the adapter's own isEmpty
        // check, so the empty view still shows when there are no prices.
        pricelistListView.addHeaderView(header, null, false);
        pricelistListView.setHeaderDividersEnabled(true);

        pricelistListView.setEmptyView(emptyView);
    }

    @OnClick(R.id.img_back)
    void backClick(){
        finish();
    }

    @Override
    public void onReady() {

    }

}
