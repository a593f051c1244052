// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the part the
// time and options pickers share, a plain Dialog with cancel / title / submit above a row of
// NumberPicker wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class PickerDialog {
    private final Dialog dialog;
    private final LinearLayout wheels;

    PickerDialog(BaseBuilder<?> builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText(builder.submitText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit(v);
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        if (!builder.dialog) {
            // Not a centred dialog: a sheet along the bottom of the screen.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Adds a wheel to the row, followed by its label. */
    void addWheel(NumberPicker wheel, String label) {
        wheels.addView(wheel);
        TextView text = new TextView(wheels.getContext());
        text.setText(label);
        wheels.addView(text);
    }

    /** The user pressed submit (the dialog is already gone); v is the submit button. */
    abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        final Context context;
        String cancelText = "取消";
        String submitText = "确定";
        String titleText = "";
        boolean outSideCancelable = true;
        boolean dialog;

        BaseBuilder(Context context) {
            this.context = context;
        }

        public B setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return (B) this;
        }

        public B setSubmitText(String submitText) {
            this.submitText = submitText;
            return (B) this;
        }

        public B setTitleText(String titleText) {
            this.titleText = titleText;
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return (B) this;
        }

        /** true: a dialog in the middle of the screen; false: a sheet along its bottom. */
        public B isDialog(boolean dialog) {
            this.dialog = dialog;
            return (B) this;
        }
    }
}
