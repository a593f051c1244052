/*
 * Collects a refund request for the user's balance: account details arrive as intent extras, and
 * the form gathers bank, owner, account, branch and reason for the presenter to send. initData
 * reads the extras and injects and attaches the presenter before initViews fills in the summary
 * and the spinner. On a throttled apply click the three required fields are checked, then the
 * request runs on an io thread. Success opens RefundInfoActivity with the returned RefundOrder and
 * closes this screen; error codes either ask for a new login or show the server's message.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.dagger2.component.RefundApplyComponent;
import com.evnera.charger.dagger2.component.RefundApplyModule;
import com.evnera.charger.entity.RefundOrder;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.RefundPresenter;
import com.evnera.charger.presenter.view.RefundView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.MoneyFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.json.JSONObject;

public class RefundApplyActivity extends AppActivity implements RefundView, UserInfoProvider {
    @Inject
    RefundPresenter refundPresenter;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.account_text)
    TextView accountText;

    @BindView(R.id.spinner_id)
    Spinner spinnerId;

    @BindView(R.id.account_owner)
    EditText accountOwner;

    @BindView(R.id.bank_account)
    EditText bankAccount;

    @BindView(R.id.because_number)
    TextView becauseNumber;

    @BindView(R.id.return_because)
    EditText returnBecause;

    @BindView(R.id.btn_apply)
    Button btnApply;

    /**
     * Looked up with findViewById in initViews rather than bound, so it is null until initViews
     * runs, and getOpenBranch depends on that order.
     */
    private EditText openBranchInput;

    /**
     * Null until createDisposables runs; disposeAll and the apply request both use it, so
     * createDisposables must run first.
     */
    DisposableManager requestManager;

    private String username = "";
    private String phone = "";
    /**
     * Decides both the label from getStatusText and whether the apply button is shown.
     */
    private int status = 0;  //account status
    private double balance = 0;
    /**
     * The order matters: the spinner adapter is built from this array, and getBankName reads it
     * back by the selected position.
     */
    private static final String[] bankNames = new String[]{"招商银行", "中国工商银行", "中国建设银行", "中国农业银行", "交通银行", "中国银行", "中信银行", "兴业银行", "中国光大银行", "中国民生银行", "中国邮政"};

    @Override
    protected void handleLoginResult(Intent data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refundapply;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        phone = intent.getStringExtra("phone");
        // Missing extras leave status and balance at 0, and username and phone at null.
        status = intent.getIntExtra("status", 0);
        balance = intent.getDoubleExtra("balance", 0);

        // Injection must come before attachView, since refundPresenter is null until inject runs.
        RefundApplyComponent.builder().refundApplyModule(new RefundApplyModule(this)).build().inject(this);
        refundPresenter.attachView(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tvTitle.setText("退款申请");

        openBranchInput = (EditText) findViewById(R.id.open_branch);

        String statusInfo = getStatusText(status);

        // The summary shows the phone extra, the status label and the balance formatted by
        // MoneyFormatter, followed by the currency unit.
        accountText.setText(String.format("手机号码：%s\n账户状态：%s\n账户余额：%s元", phone, statusInfo, MoneyFormatter.format(balance)));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bankNames);
        spinnerId.setAdapter(adapter);

        returnBecause.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.toString().length();
                // Counts every character of the raw text, including the edge spaces that
                // getReturnReason later trims.
                becauseNumber.setText(String.format("%1$d字", length));
            }
        });

        // Only status 0 may apply; for any other value the button is hidden with INVISIBLE, which
        // keeps its space in the layout.
        if (status != 0) {
            btnApply.setVisibility(View.INVISIBLE);
        } else {
            btnApply.setVisibility(View.VISIBLE);
        }
    }

    private String getStatusText(int status) {
        String statusInfo = "";
        // 0 and 1 each get their own label; every other value, such as 2 or -1, gets the locked
        // label.
        switch (status) {
            case 0:
                statusInfo = "正常";
                break;
            case 1:
                statusInfo = "已欠费";
                break;
            default:
                statusInfo = "已锁定";
                break;
        }
        return statusInfo;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void createDisposables() {
        requestManager = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        requestManager.clear();
    }

    @OnClick(R.id.img_back)
    public void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.btn_apply)
    public void onApplyClicked(View view) {
        // The checks and the request run inside the Consumer handed to ClickUtils.throttleClick
        // rather than directly in the click handler.
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                // Fields are checked in the order owner, account, branch, and only the first empty
                // one is reported; all three are trimmed, so blank input counts as empty, and the
                // reason is not required.
                if (getAccountOwner().length() == 0) {
                    RefundApplyActivity.this.showTip("请填写户主姓名");
                    return;
                }
                if (getBankAccount().length() == 0) {
                    RefundApplyActivity.this.showTip("请填写银行账户");
                    return;
                }
                if (TextUtils.isEmpty(getOpenBranch())) {
                    RefundApplyActivity.this.showTip("请填写开户支行");
                    return;
                }

                // As in the recharge flow, doOnSubscribe runs on the io thread chosen by
                // subscribeOn, so showLoading is posted to the UI thread.
                Disposable disposable = refundPresenter.applyRefund()
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(@NonNull Disposable disposable) throws Exception {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();  //不能在子线程调用
                                    }
                                });
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TextResponse>() {
                            @Override
                            public void accept(@NonNull TextResponse response) throws Exception {
                                hideLoading();

                                // Success needs a low byte of 0xFF and a full code other than -1;
                                // a low byte of 0xFC with a non-negative code asks for a new
                                // login; anything else shows the header info as a toast.
                                long code = response.getHeader().getCode() & 0xFF;
                                if (code != 0xFF || response.getHeader().getCode() == -1) {
                                    if (code == 0xFC && response.getHeader().getCode() >= 0) {
                                        showReloginDialog(response.getHeader().getInfo());
                                    } else {
                                        Toast.makeText(RefundApplyActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    JSONObject result = new JSONObject(response.getResult());

                                    Gson gson = new Gson();
                                    // Gson builds the RefundOrder from the nested refundApply
                                    // object, which is passed on as the "refund" extra; this
                                    // screen then finishes, so back does not return to the
                                    // submitted form.
                                    JSONObject refundApplyObj = result.optJSONObject("refundApply");
                                    RefundOrder refundOrder = gson.fromJson(refundApplyObj.toString(), RefundOrder.class);

                                    Intent intent = new Intent(RefundApplyActivity.this, RefundInfoActivity.class);
                                    intent.putExtra("refund", refundOrder);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                hideLoading();
                                Toast.makeText(RefundApplyActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                requestManager.add(disposable);
            }
        });
    }

    @Override
    public String getUserid() {
        User user = UserSession.getUser(this);
        return user.getUserid();
    }

    @Override
    public String getToken() {
        User user = UserSession.getUser(this);
        return user.getToken();
    }

    @Override
    public String getReturnReason() {
        return returnBecause.getText().toString().trim();
    }

    @Override
    public String getAccountOwner() {
        return accountOwner.getText().toString().trim();
    }

    @Override
    public String getBankName() {
        // A position works as an index here because the adapter holds bankNames in the same order.
        return bankNames[spinnerId.getSelectedItemPosition()];
    }

    @Override
    public String getBankAccount() {
        return bankAccount.getText().toString().trim();
    }

    @Override
    public String getOpenBranch() {
        return openBranchInput.getText().toString().trim();
    }
}
