/*
 * Shows a web page in a WebView, taking the title and URL from the starting intent. When an
 * "urlid" extra is present, it reports that message as read once the page finishes loading. Back
 * navigation first steps through the WebView history. When the screen is left after a page has
 * finished loading, result code 20 is returned with the starting intent.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 加载WebView 内容
 */
public class WebLoadActivity extends Activity {

    private WebView webview;
    TextView title;
    private ImageButton back_btn;
    String mTitle;
    String mWebUrl;
    /**
     * Read from the "type" extra (default -1); any value other than 0 turns on JavaScript in
     * initView.
     */
    int type;

    /**
     * Set once a page finishes loading; it decides whether leaving the screen sets result code 20.
     */
    boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_us_2);
        getIntentData();

        initTitle();
        initView();

    }


    void getIntentData() {
        type = getIntent().getIntExtra("type", -1);
        mTitle = getIntent().getStringExtra("title");
        mWebUrl = getIntent().getStringExtra("webview");
        if (!mWebUrl.contains("http://") && !mWebUrl.contains("https://")) {
            mWebUrl = "http://" + mWebUrl;
        }
    }

    void initTitle() {
        title = (TextView) findViewById(R.id.activity_join_us_title);
        title.setText(mTitle);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the hardware back key in onKeyDown: step back in page history if
                // possible, otherwise set the result and close.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    if (isFinish) {
                        setResult(20, getIntent());
                    }
                    finish();
                }

            }
        });
    }

    void initView() {
        webview = (WebView) findViewById(R.id.webview);
        // Type 0 loads the URL without enabling JavaScript.
        if (type != 0) {
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webview.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;
                }
            });
            webview.loadUrl(mWebUrl);

        } else {
            webview.loadUrl(mWebUrl);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Reads "urlid" on every page finish, so each page loaded in this view, including
                // links followed inside it, triggers checkRead when the extra is set.
                String msgid = getIntent().getExtras().getString("urlid");
                if (msgid != null && msgid.length() > 0) {
                    checkRead(msgid);
                }
                isFinish = true;
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            handled = true;
        } else {
            // Sets the result before the default handling so it is already in place when the back
            // key closes the activity.
            if (isFinish) setResult(20, getIntent());
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    //把消息标记为已读
    void checkRead(final String msgid) {
        // With no signed-in user, the request is still sent with an empty userid.
        String usrId = "";
        String token = "";
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        if (user != null) {
            usrId = user.getUserId();
            token = user.getToken();
        }

        RequestParams params = new RequestParams();
        params.put("msgid", msgid);
        params.put("userid", usrId);
        params.put("isread", true);
        // The reply is ignored; the read mark is sent with isread true and no callback handling.
        HttpUtil.get("http://203.0.113.10:8080/happyevadmin/usermsg/readUsermsg.htm", params, new JsonHttpResponseHandler());
    }
}
