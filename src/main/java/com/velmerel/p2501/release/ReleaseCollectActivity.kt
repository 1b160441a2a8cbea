/*
 * Runs one form for four jobs chosen by intent extras: publishing a collectible, selling goods by
 * direct sale or auction, turning a post into a collectible, and editing listed goods. The
 * companion's execute overloads write the extras that initData reads into mode flags. initWidget
 * uses those flags to pick the title and buttons, and prefills the form from an edited item or a
 * draft. release() checks the form and builds multipart fields, then sends either a
 * post-conversion request or a cache-items request through the presenter. success() routes each
 * response type: a cached item leads on to publishing the collectible or to the goods screens, and
 * a finished publish shows a result dialog.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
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
import com.velmerel.p2501.release.adapter.PhotoAdapter
import com.velmerel.p2501.service.vo.CacheItemsRequest
import com.velmerel.p2501.service.vo.CacheItemsResponse
import com.velmerel.p2501.service.vo.CatesRequest
import com.velmerel.p2501.service.vo.CatesResponse
import com.velmerel.p2501.service.vo.CreateTreasureRequest
import com.velmerel.p2501.service.vo.CreateTreasureResponse
import com.velmerel.p2501.service.vo.FromPostsRequest
import com.velmerel.p2501.service.vo.FromPostsResponse
import com.velmerel.p2501.service.vo.GetOneItemResponse
import com.velmerel.p2501.service.vo.GetPostListResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.ui.ReleaseCategoryDialog
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.google.gson.Gson
import com.zhihu.matisse.Matisse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 发布藏品 / 卖商品（先缓存货品，再发布藏品或进入直售、拍卖）/ 帖子转藏品 / 编辑直售商品
 */
class ReleaseCollectActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {

    /**
     * Its data list is what release() walks to upload, so the order the user drags rows into is
     * the upload order; it is built in initWidget only after the prefilled images are in
     * imageVideoList.
     */
    internal lateinit var photoAdapter: PhotoAdapter
    /**
     * initData puts an empty Uri at entry 0; picked videos go just after it and picked images at
     * the end.
     */
    private var imageVideoList = ArrayList<Uri>()
    /**
     * Custom name/value labels, filled from the edited item's paramArray or replaced wholesale by
     * the label screen's result; release() sends them as a JSON list of name and value pairs.
     */
    private var labelList = ArrayList<CustomLabelEntity>()
    /**
     * Also forced on by initData for a draft whose postType is TREASURE, which makes release()
     * send itemType TREASURE and success() publish right after caching.
     */
    private var isCollect = false
    private var isTurnTreasure = false
    private var isEdit = false
    /**
     * Set by the direct-sale or auction button just before release(), and read only later in
     * success() to choose the screen after caching.
     */
    private var isAuction = false
    /**
     * Sent with the item; set by the category dialog or from the edited item (empty when that item
     * has none). release() checks only the shown category name, not this id.
     */
    private var cateId = ""
    /**
     * The goods item being edited, set only through the edit entry point; it prefills the form and
     * supplies the itemId and the values passed to ReleaseGoodsActivity.
     */
    private var item: GetOneItemResponse.DataBean? = null
    /**
     * A post draft to resume; it prefills title, text and images, and supplies the itemId and
     * postId that release() attaches.
     */
    private var draft: GetPostListResponse.DataBean? = null

    interface AddPhotoListener {
        fun addPhotoListener()
    }

    /**
     * ReleaseCategoryDialog calls this with the chosen category's name and id.
     */
    interface FilterCategoryListener {
        fun filterCategory(cateName: String, cateId: String)
    }

