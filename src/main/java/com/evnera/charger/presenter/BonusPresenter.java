package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.BonusTradeView;
import com.evnera.charger.retrofit.request.PageRequest;

import io.reactivex.Observable;

/**
 * Bonus total and a page of bonus trades (account/queryCCUBonuspoint: bonusamount, bonuslist).
 * The screen's first load starts when it is attached.
 */
public class BonusPresenter {

    private BonusTradeView view;

    public BonusPresenter(BonusTradeView view) {
        this.view = view;
    }

    public void attachView(BonusTradeView view) {
        this.view = view;
        view.showRefreshing();
    }

    public Observable<TextResponse> getTrades(int offset) {
        PageRequest request = new PageRequest(offset, view.getPageSize());
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        return RequestManager.getInstance().getService().getBonus(request);
    }
}
