/*
 * Shows a station's charge pipes to logged-in users and a login panel to everyone else. initViews
 * injects the presenter, attaches this fragment as its view and subscribes to RxBus login and
 * logout events that switch between the two panels. onRefresh asks the presenter for the pipes off
 * the main thread, decodes the header code and, on success, refills the shared pipes list that
 * backs pipeAdapter. All subscriptions go into one DisposableManager, which onDestroy clears.
 */
package com.evnera.charger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.ChargePipeAdapter;
import com.evnera.charger.common.DialogHelper;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dagger2.component.DaggerStationPipesComponent;
import com.evnera.charger.dagger2.component.StationPipesModule;
import com.evnera.charger.entity.ChargePipe;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.interfaces.MapPresenterListener;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.StationPipesPresenter;
import com.evnera.charger.presenter.view.StationPipesView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.util.ClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

//充电插口
public class StationPipesFragment extends RefreshableFragment implements StationPipesView, UserInfoProvider, MapPresenterListener {

    /**
     * Item clicks here only do something when no user is logged in.
     */
    @BindView(R.id.lv_pipes)
    ListView pipesListView;
    /**
     * Shown in place of the refresh frame while logged out; tapping it starts login through the
     * host activity.
     */
    @BindView(R.id.notlogin)
    LinearLayout viewNotLogin;
    /**
     * Set as the ListView's empty view, so it appears whenever the adapter has no rows.
     */
    @BindView(R.id.emptyview)
    RelativeLayout emptyView;
    @Inject
    StationPipesPresenter pipePresenter;

    /**
     * Holds every subscription this fragment makes. It is created in initViews, so it must exist
     * before any add call.
     */
    private DisposableManager compositeDisposable;
    /**
     * Backing list shared with pipeAdapter. It is only cleared and refilled in place, never
     * reassigned, so the adapter always sees the same list object.
     */
    private List<ChargePipe> pipes = new ArrayList<>();
    private ChargePipeAdapter pipeAdapter;

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 未登录时点击列表项进入登录
        pipesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SessionHelper.isLoggedIn(getActivity())) {
                    startLoginForResult(102, null);
                }
            }
        });
        viewNotLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the fragment to be attached to an AppActivity; any other host
                // throws ClassCastException.
                ClickUtils.handleClick(v, new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        ((AppActivity) getActivity()).loginForResult(102, null);
                    }
                });
            }
        });
        // The adapter reads the shared pipes list, so later changes only need
        // notifyDataSetChanged.
        pipeAdapter = new ChargePipeAdapter(getActivity(), pipes);
        pipesListView.setAdapter(pipeAdapter);
        pipesListView.setEmptyView(emptyView);
        // Sets only the starting panel; later switches come from the login and logout events
        // handled in initViews.
        if (SessionHelper.isLoggedIn(getActivity())) {
            viewNotLogin.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
        } else {
            viewNotLogin.setVisibility(View.VISIBLE);
            ptrFrame.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_pipe;
    }

    @Override
    protected void initViews() {
        // Injection must run before attachView, since pipePresenter stays null until inject fills
        // it.
        DaggerStationPipesComponent.builder().stationPipesModule(new StationPipesModule(getActivity())).build().inject(this);
        pipePresenter.attachView(this);
        // Created before the bus subscription so that the subscription can be added to it below.
        createDisposables();
        // Receives every bus event on the main thread. Only the msg_login and msg_logout types
        // act; any other type is ignored.
        Disposable disposable = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RxEvent<?>>() {
            @Override
            public void accept(@NonNull RxEvent<?> t) throws Exception {
                if ("msg_login".equals(t.type)) {
                    viewNotLogin.setVisibility(View.GONE);
                    ptrFrame.setVisibility(View.VISIBLE);
                    // 刷新列表
                    setRefreshing(true);
                } else if ("msg_logout".equals(t.type)) {
                    viewNotLogin.setVisibility(View.VISIBLE);
                    ptrFrame.setVisibility(View.GONE);
                    // Emptying the shared list and notifying clears the visible rows, so the empty
                    // view shows again after logout.
                    pipes.clear();
                    pipeAdapter.notifyDataSetChanged();
                }
            }
        });
        compositeDisposable.add(disposable);
    }

    @Override
    protected void loadData() {
        // Logged-out users get no refresh here.
        if (SessionHelper.isLoggedIn(getActivity())) {
            setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing first stops pending callbacks from touching views and the list once the
        // fragment is being destroyed.
        disposeAll();
        super.onDestroy();
    }

    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {
    }

    @Override
    public View getContentView() {
        return pipes.isEmpty() ? emptyView : pipesListView;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // When logged out, the else branch just turns the indicator off without any request.
        if (SessionHelper.isLoggedIn(getActivity())) {
            // The request runs on the io scheduler. Both consumers run on the main thread because
            // they update views and the shared list.
            Disposable disposable = (pipePresenter.loadPipes())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TextResponse>() {
                        @Override
                        public void accept(@NonNull TextResponse textResponse) throws Exception {
                            // The indicator stops on every response, before the code is checked.
                            setRefreshing(false);
                            long code = textResponse.getHeader().getCode();
                            // 结果码取 code 的低 8 位
                            long resultCode = code & 0xffL;
                            // Success needs a low byte of 255 and a code other than -1. For
                            // example, 511 & 255 = 255 loads the list. -1 also has a low byte of
                            // 255, but it falls through to the toast.
                            if (resultCode == 255L && code != -1L) {
                                String json = textResponse.getResult();
                                // TypeToken supplies the full List<ChargePipe> type, which Gson
                                // needs because the generic type is erased at run time.
                                List<ChargePipe> retPipes = new Gson().fromJson(json, new TypeToken<List<ChargePipe>>() {
                                }.getType());
                                pipes.clear();
                                pipes.addAll(retPipes);
                                pipeAdapter.notifyDataSetChanged();
                            } else if (resultCode == 252L && code >= 0) {
                                ((AppActivity) getActivity()).showReloginDialog(textResponse.getHeader().getInfo());
                            } else {
                                // Reached for every other code, including -1. A low byte of 252
                                // with a non-negative code, such as 508 (0x1FC), shows the
                                // activity's relogin dialog instead.
                                Toast.makeText(getActivity(), textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // On failure the indicator stops and the message goes to DialogHelper
                            // along with this fragment.
                            setRefreshing(false);
                            DialogHelper.handleError(getActivity(), StationPipesFragment.this, throwable.getMessage());
                        }
                    });
            compositeDisposable.add(disposable);
        } else {
            setRefreshing(false);
        }
    }

    @Override
    public String getStationId() {
        // The creator of the fragment must put the station id in its arguments under the key
        // "stationid".
        return getArguments().getString("stationid");
    }

    @Override
    public String getUserId() {
        // Reads the stored session on each call, so the value follows the current login.
        return UserSession.getUser(getActivity()).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(getActivity()).getToken();
    }

    @Override
    public void createDisposables() {
        // Called once, from initViews.
        compositeDisposable = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Used by onDestroy to drop every subscription held in the manager.
        compositeDisposable.clear();
    }

    @Override
    public View getPtrFrame() {
        return ptrFrame;
    }
}