    /**
     * Every entry point writes extras under the keys initData reads; a key an entry point leaves
     * out reads back as false or null.
     */
    companion object {
        /**
         * Starts a new form from media picked elsewhere; initData puts the empty leading entry in
         * front of this list.
         */
        fun execute(activity: Activity, isCollect: Boolean, isTurnTreasure: Boolean, imageVideoList: ArrayList<Uri>) {
            val intent = Intent(activity, ReleaseCollectActivity::class.java)
            intent.putExtra("IS_COLLECT", isCollect)
            intent.putExtra("IS_TURN_TREASURE", isTurnTreasure)
            intent.putExtra("IMAGE_AND_VIDEO_LIST", imageVideoList)
            activity.startActivity(intent)
        }

        /**
         * For turning a post into a collectible: POST_ID is read back only in release(), as the
         * postId field of the conversion request.
         */
        fun execute(activity: Activity, isCollect: Boolean, isTurnTreasure: Boolean, postId: String?) {
            val intent = Intent(activity, ReleaseCollectActivity::class.java)
            intent.putExtra("IS_COLLECT", isCollect)
            intent.putExtra("IS_TURN_TREASURE", isTurnTreasure)
            intent.putExtra("POST_ID", postId)
            activity.startActivity(intent)
        }

        /**
         * Edit mode leaves IS_COLLECT unset, so after caching success() goes on to the goods
         * screens instead of publishing a collectible.
         */
        fun execute(activity: Activity, isEdit: Boolean, item: GetOneItemResponse.DataBean?) {
            val intent = Intent(activity, ReleaseCollectActivity::class.java)
            intent.putExtra("IS_EDIT", isEdit)
            intent.putExtra("GetOneItemResponse", item)
            activity.startActivity(intent)
        }

        /**
         * Resumes a draft with its media; a TREASURE draft turns collect mode on whatever
         * isCollect says.
         */
        fun execute(
            activity: Activity, isCollect: Boolean, isTurnTreasure: Boolean,
            item: GetPostListResponse.DataBean?, imageVideoList: ArrayList<Uri>?
        ) {
            val intent = Intent(activity, ReleaseCollectActivity::class.java)
            intent.putExtra("IS_COLLECT", isCollect)
            intent.putExtra("IS_TURN_TREASURE", isTurnTreasure)
            intent.putExtra("GetPostListResponse", item)
            intent.putExtra("IMAGE_AND_VIDEO_LIST", imageVideoList)
            activity.startActivity(intent)
        }
    }

    /**
     * Keeps the id for the request and shows the name, which release() reads back from
     * categoryText to check that a category was chosen.
     */
    private val filterCategoryListener = object : FilterCategoryListener {
        override fun filterCategory(cateName: String, cateId: String) {
            this@ReleaseCollectActivity.cateId = cateId
            findViewById<TextView>(R.id.categoryText).text = cateName
        }
    }

    override fun createBasePresenter(): ReleasePresenter<BaseView> = ReleasePresenter()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Dispatches each presenter response by its class; in the branches shown, a code other than
     * 200 shows the server's message and goes no further.
     */
    override fun success(response: Any?) {
        when (response) {
            is CatesResponse -> if (200 == response.code) {
                // A successful category list opens the picker as a popup at the bottom, fed with
                // the whole response.
                val dialog = ReleaseCategoryDialog(this, filterCategoryListener)
                dialog.popupGravity = Gravity.BOTTOM
                dialog.delayInitView(response)
                dialog.showPopupWindow()
            } else {
                showCenterToast(response.msg)
            }
            is CacheItemsResponse -> if (200 == response.code) {
                // After the item is cached: collect mode publishes it at once with an empty
                // CreateTreasureRequest, the auction button opens the confirm screen, and
                // otherwise ReleaseGoodsActivity opens with the edited item's delivery place,
                // amount, price and sales, or zeros for a new item.
                when {
                    isCollect -> presenter.releaseTreasure(CreateTreasureRequest(), this)
                    isAuction -> ReleaseGoodsConfirmActivity.execute(this, false, null)
                    else -> ReleaseGoodsActivity.execute(
                        this, item?.placeOfDelivery, item?.amount ?: 0,
                        item?.price ?: 0.0, (item?.sales ?: 0).toLong()
                    )
                }
            } else {
                showCenterToast(response.msg)
            }
            is CreateTreasureResponse -> showResult(response.code, response.msg)
            is FromPostsResponse -> showResult(response.code, response.msg)
        }
    }

