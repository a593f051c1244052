// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): makes the stand-in IWXAPI, which
// answers as a device without the WeChat app (not installed, request not sent). Only when a test
// set the next sign-in answer with setAuthResultForTest(code) does it answer as a device with the
// app: a sign-in request then "returns" at once, as the app does, by starting the calling app's
// <package>.wxapi.WXEntryActivity with that code, which handleIntent hands to the activity. An
// intent carrying a payment's extra "errCode" is handed on as that payment answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    private static final String EXTRA_CODE = "stand_in_wx_auth_code";
    private static final String EXTRA_STATE = "stand_in_wx_auth_state";

    private static String nextAuthCode;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return authCode() != null;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return authCode() != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String code = authCode();
                if (code == null || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                synchronized (WXAPIFactory.class) {
                    nextAuthCode = null;
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_CODE, code)
                        .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && !intent.hasExtra(EXTRA_CODE) && intent.hasExtra("errCode")) {
                    BaseResp resp = new BaseResp() {
                    };
                    resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
                    handler.onResp(resp);
                    return true;
                }
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Test only: the next sign-in request is granted and answered with this authorization code. */
    public static synchronized void setAuthResultForTest(String code) {
        nextAuthCode = code;
    }

    private static synchronized String authCode() {
        return nextAuthCode;
    }
}
