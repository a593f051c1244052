/*
 * Attaches AgreementActivity's title, WebView and agree button to a source view tree and routes
 * the agree and back clicks to the activity. unbind nulls the three fields and removes both
 * listeners. Required lookups go through Butter Knife's Utils, which throws on a missing or
 * mistyped view. unbind may run once only.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View btnAgreeView;

  private View imgBackView;

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onAgreeClicked'");
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    btnAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreeClicked();
      }
    });
    // The back view is kept only for unbind; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    imgBackView = view;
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
    AgreementActivity target = this.target;
    // A repeated unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webview = null;
    target.btnAgree = null;

    // Removing the listeners releases the anonymous classes that capture target.
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
