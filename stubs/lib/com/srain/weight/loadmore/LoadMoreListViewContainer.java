// Stand-in for com.srain.weight.loadmore (a load-more library that no registry serves): a layout
// around a ListView that asks its LoadMoreHandler for the next page when the user's scroll stops
// at the list's end or the footer is tapped, while the last load said more may follow.
package com.srain.weight.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    private ListView listView;
    private View footer;
    private LoadMoreStateView stateView;
    private LoadMoreHandler handler;
    private boolean loading;
    private boolean hasMore;
    private boolean failed;

    public LoadMoreListViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = findListView(this);
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private boolean atEnd;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && atEnd && !failed) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    atEnd = total > 0 && first + visible >= total;
                }
            });
            if (footer != null) {
                listView.addFooterView(footer, null, false);
            }
        }
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    /** The footer added below the list's rows; tapping it loads the next page. */
    public void setLoadMoreView(View view) {
        footer = view;
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                failed = false;
                loadMore();
            }
        });
        if (listView != null) {
            listView.addFooterView(footer, null, false);
        }
    }

    public void setLoadMoreStateView(LoadMoreStateView stateView) {
        this.stateView = stateView;
    }

    private void loadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        if (stateView != null) {
            stateView.showLoading(this);
        }
        handler.onLoadMore(this);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        failed = false;
        this.hasMore = hasMore;
        if (stateView != null) {
            stateView.showLoadFinished(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        failed = true;
        if (stateView != null) {
            stateView.showLoadError(this, errorCode, errorMessage);
        }
    }
}
