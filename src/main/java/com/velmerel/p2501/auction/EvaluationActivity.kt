/*
 * Shows the form for rating the other party of an order and submits it through AuctionPresenter.
 * The caller starts it with execute, and initData reads the seller flag and order id from the
 * intent. initWidget then sets up the photo list and hides or shows sections by role, and
 * setWidgetListener wires the rating choices and the submit button. Photos picked through
 * AddPhotoListenerImpl come back in onActivityResult and are appended to imageVideoList. On
 * submit, the adapter's data is turned into multipart parts. The presenter's reply arrives in
 * success or failed.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.InputFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.release.adapter.PhotoAdapter
import com.velmerel.p2501.service.vo.SubmitEvaluateRequest
import com.velmerel.p2501.service.vo.SubmitEvaluateResponse
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.UriUtils
import com.zhihu.matisse.Matisse
import java.io.File
import kotlinx.android.synthetic.main.activity_evaluation.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EvaluationActivity: BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(), BaseView {
    companion object {
        /**
         * Starts the screen for a result, using startCode as the request code. The two extras are
         * read back in initData. The caller receives RESULT_OK only after a submission answered
         * with code 200.
         */
        fun execute(activity: Activity, isSeller: Boolean, orderId: String?, startCode: Int) {
            val intent = Intent(activity, EvaluationActivity::class.java)
            intent.putExtra("IS_SELLER", isSeller)
            intent.putExtra("ORDER_ID", orderId)
            activity.startActivityForResult(intent, startCode)
        }
    }
    override fun createBasePresenter(): AuctionPresenter<BaseView> {
        return AuctionPresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Only SubmitEvaluateResponse is handled, and any other response is ignored. Code 200 shows
     * the message, reports RESULT_OK and closes the screen. Any other code shows the message and
     * keeps the form open so the user can retry.
     */
    override fun success(response: Any?) {
        if (response is SubmitEvaluateResponse) {
            if (response.code == 200) {
                showCenterToast(response.msg)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    private var isSeller: Boolean = false

    private var orderId: String? = null

    /**
     * Backing list for photoAdapter, which onActivityResult appends picked files to.
     */
    private val imageVideoList = arrayListOf<Uri>()

    private val addPhotoListener = AddPhotoListenerImpl(this)

    /**
     * Assigned in initWidget. AddPhotoListenerImpl reads its data to count attached images, so it
     * must be set before the add-photo cell can be tapped.
     */
    lateinit var photoAdapter: PhotoAdapter

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_evaluation)
    }

    override fun initData() {
        super.initData()
        intent.run {
            isSeller = getBooleanExtra("IS_SELLER", false)
            orderId = getStringExtra("ORDER_ID")
        }
    }

    /**
     * Reads isSeller, so initData must have run first. A seller rates only the buyer, so the item,
     * seller-rating and image sections are hidden for sellers.
     */
    override fun initWidget() {
        super.initWidget()
        imageVideoList.clear()
        // placeholder entry for the "add photo" cell
        imageVideoList.add(Uri.parse(""))
        photoAdapter = PhotoAdapter(R.layout.layout_item_img_and_video, imageVideoList, addPhotoListener)
        imageAndVideoList.adapter = photoAdapter
        imageAndVideoList.setHasFixedSize(true)
        imageAndVideoList.isNestedScrollingEnabled = false
        if (isSeller) {
            itemContainer.visibility = View.GONE
            evaluateSeller.visibility = View.GONE
            buyerContainer.visibility = View.GONE
            imageContainer.visibility = View.GONE
            topText.text = getString(R.string.evaluation_buyer)
        } else {
            itemContainer.visibility = View.VISIBLE
            buyerContainer.visibility = View.VISIBLE
            evaluateSeller.visibility = View.VISIBLE
            imageContainer.visibility = View.VISIBLE
            topText.text = getString(R.string.evaluation_tip)
        }
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        iconBack.setOnClickListener {
            finish()
        }
        generalContainer.setOnClickListener {
            setEvaluation(averageImg, averageText)
            levelType = "AVERAGE"
        }
        goodContainer.setOnClickListener {
            setEvaluation(goodsImg, goodsText)
            levelType = "PRAISE"
        }
        badContainer.setOnClickListener {
            setEvaluation(badImg, badText)
            levelType = "NEGATIVE"
        }
        sellerGeneralContainer.setOnClickListener {
            setSellerEvaluation(sellerAverageImg, sellerAverageText)
            sellerLevelType = "AVERAGE"
        }
        sellerGoodContainer.setOnClickListener {
            setSellerEvaluation(sellerGoodsImg, sellerGoodsText)
            sellerLevelType = "PRAISE"
        }
        sellerBadContainer.setOnClickListener {
            setSellerEvaluation(sellerBadImg, sellerBadText)
            sellerLevelType = "NEGATIVE"
        }
        // Caps the comment text at 30 characters.
        content.filters = Array<InputFilter>(1) {
            InputFilter.LengthFilter(30)
        }
        // Preselects PRAISE in both rating groups, so levelType and sellerLevelType already hold a
        // value if the user submits without tapping a rating.
        goodContainer.performClick()
        sellerGoodContainer.performClick()
        // 提交
        submit.setOnClickListener {
            // A seller submission carries only requestId, timestamp, level and orderId. A buyer
            // submission adds the images, the optional text fields and itemLevel.
            var imageFiles: List<MultipartBody.Part> = ArrayList()
            val request = SubmitEvaluateRequest()
            request.map.put("requestId", RequestBody.create(null, System.currentTimeMillis().toString()))
            request.map.put("timestamp", RequestBody.create(null, System.currentTimeMillis().toString()))
            request.map.put("level", RequestBody.create(null, levelType))
            request.orderId = orderId
            if (isSeller) {
                presenter.submitEvaluation(request, this)
            } else {
                // Entries that don't resolve to an image file become null and are dropped by
                // mapNotNull. Each image that remains is sent as a part named files.
                imageFiles = photoAdapter.data.mapNotNull { uri: Uri? ->
                    val file = UriUtils.uri2File(uri)
                    if (file != null && ImageUtils.isImage(file)) {
                        val image: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
                        MultipartBody.Part.createFormData("files", file.name, image)
                    } else null
                }
                val contentString = content.text.toString()
                // An empty text field is left out of the request instead of being sent as an empty
                // part.
                if (!StringUtils.isEmpty(contentString)) {
                    request.map.put("content", RequestBody.create(null, contentString))
                }
                val itemContentString = itemContent.text.toString()
                if (!StringUtils.isEmpty(itemContentString)) {
                    request.map.put("itemContent", RequestBody.create(null, itemContentString))
                }
                request.map.put("itemLevel", RequestBody.create(null, sellerLevelType))
                request.imageFiles = ArrayList(imageFiles)
                presenter.submitEvaluation(request, this)
            }
        }
    }

    /**
     * Clears all three buyer-rating options before selecting the tapped one, so exactly one pair
     * stays highlighted.
     */
    private fun setEvaluation(selectImg: ImageView, selectText: TextView) {
        goodsImg.isSelected = false
        goodsText.isSelected = false
        averageImg.isSelected = false
        averageText.isSelected = false
        badImg.isSelected = false
        badText.isSelected = false
        selectImg.isSelected = true
        selectText.isSelected = true
    }

    /**
     * Sent as level and set by the three rating containers to AVERAGE, PRAISE or NEGATIVE.
     */
    private var levelType: String? = null

    private fun setSellerEvaluation(selectImg: ImageView, selectText: TextView) {
        sellerGoodsImg.isSelected = false
        sellerGoodsText.isSelected = false
        sellerAverageImg.isSelected = false
        sellerAverageText.isSelected = false
        sellerBadImg.isSelected = false
        sellerBadText.isSelected = false
        selectImg.isSelected = true
        selectText.isSelected = true
    }

    /**
     * Sent as itemLevel, in buyer submissions only.
     */
    private var sellerLevelType: String? = null

    /**
     * Cancelled results are ignored. For request code 12, each returned path becomes a file Uri
     * appended after the existing entries. The adapter is then given the updated list so the new
     * images are shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            12 -> {
                val result = Matisse.obtainPathResult(data)
                val uris = arrayListOf<Uri>()
                result.forEach { path ->
                    val file = File(path)
                    uris.add(Uri.fromFile(file))
                }
                imageVideoList.addAll(uris)
                photoAdapter.setNewData(imageVideoList)
            }
        }
    }
}
