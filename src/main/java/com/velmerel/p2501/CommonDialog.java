/*
 * Two-button message dialog: the constructor fills the title, content and both button texts,
 * hiding any view whose text is null. show wires the two click listeners before showing the
 * dialog.
 */
package com.velmerel.p2501;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class CommonDialog {

    private final Dialog dialog;

    public CommonDialog(Context context, String content, String title, String left, String right) {
        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setContentView(R.layout.dialog_common);
        setText(R.id.dialogTitle, title);
        setText(R.id.dialogContent, content);
        setText(R.id.dialogLeft, left);
        setText(R.id.dialogRight, right);
    }

    public CommonDialog(Context context, String content, String title, String left, String right, int rightColor) {
        // The colour is applied after the shared constructor has set the texts, and it affects
        // only the right button.
        this(context, content, title, left, right);
        ((TextView) dialog.findViewById(R.id.dialogRight)).setTextColor(rightColor);
    }

    private void setText(int id, String text) {
        TextView textView = dialog.findViewById(id);
        textView.setText(text);
        // A null text gives GONE, so a null title, as the order listeners pass, leaves only the
        // content and the buttons.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * A click does not close the dialog by itself; each listener must dismiss it, as the callers
     * do.
     */
    public void show(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        dialog.findViewById(R.id.dialogLeft).setOnClickListener(leftListener);
        dialog.findViewById(R.id.dialogRight).setOnClickListener(rightListener);
        dialog.show();
    }
}
