/*
 * Runs the screen where the user edits their own profile: nickname, sex, signature, area, career
 * identity, avatar and background image. initWidget asks the presenter for the current profile and
 * career, and success() fills the form from whichever response arrives. A picked image goes from
 * the picker (request 11) to UCrop and comes back at REQUEST_CROP. The shared isChangeBg flag
 * decides whether it is the background, which is uploaded as soon as it is cropped, or the avatar,
 * whose file is kept until Save sends it along with the career and user-info requests.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.text.InputFilter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CityDataUtils
import com.velmerel.p2501.GlobalVariable
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.service.vo.GetOneSocialRequest
import com.velmerel.p2501.service.vo.GetOneSocialResponse
import com.velmerel.p2501.service.vo.GetUserCareerRequest
import com.velmerel.p2501.service.vo.GetUserCareerResponse
import com.velmerel.p2501.service.vo.UpdateAvatarRequest
import com.velmerel.p2501.service.vo.UpdateBackgroundRequest
import com.velmerel.p2501.service.vo.UpdateBackgroundResponse
import com.velmerel.p2501.service.vo.UpdateUserCareerRequest
import com.velmerel.p2501.service.vo.UpdateUserInfoRequest
import com.velmerel.p2501.service.vo.UpdateUserInfoResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.utils.CommonUtils
import com.velmerel.p2501.utils.GlideLoadEngine
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.jaeger.library.StatusBarUtil
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import de.hdodenhof.circleimageview.CircleImageView
import id.zelory.compressor.Compressor
import java.io.File
import java.util.regex.Pattern
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 修改个人资料页
 */

class EditPersonalDataActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {

