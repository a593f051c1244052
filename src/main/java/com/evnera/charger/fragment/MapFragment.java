/*
 * Shows the charging-station map: it builds an AMap MapView at runtime, routes camera, click,
 * marker and location callbacks through itself, and hands marker drawing to a MapMarkerManager
 * that is created only once the map reports it has loaded. Camera moves trigger marker refreshes
 * limited to about one per second, using a main-thread Handler for the deferred ones. A floating
 * button opens the scanner or continues charging. Scan results that arrive with request code 201
 * are resolved through PileRepository on an IO thread and open the pile detail screen. A filter
 * panel with a shade overlay narrows which markers are drawn.
 */
package com.evnera.charger.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.tallalix.zbar.activity.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnera.android.library.base.FragmentMaster;
import com.evnera.android.library.util.ScreenUtils;
import com.evnera.charger.R;
import com.evnera.charger.activity.ChargePipeActivity;
import com.evnera.charger.activity.CityActivity;
import com.evnera.charger.activity.InfoActivity;
import com.evnera.charger.activity.MainActivity;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.activity.base.AppBaseActivity;
import com.evnera.charger.dagger2.fragment.DaggerFragmentComponent;
import com.evnera.charger.dagger2.fragment.FragmentModule2;
import com.evnera.charger.entity.ChargePipe;
import com.evnera.charger.entity.ChargePort;
import com.evnera.charger.entity.ChargePrice;
import com.evnera.charger.entity.City;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.common.DialogHelper;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.interfaces.FilterListener;
import com.evnera.charger.interfaces.FilterView;
import com.evnera.charger.interfaces.IFilter;
import com.evnera.charger.interfaces.MapPresenterListener;
import com.evnera.charger.interfaces.Refreshable;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.listener.CallListener;
import com.evnera.charger.listener.NavigationListener;
import com.evnera.charger.listener.OnFabActionListener;
import com.evnera.charger.listener.OnMapCallback;
import com.evnera.charger.listener.OnPipeSelectListener;
import com.evnera.charger.map.marker.MapMarkerManager;
import com.evnera.charger.map.marker.StationMarker;
import com.evnera.charger.map.marker.impl.AMapMarkerController;
import com.evnera.charger.map.marker.impl.StationMarkerImpl;
import com.evnera.charger.presenter.PileRepository;
import com.evnera.charger.presenter.view.MapFragmentView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.CoordinateConverter;
import com.evnera.charger.util.FilterProvider;
import com.evnera.charger.util.MapConstants;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.util.TextSizeUtils;
import com.evnera.charger.view.MapFloatingButton;
import com.evnera.charger.view.filter.ListStateView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充电站的地图界面
 *
 */

