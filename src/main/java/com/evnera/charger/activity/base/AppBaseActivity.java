/*
 * Builds on BaseActivity by filling its beforeInit and afterViews hooks with further empty hooks,
 * and adds one reusable loading dialog plus toast and blank-text helpers. Every show and hide
 * method for dialogs drives that one dialog. onDestroy dismisses the dialog, then calls disposeAll
 * on screens that implement UserInfoProvider.
 */
package com.evnera.charger.activity.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.evnera.android.library.activity.BaseActivity;
import com.evnera.charger.interfaces.UserInfoProvider;

/**
 * Base of the app's screens. After the views are bound it runs, in order: createDisposables
 * (screens implementing {@link UserInfoProvider}), initInject, initInjector, initComponent,
 * initAfterLayout, then BaseActivity's hooks, with setupViews, initPanelsAndFragments and
 * initEvents after the view hooks. disposeAll runs in onDestroy.
 */
public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Created on the first showLoading call and reused by every later show and hide.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void beforeInit(Bundle savedInstanceState) {
        // createDisposables runs before initInject and every other init hook.
        if (this instanceof UserInfoProvider) {
            ((UserInfoProvider) this).createDisposables();
        }
        initInject();
        initInjector();
        initComponent();
        initAfterLayout();
    }

    @Override
    protected void afterViews(Bundle savedInstanceState) {
        setupViews(savedInstanceState);
        initPanelsAndFragments(savedInstanceState);
        initEvents();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        hideLoading();
        if (this instanceof UserInfoProvider) {
            ((UserInfoProvider) this).disposeAll();
        }
        super.onDestroy();
    }

    public void initInject() {
    }

    public void initInjector() {
    }

    public void initComponent() {
    }

    public void initAfterLayout() {
    }

    public void setupViews(Bundle savedInstanceState) {
    }

    public void initPanelsAndFragments(Bundle savedInstanceState) {
    }

    public void initEvents() {
    }

    public void onIdle() {
    }

    public void onDataEmpty() {
    }

    public void onReset() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        // Not shown while the activity is finishing, since showing a dialog on a finishing
        // activity can fail; a dialog already showing is not shown again.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * showLoadingDialog, showProgressDialog and showAlertOff all show the same loading dialog, and
     * their hide counterparts below dismiss it.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void hideProgressDialog() {
        hideLoading();
    }

    public void showAlertOff() {
        showLoading();
    }

    public void hideAlert() {
        hideLoading();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showTip(String message) {
        showToast(message);
    }

    /**
     * Shows the tip and returns false when the value is blank.
     */
    public boolean checkNotEmpty(String value, String tip) {
        // Whitespace-only text counts as blank; a null value throws, so callers must pass non-null
        // text.
        if (value.trim().length() == 0) {
            showToast(tip);
            return false;
        }
        return true;
    }
}
