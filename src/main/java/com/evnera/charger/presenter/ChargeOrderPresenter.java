/*
 * Fetches one charge order's details by the order id the view holds, sending it with the user's id
 * and token to queryChargeOrderById. The request is built when getChargeOrderDetail is called, so
 * the view must already know the order id by then.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.ChargeOrderView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * The details of one order with its trades (charging/queryChargeOrderByid).
 */
public class ChargeOrderPresenter {

    private ChargeOrderView view;

    public ChargeOrderPresenter(ChargeOrderView view) {
        this.view = view;
    }

    public void attachView(ChargeOrderView view) {
        this.view = view;
    }

    public Observable<TextResponse> getChargeOrderDetail() {
        DetailRequest request = new DetailRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.chargeorderid = view.getChargeOrderId();
        return RequestManager.getInstance().getService().queryChargeOrderById(request);
    }

    /**
     * Adds the order id, sent under the key "chargeorderid", to BaseRequest's user id and token.
     */
    static class DetailRequest extends BaseRequest {
        @FieldName("chargeorderid")
        String chargeorderid;
    }
}
