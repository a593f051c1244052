/*
 * Shows two paged lists fetched over HTTP for the current user, charge records and recharge
 * records, switched by two tab buttons. The first time a tab is selected, it shows a progress
 * dialog, requests page 0 and builds that tab's empty list and adapter. Later pages are requested
 * by a scroll listener when the last row comes into view. Each tab keeps two counters: the next
 * page to request and the page last requested. A full page of 20 rows advances the first counter,
 * and the scroll guard only fires while it is ahead of the second, so each page is requested once.
 * Responses are appended to the list the adapter wraps, and the adapter is then notified.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.async.http.ErrorResponseManager;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.RechageInfo;
import com.evnera.data.SalesInfo;
import com.evnera.data.User;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesRecActivity extends Activity {
	private ImageButton back_btn;
	private ListView bussinessList;
	/**
	 * bussinessPageIndex is the next charge page to ask for. curBussinessPageIndex is the page
	 * last asked for. The two differ only after a full page has arrived, for example 1 and 0 after
	 * the first 20 rows.
	 */
	private int bussinessPageIndex = 0,curBussinessPageIndex;

	private ListView rechargeList;
	private int rechagePageIndex = 0,curRechagePageIndex;
	/**
	 * Sent as the page size and compared with each response's row count to tell whether more pages
	 * may follow.
	 */
	private static final int dataPerPage = 20;

	private Button bussinessTab;
	private Button rechargeTab;
	/**
	 * Null until the first tab is chosen. The tab methods compare against it to ignore a click on
	 * the tab already shown.
	 */
	private Button currSelectedBtn;
	private ArrayList<SalesInfo> mSalesData;
	private ArrayList<RechageInfo> mRechageData;
	private BussinessAdapter mBussinessAdapter;
	private RechargeAdapter mRechargeAdapter;
	private Dialog progressDialog;
	/**
	 * True until the matching tab has built its list and adapter and issued its first request.
	 * After that, selecting the tab only refreshes the adapter.
	 */
	boolean isLeftFirstClick = true;
	boolean isRightFirstClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_rec);

		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SalesRecActivity.this.finish();
			}
		});

		bussinessTab = (Button) findViewById(R.id.tab_charge_record);
		bussinessTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leftChoose();
			}
		});
		rechargeTab = (Button) findViewById(R.id.tab_recharge_record);
		rechargeTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rightChoose();
			}
		});
		bussinessList = (ListView) findViewById(R.id.listview3);
		rechargeList = (ListView) findViewById(R.id.listview4);
		// Launching with the PUSH extra opens the recharge tab first. Otherwise the charge tab is
		// shown.
		if(getIntent().getBooleanExtra("PUSH", false)){
			rightChoose();
		}else{
			leftChoose();
		}
	}
	
	void leftChoose(){
		// A click on the tab already selected falls through with no change and no request.
		if(bussinessTab!=currSelectedBtn){
			if(currSelectedBtn!=null){
				currSelectedBtn.setSelected(false);
			}
			bussinessTab.setSelected(true);
			bussinessList.setVisibility(View.VISIBLE);
			rechargeList.setVisibility(View.GONE);
			currSelectedBtn = bussinessTab;
			if(isLeftFirstClick){
				isLeftFirstClick = false;
				progressDialog = Utils.showProgressDialog(SalesRecActivity.this);
				// The request goes out before showBussinessList creates mSalesData and the
				// adapter. The success handler uses both, and it runs later, on a later turn of
				// the main thread.
				loadMoreBussinessData(bussinessPageIndex);
				showBussinessList();
			}else{
				// The list and adapter already exist from the first selection, so only a redraw is
				// needed.
				mBussinessAdapter.notifyDataSetChanged();
			}
		}
	}
	
	void rightChoose(){
		if(rechargeTab!=currSelectedBtn){
			if(currSelectedBtn!=null){
				currSelectedBtn.setSelected(false);
			}
			rechargeTab.setSelected(true);
			bussinessList.setVisibility(View.GONE);
			rechargeList.setVisibility(View.VISIBLE);
			currSelectedBtn = rechargeTab;
			if(isRightFirstClick){
				isRightFirstClick = false;
				progressDialog = Utils.showProgressDialog(SalesRecActivity.this);
				// Same order as the charge tab: the request is sent, then showRechargeData creates
				// the list and adapter the response handler fills.
				loadMoreRechargeData(rechagePageIndex);
				showRechargeData();
			}else{
				mRechargeAdapter.notifyDataSetChanged();
			}
		}
	}

	private void showRechargeData() {
		// The adapter holds this exact list object, so rows appended by loadMoreRechargeData show
		// up after notifyDataSetChanged.
		mRechageData = new ArrayList<RechageInfo>();
		mRechargeAdapter = new RechargeAdapter(mRechageData);
		rechargeList.setAdapter(mRechargeAdapter);

		rechargeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the last row is visible and the previous page has arrived
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// The child-count check stops the guard from firing on an empty list, where 0
					// + 0 == 0. The index check allows one request per page. After page 0 returns
					// 20 rows, 1 > 0 loads page 1, which sets the current index to 1 and blocks
					// repeats.
					if (rechargeList.getChildCount() > 0
							&&rechagePageIndex>curRechagePageIndex) {
						loadMoreRechargeData(rechagePageIndex);
					}
				}
			}
		});
	}

	private void loadMoreRechargeData(int pageIndex) {
		// Copies the field, not the pageIndex argument. Both callers pass that same field, so the
		// two values match.
		curRechagePageIndex = rechagePageIndex;
		String UserId="";
		String usrToken="";
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		// With no logged-in user, the request is sent with empty userid and token values.
		if(user!=null){
			UserId = user.getUserId();
			usrToken = user.getToken();
		}
		RequestParams params = new RequestParams();
		params.add("userid", UserId);
		// The offset parameter carries the page number, not a row offset.
		params.add("offset", pageIndex + "");
		params.add("pagesize", dataPerPage + "");
		params.add("token", usrToken);

		HttpUtil.get("http://203.0.113.10:8080/evadmin/coin/queryRechargeRecord.htm",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							JSONObject header = response.getJSONObject("header");
							int code = header.getInt("code");
							String info = header.getString("info");
							// A header code of 1 means success. Any other code is handed to
							// ErrorResponseManager together with the server's info text.
							if (code == 1) {
								JSONArray body = response.getJSONArray("body");
								for (int i = 0; i < body.length(); i++) {

									RechageInfo mRecharge =new RechageInfo();
									// Every field is read with getString. A missing key in any row
									// throws JSONException and ends the parse at that row.
									JSONObject mtemp=(JSONObject)body.get(i);
									mRecharge.tradno = mtemp.getString("tradeNo");
									mRecharge.fee = mtemp.getString("totalfee");
									mRecharge.paytime = mtemp.getString("createTime");
									mRecharge.paytype = mtemp.getString("paymentType");
									mRecharge.recid = mtemp.getString("recid");
									mRecharge.recorderdesc = mtemp.getString("recorderDesc");

									mRechageData.add(mRecharge);
								}

								// With 20 rows the index moves to the next page. With fewer rows,
								// including none, it stays put and an "all data loaded" toast is
								// shown. For example, 7 rows leave index == current index, so the
								// scroll guard never fires again.
								if (body.length() == dataPerPage) {
									rechagePageIndex += 1;
								}else{
									Toast.makeText(SalesRecActivity.this,
											"数据已全部加载完毕！", Toast.LENGTH_SHORT)
											.show();
								}
								mRechargeAdapter.notifyDataSetChanged();

							} else {
								new ErrorResponseManager(SalesRecActivity.this)
										.handleInfo(code, info);
							}

						} catch (JSONException e) {
							Toast.makeText(SalesRecActivity.this,
									"网络错误,请稍后再试！", Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(SalesRecActivity.this, "网络错误，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						// The dialog is cleared here and again in onFinish. Nulling the field
						// makes the second dismissal a no-op.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

					}

					@Override
					public void onFinish() {
						// Runs after either outcome, so the dialog shown on first selection is
						// closed even when the body fails to parse.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				});
	}


	private void showBussinessList() {
		// Creates the list the adapter wraps and attaches the scroll listener. This runs once, on
		// the first selection of the charge tab.
		mSalesData = new ArrayList<SalesInfo>();
		mBussinessAdapter = new BussinessAdapter(mSalesData);
		bussinessList.setAdapter(mBussinessAdapter);

		bussinessList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the last row is visible and the previous page has arrived
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// The same one-request-per-page guard as the recharge list, using the charge
					// counters.
					if (bussinessList.getChildCount() > 0
							&&bussinessPageIndex>curBussinessPageIndex) {
						loadMoreBussinessData(bussinessPageIndex);
					}
				}
			}
		});
	}

	private void loadMoreBussinessData(int pageIndex) {
		// Records the page being requested. Until a full page comes back, bussinessPageIndex
		// equals this value and the scroll listener stays idle.
		curBussinessPageIndex = bussinessPageIndex;
		String UserId="";
		String usrToken="";
		User user = SystemRuntime.getInstance.getAccountManager().getUser();
		if(user!=null){
			UserId = user.getUserId();
			usrToken = user.getToken();
		}
		RequestParams params = new RequestParams();
		params.add("userid", UserId);
		// Page number again, not a row offset. The server receives 0, 1, 2 and so on with a page
		// size of 20.
		params.add("offset", pageIndex + "");
		params.add("pagesize", dataPerPage + "");
		params.add("token", usrToken);

		HttpUtil.get("http://203.0.113.10:8080/evadmin/charge/queryChargeRecord.htm",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							JSONObject header = response.getJSONObject("header");
							int code = header.getInt("code");
							String info = header.getString("info");
							// The header and body layout matches the recharge response: code 1 for
							// success, otherwise the code and info go to ErrorResponseManager.
							if (code == 1) {
								JSONArray body = response.getJSONArray("body");
								for (int i = 0; i < body.length(); i++) {
									// Each row becomes one SalesInfo with all twelve fields kept
									// as raw strings. Formatting happens later in the adapter.
									SalesInfo mSales = new SalesInfo();
									JSONObject mtemp=(JSONObject)body.get(i);
									mSales.orderid = mtemp.getString("orderid");
									mSales.cpid = mtemp.getString("cpid");
									mSales.stationaddr = mtemp.getString("stationaddr");
									mSales.stationname = mtemp.getString("stationname");
									mSales.basedprice = mtemp.getString("basedPrice");
									mSales.serviceprice = mtemp.getString("servicePrice");
									mSales.orderdate = mtemp.getString("orderDate");
									mSales.totalpower = mtemp.getString("totalPower");
									mSales.totalpayment = mtemp.getString("totalPayment");
									mSales.startdate = mtemp.getString("startDate");
									mSales.enddate = mtemp.getString("endDate");
									mSales.balance = mtemp.getString("balance");
									mSalesData.add(mSales);
								}

								// A full page moves on to the next one. A short page shows the
								// "all data loaded" toast and freezes the counter.
								if (body.length() == dataPerPage) {
									bussinessPageIndex += 1;
								}else{
									Toast.makeText(SalesRecActivity.this,
											"数据已全部加载完毕！", Toast.LENGTH_SHORT)
											.show();
								}
								mBussinessAdapter.notifyDataSetChanged();

							} else {
								new ErrorResponseManager(SalesRecActivity.this)
										.handleInfo(code, info);
							}

						} catch (JSONException e) {
							Toast.makeText(SalesRecActivity.this,
									"网络错误,请稍后再试！", Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Shows the "network error" toast when the request fails before a JSON
						// success. The page index is left unchanged.
						Toast.makeText(SalesRecActivity.this, "网络错误，请稍后再试！",
								Toast.LENGTH_SHORT).show();
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

					}

					@Override
					public void onFinish() {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				});
	}


	/**
	 * Adapter over the same ArrayList that loadMoreBussinessData appends to, so row count and
	 * contents always reflect what has been loaded.
	 */
	class BussinessAdapter extends BaseAdapter {

		ArrayList<SalesInfo> items;

		public BussinessAdapter(ArrayList<SalesInfo> mItems) {
			items = mItems;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated and looked up only for new rows. Recycled rows reuse the
			// ViewHolder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SalesRecActivity.this)
						.inflate(R.layout.charge_list_item, parent, false);
				holder = new ViewHolder();
				holder.cpNameText = (TextView) convertView
						.findViewById(R.id.cpname_tv);
				holder.cpAddText = (TextView) convertView
						.findViewById(R.id.cpaddr_tv);
				holder.orderIdText = (TextView) convertView
						.findViewById(R.id.orderid_tv);
				holder.costText = (TextView) convertView
						.findViewById(R.id.cost_tv);
				holder.cpTimeText = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.accountLastText = (TextView) convertView
						.findViewById(R.id.account_tv);
				holder.orderTimeText = (TextView) convertView.
						findViewById(R.id.occutime_tv);
				holder.beginTimeText=(TextView)convertView.findViewById(R.id.begintime_tv);
				holder.endTimeTxt=(TextView)convertView.findViewById(R.id.endtime_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cpNameText.setText(items.get(position).stationname);
			holder.cpAddText.setText(items.get(position).stationaddr);
			holder.orderIdText.setText(items.get(position).orderid);
			holder.costText.setText(items.get(position).totalpayment);
			// The usage time is derived by Utils.getUseTime from the raw start and end strings.
			// The three date fields go through Utils.getDate.
			holder.cpTimeText.setText(Utils.getUseTime(items.get(position).startdate,items.get(position).enddate ));
			holder.accountLastText.setText(items.get(position).balance);
			holder.orderTimeText.setText(Utils.getDate(items.get(position).orderdate));
			holder.beginTimeText.setText(Utils.getDate(items.get(position).startdate));
			holder.endTimeTxt.setText(Utils.getDate(items.get(position).enddate));

			return convertView;
		}

		/**
		 * Caches the nine TextViews of a charge_list_item row so binding avoids repeated
		 * findViewById calls.
		 */
		class ViewHolder {
			TextView cpNameText;
			TextView cpAddText;
			TextView orderIdText;
			TextView costText;
			TextView cpTimeText;
			TextView beginTimeText;
			TextView endTimeTxt;
			TextView orderTimeText;
			TextView accountLastText;
		}

	}

	/**
	 * Adapter over the recharge list. It also shares its list object with the loader, so
	 * notifyDataSetChanged is enough after appending.
	 */
	class RechargeAdapter extends BaseAdapter {

		ArrayList<RechageInfo> items;

		public RechargeAdapter(ArrayList<RechageInfo> mItems) {
			items = mItems;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Same recycling pattern as the charge adapter, using the four TextViews of
			// recharge_list_item.
			if (convertView == null) {
				convertView = LayoutInflater.from(SalesRecActivity.this)
						.inflate(R.layout.recharge_list_item, parent, false);
				holder = new ViewHolder();
				holder.mTextName = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.mTextCost = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.mTextDate = (TextView) convertView
						.findViewById(R.id.textView3);
				holder.mTextType = (TextView) convertView
						.findViewById(R.id.textView4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Shows the description, fee and payment type as received. Only the pay time is passed
			// through Utils.getDate.
			holder.mTextName.setText(items.get(position).recorderdesc);
			holder.mTextCost.setText(items.get(position).fee);
			holder.mTextDate.setText(Utils
					.getDate(items.get(position).paytime));
			holder.mTextType.setText(items.get(position).paytype);

			return convertView;
		}

		/**
		 * Holds the four row views looked up once when the row is inflated.
		 */
		class ViewHolder {
			TextView mTextName;
			TextView mTextCost;
			TextView mTextDate;
			TextView mTextType;
		}

	}

}
