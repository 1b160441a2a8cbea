// Stand-in for Umeng social (com.umeng.socialize): sign-in and sharing service not rebuilt; fails unless a test hook says otherwise.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static volatile boolean testShareSucceeds;

    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public static void setTestShareSucceeds(boolean succeeds) {
        testShareSucceeds = succeeds;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * No platform is contacted; the callback gets onStart, then onResult only when the test flag
     * is set, otherwise onError.
     */
    public void share() {
        UMShareListener listener = callback;
        SHARE_MEDIA media = platform;
        boolean succeeds = testShareSucceeds;
        if (listener == null) {
            return;
        }
        UMShareAPI.post(() -> {
            listener.onStart(media);
            if (succeeds) {
                listener.onResult(media);
            } else {
                listener.onError(media, new IllegalStateException("Umeng sharing is not available"));
            }
        });
    }
}
