// Stand-in for RongCloud IM (io.rong.imkit / io.rong.imlib): IM service not rebuilt; a non-empty token "connects" locally.
package io.rong.imkit.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class SystemUtils {
    public static String getCurProcessName(Context context) {
        // Below API 28 this gives the package name in every process; RongCloud looks the name up
        // by process id.
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return TextUtils.isEmpty(name) ? context.getPackageName() : name;
    }
}
