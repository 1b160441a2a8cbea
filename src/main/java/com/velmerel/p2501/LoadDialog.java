/*
 * Blocking progress dialog that back and outside touches cannot cancel, so it closes only through
 * hide, which dismisses it only while it is showing.
 */
package com.velmerel.p2501;

import android.app.Dialog;
import android.content.Context;

public class LoadDialog {

    private final Dialog dialog;

    public LoadDialog(Context context) {
        dialog = new Dialog(context, R.style.LoadDialog);
        dialog.setContentView(R.layout.dialog_load);
        dialog.setCancelable(false);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
