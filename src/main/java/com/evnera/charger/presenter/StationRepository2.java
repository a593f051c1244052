/*
 * Turns the list tab's map point, filter and page size into one station/queryStationsByLatAndLog
 * request and parses the answer into stations. The view is read on every call, so attachView must
 * come before loadStations.
 */
package com.evnera.charger.presenter;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.filter.FilterFormate;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.StationListView;
import com.evnera.charger.retrofit.request.StationRequest;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * Pages of the stations nearest to the list's map point that pass its filter.
 */
public class StationRepository2 {
    private final Context context;
    private StationListView view;

    @Inject
    public StationRepository2(@ActvityContext Context context) {
        this.context = context;
    }

    public void attachView(StationListView view) {
        this.view = view;
    }

    public Observable<List<Station>> loadStations(int offset) {
        LatLng point = view.getMapLocation();
        StationRequest request = new StationRequest();
        request.setPosition(point.latitude, point.longitude);
        request.setFilter(FilterFormate.formate(view.getFilter()));
        // The offset counts rows already shown, not pages: with a page size of 20, the third page
        // starts at offset 40.
        request.setPage(offset, view.getPageSize());
        // The anonymous TypeToken subclass keeps the List<Station> element type, which a plain
        // class literal would lose to erasure.
        return Responses.list(RequestManager.getInstance().request(context, "station/queryStationsByLatAndLog", request, false),
                new TypeToken<List<Station>>() {}.getType());
    }
}
