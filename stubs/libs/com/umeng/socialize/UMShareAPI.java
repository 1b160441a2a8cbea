// Stand-in for Umeng social (com.umeng.socialize): sign-in and sharing service not rebuilt; fails unless a test hook says otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static volatile Map<String, String> testPlatformUser;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static void setTestPlatformUser(Map<String, String> user) {
        testPlatformUser = user == null ? null : new HashMap<>(user);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, 1, new HashMap<>());
        });
    }

    /**
     * Unlike the SDK, no platform sign-in happens: the listener gets a copy of the test user map,
     * or onError when none was set.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user = testPlatformUser;
        post(() -> {
            listener.onStart(platform);
            if (user != null) {
                listener.onComplete(platform, 2, new HashMap<>(user));
            } else {
                listener.onError(platform, 2, new IllegalStateException("Umeng sign-in is not available"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
