/*
 * Passes device positions from an AMap location client to the inherited masterFragment. initData
 * builds and configures the client, then pushes the last known fix at once so the master has a
 * position before the first callback. onResume and onPause start and stop updates with the
 * fragment's visibility, and onDestroy unregisters the listener and destroys the client.
 * locationClient is assigned only in initData, so every later lifecycle callback relies on
 * initData having run first.
 */
package com.evnera.charger.fragment;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evnera.android.library.fragment.BaseWorkFragment;

/**
 * 地图碎片
 */
public class MapWorkFragment extends BaseWorkFragment implements AMapLocationListener {

    private AMapLocationClient locationClient;
    /**
     * Holds the most recent fix, whether last-known or from a callback, including fixes that
     * reported an error.
     */
    private AMapLocation location;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initLocation();
        //首次加载地图数据：
        location = locationClient.getLastKnownLocation();
        if (location != null && masterFragment != null) {
            masterFragment.updateLocation(location);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        locationClient.startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationClient.stopLocation();
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
//初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        // Asks for a new fix every 2000 ms while started.
        option.setInterval(2000);
        locationClient.setLocationOption(option);
//设置定位监听
        locationClient.setLocationListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        location = aMapLocation;
        // Only fixes with error code 0 reach the master; failed fixes are still stored in
        // location.
        if (masterFragment != null && location != null && location.getErrorCode() == 0) {
            masterFragment.updateLocation(location);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach the listener before destroying the client so no callback arrives during teardown.
        locationClient.unRegisterLocationListener(this);
        locationClient.onDestroy();
    }
}
