/*
 * Butter Knife binding that fills RefreshableFragment.ptrFrame from a view tree and clears it on
 * unbind. The lookup of R.id.ultra_ptr is optional, so a layout without that view leaves the field
 * null instead of failing.
 */
package com.evnera.charger.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RefreshableFragment_ViewBinding implements Unbinder {
  private RefreshableFragment target;

  @UiThread
  public RefreshableFragment_ViewBinding(RefreshableFragment target, View source) {
    this.target = target;

    target.ptrFrame = Utils.findOptionalViewAsType(source, R.id.ultra_ptr, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshableFragment target = this.target;
    // Each binding can be unbound only once, because a second call finds target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrFrame = null;
  }
}
