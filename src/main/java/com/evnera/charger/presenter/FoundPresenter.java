/*
 * Loads station categories and pages of stations for the found tab, turning each JSON answer into
 * a typed list through Responses.list. loadPlaces asks for the categories of the view's city,
 * while loadDefaultPlaces sends an empty StationRequest with no city code; both share places().
 * loadStations reads the city, the chosen category's station type and the page size from the view,
 * so attachView must come first.
 */
package com.evnera.charger.presenter;

import android.content.Context;

import com.evnera.charger.entity.PlaceProp;
import com.evnera.charger.entity.Station;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.StationRequest;
import com.evnera.charger.view.PlaceListView;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

/**
 * The found tab: the station categories (those of the page's city, and the general ones) and pages
 * of the chosen category's stations in the city.
 */
public class FoundPresenter {
    private final Context context;
    private PlaceListView view;

    public FoundPresenter(Context context) {
        this.context = context;
    }

    public void attachView(PlaceListView view) {
        this.view = view;
    }

    public Observable<List<PlaceProp>> loadPlaces() {
        StationRequest request = new StationRequest();
        request.setCitycode(view.getCityCode());
        return places(request);
    }

    public Observable<List<PlaceProp>> loadDefaultPlaces() {
        return places(new StationRequest());
    }

    public Observable<List<Station>> loadStations(int offset) {
        StationRequest request = new StationRequest();
        request.setCitycode(view.getCityCode());
        request.setPlaceprop(view.getCurrentPlace().getStationType());
        request.setPage(offset, view.getPageSize());
        // The anonymous TypeToken subclass keeps the full List<Station> type at runtime, which
        // Gson needs to build Station objects; an answer whose header is not a success becomes an
        // IllegalStateException in the stream instead of a list.
        return Responses.list(RequestManager.getInstance().request(context, "station/queryStationsByMuiltiConditions", request, false),
                new TypeToken<List<Station>>() {}.getType());
    }

    private Observable<List<PlaceProp>> places(StationRequest request) {
        return Responses.list(RequestManager.getInstance().request(context, "station/queryStationType", request, false),
                new TypeToken<List<PlaceProp>>() {}.getType());
    }
}
