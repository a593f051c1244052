package com.evnera.android.library.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base screen: sets the layout of {@link #getLayoutId()}, binds its views, then runs the init
 * hooks in this order: initParams, initViews(), initData(Bundle), initData(), initViews(Bundle),
 * initView(Bundle), initListeners, loadData, onReady.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        beforeInit(savedInstanceState);
        initParams();
        initViews();
        initData(savedInstanceState);
        initData();
        initViews(savedInstanceState);
        initView(savedInstanceState);
        afterViews(savedInstanceState);
        initListeners();
        loadData();
        onReady();
    }

    /**
     * Runs after binding and before initParams.
     */
    protected void beforeInit(Bundle savedInstanceState) {
    }

    /**
     * Runs after the view hooks and before initListeners.
     */
    protected void afterViews(Bundle savedInstanceState) {
    }

    public abstract int getLayoutId();

    public void initParams() {
    }

    public void initViews() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initListeners() {
    }

    public void loadData() {
    }

    public void onReady() {
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }
}
