/*
 * Adds the view's station to the user's favourites or removes it, through
 * station/operateFavoriteStations, the same endpoint FavoriteService uses to remove one. The mode
 * is sent unchanged as the operate value, and attachView must be called first.
 */
package com.evnera.charger.presenter;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.StationView;
import com.evnera.charger.retrofit.request.StationRequest;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The station screen's favourite switch.
 */
public class StationPresenter {
    private final Context context;
    private StationView view;

    @Inject
    public StationPresenter(@ActvityContext Context context) {
        this.context = context;
    }

    public void attachView(StationView view) {
        this.view = view;
    }

    /**
     * mode 1 adds the station to the user's favourites, 0 removes it.
     */
    public Observable<TextResponse> setFavorite(int mode) {
        StationRequest request = new StationRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        // The station comes from the view, not from the caller, so the view must already hold the
        // station being shown.
        request.setStationid(view.getStationId());
        request.setOperate(mode);
        return RequestManager.getInstance().request(context, "station/operateFavoriteStations", request, false);
    }
}
