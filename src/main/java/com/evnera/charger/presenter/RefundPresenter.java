/*
 * Applies for a refund of the balance: the account owner, bank, branch, account number and reason
 * are read from the view and sent with the user's id and token to applayRefund.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.RefundView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Applies for a refund of the balance to a bank account (refund/applyRefund; the answer holds the
 * new "refundApply").
 */
public class RefundPresenter {

    private RefundView view;

    public RefundPresenter(RefundView view) {
        this.view = view;
    }

    public void attachView(RefundView view) {
        this.view = view;
    }

    public Observable<TextResponse> applyRefund() {
        RefundRequest request = new RefundRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        // The view's names differ from the keys sent: the account owner goes out as realname, the
        // bank account as cardno and the return reason as arinfo.
        request.realname = view.getAccountOwner();
        request.bankname = view.getBankName();
        request.openingBranch = view.getOpenBranch();
        request.cardno = view.getBankAccount();
        request.arinfo = view.getReturnReason();
        return RequestManager.getInstance().getService().applayRefund(request);
    }

    static class RefundRequest extends BaseRequest {
        @FieldName("realname")
        String realname;
        @FieldName("bankname")
        String bankname;
        @FieldName("openingBranch")
        String openingBranch;
        @FieldName("cardno")
        String cardno;
        @FieldName("arinfo")
        String arinfo;
    }
}
