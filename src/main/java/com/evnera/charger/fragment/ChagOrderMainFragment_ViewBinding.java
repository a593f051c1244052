/*
 * Binds the fragment's @BindView fields to views in the inflated layout and clears them again on
 * unbind. The constructor looks up each id under the source view and casts the view to the field's
 * type. The description string passed with each lookup names the field, so a missing or mistyped
 * view can be reported against it. unbind works once: it drops its target first and throws
 * IllegalStateException if called again, then sets every bound field back to null.
 */
package com.evnera.charger.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnera.charger.R;

/**
 * Generated class from Butter Knife.
 */
public class ChagOrderMainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private ChagOrderMainFragment target;

  @UiThread
  public ChagOrderMainFragment_ViewBinding(ChagOrderMainFragment target, View source) {
    this.target = target;

    // Every id must exist in the layout passed as source, or the lookup reports an error naming
    // the field.
    target.llChargeorder = Utils.findRequiredViewAsType(source, R.id.ll_chargeorder, "field 'llChargeorder'", LinearLayout.class);
    target.tvChagorderid = Utils.findRequiredViewAsType(source, R.id.tv_chagorderid, "field 'tvChagorderid'", TextView.class);
    target.tvChargepower = Utils.findRequiredViewAsType(source, R.id.tv_chargepower, "field 'tvChargepower'", TextView.class);
    target.tvStarttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.tvUsetime = Utils.findRequiredViewAsType(source, R.id.tv_usetime, "field 'tvUsetime'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.tvUsedbonus = Utils.findRequiredViewAsType(source, R.id.tv_usedbonus, "field 'tvUsedbonus'", TextView.class);
    target.tvGetscore = Utils.findRequiredViewAsType(source, R.id.tv_getscore, "field 'tvGetscore'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // The two stubs are bound while they are still stubs; the fragment inflates them later in
    // bindOrder.
    target.viewstub = Utils.findRequiredViewAsType(source, R.id.viewstub_review, "field 'viewstub'", ViewStub.class);
    target.viewstubEdit = Utils.findRequiredViewAsType(source, R.id.viewstub_reviewedit, "field 'viewstubEdit'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChagOrderMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields means a second call hits the check above
    // instead of repeating the work.
    this.target = null;

    // Only the fields this class assigned are nulled; views the fragment looks up itself after
    // inflating a stub are not touched.
    target.llChargeorder = null;
    target.tvChagorderid = null;
    target.tvChargepower = null;
    target.tvStarttime = null;
    target.tvEndtime = null;
    target.tvUsetime = null;
    target.tvFee = null;
    target.tvUsedbonus = null;
    target.tvGetscore = null;
    target.tvScore = null;
    target.tvBalance = null;
    target.viewstub = null;
    target.viewstubEdit = null;
  }
}
