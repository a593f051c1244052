// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), which no registry serves: there is
// no WeChat app on this machine, so no request is sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Returns false: there is no WeChat app to take the payment. */
    boolean sendReq(PayReq req);
}
