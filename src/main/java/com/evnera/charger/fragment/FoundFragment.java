/*
 * Shows a view pager of places above a paged list of stations, loading both through an injected
 * presenter that is attached to this fragment as its view. loadData fetches two place lists in
 * parallel, and once the default list has arrived or failed, a background thread starts the first
 * refresh. onRefresh reloads stations from offset zero, and the load-more handler appends further
 * pages. Picking a place or receiving the first location fix triggers another refresh. Every
 * subscription does its work on the io scheduler, delivers on the main thread and is kept in a
 * disposable manager that disposeAll clears.
 */
package com.evnera.charger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.evnera.android.library.widget.FitHeightViewPager;
import com.evnera.charger.R;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.activity.StationMapActivity;
import com.evnera.charger.adapter.PlaceViewPagerAdapter;
import com.evnera.charger.adapter.StationAdapter;
import com.evnera.charger.dagger2.DaggerFactory;
import com.evnera.charger.dagger2.component.FoundModule;
import com.evnera.charger.view.PlaceListView;
import com.evnera.charger.presenter.FoundPresenter;
import com.evnera.charger.presenter.contract.PlaceSelectListener;
import com.evnera.charger.entity.PlaceProp;
import com.evnera.charger.entity.Station;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.LoadMoreHelper;
import com.evnera.charger.util.MapConstants;
import com.evnera.charger.interfaces.UserInfoProvider;
import me.relex.circleindicator.CircleIndicator;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class FoundFragment extends RefreshableFragment implements PlaceListView,
	PlaceSelectListener, UserInfoProvider {

	/**
	 * Null until initViews runs the injection.
	 */
	@Inject
	FoundPresenter presenter;

	@BindView(R.id.viewpager)
	FitHeightViewPager viewpager;
	@BindView(R.id.indicator_viewpager)
	CircleIndicator indicator;
	@BindView(R.id.tv_stationlisttitle)
	TextView tvStationListTitle;
	@BindView(R.id.lv_stations)
	ListView lvStations;
	@BindView(R.id.ptr_loadmore)
	LoadMoreListViewContainer ptrLoadmore;
	@BindView(R.id.emptyview)
	RelativeLayout emptyview;

	/**
	 * Replaced by onLocationChanged and handed to the station adapter and to the station screen
	 * opened from the list.
	 */
	private LatLng location = MapConstants.DEFAULT_LOCATION;
	/**
	 * Overwritten from the host activity's current city at the start of every refresh.
	 */
	private String adcode = "420100";

	private StationAdapter stationAdapter;
	private PlaceViewPagerAdapter placeAdapter;
	private DisposableManager disposables;
	private List<PlaceProp> places = new ArrayList<>();
	private List<Station> stations = new ArrayList<>();
	private PlaceProp currentPlace;
	/**
	 * Has a count of one and is released once, when the default-places request succeeds or fails,
	 * which gates the first refresh.
	 */
	private CountDownLatch placesLatch = new CountDownLatch(1);
	private boolean firstLocate = true;

	@Override
	public boolean isLazyLoadEnabled() {
		return false;
	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_found;
	}

	@Override
	protected void initViews() {
		// Injection has to come before attachView because presenter is null until then; the cast
		// requires the host activity to be a MainActivity.
		DaggerFactory.builder()
				.module(new FoundModule())
				.activityComponent(((MainActivity) getActivity()).getActivityComponent())
				.build()
				.inject(this);
		presenter.attachView(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		stationAdapter = new StationAdapter(getActivity(), stations);
		stationAdapter.setLocation(location);
		lvStations.setAdapter(stationAdapter);
		lvStations.setEmptyView(emptyview);
		lvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click goes through ClickUtils.debounce with the row position, and the
				// consumer looks up the station at that index in the shared list.
				ClickUtils.debounce(position, new Consumer<Integer>() {
					@Override
					public void accept(@NonNull Integer integer) throws Exception {
						Station station = stations.get(integer);
						Intent intent = new Intent(getActivity(), StationMapActivity.class);
						intent.putExtra("need_login", false);
						intent.putExtra("station", station);
						intent.putExtra("gps", location);
						startActivity(intent);
					}
				});
			}
		});

		placeAdapter = new PlaceViewPagerAdapter(getActivity(), this, places, 8);
		placeAdapter.setPlaceListView(this);
		viewpager.setAdapter(placeAdapter);
		indicator.setViewPager(viewpager);
		placeAdapter.setIndicatorObserver(indicator.getDataSetObserver());

		// Appends the next page to stations instead of replacing the list.
		LoadMoreHelper.attach(ptrLoadmore, new com.srain.weight.loadmore.LoadMoreHandler() {
			@Override
			public void onLoadMore(com.srain.weight.loadmore.LoadMoreContainer loadMoreContainer) {
				// Held true while a page is in flight and reset in both the success and the error
				// callback.
				refreshTriggered = true;
				// The offset is the number of stations already loaded, so after two full pages the
				// request passes 40.
				Disposable d = presenter.loadStations(stations.size())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<List<Station>>() {
							@Override
							public void accept(@NonNull List<Station> stationList) throws Exception {
								refreshTriggered = false;
								stations.addAll(stationList);
								stationAdapter.notifyDataSetChanged();
								// The three cases map to loadMoreFinish arguments: an empty total
								// list gives (true, false), a page shorter than getPageSize, for
								// example 7 of 20, gives (false, false), and a full page of 20
								// gives (false, true).
								if (stations.isEmpty()) {
									ptrLoadmore.loadMoreFinish(true, false);
								} else {
									if (stationList.size() < getPageSize()) {
										ptrLoadmore.loadMoreFinish(false, false);
									} else {
										ptrLoadmore.loadMoreFinish(false, true);
									}
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(@NonNull Throwable throwable) throws Exception {
								throwable.printStackTrace();
								refreshTriggered = false;
								// On failure an empty list gives (true, false), and otherwise the
								// same (false, true) as after a full page.
								if (stations.isEmpty()) {
									ptrLoadmore.loadMoreFinish(true, false);
								} else {
									ptrLoadmore.loadMoreFinish(false, true);
								}
							}
						});
				disposables.add(d);
			}
		});
	}

	@Override
	protected void loadData() {
		Disposable d = presenter.loadPlaces()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<PlaceProp>>() {
					@Override
					public void accept(@NonNull List<PlaceProp> placeProps) throws Exception {
						// This result is applied only while the latch is still unreleased; once
						// the default places have been handled, a late result is dropped.
						if (placesLatch.getCount() > 0) {
							places.clear();
							places.addAll(placeProps);
							placeAdapter.refreshPages();
							// get(0) assumes the returned list is non-empty.
							currentPlace = placeProps.get(0);
							setStationListTitle(currentPlace.getStationType());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				});
		if (disposables != null)
			disposables.add(d);
		d = presenter.loadDefaultPlaces()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<PlaceProp>>() {
					@Override
					public void accept(@NonNull List<PlaceProp> placeProps) throws Exception {
						// The default list always replaces whatever is in places, including an
						// earlier loadPlaces result.
						places.clear();
						places.addAll(placeProps);
						placeAdapter.refreshPages();
						currentPlace = placeProps.get(0);
						setStationListTitle(currentPlace.getStationType());
						placesLatch.countDown();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						throwable.printStackTrace();
						// The latch is released on error too, so the waiting thread does not block
						// forever.
						placesLatch.countDown();
					}
				});
		if (disposables != null)
			disposables.add(d);
		// Start the first refresh once the default places have arrived or failed
		new Thread() {
			@Override
			public void run() {
				// Waiting happens on a low-priority thread so that loadData returns without
				// blocking the main thread on the latch.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				try {
					placesLatch.await();
					setRefreshing(true);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void setStationListTitle(String stationType) {
		// The station type is substituted in front of the fixed suffix of the title template.
		tvStationListTitle.setText(String.format("%1$s站点列表", stationType));
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Reading the city first means getCityCode reflects the city that is current for this
		// request.
		adcode = ((MainActivity) getActivity()).getCurrentCity().getAdcode();
		Disposable d = presenter.loadStations(0)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<Station>>() {
					@Override
					public void accept(@NonNull List<Station> stationList) throws Exception {
						// A refresh replaces the list, applies the latest location to the adapter
						// and scrolls back to the first row.
						stations.clear();
						stations.addAll(stationList);
						setRefreshing(false);
						stationAdapter.setLocation(location);
						stationAdapter.notifyDataSetChanged();
						lvStations.setSelection(0);
						if (stations.isEmpty()) {
							ptrLoadmore.loadMoreFinish(true, false);
						} else {
							if (stationList.size() < getPageSize()) {
								ptrLoadmore.loadMoreFinish(false, false);
							} else {
								ptrLoadmore.loadMoreFinish(false, true);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						throwable.printStackTrace();
						// On failure only the refresh indicator stops, and the previous list stays
						// visible.
						setRefreshing(false);
					}
				});
		if (disposables != null)
			disposables.add(d);
	}

	@Override
	protected void onLoginSuccess(int requestCode, Intent data) {

	}

	@Override
	public View getContentView() {
		return lvStations;
	}

	@Override
	public void createDisposables() {
		disposables = new DisposableManager();
	}

	@Override
	public void disposeAll() {
		// Relies on createDisposables having run first, since disposables starts out null.
		disposables.clear();
	}

	@Override
	public PlaceProp getCurrentPlace() {
		return currentPlace;
	}

	@Override
	public String getCityCode() {
		// Drops the last two characters, so a six-character code becomes its first four
		// characters.
		return adcode.substring(0, adcode.length() - 2);
	}

	@Override
	public int getPageSize() {
		// Used to tell a full page from a short last page when finishing a load.
		return 20;
	}

	public void onLocationChanged(LatLng location) {
		this.location = location;
		// Only the first fix restarts the refresh, toggling it off and on; later fixes just store
		// the location for the next refresh.
		if (firstLocate) {
			setRefreshing(false);
			firstLocate = false;
			setRefreshing(true);
		}
	}

	@Override
	public void onPlaceSelected(PlaceProp place) {
		// The selection becomes the current place read through getCurrentPlace, and then a refresh
		// reloads the stations for it.
		currentPlace = place;
		setStationListTitle(place.getStationType());
		setRefreshing(true);
	}

}
