/*
 * Builds a cancel request from the user id, token and refund id that the attached RefundInfoView
 * gives at call time. It returns the service's Observable, which sends nothing until subscribed.
 */
package com.evnera.charger.presenter.contract;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Cancels a refund application while it waits to be handled (refund/cancleApplyRefund).
 */
public class RefundInfoPresenter {

    private RefundInfoView view;

    /**
     * The constructor already attaches a view; attachView swaps it.
     */
    public RefundInfoPresenter(RefundInfoView view) {
        this.view = view;
    }

    public void attachView(RefundInfoView view) {
        this.view = view;
    }

    public Observable<TextResponse> cancelRefund() {
        CancelRequest request = new CancelRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        // arid carries the view's refund id.
        request.arid = view.getRefundId();
        return RequestManager.getInstance().getService().cancleRefund(request);
    }

    static class CancelRequest extends BaseRequest {
        @FieldName("arid")
        String arid;
    }
}