public class MapFragment extends
                         RefreshableFragment implements View.OnTouchListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener,
                                                        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
                                                        AMap.OnMyLocationChangeListener, MapFragmentView, UserInfoProvider,
                                                        FilterListener, MapPresenterListener
        {

	/**
	 * Created in initData rather than inflated, so every lifecycle call (onCreate, onResume,
	 * onPause, onDestroy) has to be forwarded to it by hand below.
	 */
	private MapView mapView;
	/**
	 * Obtained once from mapView in initData; the camera and listener calls in every other method
	 * rely on it being set there.
	 */
	private AMap aMap;
	// 标记电桩所在区域上一次执行的时间
	private long lastCameraTime = 0L;
	/**
	 * 激活的筛选器
	 */
	private FilterView activeFilter;
	// whether the camera follows location updates
	private boolean followLocation = true;

	/**
	 * Closes the filter panel and its shade if the panel is open and returns true in that case;
	 * returns false and changes nothing when the panel is closed.
	 */
	@Override
	public boolean isLazyLoadEnabled() {
		if (filterView.isShowing()) {
			resetFilter();
			shadeView.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}
	/**
	 * activeFilter is assigned only in showFilter, so this relies on a filter having been shown
	 * before the panel is reset.
	 */
	private void resetFilter() {
		activeFilter.setShowing(false);
		filterView.hideResultView();
		filterView.resetTabs();
		filterView.dismiss();
	}
	/**
	 * When the page is hidden, an open filter is closed and the marker controller's refresh cycle
	 * is paused; onResume restarts it.
	 */
	@Override
	protected void onUserInvisible() {
		if (filterView.isShowing()) {
			resetFilter();
			shadeView.setVisibility(View.GONE);
		}
		// Only controllers that also implement Refreshable take part in the pause, resume and
		// destroy cycle.
		if (overlayController != null && overlayController instanceof Refreshable) {
			((Refreshable) overlayController).pause();
		}
	}


	// 筛选器 View
	private FilterView filterView;
	@BindView(R.id.cl_frag_map)
	CoordinatorLayout filterContainer;

	/**
	 * Kept so the location display style configured in initMapSettings stays referenced.
	 */
	private MyLocationStyle locationStyle;
	// 标记覆盖物管理器
	private MapMarkerManager overlayController;

	// 地图上的悬浮按钮
	@BindView(R.id.img_btn_fragment_map)
	ImageView imgBtnFragMap;
	/**
	 * Wraps imgBtnFragMap; state 1 means scan and state 2 means continue charging, matching the
	 * action switch in initData and the RxBus events in initViews.
	 */
	private MapFloatingButton floatingButton;

	/**
	 * Set only when the host activity implements the interface; it stays null otherwise, hence the
	 * null checks at each use.
	 */
	private OnMapCallback mapCallback;
	private OnPipeSelectListener pipeSelectListener;
	/**
	 * Message what=1 is the deferred marker refresh that onCameraChangeFinish schedules.
	 */
	private Handler mainHandler;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_map;
	}

	/**
	 * Filled by the Dagger injection in initViews and then attached to this fragment as its view.
	 */
	@Inject
	PileRepository pileRepository;
	/**
	 * Created in createDisposables; initViews tracks the RxBus subscription in it only if it
	 * already exists.
	 */
	private DisposableManager searchPresenter;

	@Override
	protected void initViews() {
		// Injection has to run before pileRepository is used on the next line; the host activity
		// must be a MainActivity.
		DaggerFragmentComponent.builder()
				.fragmentModule2(new FragmentModule2())
				.activityComponent(((MainActivity)getActivity()).getActivityComponent())
				.build()
				.inject(this);
		pileRepository.attachView(this);

		// Bound to the main looper so the deferred refresh touches the map on the UI thread.
		mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						if (overlayController != null) {
							overlayController.refresh(true, 0); // 重新打标记
							// Records this refresh so the one-second window in
							// onCameraChangeFinish is measured from here.
							lastCameraTime = SystemClock.uptimeMillis();
						}
						break;
				}
			}
		};

		// 监听登录注销与继续充电事件
		Disposable disposable = RxBus.getDefault().toObservable().observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<RxEvent<?>>() {
					@Override
					public void accept(@NonNull RxEvent<?> rxEvent) throws Exception {
						// Events are told apart by tag string alone; any other tag is ignored.
						if ("msg_logout".equals(rxEvent.tag)) {
							// 登录或注销
							floatingButton.setState(Integer.valueOf(1));
						} else if ("msg_continu_charge".equals(rxEvent.tag)) {
							// 续继充电
							floatingButton.setState(Integer.valueOf(2));
						}
					}});
		// If the manager has not been created yet, this subscription is not tracked by it.
		if (searchPresenter != null)
			searchPresenter.add(disposable);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// currentCity starts as NetworkUtils.getDefaultCity() from its field initializer.
		tvCity.setText(currentCity.getName());
		/** 地图 **/
		mapView = new MapView(getActivity(), new AMapOptions()
				.camera(new CameraPosition.Builder().target(MapConstants.defaultLatLng).zoom(10.0F).build())
				.tiltGesturesEnabled(false).rotateGesturesEnabled(false));
		// The view is added to the container before onCreate receives the saved state.
		mapContainer.addView(mapView);
		mapView.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = mapView.getMap();
			initMapSettings();
		}

		tvMapList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Throttled so repeated taps do not open the list several times.
				ClickUtils.throttle(tvMapList, new Consumer<View>() {
					@Override
					public void accept(@NonNull View view) throws Exception {
						if (null != pipeSelectListener) {
							// The nearby list is centred on the current camera target, not on the
							// user's location.
							pipeSelectListener.showStationListNear(aMap.getCameraPosition().target);
						}
					}});
			}
		});

		// MapWorkFragment is added without a container under its simple class name as tag, so
		// recreating this view reuses the existing instance instead of adding a second one.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		MapWorkFragment mapWorkFragment = (MapWorkFragment) fm.findFragmentByTag(MapWorkFragment.class
				                                                                     .getSimpleName());
		if (mapWorkFragment == null) {
			mapWorkFragment = new MapWorkFragment();
			// 保存MapWorkFragment
			fm.beginTransaction().add(mapWorkFragment,
			         MapWorkFragment.class.getSimpleName()).commit();
		}

		if (getActivity() instanceof FragmentMaster) {
			mapWorkFragment.setMasterFragment((FragmentMaster) getActivity());
		}

		// Tapping the shade closes the filter panel the same way the back handling does.
		shadeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activeFilter.setShowing(false);
				resetFilter();
				shadeView.setVisibility(View.GONE);
			}
		});

		// Forces the search hint to 16 in pixel units, independent of the layout's size.
		TextSizeUtils.setTextSize(tvSearch, TypedValue.COMPLEX_UNIT_PX,
		                16, getResources()
				                .getDisplayMetrics());

		// The filter panel restores its own state from the saved bundle before its filters and
		// listener are set.
		filterView = new ListStateView(this, filterContainer);
		filterView.restoreState(savedInstanceState);
		filterView.setFilters(FilterProvider.getFilters());
		filterView.setFilterListener(this); // 监听筛选

		/** 悬浮按钮 **/
		floatingButton = new MapFloatingButton(imgBtnFragMap);
		// The action value is the button state: 1 scans or asks for login, 2 continues charging.
		floatingButton.setOnActionListener(new OnFabActionListener() {
			@Override
			public void onAction(Object value) {
				switch ((Integer) value) {
				case 1:
					if (SessionHelper.isLoggedIn(getActivity())) {
						Intent intent = new Intent(getActivity(),
						                           CaptureActivity.class);
						startActivity(intent);
					} else {
						showLoginDialog();
					}
					break;

				case 2:
					if (null != mapCallback) {
						mapCallback.onContinueCharge();
					}
					break;
				}
			}});
		if (getActivity() instanceof OnMapCallback) {
			mapCallback = (OnMapCallback) getActivity();
		}
		if (getActivity() instanceof OnPipeSelectListener) {
			pipeSelectListener = (OnPipeSelectListener) getActivity();
		}
	}

	// 显示登录对话框
	private void showLoginDialog() {
		// Offers login when an unauthenticated user tries to scan; the positive button starts
		// login with request code 102.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("登录后才能扫码充电，请登录");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 启动登录
				startLoginForResult(102, null);
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Nothing is loaded here; markers come from the controller created in onMapLoaded.
	 */
	@Override
	protected void loadData() {}

	@Override
	public void onResume() {
		super.onResume();
		// The marker controller resumes after the map view has resumed.
		mapView.onResume();
		if (overlayController != null && overlayController instanceof Refreshable) {
			((Refreshable) overlayController).resume();
		}
	}

	@Override
	public void onPause() {
		// The map view pauses before the fragment's own onPause runs.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Pending deferred refreshes are dropped first so the handler cannot refresh a controller
		// that is destroyed next.
		mainHandler.removeMessages(1);
		if (overlayController != null && overlayController instanceof Refreshable) {
			((Refreshable) overlayController).destroy();
		}
		// The map cache is cleared before the map view is destroyed.
		aMap.removecache();
		mapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 201 that carries data is handled; source_from
		// defaults to 1, the QR path.
		if (requestCode == 201 && resultCode == Activity.RESULT_OK && data != null) {
			String result = data.getStringExtra("code_text_result");
			int sourceFlag = data.getIntExtra("source_from", 1);
			// 1.扫描二维码，2.扫描条形码
			if (sourceFlag == 1) {
				try {
					// 如果是二维码就先进行base64解码，否则就无法进行解析了
					String decodeResult = new String(Base64.decode(result, 0));
					// Checked first because substring on a string shorter than the prefix would
					// throw.
					if (decodeResult.length() < "sample://pileid/".length()){
						DialogHelper.showError(getActivity(), this, "抱歉,没有解析出正确的二维码");
						return;
					}
					if (!decodeResult.substring(0, "sample://pileid/".length()).equals("sample://pileid/")) {
						DialogHelper.showError(getActivity(), this, "抱歉,没有解析出正确的二维码");
					} else {
						// 如果是正确的二维码就直接进行请求数据
						decodeResult = decodeResult.substring("sample://pileid/".length());
						pileRepository.requestByPileId(decodeResult)
								.doOnSubscribe(new Consumer<Disposable>() {
									@Override
									public void accept(@NonNull Disposable disposable) throws Exception {
										// doOnSubscribe runs on the subscribing thread, which
										// subscribeOn makes an IO thread, so the loading dialog is
										// posted to the UI thread.
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												((AppBaseActivity) getActivity()).showLoading();
											}});
									}})
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(createTextResponseHandler(), new Consumer<Throwable>() {
									@Override
									public void accept(@NonNull Throwable throwable) throws Exception {
										((AppBaseActivity) getActivity()).hideLoading();
										DialogHelper.showError(getActivity(), MapFragment.this, throwable.getLocalizedMessage());
									}});
					}
				} catch (Exception e) {
					// Any failure, including bad Base64, ends in the same QR error message.
					DialogHelper.showError(getActivity(), this, "抱歉,没有解析出正确的二维码");
				}
			}
			// 条形码
			else if (sourceFlag == 2) {
				// Barcodes are sent as scanned, with no decoding or prefix check.
				pileRepository.requestByBarcode(result)
						.doOnSubscribe(new Consumer<Disposable>() {
							@Override
							public void accept(@NonNull Disposable disposable) throws Exception {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										((AppBaseActivity) getActivity()).showLoading();
									}});
							}})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(createTextResponseHandler(), new Consumer<Throwable>() {
							@Override
							public void accept(@NonNull Throwable throwable) throws Exception {
								((AppBaseActivity) getActivity()).hideLoading();
								DialogHelper.showError(getActivity(), MapFragment.this,
								throwable.getLocalizedMessage());
							}});
			}
		}
	}
	/**
	 * Shared success handler for both scan paths: it hides loading and then branches on the
	 * response header code.
	 */
	private Consumer<TextResponse> createTextResponseHandler() {
		return new Consumer<TextResponse>() {
			@Override
			public void accept(@NonNull TextResponse textResponse) throws Exception {
				((AppBaseActivity) getActivity()).hideLoading();
				long lCode = textResponse.getHeader().getCode();
				// Only the low byte of the code is tested; for example 0x12FF gives 0xFF.
				long serviceCode = lCode &0x000000FFL; // 获得用户接口错误标志
				// -1 also has low byte 0xFF (0xFF...FF & 0xFF), so it is excluded explicitly and
				// falls to the toast branch.
				if (serviceCode == 0x000000FFL && lCode != -1L) {
					// String回来的数据，需要区分哪些字段，能解析成Json
					Gson gson = new Gson();
					// The result is a JSON string that holds the pile object plus optional port
					// and price arrays, each parsed with Gson into entities.
					JSONObject result = new JSONObject(textResponse.getResult());
					JSONObject pile = result.optJSONObject("pipeinfo");
					JSONArray portArray = result.optJSONArray("portlist");
					JSONArray priceArray = result.optJSONArray("pricelist");
					ChargePipe chargePile = gson.fromJson(pile.toString(), ChargePipe.class);
					// A missing port or price array leaves that list unset on the pile instead of
					// failing.
					if (portArray != null) {
						List<ChargePort> portLsit = gson.fromJson(portArray.toString(),
										new TypeToken<List<ChargePort>>() {}.getType());
						chargePile.setPortlist(portLsit);
					}
					if (priceArray != null) {
						List<ChargePrice> priceList = gson.fromJson(priceArray.toString(),
										new TypeToken<List<ChargePrice>>() {}.getType());
						chargePile.setPricelist(priceList);
					}
					Intent intent = new Intent(getActivity(), ChargePipeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("chargepipe", chargePile);
					intent.putExtras(bundle);
					// The parsed pile is handed to the detail screen under "chargepipe" with
					// request code 202.
					startActivityForResult(intent, 202);
				} else if (serviceCode == 0x000000FCL && lCode >= 0) {
					((AppActivity) getActivity()).showReloginDialog(textResponse.getHeader().getInfo());
				} else {
					// 显示返回的Info字段信息
					Toast.makeText(getActivity(), textResponse.getHeader().getInfo(),Toast.LENGTH_LONG).show();
				}
			}};
	}

	/**
	 * Nothing extra happens after login here.
	 */
	@Override
	protected void onLoginSuccess(int requestCode, Intent data) {}

	/**
	 * Zoom is limited to level 4 and above, my-location display is on, and this fragment becomes
	 * the map's camera, click, marker and load listener.
	 */
	private void initMapSettings() {
		aMap.setMinZoomLevel(4.0F);

		locationStyle = new MyLocationStyle(); // 定位样式
		locationStyle.myLocationType(1);
		aMap.setMyLocationStyle(locationStyle);
		aMap.setMyLocationEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		// 地图加载完成时，回调该接口
		aMap.setOnMapLoadedListener(this);
	}


	/**
	 * 显示筛选器
	 */
	@Override
	public void showFilter(FilterView v) {
		// Remembered so the shade and reset paths can close this same panel later.
		activeFilter = v;
		shadeView.setVisibility(View.VISIBLE);
	}

	@Override
	public void applyFilters(IFilter... filters) {
		// Only the first registered marker receives a filter, and only filters[0] is applied.
		if (overlayController != null
				&& overlayController.getMarkers() != null
				&& !overlayController.getMarkers()
						                .isEmpty()) {
			overlayController.getMarkers().get(0).setFilter(filters[0]);
			// refresh(false, 0) redraws with the new filter; camera moves use refresh(true, 0).
			overlayController.refresh(false, 0); // 筛选
		}
		shadeView.setVisibility(View.GONE);
	}

	@Override
	public void hideFilter(FilterView v) {
		shadeView.setVisibility(View.GONE);
	}

	@Override
	public void onMapLoaded() {
		// The controller is built at load time using the map view's measured size; the 36 dp size
		// is converted to pixels, for example 108 px at density 3.
		overlayController = new AMapMarkerController(getActivity(), aMap,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						36.0F,
						ScreenUtils.getDisplayMetrics(getActivity())),
				mapView.getMeasuredWidth(), mapView.getMeasuredHeight());
		// The host activity must implement NavigationListener and CallListener, or these casts
		// throw.
		overlayController.setNavigationListener((NavigationListener) getActivity());
		StationMarker marker = new StationMarkerImpl(getActivity(), pileRepository);
		marker.setCallListener((CallListener) getActivity());
		// The station marker starts with whatever filter the panel currently holds.
		marker.setFilter(filterView.getCurrentFilter());
		overlayController.addMarker(marker);
		// init runs before resume so the refresh cycle starts on a prepared controller.
		if (overlayController instanceof Refreshable) {
			((Refreshable) overlayController).init();
			((Refreshable) overlayController).resume();
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// do nothing
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Example: last refresh at 10000 ms and now 10400 ms gives a refresh deferred by 600 ms;
		// at 11500 ms it refreshes at once.
		long cameraTime = SystemClock.uptimeMillis();
		if (cameraTime - lastCameraTime > 1000L) {
			if (overlayController != null) {
				// Any deferred refresh is cancelled because this one runs immediately.
				mainHandler.removeMessages(1);
				overlayController.refresh(true, 0); // 重新打标记
				lastCameraTime = cameraTime;
			}
		} else {
			// 距上次刷新不足1秒时延迟刷新
			mainHandler.removeMessages(1);
			// Each new camera stop replaces the pending message, so a burst of moves yields one
			// refresh.
			mainHandler.sendEmptyMessageDelayed(1, 1000 - (cameraTime - lastCameraTime));
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Map clicks are passed on only when the controller can handle them.
		if (overlayController != null && overlayController instanceof AMap.OnMapClickListener) {
			((AMap.OnMapClickListener) overlayController).onMapClick(latLng);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (overlayController != null && overlayController instanceof AMap.OnMarkerClickListener) {
			// Returns the controller's answer on whether it consumed the click; false lets the map
			// apply its default behaviour.
			return ((AMap.OnMarkerClickListener) overlayController).onMarkerClick(marker);
		}
		return false;
	}

	/**
	 * 刷新整个地图上的标记覆盖物
	 */
	public void refreshOverlays() {
		// Every marker is cleared first, then refresh(false, 1) redraws them all.
		if (null != overlayController) {
			for (int i = 0; i < overlayController.getMarkers().size(); i++) {
				overlayController.getMarkers().get(i).clear();
			}
			overlayController.refresh(false, 1);
		}
	}

	@OnClick(R.id.btn_loc)
	public void onLocationClicked(View v) {
		// getMyLocation is null before the first fix, and then the button does nothing.
		final Location location = aMap.getMyLocation();
		if (location == null) {
			return;
		}
		// The fix is converted to AMap coordinates before the camera is moved.
		double[] doubles = CoordinateConverter.convertToAMap(location.getLatitude(), location.getLongitude());
		// Once the pan finishes, the activity updates the city from its own last location, not
		// from the fix used for the pan.
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(doubles[0], doubles[1])), new AMap.CancelableCallback() {
			@Override
			public void onFinish() {
				((MainActivity) MapFragment.this.getActivity()).updateCityByLocation(((MainActivity) getActivity()).getLastLocation());
			}
			@Override
			public void onCancel() {}
		});
	}

	@Override
	public View getContentView() {
		// No separate content view exists; the map container serves as the pull-to-refresh frame.
		return null;
	}
	@Override
	public View getPtrFrame() {
		return mapContainer;
	}
	@Override
	public String getUserId() {
		// Both user getters read the stored session on each call.
		return UserSession.getUser(getActivity()).getUserid();
	}
	@Override
	public String getToken() {
		return UserSession.getUser(getActivity()).getToken();
	}

	@Override
	public void createDisposables() {
		// Called to create the manager that disposeAll later clears.
		searchPresenter = new DisposableManager();
	}

	@Override
	public void disposeAll() {
		searchPresenter.clear();
	}

	@BindView(R.id.tv_search)
	TextView tvSearch;
	@OnClick(R.id.tv_search)
	void onSearchClicked(View v) {
		// Throttled so a double tap opens search only once.
		ClickUtils.throttle(v, new Consumer<View>() {
			@Override
			public void accept(@NonNull View view) throws Exception {
				((MainActivity) getActivity()).showSearchFragment();
			}});
	}
	@BindView(R.id.tv_city)
	TextView tvCity;
	@OnClick(R.id.tv_city)
	void onCityClick(View v) {
		ClickUtils.throttle(v, new Consumer<View>() {
			@Override
			public void accept(@NonNull View view) throws Exception {
				Intent intent = new Intent(getActivity(), CityActivity.class);
				// The current city is passed to the picker under "city".
				intent.putExtra("city", currentCity);
				startActivity(intent);
			}});
	}
	@BindView(R.id.tv_maplist)
	TextView tvMapList;
	@BindView(R.id.v_shade)
	View shadeView;
	@BindView(R.id.mapContainer)
	FrameLayout mapContainer;
	@OnClick(R.id.btn_info)
	void onInfoClicked(View v) {
		ClickUtils.throttle(v, new Consumer<View>() {
			@Override
			public void accept(@NonNull View view) throws Exception {
				Intent intent = new Intent(getActivity(), InfoActivity.class);
				startActivity(intent);
			}});
	}
	/**
	 * Starts at the default city; setCity replaces it, updates the label and pans the camera only
	 * when animate is true.
	 */
	private City currentCity = NetworkUtils.getDefaultCity();
	public void setCity(City city, boolean animate) {
		currentCity = city;
		tvCity.setText(currentCity.getName());
		if (animate) {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(city.getLat(), city.getLng())));
		}
	}

	@Override
	public void onMyLocationChange(Location location) {
		// Follows each location update until followLocation is turned off.
		if (followLocation) {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any move turns following off; nothing here sets it back to true, and returning false
		// leaves the touch to other handlers.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			followLocation = false;
			break;
		}
		return false;
	}
}
