/*
 * Lists the user's favourite stations a page at a time and removes one of them, both through
 * RequestManager's path-based request with the activity context. user() fills a StationRequest
 * with the view's user id and token, and each method then adds its own fields. The view is set
 * only by attachView, which must come before either call.
 */
package com.evnera.charger.presenter;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.PagedStationsView;
import com.evnera.charger.retrofit.request.StationRequest;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The user's favourite stations: pages of them, and taking one off.
 */
public class FavoriteService {
    private final Context context;
    private PagedStationsView view;

    @Inject
    public FavoriteService(@ActvityContext Context context) {
        this.context = context;
    }

    public void attachView(PagedStationsView view) {
        this.view = view;
    }

    public Observable<TextResponse> loadFavorites(int offset) {
        StationRequest request = user();
        // The offset comes from the caller and the page size from the view.
        request.setPage(offset, view.getPageSize());
        return RequestManager.getInstance().request(context, "station/queryFavoriteStationList", request, false);
    }

    public Observable<TextResponse> removeFavorite(String stationId) {
        StationRequest request = user();
        request.setStationid(stationId);
        // Operate 0 takes the station off the favourites; StationPresenter sends its mode through
        // the same endpoint, where 1 adds.
        request.setOperate(0);
        return RequestManager.getInstance().request(context, "station/operateFavoriteStations", request, false);
    }

    private StationRequest user() {
        StationRequest request = new StationRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return request;
    }
}
