// Stand-in for com.srain.weight.loadmore (a load-more library that no registry serves): loads the
// next page when the container asks for it, then calls loadMoreFinish or loadMoreError on it.
package com.srain.weight.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer container);
}
