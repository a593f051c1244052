/*
 * Shows the about screen. It appends the installed version name to a label, and its two buttons
 * and a four-row list each open WebLoadActivity with "type", "title" and "webview" extras, except
 * the list's second row, which starts the update check through UpdateManager. AboutAdapter renders
 * the fixed list labels into rows.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.Utils.UpdateManager;
import com.evnera.charger.R;

public class AboutActivity extends Activity implements AdapterView.OnItemClickListener {

	Button mWebBtn, mUserBtn;
	ImageButton backBtn;
	TextView mVersionTxt;
	ListView mAboutList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_layout);
		initTitle();
		initView();

	}

	void initTitle() {
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}

	void initView() {
		mWebBtn = (Button) findViewById(R.id.about_mainweb_btn);
		mUserBtn = (Button) findViewById(R.id.about_user_btn);
		mVersionTxt = (TextView) findViewById(R.id.about_version_txt);
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			// The version name is appended to whatever text the layout already gives the label; if
			// the package lookup fails, the label keeps only that layout text.
			mVersionTxt.setText(mVersionTxt.getText().toString() + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mWebBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, WebLoadActivity.class);
				// WebLoadActivity receives three extras: an integer "type", the page title and the
				// page address.
				intent.putExtra("type", 1);
				intent.putExtra("title", "官网");
				intent.putExtra("webview", "http://www.evcharge.example/");
				AboutActivity.this.startActivity(intent);
			}
		});
		mUserBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, WebLoadActivity.class);
				intent.putExtra("type", 0);

				intent.putExtra("title", "用户协议");
				intent.putExtra("webview", "http://www.evcharge.example/mobile/agreement.html");
				AboutActivity.this.startActivity(intent);
			}
		});
		mAboutList = (ListView) findViewById(R.id.about_list);
		// The order of these labels must match the case positions in onItemClick, since rows are
		// dispatched by index.
		String[] categorys = {
				"功能介绍",
				"检查更新",
				"关注我们",
				"帮助"
		};
		AboutAdapter aboutAdapter = new AboutAdapter(this, categorys);
		mAboutList.setAdapter(aboutAdapter);
		mAboutList.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the categorys array. Rows 0, 2 and 3 open web pages, and row 1 runs
		// the update check instead.
		switch (position) {
			case 0:// 功能介绍
				Intent intent = new Intent(AboutActivity.this, WebLoadActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("title", "功能介绍");
				intent.putExtra("webview", "http://www.evcharge.example/mobile/qa/app_introduce.html");
				this.startActivity(intent);
				break;
			case 1:
				UpdateManager.getInstance.updateOrNot(this, false);
				break;
			case 2:// 关注我们
				Intent intent1 = new Intent(AboutActivity.this, WebLoadActivity.class);
				intent1.putExtra("type", 1);
				intent1.putExtra("title", "关注我们");
				intent1.putExtra("webview", "http://www.evcharge.example/mobile/weixin_qrcode.html");
				this.startActivity(intent1);
				break;
			case 3:// 帮助
				Intent intent2 = new Intent(AboutActivity.this, WebLoadActivity.class);
				intent2.putExtra("type", 1);
				intent2.putExtra("title", "帮助");
				intent2.putExtra("webview", "http://www.evcharge.example/mobile/qa/app_qa.html");
				this.startActivity(intent2);
				break;

			default:
				break;
		}

	}

	/**
	 * This adapter is backed directly by the array it receives, and getItemId() simply returns the
	 * position.
	 */
	class AboutAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private String[] mData;
		private Context mContext;

		public AboutAdapter(Context context, String[] data) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.length;
		}

		@Override
		public Object getItem(int position) {
			return mData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so the label's colour, size and text are all reset on
			// every bind rather than only when the row is inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.more_item,
						parent, false);
			}
			TextView label = (TextView) convertView.findViewById(R.id.textView4);
			label.setTextColor(0xff3a3a3a);
			label.setTextSize(18);
			label.setText((String) getItem(position));
			return convertView;
		}

	}

}
