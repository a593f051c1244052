/*
 * Shows a paged list of recharge orders with pull-to-refresh and load-more. onRefresh requests
 * offset 0 and replaces the list, while the load-more handler requests offset orders.size() and
 * appends. Both parse the JSON result with Gson into the shared orders list that
 * RechargeListAdapter reads. The presenter and the page size come from the hosting
 * ChargeOrderListActivity, and the relogin dialog from AppActivity, so these calls throw under any
 * other host. Subscriptions go into a DisposableManager created in onActivityCreated and cleared
 * in onDestroyView.
 */
package com.evnera.charger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.charger.R;
import com.evnera.charger.activity.ChargeOrderListActivity;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.RechargeListAdapter;
import com.evnera.charger.entity.RechargeOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.ChargeOrderListPresenter;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.LoadMoreHelper;
import com.srain.weight.loadmore.LoadMoreContainer;
import com.srain.weight.loadmore.LoadMoreHandler;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeHisFragment extends RefreshableFragment implements UserInfoProvider {
    /**
     * The three views are assigned by RechargeHisFragment_ViewBinding.
     */
    @BindView(R.id.lv_chargeorderlist)
    ListView lvChargeorderlist;
    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer ptrLoadmore;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;

    /**
     * The single list the adapter reads; both load paths change it in place so the adapter sees
     * every update.
     */
    private List<RechargeOrder> orders = new ArrayList<>();
    private RechargeListAdapter adapter = null;
    private DisposableManager disposables;

    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {

    }

    @Override
    public View getContentView() {
        // Returns the empty view while no orders are loaded, otherwise the list.
        return orders.isEmpty() ? emptyview : lvChargeorderlist;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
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

        LoadMoreHelper.setUp(ptrLoadmore, new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // The inherited refreshTriggered flag is set while a load-more request is in
                // flight; both callbacks and the catch block reset it.
                refreshTriggered = true;

                try {
                    // The offset is the number of rows already held, so with two pages of 10
                    // loaded the next request starts at 20.
                    Disposable disposable = getOrderService().loadRechargeOrders(orders.size())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse textResponse) throws Exception {
                                    refreshTriggered = false;

                                    // Success test: code & 0xFF keeps the low 8 bits, so 255 and
                                    // 511 both pass, while -1, whose low byte is also 255, is
                                    // excluded by its own check.
                                    long code = textResponse.getHeader().getCode();
                                    if (((code & 0xFF) == 255L) && (code != -1)) {
                                        List<RechargeOrder> forLoad = new Gson()
                                                .fromJson(textResponse.getResult(),
                                                        new TypeToken<List<RechargeOrder>>() {
                                                        }.getType());

                                        // New rows are appended after those already shown.
                                        orders.addAll(forLoad);
                                        adapter.notifyDataSetChanged();
                                        // A short page means there is nothing more to load
                                        if (forLoad.size() < getPageSize()) {
                                            // The second argument tells the container whether more
                                            // pages remain; a page of 7 with a page limit of 10
                                            // ends paging.
                                            ptrLoadmore.loadMoreFinish(false, false);
                                        } else {
                                            ptrLoadmore.loadMoreFinish(false, true);
                                        }
                                    } else if (((code & 0xFF) == 252L) && (code >= 0)) {
                                        ptrLoadmore.loadMoreFinish(false, true);
                                        showMessage(textResponse.getHeader().getInfo());
                                    } else {
                                        // Any other code keeps load-more enabled so the user can
                                        // retry, and shows the server's info text.
                                        ptrLoadmore.loadMoreFinish(false, true);
                                        Toast.makeText(getActivity(), textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    refreshTriggered = false;
                                    // After a network or parsing error paging stays open so the
                                    // next scroll retries.
                                    ptrLoadmore.loadMoreFinish(false, true);
                                }
                            });
                    disposables.add(disposable);
                } catch (Exception ex) {
                    // Reached when getOrderService or subscribe throws, for example under a host
                    // that is not a ChargeOrderListActivity; no request is pending, so the flag is
                    // cleared.
                    refreshTriggered = false;
                }
            }
        });

        // The adapter wraps the same orders instance that both load paths fill.
        adapter = new RechargeListAdapter(getActivity(), orders);
        lvChargeorderlist.setAdapter(adapter);
        // The ListView itself swaps in emptyview while the adapter has no rows.
        lvChargeorderlist.setEmptyView(emptyview);
    }

    @Override
    protected void loadData() {
        // Only switches the inherited refreshing state on; the request itself is sent in
        // onRefresh.
        setRefreshing(true);
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onRefresh() {
        // The parent's refresh work runs before the request is sent.
        super.onRefresh();
        try {
            // Offset 0 asks for the first page again.
            Disposable disposable = getOrderService().loadRechargeOrders(0)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TextResponse>() {
                        @Override
                        public void accept(TextResponse textResponse) throws Exception {
                            // The indicator is turned off before the code is examined, so every
                            // response clears it.
                            setRefreshing(false);
                            long code = textResponse.getHeader().getCode();
                            if (((code & 0xFF) == 255L) && (code != -1)) {
                                List<RechargeOrder> forLoad = new Gson()
                                        .fromJson(textResponse.getResult(),
                                                new TypeToken<List<RechargeOrder>>() {
                                                }.getType());

                                // Clearing before adding makes a refresh replace the list instead
                                // of appending.
                                orders.clear();
                                orders.addAll(forLoad);
                                adapter.notifyDataSetChanged();
                                // An empty first page passes true as the first argument and closes
                                // paging. A full page, say 10 rows with a limit of 10, leaves
                                // paging open. Anything shorter, say 6 rows, closes it.
                                if (forLoad.size() == 0) {
                                    ptrLoadmore.loadMoreFinish(true, false);
                                } else if (forLoad.size() == getPageSize()) {
                                    ptrLoadmore.loadMoreFinish(false, true);
                                } else {
                                    ptrLoadmore.loadMoreFinish(false, false);
                                }
                            } else if (((code & 0xFF) == 252L) && (code >= 0)) {
                                // The 252 branch opens the relogin dialog and leaves the load-more
                                // state unchanged.
                                showMessage(textResponse.getHeader().getInfo());
                            } else {
                                Toast.makeText(getActivity(), textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Toast.makeText(getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            setRefreshing(false);
                        }
                    });
            disposables.add(disposable);
        } catch (Exception ex) {
            // Setup failed before any request was sent, so the refresh indicator is switched off
            // here.
            setRefreshing(false);
        }

    }

    /**
     * Returns the presenter field of the hosting ChargeOrderListActivity and throws
     * IllegalArgumentException under any other host.
     */
    public ChargeOrderListPresenter getOrderService() {
        if (!(getActivity() instanceof ChargeOrderListActivity))
            throw new IllegalArgumentException("Not implements this presenter in activity");
        ChargeOrderListActivity activity = (ChargeOrderListActivity) getActivity();
        return activity.presenter;
    }

    /**
     * Routes the message to the host's relogin dialog; a host that is not an AppActivity throws
     * IllegalArgumentException.
     */
    public void showMessage(String msg) {
        if (!(getActivity() instanceof AppActivity))
            throw new IllegalArgumentException("Not implements this method in activity");
        ((AppActivity) getActivity()).showReloginDialog(msg);
    }

    /**
     * Uses the host's page limit, which decides whether a page counts as full.
     */
    public int getPageSize() {
        if (!(getActivity() instanceof ChargeOrderListActivity))
            throw new IllegalArgumentException("Not implements this presenter in activity");
        ChargeOrderListActivity activity = (ChargeOrderListActivity) getActivity();
        return activity.getPageLimit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Creates the manager that onRefresh and the load-more handler add to; it must exist
        // before either sends a request.
        createDisposables();
    }

    @Override
    public void onDestroyView() {
        // Pending subscriptions are cleared before the parent's teardown, because their callbacks
        // touch ptrLoadmore and the adapter.
        disposeAll();
        super.onDestroyView();
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    @Override
    public void createDisposables() {
        // Each call swaps in a new, empty manager.
        disposables = new DisposableManager();
    }

}
