/*
 * Text-input dialog built on BaseDialogFragment.Builder. The layout is set in the constructor so
 * the title and hint setters can find their views, and both buttons dismiss the dialog before
 * calling the listener.
 */
package com.velmerel.p2501.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerel.p2501.R;

/**
 * 输入框
 */
public final class InputDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> {

        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input);
            findViewById(R.id.inputConfirm).setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    // The text is passed as typed, untrimmed and possibly empty; callers such as
                    // the answer reply check it themselves.
                    listener.onConfirm(getDialog(), ((EditText) findViewById(R.id.inputContent)).getText().toString());
                }
            });
            findViewById(R.id.inputCancel).setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onCancel(getDialog());
            });
        }

        public Builder setTitle(String title) {
            ((TextView) findViewById(R.id.inputTitle)).setText(title);
            return this;
        }

        public Builder setHint(String hint) {
            ((EditText) findViewById(R.id.inputContent)).setHint(hint);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onConfirm(Dialog dialog, String content);

        /**
         * A default onCancel leaves onConfirm as the only abstract method, so Kotlin callers can
         * pass a lambda.
         */
        default void onCancel(Dialog dialog) {
        }
    }
}
