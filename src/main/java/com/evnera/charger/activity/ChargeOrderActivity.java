/*
 * Shows one charge order on two tabbed pages, the order itself and its trade list, both built from
 * the ChargeOrder passed in the starting intent. loadData asks the presenter for the full order
 * detail only when the passed order has no trades or a reload was forced. It then replaces
 * chargeOrder and hands fresh argument bundles to the two existing fragments before refreshing the
 * pager. The presenter reads the order id, user id and token back from this activity, and the
 * Dagger component is kept so it can be reached through getComponent.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.ChargeOrderPagerAdapter;
import com.evnera.charger.dagger2.component.ChargeOrderComponent;
import com.evnera.charger.dagger2.component.ChargeOrderModule;
import com.evnera.charger.dagger2.component.DaggerChargeOrderComponent;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.fragment.ChagOrderMainFragment;
import com.evnera.charger.fragment.ChagOrderTradeFragment;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.ChargeOrderPresenter;
import com.evnera.charger.presenter.view.ChargeOrderView;
import com.evnera.charger.rx.DisposableManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChargeOrderActivity extends AppActivity implements ChargeOrderView, UserInfoProvider {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Inject
    ChargeOrderPresenter presenter;

    /**
     * Read from the intent in initInject and replaced on each successful detail load.
     * getChargeOrderId returns its id, so it must be non-null whenever the presenter asks for the
     * detail.
     */
    private ChargeOrder chargeOrder;
    private ChargeOrderPagerAdapter pagerAdapter;
    private ChargeOrderComponent component;
    private DisposableManager disposableManager;
    /**
     * needReload allows the first automatic fetch, and forceReload makes reload fetch regardless
     * of trades. loadData clears both once it starts a request.
     */
    public boolean needReload = true;
    public boolean forceReload = false;
    /**
     * Index 0 holds the order page and index 1 the trade list page; the success handler relies on
     * that order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_chargeorder;
    }

    @Override
    public void initInject() {

        // Requires the starting intent to carry a ChargeOrder under the key chargeorder, since
        // initData reads its trade list right away.
        chargeOrder = getIntent().getParcelableExtra("chargeorder");
        component =DaggerChargeOrderComponent.builder().chargeOrderModule(new ChargeOrderModule(this)).build();
        component.inject(this);

        presenter.attachView(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        tvTitle.setText("订单详情");

        ChagOrderMainFragment fragment = new ChagOrderMainFragment();
        Bundle bundle= new Bundle() ;
        bundle.putParcelable("chargeorder",chargeOrder);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        ChagOrderTradeFragment chagOrderTradeFragment = new ChagOrderTradeFragment();
        Bundle bundle1= new Bundle() ;
        // The cast requires getTradelist to return an ArrayList or null.
        bundle1.putParcelableArrayList("tradelist", (ArrayList<? extends Parcelable>) chargeOrder.getTradelist());
        chagOrderTradeFragment.setArguments(bundle1);
        fragments.add(chagOrderTradeFragment);

        pagerAdapter = new ChargeOrderPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);

    }

    @Override
    public void loadData() {

        // Fetches on the first call when trades are missing, or whenever reload set forceReload.
        // An order passed with three trades makes no request until reload is called. One with null
        // or empty trades fetches once.
        if ((needReload&&(chargeOrder.getTradelist()==null||chargeOrder.getTradelist().size()==0))||forceReload) {
            Disposable disposable = presenter.getChargeOrderDetail()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(@NonNull Disposable subscription) throws Exception {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoading();
                                }
                            });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TextResponse>() {
                        @Override
                        public void accept(@NonNull TextResponse response) throws Exception {

                            hideLoading();
                            long code = response.getHeader().getCode();
                            // A low byte of 255 is success, with -1 excluded because its low byte
                            // is also 255.
                            if ((code & 0xFF) == 255 && (code != -1)) {

                                Gson gson = new Gson();
                                chargeOrder = gson.fromJson(response.getResult(), ChargeOrder.class);


                                    Bundle bundle =new Bundle();
                                    bundle.putParcelable("chargeorder",chargeOrder);

                                // The existing fragments get new argument bundles instead of being
                                // recreated. notifyDataSetChanged then asks the pager to refresh
                                // its pages.
                                fragments.get(0).setArguments(bundle);


                                Bundle bundle1 = new Bundle();
                                bundle1.putParcelableArrayList("tradelist",(ArrayList<? extends Parcelable>)chargeOrder.getTradelist());
                                fragments.get(1).setArguments(bundle1);

                                pagerAdapter.notifyDataSetChanged();
                            } else if ((code & 0xFF) == 252 && code >= 0) {
                                //会话
                                showReloginDialog(response.getHeader().getInfo());
                            }else {
                                // Covers every other code, including negative ones whose low byte
                                // is 252, such as -4.
                                Toast.makeText(ChargeOrderActivity.this, response.getHeader().getInfo(),Toast.LENGTH_LONG).show() ;

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {

                            hideLoading();
                            Toast.makeText(ChargeOrderActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            throwable.printStackTrace();
                        }
                    });
            disposableManager.add(disposable);

            // Both flags are cleared as soon as the request starts, not when its result arrives. A
            // failed request is therefore not retried by later loadData calls; only reload starts
            // another.
            needReload=false;
            forceReload=false;
        }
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
    public String getChargeOrderId() {
        return chargeOrder.getChagorderid();
    }

    @Override
    public void createDisposables() {

        disposableManager=new DisposableManager();
    }

    @Override
    public void disposeAll() {

        disposableManager.dispose();
    }

    public void reload(){

        forceReload=true;
        // Setting forceReload first makes loadData skip the trade list check.
        loadData();
    }

    /**
     * Null until initInject has built the component.
     */
    public ChargeOrderComponent getComponent() {
        return component;
    }
}
