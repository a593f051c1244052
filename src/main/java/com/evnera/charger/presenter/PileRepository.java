/*
 * Serves the map tab: it looks up a pile by a scanned code or a typed serial, and it loads the
 * stations near a point. The two lookups send the view's user id and token, while the station
 * query sends no credentials, only the position and filter. All three go through RequestManager's
 * path-based request with the context given at construction, and loadStations also turns the
 * answer into a list of Station through Responses.list.
 */
package com.evnera.charger.presenter;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.evnera.charger.entity.Station;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.filter.FilterFormate;
import com.evnera.charger.interfaces.IFilter;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.MapFragmentView;
import com.evnera.charger.retrofit.request.InputPipesnRequest;
import com.evnera.charger.retrofit.request.ScanPipeCodeRequest;
import com.evnera.charger.retrofit.request.StationRequest;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

/**
 * The map tab's requests: a pile by its scanned code or typed serial, and the stations around a
 * point for the markers.
 */
public class PileRepository {
    private final Context context;
    private MapFragmentView view;

    public PileRepository(Context context) {
        this.context = context;
    }

    public void attachView(MapFragmentView view) {
        this.view = view;
    }

    /**
     * The id goes into the request as its code and is posted to charging/scanPipeCode.
     */
    public Observable<TextResponse> requestByPileId(String pileId) {
        ScanPipeCodeRequest request = new ScanPipeCodeRequest();
        request.setUserid(view.getUserId());
        request.setToken(view.getToken());
        request.setCode(pileId);
        return RequestManager.getInstance().request(context, "charging/scanPipeCode", request, false);
    }

    /**
     * The serial goes in as pipesn and is posted to charging/inputPipesn.
     */
    public Observable<TextResponse> requestByBarcode(String pipesn) {
        InputPipesnRequest request = new InputPipesnRequest();
        request.setUserid(view.getUserId());
        request.setToken(view.getToken());
        request.setPipesn(pipesn);
        return RequestManager.getInstance().request(context, "charging/inputPipesn", request, false);
    }

    /**
     * The stations nearest to center that pass the filter, one page of the server's default size.
     */
    public Observable<List<Station>> loadStations(LatLng center, IFilter filter) {
        StationRequest request = new StationRequest();
        // Latitude comes before longitude, the same order in which LatLng holds them.
        request.setPosition(center.latitude, center.longitude);
        // FilterFormate.formate turns the filter into the value StationRequest sends; no paging is
        // set here.
        request.setFilter(FilterFormate.formate(filter));
        return Responses.list(RequestManager.getInstance().request(context, "station/queryStationsByLatAndLog", request, false),
                new TypeToken<List<Station>>() {}.getType());
    }
}
