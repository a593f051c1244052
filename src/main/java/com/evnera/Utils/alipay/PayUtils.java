/*
 * Runs a payment through the Alipay SDK on a worker thread and reports the outcome through a
 * Handler as a toast, notifying a listener only on success. pay stores the activity and listener
 * in the enum singleton's fields, starts a thread that blocks in PayTask.pay, and posts the raw
 * result string to mHandler under SDK_PAY_FLAG. The handler parses it into PayResult and branches
 * on the status code. Because the activity and listener are shared fields, a second pay call
 * before the first result arrives redirects the first result to the newer activity and listener.
 */
package com.evnera.Utils.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evnera.charger.pay.PayResult;
import com.evnera.interfaces.INotifyData;

/**
 * Single-constant enum used as a singleton, so mContext and listener persist across every pay
 * call.
 */
public enum PayUtils {
    getInstance;

    /**
     * Message codes that mHandler switches on; pay posts SDK_PAY_FLAG with the result string as
     * msg.obj.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
    /**
     * Last activity passed to pay; used both to build the PayTask and as the toast context.
     */
    Activity mContext;
    private INotifyData listener = null;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first
     * initialises the enum, and handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped while no activity has been set, i.e. before the first pay call.
            if (mContext != null) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);

                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                            // Only status "9000" reaches the listener; "8000" and every other
                            // status just show a toast.
                            if(listener !=null){
                                listener.notifyView();
                            }
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                        break;
                    }
                    case SDK_CHECK_FLAG: {
                        // Shows whatever object the message carries, concatenated as text.
                        Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Returns at once; the outcome arrives later through mHandler. PayTask.pay blocks until the
     * payment flow ends, which is why it runs on a new thread.
     */
    public void pay(final Activity context,final View v, String type, final String payInfo, final INotifyData listener) {
        mContext = context;
        this.listener = listener;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Reads the mContext field when the thread runs, not the context argument, so it
                // sees whatever activity was stored most recently.
                PayTask alipay = new PayTask(mContext);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result back to mHandler so the toast and listener run on the handler's
                // thread rather than the worker.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public  String getSDKVersion(Activity context) {
        // A fresh PayTask is built only to read its version; no payment is started.
        PayTask payTask = new PayTask(context);
        String version = payTask.getVersion();
        return version;

    }

}
