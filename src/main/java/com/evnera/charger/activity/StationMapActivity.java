/*
 * Shows one station from the intent on an AMap map, with a sliding info panel, navigation and
 * calling. initData reads the "station" and "gps" extras and injects the presenter. initViews
 * creates the MapView centred on the station, registers this activity for map events and builds
 * the StationInfoView panel. Once the map has loaded, onMapLoaded adds a marker manager holding
 * only that station and, 300 ms later, selects its first marker. Selection expands the panel and
 * calls requestStation to check the favorite state, and collapsing the panel resets the markers.
 * Map and marker clicks go to the marker manager, and MapView lifecycle calls are forwarded from
 * onResume, onPause and onDestroy.
 */
package com.evnera.charger.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evnera.android.library.util.PackageInfoUtil;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.dagger2.component.MapComponentBuilder;
import com.evnera.charger.dagger2.component.MapModule;
import com.evnera.charger.dialog.NaviDialog;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.InfoPanel;
import com.evnera.charger.interfaces.PanelCollapseListener;
import com.evnera.charger.interfaces.Refreshable;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.listener.CallListener;
import com.evnera.charger.listener.NavigationListener;
import com.evnera.charger.map.marker.MapMarkerManager;
import com.evnera.charger.map.marker.StationMarker;
import com.evnera.charger.map.marker.impl.AMapMarkerController;
import com.evnera.charger.map.marker.impl.StationMarkerFactory;
import com.evnera.charger.presenter.StationMapPresenter;
import com.evnera.charger.presenter.view.StationMapView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.MapConstants;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.view.StationInfoView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StationMapActivity extends AppActivity
    implements
    AMap.OnMapClickListener,
    AMap.OnMapLoadedListener,
    AMap.OnMarkerClickListener,
    NavigationListener,
    CallListener,
    StationMapView,
    UserInfoProvider,
    PanelCollapseListener {

  @BindView(R.id.slidingpanel) SlidingUpPanelLayout slidingPanel;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.mapContainer) FrameLayout mapContainer;
  @Inject StationMapPresenter presenter;

  private MapView mapView;
  private AMap aMap;
  private MapMarkerManager markerManager;
  private InfoPanel infoPanel;

  private Station station;
  private NaviDialog naviDialog;
  private DisposableManager subscriptions;
  /**
   * Set by onMarkerSelected so onResume can check that station's favorite state again.
   */
  private Station selectedStation;

  private LatLng location = MapConstants.DEFAULT_LOCATION;

  /**
   * Back presses are handled in priority order: an expanded panel collapses first, then an open
   * navigation dialog is dismissed, and only then does the activity close.
   */
  @Override public void onBackPressed() {
    if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
      slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    } else if (isNaviDialogShown()) {
      naviDialog.dismiss();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void handleLoginResult(Intent data) {

  }

  @Override public int getLayoutId() {
    return R.layout.activity_stationmap;
  }

  @Override public void initData() {

    station = getIntent().getParcelableExtra("station");
    location = getIntent().getParcelableExtra("gps");

    MapComponentBuilder.builder().mapModule(new MapModule(this)).build().inject(this);
    presenter.attachView(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // Once a marker has been selected, every return to the foreground asks the server for its
    // favorite state again.
    if (selectedStation != null) {
      requestStation(selectedStation);
    }
    // mapView is only created in initViews, so this forwarding relies on initViews having run.
    mapView.onResume();
  }

  @Override protected void onPause() {
    mapView.onPause();
    super.onPause();
  }

  @Override protected void onDestroy() {
    mapView.onDestroy();
    super.onDestroy();
  }

  @Override public void initViews(Bundle savedInstanceState) {

    tvTitle.setText(station.getStationname());
    // The camera centres on the station's own coordinates, not on the user's location from the
    // intent.
    LatLng cameraFocus = new LatLng(station.getLatitude(), station.getLongitude());
    mapView = new MapView(this, new AMapOptions().camera(
        new CameraPosition.Builder().target(cameraFocus)
            .zoom(15)
            .build()).tiltGesturesEnabled(false)
        .rotateGesturesEnabled(false));
    mapContainer.addView(mapView);
    // The saved state is forwarded so the MapView can create and restore itself before getMap is
    // used.
    mapView.onCreate(savedInstanceState);
    // The null check makes sure the listeners in initMap are registered only once.
    if (aMap == null) {
      aMap = mapView.getMap();
      initMap();
    }

    infoPanel = new StationInfoView(this, location);
    infoPanel.init();
    infoPanel.onCreate(savedInstanceState);
    slidingPanel.setDragView(infoPanel.getDragView());
    slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override public void onPanelSlide(View panel, float slideOffset) {

      }

      @Override public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
          SlidingUpPanelLayout.PanelState newState) {

        // Collapsing the panel, whether by drag, back press or collapsePanelLater, resets every
        // marker.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
          clearMarkers();
        }
      }
    });
  }

  private void initMap() {

    // Zoom level 4 is the furthest the user can zoom out.
    aMap.setMinZoomLevel(4);
    // 放大和缩小按钮
    aMap.getUiSettings().setZoomControlsEnabled(false);

    // This activity receives the map's click, marker and load events, and passes clicks on to
    // markerManager.
    aMap.setOnMapClickListener(this);
    // 注册 marker 点击事件
    aMap.setOnMarkerClickListener(this);
    //注册地图加载完成事件
    aMap.setOnMapLoadedListener(this);
  }

  @Override public void onReady() {

  }

  @Override public void onMapClick(LatLng latLng) {
    // markerManager is null until onMapLoaded runs, so taps before that are ignored.
    if (markerManager != null && markerManager instanceof AMap.OnMapClickListener) {
      ((AMap.OnMapClickListener) markerManager).onMapClick(latLng);
    }
  }

  /**
   * The marker size is 36dp converted to pixels, for example 72 px at a density of 2.0. The map's
   * measured width and height are read here because they are only valid after layout, which is
   * done by the time the map has loaded.
   */
  @Override public void onMapLoaded() {
    // 添加标记点
    markerManager = new AMapMarkerController(
        this,
        aMap,
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            36,
            PackageInfoUtil.getDisplayMetrics(this)),
        mapView.getMeasuredWidth(),
        mapView.getMeasuredHeight());

    markerManager.setListener(this);
    // The factory gets a list holding only the intent's station, so this screen never shows other
    // stations.
    List<Station> tempStationList = new ArrayList<>();
    tempStationList.add(station);
    StationMarker factory = new StationMarkerFactory(this, tempStationList);
    factory.setListener(this);
    markerManager.add(factory);

    factory.setStation(station);
    // prepare runs before render, and both run only when the manager implements Refreshable.
    if (markerManager instanceof Refreshable) {
      ((Refreshable) markerManager).prepare();
      ((Refreshable) markerManager).render();
    }

    // After 300 ms the first marker is selected with the intent's station. This opens the panel
    // without a tap, and the Handler runs on the thread that delivered onMapLoaded.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        onMarkerSelected(markerManager.getMarkers().get(0), station);
      }
    }, 300);
  }

  @Override public boolean onMarkerClick(Marker marker) {
    if (markerManager != null && markerManager instanceof AMap.OnMarkerClickListener) {
      return ((AMap.OnMarkerClickListener) markerManager).onMarkerClick(marker);
    }
    // Returning false leaves the click to AMap's default handling when no manager can take it.
    return false;
  }

  @Override public void collapsePanelLater() {
    // Posting to the main looper lets callers on any thread collapse the panel. The collapse then
    // runs after the UI work already queued.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      }
    });
  }

  private void clearMarkers() {

    if (markerManager != null) {
      for (int i = 0; i < markerManager.getMarkers().size(); i++) {
        markerManager.getMarkers().get(i).reset();
      }

      // Redraws after each marker's reset so the map no longer shows a selected marker.
      markerManager.refresh(false, 1);
    }
  }

  @Override public void onMarkerSelected(StationMarker marker, Station station) {
    this.selectedStation = station;
    requestStation(station);

    ((StationInfoView) infoPanel).setFavorite(false);
    infoPanel.setStation(station);

    // Posted to the main looper, because selection can arrive from the delayed Handler or from
    // marker callbacks.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
      }
    });
  }

  public void requestStation(final Station station) {
    // doOnSubscribe runs on the io thread because it comes before subscribeOn, which is why
    // showLoading goes through runOnUiThread.
    final Disposable subscription = presenter.checkFavorite(station.getStationid()).doOnSubscribe(new Consumer<Disposable>() {
          @Override public void accept(@NonNull Disposable disposable) throws Exception {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                showLoading();
              }
            });
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<TextResponse>() {
          @Override public void accept(@NonNull TextResponse textResponse) throws Exception {
            hideLoading();
            // only the low byte of the code carries the status
            long status = textResponse.getHeader().getCode() & 0xff;

            // Code 255 marks the station as a favorite. Code -1 has the same low byte and is
            // excluded. Status 0 clears the flag, and code 256 also gives status 0.
            if (status == 255 && textResponse.getHeader().getCode() != -1) {
              ((StationInfoView) infoPanel).setFavorite(true);
            } else if (status == 0) {
              ((StationInfoView) infoPanel).setFavorite(false);
            } else if (status == 252 && textResponse.getHeader().getCode() >= 0) {
              // The panel collapses before the relogin dialog appears. Negative codes with low
              // byte 252 skip this branch and show a toast instead.
              slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
              showReloginDialog(textResponse.getHeader().getInfo());
            } else {
              Toast.makeText(StationMapActivity.this,
                  textResponse.getHeader().getInfo(),
                  Toast.LENGTH_LONG).show();
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(@NonNull Throwable throwable) throws Exception {
            hideLoading();
            Toast.makeText(StationMapActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
          }
        });

    // This needs createDisposables to have run. disposeAll clears the request together with the
    // others.
    subscriptions.add(subscription);
  }

  @Override public io.reactivex.Observable<TextResponse> fetchStations(String id, int index) {
    // The presenter's observable is returned unchanged, with no scheduler set here.
    return presenter.fetchStations(id, index);
  }

  /**
   * The first call creates the dialog from the user's location and the destination. Later calls
   * replace its arguments and show it only if it is not already shown. The tag, the class's simple
   * name plus "3", matches the one isNaviDialogShown looks up.
   */
  @Override public void showNaviDialog(LatLng destination) {

    if (naviDialog == null) {
      naviDialog = NaviDialog.newInstance(location, destination);
      naviDialog.show(getSupportFragmentManager(), naviDialog.getClass().getSimpleName() + "3");
    } else {
      Bundle bundle = new Bundle();
      bundle.putParcelable("start", location);
      bundle.putParcelable("end", destination);
      naviDialog.setArguments(bundle);
      if (!isNaviDialogShown()) {
        naviDialog.show(getSupportFragmentManager(), naviDialog.getClass().getSimpleName() + "3");
      }
    }
  }

  @Override public void callPhone(String number) {
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // Without a ready SIM card, a toast appears and no call is attempted.
    if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
      showToast("未安装sim卡");
      return;
    }
    // A null number is treated as empty. Removing dashes and spaces turns "010-1234 5678" into
    // "01012345678" before the number is checked.
    String phoneNumber = number == null ? "" : number;
    // 去掉-和空格
    phoneNumber = phoneNumber.replaceAll("-", "").replaceAll(" ", "");
    if (NetworkUtils.isMobileNumber(phoneNumber) || NetworkUtils.isPhoneNumber(phoneNumber)) {
      // ACTION_CALL needs the call permission. Without it the SecurityException is logged and
      // the dialer opens with the number instead.
      try {
        startActivity(new Intent(Intent.ACTION_CALL,
            Uri.parse("tel:" + phoneNumber)));
      } catch (SecurityException e) {
        e.printStackTrace();
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
      }
      return;
    } else {
      // A number that fails both checks is replaced by the fixed number below, with the same
      // ACTION_CALL then ACTION_DIAL fallback.
      try {
        startActivity(new Intent(Intent.ACTION_CALL,
            Uri.parse("tel:" + "400-000-0000")));
      } catch (SecurityException e) {
        e.printStackTrace();
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000")));
      }
    }
  }

  public boolean isNaviDialogShown() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(NaviDialog.class.getSimpleName()
        + "3");
    // This is true only when the tagged dialog exists and is attached to this activity.
    return fragment != null && fragment.getActivity() == this;
  }

  @OnClick(R.id.img_back) public void onBackClicked(View view) {
    finish();
  }

  @Override public String getUserid() {
    return UserSession.getUser(this).getUserid();
  }

  @Override public String getToken() {
    return UserSession.getUser(this).getToken();
  }

  @Override public void createDisposables() {
    // requestStation adds to this manager, so it has to be created before any marker is selected
    // or the activity resumes.
    subscriptions = new DisposableManager();
  }

  @Override public void disposeAll() {

    subscriptions.clear();
  }
}
