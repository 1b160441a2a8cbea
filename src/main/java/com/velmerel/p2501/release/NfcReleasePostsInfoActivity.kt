/*
 * Shows one post whose id comes from the launch intent. A header view holds the title, text and
 * author name, an optional video player plays the post's first main video, and the list below it
 * shows the post's images. Tapping an image opens all of them in a pager. setWidgetListener sends
 * the request through the presenter, and success fills the views and stores the returned data in
 * bean, which the edit button needs before it can open the update screen. A result code of 1000
 * from that screen sends the same request again. Back presses first leave landscape or window
 * fullscreen before closing the screen.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.release.adapter.ReleaseImageAdapter
import com.velmerel.p2501.service.vo.GetOnePostRequest
import com.velmerel.p2501.service.vo.GetOnePostResponse
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.MmkvDataUtil
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_nfc_release_posts_info.*
import kotlinx.android.synthetic.main.nfc_release_posts_info_item.*

class NfcReleasePostsInfoActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView, View.OnClickListener {

    // Created only in init, so it stays null for posts without a video, and onBackPressed and
    // onDestroy have to allow for that.
    private var orientationUtils: OrientationUtils? = null
    private lateinit var photoAdapter: ReleaseImageAdapter
    // Stays null until a response with code 200 arrives, and while it is null the edit button does
    // nothing.
    var bean: GetOnePostResponse.DataBean? = null

    override fun onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null && orientationUtils?.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.fullscreenButton.performClick()
            return
        }
        // When the player was in window fullscreen, this returns to the normal view, restores the
        // white light status bar and keeps the screen open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0)
            StatusBarUtil.setLightMode(this)
            return
        }
        super.onBackPressed()
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_nfc_release_posts_info)
    }

    override fun initWidget() {
        super.initWidget()

        photoAdapter = ReleaseImageAdapter(null)
        // Inflated without a parent and added as the adapter header, so the post text scrolls
        // above the image rows.
        val inflate = LayoutInflater.from(this).inflate(R.layout.nfc_release_posts_info_item, null)
        photoAdapter.addHeaderView(inflate)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = photoAdapter

        photoAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = photoAdapter.data
                if (data != null && data.isNotEmpty()) {
                    val images = arrayListOf<String>()
                    images.addAll(photoAdapter.data)
                    ViewPagerActivity.execute(this@NfcReleasePostsInfoActivity, images, position)
                }
            }

        }

        sortContainer.setOnClickListener(this)
        iconBack.setOnClickListener(this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        val request = GetOnePostRequest()
        // Can be null if the intent was started without POST_ID, and the request is sent anyway.
        request.postId = intent.getStringExtra("POST_ID")
        presenter.getOnePost(request, this)
    }

    override fun createBasePresenter(): ReleasePresenter<BaseView> {
        return ReleasePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun failed(throwable: Throwable?) {
    }

    override fun success(response: Any?) {
        if (response is GetOnePostResponse) {
            if (response.code == 200) {

                bean = response.data


                headerTitleView?.text = response.data?.title
                textView?.text = response.data?.text
                titleText.text = response.data?.username

                // Both fields hold ';'-separated URLs, and only the first video entry is played,
                // so "a.mp4;b.mp4" plays only a.mp4, passed through getImageViewAddress with 1.
                val imgUrls = getString(response.data?.mainVideo)
                val images = getString(response.data?.images)
                if (imgUrls.isNotEmpty()) {
                    init(CommonUtils.getImageViewAddress(imgUrls[0], 1))
                    videoPlayer.visibility = View.VISIBLE
                } else {
                    videoPlayer.visibility = View.GONE
                }
                photoAdapter.setNewData(images)

                val userId = MmkvDataUtil.instance.getString("USER_ID")
                // Shows the edit container only to the post's author. StringUtils.equals also
                // treats two nulls as equal.
                if (StringUtils.equals(userId, response.data?.userId)) {
                    sortContainer.visibility = View.VISIBLE
                } else {
                    sortContainer.visibility = View.GONE
                }
            }
        }
    }

    // Returns an empty list for null or "". Otherwise it keeps empty pieces, so "a;;b" gives three
    // entries and a trailing ';' adds an empty last one.
    fun getString(str: String?): List<String> {
        if (TextUtils.isEmpty(str)) {
            return ArrayList()
        }
        return str!!.split(";")
    }

    private fun init(url: String) {

        if (videoPlayer != null) {

            videoPlayer.setUpLazy(url, true, null, null, "")

            videoPlayer.titleTextView.visibility = View.GONE
            videoPlayer.backButton.visibility = View.GONE

            //旋转
            orientationUtils = OrientationUtils(this, videoPlayer)
            //全屏按键切换为窗口全屏
            videoPlayer.fullscreenButton.setOnClickListener {
                videoPlayer.startWindowFullscreen(this, false, false)
            }

            videoPlayer.setPlayTag("ListNormalAdapter22")
            videoPlayer.setPlayPosition(0)
            videoPlayer.setAutoFullWithSize(false)
            videoPlayer.setReleaseWhenLossAudio(false)
            videoPlayer.setShowFullAnimation(true)
            videoPlayer.setIsTouchWiget(false)

            videoPlayer.startPlayLogic()
        }
    }


    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops and releases every player held by the shared manager before the orientation
        // listener is released.
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    companion object {
        /**
         * 帖子详情
         */
        fun execute(postsId: String?, activity: Activity) {
            val intent = Intent(activity, NfcReleasePostsInfoActivity::class.java)
            intent.putExtra("POST_ID", postsId)
            activity.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.sortContainer -> {
                if (bean == null) {
                    return
                }
                NfcUpdateReleasePostsActivity.execute(this, bean!!)
            }
            else -> {
                // Any other registered view, here iconBack, closes the screen.
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1000 reloads the post so edits show up. Every other code leaves the
        // screen as it is.
        if (resultCode == 1000) {
            setWidgetListener()
        }
    }
}
