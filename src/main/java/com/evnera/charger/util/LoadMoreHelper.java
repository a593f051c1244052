package com.evnera.charger.util;

import com.evnera.charger.view.LoadMoreCustomFooterView;
import com.srain.weight.loadmore.LoadMoreHandler;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

/**
 * Sets up a load-more list: the app's footer shows the load state and the handler is asked for
 * the next page. The other method names are the same call.
 */
public class LoadMoreHelper {

    public static void init(LoadMoreListViewContainer container, LoadMoreHandler handler) {
        LoadMoreCustomFooterView footer = new LoadMoreCustomFooterView(container.getContext());
        container.setLoadMoreView(footer);
        container.setLoadMoreStateView(footer);
        container.setLoadMoreHandler(handler);
    }

    public static void setOnLoadMore(LoadMoreListViewContainer container, LoadMoreHandler handler) {
        init(container, handler);
    }

    public static void setup(LoadMoreListViewContainer container, LoadMoreHandler handler) {
        init(container, handler);
    }

    public static void setUp(LoadMoreListViewContainer container, LoadMoreHandler handler) {
        init(container, handler);
    }

    public static void attach(LoadMoreListViewContainer container, LoadMoreHandler handler) {
        init(container, handler);
    }

    public static void bind(LoadMoreListViewContainer container, LoadMoreHandler handler) {
        init(container, handler);
    }
}
