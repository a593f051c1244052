/*
 * Fragment that shows station search results in an XListView driven by a StationListManager. The
 * host calls setSearchWords after onActivityCreated has built the manager, and the manager
 * delivers each load back through onLoadData, which installs a fresh adapter.
 */
package com.evnera.charger.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evnera.amap.PilesSite;
import com.evnera.charger.R;
import com.evnera.fragments.adapter.PilesStationAdapter;
import com.evnera.fragments.xlistview.manager.OnLoadDataListener;
import com.evnera.fragments.xlistview.manager.StationListManager;

import java.util.List;

import me.maxwin.view.XListView;

public class SearchResultActivity extends Fragment
		implements OnLoadDataListener<PilesSite> {

	private XListView xlistViewResult;

	private StationListManager xlistViewResMgr;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.activity_search_result, container, false);
		xlistViewResult = (XListView) contentView.findViewById(R.id.xlistView2);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The manager exists only from this point on, so setSearchWords depends on this method
		// having run.
		xlistViewResMgr = new StationListManager(getActivity(), xlistViewResult, 8);
		xlistViewResMgr.setOnLoadDataListener(this);
	}

	public void setSearchWords(String words) {
		xlistViewResMgr.searchWords = words;
		// Turning to page 0 before refreshing makes the results for a new keyword start from the
		// first page.
		xlistViewResMgr.turnToPage(0);
		xlistViewResMgr.refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadData(XListView listView, List<PilesSite> data) {
		if (data.size()==0) {
			Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
		}
		// Each delivery builds a new adapter over the given list and replaces the rows shown. An
		// empty list still installs an empty adapter after the toast.
		xlistViewResult.setAdapter(new PilesStationAdapter(getActivity(), data));
	}

}
