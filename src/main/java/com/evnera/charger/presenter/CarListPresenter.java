/*
 * Builds the request for the user's registered cars from the attached view's user id and token and
 * returns the service Observable unsubscribed, leaving threads to the caller.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.CarListView;
import com.evnera.charger.retrofit.request.BaseRequest;

import io.reactivex.Observable;

/**
 * Lists the cars registered to the user (car/queryBindCarinfo; the result is a JSON array).
 */
public class CarListPresenter {

    private CarListView view;

    public CarListPresenter(CarListView view) {
        this.view = view;
    }

    public void attachView(CarListView view) {
        this.view = view;
    }

    /**
     * The id and token are read when this method is called, so a view attached later through
     * attachView is used by the next call.
     */
    public Observable<TextResponse> getCarList() {
        BaseRequest request = new BaseRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return RequestManager.getInstance().getService().queryCar(request);
    }
}
