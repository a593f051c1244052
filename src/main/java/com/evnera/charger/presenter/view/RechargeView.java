package com.evnera.charger.presenter.view;

/**
 * The recharge screen as RechargePresenter sees it.
 */
public interface RechargeView {

    String getUserid();

    String getToken();

    String getRechargeOrderId();

    /** 0 Alipay, 1 WeChat Pay. */
    int getCheckedPayTypeId();

    double getRechargeAmount();
}
