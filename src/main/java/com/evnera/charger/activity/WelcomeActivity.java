/*
 * Shows a fullscreen splash, checks the app's listed runtime permissions, then opens MainActivity
 * after one second and closes itself. On API 23 and later, checkPermissions collects the denied
 * permissions into missingPermissions, and requestMissingPermissions asks for all of them under
 * request code 123. onRequestPermissionsResult then either launches MainActivity or shows a
 * blocking dialog that ends the activity. Below API 23 it goes straight to the delayed launch.
 */
package com.evnera.charger.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.evnera.charger.R;

import java.util.ArrayList;
import java.util.List;

import static android.os.Build.VERSION_CODES.M;

public class WelcomeActivity extends AppCompatActivity {


    /**
     * Permissions checked at startup; any still denied are requested together in one call.
     */
    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE};

    /**
     * Filled by checkPermissions in the order of permissions. The result callback indexes this
     * list with positions taken from grantResults.
     */
    private List<String> missingPermissions = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature and fullscreen flag are set before setContentView, since
        // requestWindowFeature must come before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (android.os.Build.VERSION.SDK_INT >= M) {
            checkPermissions();
            // If nothing is missing, no request is made and the launch is scheduled at once.
            if (missingPermissions.size() > 0) {
                requestMissingPermissions();
            } else {
                launchDelayed(MainActivity.class);
            }
        } else {
            launchDelayed(MainActivity.class);
        }

    }

    /**
     * 检查在清单用户权限
     */
    @TargetApi(M)
    private void checkPermissions() {
        for (int i = 0; i < permissions.length; i++) {
            if (checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_DENIED) {
                missingPermissions.add(permissions[i]);
            }
        }
    }

    /**
     * Request missing permissions.
     */
    @TargetApi(M)
    private void requestMissingPermissions() {
        int index = -1;
        for (int i = 0; i < missingPermissions.size(); i++) {
            if (shouldShowRequestPermissionRationale(missingPermissions.get(i))) {
                index = i;
                break;
            }
        }

        // Every missing permission is requested in one call with code 123, which
        // onRequestPermissionsResult matches.
        if (index != -1) {
            requestPermissions(missingPermissions.toArray(new String[0]), 123);
        } else {
            requestPermissions(missingPermissions.toArray(new String[0]), 123);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Finds the first result that is not granted. grantResults follows the order of the
        // requested array, so the same index also picks the name from missingPermissions. Example:
        // missing [CAMERA, CALL_PHONE] with results [granted, denied] gives index 1 and a dialog
        // naming CALL_PHONE. An empty result array leaves index at -1 and launches MainActivity.
        if (requestCode == 123 && grantResults != null) {
            int index = -1;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                AlertDialog.Builder mAlertView = new AlertDialog.Builder(this);
                mAlertView.setTitle("权限申请失败");
                mAlertView.setMessage(missingPermissions.get(index) + "权限申请失败");
                mAlertView.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

                // Not cancelable, so the only way out is the button, which finishes this activity
                // without launching MainActivity.
                mAlertView.setCancelable(false).create().show();
            } else {
                launchDelayed(MainActivity.class);
            }

        }
    }

    /**
     * Opens the given activity after a short delay and closes this one.
     *
     * @param cls activity to open
     */
    private void launchDelayed(final Class<?> cls) {
        // Posts to the main looper with a 1000 ms delay. Calling finish after startActivity
        // removes the splash, so back from MainActivity does not return to it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, cls);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

}
