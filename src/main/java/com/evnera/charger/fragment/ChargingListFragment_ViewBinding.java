/*
 * Binds the view fields of a ChargingListFragment to views inside a source view and later releases
 * them. The constructor first lets the parent binding set up the fields it owns, then looks up
 * each required view by id and casts it to the field's type. unbind reverses this, nulling the
 * subclass fields before handing over to the parent so teardown runs from child to base.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnera.android.library.widget.EmptyRecyclerView;
import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChargingListFragment_ViewBinding extends RefreshableFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind, so it doubles as the bound flag.
   */
  private ChargingListFragment target;

  @UiThread
  public ChargingListFragment_ViewBinding(ChargingListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an error naming the field if the id is missing from the layout or the
    // view has a different type, so a layout change surfaces at bind time.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", EmptyRecyclerView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    target.ultraPtr = Utils.findRequiredViewAsType(source, R.id.ultra_ptr, "field 'ultraPtr'", PtrClassicFrameLayout.class);
    target.viewNotlogin = Utils.findRequiredViewAsType(source, R.id.notlogin, "field 'viewNotlogin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChargingListFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerview = null;
    target.emptyview = null;
    target.ultraPtr = null;
    target.viewNotlogin = null;

    super.unbind();
  }
}
