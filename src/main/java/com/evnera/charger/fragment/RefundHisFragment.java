/*
 * Shows a paged list of refund orders with pull-to-refresh, load-more, and a tap that opens
 * RefundInfoActivity for the chosen order. onRefresh requests offset 0 and replaces the shared
 * orders list, while the load-more handler requests offset orders.size() and appends. The response
 * result is either a bare JSON array or an object holding refundApplyList, and both paths parse it
 * with Gson into RefundOrder entries. The presenter and the page size come from the hosting
 * ChargeOrderListActivity, and the relogin dialog from AppActivity. Subscriptions are held in a
 * DisposableManager that onActivityCreated creates and onDestroyView clears.
 */
package com.evnera.charger.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.evnera.charger.activity.ChargeOrderListActivity;
import com.evnera.charger.activity.RefundInfoActivity;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.RefundListAdapter;
import com.evnera.charger.entity.RefundOrder;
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

import org.json.JSONObject;

/**
 * 退款记录
 */
public class RefundHisFragment extends RefreshableFragment implements UserInfoProvider {
    /**
     * The three views are assigned by RefundHisFragment_ViewBinding.
     */
    @BindView(R.id.lv_chargeorderlist)
    ListView lvChargeorderlist;
    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer ptrLoadmore;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;

    /**
     * The single list behind both the adapter and the item click lookup; it is changed in place so
     * the adapter sees updates.
     */
    private List<RefundOrder> orders = new ArrayList<>();
    private RefundListAdapter adapter = null;
    private DisposableManager disposables;

