// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): written from the app's calls, not the library's source; nothing is played.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
