/*
 * Lets the user compose a post from a title, an introduction, an optional topic and circle, and a
 * list of images and videos, then publish it or save it as a draft. execute starts the screen,
 * optionally with an existing post and preselected media, and initWidget fills the fields and
 * builds the reorderable media list. The picker screens return through onActivityResult under
 * request codes 12, 17, 18 and 19, which update the media list, themeId, groupId and modelType.
 * addPost reads that state, checks it, packs it into multipart parts and sends it through the
 * presenter, and success then shows a dialog chosen by isRelease.
 */
package com.velmerel.p2501.release

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.mine.MyDraftActivity
import com.velmerel.p2501.release.adapter.PhotoAdapter
import com.velmerel.p2501.service.vo.AddPostRequest
import com.velmerel.p2501.service.vo.AddPostResponse
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.utils.GlideLoadEngine
import com.velmerel.p2501.utils.ImageUrlUtil
import com.velmerel.p2501.utils.PermissionUtil
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReleasePostsActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(),
    BaseView {
    /**
     * Assigned in initWidget; addPost and addPhotoListener read it, so neither may run before
     * initWidget.
     */
    internal lateinit var photoAdapter: PhotoAdapter

    /**
     * An empty string means no topic is chosen; addPost sends the value as it is, so an empty
     * value is still sent.
     */
    internal var themeId = ""
    internal var groupId = ""

    /**
     * Holds the media entries, with an entry parsed from an empty string at index 0 when nothing
     * was passed in; addPost subtracts one from the adapter's size for that entry.
     */
    private var imageVideoList: ArrayList<Uri> = ArrayList()
    /**
     * Set only by the request-19 result, and 0 until then; it sets the minimum media count in
     * addPost and the default "plate" value.
     */
    private var modelType = 0

    override fun createBasePresenter(): ReleasePresenter<BaseView> {
        return ReleasePresenter()
    }

    companion object {
        /**
         * item pre-fills the form and supplies postId for the request; imageVideoList pre-fills
         * the media list. Either may be null.
         */
        fun execute(
            activity: Activity,
            item: GetPostListResponse.DataBean?,
            imageVideoList: ArrayList<Uri>?
        ) {
            var intent = Intent(activity, ReleasePostsActivity::class.java)
            intent.putExtra("GetPostListResponse", item)
            intent.putExtra("IMAGE_AND_VIDEO_LIST", imageVideoList)
            activity.startActivity(intent)
        }
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Set by the draft and release buttons just before addPost runs, and read again in success to
     * choose which dialog to show.
     */
    private var isRelease = false

    /**
     * Only an AddPostResponse is handled; any other code shows the server message, and other
     * response types are ignored.
     */
    override fun success(response: Any?) {
        if (response is AddPostResponse) {
            if (200 == response.code) {
                if (isRelease) {
                    var commonDialog = CommonDialog(
                        this,
                        response.msg,
                        null,
                        getString(R.string.back),
                        getString(R.string.look_post)
                    )
                    commonDialog.show(View.OnClickListener {
                        commonDialog.getDialog().dismiss()
                        finish()
                    }, View.OnClickListener {
                        // Returns to HomeActivity with the back stack above it cleared, passing 4.
                        HomeActivity.backWithClearTop(this,4)
                    })
                } else {
                    var commonDialog = CommonDialog(
                        this,
                        getString(R.string.save_draft_success),
                        null,
                        getString(R.string.back),
                        getString(R.string.look_draft)
                    )
                    commonDialog.show(View.OnClickListener {
                        commonDialog.getDialog().dismiss()
                        finish()
                    }, View.OnClickListener {
                        // Opens the drafts list and closes this screen, so the user does not come
                        // back to the submitted form.
                        MyDraftActivity.execute(this)
                        finish()
                    })
                }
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
        setContentView(R.layout.activity_release_posts)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack)
            .setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.sortContainer)
            .setOnClickListener {
                // Each picker's request code must match a branch in onActivityResult: 19 for sort,
                // 17 for topic, 18 for circle.
                SortViewActivity.execute(this, 19)
            }
        findViewById<LinearLayout>(R.id.conversationContainer)
            .setOnClickListener {   // 话题
                ConversationActivity.execute(this, 17)
            }
        findViewById<ImageView>(R.id.circleClose)
            .setOnClickListener {
                var layout = findViewById<LinearLayout>(R.id.circleContainer)
                layout.visibility = View.GONE
                // Clearing the id matters as much as hiding the row, because addPost sends
                // whatever groupId holds.
                groupId = ""
            }
        findViewById<ImageView>(R.id.talkClose)
            .setOnClickListener {
                var layout = findViewById<LinearLayout>(R.id.talkContainer)
                layout.visibility = View.GONE
                themeId=""
            }

        findViewById<LinearLayout>(R.id.addCircleContainer)
            .setOnClickListener {  // 选择圈子
                SearchCircleActivity.execute(this,18)
            }

        findViewById<CleanableEditText>(R.id.goodsIntroduce)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Shows the current character count; for example, typing "hello" shows 5 in the
                // max_number format.
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        var number = findViewById<TextView>(R.id.maxNumber)
                        number.text = getString(R.string.max_number, it.toString().length.toString())
                    }
                }
            })
        findViewById<LinearLayout>(R.id.draft)
            .setOnClickListener {   //存为草稿
                isRelease = false
                addPost(isRelease)
            }
        findViewById<TextView>(R.id.release)
            .setOnClickListener {   //正常发布
                isRelease = true
                addPost(isRelease)
            }
    }

    /*
    * 发布帖子
    * */
    private fun addPost(isRelease: Boolean) {
        val title = findViewById<EditText>(R.id.goodsTitle).text.toString()
        val introduce = findViewById<CleanableEditText>(R.id.goodsIntroduce).text.toString()
        val allList = photoAdapter.data
        // With modelType 3 and a list of the empty entry plus two media, 3 - 1 = 2 is less than 3,
        // so the post is refused.
        if (modelType > 0) {
            if ((allList.size - 1) < modelType) {
                showCenterToast(getString(R.string.model_type_tip))
                return
            }
        }
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(introduce)) {
            showCenterToast(getString(R.string.good_title_and_good_introduction_can_not_empty))
            return
        }

        // A size of 1 or less means only the empty entry at index 0 remains, with no real media.
        if (allList.size <= 1) {
            showCenterToast(getString(R.string.image_video_can_not_empty))
            return
        }


        val imageList = ArrayList<MultipartBody.Part>()
        val videoList = ArrayList<MultipartBody.Part>()
        // Entries for which uri2File returns null produce no part, and any file that ImageUtils
        // does not recognise as an image is uploaded as a video.
        allList.forEach {
            val file = UriUtils.uri2File(it)
            file?.apply {
                if (ImageUtils.isImage(file)) {
                    var part: MultipartBody.Part;
                    // Both branches upload under "imageFiles"; they differ only in whether the
                    // file name gets the "VELMEREL_" prefix.
                    part = if (ImageUrlUtil.containerPicture(it.toString())) {
                        var requestBody: RequestBody =
                            RequestBody.create(MediaType.parse("image/*"), file)
                        MultipartBody.Part.createFormData(
                            "imageFiles",
                            "VELMEREL_" + file.name,
                            requestBody
                        )
                    } else {
                        var requestBody: RequestBody =
                            RequestBody.create(MediaType.parse("image/*"), file)
                        MultipartBody.Part.createFormData(
                            "imageFiles",
                            file.name,
                            requestBody
                        )
                    }
                    imageList.add(part)
                } else {
                    // 非图片按视频上传
                    var requestBody: RequestBody =
                        RequestBody.create(MediaType.parse("video/mp4"), file)
                    var part: MultipartBody.Part =
                        MultipartBody.Part.createFormData(
                            "videoFile",
                            file.name,
                            requestBody
                        )
                    videoList.add(part)
                }
            }
        }
        //传递参数
        val addPostRequest = AddPostRequest()
        addPostRequest.map["title"] = RequestBody.create(null, title)
        addPostRequest.map["text"] = RequestBody.create(null, introduce)
        addPostRequest.map["themeId"] = RequestBody.create(null, themeId)//THEME_ID
        addPostRequest.map["groupId"] = RequestBody.create(null, groupId)//GROUP_ID
        (intent.getSerializableExtra("GetPostListResponse") as GetPostListResponse.DataBean?)?.postId?.let { addPostRequest.map["postId"] = RequestBody.create(null, it) }
        //草稿/正式发布
        var mediaType = "";
        // The parameter shadows the field of the same name, but the click handlers pass the
        // field's value, so the two agree.
        if (isRelease) {
            mediaType = "RELEASED"
        } else {
            mediaType = "DRAFT"
        }
        addPostRequest.map["postStatus"] = RequestBody.create(null, mediaType)
        //只有视频时type为1,否则为modelType
        var type = modelType.toString()
        // For example, with modelType 0, one video and no images, "plate" is sent as "1"; if there
        // are any images, modelType is sent as it is.
        if (videoList.isNotEmpty() && imageList.isEmpty()) {
            type = "1";
        }
        addPostRequest.map["plate"] = RequestBody.create(null, type)
        addPostRequest.videoFile = videoList
        addPostRequest.imageFiles = imageList
        // The presenter reports back through success or failed, with progress shown through
        // showProgressView and hideProgressView.
        presenter.addPost(addPostRequest, this)
    }

    override fun initWidget() {
        super.initWidget()
        // When editing an existing post, its title, text, topic and circle fill the form and its
        // ids become the current selections; otherwise the counter starts at 0.
        var item: GetPostListResponse.DataBean? =
            intent.getSerializableExtra("GetPostListResponse") as GetPostListResponse.DataBean?
        item?.apply {
            findViewById<EditText>(R.id.goodsTitle).setText(item.title)
            findViewById<CleanableEditText>(R.id.goodsIntroduce).setText(item.text)
            findViewById<TextView>(R.id.talkText).setText(item.themeName)
            findViewById<TextView>(R.id.circleText).setText(item.groupName)
            // Null ids become empty strings, so addPost never sends null for them.
            this@ReleasePostsActivity.themeId = item.themeId ?: ""
            this@ReleasePostsActivity.groupId = item.groupId ?: ""
            var number = findViewById<TextView>(R.id.maxNumber)
            number.text = getString(R.string.max_number, item.text.toString().length.toString())
        } ?: run {
            var number = findViewById<TextView>(R.id.maxNumber)
            number.text = getString(R.string.max_number, 0.toString())
        }
        // A list passed in non-empty gets no extra entry at index 0; only a missing or empty list
        // gets one.
        imageVideoList =
            intent.getParcelableArrayListExtra("IMAGE_AND_VIDEO_LIST") ?: ArrayList<Uri>()
        if (imageVideoList.isEmpty()) {
            imageVideoList.add(Uri.parse(""))
        }
        photoAdapter = PhotoAdapter(
            layoutResId = R.layout.layout_item_img_and_video,
            imageVideoList,
            addPhotoListener
        )
        findViewById<RecyclerView>(R.id.imageAndVideoList).let { rv ->
            rv.adapter = photoAdapter
            val callback = ItemDragAndSwipeCallback(photoAdapter)
            val itemTouchHelper = ItemTouchHelper(callback)
            // Dragging is started from the dragImg view inside each row, and ItemTouchHelper moves
            // items within the adapter's list.
            itemTouchHelper.attachToRecyclerView(findViewById(R.id.imageAndVideoList))

            // 开启拖拽
            photoAdapter.enableDragItem(itemTouchHelper, R.id.dragImg, true)
            photoAdapter.setOnItemDragListener(ReleasePostsActivityInitWidgetClosure())
        }
    }

    /**
     * Runs only after CAMERA and WRITE_EXTERNAL_STORAGE are granted. Only image entries count
     * toward the limit of 9, so videos never reduce how many can be picked.
     */
    private val addPhotoListener = object : ReleaseCollectActivity.AddPhotoListener {
        override fun addPhotoListener() {
            PermissionUtil.requestPermissions(
                this@ReleasePostsActivity,
                Consumer<Boolean> {
                    if (it) {
                        var list = ArrayList<Uri>()
                        photoAdapter.data.forEach {
                            val file = UriUtils.uri2File(it)
                            if (ImageUtils.isImage(file)) {
                                list.add(it)
                            }
                        }
                        // For example, with 4 images already in the list, the picker allows up to
                        // 9 - 4 = 5 more; with 9 or more images the picker does not open.
                        if (list.size >= 9) {
                            showCenterToast(getString(R.string.max_upload_tip))
                        } else {
                            Matisse.from(this@ReleasePostsActivity)
                                .choose(MimeType.ofAll())
                                .maxSelectable(9 - list.size)
                                .capture(true)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true,
                                        "com.velmerel.p2501.FileProvider"
                                    )
                                )
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(GlideLoadEngine())
                                .forResult(12)
                        }
                    }
                }, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns without RESULT_OK and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {
                val paths = Matisse.obtainPathResult(data)
                var imageUriList = ArrayList<Uri>()
                var videoUriList = ArrayList<Uri>()
                paths.forEach {
                    var uri = Uri.fromFile(File(it))
                    var file = UriUtils.uri2File(uri)
                    if (ImageUtils.isImage(file)) {
                        imageUriList.add(uri)
                    } else {
                        videoUriList.add(uri)
                    }
                }
                // Videos are inserted right after index 0 and images go at the end. For example,
                // [empty, A] plus a picked video V and image B gives [empty, V, A, B].
                imageVideoList.addAll(1, videoUriList)
                imageVideoList.addAll(imageUriList)
                // The whole list is handed to the adapter again, so the adapter shows the updated
                // entries.
                photoAdapter.setNewData(imageVideoList)
            } else if (requestCode == 17) {
                data?.let {
                    var name = it.getStringExtra("CATES_NAME")
                    // Replaces any topic restored from an existing post, and shows the topic row
                    // even if it was closed before.
                    themeId = it.getStringExtra("THEME_ID")
                    findViewById<TextView>(R.id.talkText).text = name
                    findViewById<LinearLayout>(R.id.talkContainer).visibility = View.VISIBLE
                }
            } else if (requestCode == 18) {
                data?.let {
                    var groupName = it.getStringExtra("CIRCLE_NAME")
                    var groupId = it.getStringExtra("GROUP_ID")
                    // Stores an empty string when the result has no id, so groupId is never set to
                    // null here.
                    this.groupId = if (StringUtils.isEmpty(groupId)) "" else groupId
                    findViewById<TextView>(R.id.circleText).text = groupName
                    findViewById<LinearLayout>(R.id.circleContainer).visibility = View.VISIBLE
                }
            } else if (requestCode == 19) {
                data?.let {
                    // Defaults to 0 when the result carries no modelType, which turns off the
                    // minimum media check in addPost.
                    modelType = it.getIntExtra("modelType", 0)
                }
            }
        }
    }

    //抬起手指时隐藏键盘
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Hides the keyboard on every finger lift, wherever it lands; the event is still passed to
        // super, so taps and drags keep working.
        if (ev != null && ev.action == MotionEvent.ACTION_UP) {
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.goodsTitle))
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
