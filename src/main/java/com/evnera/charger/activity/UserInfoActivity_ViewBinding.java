/*
 * Binds UserInfoActivity's views and click handlers from an inflated view tree, and later releases
 * them. The constructor looks up each required view in source and writes the typed ones into the
 * activity's fields. It attaches a debouncing click listener to each clickable view that calls the
 * matching activity method, and keeps that view here so unbind can detach the listener. unbind
 * clears the activity's view fields and those listeners, and may run only once per binding.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; of these nine, only the
   * logout button also lands in an activity field.
   */
  private View btnLogoutView;

  private View imgBackView;

  private View itemUserHeaderphView;

  private View itemUserNicknameView;

  private View itemUserPhoneView;

  private View itemUserSexyView;

  private View itemUserBirthdayView;

  private View itemUserEmailView;

  private View itemUserLocationView;

  /**
   * Must run on the UI thread once source holds the inflated layout. Each lookup throws when the
   * id is missing or has the wrong type, and the quoted description names the field or method that
   * needed it, so a layout mismatch fails here rather than at first use.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserSexy = Utils.findRequiredViewAsType(source, R.id.tv_user_sexy, "field 'tvUserSexy'", TextView.class);
    target.tvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tvUserBirthday'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvUserEmail'", TextView.class);
    target.tvUserLocation = Utils.findRequiredViewAsType(source, R.id.tv_user_location, "field 'tvUserLocation'", TextView.class);
    // The logout view is looked up once and serves both as the btnLogout field and as a click
    // target, hence the combined description.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onLogoutClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    // ButterKnife's debouncing listener ignores further clicks until it resets on a later
    // main-thread pass, so a rapid double tap calls onLogoutClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLogoutClicked();
      }
    });
    // The back and row views are bound for clicks only; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_headerph, "method 'onUserHeaderphClicked'");
    itemUserHeaderphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Row handlers receive the clicked view, unlike the logout and back handlers, which take
        // no argument.
        target.onUserHeaderphClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_nickname, "method 'onUserNicknameClicked'");
    itemUserNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserNicknameClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_phone, "method 'onUserPhoneClicked'");
    itemUserPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserPhoneClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_sexy, "method 'onUserSexyClicked'");
    itemUserSexyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserSexyClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_birthday, "method 'onUserBirthdayClicked'");
    itemUserBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserBirthdayClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_email, "method 'onUserEmailClicked'");
    itemUserEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserEmailClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_location, "method 'onUserLocationClicked'");
    itemUserLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserLocationClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses overriding this must call it. It copies target to a local before nulling the field,
   * so the rest can still clear the activity while a repeated call finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.profileImage = null;
    target.tvNickname = null;
    target.tvUserPhone = null;
    target.tvUserSexy = null;
    target.tvUserBirthday = null;
    target.tvUserEmail = null;
    target.tvUserLocation = null;
    target.btnLogout = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity through
    // target; the stored views are then released.
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    itemUserHeaderphView.setOnClickListener(null);
    itemUserHeaderphView = null;
    itemUserNicknameView.setOnClickListener(null);
    itemUserNicknameView = null;
    itemUserPhoneView.setOnClickListener(null);
    itemUserPhoneView = null;
    itemUserSexyView.setOnClickListener(null);
    itemUserSexyView = null;
    itemUserBirthdayView.setOnClickListener(null);
    itemUserBirthdayView = null;
    itemUserEmailView.setOnClickListener(null);
    itemUserEmailView = null;
    itemUserLocationView.setOnClickListener(null);
    itemUserLocationView = null;
  }
}
