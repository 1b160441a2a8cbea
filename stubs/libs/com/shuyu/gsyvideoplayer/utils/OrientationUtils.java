// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): written from the app's calls, not the library's source; nothing is played.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer gsyVideoPlayer) {
    }

    public int getScreenType() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void releaseListener() {
    }
}
