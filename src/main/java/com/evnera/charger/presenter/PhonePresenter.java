/*
 * Binds or unbinds a phone for the signed-in user with an SMS code. requestAuthCode asks for a
 * code for the view's phone under the given action, and bindPhone or unbindPhone then send the
 * phone and code with the user id and token. The two second steps share phoneRequest() and differ
 * only in the service method they call.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.PhoneView;
import com.evnera.charger.retrofit.request.AuthCodeRequest;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Binds a new phone to the account (account/bindNewCCUPhone) or unbinds the bound one
 * (account/unbindCCUPhone), each confirmed by an SMS code.
 */
public class PhonePresenter {

    private PhoneView view;

    public PhonePresenter(PhoneView view) {
        this.view = view;
    }

    public void attachView(PhoneView view) {
        this.view = view;
    }

    /**
     * @param action "bindNewPhone" or "unbindPhone"
     */
    public Observable<TextResponse> requestAuthCode(String action) {
        // The code request carries only the phone and the action, no user id or token.
        return RequestManager.getInstance().getService().getAuthcode(new AuthCodeRequest(view.getPhone(), action));
    }

    public Observable<TextResponse> bindPhone() {
        return RequestManager.getInstance().getService().bindPhone(phoneRequest());
    }

    public Observable<TextResponse> unbindPhone() {
        return RequestManager.getInstance().getService().unbindPhone(phoneRequest());
    }

    /**
     * Reads the phone and code from the view at call time, not when the code was requested, so if
     * the phone field changes in between, the new number is the one sent.
     */
    private PhoneRequest phoneRequest() {
        PhoneRequest request = new PhoneRequest();
        request.setUserid(view.getUserid());
        request.setToken(view.getToken());
        request.phone = view.getPhone();
        request.authcode = view.getAuthCode();
        return request;
    }

    static class PhoneRequest extends BaseRequest {
        @FieldName("phone")
        String phone;
        @FieldName("authcode")
        String authcode;
    }
}
