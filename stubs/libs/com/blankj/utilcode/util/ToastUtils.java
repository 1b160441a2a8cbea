// Stand-in for utilcodex ToastUtils (com.blankj.utilcode.util): shadows the served class with the older static custom-view API.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static Toast current;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        runOnUi(() -> show(Toast.makeText(Utils.getApp(), text == null ? "null" : text, Toast.LENGTH_SHORT)));
    }

    public static void showCustomShort(View view) {
        showCustom(view, Toast.LENGTH_SHORT);
    }

    public static void showCustomLong(View view) {
        showCustom(view, Toast.LENGTH_LONG);
    }

    public static void cancel() {
        runOnUi(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static void showCustom(View view, int duration) {
        runOnUi(() -> {
            Toast toast = new Toast(view.getContext().getApplicationContext());
            toast.setView(view);
            toast.setDuration(duration);
            show(toast);
        });
    }

    private static void show(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        current = toast;
        toast.show();
    }

    private static void runOnUi(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
