package com.evnera.charger.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.evnera.charger.ChargeApplication;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Started by the WeChat app with its answer to a sign-in request. A granted sign-in's
 * authorization code goes to the login screen as "msg_wx_login"; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ChargeApplication) getApplication()).getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.getInstance().post(RxEvent.create("msg_wx_login", ((SendAuth.Resp) resp).code));
        }
    }
}
