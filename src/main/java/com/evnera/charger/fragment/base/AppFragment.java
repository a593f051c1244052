/*
 * Base fragment that sends the user to the login screen and reacts when they return.
 * startLoginForResult launches LoginActivity and can carry the class name of a screen to open
 * afterwards. onActivityResult handles request codes 102 and 101 by calling the subclass hook
 * onLoginSuccess on a successful result, and for 101 it also opens the saved screen through
 * openActivity. Any other request code goes to the base class.
 */
package com.evnera.charger.fragment.base;

import android.app.Activity;
import android.content.Intent;

import com.evnera.android.library.fragment.BaseFragment;
import com.evnera.charger.activity.LoginActivity;

/**
 * Base fragment
 */
public abstract class AppFragment extends BaseFragment {
    /**
     * The target activity is stored by its fully qualified name so that request code 101 can
     * rebuild it with Class.forName. A null activity adds no redirect extra.
     */
    public void startLoginForResult(int requestCode, Class<?> activity) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        if (activity != null) {
            intent.putExtra("login_redirect_activity", activity.getName());
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * A null data intent or a missing redirect extra ends in a caught NullPointerException. An
     * unknown class name ends in a caught ClassNotFoundException. Both are only printed.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 102) {
                // A cancelled or failed login returns here, so onLoginSuccess runs only on
                // RESULT_OK.
                if (resultCode != Activity.RESULT_OK) return;
                onLoginSuccess(requestCode, data);
            } else if (requestCode == 101) {
                // after login, open the activity that was requested before it
                if (resultCode == Activity.RESULT_OK) {
                    onLoginSuccess(requestCode, data);
                    // onLoginSuccess runs first, so the subclass handles the login before the
                    // redirected screen starts.
                    openActivity(Class.forName(data.getStringExtra("login_redirect_activity")));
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

    protected abstract void onLoginSuccess(int requestCode, Intent data);

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
