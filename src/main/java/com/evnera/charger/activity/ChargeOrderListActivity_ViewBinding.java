/*
 * Binds the activity's views by ID from a source view and wires the back control to the activity's
 * back handler, with clicks passed through a debouncing listener; unbind reverses this by clearing
 * every bound field and then the click listener.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class ChargeOrderListActivity_ViewBinding implements Unbinder {
  private ChargeOrderListActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to, without
   * looking it up again.
   */
  private View backClickView;

  @UiThread
  public ChargeOrderListActivity_ViewBinding(final ChargeOrderListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description, naming both the field and the method, when the
    // layout lacks the ID, so a layout change surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onBackClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", FrameLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_charge, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeOrderListActivity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
