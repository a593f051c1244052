// Stand-in for com.srain.weight.loadmore (a load-more library that no registry serves): what a
// LoadMoreStateView is shown for; the LoadMoreListViewContainer passes itself.
package com.srain.weight.loadmore;

public interface LoadMoreHost {
}
