/*
 * Lets the user write a post linked to an NFC value, which arrives as the "NFC" intent extra; the
 * fields can be prefilled from an existing post passed in the intent. The user fills in a title
 * and an introduction, picks a category on a second screen and adds images or videos through a
 * picker. Both of those screens return through onActivityResult, which updates modelType or
 * imageVideoList. Pressing release builds a multipart request and hands it to ReleasePresenter,
 * whose results arrive in success. A successful add is then bound to the NFC value, and a
 * successful GetNfcResponse offers to open the linked details.
 */
package com.velmerel.p2501.release

import android.Manifest
import android.app.Activity
import android.app.Dialog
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
import com.velmerel.p2501.dialog.MessageDialog
import com.velmerel.p2501.mine.MyDraftActivity
import com.velmerel.p2501.release.adapter.PhotoAdapter
import com.velmerel.p2501.service.vo.AddPostRequest
import com.velmerel.p2501.service.vo.AddPostResponse
import com.velmerel.p2501.service.vo.GetNfcResponse
import com.velmerel.p2501.service.vo.GetOnePostResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.utils.GlideLoadEngine
import com.velmerel.p2501.utils.ImageUrlUtil
import com.velmerel.p2501.utils.PermissionUtil
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Acts as its own BaseView, so the presenter reports progress, results and errors back through the
 * overrides below.
 */
class NfcReleasePostsActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {
    /**判断是否要发帖*/
    private var isRelease = false
    /**
     * Category chosen on the sort screen (request code 19); it is sent as the "plate" field and
     * stays 0 if the user never picks one.
     */
    private var modelType = 0
    /**判断本帖信息*/
    private var item: GetOnePostResponse.DataBean? = null
    /**
     * Assigned in initWidget; the add-photo listener and addPost both read it, so neither may run
     * before initWidget.
     */
    lateinit var photoAdapter: PhotoAdapter
    /**图片视频资源*/
    private var imageVideoList = ArrayList<Uri>()
    /**添加图片和视频的点击事件*/
    private val addPhotoListener = AddPhotoListener(this)
    /**添加图片和视频的点击事件*/
    private class AddPhotoListener(private val activity: NfcReleasePostsActivity) : ReleaseCollectActivity.AddPhotoListener {
        override fun addPhotoListener() {
            // The picker opens only when the permission callback reports true; nothing happens
            // otherwise.
            PermissionUtil.requestPermissions(activity, Consumer { requestResult ->
                if (requestResult) {
                    //拍照 or 相册 图片和视频  最多9
                    val uris = ArrayList<Uri>()
                    // Counts the current entries judged to be images. return@loop only leaves the
                    // lambda for that element, so videos are skipped and counting goes on with the
                    // next entry.
                    activity.photoAdapter.data.forEach loop@{
                        val file = UriUtils.uri2File(it)
                        if (ImageUtils.isImage(file)) {
                            uris.add(it)
                        } else {
                            return@loop
                        }
                    }
                    // Only images count toward the cap of nine. With 4 images present, the picker
                    // allows 9 - 4 = 5 more; with 9 or more, a toast is shown instead.
                    if (uris.size >= 9) {
                        activity.showCenterToast(activity.getString(R.string.max_upload_tip))
                    } else {
                        // The result comes back in onActivityResult under request code 12;
                        // captured photos are stored through the named FileProvider authority.
                        Matisse.from(activity)
                                .choose(MimeType.ofAll()) // 选择 mime 的类型
                                .maxSelectable(if (uris.size > 0) 9 - uris.size else 9)  // 图片选择的最多数量
                                .capture(true)
                                .captureStrategy(CaptureStrategy(true, "com.velmerel.p2501.FileProvider"))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f) // 缩略图的比例
                                .imageEngine(GlideLoadEngine()) // 使用的图片加载引擎
                                .forResult(12) // 设置作为标记的请求码
                    }
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun createBasePresenter() = ReleasePresenter<BaseView>()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Handles both the add-post result and the NFC-bind result; any other response type is
     * ignored.
     */
    override fun success(response: Any?) {
        if (response is AddPostResponse) {
            if (200 == response.code) {
                if (isRelease) {
                    // Binds the new post id to the NFC value; a 200 response without data or
                    // postId throws on the !! calls.
                    presenter.bind(intent.getStringExtra("NFC"), response.data!!.postId!!,this)
                } else {
                    // Draft path: the left button closes the dialog and the screen, and the right
                    // one opens the draft list and also finishes.
                    val commonDialog = CommonDialog(this, getString(R.string.save_draft_success), null, getString(R.string.back), getString(R.string.look_draft))
                    commonDialog.show(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            commonDialog.dialog.dismiss()
                            finish()
                        }
                    }, object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            MyDraftActivity.execute(this@NfcReleasePostsActivity)
                            finish()
                        }
                    })
                }
            } else {
                showCenterToast(response.msg)
            }
        }else if(response is GetNfcResponse){
            // Non-200 codes only show the server message. The Details button opens the returned
            // link without finishing this screen.
            if(200 == response.code) {
                val commonDialog = CommonDialog(this, response.msg, null, getString(R.string.back), getString(R.string.Details))
                commonDialog.show(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        commonDialog.dialog.dismiss()
                        finish()
                    }
                }, object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        NfcReleasePostsInfoActivity.execute(response.data?.link,this@NfcReleasePostsActivity )
                    }
                })

            } else showCenterToast(response.msg)
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }
    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_nfc_release_posts)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.iconBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The back icon asks for confirmation; cancelling keeps the editor open with its
                // content.
                MessageDialog.Builder(this@NfcReleasePostsActivity)
                        .setMessage(getString(R.string.Whether_to_quit_editing))
                        .setListener(object : MessageDialog.OnListener{
                            override fun onConfirm(dialog: Dialog?) {
                                finish()
                            }

                            override fun onCancel(dialog: Dialog?) {
                            }
                        })
                        .show()
            }
        })

        // 对帖子进行分类
        findViewById<LinearLayout>(R.id.sortContainer).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Request code 19 must match the branch in onActivityResult that reads
                // "modelType".
                SortViewActivity.execute(this@NfcReleasePostsActivity, 19)
            }
        })
        /**实时检测商品介绍字数*/
        findViewById<CleanableEditText>(R.id.goodsIntroduce).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // Shows the introduction's current character count through the max_number string.
                findViewById<TextView>(R.id.maxNumber).text = getString(R.string.max_number, s.toString().length.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<TextView>(R.id.releaseButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Set before addPost, so success later binds the post to the NFC value instead of
                // showing the draft dialog.
                isRelease = true
                addPost(isRelease)
            }

        })

    }

    /**发帖*/
    private fun addPost(isRelease: Boolean) {
        val goodsTitle: String = findViewById<EditText>(R.id.goodsTitle).text.toString()
        val goodsIntroduce: String = findViewById<CleanableEditText>(R.id.goodsIntroduce).text.toString()
        val list = photoAdapter.data
        // An empty title or introduction is reported before missing media, and nothing is sent in
        // either case.
        if (StringUtils.isEmpty(goodsTitle) || StringUtils.isEmpty(goodsIntroduce)) {
            //商品标题和商品介绍不能为空
            showCenterToast(getString(R.string.good_title_and_good_introduction_can_not_empty))
            return
        }
        // Index 0 holds the placeholder entry from initWidget, so a size of 1 means no real media.
        if (list.size <= 1) {
            // 发帖时，图片视频资源不能为空
            showCenterToast(getString(R.string.image_video_can_not_empty))
            return
        }
        val imageFiles = ArrayList<MultipartBody.Part>()
        val videoFiles = ArrayList<MultipartBody.Part>()
        list.forEach {
            val file = UriUtils.uri2File(it)
            // Entries whose Uri cannot be turned into a file are dropped without notice.
            if (file != null) {
                if (ImageUtils.isImage(file)) {
                    // Images that ImageUrlUtil.containerPicture accepts get the "VELMEREL_" prefix
                    // on their upload file name; others keep their own name.
                    val imgBody = if (ImageUrlUtil.containerPicture(it.toString()))
                        MultipartBody.Part.createFormData("imageFiles", "VELMEREL_" + file.name, RequestBody.create(MediaType.parse("image/*"), file))
                    else MultipartBody.Part.createFormData("imageFiles", file.name, RequestBody.create(MediaType.parse("image/*"), file))
                    imageFiles.add(imgBody)
                } else {
                    // Anything not judged an image is uploaded as video/mp4 under the "videoFile"
                    // part name.
                    val videoBody = MultipartBody.Part.createFormData("videoFile", file.name, RequestBody.create(MediaType.parse("video/mp4"), file))
                    videoFiles.add(videoBody)
                }
            }
        }
        val addPostRequest = AddPostRequest()
        addPostRequest.map["title"] = RequestBody.create(null, goodsTitle)
        addPostRequest.map["text"] = RequestBody.create(null, goodsIntroduce)
        // The same request serves both release and draft; only this status field differs.
        val postStatus = if (isRelease) RequestBody.create(null, "RELEASED") else RequestBody.create(null, "DRAFT")
        addPostRequest.map["postStatus"] = postStatus
        addPostRequest.map["plate"] = RequestBody.create(null, modelType.toString())

        addPostRequest.videoFile = videoFiles
        addPostRequest.imageFiles = imageFiles
        presenter.addPost(addPostRequest, this)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<TextView>(R.id.titleText).text = intent.getStringExtra("NFC")

        // Present only when the activity is started through the second execute overload; it
        // prefills the title and introduction.
        item = intent.getParcelableExtra<GetOnePostResponse.DataBean>("GetPostListResponse")
        if (item != null) {
            findViewById<EditText>(R.id.goodsTitle).setText(item!!.title)
            findViewById<CleanableEditText>(R.id.goodsIntroduce).setText(item!!.text)
        }

        // Media may arrive as "IMAGE_AND_VIDEO_LIST". When none does, one placeholder entry is
        // added, and the rest of the screen treats index 0 as that entry.
        imageVideoList = intent.getParcelableArrayListExtra<Uri>("IMAGE_AND_VIDEO_LIST") ?: ArrayList()
        if (imageVideoList.isEmpty()) imageVideoList.add(Uri.parse(""))
        photoAdapter = PhotoAdapter(R.layout.layout_item_img_and_video, imageVideoList, addPhotoListener)
        findViewById<RecyclerView>(R.id.imageAndVideoList).adapter = photoAdapter

        val itemDragAndSwipeCallback: ItemTouchHelper.Callback = ItemDragAndSwipeCallback(photoAdapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        // Lets the user reorder media with the dragImg handle. The drag callbacks below are empty,
        // so the new order lives only in the adapter data, which addPost reads directly.
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.imageAndVideoList))
        //开启拖拽
        photoAdapter.enableDragItem(itemTouchHelper, R.id.dragImg, true)
        photoAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {}

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or sort screen leaves the state unchanged.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            12 -> {
                // 视频放在最前，图片追加在后
                val imageList = ArrayList<Uri>()
                val videoList = ArrayList<Uri>()
                // The picker returns file paths; each one is classified as an image or a video.
                val mSelected = Matisse.obtainPathResult(data)
                mSelected.forEach {
                    val uri = Uri.fromFile(File(it))
                    if (ImageUtils.isImage(UriUtils.uri2File(uri))) imageList.add(uri)
                    else videoList.add(uri)
                }
                // Videos go in right after the placeholder at index 1, and images go at the end.
                // For example, [placeholder, A] plus a picked video V and image B gives
                // [placeholder, V, A, B].
                imageVideoList.addAll(1, videoList)
                imageVideoList.addAll(imageList)
                photoAdapter.setNewData(imageVideoList)
            }
            // A null result intent keeps the previous category.
            19 -> data?.let { modelType = it.getIntExtra("modelType", 0) }
            else -> {
            }
        }
    }

    /**键盘点击空白处隐藏问题*/
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            if (ev.action == MotionEvent.ACTION_UP) {
                // On every finger lift while the keyboard is open, the keyboard is hidden; super
                // is still called so the touch reaches its target.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.goodsTitle))
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Starts a new post for the given NFC value with no prefilled content.
         */
        fun execute(activity: Activity, item: String) {
            val intent = Intent(activity, NfcReleasePostsActivity::class.java)
            intent.putExtra("NFC", item)
            activity.startActivity(intent)
        }

        /**
         * Passes the same NFC extra plus the post under "GetPostListResponse", which initWidget
         * uses to prefill the fields.
         */
        fun execute(activity: Activity, item: GetOnePostResponse.DataBean, nfc: String) {
            val intent = Intent(activity, NfcReleasePostsActivity::class.java)
            intent.putExtra("NFC", nfc)
            intent.putExtra("GetPostListResponse", item)
            activity.startActivity(intent)
        }
    }
}
