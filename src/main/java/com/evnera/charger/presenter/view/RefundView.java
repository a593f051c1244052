package com.evnera.charger.presenter.view;

/**
 * The refund form as RefundPresenter sees it.
 */
public interface RefundView {

    String getUserid();

    String getToken();

    String getReturnReason();

    String getAccountOwner();

    String getBankName();

    String getBankAccount();

    String getOpenBranch();
}
