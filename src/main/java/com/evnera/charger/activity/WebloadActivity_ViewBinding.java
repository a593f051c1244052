/*
 * Binds WebloadActivity's toolbar back view, title, WebView and three navigation buttons,
 * attaching debouncing click listeners that forward to the activity's handlers. A view that is
 * both a field and a click target is looked up once, cast, stored in the activity, and kept here
 * so unbind can detach its listener. unbind clears the activity's fields and the listeners, and
 * throws if called again.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class WebloadActivity_ViewBinding implements Unbinder {
  private WebloadActivity target;

  private View imgBackView;

  private View gobackBtnView;

  private View reloadBtnView;

  private View goforwardBtnView;

  /**
   * Must run on the UI thread. Each lookup throws when an id is missing or has another type,
   * naming the field or method in the message, so a layout mismatch surfaces at bind time.
   */
  @UiThread
  public WebloadActivity_ViewBinding(WebloadActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onBackClicked'");
    // findRequiredView returns a plain View, which is needed for the listener. castView separately
    // checks the FrameLayout type for the field.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", FrameLayout.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    // The title and WebView are plain fields with no click handling.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.goback_btn, "field 'gobackBtn' and method 'onGobackClicked'");
    target.gobackBtn = Utils.castView(view, R.id.goback_btn, "field 'gobackBtn'", TextView.class);
    gobackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGobackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reload_btn, "field 'reloadBtn' and method 'onReloadClicked'");
    target.reloadBtn = Utils.castView(view, R.id.reload_btn, "field 'reloadBtn'", TextView.class);
    reloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.goforward_btn, "field 'goforwardBtn' and method 'onGoforwardClicked'");
    target.goforwardBtn = Utils.castView(view, R.id.goforward_btn, "field 'goforwardBtn'", TextView.class);
    goforwardBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoforwardClicked();
      }
    });
  }

  /**
   * Nulls target first so a repeated call throws. Afterwards the activity's fields are null, which
   * is why onPageFinished checks the button fields before using them.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.webview = null;
    target.gobackBtn = null;
    target.reloadBtn = null;
    target.goforwardBtn = null;

    // Removing the listeners drops the anonymous listeners that capture the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    gobackBtnView.setOnClickListener(null);
    gobackBtnView = null;
    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
    goforwardBtnView.setOnClickListener(null);
    goforwardBtnView = null;
  }
}
