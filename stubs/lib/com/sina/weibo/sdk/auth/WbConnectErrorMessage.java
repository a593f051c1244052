// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth), which no registry serves in that
// version: a sign-in error (the stand-in never reports one).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
