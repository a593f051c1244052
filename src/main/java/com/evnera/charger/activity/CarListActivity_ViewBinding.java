/*
 * Connects a CarListActivity to its layout. The title, list and empty views go into the activity's
 * fields, and the add and back buttons get click handlers that call onAddCarClicked and
 * onBackClicked. unbind clears those fields, removes both listeners and may be called only once.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class CarListActivity_ViewBinding implements Unbinder {
  private CarListActivity target;

  /**
   * Held so unbind can remove the listeners. The back button has no activity field, so backView is
   * its only reference here.
   */
  private View btnRightView;
  private View backView;

  @UiThread
  public CarListActivity_ViewBinding(final CarListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The add button is both stored in btnRight and given a handler, so its description names the
    // field and the method for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onAddCarClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddCarClicked();
      }
    });
    target.lvCarlist = Utils.findRequiredViewAsType(source, R.id.lv_carlist, "field 'lvCarlist'", ListView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarListActivity target = this.target;
    // A second call fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnRight = null;
    target.lvCarlist = null;
    target.emptyview = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
