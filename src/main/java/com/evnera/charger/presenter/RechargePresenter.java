/*
 * Two steps of a recharge: requestRecharge sends the chosen pay type and amount, and
 * queryRechargeResult later sends a recharge order id. Both start from request(), which sets the
 * view's user id and token, and then add their own fields.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.RechargeView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Creates a recharge order and its payment parameters (recharge/requestRechargeParams), then asks
 * for the order's result (recharge/queryRechagorderInfo: pending until the payment is confirmed).
 */
public class RechargePresenter {

    private RechargeView view;

    public RechargePresenter(RechargeView view) {
        this.view = view;
    }

    public void attachView(RechargeView view) {
        this.view = view;
    }

    public Observable<TextResponse> requestRecharge() {
        RechargeRequest request = request();
        request.paytype = view.getCheckedPayTypeId();
        // The amount is taken from the view as it is; nothing here checks that it is positive.
        request.rechagfee = view.getRechargeAmount();
        return RequestManager.getInstance().getService().prepareRecharge(request);
    }

    public Observable<TextResponse> queryRechargeResult() {
        RechargeRequest request = request();
        // The order id comes from the view, so it must be stored there before this call.
        request.rechagorderid = view.getRechargeOrderId();
        return RequestManager.getInstance().getService().queryRechargeResult(request);
    }

    private RechargeRequest request() {
        RechargeRequest request = new RechargeRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return request;
    }

    static class RechargeRequest extends BaseRequest {
        /**
         * paytype and rechagfee are boxed so they can be null: queryRechargeResult never sets
         * them, just as requestRecharge never sets rechagorderid.
         */
        @FieldName("paytype")
        Integer paytype;
        @FieldName("rechagfee")
        Double rechagfee;
        @FieldName("rechagorderid")
        String rechagorderid;
    }
}
