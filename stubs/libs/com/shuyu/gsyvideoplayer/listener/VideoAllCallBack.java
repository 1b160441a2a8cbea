// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): written from the app's calls, not the library's source; nothing is played.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
