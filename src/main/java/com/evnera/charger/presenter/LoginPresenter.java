/*
 * Signs a user in by one of three routes, each with its own request type and service method:
 * account and password, a third-party openid with its type, or a WeChat code. None of the requests
 * set a user id or token, and each answer is handed back unchanged as an observable.
 */
package com.evnera.charger.presenter;

import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.presenter.view.LoginView;
import com.evnera.charger.retrofit.request.BaseRequest;
import com.evnera.charger.retrofit.request.FieldName;

import io.reactivex.Observable;

/**
 * Signs in with account and password (account/cdlogin), with a QQ or Weibo openid
 * (account/tpuLogin) or with a WeChat authorization code (account/weChatLoginByAccessToken).
 */
public class LoginPresenter {

    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void attachView(LoginView view) {
        this.view = view;
    }

    /**
     * Account and password are read from the view at the moment login is called.
     */
    public Observable<TextResponse> login() {
        LoginRequest request = new LoginRequest();
        request.account = view.getAccount();
        request.password = view.getPassword();
        return RequestManager.getInstance().getService().login(request);
    }

    /**
     * @param type 2 Weibo, 3 QQ
     */
    public Observable<TextResponse> thirdPartyLogin(String openid, int type) {
        ThirdPartyRequest request = new ThirdPartyRequest();
        request.openid = openid;
        request.type = type;
        return RequestManager.getInstance().getService().anotherLogin(request);
    }

    /**
     * The code is passed through as given; nothing here checks it for null or empty.
     */
    public Observable<TextResponse> weixinLogin(String code) {
        WxLoginRequest request = new WxLoginRequest();
        request.code = code;
        return RequestManager.getInstance().getService().wxlogin(request);
    }

    static class LoginRequest extends BaseRequest {
        @FieldName("account")
        String account;
        @FieldName("password")
        String password;
    }

    static class ThirdPartyRequest extends BaseRequest {
        @FieldName("openid")
        String openid;
        @FieldName("type")
        int type;
    }

    static class WxLoginRequest extends BaseRequest {
        @FieldName("code")
        String code;
    }
}
