/*
 * Loads one page of recharge, charge or refund records. All three loaders build the same paged
 * request through page() and differ only in the service method they call. The caller gives the
 * start offset, while the page limit, user id and token come from the view.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.ChargeOrderListView;
import com.evnera.charger.retrofit.request.PageRequest;

import io.reactivex.Observable;

/**
 * Pages of the user's recharge (recharge/queryRechargeRecord), charge (charging/queryChagorderList)
 * and refund (refund/queryRefundRecord) records; each result is a JSON array.
 */
public class ChargeOrderListPresenter {

    private ChargeOrderListView view;

    public ChargeOrderListPresenter(ChargeOrderListView view) {
        this.view = view;
    }

    public void attachView(ChargeOrderListView view) {
        this.view = view;
    }

    public Observable<TextResponse> loadRechargeOrders(int offset) {
        return RequestManager.getInstance().getService().queryRechargeList(page(offset));
    }

    public Observable<TextResponse> loadOrders(int offset) {
        return RequestManager.getInstance().getService().queryChargeOrderList(page(offset));
    }

    public Observable<TextResponse> loadRefundOrders(int offset) {
        return RequestManager.getInstance().getService().getRefundList(page(offset));
    }

    /**
     * Shared by all three loaders: the caller's offset and the view's page limit go straight into
     * PageRequest's constructor, so the same offset means the same position in whichever list is
     * asked for.
     */
    private PageRequest page(int offset) {
        PageRequest request = new PageRequest(offset, view.getPageLimit());
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return request;
    }
}
