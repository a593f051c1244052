/*
 * Butter Knife binding for PayActivity. The constructor fills the list and confirm-button fields
 * from the source view and wires the back image to onBackClick through a debouncing listener.
 * unbind reverses each step, and a second unbind throws.
 */
package com.evnera.charger.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View imgBackView;

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if the layout lacks lv_paytype, btn_pay_ok or img_back.
    target.payTypeListView = Utils.findRequiredViewAsType(source, R.id.lv_paytype, "field 'payTypeListView'", ListView.class);
    target.btnPayOk = Utils.findRequiredViewAsType(source, R.id.btn_pay_ok, "field 'btnPayOk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTypeListView = null;
    target.btnPayOk = null;

    // Removing the listener drops the click path back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
