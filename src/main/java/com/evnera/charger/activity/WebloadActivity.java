/*
 * Shows a page in a WebView, with a title and URL taken from the launching Intent, plus back,
 * reload and forward controls. initData reads the extras. initView configures the WebView and
 * starts the load with a loading indicator. The page-finished callback hides that indicator and
 * enables or disables the back and forward buttons to match the WebView's history. Back presses
 * step through that history before leaving the screen.
 */
package com.evnera.charger.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppBaseActivity;

public class WebloadActivity extends AppBaseActivity {


    @BindView(R.id.img_back)
    FrameLayout imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.goback_btn)
    TextView gobackBtn;
    @BindView(R.id.reload_btn)
    TextView reloadBtn;
    @BindView(R.id.goforward_btn)
    TextView goforwardBtn;

    private String title;
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webload;
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Relies on initData having already filled title and url.
        tvTitle.setText(title);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
                if(view.canGoBack()){
                    // The null checks cover the callback firing after unbind has cleared the bound
                    // button fields.
                    if(gobackBtn!=null)
                    gobackBtn.setEnabled(true);
                }else{
                    if(gobackBtn!=null)
                    gobackBtn.setEnabled(false);
                }

                if(view.canGoForward()){
                    if(goforwardBtn!=null)
                    goforwardBtn.setEnabled(true);
                }else{
                    if(goforwardBtn!=null)
                    goforwardBtn.setEnabled(false);
                }
            }
        });

        webview.setWebChromeClient(new WebChromeClient());

        // The indicator shown here is hidden only in onPageFinished.
        showLoading();
        webview.loadUrl(url);

    }

    @Override
    public void initEvents() {

    }

    /**
     * The system back key walks the page history first and leaves the screen only when none is
     * left.
     */
    @Override
    public void onBackPressed() {
        if(webview.canGoBack()){
            webview.goBack();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * Unlike the system back key, the toolbar back calls finish directly once the history is
     * empty.
     */
    @OnClick(R.id.img_back)
    public void onBackClicked() {
        if(webview.canGoBack()){
            webview.goBack();
        }else{
            finish();
        }
    }

    @OnClick(R.id.goback_btn)
    public void onGobackClicked() {
        if(webview.canGoBack()){
            webview.goBack();
        }
    }

    @OnClick(R.id.reload_btn)
    public void onReloadClicked() {
        webview.reload();
    }

    @OnClick(R.id.goforward_btn)
    public void onGoforwardClicked() {
        if(webview.canGoForward()){
            webview.goForward();
        }
    }
}
