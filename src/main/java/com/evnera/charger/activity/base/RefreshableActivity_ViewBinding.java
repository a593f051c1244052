/*
 * Butter Knife binding for RefreshableActivity. It looks up ultra_ptr as an optional view, leaving
 * ptrFrame null when the layout lacks it, which hasRefreshFrame relies on.
 */
package com.evnera.charger.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RefreshableActivity_ViewBinding implements Unbinder {
  private RefreshableActivity target;

  @UiThread
  public RefreshableActivity_ViewBinding(RefreshableActivity target, View source) {
    this.target = target;

    target.ptrFrame = Utils.findOptionalViewAsType(source, R.id.ultra_ptr, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshableActivity target = this.target;
    // A null target means unbind already ran; clearing it first makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrame = null;
  }
}
