/*
 * Generated view binding for BonusTradeActivity, layered on the refreshable base binding. The
 * constructor first lets the superclass bind its own views, then fills the activity's view fields
 * from the source layout and routes taps on the back image to onBackClicked through a debouncing
 * listener. unbind reverses this: it nulls every field it set, detaches the click listener and
 * only then hands off to the superclass, so each binding can be cleared exactly once.
 */
package com.evnera.charger.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.android.library.widget.ListViewForScrollView;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.RefreshableActivity_ViewBinding;
import com.srain.weight.loadmore.LoadMoreListViewContainer;

public class BonusTradeActivity_ViewBinding extends RefreshableActivity_ViewBinding {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private BonusTradeActivity target;

  /**
   * Kept so unbind can remove the click listener, which captures the activity.
   */
  private View viewImgBack;

  @UiThread
  public BonusTradeActivity_ViewBinding(final BonusTradeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.lvBonus = Utils.findRequiredViewAsType(source, R.id.lv_bonus, "field 'lvBonus'", ListViewForScrollView.class);
    target.ptrLoadmore = Utils.findRequiredViewAsType(source, R.id.ptr_loadmore, "field 'ptrLoadmore'", LoadMoreListViewContainer.class);
    target.tvRealBonus = Utils.findRequiredViewAsType(source, R.id.tv_realbonus, "field 'tvRealBonus'", TextView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BonusTradeActivity target = this.target;
    // A second unbind call fails here instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.scrollView = null;
    target.lvBonus = null;
    target.ptrLoadmore = null;
    target.tvRealBonus = null;
    target.emptyview = null;

    // Detaching the listener drops the anonymous class's reference to the activity before the
    // binding is released.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;

    super.unbind();
  }
}
