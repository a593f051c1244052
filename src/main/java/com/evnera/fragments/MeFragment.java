/*
 * Shows the account screen as a single ListView: a fixed 50dp header, then an adapter whose first
 * three rows are the account summary, a grid of four shortcuts and a banner, followed by one row
 * per entry in the title array. Row and grid clicks start activities, most of them only after
 * SystemRuntime's account manager reports a login. As an Observer, update() installs a fresh
 * adapter so the rows re-read the current user. Click positions count the header, so list position
 * 1 is adapter row 0 and position 4 is the first titled row.
 */
package com.evnera.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.activities.AboutActivity;
import com.evnera.charger.activities.CarVipActivity;
import com.evnera.charger.activities.LoginActivity;
import com.evnera.charger.activities.MeSettingsActivity;
import com.evnera.charger.activities.PushMessageListActivity;
import com.evnera.charger.activities.RechargePayActivity;
import com.evnera.charger.activities.SalesRecActivity;
import com.evnera.charger.activities.UserActivity;
import com.evnera.charger.activities.WebLoadActivity;
import com.evnera.data.User;
import com.evnera.fragments.adapter.GridViewAdapter;
import com.evnera.other.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Observable;
import java.util.Observer;

public class MeFragment extends Fragment implements Observer {
	/**
	 * addHeader, loadList and update all use this field, so update() depends on onCreateView
	 * having run first.
	 */
	private ListView listView;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_me_list, container, false);
		listView =(ListView)convertView.findViewById(R.id.me_list);
		// The header is added before the adapter is set, because ListView before API 19 rejects
		// addHeaderView after setAdapter.
		addHeader();
		loadList();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 is the account row because the header holds position 0. Logged-out
				// users are sent to LoginActivity instead of UserActivity.
				if(position == 1){//个人主页
					if(!SystemRuntime.getInstance.getAccountManager().checkLogin()){
						Intent intent = Utils.getIntent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}else{
						Intent intent = Utils.getIntent(getActivity(), UserActivity.class);		
						startActivity(intent);
					}
				}else if(position == 4){//建站加盟
					// Position 4 is adapter row 3, the first titled row. The type, title and
					// webview extras tell WebLoadActivity which page to load.
					Intent intent = Utils.getIntent(getActivity(), WebLoadActivity.class);
					intent.putExtra("type", 1);
	    			intent.putExtra("title","建站加盟");
	    			intent.putExtra("webview","http://www.evcharge.example/mobile/apply/form.html");
					startActivity(intent);
				}else if(position == 5){//设置
					// Settings requires a login; otherwise only the login dialog is shown.
					if(!SystemRuntime.getInstance.getAccountManager().checkLogin()){
						Utils.showLoginDialog(getActivity());
					}else{
						startActivityForResult(new Intent(getActivity(), MeSettingsActivity.class), 1);
					}
				}else if(position == 6){//关于
					startActivity(new Intent(getActivity(), AboutActivity.class));
				}else if(position ==  7){//客服
					// The call option is offered only when the SIM is ready; otherwise a toast is
					// shown and the click handling ends.
					TelephonyManager mTM = (TelephonyManager) getActivity()
							.getSystemService(Context.TELEPHONY_SERVICE);
					boolean isSimExist = mTM.getSimState() == TelephonyManager.SIM_STATE_READY;
					if(!isSimExist){
						Toast.makeText(getActivity(), "请插入sim卡！", Toast.LENGTH_SHORT).show();
						return;
					}
				new AlertDialog.Builder(getActivity())
						.setTitle("呼叫客服")
						.setMessage("是否呼叫客服？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
								int which) {
									dialog.dismiss();
								}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
								int which) {
									try {
										// A direct call needs the CALL_PHONE permission. When it
										// is refused, the SecurityException falls back to opening
										// the dialer with the number filled in.
										MeFragment.this.startActivity(new Intent("android.intent.action.CALL",Uri.parse("tel:4000000000")));
									} catch (SecurityException e) {
										MeFragment.this.startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000")));
									}
								}
						}).create().show();
				}
			}
		});
		return convertView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
	}
	
	private void addHeader(){
		// The header is inflated without a parent, so it gets its 50dp height from the
		// LinearLayout params. Passing false to addHeaderView keeps it from being selected.
		View headerView = (LayoutInflater.from(getActivity())).inflate(R.layout.me_fragment_header, null);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.addView(headerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dp2px(getActivity(), 50)));
		listView.addHeaderView(layout,null,false);
	}
	//加载列表
	private void loadList(){
		// Icons and titles are parallel arrays, and the adapter reads both at position minus 3.
		ListViewAdapter lvadapter = new ListViewAdapter(getActivity(),
				new int[]{R.mipmap.join_us,R.mipmap.setting,R.mipmap.about_us,R.mipmap.center_call},
				new String[]{"加盟","设置","关于","客服"});
		listView.setAdapter(lvadapter);
	}
	
    @Override
    public void update(Observable observable, Object data) {
        // A new adapter makes the list redraw, so the account row shows the current login state
        // and user data.
        loadList();
    }

	//me界面listview适配器
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private String[] mtitles;
		private int[] mdrawableRes;
		/**
		 * Holds the last more_item view inflated; getView reuses a recycled view for a titled row
		 * only when it is this one.
		 */
		private View otherView = null;
		/**
		 * The default photo is shown while loading, for an empty URL and on failure. Images are
		 * cached in memory and on disk.
		 */
		private DisplayImageOptions options;

		public ListViewAdapter(Context context, int[] drawableRes, String[] titles) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mdrawableRes = drawableRes;
			mtitles = titles;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.photo_default) // resource or drawable
					.showImageForEmptyUri(R.mipmap.photo_default) // resource or drawable
					.showImageOnFail(R.mipmap.photo_default) // resource or drawable
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			// Three fixed rows come before the titles, so the four titles give seven rows.
			return mtitles.length + 3;
		}

		@Override
		public Object getItem(int position) {
			// Fixed rows have no title and return an empty string.
			return position < 3 ? "" : mtitles[position - 3];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
        /**
         * Keeps src up to start, writes length copies of ch, then appends the rest from start plus
         * length. src must be at least start plus length long, or substring throws.
         */
        private String repleceString(String src,int start,int length,char ch){
            StringBuffer sb = new StringBuffer();
            sb.append(src.substring(0,start));
            for (int i = 0; i < length; i++) {
                sb.append(ch);
            }
            sb.append(src.substring(start+length));
            return sb.toString();
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The three fixed rows each have their own layout and are inflated fresh on every
			// call, ignoring convertView.
			if (position == 0) {
				convertView = mInflater.inflate(R.layout.me_fragment_item_1, parent, false);
				CircleImageView photo_image = (CircleImageView) convertView.findViewById(R.id.photo_image);
				TextView phoneText = (TextView) convertView.findViewById(R.id.phone_text);
				TextView balanceText = (TextView) convertView.findViewById(R.id.balance_text);
				if (!SystemRuntime.getInstance.getAccountManager().checkLogin()) {
					photo_image.setImageResource(R.mipmap.photo_default);
					phoneText.setText("登录/注册");
					balanceText.setText("0.00");
				} else {
					String usrPhoto = "";
					String usrPhone = "";
					String usrBalance = "";
					// The user may be null even when logged in; the empty strings are then shown.
					User user = SystemRuntime.getInstance.getAccountManager().getUser();
					if (user != null) {
					    usrPhone = user.getPhone();
						usrPhoto = user.getPhoto();
						usrBalance = user.getBalance();
					}
					ImageLoader.getInstance().displayImage(usrPhoto, photo_image, options);
					// Phone values of seven or more characters are masked for four characters from
					// index 3; for example, 12345678901 becomes 123****8901. Shorter or null
					// values are shown as they are.
					phoneText.setText(usrPhone != null && usrPhone.length() >= 7 ? repleceString(usrPhone,3,4,'*') : usrPhone);
					balanceText.setText(usrBalance);
				}
			} else if (position == 1) {
				convertView = mInflater.inflate(R.layout.me_fragment_item_2, parent, false);
				GridView gridView = (GridView) convertView.findViewById(R.id.gv_modules);
				// Grid cell positions 0 to 3 follow the same order as the branches in
				// createGridItemClick.
				GridViewAdapter gvadapter = new GridViewAdapter(mContext, R.layout.module_item, R.id.textView3,
						new int[] { R.mipmap.business_record, R.mipmap.message_center, R.mipmap.recharge, R.mipmap.car_vip },
						new String[] { "交易记录", "消息中心", "充值", "车主认证" });
				gridView.setAdapter(gvadapter);
				gridView.setOnItemClickListener(createGridItemClick());
			} else if (position == 2) {
				convertView = mInflater.inflate(R.layout.me_fragment_item_3, parent, false);
				ImageView adImageView = (ImageView) convertView.findViewById(R.id.image_banner_view);
				adImageView.setImageResource(R.mipmap.ad_evnera_city_partener);
				adImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses mContext, the fragment's activity passed to the adapter, to start
						// the web page.
						Intent intent = Utils.getIntent(mContext, WebLoadActivity.class);
						intent.putExtra("type", 1);
		    			intent.putExtra("title","微租车");
		    			intent.putExtra("webview","http://www.evcharge.example/mobile/car/index.html"); 
		    			mContext.startActivity(intent);
					}
				});
			} else {
				// Row 3 always gets a new view, which becomes otherView for the rows after it.
				if (position == 3) {
					convertView = mInflater.inflate(R.layout.more_item, parent, false);
					TextView textView = (TextView) convertView.findViewById(R.id.textView4);
					// The TextView is kept as the tag so later reuse skips findViewById.
					convertView.setTag(textView);
					otherView = convertView;
				}
				// A recycled view is kept only if it is otherView. Any other view, such as a fixed
				// row's layout without the tagged TextView, is replaced by a new more_item.
				if (convertView == null || (otherView != null && convertView != otherView)) {
					convertView = mInflater.inflate(R.layout.more_item, parent, false);
					TextView textView = (TextView) convertView.findViewById(R.id.textView4);
					convertView.setTag(textView);
					otherView = convertView;
				}
				TextView textView = (TextView) convertView.getTag();
				// Row 3 reads icon and title index 0, and row 6 reads index 3.
				textView.setCompoundDrawables(Utils.getDrawableWithBounds(mContext, mdrawableRes[position - 3]), null, null, null);
				textView.setCompoundDrawablePadding(Utils.dp2px(mContext, 2));
				textView.setText(mtitles[position - 3]);
			}
			return convertView;
		}

		private AdapterView.OnItemClickListener createGridItemClick() {
			return new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Every grid shortcut needs a login; logged-out taps only show the login
					// dialog.
					if (!SystemRuntime.getInstance.getAccountManager().checkLogin()) {
						Utils.showLoginDialog(getActivity());
					} else {
						if (position == 0) {
							Intent intent = Utils.getIntent(getActivity(), SalesRecActivity.class);
							startActivity(intent);
						} else if (position == 1) {
							Intent intent = Utils.getIntent(getActivity(), PushMessageListActivity.class);
							startActivity(intent);
						} else if (position == 2) {
							Intent intent = Utils.getIntent(getActivity(), RechargePayActivity.class);
							startActivity(intent);
						} else if (position == 3) {
							Intent intent = Utils.getIntent(getActivity(), CarVipActivity.class);
							startActivity(intent);
						}
					}
				}
			};
		}
	}

}
