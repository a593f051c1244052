/*
 * ButterKnife view binding for MineFragment. The constructor finds the RecyclerView by id and
 * stores it in the fragment's field. unbind clears that field and then lets the parent binding
 * release its own views.
 */
package com.evnera.charger.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.evnera.charger.R;
import com.evnera.charger.fragment.base.RefreshableFragment_ViewBinding;

/**
 * 我的
 */

public class MineFragment_ViewBinding extends RefreshableFragment_ViewBinding {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
