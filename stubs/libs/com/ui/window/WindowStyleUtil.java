// Stand-in for com.ui.window.WindowStyleUtil (source not public): window styling not rebuilt, a no-op.
package com.ui.window;

import android.app.Activity;

public class WindowStyleUtil {
    public static void applyStyle(Activity activity, int style) {
    }
}
