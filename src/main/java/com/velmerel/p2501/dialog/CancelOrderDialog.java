/*
 * Refund-request notice built once in the constructor from string resources through
 * MessageDialog.Builder, with a confirm text and null for cancel; show just delegates to the
 * builder.
 */
package com.velmerel.p2501.dialog;

import android.app.Dialog;
import android.content.Context;

import com.velmerel.p2501.R;

/**
 * 申请退款：提示买家联系客服处理
 */
public class CancelOrderDialog {

    private final MessageDialog.Builder builder;

    public CancelOrderDialog(Context context) {
        builder = new MessageDialog.Builder(context)
                .setTitle(context.getString(R.string.RequestRefund))
                .setMessage(context.getString(R.string.buying_refund_tip))
                .setConfirm(context.getString(R.string.confirm))
                .setCancel(null);
    }

    public Dialog show() {
        return builder.show();
    }
}
