/*
 * Callback through which a loader hands a loaded page of items to its list.
 */
package com.evnera.fragments.xlistview.manager;

import java.util.List;

import me.maxwin.view.XListView;

public interface OnLoadDataListener<T> {
	
	/**
	 * 
	 * 功能描述:载入数据回调
	 */
	public void onLoadData(XListView mlist, List<T> data);

}
