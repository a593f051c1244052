/*
 * Shows the user's account balance and a paged list of balance transactions, and opens the refund
 * and recharge screens. Pull-to-refresh (onRefresh) asks the injected presenter for the page at
 * offset 0 and replaces the list. The load-more handler installed in initViews asks for the page
 * at offset trades.size() and appends it. Both paths also rewrite the balance text from the same
 * response. Each response is routed by its header code to a parse branch, a relogin dialog or a
 * toast, and every subscription is collected in one DisposableManager that disposeAll clears.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.android.library.widget.ListViewForScrollView;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.RefreshableActivity;
import com.evnera.charger.adapter.BalanceTradeAdapter;
import com.evnera.charger.dagger2.component.BalanceComponent;
import com.evnera.charger.dagger2.component.BalanceModule;
import com.evnera.charger.entity.BalanceTrade;
import com.evnera.charger.entity.RefundOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.BalancePresenter;
import com.evnera.charger.presenter.view.BalanceTradeView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.LoadMoreHelper;
import com.evnera.charger.util.MoneyFormatter;
import com.srain.weight.loadmore.LoadMoreContainer;
import com.srain.weight.loadmore.LoadMoreHandler;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceTradeActivity extends RefreshableActivity implements BalanceTradeView, UserInfoProvider {

    /**
     * Transactions loaded so far, in page order. Both request paths change this list in place, and
     * its size is the offset of the next page, so after two full pages of 20 the next request asks
     * for offset 40.
     */
    private List<BalanceTrade> trades = new ArrayList<BalanceTrade>();
    /**
     * Built over trades in initViews; each change to trades is followed by notifyDataSetChanged on
     * it.
     */
    private BalanceTradeAdapter adapter;
    /**
     * Filled by the Dagger component in initInjector and null until then.
     */
    @Inject
    BalancePresenter balancePresenter;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lv_trade_fee)
    ListViewForScrollView lvTradeFee;//余额列表

    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer ptrLoadmore;//加载更多的包裹view
    @BindView(R.id.btn_refund)
    Button btnRefund;//退款
    @BindView(R.id.btn_recharge)
    Button btnRecharge;//充值

    @BindView(R.id.scrollview)
    ScrollView scrollView;

    @BindView(R.id.emptyview)
    RelativeLayout emptyview;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    /**
     * Created by createDisposables and cleared by disposeAll; add would throw a
     * NullPointerException if a request started before createDisposables had run.
     */
    private DisposableManager disposables;

    @Override
    public int getLayoutId() {
        return R.layout.activity_balancetrade;
    }

    @Override
    public void initInjector() {
        // Injection must come before attachView, because balancePresenter stays null until the
        // component fills it.
        BalanceComponent.builder().balanceModule(new BalanceModule(this)).build().inject(this);
        balancePresenter.attachView(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvTitle.setText("余额");
        scrollView.scrollTo(0, 0);
        adapter = new BalanceTradeAdapter(this, trades);
        lvTradeFee.setAdapter(adapter);
        // ListView shows emptyview whenever the adapter reports no rows, including before the
        // first response arrives.
        lvTradeFee.setEmptyView(emptyview);
        // Load-more appends the next page, using the number of rows already held as the offset.
        LoadMoreHelper.init(ptrLoadmore, new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // Inherited flag held true while this request is pending and reset first thing in
                // both callbacks.
                refreshing = true;
                Disposable loadMoreSubscribe = balancePresenter.getTrades(trades.size())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                refreshing = false;
                                long responseHeaderTypeAndCode = response.getHeader().getCode();
                                // The low 8 bits of the code pick the branch. 0x1ff masks to 0xff
                                // and is parsed. 0x2fc masks to 0xfc and asks for relogin. -1 also
                                // masks to 0xff but is excluded by the second test and falls
                                // through to the toast.
                                long responseHeaderType = responseHeaderTypeAndCode & 0xff;
                                if (responseHeaderType == 0xff && responseHeaderTypeAndCode != -1) {
                                    JSONObject jsonObject = new JSONObject(response.getResult());
                                    // optDouble yields NaN when realbalance is absent, and that
                                    // value is passed to MoneyFormatter as is.
                                    tvBalance.setText(String.format("%1$s", MoneyFormatter.format(jsonObject.optDouble("realbalance"))));
                                    JSONArray jsonArray = jsonObject.optJSONArray("tradelist");
                                    Gson gson = new Gson();
                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type, so Gson builds BalanceTrade objects rather than maps.
                                    List<BalanceTrade> moreBalanceTrades = gson.fromJson(jsonArray.toString(), new TypeToken<List<BalanceTrade>>() {
                                    }.getType());
                                    trades.addAll(moreBalanceTrades);
                                    // A full page means more may exist: 20 rows leave load-more
                                    // enabled and 7 rows close it. If the last page holds exactly
                                    // 20, the next request returns 0 rows and closes it then.
                                    if (moreBalanceTrades.size() == getPageSize()) {
                                        //还有可加载
                                        ptrLoadmore.loadMoreFinish(false, true);
                                    } else {
                                        //没有更多可加载
                                        ptrLoadmore.loadMoreFinish(false, false);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (responseHeaderType == 0xfc && responseHeaderTypeAndCode >= 0) {
                                    // Load-more is left enabled before the relogin dialog appears;
                                    // trades is unchanged, so the same offset is requested on the
                                    // next attempt.
                                    ptrLoadmore.loadMoreFinish(false, true);
                                    showReloginDialog(response.getHeader().getInfo());
                                } else {
                                    // Any other code shows the header info and keeps load-more
                                    // enabled for a retry.
                                    Toast.makeText(BalanceTradeActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                    ptrLoadmore.loadMoreFinish(false, true);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // An exception thrown inside the response consumer above, such as
                                // a JSONException from the result text, is also routed here by
                                // RxJava. In that case the flag is reset and load-more stays
                                // enabled.
                                Toast.makeText(BalanceTradeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                refreshing = false;
                                ptrLoadmore.loadMoreFinish(false, true);
                            }
                        });
                // Registered so disposeAll can clear this request together with the others.
                disposables.add(loadMoreSubscribe);
            }
        });
    }

    @Override
    protected void handleLoginResult(Intent data) {

    }

    @Override
    public void showRefreshing() {
        setRefreshing(true);
    }

    @Override
    protected void onRefresh() {
        // The base implementation runs first; offset 0 then requests the first page, which
        // replaces whatever pages were loaded before.
        super.onRefresh();

        Disposable refreshSubscribe = balancePresenter.getTrades(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        setRefreshing(false);
                        long responseHeaderTypeAndCode = response.getHeader().getCode();
                        long responseHeaderType = responseHeaderTypeAndCode & 0xff;
                        if (responseHeaderType == 0xff && responseHeaderTypeAndCode != -1) {
                            JSONObject jsonObject = new JSONObject(response.getResult());
                            tvBalance.setText(String.format("%1$s", MoneyFormatter.format(jsonObject.optDouble("realbalance"))));
                            JSONArray jsonArray = jsonObject.optJSONArray("tradelist");
                            Gson gson = new Gson();
                            List<BalanceTrade> newBalanceTrades = gson.fromJson(jsonArray.toString(), new TypeToken<List<BalanceTrade>>() {
                            }.getType());
                            // Clearing before adding leaves only this page, so the next load-more
                            // offset restarts at this page's row count.
                            trades.clear();
                            trades.addAll(newBalanceTrades);
                            adapter.notifyDataSetChanged();
                            // An empty first page is the only case reported with the first flag
                            // set, marking the list as having no results and nothing more to load.
                            if (newBalanceTrades.isEmpty()) {
                                ptrLoadmore.loadMoreFinish(true, false);
                            } else if (newBalanceTrades.size() == getPageSize()) {
                                //还有可加载
                                ptrLoadmore.loadMoreFinish(false, true);
                            } else {
                                //没有更多可加载
                                ptrLoadmore.loadMoreFinish(false, false);
                            }
                        } else if (responseHeaderType == 0xfc && responseHeaderTypeAndCode > 0) {
                            showReloginDialog(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(BalanceTradeActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(BalanceTradeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        setRefreshing(false);
                        throwable.printStackTrace();
                        // Rows already shown are kept on failure; the list is marked empty with no
                        // more pages only when nothing has been loaded.
                        if (trades.isEmpty()) {
                            ptrLoadmore.loadMoreFinish(true, false);
                        }
                    }
                });
        disposables.add(refreshSubscribe);
    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_refund)
    public void onRefundClicked(View view) {
        // The refund check runs inside ClickUtils.onClick with the clicked view. Its result
        // chooses between the apply screen and the screen for an existing refund.
        ClickUtils.onClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                Disposable refundSubscribe = balancePresenter.checkRefund()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                // runOnUiThread makes showLoading run on the main thread whichever
                                // thread delivers the subscription, and runs it at once when that
                                // is already the main thread.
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
                                // Loading is hidden first in both callbacks, so the indicator is
                                // cleared on every outcome.
                                hideLoading();
                                long responseHeaderTypeAndCode = response.getHeader().getCode();
                                long responseHeaderType = responseHeaderTypeAndCode & 0xff;
                                if (responseHeaderType == 0xff && responseHeaderTypeAndCode != -1) {
                                    JSONObject jsonObject = new JSONObject(response.getResult());
                                    // optInt returns 0 when refundable is missing, so only an
                                    // explicit 1 opens the apply screen; any other value expects a
                                    // refundApply object instead.
                                    int refundable = jsonObject.optInt("refundable");
                                    if (refundable == 1) {
                                        JSONObject userInfo = jsonObject.optJSONObject("userinfo");
                                        String phone = userInfo.optString("mobile");
                                        String name = userInfo.optString("username");
                                        int userStatus = userInfo.optInt("lockstatus");
                                        double balance = userInfo.optDouble("balance");
                                        // The extras use keys that differ from the JSON names:
                                        // status carries lockstatus, phone carries mobile, and
                                        // balance is the userinfo balance as a double.
                                        Intent intent = new Intent(BalanceTradeActivity.this, RefundApplyActivity.class);
                                        intent.putExtra("username", name);
                                        intent.putExtra("phone", phone);
                                        intent.putExtra("status", userStatus);
                                        intent.putExtra("balance", balance);
                                        startActivity(intent);
                                    } else {
                                        JSONObject refundApply = jsonObject.optJSONObject("refundApply");
                                        Gson gson = new Gson();
                                        // The pending refund is deserialized into RefundOrder and
                                        // passed whole under the refund extra, so RefundOrder must
                                        // be storable in an Intent.
                                        RefundOrder refundOrder = gson.fromJson(refundApply.toString(), RefundOrder.class);
                                        Intent intent = new Intent(BalanceTradeActivity.this, RefundInfoActivity.class);
                                        intent.putExtra("refund", refundOrder);
                                        startActivity(intent);
                                    }
                                } else if (responseHeaderType == 0xfc && responseHeaderTypeAndCode >= 0) {
                                    showReloginDialog(response.getHeader().getInfo());
                                } else {
                                    Toast.makeText(BalanceTradeActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                Toast.makeText(BalanceTradeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                disposables.add(refundSubscribe);
            }
        });
    }

    @OnClick(R.id.btn_recharge)
    public void onRechargeClicked() {
        // Uses the bound btnRecharge field because onRechargeClicked receives no view; the
        // recharge screen is opened without extras.
        ClickUtils.onClick(btnRecharge, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                Intent intent = new Intent(BalanceTradeActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public View getRefreshView() {
        // The scroll view wrapping the list is the view handed to the base class for refreshing.
        return scrollView;
    }

    @Override
    public void createDisposables() {
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    @Override
    public String getUserid() {
        // Both user values are looked up from UserSession on every call rather than kept here.
        return UserSession.getInstance(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getInstance(this).getToken();
    }

    @Override
    public int getPageSize() {
        // 20 is also the threshold each callback compares a page against, so changing it changes
        // when paging stops.
        return 20;
    }
}
