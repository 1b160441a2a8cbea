/*
 * Lets the user choose what to publish (a post, a collection or goods) and sends the picked media
 * to the matching editor screen. Tapping posts opens a media picker gated by a permission request.
 * Tapping goods first asks ReleasePresenter for the user's verification record, and an approved
 * record also opens the picker. The picked files come back in onActivityResult, where they are
 * split into videos and images and forwarded according to type. type and imageVideoList are shared
 * across these callbacks and saved in the instance state, so a recreated activity still routes the
 * picker result.
 */
package com.velmerel.p2501.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.release.AuthenticationIdActivity
import com.velmerel.p2501.release.ReleaseCollectActivity
import com.velmerel.p2501.release.ReleasePostsActivity
import com.velmerel.p2501.release.ReleasePresenter
import com.velmerel.p2501.service.vo.GetVerifiesRequest
import com.velmerel.p2501.service.vo.GetVerifiesResponse
import com.velmerel.p2501.utils.GlideLoadEngine
import com.velmerel.p2501.utils.PermissionUtil
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.UriUtils
import com.jaeger.library.StatusBarUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File

class ReleaseActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {

    /**
     * Media list handed to the editor screens. startPhotoView resets it to one leading entry at
     * index 0, and onActivityResult inserts videos right after that entry and appends images at
     * the end.
     */
    private val imageVideoList: ArrayList<Uri> = ArrayList()
    /**
     * Chooses which editor receives the picked media: 1 opens ReleasePostsActivity and any other
     * value opens ReleaseCollectActivity. The posts tile sets it to 1 and an approved verification
     * sets it to 2.
     */
    private var type = 1

    override fun createBasePresenter() = ReleasePresenter<BaseView>()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Handles the verification response. Null data shows a dialog whose confirm button opens
     * AuthenticationIdActivity with request code 10. With code 200 the approvalStatus picks the
     * branch. Any other code with non-null data matches no branch, so nothing is shown.
     */
    override fun success(response: Any?) {
        when (response) {
            is GetVerifiesResponse -> {
                when {
                    response.data == null -> {
                        val dialog = CommonDialog(
                            this,
                            getString(R.string.no_verify),
                            null,
                            getString(R.string.wait_authentic),
                            getString(R.string.now_authentic),
                            ContextCompat.getColor(this, R.color.color_ff493b)
                        )
                        dialog.show(View.OnClickListener { dialog.dialog.dismiss() },
                            View.OnClickListener {
                                AuthenticationIdActivity.execute(
                                    this,
                                    10
                                )
                                dialog.dialog.dismiss()
                            })
                    }
                    200 == response.code -> {
                        when (response.data.approvalStatus) {
                            // This dialog only informs; both of its buttons just dismiss it.
                            0 -> {
                                // 待认证
                                val dialog = CommonDialog(
                                    this,
                                    getString(R.string.id_card_process),
                                    null,
                                    null,
                                    getString(R.string.confirm),
                                    0
                                )
                                dialog.show(
                                    View.OnClickListener {
                                        dialog.dialog.dismiss()
                                    },
                                    View.OnClickListener {
                                        dialog.dialog.dismiss()
                                    })
                            }
                            // Approved: type is switched before the picker opens, so that
                            // onActivityResult sends the media to the collect editor.
                            1 -> {
                                type = 2
                                startPhotoView()
                            }
                            // Offers the same identity screen as the no-data case, with different
                            // dialog text.
                            2 -> {
                                val dialog = CommonDialog(
                                    this,
                                    getString(R.string.id_card_re_input),
                                    null,
                                    getString(R.string.wait_authentic),
                                    getString(R.string.go_to_verify),
                                    ContextCompat.getColor(this, R.color.color_ff493b)
                                )
                                dialog.show(View.OnClickListener { dialog.dialog.dismiss() },
                                    View.OnClickListener {
                                        AuthenticationIdActivity.execute(
                                            this,
                                            10
                                        )
                                        dialog.dialog.dismiss()
                                    })
                            }
                            else -> {
                                // Any other status opens the identity screen directly, without a
                                // dialog.
                                AuthenticationIdActivity.execute(
                                    this,
                                    10
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_release)
    }

    /**
     * Passes this activity as the view; success is where a GetVerifiesResponse is handled.
     */
    private fun getVerifyData() {
        (presenter as ReleasePresenter<BaseView>).getVerifyData(GetVerifiesRequest(),this)
    }

    override fun setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.F2_white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Fade-out exit animation that matches the fade-in started by execute. The close button
        // repeats it after finish.
        overridePendingTransition(0, R.anim.anim_fade_out)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
            overridePendingTransition(0, R.anim.anim_fade_out)
        }
        findViewById<LinearLayout>(R.id.releasePosts).setOnClickListener {
            type = 1
            startPhotoView()
        }
        findViewById<LinearLayout>(R.id.releaseCollect).setOnClickListener {
            // Opens the collect editor with the list as it currently stands, without running the
            // picker.
            ReleaseCollectActivity.execute(this, true, false, imageVideoList)
        }
        findViewById<LinearLayout>(R.id.releaseGoods).setOnClickListener {
            getVerifyData()
        }
    }

    /**
     * Requests camera and storage permissions. Only when they are granted does it open Matisse for
     * up to 9 images or videos, with in-picker capture, returning under request code 12.
     */
    private fun startPhotoView() {
        PermissionUtil.requestPermissions(
            this, {
                if (it) {
                    Matisse.from(this)
                        .choose(MimeType.ofAll())
                        .capture(true)
                        .maxSelectable(9)
                        .captureStrategy(CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideLoadEngine())
                        .forResult(12)
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The list is reset right after the request is made, so it is back to its single leading
        // entry before any picker result reaches onActivityResult.
        imageVideoList.clear()
        // This single entry keeps index 1 valid for the addAll(1, ...) call in onActivityResult.
        imageVideoList.add(Uri.parse(""))
    }

    /**
     * Keeps type and the list, so a recreated activity still routes the picker result to the right
     * editor.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
        outState.putParcelableArrayList("imageVideoList", imageVideoList)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to the current type when the key is missing.
        type = savedInstanceState.getInt("type", type)
        savedInstanceState.getParcelableArrayList<Uri>("imageVideoList")?.let {
            imageVideoList.clear()
            imageVideoList.addAll(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the list with only its leading entry and opens no editor.
        if (resultCode != RESULT_OK) return
        if (requestCode == 12) {
            val pathList = Matisse.obtainPathResult(data)
            val imgList: ArrayList<Uri> = ArrayList()
            val videoList: ArrayList<Uri> = ArrayList()
            // Each returned path becomes a file Uri. Anything ImageUtils does not recognise as an
            // image is treated as video.
            for (path in pathList) {
                val uri = Uri.fromFile(File(path))
                if (ImageUtils.isImage(UriUtils.uri2File(uri))) {
                    imgList.add(uri)
                } else {
                    videoList.add(uri)
                }
            }
            // Example: list [u0] with picks image a, video b, image c gives [u0, b] after this
            // line and [u0, b, a, c] after the next, so videos always come before images.
            imageVideoList.addAll(1, videoList)
            imageVideoList.addAll(imgList)
            if (type == 1) {
                ReleasePostsActivity.execute(this, null, imageVideoList)
            } else {
                ReleaseCollectActivity.execute(this, false, false, imageVideoList)
            }
        }
    }

    companion object {
        /**
         * Starts this screen with a fade-in enter animation and no exit animation for the caller.
         */
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, ReleaseActivity::class.java))
            activity.overridePendingTransition(R.anim.anim_fade_in, 0)
        }
    }
}
