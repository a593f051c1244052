/*
 * Wires a CityActivity to its layout. The constructor fills tvTitle, tvCity and elvCitys from the
 * source view and routes clicks on the back image to onBackClicked, keeping that view so unbind
 * can detach its listener. unbind nulls the target before clearing anything, so a second call
 * throws.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class CityActivity_ViewBinding implements Unbinder {
  private CityActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View backView;

  @UiThread
  public CityActivity_ViewBinding(final CityActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.elvCitys = Utils.findRequiredViewAsType(source, R.id.elv_citys, "field 'elvCitys'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    backView = view;
    // The debouncing listener passes the clicked view on to onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCity = null;
    target.elvCitys = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
