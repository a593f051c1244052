/*
 * Lists the charging sites of one destination category in a paged, pull-to-load list topped by a
 * banner and a category grid. executor starts a PilesTask on the shared worker threads. The task
 * builds a SQL clause from the user's city, the category, the page size and the offset. Its
 * results come back through mHandler, which appends them to mStations and refreshes the adapter.
 * Only the results of the newest task in mCurrTask are applied. A category change clears the list
 * and reloads from offset 0, and the first page loads when the fragment is shown with no rows.
 */
package com.evnera.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnera.Utils.UserRefBean;
import com.evnera.Utils.Utils;
import com.evnera.amap.PilesSite;
import com.evnera.amap.SQLitePileProvide;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.activities.PileDisplayActivity;
import com.evnera.charger.activities.WebLoadActivity;
import com.evnera.fragments.adapter.GridViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.simple.eventbus.EventBus;

public class SortFragment extends Fragment implements XListView.IXListViewListener,
        SQLitePileProvide.OnQueryChargingStation {

    private XListView listViewResult;
    private Dialog progressDialog;

    /**
     * Rows per query. onLoadMore passes the current row count as the offset, so pages start at 0,
     * 20, 40 and so on.
     */
    private int pageSize = 20;
    /**
     * The adapter holds this same list object, so clearing or appending here changes what it
     * shows.
     */
    private List<PilesSite> mStations = new ArrayList<>();
    private SortListViewAdapter mSortListAdapter = null;
    /**
     * The newest task started; results from any other task are ignored when they arrive.
     */
    private PilesTask mCurrTask;

    /**
     * Category sent to the query as destType. It is set to the first category when the view is
     * created and changed by the grid.
     */
    private String mQueryType = "";
    /**
     * Its order matches the icon array in getView, so grid cell i selects searchType[i].
     */
    private String searchType[] = new String[]{"酒店", "社区", "景点", "商超","学校","医院","车站","停车场"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_sort, container, false);

        listViewResult = (XListView) convertView.findViewById(R.id.result_nearby);
        listViewResult.setPullLoadEnable(true);
        listViewResult.setPullRefreshEnable(true);
        listViewResult.setXListViewListener(this);

        mSortListAdapter = new SortListViewAdapter(getActivity(), mStations);
        listViewResult.setAdapter(mSortListAdapter);

        listViewResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 carry no station; position p shows mStations[p - 2], so
                // position 5 opens the fourth station.
                if (position < 2) return;
                // The selected station is handed over through UserRefBean, not through the intent.
                UserRefBean.getInstance.setLastSelectedStation(mStations.get(position - 2));
                Intent intent = Utils.getIntent(getActivity(), PileDisplayActivity.class);
                startActivity(intent);
            }
        });
        EventBus.getDefault().register(this);
        mQueryType = searchType[0];
        return convertView;
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads nothing; it only ends the refresh indicator.
        listViewResult.stopRefresh();
    }

    @Override
    public void onLoadMore() {

        // The next page starts after the rows already loaded: with 40 rows, it asks for 20 more
        // from offset 40.
        executor(mStations.size(), pageSize, mQueryType);
    }

    private void executor(int offset, int length, String type) {

        // A new task starts when none is querying or when it reloads from offset 0. Other requests
        // made during a query are dropped.
        if (mCurrTask == null || !mCurrTask.mquerydata || offset == 0) {
            PilesTask pt = new PilesTask();
            pt.offset = offset;
            pt.pageSize = length;
            pt.type = type;
            // Example: tapping a category while page 2 (offset 20) is loading starts an offset-0
            // task that replaces mCurrTask, and the page-2 results are dropped when they arrive.
            mCurrTask = pt;
            // The flag is set before executor() runs so the worker sees it and performs the query.
            // A second onLoadMore during this time finds it set and is ignored.
            mCurrTask.mquerydata = true;
            mCurrTask.executor();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment with no rows loads the first page behind a progress dialog; showing
        // it again with rows keeps them.
        if (!hidden && mStations.size() == 0) {
            progressDialog = Utils.showProgressDialog(getActivity());
            executor(0, pageSize, mQueryType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Also the provider callback. It sends the list as message 2, so the append happens on
     * mHandler's thread even when this is called from a worker.
     */
    @Override
    public void onQuery(List<PilesSite> stationsList) {
        Message msg = mHandler.obtainMessage(2);
        msg.obj = stationsList;
        msg.sendToTarget();
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2 is the only message code, sent by onQuery and by a task's query result.
            if (msg.what == 2) {
                // Closes any open progress dialog, ends the load-more indicator and appends the
                // rows. It never replaces rows, so a reload must clear the list first.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                listViewResult.stopLoadMore();
                List<PilesSite> list = (List<PilesSite>) msg.obj;
                for (int i = 0; i < list.size(); i++) {
                    mStations.add(list.get(i));
                }
                mSortListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * One page query, fixed by type, offset and pageSize. mquerydata is volatile because executor
     * sets it on the calling thread while the worker reads and clears it.
     */
    class PilesTask {
        public String type;
        public int offset;
        public int pageSize;
        public volatile boolean mquerydata = false;

        public void executor() {
            SystemRuntime.getInstance.getWorkThreads().execute(new Runnable() {
                @Override
                public void run() {
                    // With no provider, the task ends at once: it clears its flag and reports an
                    // empty list, so the dialog and the load indicator still finish.
                    if (SystemRuntime.getInstance.getSqlitePileProvide() == null) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        mquerydata = false;
                        onQuery(new ArrayList<PilesSite>());
                    } else {

                        // Runs only a task that executor() marked as querying.
                        if (mquerydata) {
                            // Maps the user's city name to the value stored in the city column; a
                            // name not listed keeps the first value.
                            String currCity = "420100";
                            String city = SystemRuntime.getInstance.getAccountManager().getUserLocation().getName();
                            if("武汉".equals(city)) {
                                currCity = "420100";
                            }else if("广州".equals(city)){
                                currCity = "440104";
                            }else if("北京".equals(city)){
                                currCity = "110100";
                            }
                            // Sites with ownerType 1 sort before all others. LIMIT and OFFSET
                            // select one page: pageSize 20 with offset 40 gives rows 41 to 60.
                            String where = "where city='"+ currCity +"' and destType='" + type + "' order by CASE ownerType WHEN 1 then 0 else 1 end LIMIT "+ pageSize +" OFFSET "+offset;
                            SystemRuntime.getInstance.getSqlitePileProvide().queryRaw(where, new SQLitePileProvide.OnQueryChargingStation() {
                                @Override
                                public void onQuery(final List<PilesSite> stationsList) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Results of a task replaced by a newer one are dropped.
                                            if (mCurrTask == PilesTask.this) {
                                                // handleMessage is called directly inside the posted
                                                // runnable, so the message is not queued a second
                                                // time.
                                                mHandler.handleMessage(mHandler.obtainMessage(2, stationsList));
                                            }
                                        }
                                    });
                                }
                            });
                            // Cleared once queryRaw returns, which lets executor start another
                            // task for a non-zero offset.
                            mquerydata = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Row 0 holds the banner and the category grid, and row n after it shows mStations[n - 1], so
     * getCount is one more than the number of stations.
     */
    class SortListViewAdapter extends BaseAdapter {

        class ViewHolder {
            public TextView mNameText;
            public TextView mFastText;
            public TextView mAddrText;
            public TextView mSlowText;
            public ImageView mStakeImage;
        }

        private GridView gvSort;
        private View otherView;
        private Context mContext;
        private LayoutInflater mInflater;
        private List<PilesSite> mStations;

        private DisplayImageOptions options;

        public SortListViewAdapter(Context context, List<PilesSite> list) {

            mContext = context;
            mInflater = LayoutInflater.from(context);
            // Keeps the fragment's list object itself.
            mStations = list;

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(Utils.dp2px(mContext, 3)))
                    .build();
        }

        @Override
        public int getCount() {

            return mStations.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 has no station and yields an empty string; getView never casts that row.
            return position == 0 ? "" : mStations.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row 0 is inflated anew on every call and never reuses convertView, so its title
            // always shows the current mQueryType.
            if (position == 0) {
                convertView = mInflater.inflate(R.layout.sort_fragment_list_item_1, parent, false);
                ImageView adImageView = (ImageView) convertView.findViewById(R.id.banner_image);

                adImageView.setImageResource(R.mipmap.ad_evnera_city_partener);
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = Utils.getIntent(mContext, WebLoadActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("title", "微租车");
                        intent.putExtra("webview", "http://www.charger.example/mobile/car/index.html");
                        mContext.startActivity(intent);
                    }
                });
                gvSort = (GridView) convertView.findViewById(R.id.gv_sort);
                // The icons are listed in the same order as searchType.
                GridViewAdapter gvadapter = new GridViewAdapter(getActivity(), R.layout.module_item, R.id.textView3,
                        new int[]{R.mipmap.ic_hotel, R.mipmap.ic_community, R.mipmap.ic_scenicspot, R.mipmap.ic_shop, R.mipmap.category_school_type, R.mipmap.category_hospital_type, R.mipmap.category_bus_stop_type, R.mipmap.category_park_type},
                        searchType);
                gvSort.setAdapter(gvadapter);
                gvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Clears the shared rows, switches the category and reloads from offset 0.
                        // An offset-0 request always starts a task, even if another one is
                        // running.
                        mStations.clear();
                        mQueryType = searchType[position];
                        progressDialog = Utils.showProgressDialog(getActivity());
                        executor(0, pageSize, mQueryType);
                    }
                });
                TextView resTitleText = (TextView) convertView.findViewById(R.id.textView10);
                resTitleText.setText(String.format("%s充电桩群", mQueryType));
            } else {
                // Row 1 always gets a newly inflated view with a fresh holder, and that view
                // becomes otherView.
                if(position == 1) {
                    convertView = mInflater.inflate(R.layout.item_result, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.mNameText = (TextView) convertView.findViewById(R.id.textView11);
                    holder.mFastText = (TextView) convertView.findViewById(R.id.textView13);
                    holder.mAddrText = (TextView) convertView.findViewById(R.id.textView12);
                    holder.mSlowText = (TextView) convertView.findViewById(R.id.textView14);
                    holder.mStakeImage = (ImageView) convertView.findViewById(R.id.imageView2);
                    convertView.setTag(holder);
                    otherView = convertView;
                }

                // Other rows reuse convertView only when it is the view last inflated here
                // (otherView). A missing or different recycled view is replaced by a new one,
                // which then becomes otherView.
                if(convertView == null || (otherView != null && convertView != otherView)){
                    convertView = mInflater.inflate(R.layout.item_result, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.mNameText = (TextView) convertView.findViewById(R.id.textView11);
                    holder.mFastText = (TextView) convertView.findViewById(R.id.textView13);
                    holder.mAddrText = (TextView) convertView.findViewById(R.id.textView12);
                    holder.mSlowText = (TextView) convertView.findViewById(R.id.textView14);
                    holder.mStakeImage = (ImageView) convertView.findViewById(R.id.imageView2);
                    convertView.setTag(holder);
                    otherView = convertView;
                }
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // getItem maps row position p to mStations[p - 1].
                PilesSite station = (PilesSite) getItem(position);
                holder.mNameText.setText(station.getStationName());
                holder.mFastText.setText(String.format("快:%d", station.getFastPileCount()));
                holder.mAddrText.setText(station.getAddress());
                holder.mSlowText.setText(String.format("慢:%d", station.getSlowPileCount()));
                // set owner_type
                if (station.getOwnerType() != 1) {
                    // 共享桩
                    holder.mStakeImage.setImageResource(R.mipmap.ic_plug_type_share);
                } else {
                    // Only ownerType 1 reaches this branch; the same value sorts first in the
                    // query.
                    holder.mStakeImage.setImageResource(R.mipmap.ic_plug_type_slowly);
                }
            }
            return convertView;
        }
    }
}
