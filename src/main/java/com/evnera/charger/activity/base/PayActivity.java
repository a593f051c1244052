/*
 * Base payment screen offering a two-row list of pay types, where checkedStates holds a single
 * selection shared with PayTypeAdapter. Row 1 (WeChat Pay) is selected only after checks and a
 * warning dialog, while other rows are selected directly. A WeChat result arrives through an RxBus
 * subscription made in initData, and handlePayResult covers the other result type. Both paths hide
 * loading and call the subclass's onPayFinished. createDisposables must run before initData,
 * because initData adds its subscription to disposables.
 */
package com.evnera.charger.activity.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.charger.ChargeApplication;
import com.evnera.charger.R;
import com.evnera.charger.adapter.PayTypeAdapter;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.pay.MessageHelper;
import com.evnera.charger.pay.PayResult;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.wxapi.WXPayInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class PayActivity extends AppActivity implements UserInfoProvider {
    @BindView(R.id.lv_paytype) ListView payTypeListView;
    @BindView(R.id.btn_pay_ok) TextView btnPayOk;

    /**
     * payIcons and payNames are parallel arrays. An index is both the list position and the key in
     * checkedStates, so position 1 is the WeChat entry treated specially below.
     */
    protected int[] payIcons = new int[] {
            R.mipmap.img_pay_alipay,
            R.mipmap.img_pay_wx};
    protected String[] payNames = new String[] {"支付宝", "微信支付"};
    protected SparseBooleanArray checkedStates = new SparseBooleanArray();
    protected PayTypeAdapter payTypeAdapter;
    protected MessageHelper messageHelper;
    protected DisposableManager disposables;
    protected IWXAPI wxApi;

    @Override
    public void initData() {
        wxApi = ((ChargeApplication) getApplication()).getWxApi();
        messageHelper = new MessageHelper(this);
        Disposable disposable = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent<?>>() {
                    @Override
                    public void accept(@NonNull RxEvent<?> event) throws Exception {
                        if ("msg_wx_pay".equals(event.type)) {
                            // The event data is unboxed to an int. Only ERR_OK finishes the
                            // payment, and the error, cancel and unknown codes leave the screen
                            // unchanged.
                            switch ((int) event.data) {
                                case BaseResp.ErrCode.ERR_OK:
                                    hideLoading();
                                    onPayFinished();
                                    break;
                                case BaseResp.ErrCode.ERR_COMM:
                                case BaseResp.ErrCode.ERR_USER_CANCEL:
                                default:
                                    break;
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Every position starts unselected, then position 0 is preselected, so one entry is always
        // checked at start.
        for (int i = 0; i < payNames.length; i ++) {
            checkedStates.put(i, false);
        }
        checkedStates.put(0, true);

        payTypeAdapter = new PayTypeAdapter(this, payIcons, payNames, checkedStates);
        payTypeListView.setAdapter(payTypeAdapter);
        payTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected does nothing.
                if (!checkedStates.get(position)) {
                    // WeChat is not selected here. A toast appears if the app is missing or the
                    // API is unsupported; otherwise the selection waits for the warning dialog's
                    // confirm button.
                    if (position == 1) {
                        if (!wxApi.isWXAppInstalled()) {
                            showToast("请安装微信App后，再使用微信支付！");
                        } else if (!wxApi.isWXAppSupportAPI()) {
                            showToast("请在微信中开通微信支付后，再使用微信支付！");
                        } else {
                            showWxPayWarning();
                        }
                    } else {
                        // Clearing every key and then setting the tapped one keeps exactly one
                        // entry true before the adapter redraws.
                        for (int i = 0; i < checkedStates.size(); i++) {
                            int key = checkedStates.keyAt(i);
                            checkedStates.put(key, false);
                        }
                        checkedStates.put(position, true);
                        payTypeAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        btnPayOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.throttleClick(btnPayOk, new Consumer<View>() {
                    @Override
                    public void accept(@NonNull View view) throws Exception {
                        onPayConfirm();
                    }
                });
            }
        });
    }

    @OnClick(R.id.img_back)
    void onBackClick() {
        finish();
    }

    private void showWxPayWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您选择了微信支付，退款时会比普通流程延长15个工作日。");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming applies the same single-selection reset, with key 1 as the selected
                // entry.
                for (int i = 0; i < checkedStates.size(); i++) {
                    int key = checkedStates.keyAt(i);
                    checkedStates.put(key, false);
                }
                checkedStates.put(1, true);
                payTypeAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Copies each field of WXPayInfo into a PayReq and sends it through the WeChat SDK. Within
     * this class, success for that request is handled only by the msg_wx_pay subscriber in
     * initData.
     */
    public void sendWxPayRequest(WXPayInfo info) {
        PayReq req = new PayReq();
        req.appId			= info.appId;
        req.partnerId		= info.partnerId;
        req.prepayId		= info.prepayId;
        req.packageValue	= info.pack;
        req.nonceStr		= info.nonceStr;
        req.timeStamp		= info.timeStamp;
        req.sign			= info.sign;
        wxApi.sendReq(req);
    }

    public void showMessage(String msg) {
        messageHelper.show(msg);
    }

    public void handlePayResult(PayResult payResult) {
        // The returned value is not used; only the status string decides the outcome.
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // TextUtils.equals accepts null, so a null status counts as different from 6001. Any
        // status other than 6001, including failures, hides loading and calls onPayFinished.
        if (!TextUtils.equals(resultStatus, "6001")) {
            hideLoading();
            onPayFinished();
        }
    }

    @Override
    public void createDisposables() {
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    public abstract void onPayConfirm();

    protected abstract void onPayFinished();
}
