// Stand-in for com.srain.weight.loadmore (a load-more library that no registry serves): a view
// that asks its LoadMoreHandler for the next page and is told how the load ended.
package com.srain.weight.loadmore;

public interface LoadMoreContainer extends LoadMoreHost {
    /**
     * The page asked for has arrived (or the list was reloaded). emptyResult: the list holds
     * nothing; hasMore: a further page may follow.
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /** The page asked for could not be loaded; tapping the footer tries again. */
    void loadMoreError(int errorCode, String errorMessage);
}
