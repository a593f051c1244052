/*
 * Builds the requests for one running charging order and returns the service Observables
 * unsubscribed, leaving threads and subscription to the caller. Every request carries the view's
 * user id, token and charge order id, read afresh for each call.
 */
package com.evnera.charger.mvp;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.mvp.view.ChargeOrderStatusView;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * The running order of the status screen: its current state (charging/cycleQueryChagorderInfo),
 * stopping it (charging/stopCharging) and charging again on the same gun
 * (charging/continueCharging).
 */
public class ChargeOrderPresenter2 {

    private ChargeOrderStatusView view;

    public ChargeOrderPresenter2(ChargeOrderStatusView view) {
        this.view = view;
    }

    /**
     * Replaces the screen the order fields are read from; later calls use the new one.
     */
    public void attachView(ChargeOrderStatusView view) {
        this.view = view;
    }

    public Observable<TextResponse> queryChargeOrder() {
        return RequestManager.getInstance().getService().queryChargeOrder(orderRequest());
    }

    public Observable<TextResponse> stopCharge() {
        return RequestManager.getInstance().getService().stopCharging(orderRequest());
    }

    public Observable<TextResponse> continueCharge() {
        return RequestManager.getInstance().getService().continuCharge(orderRequest());
    }

    /**
     * Fields are read from the view when the method is called, not when the Observable is
     * subscribed, so a caller must ask again after the order id changes.
     */
    private OrderRequest orderRequest() {
        OrderRequest request = new OrderRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.chargeorderid = view.getChargeOrderId();
        return request;
    }

    static class OrderRequest extends BaseRequest {
        /**
         * This key becomes the JSON member name when RequestManager's body converter writes the
         * request.
         */
        @FieldName("chargeorderid")
        String chargeorderid;
    }
}
