/*
 * Security settings menu that opens PsdChangeActivity with a type extra: 1 for the login password,
 * and for the pay password 2 when the stored user's initPayPwd is true or no user is stored,
 * otherwise 0. Any RESULT_OK from the launched screen is passed back with its data to this
 * activity's caller and closes this screen, while the back button reports RESULT_CANCELED.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;

/**
 * 安全设置页面
 */
public class SafeSettingActivity extends Activity implements View.OnClickListener {

    ImageButton back;
    RelativeLayout payPsdRelative;
    RelativeLayout loginPsdRelative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_setting_list_layout);

        initTitle();
        initView();

    }

    void initTitle(){
        back = (ImageButton) findViewById(R.id.safe_setting_back);
        back.setOnClickListener(this);
    }

    void initView(){
        payPsdRelative = (RelativeLayout) findViewById(R.id.pay_psd_settings);
        loginPsdRelative = (RelativeLayout) findViewById(R.id.login_psd_settings);
        payPsdRelative.setOnClickListener(this);
        loginPsdRelative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_psd_settings:
                User user = SystemRuntime.getInstance.getAccountManager().getUser();
                // With no stored user the flag defaults to true, so type 2 is sent.
                boolean initPayPwd =user!=null?user.isInitPayPwd():true;
                if(initPayPwd){
                    Intent intent = new Intent(this,PsdChangeActivity.class).putExtra("type",2);
                    startActivityForResult(intent,1);

                }else{
                    Intent intent = new Intent(this,PsdChangeActivity.class).putExtra("type",0);
                    startActivityForResult(intent,1);

                }
                break;
            case R.id.login_psd_settings:
                Intent intent = new Intent(this,PsdChangeActivity.class).putExtra("type",1);
                startActivityForResult(intent,1);
                break;
            case R.id.safe_setting_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK keep the user on this menu.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
