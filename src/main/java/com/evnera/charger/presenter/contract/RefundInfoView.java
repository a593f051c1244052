package com.evnera.charger.presenter.contract;

/**
 * The refund details screen as RefundInfoPresenter sees it.
 */
public interface RefundInfoView {

    String getUserid();

    String getToken();

    String getRefundId();
}
