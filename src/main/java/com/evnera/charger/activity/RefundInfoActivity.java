/*
 * Shows the details of one refund order and lets the user cancel it while it is still awaiting
 * acceptance. initInject reads the order from the launching intent's "refund" extra, injects the
 * presenter and attaches this activity to it. initViews then renders the order as one block of
 * text and decides whether the cancel button shows. A cancel tap opens a confirmation dialog, and
 * confirming runs requestRefund, which subscribes to presenter.cancelRefund and closes the screen
 * on success. The getters for user id, token and refund id implement the view and provider
 * interfaces. Every request's Disposable goes into compositeDisposable, which createDisposables
 * builds and disposeAll releases.
 */
package com.evnera.charger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dagger2.component.RefundInfoComponent;
import com.evnera.charger.dagger2.component.RefundInfoModule;
import com.evnera.charger.entity.RefundOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.contract.RefundInfoPresenter;
import com.evnera.charger.presenter.contract.RefundInfoView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.MoneyFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import javax.inject.Inject;

public class RefundInfoActivity extends AppActivity implements RefundInfoView, UserInfoProvider {


    /**
     * Null until initInject runs the component's inject.
     */
    @Inject
    RefundInfoPresenter presenter;

    @BindView(R.id.refund_text)
    TextView refundText;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    //Disposable
    private DisposableManager compositeDisposable;

    /**
     * 退款订单信息
     */
    private RefundOrder refundOrder = null;

    @Override
    protected void handleLoginResult(Intent mIntent) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refundinfo;
    }

    @Override
    public void initInject() {
        // The launching intent must carry a parcelable RefundOrder under "refund", because
        // initViews, showRefundInfo and getRefundId all dereference it.
        refundOrder = getIntent().getParcelableExtra("refund");
        RefundInfoComponent
                .builder()
                .refundInfoModule(new RefundInfoModule(this))
                .build()
                .inject(this);
        // Attaching must follow inject, because presenter is still null before it.
        this.presenter.attachView(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle.setText("退款详情");
        //显示信息
        showRefundInfo(refundOrder);
        //根据订单状态控制按钮显示
        if (refundOrder.getArstatus() == 0) {
            // Only status 0, the awaiting-acceptance label in getStatusText, keeps the button.
            // INVISIBLE keeps the button's layout space, while GONE would let the text below shift
            // up.
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示退款详情
     *
     * @param refundOrder 退款订单
     */
    private void showRefundInfo(RefundOrder refundOrder) {
        // Handle and finish times stay empty strings unless positive, so an order not yet handled
        // shows a blank field instead of the epoch date. For example, getHandleTime() of 0 leaves
        // "", while 1500000000000 is read as epoch milliseconds by new Date(long). Apply time is
        // formatted with no such check.
        String handleTime = "";
        String completeTime = "";
        if (refundOrder.getHandleTime() > 0) {
            handleTime = new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(refundOrder.getHandleTime()));
        }
        if (refundOrder.getFinishTime() > 0) {
            completeTime = new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(refundOrder.getFinishTime()));
        }
        // Fills ten %s slots in order: card number, bank, branch, holder name, fee, status label,
        // the three times, and the reason on its own line indented by two tabs.
        String refundInfo = String.format("银行账户：%s\n" +
                        "开户银行：%s\n" +
                        "开户支行：%s\n" +
                        "户主姓名：%s\n" +
                        "退款金额：%s元\n" +
                        "受理状态：%s\n" +
                        "申请时间：%s\n" +
                        "受理时间：%s\n" +
                        "完成时间：%s\n" +
                        "退款原因：\n\t\t%s",
                refundOrder.getCardno(),
                refundOrder.getBankname(),
                refundOrder.getOpeningBranch(),
                refundOrder.getRealname(),
                MoneyFormatter.format(refundOrder.getRefundfee()),
                getStatusText(refundOrder.getArstatus()),
                new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(refundOrder.getApplyTime())),
                handleTime,
                completeTime,
                refundOrder.getArinfo());
        refundText.setText(refundInfo);
    }

    /**
     * 获取受理状态的文字说明
     */
    private String getStatusText(int status) {
        // Maps the status codes 0 to 4 to their labels. Any other value, such as -1 or 5, falls to
        // the abnormal-status text instead of throwing.
        switch (status) {
            case 0:
                return "待受理";
            case 1:
                return "已受理";
            case 2:
                return "用户取消";
            case 3:
                return "已结算";
            case 4:
                return "后台取消";
            default:
                return "订单状态异常";
        }
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.img_back)
    public void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked(View view) {
        // The dialog is opened only through ClickUtils.throttleClick's callback, not directly from
        // the click.
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                showCancelDialog();
            }
        });
    }

    /**
     * 提交取消退款请求
     */
    private void requestRefund() {
        // In RxJava 2, doOnSubscribe placed above subscribeOn runs on the io thread, so the
        // loading indicator has to be posted to the UI thread.
        Disposable subscribe = presenter.cancelRefund()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        hideLoading();
                        // Success means the low byte of the code is 255. For example, 0x1FF gives
                        // 511 & 0xFF = 255. A code of -1 also has low byte 255, so it is excluded
                        // explicitly.
                        long code = response.getHeader().getCode();
                        long resultCode = code & 0xffL;
                        if (resultCode == 255L && code != -1L) {
                            finish();
                        } else if (resultCode == 252L && code > 0L) {
                            // A positive code whose low byte is 252, such as 252 itself, asks for
                            // login again. A code of -4 has the same low byte but is negative, so
                            // it falls through to the toast.
                            requestLogin(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(RefundInfoActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The loading indicator must be hidden on both paths, or it stays up after
                        // a network failure.
                        hideLoading();
                        Toast.makeText(RefundInfoActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        // compositeDisposable must already exist from createDisposables. Keeping the request here
        // lets disposeAll cancel it if the screen goes away mid-call.
        compositeDisposable.add(subscribe);
    }

    /**
     * 显示询问取消退款对话框
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认【取消退款】");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is subscribed before the dialog closes. The negative button below
                // only dismisses.
                requestRefund();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public String getUserid() {
        // The current user is read from UserSession on every call rather than cached, so a later
        // login is picked up.
        return UserSession.getUser(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(this).getToken();
    }

    @Override
    public String getRefundId() {
        return refundOrder.getArid();
    }

    @Override
    public void createDisposables() {
        // Provides the container that requestRefund adds each subscription to.
        compositeDisposable = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Disposes every subscription added so far, which stops callbacks into this activity.
        compositeDisposable.dispose();
    }
}
