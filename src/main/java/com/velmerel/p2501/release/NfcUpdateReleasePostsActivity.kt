/*
 * Edits the title and text of an existing post. execute passes the post as a Parcelable extra and
 * starts this screen for result with code 1000. initWidget fills the fields and an image list from
 * that post. The release button sends the postId, title and text as multipart bodies through
 * ReleasePresenter.modifyPost. A 200 reply sets result code 1000 and closes the screen.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.release.adapter.NfcUpdateReleasePostsAdapter
import com.velmerel.p2501.service.vo.AddPostRequest
import com.velmerel.p2501.service.vo.AddPostResponse
import com.velmerel.p2501.service.vo.GetOnePostResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.blankj.utilcode.util.StringUtils
import okhttp3.RequestBody

/** 修改卡片帖子的标题和正文 */
class NfcUpdateReleasePostsActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {

    /**
     * Read from the intent in initWidget. It stays null if the extra is missing, and then the
     * fields start empty.
     */
    private var bean: GetOnePostResponse.DataBean? = null

    companion object {
        fun execute(activity: Activity, bean: GetOnePostResponse.DataBean) {
            val intent = Intent(activity, NfcUpdateReleasePostsActivity::class.java)
            intent.putExtra("GetOnePostResponse", bean)
            activity.startActivityForResult(intent, 1000)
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
        if (response is AddPostResponse) {
            showCenterToast(response.msg)
            if (200 == response.code) {
                // The result code is 1000, not RESULT_OK, so the caller sees 1000 as the result
                // code.
                setResult(1000)
                finish()
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_nfc_update_release_posts)
    }

    override fun initWidget() {
        super.initWidget()
        bean = intent.getParcelableExtra("GetOnePostResponse")
        findViewById<EditText>(R.id.goodsTitle).setText(bean?.title)
        findViewById<CleanableEditText>(R.id.goodsIntroduce).setText(bean?.text)
        // Images are stored as one semicolon-separated string, and empty pieces are dropped, so
        // "a.jpg;b.jpg;" gives two images. With no bean or no images, the adapter receives null.
        val images = bean?.images?.split(";")?.filter { it.isNotEmpty() }
        findViewById<RecyclerView>(R.id.imageList).adapter = NfcUpdateReleasePostsAdapter(images)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.releaseButton).setOnClickListener {
            val title = findViewById<EditText>(R.id.goodsTitle).text.toString()
            val text = findViewById<CleanableEditText>(R.id.goodsIntroduce).text.toString()
            // StringUtils.isEmpty rejects only empty text, so a title or text made only of spaces
            // passes.
            if (StringUtils.isEmpty(title) || StringUtils.isEmpty(text)) {
                showCenterToast(getString(R.string.good_title_and_good_introduction_can_not_empty))
                return@setOnClickListener
            }
            val request = AddPostRequest()
            // A missing bean sends an empty postId. Bodies created with a null media type carry no
            // content type of their own.
            request.map["postId"] = RequestBody.create(null, bean?.postId ?: "")
            request.map["title"] = RequestBody.create(null, title)
            request.map["text"] = RequestBody.create(null, text)
            presenter.modifyPost(request, this)
        }
    }
}
