/*
 * Not a fragment but a nested builder around a plain Dialog. Its setters chain, and setContentView
 * loads the layout at once, while width, gravity and animation are stored and applied to the
 * window only inside show.
 */
package com.velmerel.p2501.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velmerel.p2501.R;

/**
 * 对话框基类：Builder 持有一个 Dialog，子类设置布局后查找控件
 */
public class BaseDialogFragment {

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> {

        protected final Context context;
        private final Dialog dialog;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * -1 marks gravity and animation as unset, so show leaves the window's own values in
         * place.
         */
        private int gravity = -1;
        private int animStyle = -1;

        public Builder(Context context) {
            this.context = context;
            dialog = new Dialog(context, R.style.CommonDialog);
        }

        public B setContentView(int layoutId) {
            dialog.setContentView(layoutId);
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return (B) this;
        }

        /**
         * Finds nothing until setContentView has loaded a layout.
         */
        public View findViewById(int id) {
            return dialog.findViewById(id);
        }

        public Dialog getDialog() {
            return dialog;
        }

        public void dismiss() {
            dialog.dismiss();
        }

        public Dialog show() {
            Window window = dialog.getWindow();
            if (window != null) {
                // Height is always WRAP_CONTENT, and a change to width, gravity or animation after
                // show takes effect only at the next show.
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                if (gravity != -1) window.setGravity(gravity);
                if (animStyle != -1) window.setWindowAnimations(animStyle);
            }
            dialog.show();
            return dialog;
        }
    }
}
