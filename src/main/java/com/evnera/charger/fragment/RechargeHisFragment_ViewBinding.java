/*
 * ButterKnife view binding for RechargeHisFragment. The constructor looks up the list, the
 * load-more container and the empty view by id, and assigns each to the matching fragment field.
 * unbind nulls the same three fields and then lets the parent binding release its own views.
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

/**
 * 充值记录
 */
public class RechargeHisFragment_ViewBinding extends RefreshableFragment_ViewBinding {
  private RechargeHisFragment target;

  @UiThread
  public RechargeHisFragment_ViewBinding(RechargeHisFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is absent from the layout or the view has another type.
    target.lvChargeorderlist = Utils.findRequiredViewAsType(source, R.id.lv_chargeorderlist, "field 'lvChargeorderlist'", ListView.class);
    target.ptrLoadmore = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'ptrLoadmore'", LoadMoreListViewContainer.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RechargeHisFragment target = this.target;
    // A second unbind call fails here rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references after teardown.
    target.lvChargeorderlist = null;
    target.ptrLoadmore = null;
    target.emptyview = null;

    super.unbind();
  }
}
