package com.evnera.charger.presenter.view;

/**
 * The review form of an order as CommitPresenter reads it.
 */
public interface ReviewCommitView {

    String getUserId();

    String getToken();

    String getChargeOrderId();

    int getScore();

    String getReviewText();
}
