/*
 * Binds ChargeHisFragment's list, load-more container and empty view by id, on top of the bindings
 * set up by its parent binding class, and releases them in unbind. The parent constructor runs
 * first and the parent unbind runs last.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

public class ChargeHisFragment_ViewBinding extends RefreshableFragment_ViewBinding {
  private ChargeHisFragment target;

  @UiThread
  public ChargeHisFragment_ViewBinding(ChargeHisFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view there
    // has a different type.
    target.lvChargeorderlist = Utils.findRequiredViewAsType(source, R.id.lv_chargeorderlist, "field 'lvChargeorderlist'", ListView.class);
    target.ptrLoadmore = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'ptrLoadmore'", LoadMoreListViewContainer.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChargeHisFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvChargeorderlist = null;
    target.ptrLoadmore = null;
    target.emptyview = null;

    // The parent's bindings are released only after this class has set its own fields to null.
    super.unbind();
  }
}
