// Stand-in for com.srain.weight.loadmore (a load-more library that no registry serves): a footer
// that shows the load-more state of its host.
package com.srain.weight.loadmore;

public interface LoadMoreStateView {
    void showLoading(LoadMoreHost host);

    /** emptyResult and hasMore as given to LoadMoreContainer.loadMoreFinish. */
    void showLoadFinished(LoadMoreHost host, boolean emptyResult, boolean hasMore);

    void showWaitingToLoad(LoadMoreHost host);

    void showLoadError(LoadMoreHost host, int errorCode, String errorMessage);
}
