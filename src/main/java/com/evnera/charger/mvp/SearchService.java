/*
 * Builds one page of a keyword station search from the attached SearchView and sends it through
 * RequestManager's route lookup, without a loading dialog.
 */
package com.evnera.charger.mvp;

import android.content.Context;

import com.evnera.charger.dagger2.ActvityContext;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.mvp.view.SearchView;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.StationRequest;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * Pages of the stations whose name or address holds the searched words.
 */
public class SearchService {
    private final Context context;
    private SearchView view;

    @Inject
    public SearchService(@ActvityContext Context context) {
        this.context = context;
    }

    /**
     * Must run before search, which reads the keyword and page size from this view.
     */
    public void attach(SearchView view) {
        this.view = view;
    }

    public Observable<TextResponse> search(int offset) {
        StationRequest request = new StationRequest();
        request.setKeyword(view.getKeyword());
        // offset is passed together with the view's page size, so each call asks for a different
        // page with the same keyword.
        request.setPage(offset, view.getPageSize());
        return RequestManager.getInstance().request(context, "station/queryStationsByKeywords", request, false);
    }
}
