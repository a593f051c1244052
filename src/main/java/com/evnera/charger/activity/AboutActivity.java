/*
 * Builds the About screen. It sets a fixed title and shows the installed package's versionName in
 * the version label. Two click handlers are wired by AboutActivity_ViewBinding: back closes the
 * screen, and the service button opens WebloadActivity with "title" and "url" extras pointing at
 * the terms page.
 */
package com.evnera.charger.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.android.library.activity.BaseActivity;
import com.evnera.android.library.util.PackageInfoUtil;
import com.evnera.charger.R;
import com.evnera.charger.util.ClickUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_appversion)
    TextView tvAppversion;
    @BindView(R.id.btn_service)
    TextView btnService;
    @BindView(R.id.img_back)
    FrameLayout imgBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("关于");

        // If the package lookup throws NameNotFoundException, only the stack trace is printed, and
        // the version label keeps whatever text the layout gave it.
        try {
            String version = PackageInfoUtil.getPackageInfo(this).versionName;
            // %1$s takes the versionName unchanged, so a versionName of "2.3" ends the label with
            // "V2.3".
            tvAppversion.setText(String.format("示例应用Android版V%1$s", version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {

    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_service)
    public void onServiceClicked() {
        // The launch goes through ClickUtils.clickDebounced with btnService as the watched view.
        // The consumer ignores its TextView argument and only uses the activity as the Intent's
        // context.
        ClickUtils.clickDebounced(btnService, new Consumer<TextView>() {
            @Override
            public void accept(@NonNull TextView buttonLogin) throws Exception {
                Intent intent = new Intent(AboutActivity.this, WebloadActivity.class);
                intent.putExtra("title", "服务条款");
                intent.putExtra("url", "http://www.chargeapp.example/mobile/agreement.html");
                startActivity(intent);
            }
        });
    }

}
