/*
 * Lists the user's favorite charging stations in a pull-to-refresh list with a swipe-to-remove
 * menu, and opens StationMapActivity for a tapped station. initData builds the Dagger component,
 * attaches the view to favoriteApi and requests the first page. Every request runs on an io thread
 * and delivers on the main thread, where the result is parsed with Gson into the shared stations
 * list and stationAdapter is refreshed. Each callback checks the header code the same way: low
 * byte 0xFF (but not -1) is success, and low byte 0xFC with a non-negative code asks for a new
 * login. Subscriptions go into disposables, which createDisposables must create before any request
 * starts.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.StationAdapter;
import com.evnera.charger.dagger2.component.FavoriteComponent;
import com.evnera.charger.dagger2.component.FavoriteModule;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.FavoriteService;
import com.evnera.charger.presenter.view.PagedStationsView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.MapConstants;
import com.stio.listview.PullToRefreshSwipeMenuListView;
import com.stio.listview.pulltorefresh.interfaces.PullToRefreshListener;
import com.stio.listview.swipemenu.bean.SwipeMenu;
import com.stio.listview.swipemenu.bean.SwipeMenuItem;
import com.stio.listview.swipemenu.interfaces.OnMenuItemClickListener;
import com.stio.listview.swipemenu.interfaces.SwipeMenuCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FavoriteActivity extends AppActivity
        implements AdapterView.OnItemClickListener, PagedStationsView, UserInfoProvider, PullToRefreshListener, SwipeMenuCreator, OnMenuItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_stations)
    PullToRefreshSwipeMenuListView lvStations;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;

    /**
     * Only usable after initData has run the injection; attachView and every load depend on it.
     */
    @Inject
    FavoriteService favoriteApi;

    private DisposableManager disposables;
    /**
     * True while a reload or next-page request is outstanding; setLoading(true) reads it but does
     * not set it, while onReloadRequested and loadNextPage do.
     */
    private boolean loading = false;

    private StationAdapter stationAdapter;

    /**
     * Shared by reference with stationAdapter, so it is changed in place (clear, addAll, remove)
     * and never reassigned.
     */
    private List<Station> stations = new ArrayList<>();
    private LatLng gps=MapConstants.DEFAULT_LOCATION;

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public void initData() {
        // Replaces the default location with the caller's "gps" extra; the same value goes to the
        // adapter through setLocation and is forwarded to StationMapActivity.
        gps=getIntent().getParcelableExtra("gps");
        // Injection must come before attachView and loadFirstPage, which both use favoriteApi.
        FavoriteComponent.builder().favoriteModule(new FavoriteModule(this)).build().inject(this);
        favoriteApi.attachView(this);

        //start the first page loading here
        loadFirstPage();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle.setText("收藏列表");

        // Created once over the stations list; later loads only call notifyDataSetChanged, so the
        // adapter must exist before the first load result arrives.
        stationAdapter = new StationAdapter(this, stations);
        stationAdapter.setLocation(gps);
        lvStations.setAdapter(stationAdapter);
        lvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Station info = stations.get(position);
                Intent intent = new Intent(FavoriteActivity.this, StationMapActivity.class);
                intent.putExtra("station", info);
                intent.putExtra("gps", gps);
                startActivity(intent);
            }
        });

        lvStations.setMenuCreator(this);

        // Pull-down refresh is on from the start, while pull-up loading stays off until a full
        // page shows that more data may exist.
        lvStations.setPullRefreshEnable(true);
        lvStations.setPullLoadEnable(false);

        lvStations.setOnMenuItemClickListener(this);
        lvStations.setOnItemClickListener(this);
        lvStations.setXListViewListener(this);
        // Runs before any data arrives, so the empty view stays visible until a load adds
        // stations.
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (stations.isEmpty()) {
            emptyview.setVisibility(View.VISIBLE);
        } else {
            emptyview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownRefresh() {
        setLoading(true);
    }

    /**
     * Turning on only schedules startRefresh 100 ms later on the main looper, and only when no
     * request is marked in flight. Turning off clears the flag and stops the refresh indicator at
     * once.
     */
    public void setLoading(boolean loading) {
        if(loading){
            if(!this.loading){
                //需要在UI线程执行
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvStations.startRefresh();
                    }
                },100);
            }
        }else{
            this.loading = false;
            lvStations.stopRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        ClickUtils.setOnClick(view,new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // The position is taken one lower before indexing, so position 1 reads
                // stations.get(0).
                Station info = stations.get(position - 1);
                Intent intent = new Intent(FavoriteActivity.this, StationMapActivity.class);
                intent.putExtra("station", info);
                intent.putExtra("gps", gps);
                startActivity(intent);
            }
        });
    }

    @Override
    public void createSwipeMenu(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // Converts 90 dp to pixels for the current screen, e.g. 270 px at a density of 3.0.
        openItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()));
        openItem.setTitle("取消收藏");
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
    }

    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // Index 0 is the only item createSwipeMenu adds, the remove button.
        if (index == 0) {
            final Station info = stations.get(position);
            // Only the station id is sent; the captured info object is what gets removed locally.
            Disposable disposable = favoriteApi.removeFavorite(info.getStationid())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(@NonNull Disposable disposable) throws Exception {
                            // doOnSubscribe sits above subscribeOn(Schedulers.io()), so it runs on
                            // the io thread and must hop to the UI thread to show the dialog.
                            FavoriteActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog();
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TextResponse>() {
                        @Override
                        public void accept(@NonNull TextResponse resp) throws Exception {
                            dismissLoadingDialog();
                            long code = resp.getHeader().getCode();
                            // Only the low byte picks the branch: e.g. 0x01FF gives 0xFF (success)
                            // and 0x02FC gives 0xFC (login needed).
                            long curByte = code & 0x00FFL;

                            // -1 also has low byte 0xFF, so it is explicitly excluded from
                            // success.
                            if (curByte == 0x00FFL && code != -1L) {
                                // info was captured at swipe time, and the row is removed only
                                // after the server confirms.
                                stations.remove(info);
                                stationAdapter.notifyDataSetChanged();
                                updateEmptyView();
                            } else if (curByte == 0x00FCL && code >= 0L) {
                                // Low byte 0xFC with a negative code does not prompt a login and
                                // falls through to the toast.
                                showReloginDialog(resp.getHeader().getInfo());
                            } else {
                                Toast.makeText(FavoriteActivity.this, resp.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Failures also close the dialog shown at subscribe time before
                            // reporting the message.
                            dismissLoadingDialog();
                            Toast.makeText(FavoriteActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
            // Tracked so disposeAll can cancel the request; disposables must already exist here.
            disposables.add(disposable);
        }
    }

    @Override
    public void createDisposables() {
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    /**
     * Reloads the list from the first page.
     */
    @Override
    public void onReloadRequested() {
        // Set here and cleared by setLoading(false) in either callback of loadFirstPage.
        loading = true;
        loadFirstPage();
    }

    public void loadFirstPage() {
        // Offset 0 asks for the first page.
        Disposable disposable = favoriteApi.loadFavorites(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse resp) throws Exception {
                        // Called before the code check, so the refresh indicator stops whatever
                        // the response says.
                        setLoading(false);

                        long code = resp.getHeader().getCode();
                        long curByte = code & 0x00FFL;

                        if (curByte == 0x00FFL && code != -1L) {
                            // requirement met, handling the data
                            List<Station> stationList = new Gson().fromJson(resp.getResult(), new TypeToken<List<Station>>() {}.getType());

                            // Replaces rather than appends, so a refresh does not duplicate rows.
                            stations.clear();
                            stations.addAll(stationList);
                            stationAdapter.notifyDataSetChanged();
                            updateEmptyView();

                            // A full page (20 items, matching getPageSize) turns pull-up loading
                            // on; a short page, e.g. 13 items, turns it off because nothing more
                            // is expected.
                            if (stationList.size() == getPageSize()) {
                                lvStations.setPullLoadEnable(true);
                            } else {
                                lvStations.setPullLoadEnable(false);//不需要了
                            }

                        } else if (curByte == 0x00FCL && code >= 0L) {
                            //重新登录
                            showReloginDialog(resp.getHeader().getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failure also stops the refresh indicator before the message is shown.
                        setLoading(false);
                        Toast.makeText(FavoriteActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadNextPage() {
        this.loading = true;
        // The offset is the count already loaded: with 20 stations shown, the next request starts
        // at 20.
        Disposable disposable = favoriteApi.loadFavorites(stations.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse resp) throws Exception {
                        // Cleared before the code check, so a rejected page still lets the user
                        // pull again.
                        loading = false;
                        lvStations.stopLoadMore();

                        long code = resp.getHeader().getCode();
                        long curByte = code & 0x00FFL;

                        if (curByte == 0x00FFL && code != -1L) {
                            // requirement met, handling the data
                            List<Station> stationList = new Gson().fromJson(resp.getResult(), new TypeToken<List<Station>>() {}.getType());

                            // Appended after the existing rows; the empty view is left alone
                            // because the list only grows here.
                            stations.addAll(stationList);
                            stationAdapter.notifyDataSetChanged();

                            if (stationList.size() == getPageSize()) {
                                lvStations.setPullLoadEnable(true);
                            } else {
                                lvStations.setPullLoadEnable(false);//不需要了
                            }

                        } else if (curByte == 0x00FCL && code >= 0L) {
                            //重新登录
                            showReloginDialog(resp.getHeader().getInfo());
                        } else {
                            Toast.makeText(FavoriteActivity.this, resp.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FavoriteActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        loading = false;
                        lvStations.stopLoadMore();
                    }
                });
        disposables.add(disposable);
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
        // Read from UserSession on each call rather than cached.
        return UserSession.getUser(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(this).getToken();
    }

    @Override
    public int getPageSize() {
        // Used by the full-page check that turns pull-up loading on or off.
        return 20;
    }
}
