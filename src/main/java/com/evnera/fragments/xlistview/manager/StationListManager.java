/*
 * Pages keyword search results for charging stations into a pull-to-refresh list. Pull-down
 * requests the previous page and pull-up the next. Each request becomes a RequestTask that queries
 * the pile database on a worker thread, and its onQuery callback posts the rows to mHandler on the
 * thread that created the manager. The handler publishes the page to the OnLoadDataListener,
 * records the current page and clears currReqTask. searchWords must be set before refresh, or no
 * query runs.
 */
package com.evnera.fragments.xlistview.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evnera.Utils.UserRefBean;
import com.evnera.Utils.Utils;
import com.evnera.amap.PilesSite;
import com.evnera.amap.SQLitePileProvide;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.activities.PileDisplayActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class StationListManager implements XListView.IXListViewListener, SQLitePileProvide.OnQueryChargingStation {

	private Context mContext;
	private OnLoadDataListener<PilesSite> dataLoaderListener;
	private XListView listView;
	private int currPage = 0;
	private int pageSize = 20;
	private RequestTask currReqTask = null;
	private List<PilesSite> mStationList;
	public String searchWords = "";
	private Dialog progressDialog;
	
	public StationListManager(Context context, XListView listView, int pageSize) {

		this.mContext = context;
		this.listView = listView;
		this.listView.setPullLoadEnable(true);
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position is shifted by one for the list's header row, and mStationList holds
				// the page last delivered.
				UserRefBean.getInstance.setLastSelectedStation(mStationList.get(position-1));
				Intent intent = Utils.getIntent(mContext, PileDisplayActivity.class);
				mContext.startActivity(intent);
			}
		});
		this.pageSize = pageSize;
		this.mStationList = new ArrayList<PilesSite>();
	}

	public void setOnLoadDataListener(OnLoadDataListener<PilesSite> listener) {
		dataLoaderListener = listener;
	}

	public void turnToPage(int page) {
		this.currPage = page;
	}

	public void refresh() {
		progressDialog=Utils.showProgressDialog(mContext);
		excuteNewTask(currPage);
	}

	@Override
	public void onRefresh() {

		// Page 0 has no previous page, so pulling down only stops the indicator; from page 3 it
		// would query page 2.
		if (currPage == 0) {
			listView.stopRefresh();
		} else {
			int nextPage = currPage - 1;
			excuteNewTask(nextPage);
		}
	}

	@Override
	public void onLoadMore() {
		int nextPage = currPage + 1;
		excuteNewTask(nextPage);
	}

	private void excuteNewTask(int page) {
		// Without search words nothing is queried; the dialog and both list indicators are closed
		// so the UI does not stay busy.
		if (TextUtils.isEmpty(this.searchWords)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			listView.stopRefresh();
			listView.stopLoadMore();
			return;
		}

		RequestTask reqTask = new RequestTask(page);
		// A pending request for the same page is not issued twice.
		if (currReqTask == null || !currReqTask.isEquals(reqTask)) {
			excuteTask(reqTask);
		}
	}

	private void excuteTask(RequestTask task) {
		// While a query is running, the new request is dropped, not queued.
		if (currReqTask != null && currReqTask.isquerying) {
			return;
		} else {
			currReqTask = task;
			currReqTask.executor(this.searchWords, this.pageSize, this);
		}
	}
	
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 2) {
				if(progressDialog!=null) {
					progressDialog.dismiss();
					progressDialog=null;
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				
				@SuppressWarnings("unchecked")
				List<PilesSite> pilesSite = (List<PilesSite>)msg.obj;
				// A non-empty page replaces the list and moves currPage to the requested page. An
				// empty result past page 0 leaves currPage and the list unchanged, so loading
				// beyond the end keeps the last page. An empty page 0 is still published so the
				// list shows no results.
				if (pilesSite.size() != 0) {
					if (dataLoaderListener != null) {
						dataLoaderListener.onLoadData(listView, pilesSite);
					}
					currPage = currReqTask.getNextPage();
					mStationList = pilesSite;
				} else {

					if (currReqTask.getNextPage() == 0) {
						if (dataLoaderListener != null) {
							dataLoaderListener.onLoadData(listView, pilesSite);
						}
						currPage = 0;
						mStationList = pilesSite;
					}
				}
				// Clearing the task lets excuteNewTask accept the next request, even one for the
				// same page.
				currReqTask = null;
			}
		};
	};

	class RequestTask {
		private int nextPage = 0;
		public boolean isquerying = false;

		public RequestTask(int page) {
			nextPage = page;
		}

		public int getNextPage() {
			return nextPage;
		}

		public boolean isEquals(RequestTask task) {
			if (task == null) {
				return false;
			} else {
				return this.nextPage == task.nextPage;
			}
		}

		public void executor(final String address, final int pageSize, final SQLitePileProvide.OnQueryChargingStation callback) {
			SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {

				@Override
				public void run() {

					if (SystemRuntime.getInstance.getSqlitePileProvide() == null) {
						callback.onQuery(new ArrayList<PilesSite>());
						return;
					}

					if (isquerying) {
						return;
					}
					isquerying = true;
					// Stays at the first code when the location name matches none of the listed
					// names.
					String cityCode = "420100";

				String cityName = SystemRuntime.getInstance.getAccountManager().getUserLocation().getName();
				if ("武汉".equals(cityName)) {
					cityCode = "420100";
				} else if ("广州".equals(cityName)) {
					cityCode = "440104";
				} else if ("北京".equals(cityName)) {
					cityCode = "110100";
				}

				// escape single quotes so the search words stay inside the SQL literal
				String escaped = address.replace("'", "''");
				// Rows matching the keyword in address or name are sorted with the user's city
				// first, then ownerType 1 first. The offset is page times page size, so page 2
				// with size 20 skips 40 rows.
				String wheresql = "where address like '%" + escaped + "%'"
						+ " or name like '%" + escaped + "%' order by "
						+ "case city when '" + cityCode + "' then 0 else 1 end, "
						+ "CASE ownerType WHEN 1 then 0 else 1 end "
						+ "limit " + pageSize + " offset " + (nextPage * pageSize);
				SystemRuntime.getInstance.getSqlitePileProvide()
						.queryRaw(wheresql, callback);
					isquerying = false;

				}
			});
		}
	}

	// 新线程接收异步回调
	@Override
	public void onQuery(List<PilesSite> stationsList) {
		
		// what = 2 is the only code handleMessage acts on.
		Message msg = mHandler.obtainMessage(2);
		msg.obj = stationsList;
		msg.sendToTarget();
	}
}
