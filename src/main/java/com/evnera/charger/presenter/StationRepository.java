/*
 * Builds the request bodies for the main screen's calls and returns the service's Observables
 * unsubscribed. The signed-in calls read the user id and token from the attached MainView when
 * they are called, so attachView must run first. Keyword search is page 0 of the paged query.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.MainView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The main screen's requests: the app update check (updates/checkAndroidVersion), stations by
 * keyword (station/queryStationsByKeywords), whether the user keeps a station
 * (station/checkUserFavoriteStation) and charging again on the last pile
 * (charging/continueCharging).
 */
public class StationRepository {

    /**
     * Rows per page for keyword search; it also turns a page number into a row offset.
     */
    private static final int PAGE_SIZE = 20;

    private MainView view;

    @Inject
    public StationRepository() {
    }

    public void attachView(MainView view) {
        this.view = view;
    }

    public Observable<TextResponse> checkUpdate() {
        // Sent with neither userid nor token set.
        return RequestManager.getInstance().getService().checkUpdate(new BaseRequest());
    }

    public Observable<TextResponse> searchStations(String keyword) {
        // Page 0, so offset 0 and length 20.
        return queryStations(keyword, 0);
    }

    public Observable<TextResponse> queryStations(String keyword, int pageNo) {
        KeywordRequest request = new KeywordRequest();
        request.keyword = keyword;
        // Page numbers count from 0: pageNo 2 gives offset 40 and length 20, which asks for rows
        // 40 to 59.
        request.offset = pageNo * PAGE_SIZE;
        request.length = PAGE_SIZE;
        return RequestManager.getInstance().getService().queryStation(request);
    }

    public Observable<TextResponse> queryStationStatus(String stationId) {
        StationIdRequest request = new StationIdRequest();
        // Credentials are read from the view at this moment, not when it was attached.
        request.setUserid(view.getUserid());
        request.setToken(view.getUserToken());
        request.stationid = stationId;
        // The station id goes with the user's credentials to the service's checkFavorite call.
        return RequestManager.getInstance().getService().checkFavorite(request);
    }

    public Observable<TextResponse> restartCharge() {
        BaseRequest request = new BaseRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getUserToken());
        return RequestManager.getInstance().getService().continuCharge(request);
    }

    static class KeywordRequest extends BaseRequest {
        @FieldName("keyword")
        String keyword;
        @FieldName("offset")
        int offset;
        @FieldName("length")
        int length;
    }

    static class StationIdRequest extends BaseRequest {
        @FieldName("stationid")
        String stationid;
    }
}
