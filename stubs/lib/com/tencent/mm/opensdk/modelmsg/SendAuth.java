// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg): a WeChat sign-in request.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer to a sign-in request: the authorization code the server trades for the user. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
