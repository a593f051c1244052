/*
 * Routes clicks on InfoActivity's close button to onCloseClicked through a debouncing listener and
 * keeps that button so unbind can detach it. No fields are bound, so unbind only clears the target
 * and the listener, and it throws if it has already run.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View closeView;

  @UiThread
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so any later unbind call fails the check above.
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
