/*
 * Turns server error codes into feedback on the stored Context. handleInfo shows the server's own
 * text as a long toast, except for code -2, which opens a modal dialog with a fixed message about
 * the account being used on another device; its confirm button signs the user out and opens the
 * login screen. showNSFDialog is a separate entry point that offers cancel or a jump to the
 * recharge screen. Both dialogs are built on the stored Context, so it must be able to host
 * dialogs and start activities.
 */
package com.evnera.async.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.evnera.Utils.Utils;
import com.evnera.charger.SystemRuntime;
import com.evnera.charger.activities.LoginActivity;
import com.evnera.charger.activities.RechargePayActivity;

public class ErrorResponseManager {
	private Context actContext;
	
	public ErrorResponseManager(Context context) {
		actContext = context;
	}
	public void handleInfo(int code, String info) {
		switch (code) {
			case -2:
				showDialog("当前帐号在其它设备上登录，若非本人操作，你的登录密码可能已经泄漏，请及时修改。");
				break;
			default:
				Toast.makeText(actContext, info, Toast.LENGTH_LONG).show();
				break;
		}
	}
	
	private void showDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(actContext);
		builder.setTitle("提示");
		builder.setMessage(info);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Blanks the stored user id and token, then overwrites the saved password with an
				// empty value while leaving the remember flag set.
				SystemRuntime.getInstance.getAccountManager().clearData();
				SystemRuntime.getInstance.getAccountManager().setUserRemember("", true);
				Intent intent = Utils.getIntent(actContext, LoginActivity.class);
				actContext.startActivity(intent);
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void showNSFDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(actContext);
		builder.setTitle("提示");
		builder.setMessage(info);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// The positive button leads to the recharge screen; the negative one above only closes the
		// dialog.
		builder.setPositiveButton("充值", new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = Utils.getIntent(actContext, RechargePayActivity.class);
				actContext.startActivity(intent);
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
