/*
 * Shows a one-line text prompt and passes non-blank input to the owner activity for checking
 * before it accepts the input. onCreate inflates the layout and binds the view fields. If the
 * owner activity implements InputDialogListener, onCreate also takes it as the listener. The
 * submit click trims the text and asks validate for a status code. It then either hands the text
 * to onInputSubmit and closes, or writes an alert and stays open.
 */
package com.evnera.charger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnera.charger.R;

/**
 * dialog for obtaining text from user.
 */

public class InputDialog extends Dialog {

    @BindView(R.id.dialog_container)
    LinearLayout dialogContainer;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    private Unbinder unbinder;

    private InputDialogListener listener;

    public InputDialog(Context context) {
        super(context, R.style.Dialog_NoTitle);
    }

    /**
     * validate returns 0 to accept the input. It returns 301 or 302 when the input is too short or
     * too long, with the limit written into params[0], and 303 when the format is bad.
     */
    public interface InputDialogListener {
        int validate(Dialog dialog, String input, int[] params);
        void onInputSubmit(Dialog dialog, String text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        unbinder = ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);
        // The listener is only looked up here, so setOwnerActivity must be called before the first
        // show, or submits with text do nothing. The setters below touch bound views, so they work
        // only after onCreate has run.
        if (this.getOwnerActivity() != null) {
            if (this.getOwnerActivity() instanceof InputDialogListener) {
                listener = (InputDialogListener) this.getOwnerActivity();
            }
        }
    }

    @OnClick(R.id.btnCancel)
    public void cancelClicked(View view) {
        this.dismiss();
    }

    @OnClick(R.id.btnSubmit)
    public void okClicked(View view) {
        String input = etInput.getText().toString().trim();
        // Blank or whitespace-only input closes the dialog without calling the listener.
        if (input.length()==0) {
            this.dismiss();
        } else {
            if (listener!=null) {
                // This is a one-slot out array. For code 301 with params[0] = 6, the alert shows
                // the too-short message with 6 filled in. Any other nonzero code leaves the dialog
                // and the alert unchanged.
                int[] params = new int[1];
                int code = listener.validate(this, input, params);
                if (code == 0) {
                    listener.onInputSubmit(this, input);
                    this.dismiss();
                } else if (code == 301) {
                    tvAlert.setText(String.format("输入长度小于%1$d位", params[0]));
                } else if (code == 302) {
                    tvAlert.setText(String.format("输入长度大于%1$d位", params[0]));
                } else if(code == 303){
                    tvAlert.setText("格式错误，请重新输入");
                }
            }
        }
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setInputText(String text) {
        etInput.setText(text);
    }

    public void setInputHint(String hint) {
        etInput.setHint(hint);
    }

    public void clearAlert() {
        tvAlert.setText("");
    }
}
