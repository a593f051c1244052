// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi): the app's screen that takes
// the WeChat app's answers (handed on by IWXAPI.handleIntent).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
