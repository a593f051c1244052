/*
 * Shows the user's charge-order history as a paged list with pull-to-refresh and load-more.
 * onRefresh fetches from offset 0 and replaces orders, while the load-more handler fetches from
 * offset orders.size() and appends to it. Both use the presenter and page size owned by the host
 * ChargeOrderListActivity. Each subscription is added to the DisposableManager created in
 * onActivityCreated and cleared in onDestroyView, so that manager must exist before any request
 * starts. Reply codes are judged by their low byte, and session errors go to the host's relogin
 * dialog.
 */
package com.evnera.charger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.charger.R;
import com.evnera.charger.activity.ChargeOrderActivity;
import com.evnera.charger.activity.ChargeOrderListActivity;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.ChargeOrderHistoryAdapter;
import com.evnera.charger.entity.ChargeOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.ChargeOrderListPresenter;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.LoadMoreHelper;
import com.srain.weight.loadmore.LoadMoreContainer;
import com.srain.weight.loadmore.LoadMoreHandler;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChargeHisFragment extends RefreshableFragment implements UserInfoProvider {

    @BindView(R.id.lv_chargeorderlist)
    ListView lvChargeorderlist;
    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer ptrLoadmore;

    @BindView(R.id.emptyview)
    RelativeLayout emptyview;

    /**
     * The adapter shares this list, so every change to it is followed by notifyDataSetChanged.
     */
    private List<ChargeOrder> orders = new ArrayList<>();

    /**
     * Holds only the request subscriptions; the order presenter itself comes from getPresenter().
     */
    private DisposableManager presenter;

    private ChargeOrderHistoryAdapter adapter = null;


    @Override
    public void createDisposables() {
        presenter = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        presenter.clear();
    }

    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {
    }

    @Override
    public View getContentView() {
        // Returns emptyview while orders is empty, for example before the first successful
        // refresh, and the list once at least one order is present.
        return orders.isEmpty() ? emptyview : lvChargeorderlist;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_history;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new ChargeOrderHistoryAdapter(getActivity(), orders);
        lvChargeorderlist.setAdapter(adapter);
        // The ListView shows emptyview by itself whenever the adapter has no rows.
        lvChargeorderlist.setEmptyView(emptyview);
        lvChargeorderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // An order with status 1 opens nothing; any other status opens ChargeOrderActivity
                // and passes the order as a Parcelable, which the cast requires ChargeOrder to be.
                if (orders.get(position).getOrderStatus() != 1) {
                    Intent intent = new Intent(getActivity(), ChargeOrderActivity.class);
                    intent.putExtra("chargeorder", (Parcelable) orders.get(position));
                    startActivity(intent);
                }
            }
        });

        LoadMoreHelper.bind(ptrLoadmore, new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // refreshTriggered marks a load-more request in flight; every outcome below,
                // including the synchronous failure caught at the end, sets it back to false.
                refreshTriggered = true;
                try {
                    // The offset is the number of rows already shown: with 20 orders loaded this
                    // asks for orders starting at 20, and the reply is appended.
                    Disposable disposable =
                            getPresenter().loadOrders(orders.size())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<TextResponse>() {
                                        @Override
                                        public void accept(@NonNull TextResponse response) throws Exception {
                                            refreshTriggered = false;
                                            long code = response.getHeader().getCode();
                                            // Success needs a low byte of 255 and a code other
                                            // than -1, because -1 also has low byte 255; for
                                            // example 511 passes since 511 & 0xFF is 255.
                                            if ((code & 0xFF) == 255 && code != -1) {
                                                Gson gson = new Gson();
                                                List<ChargeOrder> chargeOrders = gson.fromJson(response.getResult(),
                                                        new TypeToken<List<ChargeOrder>>() {
                                                        }.getType());
                                                orders.addAll(chargeOrders);
                                                adapter.notifyDataSetChanged();
                                                // A full page, one whose size equals the host's page
                                                // limit, passes true as the second loadMoreFinish
                                                // argument; a shorter page passes false.
                                                if (chargeOrders.size() == getPageSize()) {
                                                    ptrLoadmore.loadMoreFinish(false, true);
                                                } else {
                                                    ptrLoadmore.loadMoreFinish(false, false);
                                                }
                                            } else if ((code & 0xFF) == 252 && code >= 0) {
                                                showMessage(response.getHeader().getInfo());
                                                ptrLoadmore.loadMoreFinish(false, true);
                                            } else {
                                                Toast.makeText(getActivity(), response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                                ptrLoadmore.loadMoreFinish(false, true);
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                            refreshTriggered = false;
                                            ptrLoadmore.loadMoreFinish(false, true);
                                        }
                                    });
                    presenter.add(disposable);
                } catch (Exception e) {
                    // Reached, for example, when the host is not a ChargeOrderListActivity and
                    // getPresenter throws; no message is shown.
                    refreshTriggered = false;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Only sets the refresh state through the base class; onRefresh is not called directly
        // here.
        setRefreshing(true);
    }


    @Override
    protected void onRefresh() {
        super.onRefresh();
        try {
            // Always asks for offset 0, so a refresh restarts paging from the first page.
            Disposable disposable =
                    getPresenter().loadOrders(0)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse response) throws Exception {
                                    // The indicator stops first for every code; codes matching
                                    // neither branch below end silently and leave the list
                                    // unchanged.
                                    setRefreshing(false);
                                    long code = response.getHeader().getCode();
                                    if ((code & 0xFF) == 255 && code != -1) {
                                        Gson gson = new Gson();
                                        List<ChargeOrder> chargeOrders = gson.fromJson(response.getResult(),
                                                new TypeToken<List<ChargeOrder>>() {
                                                }.getType());
                                        // Old rows are cleared only after a successful reply, so a
                                        // failed refresh keeps the previous list.
                                        orders.clear();
                                        orders.addAll(chargeOrders);
                                        adapter.notifyDataSetChanged();
                                        // An empty first page passes (true, false), a full page
                                        // passes (false, true), and a short page passes (false,
                                        // false).
                                        if (chargeOrders.isEmpty()) {
                                            ptrLoadmore.loadMoreFinish(true, false);
                                        } else if (chargeOrders.size() == getPageSize()) {
                                            ptrLoadmore.loadMoreFinish(false, true);
                                        } else {
                                            ptrLoadmore.loadMoreFinish(false, false);
                                        }
                                    } else if ((code & 0xFF) == 252 && code >= 0) {
                                        showMessage(response.getHeader().getInfo());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    setRefreshing(false);
                                }
                            });
            presenter.add(disposable);
        } catch (Exception e) {
            // Covers synchronous failures such as getPresenter throwing for a host of the wrong
            // type; the refresh state is reset without a message.
            setRefreshing(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before any request, because both loaders add their subscriptions to this
        // manager.
        createDisposables();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before the base class tears down the view.
        disposeAll();
        super.onDestroyView();
    }

    /**
     * Requires the host to be a ChargeOrderListActivity and reads its presenter field; any other
     * host throws IllegalArgumentException.
     */
    public ChargeOrderListPresenter getPresenter() {
        if (getActivity() instanceof ChargeOrderListActivity) {
            return ((ChargeOrderListActivity) getActivity()).presenter;
        } else {
            throw new IllegalArgumentException("Not implements this presenter in activity");
        }
    }

    /**
     * Needs an AppActivity host to show the relogin dialog with the given text; any other host
     * throws IllegalArgumentException.
     */
    public void showMessage(String msg) {
        if (getActivity() instanceof AppActivity) {
            ((AppActivity) getActivity()).showReloginDialog(msg);
        } else {
            throw new IllegalArgumentException("Not implements this method in activity");
        }
    }

    /**
     * Returns the host's page limit, which each reply's size is compared against to pick the
     * loadMoreFinish arguments.
     */
    public int getPageSize() {
        if (getActivity() instanceof ChargeOrderListActivity) {
            return ((ChargeOrderListActivity) getActivity()).getPageLimit();
        } else {
            throw new IllegalArgumentException("Not implements this presenter in activity");
        }
    }
}
