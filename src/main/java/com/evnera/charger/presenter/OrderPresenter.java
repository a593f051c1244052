/*
 * Loads one page of the user's orders that are charging now, using a paging request class of its
 * own rather than the shared PageRequest. There is no constructor taking a view, so attachView
 * must be called before loadChargingOrders.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.OrderListView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * The signed-in user's orders that are charging now (charging/queryChargingOrder), one page.
 */
public class OrderPresenter {

    private OrderListView view;

    public void attachView(OrderListView view) {
        this.view = view;
    }

    public Observable<TextResponse> loadChargingOrders() {
        PageRequest request = new PageRequest();
        request.setUserid(view.getUserId());
        request.setToken(view.getToken());
        // Turns the view's page index into a row offset: index 0 starts at row 0, and index 2 with
        // a page size of 10 gives offset 20.
        request.offset = view.getPageIndex() * view.getPageSize();
        request.length = view.getPageSize();
        return RequestManager.getInstance().getService().queryChargingOrder(request);
    }

    /**
     * Within this file this nested class shadows the shared PageRequest of the retrofit request
     * package.
     */
    static class PageRequest extends BaseRequest {
        @FieldName("offset")
        int offset;
        @FieldName("length")
        int length;
    }
}
