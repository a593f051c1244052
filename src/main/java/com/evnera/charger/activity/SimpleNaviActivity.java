/*
 * Runs driving navigation between two points passed in the intent, using AMapNaviView for display
 * and the shared AMapNavi instance for routing. onCreate registers this activity and NaviHelper as
 * navigation listeners and stores the start and end as single-point lists. When AMapNavi reports a
 * successful init, onInitNaviSuccess calculates a driving route, and onCalculateRouteSuccess then
 * starts navigation in GPS or emulator mode according to gpsMode. A route failure shows a toast,
 * cancelling from the view finishes the activity, and most other callbacks are left empty.
 */
package com.evnera.charger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.evnera.charger.R;
import com.evnera.charger.map.navi.NaviErrorMessages;
import com.evnera.charger.map.navi.NaviHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleNaviActivity extends Activity implements AMapNaviListener,
        AMapNaviViewListener {
    private AMapNaviView naviView;
    private AMapNavi aMapNavi;
    private NaviHelper naviHelper;
    private List<NaviLatLng> startPoints;
    private List<NaviLatLng> endPoints;
    // 默认使用gps导航，gpsMode为true，否则gpsMode为false。
    private boolean gpsMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);

        naviView = (AMapNaviView) findViewById(R.id.navi_view);
        naviView.setAMapNaviViewListener(this);
        // The view needs the saved state here; its other lifecycle calls are forwarded from
        // onResume, onPause and onDestroy.
        naviView.onCreate(savedInstanceState);

        naviHelper = NaviHelper.getInstance(getApplicationContext());
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
        // naviHelper is added alongside this activity, so it receives the same navigation
        // callbacks. onDestroy removes only this activity.
        aMapNavi.addAMapNaviListener(naviHelper);
        // This speed applies only when navigation starts in emulator mode, which happens only when
        // gpsMode is false.
        aMapNavi.setEmulatorNaviSpeed(100);

        startPoints = new ArrayList<>();
        endPoints = new ArrayList<>();
        // Both "start" and "end" extras are required: a missing one leaves dummy null, and reading
        // its latitude throws. Each list holds exactly one point, the form calculateDriveRoute
        // takes.
        LatLng dummy = getIntent().getParcelableExtra("start");
        startPoints.add(new NaviLatLng(dummy.latitude, dummy.longitude));
        dummy = getIntent().getParcelableExtra("end");
        endPoints.add(new NaviLatLng(dummy.latitude, dummy.longitude));
    }

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();

        naviHelper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before stopNavi and destroy, so this activity gets no callbacks
        // while navigation shuts down.
        aMapNavi.removeAMapNaviListener(this);
        naviView.onDestroy();
        aMapNavi.stopNavi();
        aMapNavi.destroy();
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
        // strategy stays 0 if strategyConvert throws, so route calculation still runs with that
        // value. The null passed below means no waypoints.
        int strategy = 0;
        try {
            strategy = aMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        aMapNavi.calculateDriveRoute(startPoints, endPoints, null, strategy);
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    /**
     * 当规划路径结果成功时，会调用此函数。
     */
    @Override
    public void onCalculateRouteSuccess() {
        // startNavi gets 1 in GPS mode and 2 in emulator mode, as the log messages show. gpsMode
        // is never changed in this class, so the GPS branch is the one taken.
        if (gpsMode) {
            Log.d("SimpleNaviActivity", "GPS");
            aMapNavi.startNavi(1);
        } else {
            Log.d("SimpleNaviActivity", "EMULATOR");
            aMapNavi.startNavi(2);
        }
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // NaviErrorMessages turns the numeric route error into the text shown, and the activity
        // stays open after the toast.
        Toast.makeText(this, NaviErrorMessages.getMessage(errorInfo), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {
    }

    @Override
    public void onServiceAreaUpdate(
            AMapServiceAreaInfo[] amapServiceAreaInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo,
                             byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(
            AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onPlayRing(int i) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviCancel() {
        // Cancelling in the navigation view finishes the activity, whose onDestroy then stops and
        // destroys navigation.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviViewLoaded() {
    }
}
