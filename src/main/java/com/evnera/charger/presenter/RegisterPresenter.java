/*
 * Registers a new account in two calls. requestAuthCode asks for an SMS code for the view's phone
 * under the action "register", then register sends the phone, the code, the password and the
 * inviting person. Neither call sets a user id or token.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.contract.RegisterView;
import com.evnera.charger.retrofit.request.AuthCodeRequest;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Registers a phone: asks for the SMS code (utils/getAuthcode), then creates the account with it
 * (account/register).
 */
public class RegisterPresenter {

    private RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    public void attachView(RegisterView view) {
        this.view = view;
    }

    public Observable<TextResponse> requestAuthCode() {
        return RequestManager.getInstance().getService().getAuthcode(new AuthCodeRequest(view.getPhone(), "register"));
    }

    public Observable<TextResponse> register() {
        RegisterRequest request = new RegisterRequest();
        // The phone is read from the view again here rather than kept from requestAuthCode, so a
        // phone changed between the two calls is the one sent.
        request.phone = view.getPhone();
        request.authcode = view.getAuthCode();
        request.password = view.getPassword();
        // The invite person is passed on as the view gives it; nothing here turns an empty value
        // into null.
        request.inviteperson = view.getInvitePerson();
        return RequestManager.getInstance().getService().register(request);
    }

    static class RegisterRequest extends BaseRequest {
        @FieldName("phone")
        String phone;
        @FieldName("authcode")
        String authcode;
        @FieldName("password")
        String password;
        @FieldName("inviteperson")
        String inviteperson;
    }
}
