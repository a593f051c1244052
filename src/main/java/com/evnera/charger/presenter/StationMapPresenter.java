package com.evnera.charger.presenter;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.StationMapView;
import com.evnera.charger.retrofit.request.StationRequest;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The one-station map's requests: whether the station is a favourite of the user, and a page of
 * stations.
 */
public class StationMapPresenter {
    private final Context context;
    private StationMapView view;

    @Inject
    public StationMapPresenter(@ActvityContext Context context) {
        this.context = context;
    }

    public void attachView(StationMapView view) {
        this.view = view;
    }

    /**
     * Answers 0xFF when the station is one of the user's favourites and 0x00 when it is not.
     */
    public Observable<TextResponse> checkFavorite(String stationId) {
        StationRequest request = new StationRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.setStationid(stationId);
        return RequestManager.getInstance().request(context, "station/checkUserFavoriteStation", request, false);
    }

    /**
     * The stations of the query about station id, from row index on.
     */
    public Observable<TextResponse> fetchStations(String id, int index) {
        StationRequest request = new StationRequest();
        request.setStationid(id);
        request.setPage(index, 20);
        return RequestManager.getInstance().request(context, "station/queryStationsByMuiltiConditions", request, false);
    }
}
