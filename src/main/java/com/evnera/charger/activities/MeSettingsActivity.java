/*
 * Settings screen with back, security-settings and log-out entries. Logging out, or a type 1
 * result from the security screen, replaces the push tags with one fixed tag and clears the stored
 * account; the result path then opens login. Any RESULT_OK from the security screen closes this
 * screen.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;

import java.util.HashSet;
import java.util.Set;

public class MeSettingsActivity extends Activity implements View.OnClickListener{
	ImageButton mBackBtn;
	RelativeLayout mSafeNextText;
	Button mQuitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_settings);
		
		initView();
	}

	private void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.me_settings_back_btn);
		mQuitBtn = (Button) findViewById(R.id.me_settings_quit_account);
		mSafeNextText = (RelativeLayout) findViewById(R.id.me_settings_safe);
		mBackBtn.setOnClickListener(this);
		mQuitBtn.setOnClickListener(this);
		mSafeNextText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_settings_back_btn:
			finish();

			break;
		case R.id.me_settings_safe:
			startActivityForResult(
					new Intent(MeSettingsActivity.this, SafeSettingActivity.class),
					1);
			break;
		case R.id.me_settings_quit_account:
			// setTags replaces the whole tag set with this single entry; the callback ignores the
			// outcome.
			Set<String> setAlias = new HashSet<String>();
			setAlias.add("wrong");
			JPushInterface.setTags(MeSettingsActivity.this, setAlias,
					new TagAliasCallback() {

						@Override
						public void gotResult(int code, String alias,
								Set<String> tags) {

						}
					});
			SystemRuntime.getInstance.getAccountManager().clearData();
			// finish is posted 100 ms later on a Handler for this thread instead of being called
			// at once.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 100);

			break;

		// Any other clicked view simply closes the screen.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			// A result without a type reads as -1, so it only closes this screen.
			int type = data.getIntExtra("type", -1);
			if (type == 1) {
				Set<String> setAlias = new HashSet<String>();
				setAlias.add("wrong");
				JPushInterface.setTags(MeSettingsActivity.this, setAlias,
						new TagAliasCallback() {

							@Override
							public void gotResult(int code, String alias,
									Set<String> tags) {

							}
						});
				SystemRuntime.getInstance.getAccountManager().clearData();

				startActivity(new Intent(MeSettingsActivity.this,
						LoginActivity.class));
			}

			finish();
		}
	}

}
