/*
 * Shows the logged-in user's account and finance details and links to the trade-history screens.
 * initViews injects the presenter through Dagger and attaches this activity to it. initData then
 * sizes the amount labels and fills every label from UserSession's current user. The class also
 * acts as an InputDialog listener; its validate method checks a 6-character alphanumeric code and
 * returns numeric result codes.
 */
package com.evnera.charger.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dagger2.ActivityModule;
import com.evnera.charger.dagger2.DaggerComponent;
import com.evnera.charger.dialog.InputDialog;
import com.evnera.charger.presenter.AccountPresenter;
import com.evnera.charger.entity.User;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.MoneyFormatter;
import com.evnera.charger.util.TextSizeUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class AccountManagerActivity extends AppActivity implements InputDialog.InputDialogListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.item_account)
    RelativeLayout itemAccount;
    @BindView(R.id.tv_user_state)
    TextView tvUserState;
    @BindView(R.id.item_user_state)
    RelativeLayout itemUserState;
    @BindView(R.id.tv_cardid)
    TextView tvCardid;
    @BindView(R.id.item_cardid)
    RelativeLayout itemCardid;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.item_score)
    RelativeLayout itemScore;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.item_balance)
    RelativeLayout itemBalance;


    @Inject
    AccountPresenter accountPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accountmanager;
    }

    @Override
    public void initViews() {
        // Injection has to come before attachView, because accountPresenter stays null until the
        // component fills it.
        DaggerComponent.builder().module(new ActivityModule(this)).build().inject(this);
        accountPresenter.attachView(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("财务管理");

        btnRight.setText("交易记录");
        btnRight.setVisibility(View.VISIBLE);

        applyAmountStyle(tvScore);
        applyAmountStyle(tvBalance);
        // showUser dereferences the user with no null check, so this needs UserSession to return a
        // logged-in user.
        showUser(UserSession.getCurrentUser(this));
    }

    @Override
    public void initListeners() {

    }

    /**
     * The card id falls back to "无" when it is null or empty, since TextUtils.isEmpty covers both.
     * The bonus is shown without a unit, while the balance gets the "元" suffix.
     */
    public void showUser(User user) {
        String text;
        tvAccount.setText(user.getUsername());

        text = getAccountStatusText(user.getAccstatus());
        tvUserState.setText(text);

        tvCardid.setText(TextUtils.isEmpty(user.getVirtalcardid()) ? "无" : user.getVirtalcardid());
        // A bare %1$s format passes MoneyFormatter's string through unchanged.
        tvScore.setText(String.format("%1$s", MoneyFormatter.format(user.getRealbonus())));
        tvBalance.setText(String.format("%1$s元", MoneyFormatter.format(user.getRealbalance())));
    }

    /**
     * Only 0, -1 and 1 have their own labels. Any other code, such as 2, gets the generic
     * abnormal-account text.
     */
    private String getAccountStatusText(int accstatus) {
        String text;
        switch (accstatus) {
            case 0:
                text = "正常";
                break;
            case -1:
                text = "锁定";
                break;
            case 1:
                text = "欠款";
                break;
            default:
                text = "账户异常";
                break;
        }
        return text;
    }

    @Override
    protected void handleLoginResult(Intent data) {

    }

    private void applyAmountStyle(TextView textView) {
        // Sets a 14sp size through TextSizeUtils, which is given the current display metrics for
        // the conversion.
        TextSizeUtils.setScaledSize(textView, TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_right)
    public void onOrderHistoryClicked() {
        ClickUtils.clickDebounced(btnRight, new Consumer<TextView>() {
            @Override
            public void accept(@NonNull TextView textView) throws Exception {
                Intent intent = new Intent(AccountManagerActivity.this, ChargeOrderListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Unlike the other handlers, this one receives the clicked view from the binding and debounces
     * on that view rather than on a bound field.
     */
    @OnClick(R.id.item_score)
    public void onBonusClicked(View view) {
        ClickUtils.clickDebounced(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                Intent intent = new Intent(AccountManagerActivity.this, BonusTradeActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.item_balance)
    public void onBalanceClicked() {
        ClickUtils.clickDebounced(itemBalance, new Consumer<RelativeLayout>() {
            @Override
            public void accept(@NonNull RelativeLayout itemAccount) throws Exception {
                Intent intent = new Intent(AccountManagerActivity.this, BalanceTradeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onInputSubmit(Dialog dialog, String text) {

    }

    /**
     * Returns 0 for exactly six ASCII letters or digits; otherwise 301 if too short, 302 if too
     * long, or 303 for other characters. Length is checked first, so "ab!" gives 301, not 303.
     * lengthHint[0] is always set to 6, so callers must pass an array with at least one slot, and
     * text must be non-null.
     */
    @Override
    public int validate(Dialog dialog, String text, int[] lengthHint) {
        int result = 0;
        lengthHint[0] = 6;
        if (text.length() < 6) {
            result = 301;
        } else if (text.length() > 6) {
            result = 302;
        } else if (!Pattern.compile("[a-zA-Z0-9]+").matcher(text).matches()) {
            result = 303;
        }
        return result;
    }
}
