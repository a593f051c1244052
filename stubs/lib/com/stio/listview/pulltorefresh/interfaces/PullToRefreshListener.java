// Stand-in for com.stio.listview's pull-to-refresh listener (no registry serves the library):
// what PullToRefreshSwipeMenuListView tells its owner.
package com.stio.listview.pulltorefresh.interfaces;

public interface PullToRefreshListener {
    /** The user pulled the header down and let go. */
    void onPullDownRefresh();

    /** startRefresh() was called: load the first page again. */
    void onReloadRequested();

    /** The user asked for the next page. */
    void loadNextPage();
}
