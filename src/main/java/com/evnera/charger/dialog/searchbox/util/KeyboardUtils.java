/*
 * Static helpers that show or hide the soft keyboard for an EditText through the system
 * InputMethodManager.
 */
package com.evnera.charger.dialog.searchbox.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a text field.
 */
public class KeyboardUtils {

    /**
     * Focus is requested first so the input method attaches to this field. SHOW_IMPLICIT lets the
     * system decline.
     */
    public static void showKeyboard(Context context, EditText input) {
        input.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the field's window token, so the field must still be attached to a window; flags 0 hide
     * it unconditionally.
     */
    public static void hideKeyboard(Context context, EditText input) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
