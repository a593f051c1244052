/*
 * Sends the attached view's station id and requested page to station/queryStationEvaluates and
 * returns the reviews as a list. attachView must run before loadReviews.
 */
package com.evnera.charger.presenter;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.entity.Review;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.StationReviewView;
import com.evnera.charger.retrofit.request.StationRequest;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * Pages of a station's reviews, newest first.
 */
public class StationReviewPresenter {
    private final Context context;
    private StationReviewView view;

    @Inject
    public StationReviewPresenter(@ActvityContext Context context) {
        this.context = context;
    }

    public void attachView(StationReviewView view) {
        this.view = view;
    }

    public Observable<List<Review>> loadReviews(int offset) {
        StationRequest request = new StationRequest();
        request.setStationid(view.getStationId());
        // The offset counts reviews already loaded: after two pages of 10 it is 20.
        request.setPage(offset, view.getPageSize());
        // TypeToken keeps the generic element type for parsing.
        return Responses.list(RequestManager.getInstance().request(context, "station/queryStationEvaluates", request, false),
                new TypeToken<List<Review>>() {}.getType());
    }
}
