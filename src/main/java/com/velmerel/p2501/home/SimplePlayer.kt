/*
 * Shows a video player screen for a URL handed over through an intent extra. execute() stores the
 * URL under "VIDEO_URL", and init() reads it back under the same key, so both sides must agree on
 * it. onCreate applies the window style, inflates the layout and then calls init(), which sets up
 * the player and starts playback. The activity lifecycle callbacks pass pause, resume and destroy
 * on to the player, so playback follows the screen.
 */
package com.velmerel.p2501.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.velmerel.p2501.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.ui.window.WindowStyleUtil

class SimplePlayer : AppCompatActivity() {
    lateinit var videoPlayer: StandardGSYVideoPlayer
    var orientationUtils: OrientationUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置窗口样式
        WindowStyleUtil.applyStyle(this, 0)
        setContentView(R.layout.activity_simple_play) // 你的这个页面的布局文件
        init()
    }

    private fun init() {
        // 初始化 GSYVideoPlayer
        videoPlayer = findViewById<View>(R.id.video_player) as StandardGSYVideoPlayer

        // 设置视频播放源
        val videoUrl = intent.getStringExtra("VIDEO_URL")
        // If the "VIDEO_URL" extra is missing, videoUrl is null here and is passed on to setUp
        // unchanged.
        videoPlayer.setUp(videoUrl,true,null)

        videoPlayer.titleTextView.visibility = View.VISIBLE

        videoPlayer.backButton.visibility = View.VISIBLE

        // 设置全屏操作
        videoPlayer.fullscreenButton.setOnClickListener {
            videoPlayer.startWindowFullscreen(this, false, true)
        }

        // 设置返回按键功能
        videoPlayer.backButton.setOnClickListener {
            // Goes through the overridden onBackPressed, so the player callbacks are cleared
            // before the screen finishes.
            onBackPressed()
        }

        // 启动播放
        videoPlayer.setAutoFullWithSize(true)
        videoPlayer.setReleaseWhenLossAudio(false)
        videoPlayer.setShowFullAnimation(true)
        videoPlayer.setIsTouchWiget(false)
        videoPlayer.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the video whenever the activity leaves the foreground; onResume below restarts
        // it.
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseAllVideos acts on the shared GSYVideoManager, so it releases every player it
        // manages, not just this one.
        GSYVideoManager.releaseAllVideos() // 释放播放器资源
        orientationUtils?.releaseListener()
    }

    override fun onBackPressed() {
        // Clears the player callbacks before finishing, so no player events reach the activity
        // while it closes.
        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    companion object {
        /**
         * 跳转到 SimplePlayer
         *
         * @param activity   调用所在的 Activity
         * @param videoUrl   播放的视频地址
         */
        fun execute(activity: Activity, videoUrl: String?) {
            // 创建一个 Intent 来启动 SimplePlayer
            val intent = Intent(activity, SimplePlayer::class.java)
            // This key must match the one read with getStringExtra in init().
            intent.putExtra("VIDEO_URL", videoUrl)
            activity.startActivity(intent)
        }
    }
}
