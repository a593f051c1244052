package com.evnera.charger.presenter.view;

import com.evnera.charger.entity.TextResponse;

import io.reactivex.Observable;

/**
 * The main screen as StationRepository sees it: the signed-in user and a page of stations.
 */
public interface MainView {

    String getUserid();

    String getUserToken();

    Observable<TextResponse> queryStations(String q, int page_no);

    void onRefresh();
}
