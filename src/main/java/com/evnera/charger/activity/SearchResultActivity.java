/*
 * Shows a paged list of charging stations for a search keyword, seeded from the launching intent
 * and kept in the stations list that StationAdapter renders directly. Pull-to-refresh calls
 * searchService.search(0) and replaces the list. Scrolling to the end calls search with the
 * current list size as offset and appends the results. Both paths parse the response result as a
 * JSON array of Station and use the page size to decide whether more can load. A SearchFragment
 * dialog edits the keyword, which is written into tvSearch and read back through getKeyword.
 * Location events from RxBus keep currentLocation up to date, and every subscription goes into
 * disposables.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.RefreshableActivity;
import com.evnera.charger.adapter.StationAdapter;
import com.evnera.charger.dagger2.component.ActivityComponent4;
import com.evnera.charger.dagger2.component.ActivityModule8;
import com.evnera.charger.dialog.searchbox.SearchFragment;
import com.evnera.charger.dialog.searchbox.listener.SearchBoxListener;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.mvp.SearchService;
import com.evnera.charger.mvp.view.SearchView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.LoadMoreHelper;
import com.evnera.charger.util.MapConstants;
import com.evnera.charger.util.TextSizeUtils;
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

public class SearchResultActivity extends RefreshableActivity implements SearchBoxListener, SearchView, UserInfoProvider {

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lv_stations)
    ListView lvStations;
    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer ptrLoadmore;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;

    @Inject
    SearchService searchService;

    /**
     * Holds every Rx subscription made here; it is created in createDisposables and emptied in
     * disposeAll, so it must exist before initData subscribes.
     */
    private DisposableManager disposables;
    private SearchFragment searchFragment;
    /**
     * Replaced in initData by the "keyword" intent extra, which is null when that extra is absent.
     */
    private String keyword = "";
    /**
     * Shared by reference with stationAdapter, so each change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Station> stations = new ArrayList<>();
    private StationAdapter stationAdapter;
    /**
     * Overwritten in initData by the "gps" extra and later by each location event from RxBus.
     */
    private LatLng currentLocation = MapConstants.DEFAULT_LOCATION;

    @Override
    public void onBackPressed() {
        // Order matters: an open search dialog closes first, then a pushed fragment is popped, and
        // only when neither exists does the activity handle back itself.
        if (isSearchFragmentShown()) {
            searchFragment.dismiss();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void handleLoginResult(Intent intent) {
    }

    @Override
    public View getRefreshView() {
        // The list uses emptyview as its empty view, so this hands the base class whichever of the
        // two is on screen.
        return stations.isEmpty() ? emptyview : lvStations;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchresult;
    }

    @Override
    public void initData() {
        // getParcelableExtra returns null when "gps" is missing, and that null replaces the
        // MapConstants default.
        currentLocation = getIntent().getParcelableExtra("gps");
        keyword = getIntent().getStringExtra("keyword");
        ArrayList<Station> current = getIntent().getParcelableArrayListExtra("stationlist");
        if (current != null) {
            stations.addAll(current);
        }
        // Injection must come before attach, since searchService stays null until inject fills it.
        ActivityComponent4.builder().activityModule(new ActivityModule8(this)).build().inject(this);
        searchService.attach(this);

        // Only events of type "msg_amaplocation" are used; their data is cast to AMapLocation and
        // kept as a LatLng. The adapter receives the location only in initViews and onRefresh, so
        // a new fix reaches it on the next refresh, while item clicks read it at click time.
        Disposable rxEvent = RxBus.getInstance().toObservable().subscribe(new Consumer<RxEvent<?>>() {

            @Override
            public void accept(@NonNull RxEvent<?> rxEvent) throws Exception {
                if ("msg_amaplocation".equals(rxEvent.type)) {
                    AMapLocation amapLocation = (AMapLocation) rxEvent.data;
                    currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                }
            }
        });
        disposables.add(rxEvent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The size 16 is given in pixel units, so this text does not follow the user's font scale.
        TextSizeUtils.setTextSize(tvSearch, TypedValue.COMPLEX_UNIT_PX, 16, getResources().getDisplayMetrics());
        tvSearch.setText(keyword);

        lvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ClickUtils.debounce(view, new Consumer<View>() {
                    @Override
                    public void accept(@NonNull View view) throws Exception {
                        // position is captured from the click, so the lookup runs after the
                        // debounce against the list as it is at that moment.
                        Station item = stations.get(position);
                        Intent intent = new Intent(SearchResultActivity.this, StationMapActivity.class);
                        intent.putExtra("need_login", false);
                        intent.putExtra("station", item);
                        intent.putExtra("gps", currentLocation);
                        startActivity(intent);
                    }
                });
            }
        });
        lvStations.setEmptyView(emptyview);

        LoadMoreHelper.setOnLoadMore(ptrLoadmore, new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                refreshing = true;
                // The offset is the number of stations already shown: with 40 loaded this calls
                // search(40), and the results are appended.
                Disposable fetchMore = searchService.search(stations.size())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse textResponse) throws Exception {
                                refreshing = false;

                                // Worked case: code 0x1FF (511) gives 511 & 0xFF = 255 and passes;
                                // -1 also masks to 255, which is why it is excluded separately.
                                long errCode = textResponse.getHeader().getCode();
                                // success codes end in 0xFF; -1 does not count
                                if ((errCode & 0xFF) == 0xFF && errCode != -1) {
                                    String json = textResponse.getResult();
                                    Gson gson = new Gson();
                                    List<Station> response = gson.fromJson(json,
                                            new TypeToken<List<Station>>() {
                                            }.getType());
                                    stations.addAll(response);
                                    stationAdapter.notifyDataSetChanged();

                                    // A full page means more may follow: 20 results call
                                    // loadMoreFinish(false, true) and keep loading enabled, while
                                    // 7 results call loadMoreFinish(false, false) and end it.
                                    if (response.size() == getPageSize()) {
                                        ptrLoadmore.loadMoreFinish(false, true);
                                    } else {
                                        ptrLoadmore.loadMoreFinish(false, false);
                                    }
                                } else {
                                    // On a failed code here, or on a thrown error below, the
                                    // more-data flag stays true so the user can scroll again to
                                    // retry, and the stations already shown are kept.
                                    ptrLoadmore.loadMoreFinish(false, true);
                                    Toast.makeText(SearchResultActivity.this, textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                refreshing = false;
                                Toast.makeText(SearchResultActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                ptrLoadmore.loadMoreFinish(false, true);
                            }
                        });
                disposables.add(fetchMore);
            }
        });

        // The dialog is built once and reused; its "key" argument holds only the keyword known at
        // this point.
        searchFragment = SearchFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("key", keyword);
        searchFragment.setArguments(bundle);

        stationAdapter = new StationAdapter(this, stations);
        stationAdapter.setCurrentLocation(currentLocation);
        lvStations.setAdapter(stationAdapter);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Refresh always starts at offset 0, and on success it clears the list before adding, so
        // the new first page replaces everything.
        Disposable fetchLatest = searchService.search(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse textResponse) throws Exception {
                        setRefreshing(false);

                        long errCode = textResponse.getHeader().getCode();
                        // success codes end in 0xFF; -1 does not count
                        if ((errCode & 0xFF) == 0xFF && errCode != -1) {
                            String json = textResponse.getResult();
                            Gson gson = new Gson();
                            List<Station> response = gson.fromJson(json,
                                    new TypeToken<List<Station>>() {
                                    }.getType());

                            stations.clear();
                            stations.addAll(response);
                            // Passes the latest location, so the adapter sees fixes received since
                            // the previous refresh.
                            stationAdapter.setCurrentLocation(currentLocation);
                            stationAdapter.notifyDataSetChanged();

                            // An empty first page calls loadMoreFinish with true as its first
                            // argument and no more data. Otherwise the paging rule matches
                            // load-more: 20 results keep loading enabled, and fewer end it.
                            if (response.isEmpty()) {
                                ptrLoadmore.loadMoreFinish(true, false);
                            } else if (response.size() == getPageSize()) {
                                ptrLoadmore.loadMoreFinish(false, true);
                            } else {
                                ptrLoadmore.loadMoreFinish(false, false);
                            }
                        } else {
                            // On a failed code the old list stays and, unlike load-more, the
                            // load-more state is left untouched.
                            Toast.makeText(SearchResultActivity.this, textResponse.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(SearchResultActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        setRefreshing(false);
                    }
                });
        disposables.add(fetchLatest);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void createDisposables() {
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    private boolean isSearchFragmentShown() {
        // The tag must equal the one used in searchClicked. The fragment counts as shown only
        // while it is attached to this activity instance.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getSimpleName() + "2");
        if (frag != null) {
            FragmentActivity activity = frag.getActivity();
            if (activity == this) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.tv_search)
    void searchClicked(View view) {
        ClickUtils.debounce(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Checked again inside the debounce, so a later click cannot add the dialog a
                // second time while it is showing.
                if (!isSearchFragmentShown()) {
                    searchFragment.show(getSupportFragmentManager(), SearchFragment.class.getSimpleName() + "2");
                }
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onSearch(String keyword) {
        // tvSearch holds the current query: getKeyword trims its text and returns it. The text is
        // written before setRefreshing(true), so getKeyword already returns the new query when
        // refreshing starts.
        tvSearch.setText(keyword.trim());
        setRefreshing(true);
    }

    @Override
    public String getKeyword() {
        return tvSearch.getText().toString().trim();
    }

    @Override
    public int getPageSize() {
        // Compared with the size of each page received to decide whether another page can exist.
        return 20;
    }


}