    @Override
    public void createDisposables() {
        // Each call swaps in a new, empty manager.
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {

    }

    @Override
    public View getContentView() {
        // Returns the empty view while no refunds are loaded, otherwise the list.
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

        // The adapter is set before the listeners are attached, so clicks and load-more always
        // find it.
        adapter = new RefundListAdapter(getActivity(), orders);
        lvChargeorderlist.setAdapter(adapter);
        lvChargeorderlist.setEmptyView(emptyview);

        lvChargeorderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into orders, the same list the
                // adapter shows.
                RefundOrder order = orders.get(position);

                Intent intent = new Intent(getActivity(), RefundInfoActivity.class);
                // The order travels under the key "refund"; this compiles only because RefundOrder
                // is Serializable or Parcelable.
                intent.putExtra("refund", order);
                startActivity(intent);
            }
        });

        LoadMoreHelper.setUp(ptrLoadmore, new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // Marks a load-more request as in flight; the success callback and the catch block
                // clear it again.
                refreshTriggered = true;

                try {
                    // The offset is the number of refunds already held; after one page of 10 the
                    // next request starts at 10.
                    Disposable disposable = getOrderService().loadRefundOrders(orders.size())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TextResponse>() {
                                @Override
                                public void accept(@NonNull TextResponse textResponse) throws Exception {
                                    refreshTriggered = false;
                                    // Same success test as on refresh: the low byte must be 255
                                    // and the code must not be -1.
                                    long code = textResponse.getHeader().getCode();
                                    if (((code & 0xFF) == 255L) && (code != -1)) {
                                        Gson gson = new Gson();
                                        List<RefundOrder> forLoad;
                                        // The result is either a bare array or an object holding "refundApplyList"
                                        if (textResponse.getResult().startsWith("[")) {
                                            forLoad = gson.fromJson(textResponse.getResult(),
                                                    new TypeToken<List<RefundOrder>>() {
                                                    }.getType());

                                        } else {
                                            // Object form: the list is read from its
                                            // refundApplyList array and re-serialised so Gson can
                                            // map it.
                                            JSONObject json = new JSONObject(textResponse.getResult());
                                            forLoad = gson.fromJson(json.optJSONArray("refundApplyList").toString(),
                                                    new TypeToken<List<RefundOrder>>() {
                                                    }.getType());
                                        }
                                        // New refunds are appended to those already shown.
                                        orders.addAll(forLoad);
                                        adapter.notifyDataSetChanged();
                                        // Paging stays open only when exactly a full page arrived;
                                        // with a limit of 10, 10 rows keep it open and 9 close it.
                                        if (forLoad.size() == getPageSize()) {
                                            ptrLoadmore.loadMoreFinish(false, true);
                                        } else {
                                            ptrLoadmore.loadMoreFinish(false, false);
                                        }
                                    } else if (((code & 0xFF) == 252L) && (code >= 0)) {
                                        ptrLoadmore.loadMoreFinish(false, true);
                                        showMessage(textResponse.getHeader().getInfo());
                                    } else {
                                        // Any other code shows the server's info text and keeps
                                        // paging open for a retry.
                                        Toast.makeText(getActivity(), textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                        ptrLoadmore.loadMoreFinish(false, true);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    // After a failed request paging stays open so the next scroll
                                    // retries.
                                    ptrLoadmore.loadMoreFinish(false, true);
                                }
                            });
                    disposables.add(disposable);
                } catch (Exception ex) {
                    // Reached when getOrderService or subscribe throws, for example under a host
                    // that is not a ChargeOrderListActivity; no request is pending.
                    refreshTriggered = false;
                }
            }
        });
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
        super.onRefresh();
        try {
            // Offset 0 asks for the first page again.
            Disposable disposable = getOrderService().loadRefundOrders(0)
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
                                Gson gson = new Gson();
                                List<RefundOrder> forLoad;
                                // The result is parsed in the same two forms as on load-more,
                                // depending on whether it starts with "[".
                                if (textResponse.getResult().startsWith("[")) {
                                    forLoad = gson.fromJson(textResponse.getResult(),
                                            new TypeToken<List<RefundOrder>>() {
                                            }.getType());
                                } else {
                                    JSONObject json = new JSONObject(textResponse.getResult());
                                    forLoad = gson.fromJson(json.optJSONArray("refundApplyList").toString(),
                                            new TypeToken<List<RefundOrder>>() {
                                            }.getType());
                                }
                                // Clearing before adding makes a refresh replace the list.
                                orders.clear();
                                orders.addAll(forLoad);
                                adapter.notifyDataSetChanged();
                                // An empty first page passes true as the first argument and closes
                                // paging. A full page leaves it open, and a shorter page closes
                                // it.
                                if (forLoad.isEmpty()) {
                                    ptrLoadmore.loadMoreFinish(true, false);
                                } else if (forLoad.size() == getPageSize()) {
                                    ptrLoadmore.loadMoreFinish(false, true);
                                } else {
                                    ptrLoadmore.loadMoreFinish(false, false);
                                }
                            } else if (((code & 0xFF) == 252L) && (code >= 0)) {
                                showMessage(textResponse.getHeader().getInfo());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            setRefreshing(false);
                        }
                    });
            disposables.add(disposable);
        } catch (Exception ex) {
            // Setup failed before any request was sent, so the indicator is switched off here.
            setRefreshing(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Creates the manager the refresh and load-more paths add to; it must exist before either
        // sends a request.
        createDisposables();
    }

    @Override
    public void onDestroyView() {
        // Here the parent's teardown runs first and pending subscriptions are cleared afterwards.
        super.onDestroyView();
        disposeAll();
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
     * Shows the message in the host's relogin dialog; a host that is not an AppActivity throws
     * IllegalArgumentException.
     */
    public void showMessage(String msg) {
        if (!(getActivity() instanceof AppActivity))
            throw new IllegalArgumentException("Not implements this method in activity");
        ((AppActivity) getActivity()).showReloginDialog(msg);
    }

    /**
     * The host's page limit decides whether a loaded page counts as full.
     */
    public int getPageSize() {
        if (!(getActivity() instanceof ChargeOrderListActivity))
            throw new IllegalArgumentException("Not implements this presenter in activity");
        ChargeOrderListActivity activity = (ChargeOrderListActivity) getActivity();
        return activity.getPageLimit();
    }
}