    /**
     * Shared by both publish paths: on 200 it shows the server's message in a dialog whose left
     * button closes this screen and whose right button calls HomeActivity.backWithClearTop; both
     * dismiss the dialog first.
     */
    private fun showResult(code: Int, msg: String?) {
        if (200 != code) {
            showCenterToast(msg)
            return
        }
        val commonDialog = CommonDialog(this, msg, null, getString(R.string.back), getString(R.string.release_look_collect))
        commonDialog.show(View.OnClickListener {
            commonDialog.dialog.dismiss()
            finish()
        }, View.OnClickListener {
            commonDialog.dialog.dismiss()
            HomeActivity.backWithClearTop(this, 4)
        })
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun initData() {
        super.initData()
        isCollect = intent.getBooleanExtra("IS_COLLECT", false)
        isTurnTreasure = intent.getBooleanExtra("IS_TURN_TREASURE", false)
        isEdit = intent.getBooleanExtra("IS_EDIT", false)
        // Both objects arrive serialized; a missing extra casts to null and leaves that part of
        // the form empty.
        item = intent.getSerializableExtra("GetOneItemResponse") as GetOneItemResponse.DataBean?
        draft = intent.getSerializableExtra("GetPostListResponse") as GetPostListResponse.DataBean?
        if (draft?.postType == "TREASURE") isCollect = true
        // A missing media extra gives an empty list, so the step below still has a list to fill.
        imageVideoList = intent.getParcelableArrayListExtra<Uri>("IMAGE_AND_VIDEO_LIST") ?: ArrayList()
        // Puts an empty Uri at index 0 unless one is already there: [a.jpg] becomes [empty,
        // a.jpg], an empty list becomes [empty], and a list already starting with an empty entry
        // is left as it is.
        if (imageVideoList.isEmpty() || imageVideoList[0].toString().isNotEmpty()) {
            imageVideoList.add(0, Uri.parse(""))
        }
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_release_collect)
    }

