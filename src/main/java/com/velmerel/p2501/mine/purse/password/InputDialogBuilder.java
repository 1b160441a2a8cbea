/*
 * Wraps a styled Dialog that neither the back key nor a touch outside can cancel, so within this
 * class it closes through hide. Each setter returns the builder for chaining. On first use a
 * setter fetches the dialog window and keeps it. If that window is null, the change is skipped.
 */
package com.velmerel.p2501.mine.purse.password;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velmerel.p2501.R;

public class InputDialogBuilder {
    private Dialog dialog;
    private Window window;

    public InputDialogBuilder(Context context) {
        dialog = new Dialog(context, R.style.input_password_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public InputDialogBuilder setContentView(View view) {
        dialog.setContentView(view);
        return this;
    }

    public InputDialogBuilder setGravity(int gravity) {
        if (window == null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            window.setGravity(gravity);
        }

        return this;
    }

    public InputDialogBuilder setWidthMatchParent(){
        if (window == null) {
            window = dialog.getWindow();
        }
        if (window != null){
            // Width is written into the LayoutParams object that getAttributes returns for this
            // window.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        return this;
    }

    public InputDialogBuilder setAnimStyle(int animStyle) {
        if (window == null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            window.setWindowAnimations(animStyle);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void hide(){
        // Uses dismiss rather than Dialog.hide, so the dialog is removed from the screen, and a
        // later show displays it again.
        dialog.dismiss();
    }

}