    /**
     * Starts the screen with no extras, because it loads all its data itself through the
     * presenter.
     */
    companion object {

        fun execute(activity: Activity) {
            val intent = Intent(activity, EditPersonalDataActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Routes picker and crop results: true takes the background path (375:234 crop, immediate
     * upload) and false takes the avatar path (square crop, uploaded on Save). Both
     * onActivityResult branches read it, so it must not change between picking and cropping.
     */
    internal var isChangeBg = false
    /**
     * Holds the picked, uncropped background uri, which is published to GlobalVariable when
     * UpdateBackgroundResponse arrives.
     */
    private var imageUrl: Uri? = null
    private var imageFile: File? = null
    /**
     * Holds the picked, uncropped avatar uri, which is published to GlobalVariable when
     * UpdateUserInfoResponse arrives.
     */
    private var userImageUrl: Uri? = null
    /**
     * First set to the picked file, then replaced by the crop output at REQUEST_CROP; while it is
     * non-null, every Save uploads it.
     */
    internal var userImageFile: File? = null
    /**
     * Filled from the server in success() and from the identity picker (request 14), then sent
     * unchanged on Save, possibly as null.
     */
    internal var careerFirstId: String? = null
    internal var careerSecondId: String? = null
    internal var careerThirdId: String? = null
    private var careerFirstName: String? = ""
    private var careerSecondName: String? = ""
    private var careerThirdName: String? = ""

    override fun createBasePresenter(): MinePresenter<BaseView>? {
        return MinePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
    }

    /**
     * Dispatches on the runtime type of the response; any type not listed here is ignored.
     */
    override fun success(response: Any?) {
        if (response is GetOneSocialResponse) {
            // Only code 200 with non-null data fills the form; any other result leaves the fields
            // empty.
            if (200 == response.code) {
                val data = response.data
                if (data != null) {
                    //用户头像显示
                    Helper.loadCardImg(this, findViewById(R.id.userImg), CommonUtils.getImageViewAddress(
                            data.avatarPath, 1), R.drawable.default_banner)

                    Helper.loadCardImg(this, findViewById(R.id.userBg), CommonUtils.getImageViewAddress(
                            data.backGroundPath, 3), R.drawable.default_banner)


                    findViewById<CleanableEditText>(R.id.nickname).setText(data.username)
                    // Moves the cursor to the end of the loaded text; the !! assumes the field's
                    // text is never null.
                    findViewById<CleanableEditText>(R.id.nickname).setSelection(findViewById<CleanableEditText>(R.id.nickname).text!!.length)

                    // true means woman, matching Save, which sends womanRadio.isChecked as sex;
                    // performClick checks the button as if it were tapped, so the group unchecks
                    // the other one.
                    if (data.sex) {
                        findViewById<RadioButton>(R.id.womanRadio).performClick()
                    } else {
                        findViewById<RadioButton>(R.id.manRadio).performClick()
                    }

                    findViewById<CleanableEditText>(R.id.signature).setText(data.signature)

                    findViewById<CleanableEditText>(R.id.localPoint).setText(data.domain)
                    findViewById<CleanableEditText>(R.id.localPoint).setSelection(findViewById<CleanableEditText>(R.id.localPoint).text!!.length)
                }
            }
        } else if (response is GetUserCareerResponse) {

            val data = response.data

            if (data != null) {

                // Joins the non-empty career names with " | ". For example, first "Design", second
                // empty and third "UI" give "Design" and then " | UI", so "Design | UI". An empty
                // first name with a second name "A" gives " | A", with a leading separator.
                val builder = StringBuilder()
                if (!StringUtils.isEmpty(data.careerFirstName)) {
                    builder.append(data.careerFirstName)
                }

                if (!StringUtils.isEmpty(data.careerSecondName)) {
                    builder.append(" | ")
                    builder.append(data.careerSecondName)
                }

                if (!StringUtils.isEmpty(data.careerThirdName)) {
                    builder.append(" | ")
                    builder.append(data.careerThirdName)
                }

                // Stores the names and ids even when they are empty, so a Save without a new
                // selection sends back the server's values.
                this.careerFirstName = data.careerFirstName
                this.careerSecondName = data.careerSecondName
                this.careerThirdName = data.careerThirdName
                this.careerFirstId = data.careerFirstId
                this.careerSecondId = data.careerSecondId
                this.careerThirdId = data.careerThirdId
                findViewById<TextView>(R.id.identity).text = builder.toString()
            }

        } else if (response is UpdateBackgroundResponse) {
            showCenterToast(response.msg)
            GlobalVariable.getInstance().backgroundUri = this.imageUrl
        } else if (response is UpdateUserInfoResponse) {
            showCenterToast(response.msg)
            GlobalVariable.getInstance().avatarPathUri = this.userImageUrl
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }


    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_edit_personal_data)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        // Fires up to three independent requests in order: avatar (only when a file is held),
        // career (always) and user info (only with a nickname).
        findViewById<TextView>(R.id.save).setOnClickListener {
            //上传头像
            if (userImageFile != null) {
                // Compresses the held file before it goes into the multipart body as form-data.
                val imgFile = Compressor(applicationContext).compressToFile(userImageFile)
                val body = RequestBody
                        .create(MediaType.parse("multipart/form-data"), imgFile)
                // Strips characters in the CJK range U+4E00 to U+9FA5 from the part's file name,
                // so "头像a.png" is sent as "a.png"; only the name changes, not the file's content.
                val pattern = Pattern.compile("[\u4e00-\u9fa5]")
                val matcher = pattern.matcher(userImageFile!!.name)
                val part = MultipartBody.Part.createFormData("avatarFile", matcher.replaceAll("").toString(), body)

                presenter.updateAvatarInfo(UpdateAvatarRequest(), this, part)
            }

            //更新身份
            val request = UpdateUserCareerRequest()
            request.careerFirstId = this.careerFirstId
            request.careerSecondId = this.careerSecondId
            request.careerThirdId = this.careerThirdId
            presenter.updateUserCareer(request, this)

            //更新个人信息
            val nickname = findViewById<CleanableEditText>(R.id.nickname).text.toString()

            // The avatar and career requests above have already been sent when an empty nickname
            // stops the save here.
            if (StringUtils.isEmpty(nickname)) {
                showCenterToast(getString(R.string.nick_name_can_not_empty))
                return@setOnClickListener
            }

            val signature = findViewById<CleanableEditText>(R.id.signature).text.toString()
            val domain = findViewById<CleanableEditText>(R.id.localPoint).text.toString()

            val body = UpdateUserInfoRequest()
            body.domain = domain
            body.sex = findViewById<RadioButton>(R.id.womanRadio).isChecked
            body.signature = signature
            body.username = nickname

            presenter.updateUserInfo(body, this)
        }


        findViewById<LinearLayout>(R.id.idContainer).setOnClickListener {
            // Request code 14 is handled by the identity branch of onActivityResult.
            SelectIdActivity.execute(this@EditPersonalDataActivity, 14)
        }

        findViewById<ImageView>(R.id.changeBg).setOnClickListener(EditPersonalDataActivitySetWidgetListenerClosure4(this))

        findViewById<CircleImageView>(R.id.userImg).setOnClickListener(EditPersonalDataActivitySetWidgetListenerClosure5(this))
        // Scrolls the form back to the top.
        findViewById<ScrollView>(R.id.scrollView).fullScroll(ScrollView.FOCUS_UP)
    }

    override fun initWidget() {
        super.initWidget()
        // Both load results come back through success(), which handles each type separately, so
        // their order does not matter.
        presenter.getOneSocial(GetOneSocialRequest(), this)
        presenter.getUserCareer(GetUserCareerRequest(), this)
        // Nickname and signature share one 20-character filter array, while the area field gets a
        // 10-character limit. Filters also apply to setText, so longer server values loaded later
        // are cut.
        val nicknameArray = arrayOfNulls<InputFilter>(1)
        nicknameArray[0] = InputFilter.LengthFilter(20)
        val numberArray = arrayOfNulls<InputFilter>(1)
        numberArray[0] = InputFilter.LengthFilter(10)
        findViewById<CleanableEditText>(R.id.nickname).filters = nicknameArray
        findViewById<CleanableEditText>(R.id.signature).filters = nicknameArray
        findViewById<CleanableEditText>(R.id.localPoint).filters = numberArray
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, not only when the screen closes.
        CityDataUtils.getInstance()!!.clearCompositeDisposable()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than RESULT_OK is ignored, so a cancelled crop or picker keeps the
        // earlier files and uris.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only the first path is used; the album picker is limited to one selection.
                11, 12 -> {
                    val selectPathImg = Matisse.obtainPathResult(data)
                    if (isChangeBg) {
                        // On API 24 and up the picked path is wrapped in a content uri from the
                        // app's FileProvider authority; below that, the path string is parsed as a
                        // uri and turned back into a file.
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageFile = File(selectPathImg[0])
                            imageUrl = FileProvider.getUriForFile(this, "com.velmerel.p2501.FileProvider", imageFile!!)
                        } else {
                            val sdkBg = selectPathImg[0]
                            imageUrl = Uri.parse(sdkBg)
                            imageFile = UriUtils.uri2File(imageUrl!!)
                        }
                        //用户背景图裁剪
                        val bgUri = Uri.fromFile(File(cacheDir, "CropImage.png"))
                        photoClip(imageUrl!!, bgUri)
                    } else {

                        if (Build.VERSION.SDK_INT >= 24) {
                            userImageFile = File(selectPathImg[0])
                            userImageUrl = FileProvider.getUriForFile(this, "com.velmerel.p2501.FileProvider", userImageFile!!)
                        } else {
                            val sdkBg = selectPathImg[0]
                            userImageUrl = Uri.parse(sdkBg)
                            userImageFile = UriUtils.uri2File(userImageUrl!!)
                        }
                        //用户头像裁剪
                        val userBgUri = Uri.fromFile(File(cacheDir, "CropUserImage.png"))
                        userPhotoClip(userImageUrl!!, userBgUri)
                    }
                }

                // The names are always overwritten, even to null, but each id changes only when
                // its name is non-empty, so an empty level keeps its old id. The label changes
                // only when at least one name is non-empty.
                14//选择身份
                -> {
                    if (data == null) {
                        return
                    }

                    careerFirstName = data.getStringExtra("CAREER_FIRST_NAME")
                    careerSecondName = data.getStringExtra("CAREER_SECOND_NAME")
                    careerThirdName = data.getStringExtra("CAREER_THIRD_NAME")
                    val builder = StringBuilder()
                    if (!StringUtils.isEmpty(careerFirstName)) {
                        builder.append(careerFirstName)
                        careerFirstId = data.getStringExtra("CAREER_FIRST_ID")
                    }

                    if (!StringUtils.isEmpty(careerSecondName)) {
                        builder.append(" | ")
                        builder.append(careerSecondName)
                        careerSecondId = data.getStringExtra("CAREER_SECOND_ID")
                    }

                    if (!StringUtils.isEmpty(careerThirdName)) {
                        builder.append(" | ")
                        builder.append(careerThirdName)
                        careerThirdId = data.getStringExtra("CAREER_THIRD_ID")
                    }

                    if (!StringUtils.isEmpty(builder.toString())) {
                        findViewById<TextView>(R.id.identity).text = builder.toString()
                    }

                }
                // The !! assumes UCrop returned an Intent. A background is uploaded right away; an
                // avatar is only previewed, and its file is swapped for the crop output until
                // Save.
                UCrop.REQUEST_CROP -> {
                    //选择背景后，接口修改个人背景图,刷新界面
                    val resultUri = UCrop.getOutput(data!!)
                    if (isChangeBg) {
                        uploadImg(resultUri)
                    } else {
                        // If UCrop gives no output uri, userImageFile stays the uncropped picked
                        // file.
                        resultUri?.let { userImageFile = UriUtils.uri2File(it) }
                        Glide.with(this).load(resultUri).into(findViewById<CircleImageView>(R.id.userImg))
                    }
                }
            }
        }
    }

    private/**
     * 上传图片
     */
    fun uploadImg(bitmapTemp: Uri?) {

        // Converts the cropped uri to a file, compresses it, and sends it under the part name
        // "backGroundFile" with the uncompressed file's name. The preview is shown at once, before
        // the server replies.
        val pngFile = UriUtils.uri2File(bitmapTemp!!)
        val imgFile = Compressor(this).compressToFile(pngFile)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile)
        val part = MultipartBody.Part.createFormData("backGroundFile", pngFile!!.name, body)
        presenter.updateBackground(UpdateBackgroundRequest(), this, part)
        //用户背景显示
        Helper.loadCardImg(this, findViewById(R.id.userBg), bitmapTemp, R.drawable.default_banner)
    }


    /**
     * 图片裁剪
     */
    private fun photoClip(uri: Uri, outUri: Uri) {
        // The cap keeps the crop ratio: 1440 × 234 / 375 = 898.56, which becomes 898.
        UCrop.of(uri, outUri)
                .withAspectRatio(375f, 234f)
                .withMaxResultSize(1440, 898)
                .start(this)
    }

    /**
     * Avatars are cropped square, at most 400 × 400 pixels.
     */
    private fun userPhotoClip(uri: Uri, outUri: Uri) {
        UCrop.of(uri, outUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(400, 400)
                .start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against a layout without focusableView before clearing its focus.
        if (findViewById<TextView>(R.id.focusableView) != null) {
            findViewById<TextView>(R.id.focusableView).isFocusable = false
            findViewById<TextView>(R.id.focusableView).clearFocus()
        }
    }

    /**
     * Matches the clicked label against localized strings on each click; both options open the
     * picker with request code 11, which onActivityResult routes by isChangeBg.
     */
    internal val popupViewOnclickListener: PopupViewOnclickListener = object : PopupViewOnclickListener {
        override fun onClick(name: String) {
            when (name) {
                // The camera option shows a capture button and saves shots through the same
                // FileProvider authority that onActivityResult uses.
                getString(R.string.take_photo) -> {//拍照
                    Matisse.from(this@EditPersonalDataActivity)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP))//选择支持的文件类型
                            .capture(true)// 是否需要显示拍摄按钮
                            .captureStrategy(//是否需要提供拍摄的照片视频的保存策略,AOSP官方拍照载体的名称
                                    CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//显示不同类型文件时的方向
                            .thumbnailScale(0.85f)//缩略图的缩放比例
                            .imageEngine(GlideLoadEngine())//加载方式
                            .forResult(11)
                }
                // maxSelectable(1) keeps the result to one path, which is the one onActivityResult
                // reads at index 0.
                getString(R.string.from_photo_album) -> {//相册
                    Matisse.from(this@EditPersonalDataActivity)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP))//选择显示的文件类型
                            .countable(true)//显示实际选择的数量true 显示false不显示:1/9
                            .maxSelectable(1)//文件选择的最大数
                            .captureStrategy(
                                    CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))//是否需要提供拍摄的照片视频的保存策略,AOSP官方拍照载体的名称
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//显示不同类型文件时的方向
                            .thumbnailScale(0.85f)//缩略图的缩放比例
                            .imageEngine(GlideLoadEngine())//加载方式
                            .forResult(11)
                }
            }
        }
    }
}
