package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.BalanceTradeView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.PageRequest;

import io.reactivex.Observable;

/**
 * Balance and a page of balance trades (account/queryCCUBalance: realbalance, tradelist), and
 * whether a refund may be applied for (refund/queryUserRefundInfo). The screen's first load
 * starts when it is attached.
 */
public class BalancePresenter {

    private BalanceTradeView view;

    public BalancePresenter(BalanceTradeView view) {
        this.view = view;
    }

    public void attachView(BalanceTradeView view) {
        this.view = view;
        view.showRefreshing();
    }

    public Observable<TextResponse> getTrades(int offset) {
        PageRequest request = new PageRequest(offset, view.getPageSize());
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return RequestManager.getInstance().getService().queryBalance(request);
    }

    public Observable<TextResponse> checkRefund() {
        BaseRequest request = new BaseRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return RequestManager.getInstance().getService().queryRefundInfo(request);
    }
}
