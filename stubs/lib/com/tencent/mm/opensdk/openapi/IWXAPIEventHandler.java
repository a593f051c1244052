// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi): the app's screen that takes
// the WeChat app's answer.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
