/*
 * Connects LoginActivity's layout to its fields and click methods. The constructor looks up each
 * view by id in source, casts it into the matching field of target, and for the seven clickable
 * views installs a DebouncingOnClickListener that forwards the click to the activity's handler.
 * Those seven views are also kept in fields of this class so unbind can remove their listeners.
 * unbind may run once: it clears the target reference first, then every bound field, then the
 * listeners.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private LoginActivity target;

    /**
     * Clicked views are held here apart from target's fields so their listeners can still be
     * removed after those fields are nulled.
     */
    private View imgBackView;
    private View resetPsdView;
    private View loginView;
    private View qqView;
    private View sinaView;
    private View weixinView;
    private View gotoRegisterView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method this view serves; Utils uses it
        // when the lookup or the cast fails.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'backClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backClick(v);
            }
        });
        // The two inputs and the checkbox have no click handler, so each is looked up and cast in
        // one step and not kept here.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'",
                EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'",
                EditText.class);
        target.cbSavePassword = Utils.findRequiredViewAsType(source, R.id.cb_savePassword, "field 'cbSavePassword'",
                CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_resetPassword, "field 'tvResetPassword' and method " +
                "'resetPsdClick'");
        target.tvResetPassword = Utils.castView(view, R.id.tv_resetPassword, "field 'tvResetPassword'",
                TextView.class);
        resetPsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetPsdClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'loginClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_qq, "field 'imgQq' and method 'qqLoginClick'");
        target.imgQq = Utils.castView(view, R.id.img_qq, "field 'imgQq'", ImageView.class);
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.qqLoginClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_sina, "field 'imgSina' and method 'sinaLoginClick'");
        target.imgSina = Utils.castView(view, R.id.img_sina, "field 'imgSina'", ImageView.class);
        sinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sinaLoginClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_weixin, "field 'imgWeixin' and method 'weixinLoginClick'");
        target.imgWeixin = Utils.castView(view, R.id.img_weixin, "field 'imgWeixin'", ImageView.class);
        weixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.weixinLoginClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gotoRegister, "field 'tvGotoRegister' and method " +
                "'gotoRegisterClick'");
        target.tvGotoRegister = Utils.castView(view, R.id.tv_gotoRegister, "field 'tvGotoRegister'",
                TextView.class);
        gotoRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRegisterClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.etAccount = null;
        target.etPassword = null;
        target.cbSavePassword = null;
        target.tvResetPassword = null;
        target.btnLogin = null;
        target.imgQq = null;
        target.imgSina = null;
        target.imgWeixin = null;
        target.tvGotoRegister = null;

        // Listeners are removed through the kept views, since target's fields were nulled just
        // above.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        resetPsdView.setOnClickListener(null);
        resetPsdView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        sinaView.setOnClickListener(null);
        sinaView = null;
        weixinView.setOnClickListener(null);
        weixinView = null;
        gotoRegisterView.setOnClickListener(null);
        gotoRegisterView = null;
    }
}
