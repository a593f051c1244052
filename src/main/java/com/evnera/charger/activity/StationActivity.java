/*
 * Shows one station from the intent: its name in a title, a tabbed pager built from the Station,
 * and a favorite button whose selected state mirrors the favorite flag. initData reads the
 * "station", "gps" and "favorite" extras, injects the presenter and attaches this activity as its
 * view; initViews then builds the UI from those fields, so it depends on initData having run
 * first. Clicking the favorite button calls toggleFavorite, which sends presenter.setFavorite on
 * the io scheduler and flips the button when the reply's status allows it. Every request is stored
 * in the DisposableManager made by createDisposables and cleared by disposeAll.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.StationPagerAdapter;
import com.evnera.charger.dagger2.component.ActivityComponentBuilder;
import com.evnera.charger.dagger2.component.StationModule;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.StationPresenter;
import com.evnera.charger.presenter.view.StationView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.MapConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class StationActivity extends AppActivity implements StationView, UserInfoProvider {

  @BindView(R.id.img_back) FrameLayout imgBtnBack;
  @BindView(R.id.tv_stationname) TextView tvStationName;
  @BindView(R.id.img_btn_favorite) FrameLayout btnStationFav;
  @BindView(R.id.img_btn_share) FrameLayout imgStationShare;
  @BindView(R.id.station_viewpager) ViewPager stationPager;
  @BindView(R.id.tablayout) TabLayout tabLayout;
  @BindView(R.id.btn_favorite) ImageView btnFavorite;
  @Inject StationPresenter presenter;

  private StationPagerAdapter adapter;
  private Station station;
  private DisposableManager subscriptions;

  /**
   * Starts at the default, but initData overwrites it with the "gps" extra, which is null when
   * that key is absent.
   */
  private LatLng location = MapConstants.DEFAULT_LOCATION;
  private boolean favorite = false;

  @Override public int getLayoutId() {
    return R.layout.activity_station;
  }

  @Override public void initData() {
    Bundle bundle = getIntent().getExtras();
    station = bundle.getParcelable("station");
    location = bundle.getParcelable("gps");
    // Bundle.getBoolean returns false for a missing key, so the button starts unselected unless
    // the caller passed true.
    favorite = bundle.getBoolean("favorite");

    // Injection has to come first: the presenter field stays null until this line, and attachView
    // would fail without it.
    ActivityComponentBuilder.builder().stationModule(new StationModule(this)).build().inject(this);
    presenter.attachView(this);
  }

  @Override public void initViews(Bundle savedInstanceState) {
    tvStationName.setText(station.getStationname());
    adapter = new StationPagerAdapter(getSupportFragmentManager(), this, station);
    btnStationFav.setSelected(favorite);
    stationPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(stationPager);
    // setupWithViewPager creates one tab per adapter page, so custom views can only be set after
    // it. Doing this earlier would leave the default tabs in place.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i, tabLayout));
    }
  }

  @Override public void onReady() {

  }

  @OnClick(R.id.img_back) void btnBackClick() {
    finish();
  }

  /**
   * Returns the "gps" extra from initData, or the default location if initData has not run yet.
   */
  public LatLng getLocation() {
    return location;
  }

  /**
   * mode is 1 when the button is unselected and 0 when it is selected (see OnFavoriteClicked).
   * doOnSubscribe sits before subscribeOn, so it runs on the io thread. That is why showLoading is
   * posted through runOnUiThread.
   */
  public void toggleFavorite(final int mode) {
    final Disposable subscription =
        presenter.setFavorite(mode)
            .doOnSubscribe(
                new Consumer<Disposable>() {
                  @Override
                  public void accept(@NonNull Disposable disposable) throws Exception {
                    runOnUiThread(
                        new Runnable() {
                          @Override
                          public void run() {
                            showLoading();
                          }
                        });
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<TextResponse>() {
                  @Override
                  public void accept(@NonNull TextResponse textResponse) throws Exception {
                    hideLoading();
                    // only the low byte of the code carries the status
                    long status = textResponse.getHeader().getCode() & 0xff;

                    // Only the low byte of the code is tested, so the full code decides ties. Code
                    // 255 gives status 255 and flips the button. Code -1 also gives status 255,
                    // but it is excluded here and ends in the toast branch.
                    if (status == 255 && textResponse.getHeader().getCode() != -1) {
                      // Inverts the button locally rather than re-querying the server. The
                      // favorite field is not updated.
                      btnStationFav.setSelected(btnStationFav.isSelected() ? false : true);
                    } else if (status == 252 && textResponse.getHeader().getCode() >= 0) {
                      // Reached for status 252 with a non-negative code, for example code 508
                      // (0x1FC). Code -4 has the same low byte but is negative, so it falls
                      // through to the toast.
                      showReloginDialog(textResponse.getHeader().getInfo());
                    } else {
                      // Any other status shows the server's info text.
                      Toast.makeText(StationActivity.this,
                          textResponse.getHeader().getInfo(),
                          Toast.LENGTH_LONG).show();
                    }
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(@NonNull Throwable throwable) throws Exception {
                    hideLoading();
                    Toast.makeText(StationActivity.this,
                        throwable.getLocalizedMessage(),
                        Toast.LENGTH_LONG).show();
                  }
                });
    // This assumes createDisposables has already created the manager. Tracking the request lets
    // disposeAll clear it together with any others.
    subscriptions.add(subscription);
  }

  @OnClick(R.id.img_btn_favorite) public void OnFavoriteClicked(View view) {

    ClickUtils.onSingleClick(view, new Consumer<View>() {
      @Override public void accept(@NonNull View view) throws Exception {
        // The request mode comes from the button's current state, read when the click is accepted
        // by the ClickUtils wrapper.
        toggleFavorite(btnStationFav.isSelected() ? 0 : 1);
      }
    });
  }

  @Override protected void handleLoginResult(Intent data) {

  }

  @Override public String getUserid() {
    return UserSession.getUser(this).getUserid();
  }

  @Override public String getToken() {
    return UserSession.getUser(this).getToken();
  }

  /**
   * Comes from the Station parcel, so the presenter can target the station shown here.
   */
  @Override public String getStationId() {
    return station.getStationid();
  }

  @Override public void createDisposables() {

    subscriptions = new DisposableManager();
  }

  @Override public void disposeAll() {

    subscriptions.clear();
  }
}
