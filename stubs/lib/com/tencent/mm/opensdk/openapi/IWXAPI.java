// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served with this API:
// there is no WeChat app on this machine, so nothing is installed and no request is sent (unless a
// test set a sign-in answer, see WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Returns false: there is no WeChat app to take the request (sign-in or payment). */
    boolean sendReq(BaseReq req);

    /** Hands the WeChat app's answer carried by this intent (a sign-in code, or a payment's extra "errCode") to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
