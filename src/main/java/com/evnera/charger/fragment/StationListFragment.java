/*
 * Shows a paged list of charging stations, loading pages from the injected StationRepository2 on
 * an io thread and applying them on the main thread. initViews must run first so the repository is
 * injected and attached, and createDisposables must run before any load, because onRefresh and the
 * load-more handler both add their subscriptions to that manager. A refresh asks for offset 0,
 * replaces the list and builds the adapter on its first success; load-more asks for the page
 * starting at the current list size and appends it. A ListStateView built in initData holds the
 * filter bar, and applyFilter stores the chosen filter and turns refreshing on again.
 */
package com.evnera.charger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.R;
import com.evnera.charger.activity.CityActivity;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.activity.StationMapActivity;
import com.evnera.charger.adapter.StationAdapter;
import com.evnera.charger.dagger2.component.ChargerComponent;
import com.evnera.charger.entity.City;
import com.evnera.charger.entity.Station;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.interfaces.FilterView;
import com.evnera.charger.interfaces.IFilter;
import com.evnera.charger.interfaces.OnCityChangeListener;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.listener.MapToggleListener;
import com.evnera.charger.presenter.StationRepository2;
import com.evnera.charger.presenter.view.StationListView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.FilterProvider;
import com.evnera.charger.util.LoadMoreHelper;
import com.evnera.charger.util.MapConstants;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.util.TextSizeUtils;
import com.evnera.charger.view.filter.ListStateView;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StationListFragment extends RefreshableFragment implements StationListView, UserInfoProvider,
        OnCityChangeListener {
    @Inject
    StationRepository2 stationRepo;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.lv_stations)
    ListView lvStations;
    @BindView(R.id.ptr_loadmore)
    LoadMoreListViewContainer ptrLoadmore;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_maplist)
    TextView tvMaplist;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    /**
     * Backing list for the adapter: a refresh clears and refills it, load-more appends to it, and
     * its size is the offset of the next page request.
     */
    private List<Station> stations = new ArrayList<>();
    /**
     * Current filter; initData hands it to the ListStateView and applyFilter replaces it.
     */
    private IFilter filter = FilterProvider.defaultFilter();
    /**
     * Passed to the adapter on every successful load and to the station screen on item click; it
     * stays DEFAULT_LOCATION until setGpsLocation is called.
     */
    private LatLng gpsLocation = MapConstants.DEFAULT_LOCATION;
    private LatLng mapLocation = MapConstants.DEFAULT_LOCATION;
    private String cityAdcode = "420100";
    private StationAdapter stationAdapter;
    /**
     * Shown in tvCity and passed to CityActivity; setCity replaces it.
     */
    private City city = NetworkUtils.defaultCity();
    /**
     * Null until createDisposables runs; both load paths and disposeAll dereference it.
     */
    private DisposableManager disposables;
    /**
     * Assigned only in initData, so isLazyLoadEnabled, onUserInvisible and resetState depend on
     * initData having run.
     */
    private FilterView stateController;
    /**
     * Set only through setPageController and used by resetState.
     */
    private FilterView pageController;
    /**
     * Non-null only when the host activity implements MapToggleListener.
     */
    private MapToggleListener mapListener;

    // Closes the open filter panel and restores the filter bar
    private void resetState() {
        // pageController must already have been set through setPageController, since it is null
        // otherwise.
        pageController.setExpanded(false);
        stateController.reset();
        stateController.clearSelection();
        stateController.dismiss();
    }

    public void setGpsLocation(LatLng gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // Returns true only after it has collapsed an expanded filter panel, so the caller can
        // tell the call was consumed; with the panel closed it does nothing and returns false.
        if (stateController.isExpanded()) {
            resetState();
            return true;
        }
        return false;
    }

    @Override
    protected void onUserInvisible() {

        // Collapses an open filter panel when the fragment is hidden, so it is not still open when
        // the user comes back.
        if (stateController.isExpanded()) {
            resetState();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stationlist;
    }

    @Override
    protected void initViews() {
        // The host must be MainActivity: its activity component builds the ChargerComponent that
        // fills stationRepo, and the cast throws ClassCastException for any other host.
        ChargerComponent
                .builder()
                .activityComponent(((MainActivity) getActivity()).getActivityComponent())
                .build()
                .inject(this);
        // Runs after injection because stationRepo is null until inject returns.
        stationRepo.attachView(this);
    }

    @Override
    protected void initData(Bundle savedState) {
        super.initData(savedState);
        LoadMoreHelper.setup(ptrLoadmore, new com.srain.weight.loadmore.LoadMoreHandler() {

            @Override
            public void onLoadMore(com.srain.weight.loadmore.LoadMoreContainer container) {
                // Set while a page request is in flight and cleared in both the success and the
                // error callback.
                refreshTriggered = true;
                // The offset is the number of stations already held: with 40 loaded, the request
                // starts at 40.
                Disposable disposable = stationRepo.loadStations(stations.size())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<Station>>() {

                            @Override
                            public void accept(@NonNull List<Station> stationResponse) throws Exception {

                                stations.addAll(stationResponse);
                                stationAdapter.setLocation(gpsLocation);
                                stationAdapter.notifyDataSetChanged();
                                refreshTriggered = false;
                                // A page shorter than getPageSize() ends the list: 13 items pass
                                // false as the second flag, and a full 20 pass true.
                                if (stationResponse.size() < getPageSize()) {
                                    ptrLoadmore.loadMoreFinish(false, false);
                                } else {
                                    ptrLoadmore.loadMoreFinish(false, true);
                                }
                            }
                        }, new Consumer<Throwable>() {

                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                refreshTriggered = false;
                                // On failure the list is left as it was and the flags match the
                                // full-page case.
                                ptrLoadmore.loadMoreFinish(false, true);
                            }
                        });
                // Tracked so disposeAll cancels it along with any other pending load.
                disposables.add(disposable);
            }
        });

        // The ListView shows emptyview whenever the adapter holds no rows.
        lvStations.setEmptyView(emptyview);
        lvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The click position indexes stations directly, since no header view is added to
                // the list here.
                Station station = stations.get(position);
                Intent intent = new Intent(getActivity(), StationMapActivity.class);
                // The station, the current GPS position and need_login=false travel as extras to
                // StationMapActivity.
                intent.putExtra("need_login", false);
                intent.putExtra("station", station);
                intent.putExtra("gps", gpsLocation);
                startActivity(intent);
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ClickUtils.click(v, new Consumer<View>() {

                    @Override
                    public void accept(@NonNull View view) throws Exception {

                        Intent intent = new Intent(getActivity(), CityActivity.class);
                        // The current city goes to CityActivity as the "city" extra.
                        intent.putExtra("city", city);
                        startActivity(intent);
                    }
                });
            }
        });
        // Shows the default city until setCity replaces it.
        tvCity.setText(city.getName());
        TextSizeUtils.setTextSize(tvSearch, TypedValue.COMPLEX_UNIT_PX, 16, getResources()
                .getDisplayMetrics());
        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ClickUtils.click(v, new Consumer<View>() {

                    @Override
                    public void accept(@NonNull View view) throws Exception {

                        ((MainActivity) getActivity()).showSearchFragment();
                    }
                });
            }
        });
        tvMaplist.setText("地图");
        tvMaplist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ClickUtils.click(tvMaplist, new Consumer<View>() {

                    @Override
                    public void accept(@NonNull View view) throws Exception {

                        // The null check covers hosts that do not implement MapToggleListener,
                        // where the tap does nothing.
                        if (mapListener != null) {
                            mapListener.showMapTab();
                        }
                    }
                });
            }
        });

        // The filter bar is built over llContainer, restores any saved state, takes the current
        // filter and reports back to this fragment as its listener.
        stateController = new ListStateView(this, llContainer);
        stateController.restoreState(savedState);
        stateController.setFilter(filter);
        stateController.setListener(this);
        if (getActivity() instanceof MapToggleListener) {
            mapListener = (MapToggleListener) getActivity();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A refresh always starts again at offset 0, whatever is already loaded.
        Disposable disposable = stationRepo.loadStations(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Station>>() {

                    @Override
                    public void accept(@NonNull List<Station> stationResponse) throws Exception {

                        // Clearing before addAll makes the response replace the old rows instead
                        // of being appended.
                        stations.clear();
                        stations.addAll(stationResponse);
                        setRefreshing(false);
                        // The adapter is created on the first successful refresh; later refreshes
                        // only pass the location again and notify.
                        if (stationAdapter == null) {
                            stationAdapter = new StationAdapter(getActivity(), stations);
                            stationAdapter.setLocation(gpsLocation);
                            lvStations.setAdapter(stationAdapter);
                        } else {
                            stationAdapter.setLocation(gpsLocation);
                            stationAdapter.notifyDataSetChanged();
                        }
                        // An empty result passes true as the first flag; otherwise the same
                        // short-page rule as load-more applies, so 20 of 20 keeps load-more open
                        // and 7 closes it.
                        if (stations.isEmpty()) {
                            ptrLoadmore.loadMoreFinish(true, false);
                        } else {
                            if (stationResponse.size() < getPageSize()) {
                                ptrLoadmore.loadMoreFinish(false, false);
                            } else {
                                ptrLoadmore.loadMoreFinish(false, true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                        // On error the previous rows stay on screen and only the refresh indicator
                        // is switched off.
                        throwable.printStackTrace();
                        setRefreshing(false);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void loadData() {
        // Only switches the base class's refresh indicator on; it does not call the repository
        // itself.
        setRefreshing(true);
    }

    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {

    }

    @Override
    public View getContentView() {
        // Returns the empty view while no station is held, otherwise the list.
        return stations.isEmpty() ? emptyview : lvStations;
    }

    @Override
    public void setPageController(FilterView controller) {
        pageController = controller;
    }

    @Override
    public void applyFilter(IFilter... filter) {
        // Only the first argument is kept, and calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        this.filter = filter[0];
        setRefreshing(true);
    }

    @Override
    public void detachController(FilterView controller) {

    }

    @Override
    public LatLng getMapLocation() {
        return mapLocation;
    }

    @Override
    public IFilter getFilter() {

        return filter;
    }

    @Override
    public int getPageSize() {

        // Both the refresh and the load-more callbacks compare a page's size with this value to
        // decide whether more pages follow.
        return 20;
    }

    @Override
    public void createDisposables() {
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Cancels pending loads; createDisposables must have run first, or disposables is null.
        disposables.clear();
    }

    public void setMapLocation(LatLng mapLocation) {
        this.mapLocation = mapLocation;
    }

    public void setCity(City city) {
        this.city = city;
        // tvCity must already be bound, so this must not be called before the views exist;
        // cityAdcode is replaced together with the label.
        tvCity.setText(this.city.getName());
        cityAdcode = city.getAdcode();
    }
}
