/*
 * Loads the piles of one station, sending the view's user id, token and station id to
 * station/queryPipeList. The view comes only from attachView, which must run before loadPipes.
 */
package com.evnera.charger.presenter;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.StationPipesView;
import com.evnera.charger.retrofit.request.StationRequest;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The piles of a station (signed-in users only).
 */
public class StationPipesPresenter {
    private final Context context;
    private StationPipesView view;

    @Inject
    public StationPipesPresenter(@ActvityContext Context context) {
        this.context = context;
    }

    public void attachView(StationPipesView view) {
        this.view = view;
    }

    public Observable<TextResponse> loadPipes() {
        StationRequest request = new StationRequest();
        // All three values are read from the view when loadPipes is called, so the view must
        // already hold the station id.
        request.setUserid(view.getUserId());
        request.setToken(view.getToken());
        request.setStationid(view.getStationId());
        return RequestManager.getInstance().request(context, "station/queryPipeList", request, false);
    }
}
