/*
 * Settings screen with a title and two entries. One entry opens PwdActivity. The other opens
 * PhoneActivity with an "action" extra chosen by whether UserSession holds a phone number, and its
 * label follows the same test when the views are set up. Both entries open their screens through
 * ClickUtils.debounce.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.android.library.activity.BaseActivity;
import com.evnera.charger.R;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.TextSizeUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.tv_phone)
    TextView tvPhone;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(Bundle savedState) {
        tvTitle.setText("设置");

        setTextStyle(tvPwd);
        setTextStyle(tvPhone);

        // A null or empty phone in the session selects the bind label; any other value selects the
        // unbind label.
        if (TextUtils.isEmpty(UserSession.getInstance(this).getPhone())) {
            tvPhone.setText("绑定手机");
        } else {
            tvPhone.setText("解绑手机");
        }

    }

    private void setTextStyle(TextView textView) {
        // Both entries use size 14 in sp units, so their text follows the user's font scale.
        TextSizeUtils.setTextSize(textView, TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    @Override
    public void initListeners() {

    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_pwd)
    public void onPwdClicked() {
        ClickUtils.debounce(tvPwd, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                Intent intent = new Intent(SettingActivity.this, PwdActivity.class);
                startActivity(intent);
            }
        });

    }

    @OnClick(R.id.tv_phone)
    public void onPhoneClick() {
        ClickUtils.debounce(tvPhone, new Consumer<View>() {
            @Override
            public void accept(@NonNull View view) throws Exception {
                Intent intent = new Intent(SettingActivity.this, PhoneActivity.class);
                // The session is read again at click time, so the action matches the phone state
                // now rather than when the label was set. "bindNewPhone" pairs with the bind label
                // and "unbindPhone" with the unbind label.
                if (TextUtils.isEmpty(UserSession.getInstance(SettingActivity.this).getPhone())) {
                    intent.putExtra("action", "bindNewPhone");
                } else {
                    intent.putExtra("action", "unbindPhone");
                }
                startActivity(intent);
            }
        });
    }
}
