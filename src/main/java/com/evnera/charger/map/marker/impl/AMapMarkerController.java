/*
 * Keeps the StationMarker sets of one AMap, loads their stations around a remembered center and
 * draws them, and answers taps on the map and its markers. init and refresh store the camera's
 * target in center. prepare starts one load per set and draws each set on the main thread as its
 * stations arrive, while render only redraws what the sets already hold. Loads are kept in a
 * DisposableManager so pause can clear them. A map tap resets every set, and a marker tap is given
 * to the first set that claims it.
 */
package com.evnera.charger.map.marker.impl;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.evnera.charger.entity.Station;
import com.evnera.charger.interfaces.PanelCollapseListener;
import com.evnera.charger.interfaces.Refreshable;
import com.evnera.charger.listener.NavigationListener;
import com.evnera.charger.map.marker.MapMarkerManager;
import com.evnera.charger.map.marker.StationMarker;
import com.evnera.charger.rx.DisposableManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and draws the station markers of an AMap, and turns taps on the map into selections.
 */
public class AMapMarkerController implements MapMarkerManager, Refreshable, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener {

    private final AMap map;
    private final int markerSize;
    /**
     * getMarkers hands out this live list, not a copy, and add does no duplicate check, so a set
     * added twice is loaded and drawn twice.
     */
    private final List<StationMarker> markers = new ArrayList<>();
    private final DisposableManager loads = new DisposableManager();
    private PanelCollapseListener listener;
    private NavigationListener navigationListener;
    /**
     * Stays null until init or refresh runs; prepare passes whatever value is here to each set's
     * load.
     */
    private LatLng center;

    /**
     * markerSize is the icon size in pixels; mapWidth and mapHeight are the map view's size, which
     * this controller does not need, as it loads around the camera's position.
     */
    public AMapMarkerController(Context context, AMap map, int markerSize, int mapWidth, int mapHeight) {
        this.map = map;
        this.markerSize = markerSize;
    }

    @Override
    public void setListener(PanelCollapseListener listener) {
        this.listener = listener;
    }

    @Override
    public void setNavigationListener(NavigationListener listener) {
        navigationListener = listener;
    }

    @Override
    public void add(StationMarker marker) {
        addMarker(marker);
    }

    @Override
    public void addMarker(StationMarker marker) {
        markers.add(marker);
    }

    @Override
    public List<StationMarker> getMarkers() {
        return markers;
    }

    @Override
    public void refresh(boolean reload, int mode) {
        // The center is kept across refreshes unless reload is asked for or none was taken yet, so
        // a redraw-only refresh does not move the loading area.
        if (reload || center == null) {
            center = map.getCameraPosition().target;
        }
        // Mode 1 redraws the stations already held; any other mode, 0 included, reloads them all.
        if (mode == 1) {
            render();
        } else {
            prepare();
        }
    }

    @Override
    public void init() {
        center = map.getCameraPosition().target;
    }

    /**
     * Loads every marker set around the current center; each set is drawn when its stations
     * arrive.
     */
    @Override
    public void prepare() {
        for (final StationMarker marker : markers) {
            // Each call adds new subscriptions without clearing earlier ones, so overlapping loads
            // may each draw when they arrive; errors are only printed.
            loads.add(marker.load(center)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Station>>() {
                        @Override
                        public void accept(@NonNull List<Station> stations) throws Exception {
                            marker.setStations(stations);
                            marker.draw(map, markerSize);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    @Override
    public void render() {
        for (StationMarker marker : markers) {
            marker.draw(map, markerSize);
        }
    }

    @Override
    public void resume() {
        // Takes the camera target again and reloads, so sets match where the map was moved while
        // paused.
        refresh(true, 0);
    }

    @Override
    public void pause() {
        loads.clear();
    }

    @Override
    public void release() {
        for (StationMarker marker : markers) {
            marker.erase();
        }
    }

    @Override
    public void destroy() {
        // Loads are cleared before erasing so a late result cannot draw a set again after it was
        // removed.
        pause();
        release();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        for (StationMarker marker : markers) {
            marker.reset();
        }
        render();
        if (listener != null) {
            listener.collapsePanelLater();
        }
    }

    @Override
    public boolean onMarkerClick(Marker tapped) {
        for (StationMarker marker : markers) {
            // Only the first set whose select returns true is redrawn; returning true tells AMap
            // the tap was handled, false leaves it to AMap.
            if (marker.select(tapped)) {
                render();
                return true;
            }
        }
        return false;
    }
}
