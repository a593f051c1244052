/*
 * Shows the city records from the bundled city database as a two-level list and stores the picked
 * city as the user's location. onCreate fills the title bar from the stored location, then
 * initList builds the data through initData and hands both collections to the inner adapter.
 * initData groups the records under their top-level records. Tapping a child row, or the reset
 * text, goes through setLocation, which saves the record and closes the screen.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.AssetsDBManager;
import com.evnera.Utils.CollatorComparator;
import com.evnera.Utils.Utils;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.database.city.CityRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SearchCityActivity extends Activity implements View.OnClickListener {

    private static final String TAG = SearchCityActivity.class.getSimpleName().toString();
    ImageButton backBtn;//返回按钮
    TextView mCityText;//当前城市
    TextView mResetText;//重置
    ExpandableListView mCityList;//城市列表

    /**
     * Top-level records (parent 0), in the reverse of the order the database returned them; the
     * adapter indexes groups by position in this list.
     */
    ArrayList<CityRecord> mParentItems;//父节点
    /**
     * Keyed by the same instances stored in mParentItems, so once initData has run every group has
     * an entry, possibly an empty list.
     */
    HashMap<CityRecord, ArrayList<CityRecord>> mChildrenItems;//子列表（所有子节点）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city_layout);
        initTitle();
        initList();
    }

    /**
     * 初始化标题栏
     */
    void initTitle() {
        backBtn = (ImageButton) findViewById(R.id.search_city_back_btn);
        backBtn.setOnClickListener(this);
        mCityText = (TextView) findViewById(R.id.search_city_local_city);
        CityRecord city = SystemRuntime.getInstance.getAccountManager().getUserLocation();
        // When the stored location has an empty name, the text view keeps whatever text the layout
        // set.
        if (!city.getName().equals("")) {
            mCityText.setText(city.getName());
        }
        mResetText = (TextView) findViewById(R.id.search_city_reset);
        mResetText.setOnClickListener(this);


    }

    /**
     * 初始化城市分组列表
     */
    void initList() {
        mCityList = (ExpandableListView) findViewById(R.id.search_city_local_expandable);
        // The data must be built before the adapter is set, because the adapter reads both fields
        // as soon as the list asks for counts.
        initData();
        ExpandableAdapter mAdapter = new ExpandableAdapter();
        mCityList.setAdapter(mAdapter);
        // Null removes the default expand indicator; getGroupView draws its own arrow instead.
        mCityList.setGroupIndicator(null);

    }

    /**
     * 数据库中读取城市信息
     */
    void initData() {
        mParentItems = new ArrayList<>();
        mChildrenItems = new HashMap<>();
        ArrayList<CityRecord> mTemp = new ArrayList<>();
        String dbPath = AssetsDBManager.getInstance.getDatabase(this, "city.sqlite");
        // With no database path the screen finishes, but the method still runs on with an empty
        // mTemp, so both collections end up empty and the list shows no groups.
        if (dbPath == null || dbPath.length() <= 0) {
            finish();
            Toast.makeText(this, "城市信息异常,请清除缓存后再试！", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "城市信息异常");
        } else {
            // Records come from the shared city helper, not from dbPath; the path check only
            // decides whether to read at all.
            mTemp.addAll(SystemRuntime.getInstance.getCityDBHelper().getAll());
        }

        // Two passes over mTemp: first collect the parents, then scan again for each parent's
        // children, so the work grows with parents times records.
        for (CityRecord mC : mTemp) {
            if (mC.getParent().intValue() == 0) {
                mParentItems.add(mC);
            }
        }
        Collections.reverse(mParentItems);
        for (int i = 0; i < mParentItems.size(); i++) {
            ArrayList<CityRecord> mItem = new ArrayList<>();
            for (CityRecord mC : mTemp) {
                // Compares plain int values taken from the boxed id and parent fields.
                if (mParentItems.get(i).getId().intValue() == mC.getParent().intValue()) {
                    mItem.add(mC);
                }
            }
            // Children are sorted with CollatorComparator, while the parents keep the reversed
            // database order.
            Collections.sort(mItem, new CollatorComparator());
            mChildrenItems.put(mParentItems.get(i), mItem);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_city_back_btn://返回退出
                finish();
                break;
            case R.id.search_city_reset://重置为武汉
                // Null tells setLocation to build its fixed default record.
                setLocation(null);
                break;
        }
    }

    /**
     * 设置城市
     *
     * @param mCR 城市
     */
    void setLocation(CityRecord mCR) {

        // A null argument is replaced by a record built here with a fixed id, name, latitude and
        // longitude.
        if (mCR == null) {
            mCR = new CityRecord();
            mCR.setId(161L);
            mCR.setName("武汉");
            Double mLatitude = 30.593099;
            Double mLong = 114.305395;
            mCR.setLatitude(mLatitude);
            mCR.setLongitude(mLong);
        }
        mCityText.setText(mCR.getName());
        // finish follows at once, so the text set on the line above only shows until the screen
        // closes.
        SystemRuntime.getInstance.getAccountManager().setOrUpdateUserLocation(mCR);
        finish();
    }

    /**
     * 适配器
     */
    class ExpandableAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return mParentItems.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on initData having stored a list for every parent, including parents with no
            // children.
            return mChildrenItems.get(mParentItems.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mParentItems.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildrenItems.get(mParentItems.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return mParentItems.get(groupPosition).getId();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mChildrenItems.get(mParentItems.get(groupPosition)).get(childPosition).getId();
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the records' own database ids, so a row keeps its id across redraws.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                // Inflated without a parent view, so layout parameters on the row's root in XML
                // are not applied.
                convertView = getLayoutInflater().inflate(R.layout.search_city_parent_item, null);
                holder.parent = (TextView) convertView.findViewById(R.id.search_city_parent_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.parent.setText(mParentItems.get(groupPosition).getName());
            // The arrow points down when the group is open and right when it is closed. It is set
            // through setCompoundDrawables, which needs drawables with their bounds already set.
            if (isExpanded) {
                holder.parent.setCompoundDrawables(null, null, Utils.getDrawableWithBounds(SearchCityActivity.this, R.mipmap.arrow_todown), null);
            } else {
                holder.parent.setCompoundDrawables(null, null, Utils.getDrawableWithBounds(SearchCityActivity.this, R.mipmap.arrow_toright), null);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView mChildren;
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.search_city_children_item, null);
                mChildren = (TextView) convertView.findViewById(R.id.search_city_children_text);
                // The tag holds the TextView itself rather than a holder object, unlike the group
                // rows.
                convertView.setTag(mChildren);
            } else {
                mChildren = (TextView) convertView.getTag();
            }
            mChildren.setText(mChildrenItems.get(mParentItems.get(groupPosition)).get(childPosition).getName());
            // A new listener is set on every bind because recycled rows would otherwise keep an
            // older position. It captures this row's group and child positions and passes that
            // record to setLocation.
            mChildren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLocation(mChildrenItems.get(mParentItems.get(groupPosition)).get(childPosition));
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder {
            TextView parent;
        }
    }
}
