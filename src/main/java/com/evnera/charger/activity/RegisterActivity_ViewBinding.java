/*
 * Connects RegisterActivity's ButterKnife fields to views found by id under a source view and
 * routes three clicks to its handlers. The send-code button feeds getAuthcodeClick, the back image
 * feeds backClick and the register button feeds registerClick. unbind nulls the six bound fields,
 * detaches all three listeners and clears target, so a second call throws.
 */
package com.evnera.charger.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnera.charger.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View btnSendReqAuthcodeView;
    private View imgBackView;
    private View btnRegisterView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etRegmobile = Utils.findRequiredViewAsType(source, R.id.et_regmobile, "field 'etRegmobile'", EditText.class);
        target.etAuthcode = Utils.findRequiredViewAsType(source, R.id.et_authcode, "field 'etAuthcode'", EditText.class);
        View view;
        // This one lookup fills btnSendReqAuthcode and also gets the click listener. The
        // description string covers both uses in the message reported if the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_sendReqAuthcode, "field 'btnSendReqAuthcode' and method 'getAuthcodeClick'");
        target.btnSendReqAuthcode = Utils.castView(view, R.id.btn_sendReqAuthcode, "field 'btnSendReqAuthcode'", Button.class);
        btnSendReqAuthcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getAuthcodeClick(p0);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirmPassword, "field 'etConfirmPassword'", EditText.class);
        target.etInvitePerson = Utils.findRequiredViewAsType(source, R.id.et_invitePerson, "field 'etInvitePerson'", EditText.class);
        // The back image and, below, the register button have no field in the activity and are
        // kept here only so unbind can detach their listeners.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'registerClick'");
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.registerClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // target doubles as the bound flag, so unbinding twice fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etRegmobile = null;
        target.etAuthcode = null;
        target.btnSendReqAuthcode = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.etInvitePerson = null;

        // Clearing the listeners releases the anonymous callbacks that reference the activity.
        btnSendReqAuthcodeView.setOnClickListener(null);
        btnSendReqAuthcodeView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
