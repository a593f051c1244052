/*
 * Shows the user's bonus total and a paged list of bonus transactions, in a list placed inside a
 * scroll view. Pull-to-refresh requests offset 0 and replaces the list. The load-more handler
 * requests offset trades.size() and appends. Each response also rewrites the total in tvRealBonus.
 * The low byte of each response's header code chooses between parsing the result, a relogin dialog
 * and a toast, and every subscription is kept in a DisposableManager that disposeAll clears.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.evnera.charger.adapter.BonusTradeAdapter;
import com.evnera.charger.dagger2.component.BonusComponent;
import com.evnera.charger.dagger2.component.BonusModule;
import com.evnera.charger.entity.BonusTrade;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.BonusPresenter;
import com.evnera.charger.presenter.view.BonusTradeView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.LoadMoreHelper;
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

/**
 * 积分流水
 */
public class BonusTradeActivity extends RefreshableActivity implements BonusTradeView, UserInfoProvider {

    /**
     * Rows loaded so far; its size is the offset of the next page, for example 40 after two full
     * pages.
     */
    private List<BonusTrade> trades = new ArrayList<BonusTrade>();
    private BonusTradeAdapter adapter;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lv_bonus)
    ListViewForScrollView lvBonus;//积分流水列表,需要放在内容自适应的scrollView中

    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer ptrLoadmore;//加载更多的包裹view

    @BindView(R.id.scrollview)
    ScrollView scrollView;

    @BindView(R.id.emptyview)
    RelativeLayout emptyview;
    @BindView(R.id.tv_realbonus)
    TextView tvRealBonus;
    /**
     * Injected in initInjector, and attachView is called on it only after that.
     */
    @Inject
    BonusPresenter bonusPresenter;

    /**
     * Must be created by createDisposables before any request adds to it, or add throws a
     * NullPointerException.
     */
    private DisposableManager disposables;

    @Override
    protected void handleLoginResult(Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bonustrade;
    }

    @Override
    public void initInjector() {
        BonusComponent.builder().bonusModule(new BonusModule(this)).build().inject(this);
        // attachView needs the injected presenter, so it follows inject.
        bonusPresenter.attachView(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        scrollView.scrollTo(0, 0);
        tvTitle.setText("积分");
        // setEmptyView shows emptyview whenever the adapter has no rows, including before the
        // first response.
        lvBonus.setEmptyView(emptyview);
        adapter = new BonusTradeAdapter(this, trades);
        lvBonus.setAdapter(adapter);
        LoadMoreHelper.init(ptrLoadmore, new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // Inherited flag held while the page is fetched and reset at the start of both
                // callbacks.
                refreshing = true;
                Disposable loadMoreSubscribe = bonusPresenter
                        .getTrades(trades.size())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                refreshing = false;
                                long responseHeaderTypeAndCode = response.getHeader().getCode();
                                // Low byte 0xff with a code other than -1 is parsed, for example
                                // 0x1ff. Low byte 0xfc with a non-negative code shows the relogin
                                // dialog. -1 masks to 0xff yet falls through to the toast.
                                long responseHeaderType = responseHeaderTypeAndCode & 0xff;
                                if (responseHeaderType == 0xff && responseHeaderTypeAndCode != -1) {
                                    JSONObject jsonObject = new JSONObject(response.getResult());
                                    // The raw double is printed with %1$s, so 120 shows as 120.0
                                    // and a missing bonusamount shows as NaN.
                                    tvRealBonus.setText(String.format("%1$s", jsonObject.optDouble("bonusamount")));
                                    JSONArray jsonArray = jsonObject.optJSONArray("bonuslist");
                                    Gson gson = new Gson();
                                    // TypeToken keeps the element type so Gson builds BonusTrade
                                    // objects.
                                    List<BonusTrade> moreBonusTrades = gson.fromJson(jsonArray.toString(), new TypeToken<List<BonusTrade>>() {
                                    }.getType());
                                    trades.addAll(moreBonusTrades);
                                    adapter.notifyDataSetChanged();
                                    // A full page of 20 leaves load-more open and a shorter page
                                    // closes it. A final page of exactly 20 closes it on the next,
                                    // empty response.
                                    if (moreBonusTrades.size() == getPageSize()) {
                                        //还有可加载
                                        ptrLoadmore.loadMoreFinish(false, true);
                                    } else {
                                        //没有更多可加载
                                        ptrLoadmore.loadMoreFinish(false, false);
                                    }
                                } else if (responseHeaderType == 0xfc && responseHeaderTypeAndCode >= 0) {
                                    showReloginDialog(response.getHeader().getInfo());
                                    // Load-more is left open after the relogin dialog, and trades
                                    // is unchanged, so the same offset is tried again next time.
                                    ptrLoadmore.loadMoreFinish(false, true);
                                } else {
                                    Toast.makeText(BonusTradeActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                    ptrLoadmore.loadMoreFinish(false, true);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Also receives exceptions thrown by the response consumer, such
                                // as a JSONException from a malformed result; load-more stays open
                                // for a retry.
                                Toast.makeText(BonusTradeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                throwable.printStackTrace();
                                refreshing = false;
                                ptrLoadmore.loadMoreFinish(false, true);
                            }
                        });
                disposables.add(loadMoreSubscribe);
            }
        });
    }

    @Override
    protected void onRefresh() {
        // Offset 0 restarts paging from the first page.
        super.onRefresh();

        Disposable refreshSubscribe = bonusPresenter
                .getTrades(0)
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
                            tvRealBonus.setText(String.format("%1$s", jsonObject.optDouble("bonusamount")));
                            JSONArray jsonArray = jsonObject.optJSONArray("bonuslist");
                            Gson gson = new Gson();

                            List<BonusTrade> newBonusTrades = gson.fromJson(jsonArray.toString(), new TypeToken<List<BonusTrade>>() {
                            }.getType());
                            // Clearing before adding makes the list hold only this page, so the
                            // next load-more offset equals its size.
                            trades.clear();
                            trades.addAll(newBonusTrades);
                            adapter.notifyDataSetChanged();
                            // Only an empty first page sets the first flag, marking the list empty
                            // with nothing more to load.
                            if (newBonusTrades.isEmpty()) {
                                ptrLoadmore.loadMoreFinish(true, false);
                            } else if (newBonusTrades.size() == getPageSize()) {
                                //还有可加载
                                ptrLoadmore.loadMoreFinish(false, true);
                            } else {
                                //没有更多可加载
                                ptrLoadmore.loadMoreFinish(false, false);
                            }

                        } else if (responseHeaderType == 0xfc && responseHeaderTypeAndCode >= 0) {
                            // The relogin branch leaves the list and load-more state as they were.
                            showReloginDialog(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(BonusTradeActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(BonusTradeActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        setRefreshing(false);
                        adapter.notifyDataSetChanged();
                        // On failure the loaded rows stay; the list is marked empty with no more
                        // pages only if nothing was loaded before.
                        if (trades.isEmpty()) {
                            ptrLoadmore.loadMoreFinish(true, false);
                        }
                    }
                });
        disposables.add(refreshSubscribe);
    }

    @Override
    public View getRefreshView() {
        // The scroll view is handed to the base class as the refreshing view.
        return scrollView;
    }

    @Override
    public void showRefreshing() {
        setRefreshing(true);
    }

    @OnClick(R.id.img_back)
    public void onBackClicked(View view) {
        finish();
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
        // Read from UserSession on each call rather than kept here.
        return UserSession.getInstance(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getInstance(this).getToken();
    }

    @Override
    public int getPageSize() {
        // Page size of 20, also the threshold that decides whether another page may exist.
        return 20;
    }
}
