package com.evnera.charger.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.evnera.charger.ChargeApplication;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The WeChat app returns a payment's outcome by starting this screen; it posts the answer's error
 * code as "msg_wx_pay" (read by PayActivity) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((ChargeApplication) getApplication()).getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        RxBus.getInstance().post(RxEvent.create("msg_wx_pay", resp.errCode));
        finish();
    }
}