    override fun initWidget() {
        super.initWidget()
        val title = findViewById<TextView>(R.id.titleText)
        val releaseButton = findViewById<TextView>(R.id.releaseButton)
        val goodsButtons = findViewById<LinearLayout>(R.id.goodsButtonContainer)
        // Title priority is turn-into-collectible, then edit, then collect, then sell goods, so a
        // turn request that also sets IS_COLLECT still gets the turn title.
        when {
            isTurnTreasure -> title.setText(R.string.release_turn_treasure)
            isEdit -> title.setText(R.string.release_edit_goods)
            isCollect -> title.setText(R.string.release_collect)
            else -> title.setText(R.string.release_goods)
        }
        // Plain selling is the one mode without the single release button: it shows the
        // direct-sale and auction pair instead, and both set isAuction before calling release().
        val sale = !isCollect && !isTurnTreasure && !isEdit
        releaseButton.visibility = if (sale) View.GONE else View.VISIBLE
        goodsButtons.visibility = if (sale) View.VISIBLE else View.GONE
        // Editing continues to ReleaseGoodsActivity after caching, so the button reads as a next
        // step.
        if (isEdit) releaseButton.setText(R.string.next_step)

        val goodsTitle = findViewById<EditText>(R.id.goodsTitle)
        val goodsIntroduce = findViewById<CleanableEditText>(R.id.goodsIntroduce)
        // The edited item's parameters become labels and its remote images are appended after the
        // empty leading entry.
        item?.let {
            goodsTitle.setText(it.title)
            goodsIntroduce.setText(it.introduce)
            findViewById<TextView>(R.id.categoryText).text = it.cateName
            cateId = it.cateId ?: ""
            it.paramArray?.forEach { param ->
                labelList.add(CustomLabelEntity().apply {
                    customName = param.name
                    customContent = param.value
                })
            }
            addRemoteImages(it.images)
        }
        // A draft fills title and text but no category or labels, which is why release() may leave
        // paramArray out for it.
        draft?.let {
            goodsTitle.setText(it.title)
            goodsIntroduce.setText(it.text)
            addRemoteImages(it.images)
        }
        showLabels()

        // Created after prefill so its first data already holds the remote images.
        photoAdapter = PhotoAdapter(R.layout.layout_item_img_and_video, imageVideoList, ReleaseCollectActivityAddPhotoListenerClosure(this))
        val imageAndVideoList = findViewById<RecyclerView>(R.id.imageAndVideoList)
        imageAndVideoList.adapter = photoAdapter
        // Rows are reordered by dragging the dragImg handle; the final order is the order
        // release() uploads them in.
        val itemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(photoAdapter))
        itemTouchHelper.attachToRecyclerView(imageAndVideoList)
        photoAdapter.enableDragItem(itemTouchHelper, R.id.dragImg, true)
        photoAdapter.setOnItemDragListener(ReleaseCollectActivityInitWidgetClosure())
    }

    /**
     * Splits a semicolon-joined list and skips empty pieces, so "a.jpg;;b.jpg;" adds two entries,
     * each turned into an address by CommonUtils.getImageViewAddress with 1 as its second
     * argument.
     */
    private fun addRemoteImages(images: String?) {
        images?.split(";")?.filter { it.isNotEmpty() }?.forEach {
            imageVideoList.add(Uri.parse(CommonUtils.getImageViewAddress(it, 1)))
        }
    }

    /**
     * Shows nothing when there are no labels, otherwise the current_label string filled with the
     * label count.
     */
    private fun showLabels() {
        findViewById<TextView>(R.id.labelText).text =
            if (labelList.isEmpty()) "" else getString(R.string.current_label, labelList.size.toString())
    }

    /**
     * The label screen gets the current labels as JSON under request code 13, which
     * onActivityResult handles.
     */
    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.cameraImg).setOnClickListener(ReleaseCollectActivitySetWidgetListenerClosure13(this))
        findViewById<LinearLayout>(R.id.categoryContainer).setOnClickListener {
            presenter.getCategory(CatesRequest(), this)
        }
        findViewById<LinearLayout>(R.id.labelContainer).setOnClickListener {
            AddCustomLabelActivity.execute(this, 13, Gson().toJson(labelList))
        }
        findViewById<TextView>(R.id.releaseButton).setOnClickListener { release() }
        findViewById<TextView>(R.id.directSaleButton).setOnClickListener {
            isAuction = false
            release()
        }
        findViewById<TextView>(R.id.auctionButton).setOnClickListener {
            isAuction = true
            release()
        }
    }

    /**
     * Checks the form in a fixed order (title and introduction, then media, then category), stops
     * at the first failure with a toast, and only then builds the request for the current mode.
     */
    private fun release() {
        val title = findViewById<EditText>(R.id.goodsTitle).text.toString()
        val introduce = findViewById<CleanableEditText>(R.id.goodsIntroduce).text.toString()
        val cateName = findViewById<TextView>(R.id.categoryText).text.toString()
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(introduce)) {
            showCenterToast(getString(R.string.good_title_and_good_introduction_can_not_empty))
            return
        }
        // The empty leading entry counts toward size, so a size of 1 means the user added no
        // media.
        if (photoAdapter.data.size <= 1) {
            showCenterToast(getString(R.string.image_video_can_not_empty))
            return
        }
        if (StringUtils.isEmpty(cateName)) {
            showCenterToast(getString(R.string.release_category_can_not_empty))
            return
        }
        val map = HashMap<String, RequestBody>()
        map["title"] = RequestBody.create(null, title)
        map["introduce"] = RequestBody.create(null, introduce)
        map["cateId"] = RequestBody.create(null, cateId)
        map["cateName"] = RequestBody.create(null, cateName)
        // a draft comes without its labels: unless new ones are set, the item keeps those it has
        if (draft == null || labelList.isNotEmpty()) map["paramArray"] = RequestBody.create(null, Gson().toJson(labelList.map {
            mapOf("name" to it.customName, "value" to it.customContent)
        }))
        // Each adapter entry that resolves to a local file is sent: images as imageFiles parts,
        // anything else as a videoFile part typed video/mp4; entries uri2File cannot resolve are
        // skipped.
        val imageFiles = ArrayList<MultipartBody.Part>()
        val videoFiles = ArrayList<MultipartBody.Part>()
        photoAdapter.data.forEach {
            val file = UriUtils.uri2File(it) ?: return@forEach
            if (ImageUtils.isImage(file)) {
                imageFiles.add(MultipartBody.Part.createFormData("imageFiles", file.name, RequestBody.create(MediaType.parse("image/*"), file)))
            } else {
                videoFiles.add(MultipartBody.Part.createFormData("videoFile", file.name, RequestBody.create(MediaType.parse("video/mp4"), file)))
            }
        }
        // Turning a post into a collectible needs at least one image even if a video was picked;
        // the request carries the shared fields, the postId extra (empty when missing) and one
        // image as verticalFile, without the imageFiles and videoFile lists.
        if (isTurnTreasure) {
            if (imageFiles.isEmpty()) {
                showCenterToast(getString(R.string.image_video_can_not_empty))
                return
            }
            val request = FromPostsRequest()
            request.map.putAll(map)
            request.map["postId"] = RequestBody.create(null, intent.getStringExtra("POST_ID") ?: "")
            // The imageFiles check above ensures some entry is an image, so first() finds the
            // earliest one in adapter order instead of throwing.
            val file = UriUtils.uri2File(photoAdapter.data.first { ImageUtils.isImage(UriUtils.uri2File(it)) })
            request.verticalFile = MultipartBody.Part.createFormData("verticalFile", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            presenter.postToTreasure(request, this)
            return
        }
        val request = CacheItemsRequest()
        request.map.putAll(map)
        // Every other mode caches the item: TREASURE or GOODS by collect mode, plus the existing
        // itemId (edited item first, then draft) and the draft's postId when present.
        request.map["itemType"] = RequestBody.create(null, if (isCollect) "TREASURE" else "GOODS")
        (item?.itemId ?: draft?.itemId)?.let { request.map["itemId"] = RequestBody.create(null, it) }
        draft?.postId?.let { request.map["postId"] = RequestBody.create(null, it) }
        request.imageFiles = imageFiles
        request.videoFile = videoFiles
        presenter.cacheItems(request, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) return
        // Picker result: videos are inserted right after the empty leading entry in pick order and
        // images appended, so [empty, a.jpg] with picks [v.mp4, b.jpg] becomes [empty, v.mp4,
        // a.jpg, b.jpg].
        if (requestCode == 12) {
            val imageList = ArrayList<Uri>()
            val videoList = ArrayList<Uri>()
            Matisse.obtainPathResult(data).forEach {
                val uri = Uri.fromFile(File(it))
                if (ImageUtils.isImage(UriUtils.uri2File(uri))) imageList.add(uri) else videoList.add(uri)
            }
            imageVideoList.addAll(1, videoList)
            imageVideoList.addAll(imageList)
            photoAdapter.setNewData(imageVideoList)
        } else if (requestCode == 13) {
            // The label screen's result replaces the whole list; a null parse gives an empty list
            // before the count is shown again.
            labelList = Gson().fromJson(data.getStringExtra("JSON_STR"), ReleaseCollectActivityOnActivityResultLabelListClosure().type)
                ?: ArrayList()
            showLabels()
        }
    }
}
