/*
 * Shows the signed-in user's pushed messages in a pull-to-refresh XListView, fetched page by page
 * over HTTP and parsed from a JSON envelope with a "header" code and a "body" array. Refresh and
 * load-more both go through loadData, which shares pageIndex and mItems with the adapter. Tapping
 * a row opens WebLoadActivity, and a matching result marks that row as read. A long press asks for
 * confirmation, then sends a delete request and removes the row only after the server reports
 * success.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageListActivity extends Activity implements XListView.IXListViewListener{
	
	/**
	 * Page size sent to the server, also used to tell a full page from the final partial one.
	 */
	public static final int PUSH_PER_PAGE=20;

	ImageButton mBackBtn;
	
	/**
	 * Page counter sent as "offset"; it advances only after a full page arrives and is reset to 0
	 * by a refresh.
	 */
	int pageIndex;
	
	XListView mListView;
	PushAdapter mAdapter;
	private Handler mHandler;
	/**
	 * Backing list shared by the adapter, the click handlers and onActivityResult; list indexes
	 * are XListView positions minus one.
	 */
	ArrayList<PushMessageInfo> mItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_from_push_layout);
		
		initTitle();
		initView();
	}

	void initTitle(){
		mBackBtn=(ImageButton) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	void initView(){
		mListView=(XListView) findViewById(R.id.message_push_list);
		mHandler = new Handler();
		
		mItems=new ArrayList<PushMessageInfo>();
		mAdapter=new PushAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// XListView puts a header row at position 0
				Intent mIntent=new Intent(PushMessageListActivity.this, WebLoadActivity.class);
				mIntent.putExtra("type", 2);
				// The list index is passed back as "postion" so onActivityResult can find the row
				// to mark as read.
				mIntent.putExtra("webview", mItems.get(position-1).msgurl);
				mIntent.putExtra("title", "系统公告");
				mIntent.putExtra("urlid", mItems.get(position-1).msgid);
				mIntent.putExtra("postion", position-1);
				startActivityForResult(mIntent, 20);
				
			}
		});
        
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shifting by one skips the header row; the bounds check also drops taps on the
				// load-more footer, whose position is past the last item.
				int index = position - 1;
				if (index >= 0 && index < mItems.size()) {
					deleteDialog(index);
				}
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
        	
		});

        loadData(true);
	}

	@Override
	public void onRefresh() {
		// Both list callbacks are delayed by 500 ms; onLoad then stops the indicators right after
		// the request is sent, not when the reply arrives.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	pageIndex=0;
            	loadData(true);
                onLoad();
            }
        }, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	loadData(false);
                onLoad();
            }
        }, 500);
	}
	
	private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

	
	void loadData(final boolean isRefresh){
		// With no signed-in user the request still goes out with an empty userid.
		String usrId="";
		User user=SystemRuntime.getInstance.getAccountManager().getUser();
		if (user!=null) {
			usrId=user.getUserId();
		}
		
		RequestParams pms =new RequestParams();
		pms.put("pagesize", ""+PUSH_PER_PAGE);
		pms.put("offset", ""+pageIndex);
		pms.put("userid", usrId);
		HttpUtil.get("http://203.0.113.10:8080/happyevadmin/usermsg/getUserMsgList.htm", pms, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JSONObject header = response.getJSONObject("header");
					int code = header.getInt("code");
					String errInfo = header.getString("info");
					if (code != 1) {
						Toast.makeText(PushMessageListActivity.this, errInfo,
								Toast.LENGTH_SHORT).show();
					} else {
						JSONArray body = response.getJSONArray("body");
						int bodysize = body.length();
						
						// A refresh clears old rows only once a successful reply is in hand, so a
						// failed refresh keeps the current list.
						if (isRefresh) {
							if (mItems.size()>0) {
								mItems.clear();
							}
						}
						for (int i = 0; i < bodysize; i++) {
							PushMessageInfo mItem=new PushMessageInfo();
							JSONObject tempJSON = (JSONObject) body.get(i);
							mItem.isread=tempJSON.optInt("isread");
							mItem.isdelete=tempJSON.optInt("isdelete");
							mItem.createTime=tempJSON.optLong("createTime");
							mItem.title=tempJSON.optString("title");
							mItem.content=tempJSON.optString("content");
							mItem.msgurl=tempJSON.optString("msgurl");
							mItem.msgid=tempJSON.optString("msgid");
							
							// Rows flagged as deleted are skipped, but bodysize still counts them,
							// so paging follows the server's raw row count.
							if (mItem.isdelete==0) {
								mItems.add(mItem);
							}
							
						}
						
						// Example: 20 rows (some maybe deleted) advance pageIndex to the next
						// page; 12 rows show the end toast and leave pageIndex as it is, so a
						// later load-more asks for the same offset again.
						if (bodysize==0) {
							Toast.makeText(PushMessageListActivity.this, "数据加载完毕！", Toast.LENGTH_SHORT).show();
						}else if (bodysize>0&&bodysize<PUSH_PER_PAGE) {
							Toast.makeText(PushMessageListActivity.this, "数据加载完毕！", Toast.LENGTH_SHORT).show();
							mAdapter.notifyDataSetChanged();
						}else{
							pageIndex++;
							mAdapter.notifyDataSetChanged();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PushMessageListActivity.this, "网络错误，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(PushMessageListActivity.this, "网络错误，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	void deleteDialog(final int position){
		// The positive slot only dismisses; the negative slot is the one that deletes.
		new AlertDialog.Builder(this)
	    .setTitle("删除消息")
	    .setMessage("是否删除消息？")
	    .setPositiveButton("否", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    })
	    .setNegativeButton("是", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	deleteItem(position);
	            dialog.dismiss();
	        }
	    })
	    .show();
	}
	
	void deleteItem(final int position){
		String usrId="";
		User user=SystemRuntime.getInstance.getAccountManager().getUser();
		if (user!=null) {
			usrId=user.getUserId();
		}
		RequestParams pms=new RequestParams();
		pms.put("userid", usrId);
		// The item object is captured before the request, so a reply removes that object rather
		// than whatever now sits at this index.
		final PushMessageInfo item = mItems.get(position);
		pms.put("msgid", item.msgid);
		pms.put("isdelete", Boolean.valueOf(true));
		
		HttpUtil.get("http://203.0.113.10:8080/happyevadmin/usermsg/deleteUsermsg.htm", pms, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try{
					JSONObject header = response.getJSONObject("header");
					int code = header.getInt("code");
					String errInfo = header.getString("info");
					if (code!=1){
						Toast.makeText(PushMessageListActivity.this, errInfo, Toast.LENGTH_SHORT).show();
					}else{
						// If a refresh replaced the list meanwhile, remove finds no match and the
						// list is unchanged.
						mItems.remove(item);
						mAdapter.notifyDataSetChanged();
					}
					
				}catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(PushMessageListActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(PushMessageListActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is checked, so WebLoadActivity must finish with
		// code 20 and the "postion" extra.
		if (resultCode==20) {
			int position=data.getIntExtra("postion", -1);
			if (position!=-1) {
				// The index comes from before the web page opened, so it stays valid only if
				// mItems did not shrink in the meantime.
				PushMessageInfo messageInfo=mItems.get(position);
				messageInfo.isread=1;
				mItems.set(position, messageInfo);
				mAdapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Renders mItems directly; every change to the list is followed by notifyDataSetChanged.
	 */
	class PushAdapter extends BaseAdapter{

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Recycled rows reuse their ViewHolder from the tag instead of repeating the
			// findViewById lookups.
			if (convertView==null) {
				mHolder=new ViewHolder();
				convertView=LayoutInflater.from(PushMessageListActivity.this).inflate(R.layout.message_from_push_item, null);
				mHolder.mTitle=(TextView) convertView.findViewById(R.id.message_push_title);
				mHolder.mTime=(TextView) convertView.findViewById(R.id.message_push_time);
				mHolder.mContent=(TextView) convertView.findViewById(R.id.message_push_content);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder) convertView.getTag();
			}
			mHolder.mContent.setText(mItems.get(position).content);
			// The timestamp is passed to Utils.getDate as its decimal string form.
			mHolder.mTime.setText(Utils.getDate(""+mItems.get(position).createTime));
			mHolder.mTitle.setText(mItems.get(position).title);
			// Both colour branches set every field, because a recycled row still carries the
			// colours of its previous item.
			if (mItems.get(position).isread==1) {
				mHolder.mContent.setTextColor(getResources().getColor(R.color.ligth_gray));
				mHolder.mTitle.setTextColor(getResources().getColor(R.color.ligth_gray));
				mHolder.mTime.setTextColor(getResources().getColor(R.color.ligth_gray));
			}else{
				mHolder.mContent.setTextColor(getResources().getColor(R.color.grey));
				mHolder.mTitle.setTextColor(getResources().getColor(R.color.grey));
				mHolder.mTime.setTextColor(getResources().getColor(R.color.grey));
			}
			return convertView;
		}
		
		
		class ViewHolder{
			TextView mTitle;
			TextView mTime;
			TextView mContent;
		}
		
	}
	
	/**
	 * One parsed message; isread is 1 once read, and only rows with isdelete 0 are kept in mItems.
	 */
	class PushMessageInfo{
		String title;
		Long createTime;
		String content;
		int isread;
		int isdelete;
		String msgurl;
		String msgid;
	}

}
