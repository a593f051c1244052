package com.evnera.charger.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evnera.charger.activity.base.PayActivity;

/**
 * Runs an Alipay payment and hands its result to the paying screen. PayTask.pay blocks while the
 * user pays, so it runs off the main thread; the result comes back on the main thread, with a
 * message when the payment is not done.
 */
public class MessageHelper {

    private final PayActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MessageHelper(PayActivity activity) {
        this.activity = activity;
    }

    public void show(final String alipayUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult payResult = new PayResult(new PayTask(activity).pay(alipayUrl));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (!TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                        activity.handlePayResult(payResult);
                    }
                });
            }
        }).start();
    }
}
