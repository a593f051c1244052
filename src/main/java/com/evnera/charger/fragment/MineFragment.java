/*
 * Shows the user's "mine" page as a vertical RecyclerView backed by MineAdapter, whose item at
 * position 0 is re-bound when login state or user info changes. initViews subscribes to RxBus and
 * registers the subscription in disposables, so createDisposables must have run first. initData
 * sets up the layout, spacing and adapter, and the bus callback relies on that adapter. A result
 * for request code 103 with RESULT_OK also refreshes position 0.
 */
package com.evnera.charger.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.evnera.charger.R;
import com.evnera.charger.adapter.MineAdapter;
import com.evnera.charger.fragment.base.RefreshableFragment;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 我的
 */

public class MineFragment extends RefreshableFragment implements UserInfoProvider {
    /**
     * Assigned by MineFragment_ViewBinding from R.id.recyclerview.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private MineAdapter adapter;
    private DisposableManager disposables;

    @Override
    protected void onLoginSuccess(int requestCode, Intent data) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        // Refresh the user section whenever login state or user info changes
        Disposable disposable = RxBus.getInstance().toObservable().subscribe(new Consumer<RxEvent<?>>() {
            @Override
            public void accept(@NonNull RxEvent<?> rxEvent) throws Exception {
                // The three tags are handled alike: notifyItemChanged(0) re-binds just the first
                // item rather than the whole list. Any other tag is ignored.
                if (rxEvent.tag.equals("msg_login")) {
                    adapter.notifyItemChanged(0);
                } else if (rxEvent.tag.equals("msg_logout")) {
                    adapter.notifyItemChanged(0);
                } else if (rxEvent.tag.equals("msg_user_update")) {
                    adapter.notifyItemChanged(0);
                }
            }
        });
        // Stored so disposeAll can end the bus subscription.
        disposables.add(disposable);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Display metrics are read on every getItemOffsets call, that is, once for each
                // item laid out.
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                // Every item gets a 16 dp bottom gap; on a screen with density 3.0 that becomes 48
                // px.
                outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
            }
        });
        // The fragment passes itself as the UserInfoProvider the adapter reads from.
        adapter = new MineAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or any other request code leaves the list untouched.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void disposeAll() {
        disposables.clear();
    }

    @Override
    public void createDisposables() {
        // A new manager replaces any earlier one, together with whatever it held.
        disposables = new DisposableManager();
    }
}
