package com.velmerel.p2501.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmerel.p2501.R;

/**
 * 消息确认框
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> {

        private OnListener listener;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            findViewById(R.id.messageConfirm).setOnClickListener(v -> {
                if (autoDismiss) dismiss();
                if (listener != null) listener.onConfirm(getDialog());
            });
            findViewById(R.id.messageCancel).setOnClickListener(v -> {
                if (autoDismiss) dismiss();
                if (listener != null) listener.onCancel(getDialog());
            });
        }

        private Builder setText(int id, String text) {
            TextView view = (TextView) findViewById(id);
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setTitle(String title) {
            return setText(R.id.messageTitle, title);
        }

        public Builder setMessage(String message) {
            return setText(R.id.messageContent, message);
        }

        public Builder setConfirm(String text) {
            return setText(R.id.messageConfirm, text);
        }

        public Builder setCancel(String text) {
            return setText(R.id.messageCancel, text);
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onConfirm(Dialog dialog);

        default void onCancel(Dialog dialog) {
        }
    }
}
