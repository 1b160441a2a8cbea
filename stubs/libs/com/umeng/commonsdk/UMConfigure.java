// Stand-in for Umeng common (com.umeng.commonsdk): analytics set-up not rebuilt, a no-op.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
