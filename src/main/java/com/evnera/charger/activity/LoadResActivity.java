/*
 * Shows the welcome layout full screen while a background AsyncTask installs MultiDex and calls
 * the application's saveDex2Sha1, then finishes the activity and ends the process. Back presses
 * are ignored, so the screen stays up until the task completes.
 */
package com.evnera.charger.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evnera.charger.ChargeApplication;
import com.evnera.charger.R;

public class LoadResActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses the null_anim resource for both the enter and exit transitions.
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);


        setContentView(R.layout.activity_welcome);
        // The 0 argument reaches installDex but is never read.
        new LoadDexTask().execute(0);
    }

    @Override
    public void onBackPressed() {//forbid return
    }

    class LoadDexTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return installDex(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onInstallFinished(integer);
        }

        protected Integer installDex(Integer... integers) {
            // Any exception is logged and swallowed, and saveDex2Sha1 is skipped if the install
            // throws; the task still returns 0 and reaches onPostExecute.
            try {
                MultiDex.install(getApplicationContext());
                Log.d("loadDex", "install finish");
                ChargeApplication app = (ChargeApplication) getApplication();
                app.saveDex2Sha1(getApplication());
            } catch (Exception e) {
                Log.e("loadDex", e.getLocalizedMessage());
            }

            return 0;
        }

        protected void onInstallFinished(Integer res) {
            Log.d("loadDex", "get install finish");
            finish();
            // Terminates the whole process, not just this activity.
            System.exit(0);
        }

    }
}
