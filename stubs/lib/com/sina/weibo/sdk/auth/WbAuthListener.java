// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth), which no registry serves in that
// version: the answer to a sign-in.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
