/*
 * Shows the summary of a finished charge. onCreate looks up the text views and fills them once
 * from the launching Intent's extras, and the back button closes the screen.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnera.Utils.Utils;
import com.evnera.charger.R;

public class ChargeResultActivity extends Activity {
	private ImageButton back_btn;
	
	private TextView mStationNameText;
	private TextView mStationAddrText;
	private TextView mOrderidText;
	private TextView mCostText;
	private TextView mSpendTimeText;
	private TextView mBalanceText;
	private TextView mOccuTimeText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_result);

		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		mStationNameText = (TextView) findViewById(R.id.cpname_tv);
		mStationAddrText = (TextView) findViewById(R.id.cpaddr_tv);
		mOrderidText = (TextView) findViewById(R.id.orderid_tv);
		mCostText = (TextView) findViewById(R.id.cost_tv);
		mSpendTimeText = (TextView) findViewById(R.id.time_tv);
		mBalanceText = (TextView) findViewById(R.id.account_tv);
		mOccuTimeText = (TextView) findViewById(R.id.occutime_tv);
		
		bindData();
	}
	
	/**
	 * Absent string extras give null text and absent numbers give 0. Amounts use two decimals in
	 * the default locale, e.g. 12.5 shows as 12.50.
	 */
	private void bindData() {
		Intent intent = getIntent();
		mStationNameText.setText(intent.getStringExtra("charge_station_name"));
		mStationAddrText.setText(intent.getStringExtra("charge_station_addr"));
		mOrderidText.setText(intent.getStringExtra("charge_order_id"));
		mCostText.setText(String.format("%.2f", intent.getDoubleExtra("charge_payment", 0)));
		// Start and end are read as longs and passed to Utils as decimal strings. The start time
		// is also shown as a date through Utils.getDate.
		long startDate = intent.getLongExtra("charge_start_time", 0);
		long endDate = intent.getLongExtra("charge_end_time", 0);
		
		mSpendTimeText.setText(Utils.getUseTime(startDate + "", endDate + ""));
		mBalanceText.setText(String.format("%.2f", intent.getDoubleExtra("account_balance", 0)));
		mOccuTimeText.setText(Utils.getDate(startDate + ""));
	}
	
}
