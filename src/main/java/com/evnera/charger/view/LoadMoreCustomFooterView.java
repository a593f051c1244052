/*
 * Footer for a load-more list: it inflates a layout holding one text view and turns each
 * LoadMoreStateView callback into a visibility plus a tip text. The host drives the state changes,
 * and the handler argument is not read by any of them.
 */
package com.evnera.charger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnera.charger.R;
import com.srain.weight.loadmore.LoadMoreHost;
import com.srain.weight.loadmore.LoadMoreStateView;

public class LoadMoreCustomFooterView extends FrameLayout implements LoadMoreStateView {
    private TextView tipText;

    public LoadMoreCustomFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreCustomFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreCustomFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to the FrameLayout, so
        // the text view can only be found after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, this);
        tipText = (TextView) findViewById(R.id.load_more_footer_text_view);
    }

    @Override
    public void showLoading(LoadMoreHost handler) {
        setVisibility(View.VISIBLE);
        tipText.setText("加载中...");
    }

    @Override
    public void showLoadFinished(LoadMoreHost handler, boolean isRefreshing, boolean barLong) {
        // When barLong is false the footer becomes GONE and takes no space; when it is true it
        // stays visible with the tap prompt.
        if (!barLong) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            tipText.setText("点击加载更多");
        }
    }

    @Override
    public void showWaitingToLoad(LoadMoreHost handler) {
        setVisibility(View.VISIBLE);
        tipText.setText("点击加载更多");
    }

    @Override
    public void showLoadError(LoadMoreHost handler, int errorCode, String errorMessage) {
        // Only the text changes here, so the footer keeps whatever visibility the previous state
        // gave it.
        tipText.setText("加载失败,点击重试");
    }
}
