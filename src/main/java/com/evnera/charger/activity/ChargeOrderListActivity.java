/*
 * Shows the user's order history as three swipeable pages (recharge, charge and refund), each a
 * fragment in one pager joined to a tab strip with custom text tabs. initData builds the
 * fragments, adapter and tabs, then adds a tab listener that moves the pager and remembers the
 * chosen index. The presenter is injected and attached in initInject. The activity offers it the
 * user id, token and a page limit of 20 through ChargeOrderListView. loadData and
 * handleLoginResult do nothing here.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.ChargeOrderListPagerAdapter;
import com.evnera.charger.dagger2.component.ChargeOrderListModule;
import com.evnera.charger.dagger2.component.DaggerChargeOrderListComponent;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.fragment.ChargeHisFragment;
import com.evnera.charger.fragment.RechargeHisFragment;
import com.evnera.charger.fragment.RefundHisFragment;
import com.evnera.charger.presenter.ChargeOrderListPresenter;
import com.evnera.charger.presenter.view.ChargeOrderListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChargeOrderListActivity extends AppActivity implements ChargeOrderListView {

    @BindView(R.id.img_back)
    FrameLayout imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_charge)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Updated by the tab listener to the index of the selected tab; it starts at 0, the first
     * page.
     */
    private int selectedPosition=0;//位置编号

    /**
     * The order of the adds below fixes the tab order: index 0 recharge, 1 charge, 2 refund.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ChargeOrderListPagerAdapter adapter = null;

    @Inject
    public ChargeOrderListPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chargeorderlist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("订单");

        // Fragments, adapter and tab views are built on every creation. After a restore the
        // pager reuses the fragments the fragment manager brings back.
        {

            RechargeHisFragment rechargeHisFragment = new RechargeHisFragment();
            ChargeHisFragment chargeHisFragment = new ChargeHisFragment();
            RefundHisFragment refundHisFragment = new RefundHisFragment();


            fragments.add(rechargeHisFragment);
            fragments.add(chargeHisFragment);
            fragments.add(refundHisFragment);

            adapter = new ChargeOrderListPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // With three pages, a limit of 2 keeps every page alive, since from any page the other
            // two are within two positions. For example, from page 0 both pages 1 and 2 stay.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(0);
            // setupWithViewPager creates one tab per pager page, which is why the calls below can
            // expect tabs 0 to 2. With fewer pages getTabAt returns null and setCustomView would
            // fail.
            tabLayout.setupWithViewPager(viewPager);

            //添加Tab布局
            TabLayout.Tab tab1 = tabLayout.getTabAt(0);
            // Each custom view is a centered LinearLayout wrapping one TextView, and it replaces
            // the tab's default look.
            LinearLayout tabRechargeView = new LinearLayout(this);
            tabRechargeView.setGravity(Gravity.CENTER);
            TextView tabRechargeText = new TextView(this);
            tabRechargeText.setText("充值");
            tabRechargeView.addView(tabRechargeText);
            tab1.setCustomView(tabRechargeView);

            TabLayout.Tab tab2 = tabLayout.getTabAt(1);
            LinearLayout tabChargeView = new LinearLayout(this);
            tabChargeView.setGravity(Gravity.CENTER);
            TextView tabChargeText = new TextView(this);
            tabChargeText.setText("充电");
            tabChargeView.addView(tabChargeText);
            tab2.setCustomView(tabChargeView);


            TabLayout.Tab tab3 = tabLayout.getTabAt(2);
            LinearLayout tabRefundView = new LinearLayout(this);
            tabRefundView.setGravity(Gravity.CENTER);
            TextView tabRefundText = new TextView(this);
            tabRefundText.setText("退款");
            tabRefundView.addView(tabRefundText);
            tab3.setCustomView(tabRefundView);
        }

        // Set up outside the tab setup block, so this also runs after a restore.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabLayoutEntity) {

                // The position is read from the tab layout rather than from the passed tab. The
                // true flag makes the pager scroll with animation.
                int tagPos = tabLayout.getSelectedTabPosition();
                ChargeOrderListActivity.this.selectedPosition=tagPos;
                viewPager.setCurrentItem(tagPos,true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabLayoutEntity) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabLayoutEntity) {

            }
        });
    }

    @Override
    public void initInject() {

        // presenter stays null until this injection, and attachView must come after it.
        DaggerChargeOrderListComponent.builder().chargeOrderListModule(new ChargeOrderListModule(this)).build().inject(this);
        presenter.attachView(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void handleLoginResult(Intent data) {

    }
    @OnClick(R.id.img_back)
    public void onBackClicked() {

        finish();
    }

    @Override
    public String getUserid() {
        return UserSession.getUser(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(this).getToken();
    }

    @Override
    public int getPageLimit() {
        // A fixed value; nothing in this activity changes it.
        return 20;
    }
}
