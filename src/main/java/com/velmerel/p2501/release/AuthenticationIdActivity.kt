/*
 * Collects front and back photos of an identity card and uploads them as a multipart request.
 * Tapping either image asks for camera and storage permission. It then opens the Matisse picker
 * with request code 21 for the front or 22 for the back. onActivityResult stores the picked path
 * in frontPath or backPath and shows it with Glide. Submit sends both files through
 * ReleasePresenter.postVerifyData. A 200 reply opens a dialog whose second click handler returns
 * RESULT_OK to the caller.
 */
package com.velmerel.p2501.release

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.PostVerifiesRequest
import com.velmerel.p2501.service.vo.PostVerifiesResponse
import com.velmerel.p2501.utils.GlideLoadEngine
import com.velmerel.p2501.utils.PermissionUtil
import com.bumptech.glide.Glide
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/** 实名认证：上传身份证正反面照片 */
class AuthenticationIdActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {

    /**
     * Each stays null until a photo is picked for that side, and submit is refused while either
     * one is null.
     */
    private var frontPath: String? = null
    private var backPath: String? = null

    companion object {
        /**
         * Started for result, so the caller receives RESULT_OK once an upload has been accepted
         * and confirmed.
         */
        fun execute(activity: Activity, code: Int) {
            activity.startActivityForResult(Intent(activity, AuthenticationIdActivity::class.java), code)
        }
    }

    override fun createBasePresenter(): ReleasePresenter<BaseView> = ReleasePresenter()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is PostVerifiesResponse) {
            if (200 == response.code) {
                val dialog = CommonDialog(this, getString(R.string.id_card_process), null, null, getString(R.string.confirm))
                // The first handler only closes the dialog and keeps this screen open. The second
                // also sets RESULT_OK and finishes.
                dialog.show(View.OnClickListener { dialog.dialog.dismiss() }, View.OnClickListener {
                    dialog.dialog.dismiss()
                    setResult(RESULT_OK)
                    finish()
                })
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_authentication_id)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.frontImg).setOnClickListener { pickPhoto(21) }
        findViewById<ImageView>(R.id.backImg).setOnClickListener { pickPhoto(22) }
        findViewById<TextView>(R.id.submitButton).setOnClickListener {
            if (frontPath == null || backPath == null) {
                showCenterToast(getString(R.string.release_id_card_can_not_empty))
                return@setOnClickListener
            }
            val request = PostVerifiesRequest()
            request.frontFile = part("frontFile", File(frontPath!!))
            request.backFile = part("backFile", File(backPath!!))
            presenter.postVerifyData(request, this)
        }
    }

    private fun part(name: String, file: File): MultipartBody.Part {
        return MultipartBody.Part.createFormData(name, file.name, RequestBody.create(MediaType.parse("image/*"), file))
    }

    private fun pickPhoto(code: Int) {
        // The picker opens only if the consumer receives true. On refusal nothing happens, and
        // that side's path keeps its previous value.
        PermissionUtil.requestPermissions(this, Consumer<Boolean> {
            if (it) {
                // Allows a single image, picked or captured. Camera captures go through the given
                // FileProvider authority, and the request code tells onActivityResult which side
                // to fill.
                Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .maxSelectable(1)
                    .captureStrategy(CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideLoadEngine())
                    .forResult(code)
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or null data leaves both paths unchanged.
        if (resultCode != RESULT_OK || data == null) return
        // Only the first selected path is used. A null or empty result list also returns early.
        val path = Matisse.obtainPathResult(data)?.firstOrNull() ?: return
        // Codes other than 21 and 22 are ignored, so results meant for other requests never
        // overwrite a path.
        val imageView = if (requestCode == 21) {
            frontPath = path
            findViewById<ImageView>(R.id.frontImg)
        } else if (requestCode == 22) {
            backPath = path
            findViewById<ImageView>(R.id.backImg)
        } else {
            return
        }
        // Shows the chosen file as the preview in the image view for that side.
        Glide.with(this).load(Uri.fromFile(File(path))).into(imageView)
    }
}
