/*
 * Resets or changes the login password. A reset first asks for an SMS code under the fixed action
 * "resetLoginpwd", then sends phone, code and new password without a user id or token. A change
 * sends the signed-in user's id and token with the old and new password. Both use one request
 * class, and each call fills only its own fields.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.PwdView;
import com.evnera.charger.retrofit.request.AuthCodeRequest;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Resets the login password with an SMS code (account/resetCCULoginpwd) or changes it with the
 * old one (account/modifyCCULoginpwd).
 */
public class PwdPresenter {

    private PwdView view;

    public PwdPresenter(PwdView view) {
        this.view = view;
    }

    public void attachView(PwdView view) {
        this.view = view;
    }

    public Observable<TextResponse> requestAuthCode() {
        // The action is fixed here, unlike in PhonePresenter, where the caller picks it.
        return RequestManager.getInstance().getService().getAuthcode(new AuthCodeRequest(view.getPhone(), "resetLoginpwd"));
    }

    public Observable<TextResponse> resetPassword() {
        PasswordRequest request = new PasswordRequest();
        request.phone = view.getPhone();
        request.authcode = view.getAuthCode();
        request.newpassword = view.getNewPassword();
        return RequestManager.getInstance().getService().resetPwd(request);
    }

    public Observable<TextResponse> alterPassword() {
        PasswordRequest request = new PasswordRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.oldpassword = view.getOldPassword();
        request.newpassword = view.getNewPassword();
        return RequestManager.getInstance().getService().changePwd(request);
    }

    /**
     * Fields a call leaves unset stay null: a reset leaves oldpassword null, and a change leaves
     * phone and authcode null.
     */
    static class PasswordRequest extends BaseRequest {
        @FieldName("phone")
        String phone;
        @FieldName("authcode")
        String authcode;
        @FieldName("oldpassword")
        String oldpassword;
        @FieldName("newpassword")
        String newpassword;
    }
}
