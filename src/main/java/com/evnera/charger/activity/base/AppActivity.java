/*
 * Base screen that sends the user to LoginActivity when no session exists and routes login results
 * back to subclasses through handleLoginResult. onCreate reads the need_login extra, then starts a
 * login for result with its own class as the redirect target if SessionHelper reports no login.
 * loginForResult clears the session before opening the login screen. onActivityResult handles
 * request code 102 by passing the data on, handles 101 by also reopening the class named in
 * login_redirect_activity, and hands any other code to the superclass.
 */
package com.evnera.charger.activity.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.evnera.charger.activity.LoginActivity;
import com.evnera.charger.session.SessionHelper;

public abstract class AppActivity extends AppBaseActivity {

    public Boolean needLogin = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The extra defaults to true, so a screen started without need_login requires a login.
        needLogin = getIntent().getBooleanExtra("need_login", true);
        super.onCreate(savedInstanceState);
        if (!SessionHelper.isLoggedIn(this) && needLogin) {
            login(this.getClass());
        }
    }

    protected void login(Class redirectActivity) {
        // Always uses request code 102, so the result only reaches handleLoginResult; reopening
        // the redirect class happens in the 101 branch alone.
        loginForResult(102, redirectActivity);
    }

    public void loginForResult(int requestCode, Class<?> requestCls) {
        // The old session is cleared first, so the login screen always starts from a logged-out
        // state.
        SessionHelper.clearSession(this);
        Intent intent =  new Intent(this, LoginActivity.class);
        // The relogin dialog passes null, so in that case no redirect class name travels with the
        // intent.
        if (requestCls != null) {
            intent.putExtra("login_redirect_activity", requestCls.getName());
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                // A null data intent or a failing subclass handler raises a NullPointerException,
                // which is printed and ignored.
                try {
                    handleLoginResult(data);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (requestCode == 101) {
                    if (resultCode == Activity.RESULT_OK) {
                        handleLoginResult(data);
                        // reopen the screen that asked for the login
                        Class cls = Class.forName(data.getStringExtra("login_redirect_activity"));
                        startClass(cls);
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }


    }

    protected abstract void handleLoginResult(Intent data);

    public void startClass(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }

    public void showReloginDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loginForResult(102, null);
                dialog.dismiss();
            }
        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void requestLogin(String msg) {
        showReloginDialog(msg);
    }

    public void handleLoginExpired(String msg) {
        showReloginDialog(msg);
    }
}
