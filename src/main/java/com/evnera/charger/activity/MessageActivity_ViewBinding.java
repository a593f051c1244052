/*
 * Wires MessageActivity's annotated fields and click handlers to views found under a source view.
 * The constructor looks up each required id, casts it and stores it in the target's field. For the
 * four clickable ids it also installs a DebouncingOnClickListener that calls the matching handler.
 * Those four views are kept here so unbind can detach their listeners; unbind nulls every field
 * and can succeed only once.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.stio.listview.PullToRefreshSwipeMenuListView;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, which marks the bindings as cleared.
   */
  private MessageActivity target;

  /**
   * These clickable views are held only so unbind can remove their listeners afterwards.
   */
  private View viewBtnRight;

  private View viewBtnDelall;

  private View viewBtnReadall;

  private View viewImgBack;

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One view serves both a field and a click handler, so it is found once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onEditClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    target.tabMessage = Utils.findRequiredViewAsType(source, R.id.tab_message, "field 'tabMessage'", TabLayout.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", PullToRefreshSwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.btn_delall, "field 'btnDelall' and method 'onDelAllClicked'");
    target.btnDelall = Utils.castView(view, R.id.btn_delall, "field 'btnDelall'", TextView.class);
    viewBtnDelall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_readall, "field 'btnReadall' and method 'onReadAllClicked'");
    target.btnReadall = Utils.castView(view, R.id.btn_readall, "field 'btnReadall'", TextView.class);
    viewBtnReadall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadAllClicked();
      }
    });
    target.llEditbtn = Utils.findRequiredViewAsType(source, R.id.ll_editbtn, "field 'llEditbtn'", LinearLayout.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", RelativeLayout.class);
    // img_back has a click handler but no field, so it is found without a cast and only its
    // listener is installed.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // target is nulled before anything else, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnRight = null;
    target.tabMessage = null;
    target.lvMessage = null;
    target.btnDelall = null;
    target.btnReadall = null;
    target.llEditbtn = null;
    target.emptyview = null;

    // Removing the listeners stops clicks from reaching the activity's handlers after unbinding.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBtnDelall.setOnClickListener(null);
    viewBtnDelall = null;
    viewBtnReadall.setOnClickListener(null);
    viewBtnReadall = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
