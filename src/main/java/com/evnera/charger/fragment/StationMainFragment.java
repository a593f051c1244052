/*
 * Shows the detail page of one station taken from the "station" argument: address, open status,
 * star score, charger counts, operator, hours and peak and valley prices. onAttach runs first and
 * takes the GPS position from a StationActivity host, then initViews reads the station and
 * initData fills the views from it. The navigation button shows a single NaviDialog, reused across
 * clicks and found again by its tag, which isLazyLoadEnabled dismisses when it is showing. The
 * phone button strips and checks the station's service number before starting a call.
 */
package com.evnera.charger.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.evnera.android.library.activity.BaseActivity;
import com.evnera.android.library.fragment.BaseFragment;
import com.evnera.android.library.util.PackageInfoUtil;
import com.evnera.charger.R;
import com.evnera.charger.activity.StationActivity;
import com.evnera.charger.dialog.NaviDialog;
import com.evnera.charger.entity.Station;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.FilterProvider;
import com.evnera.charger.util.MapConstants;
import com.evnera.charger.util.MoneyFormatter;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.util.TextSizeUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class StationMainFragment extends BaseFragment {
    /**
     * Stays DEFAULT_LOCATION unless the host is a StationActivity, in which case onAttach replaces
     * it.
     */
    public LatLng gpsLocation = MapConstants.DEFAULT_LOCATION;
    /**
     * Created on the first navigation click and reused by every later click.
     */
    public NaviDialog naviDialog;
    @BindView(R.id.img_station_star_four)
    ImageView imgStarFour;
    @BindView(R.id.img_station_star_one)
    ImageView imgStarOne;
    @BindView(R.id.img_station_star_three)
    ImageView imgStarThree;
    @BindView(R.id.img_station_star_two)
    ImageView imgStarTwo;
    @BindView(R.id.img_station_star_zero)
    ImageView imgStarZore;
    @BindView(R.id.img_station_phone)
    ImageView imgStationPhone;
    @BindView(R.id.img_station_pic)
    ImageView imgStationPic;
    @BindView(R.id.tv_carrier)
    TextView tvCarrier;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_price_max)
    TextView tvPriceMax;
    @BindView(R.id.tv_price_min)
    TextView tvPriceMin;
    @BindView(R.id.tv_station_addr)
    TextView tvStationAddr;
    @BindView(R.id.tv_station_fast_num)
    TextView tvStationFastNum;
    @BindView(R.id.tv_station_nav)
    TextView tvStationNav;
    @BindView(R.id.tv_station_open_state)
    TextView tvStationOpenState;
    @BindView(R.id.tv_station_slow_num)
    TextView tvStationSlowNum;
    private Station station;

    @Override
    public boolean isLazyLoadEnabled() {
        // Returns true only after dismissing a showing navigation dialog, and false otherwise.
        if (isNaviDialogShowing()) {
            naviDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_main;
    }

    @Override
    protected void initViews() {
        // The arguments must carry a "station" parcelable; without it station is null and initData
        // fails.
        station = getArguments().getParcelable("station");
    }

    @Override
    protected void initData(Bundle savedState) {
        TextSizeUtils.setTextSize(tvStationNav, TypedValue.COMPLEX_UNIT_PX, 18, PackageInfoUtil.getDisplayMetrics(getActivity()));
        tvStationAddr.setText(station.getStationaddress());
        // An open status of 0 selects the first label, and any other value the second.
        tvStationOpenState.setText((station.getOpenstatus() == 0) ? "开放站点" : "内部站点");
        // Every star view gets the same score along with its position from 1 to 5, so
        // FilterProvider.setStar can set each star on its own.
        FilterProvider.setStar(imgStarZore, 1, station.getStationscore());
        FilterProvider.setStar(imgStarOne, 2, station.getStationscore());
        FilterProvider.setStar(imgStarTwo, 3, station.getStationscore());
        FilterProvider.setStar(imgStarThree, 4, station.getStationscore());
        FilterProvider.setStar(imgStarFour, 5, station.getStationscore());
        // Concatenating with an empty string turns the int count into text for setText.
        tvStationFastNum.setText("" + station.getFastpipenum());
        tvStationSlowNum.setText("" + station.getSlowpipenum());
        tvPayType.setText("扫码支付");
        tvCarrier.setText(station.getStationoperator());
        tvOpenTime.setText(station.getOpentime());
        // Each price goes through MoneyFormatter and fills the single argument of the unit
        // pattern.
        tvPriceMax.setText(String.format("%1$s元/度", MoneyFormatter.format(station.getPeakprice())));
        tvPriceMin.setText(String.format("%1$s元/度", MoneyFormatter.format(station.getValleyprice())));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host keeps the default location.
        if (context instanceof StationActivity) {
            gpsLocation = ((StationActivity) context).getLocation();
            Log.i("StationMainFragment", String.format("gps=%1$f,%2$f", gpsLocation.latitude, gpsLocation.longitude));
        }
    }


    @Override
    protected void loadData() {

    }

    @OnClick(R.id.tv_station_nav)
    void onNaviClicked(View v) {
        ClickUtils.click(v, new Consumer<View>() {

            @Override
            public void accept(@NonNull View view) throws Exception {

                if (naviDialog == null) {
                    // The first click creates the dialog with the GPS position as start and the
                    // station's coordinates as end.
                    naviDialog = NaviDialog.newInstance(gpsLocation, new LatLng(station.getLatitude(), station.getLongitude()));
                    naviDialog.show(getChildFragmentManager(), naviDialog.getClass()
                            .getSimpleName() + "1");
                } else {
                    // Later clicks refresh start and end with the current gpsLocation, and show
                    // the dialog only when it is not already showing, so the same tag is never
                    // added twice.
                    Bundle data = new Bundle();
                    data.putParcelable("start", gpsLocation);
                    data.putParcelable("end", new LatLng(station.getLatitude(), station.getLongitude()));
                    naviDialog.setArguments(data);
                    if (!isNaviDialogShowing()) {
                        naviDialog.show(getChildFragmentManager(), naviDialog.getClass()
                                .getSimpleName() + "1");
                    }
                }
            }
        });
    }

    public boolean isNaviDialogShowing() {
        // The tag must match the one used in show, the simple class name followed by "1".
        Fragment fragment = getChildFragmentManager().findFragmentByTag(NaviDialog.class.getSimpleName() + "1");
        // A fragment found under that tag counts only if this fragment is its parent.
        return fragment != null && fragment.getParentFragment() == this;
    }

    @OnClick(R.id.img_station_phone)
    public void onPhoneClicked(View v) {
        ClickUtils.click(v, new Consumer<View>() {

            @Override
            public void accept(@NonNull View view) throws Exception {

                callPhone(station.getServicephone());
            }
        });
    }

    public void callPhone(String servicephone) {
        final TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Without a ready SIM an alert is shown and no call is attempted.
        if (mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            ((BaseActivity) getActivity()).showAlert("未安装sim卡");
        } else {
            if (servicephone == null) {
                // A null number becomes empty, which passes neither number check and so goes to
                // the fallback branch.
                servicephone = "";
            }
            // Dashes and spaces are removed before validation, so "123-456 789" becomes
            // "123456789".
            final String phone = servicephone.replaceAll("-", "").replaceAll(" ", "");
            // The number is accepted if it passes either the mobile or the landline check.
            if (NetworkUtils.isMobileNumber(phone) || NetworkUtils.isPhoneNumber(phone)) {
                try {
                    // ACTION_CALL needs the call permission. On a SecurityException the dialer
                    // opens with the number instead.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                } catch (SecurityException e) {
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            } else {
                // Invalid station number: dial the service hotline instead
                try {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
                } catch (SecurityException e) {
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
                }
            }
        }
    }

}
