/*
 * Sends a review of a charge order: the order id, score and text are read from the view along with
 * the user id and token, and go to reviewChargeOrder. The injected constructor sets no view, so
 * attachView has to be called before commitReview, or reading the view throws a
 * NullPointerException.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.ReviewCommitView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Sends the review of a finished order: its score and text (charging/evaluateChagorder).
 */
public class CommitPresenter {

    private ReviewCommitView view;

    @Inject
    public CommitPresenter() {
    }

    public void attachView(ReviewCommitView view) {
        this.view = view;
    }

    public Observable<TextResponse> commitReview() {
        ReviewRequest request = new ReviewRequest();
        request.setUserid(view.getUserId());
        request.setToken(view.getToken());
        request.chargeorderid = view.getChargeOrderId();
        request.score = view.getScore();
        request.content = view.getReviewText();
        return RequestManager.getInstance().getService().reviewChargeOrder(request);
    }

    /**
     * score is a primitive int, so unlike the String fields it can never be null.
     */
    static class ReviewRequest extends BaseRequest {
        @FieldName("chargeorderid")
        String chargeorderid;
        @FieldName("score")
        int score;
        @FieldName("content")
        String content;
    }
}
