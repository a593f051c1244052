/*
 * Shows the membership terms in a WebView and keeps the agree button unclickable until the page
 * has loaded and a 5-second countdown has finished. Tapping agree returns RESULT_OK to the caller.
 * A two-count latch coordinates a background thread with the UI: initData counts down once after
 * creating the timer, and each onPageFinished counts down too. Once both have counted, the thread
 * starts the timer. onDestroy interrupts the thread and cancels the timer.
 */
package com.evnera.charger.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Process;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppBaseActivity;
import com.evnera.charger.util.ClickUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.CountDownLatch;

public class AgreementActivity extends AppBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.btn_agree)
    Button btnAgree;

    /**
     * volatile because the wait thread reads this field while the main thread assigns it and
     * onDestroy clears it.
     */
    private volatile CountDownTimer countDownTimer;
    /**
     * Two counts: one for the page finishing and one for countDownTimer being assigned. The thread
     * is started before the timer exists.
     */
    private CountDownLatch pageLoadedLatch = new CountDownLatch(2);
    private Thread waitThread;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("会员服务条款");

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 防止加载网页时调起系统浏览器
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                // Later page finishes, such as after in-WebView navigation, count down past zero
                // with no effect.
                pageLoadedLatch.countDown();
                super.onPageFinished(view, url);
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

        });
        webview.loadUrl("http://www.chargeapp.example/mobile/agreement.html");
        showLoading();
        // The button is made unclickable until onFinish turns clicks back on.
        btnAgree.setClickable(false);

        waitThread = new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    pageLoadedLatch.await();
                    // The field is copied into a local so the null check and start() use the same
                    // reference, even if onDestroy nulls the field in between.
                    CountDownTimer timer = countDownTimer;
                    if (timer != null) {
                        timer.start();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        waitThread.start();

        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division: with 3500 ms left the button shows 3.
                btnAgree.setText(String.format("阅读并同意%1$d秒", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                btnAgree.setText("我同意,注册");
                btnAgree.setClickable(true);
            }
        };
        // This count comes only after countDownTimer is assigned, so the wait thread never wakes
        // to find the timer missing unless onDestroy has cleared it.
        pageLoadedLatch.countDown();
    }

    @Override
    protected void onDestroy() {
        // The interrupt makes await throw InterruptedException, so the thread ends without
        // starting the timer.
        if (waitThread != null && waitThread.isAlive() && !waitThread.isInterrupted()) {
            waitThread.interrupt();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void initListeners() {

    }

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_agree)
    public void onAgreeClicked() {
        ClickUtils.clickDebounced(btnAgree, new Consumer<Button>() {
            @Override
            public void accept(@NonNull Button buttonLogin) throws Exception {
                // RESULT_OK is the only result this screen sets; leaving through the back button
                // sets none.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
