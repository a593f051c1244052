/*
 * Connects a CarActivity to the views of its inflated layout. The constructor finds each view by
 * id, stores it in the activity's fields and installs click handlers that call back into the
 * activity, and unbind reverses that work. The two calls pair up: views are found once during
 * construction, and unbind may run only once afterwards. After unbind the activity's view fields
 * are null and no handler stays attached.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class CarActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CarActivity target;

  /**
   * Views that carry click handlers. They are kept here so unbind can remove the listeners even
   * after the activity's own fields are nulled. The back button has no activity field, so backView
   * is its only reference.
   */
  private View carphView;
  private View brandView;
  private View commitView;
  private View provinceView;
  private View backView;

  @UiThread
  public CarActivity_ViewBinding(final CarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view has another type. The quoted text names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_carph, "field 'itemCarph' and method 'onCarph'");
    target.itemCarph = Utils.castView(view, R.id.item_carph, "field 'itemCarph'", FrameLayout.class);
    carphView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap calls onCarph once. onCarph is the only handler here that
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarph(v);
      }
    });
    target.ivCarph = Utils.findRequiredViewAsType(source, R.id.iv_carph, "field 'ivCarph'", ImageView.class);
    target.tvCarbrand = Utils.findRequiredViewAsType(source, R.id.tv_carbrand, "field 'tvCarbrand'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_carbrand, "field 'btnCarbrand' and method 'onCarBrandsClicked'");
    target.btnCarbrand = Utils.castView(view, R.id.btn_carbrand, "field 'btnCarbrand'", LinearLayout.class);
    brandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarBrandsClicked();
      }
    });
    target.etCarvin = Utils.findRequiredViewAsType(source, R.id.et_carvin, "field 'etCarvin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onCommitClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClicked();
      }
    });
    target.listDrawer = Utils.findRequiredViewAsType(source, R.id.list_drawer, "field 'listDrawer'", ListView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onProvinceClicked'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProvinceClicked();
      }
    });
    target.etPlatenum = Utils.findRequiredViewAsType(source, R.id.et_platenum, "field 'etPlatenum'", EditText.class);
    // The back button is bound only for its click handler, so the description names just a method
    // and no cast is done.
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
    CarActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.itemCarph = null;
    target.ivCarph = null;
    target.tvCarbrand = null;
    target.btnCarbrand = null;
    target.etCarvin = null;
    target.btnCommit = null;
    target.listDrawer = null;
    target.drawerLayout = null;
    target.tvProvince = null;
    target.etPlatenum = null;

    // Detaching each listener drops the anonymous handler that holds the activity, so the views no
    // longer keep it reachable.
    carphView.setOnClickListener(null);
    carphView = null;
    brandView.setOnClickListener(null);
    brandView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    provinceView.setOnClickListener(null);
    provinceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
