// Stand-in for XListView (me.maxwin.view), a pull-to-refresh / load-more ListView that no
// registry serves. Written from its callers: the refresh header is list position 0, pulling it
// down past its trigger height and letting go starts a refresh, and the footer ("load more") is
// shown while load-more is enabled and loads the next page when tapped or pulled up.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout header;
    private final TextView headerText;
    private final TextView headerTime;
    private final TextView footer;
    private final int triggerHeight;
    private IXListViewListener listener;
    private boolean refreshEnabled = true;
    private boolean loadEnabled;
    private boolean refreshing;
    private boolean loading;
    private float lastY;
    private float downY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerTime = new TextView(context);
        headerText.setText("下拉刷新");
        header.addView(headerText);
        header.addView(headerTime);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(triggerHeight);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        stopLoadMore();
        // Unlike the library's XListView, which keeps its footer in the list and only hides it
        // when load-more is turned off, this stub adds the footer view here and removes it again,
        // so getCount() and the last visible position change by one with this setting.
        if (enable && !loadEnabled) {
            addFooterView(footer, null, false);
        } else if (!enable && loadEnabled) {
            removeFooterView(footer);
        }
        loadEnabled = enable;
    }

    public void stopRefresh() {
        refreshing = false;
        headerText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /** Called when the user lets go of the header past its trigger height. */
    protected void onPullRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Called when the user asks for the next page. */
    protected void onPullLoad() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** Shows the header in its refreshing state. */
    protected void showRefreshing() {
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderHeight(triggerHeight);
    }

    private void startLoadMore() {
        if (loadEnabled && !loading && !refreshing) {
            loading = true;
            footer.setText("正在加载...");
            onPullLoad();
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = Math.max(height, 0);
        header.requestLayout();
    }

    /** Tells the list that the gesture is taken over, so it neither scrolls nor clicks a row. */
    protected void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
            downY = lastY;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = header.getLayoutParams().height;
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight(height + (int) (dy / 2));
                    headerText.setText(height >= triggerHeight ? "松开刷新数据" : "下拉刷新");
                    cancelListTouch(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (header.getLayoutParams().height >= triggerHeight) {
                        showRefreshing();
                        onPullRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (downY - ev.getRawY() > triggerHeight && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
