/*
 * Shows the info layout and finishes when the close button is tapped. onCreate binds the views
 * after setContentView and keeps the Unbinder, which onDestroy releases before super.onDestroy.
 */
package com.evnera.charger.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnera.charger.R;

public class InfoActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);
        // Must follow setContentView, since binding looks up btn_close in the content just set.
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
