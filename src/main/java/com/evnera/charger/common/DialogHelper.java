package com.evnera.charger.common;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.evnera.charger.interfaces.MapPresenterListener;

/**
 * Shows the error of a failed request in a dialog. showError and handleError are one member under
 * the names the map and the station pages call.
 */
public class DialogHelper {

    /**
     * source is the screen part whose request failed; the dialog belongs to its activity.
     */
    public static void showError(Activity activity, MapPresenterListener source, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public static void handleError(Activity activity, MapPresenterListener source, String message) {
        showError(activity, source, message);
    }
}
