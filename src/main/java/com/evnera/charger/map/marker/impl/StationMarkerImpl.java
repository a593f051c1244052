/*
 * Gives a StationMarker its stations from the PileRepository, asked for the stations around the
 * given center with the marker's current filter.
 */
package com.evnera.charger.map.marker.impl;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.entity.Station;
import com.evnera.charger.map.marker.StationMarker;
import com.evnera.charger.presenter.PileRepository;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Markers of the stations the server finds around the camera's position, narrowed by the filter.
 */
public class StationMarkerImpl extends StationMarker {
    private final PileRepository pileRepository;

    public StationMarkerImpl(Context context, PileRepository pileRepository) {
        super(context);
        this.pileRepository = pileRepository;
    }

    @Override
    public Observable<List<Station>> load(LatLng center) {
        // filter is read when load is called, so each reload uses the latest filter; subscribeOn
        // moves the repository work onto the io scheduler, and the controller observes the result
        // on the main thread.
        return pileRepository.loadStations(center, filter).subscribeOn(Schedulers.io());
    }
}
