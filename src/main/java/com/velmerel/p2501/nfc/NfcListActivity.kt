/*
 * Shows a paged, pull-to-refresh list of posts requested with post type NFC and view type MINE,
 * and lets the user type a card ID to look up. List loads and card lookups both go through the
 * same presenter, and both results arrive in success, which branches on the response type. The
 * refresh and load-more listeners set page and isLoadMore before each request, and success reads
 * them to decide whether to append or replace items. The last valid card request is kept in
 * getNfcRequest so a later dialog button can reuse its ID.
 */
package com.velmerel.p2501.nfc

import android.app.Dialog
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.dialog.InputDialog
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.nfc.adapter.NfcListAdapter
import com.velmerel.p2501.release.NfcReleasePostsActivity
import com.velmerel.p2501.release.NfcReleasePostsInfoActivity
import com.velmerel.p2501.service.vo.GetNfcRequest
import com.velmerel.p2501.service.vo.GetNfcResponse
import com.velmerel.p2501.service.vo.RecommendListRequestByCircle
import com.velmerel.p2501.service.vo.RecommendListResponseByCircle
import com.velmerel.p2501.utils.SimpleDividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_nfc_list.*

class NfcListActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(),
    BaseView {

    // Set true by the load-more listener and false by refresh. The first request in initWidget
    // leaves it false, so that result replaces the list. success and failed read it to choose
    // between append or replace, and whether to report a load-more failure.
    private var isLoadMore = false
    // Holds the next page to request. It starts at 1 and is reset to 1 on refresh. It grows only
    // in success when a non-empty page arrived, so an empty or failed load-more asks for the same
    // page again. After the first non-empty load it is 2.
    private var page = 1
    private lateinit var circleDetailAdapter: NfcListAdapter
    // Stays null until a 19-character ID is confirmed in showDialog. Each confirmation replaces
    // it.
    var getNfcRequest: GetNfcRequest?=null

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_nfc_list)
    }

    override fun createBasePresenter(): HomePresenter<BaseView> {
        return HomePresenter()
    }

    override fun initWidget() {
        super.initWidget()
        // Both icons open the same input dialog, differing only in title and hint. Confirming
        // always calls getNfc, so which follow-up dialog appears is decided by the response code,
        // not by the icon tapped.
        releaseImageView.setOnClickListener({
            //绑卡
            showDialog(getString(R.string.Bind_Card),getString(R.string.Please_enter_a_new_card_ID))
        })

        searchIcon.setOnClickListener {
           //查询卡
            showDialog(getString(R.string.Card_number_inquiry),getString(R.string.Please_enter_the_card_ID))

        }

        // Starts empty; the request at the end of this method fills it.
        circleDetailAdapter = NfcListAdapter(null)
        recyclerview.adapter = circleDetailAdapter
        recyclerview.addItemDecoration(
            SimpleDividerItemDecoration(
                this,
                1
            )
        )

        getRecommendListData(page)
        swipeLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                isLoadMore = false
                getRecommendListData(page)
            }
        })
        circleDetailAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                isLoadMore = true
                getRecommendListData(page)
            }
        }, recyclerview)
        // The cast assumes every adapter item is a RecommendListResponseByCircle.DataBean; its
        // postId opens the detail screen.
        circleDetailAdapter.setOnItemClickListener { adapter, view, position ->
            NfcReleasePostsInfoActivity.execute(
                (circleDetailAdapter.data[position] as RecommendListResponseByCircle.DataBean).postId,
                this
            )
        }

        //返回按钮
        iconBack.setOnClickListener {
            finish()
        }
    }

    override fun success(response: Any?) {

        if (response is GetNfcResponse) {
            // On code 200 the cancel button finishes this activity, and the other button opens the
            // detail screen at the returned link. Any other code shows the server message instead,
            // with a button that passes the entered ID to NfcReleasePostsActivity.
            if (200 == response!!.code) {
              //查询卡
                var commonDialog =
                    CommonDialog(this, getString(R.string.Do_you_need_to_check_the_card), getString(R.string.search_successful), getString(R.string.cancel), getString(R.string.View))
                commonDialog.show(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        commonDialog.dialog.dismiss()
                        finish()
                    }
                }, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        commonDialog.dialog.dismiss()
                        var data1=response?.data!!
                        NfcReleasePostsInfoActivity.execute(data1.link, this@NfcListActivity)
                    }
                })
            } else {
                //绑卡
                var commonDialog =
                    CommonDialog(this, response!!.msg, "", getString(R.string.cancel), getString(R.string.Unbind))
                commonDialog.show(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        commonDialog.dialog.dismiss()
                        finish()
                    }
                }, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        commonDialog.dialog.dismiss()
                        // getNfcRequest is assigned only after a valid-length entry, so this
                        // return covers reaching this dialog without one.
                        if (getNfcRequest==null)
                            return
                        NfcReleasePostsActivity.execute(this@NfcListActivity,getNfcRequest!!.identifyId!!)
                    }
                })
            }
        } else if(response is RecommendListResponseByCircle) {
            if (200 == response!!.code) {
                swipeLayout.isRefreshing = false
                val data = response!!.data
                if (isLoadMore) {
                    if (data == null || data!!.isEmpty()) {
                        // An empty load-more page ends paging only when the adapter already holds
                        // at least response.count items. For example, with count 25 and 20 items
                        // held, an empty page marks the load as failed, so the user can try again.
                        if (circleDetailAdapter.data.size >= response.count) {
                            circleDetailAdapter.loadMoreEnd()
                        } else {
                            circleDetailAdapter.loadMoreFail()
                        }
                        return
                    }
                    circleDetailAdapter.addData(data!!)
                    // The page advances only after items were added, matching the rule on the page
                    // field.
                    page++
                    circleDetailAdapter.loadMoreComplete()
                } else {
                    if (data == null || data!!.isEmpty()) {
                        // An empty first page clears the list and leaves page unchanged.
                        circleDetailAdapter.setNewData(null)
                        return
                    }
                    page++
                    circleDetailAdapter.setNewData(response?.data)
                }
            }
        }
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun failed(throwable: Throwable?) {
        // A load-more failure is reported to the adapter only in load-more mode; all errors then
        // go to handleError.
        if (isLoadMore) circleDetailAdapter.loadMoreFail()
        handleError(throwable)
    }

    override fun hideProgressView() {
        hideProgress()
    }

    // Each request asks for 10 items ordered by start_time descending, filtered by view type MINE
    // and post type NFC.
    private fun getRecommendListData(page: Int) {
        var request = RecommendListRequestByCircle()
        request.setPageNumber(page)
        request.setPageSize(10)
        request.setOrderBy("start_time")
        request.setOrderMode("DESC")
        request.setViewType("MINE")
        request.setPostType("NFC")
        // The presenter is created and attached here if it is still null, so a request can be made
        // even before it exists.
        if (presenter == null) {
            presenter = createBasePresenter()
            presenter.attachView(this)
        }
        presenter.getFollowList(request, this)
    }

    private fun showDialog(title: String,hint:String){
        InputDialog.Builder(this)
            .setTitle(title)
            .setHint(hint)
            .setListener(object : InputDialog.OnListener {
                override fun onConfirm(dialog: Dialog, content: String) {
                    // card ids are exactly 19 characters long
                    if (content.length==19){
                        getNfcRequest = GetNfcRequest()
                        getNfcRequest!!.identifyId = content
                        presenter.getNfc(getNfcRequest!!, this@NfcListActivity)
                    }else{
                        // An entry of any other length never reaches the presenter; this dialog
                        // offers cancel or re-entry instead.
                        val dialog = CommonDialog(
                            this@NfcListActivity,
                            getString(R.string.Card_number_is_wrong_please_enter_the_correct_card_number),
                            getString(R.string.Query_failed),
                            getString(R.string.cancel),
                            getString(R.string.re_enter)
                        )
                        dialog.show(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dialog.dismiss()
                            }
                        }, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                dialog.dialog.dismiss()
                                // Reopens the input dialog with the same title and hint, so the
                                // user stays in the flow they started.
                                showDialog(title,hint)
                            }
                        })
                    }
                }

                // Cancelling the input dialog leaves all state unchanged.
                override fun onCancel(dialog: Dialog) {
                }
            })
            .show()
    }


}
