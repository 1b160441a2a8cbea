/*
 * Shows a paged list of new-fan messages with pull-to-refresh, load-more and a follow button on
 * each row. initWidget wires the adapter and listeners, then requests page 1. Every list request
 * goes through getMessage to the HomePresenter, which answers through success or failed. success
 * tells list results from follow results by response type. The shared page, isLoadMore and
 * isRefresh fields decide whether list data is appended or replaces the list. A follow tap records
 * the row and its position first, so the later FollowResponse can update that row.
 */
package com.velmerel.p2501.message

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.home.HomePresenter
import com.velmerel.p2501.message.adapter.NewFansAdapter
import com.velmerel.p2501.mine.OtherUserMineActivity
import com.velmerel.p2501.service.vo.FollowRequest
import com.velmerel.p2501.service.vo.FollowResponse
import com.velmerel.p2501.service.vo.GetUserMsgRequest
import com.velmerel.p2501.service.vo.GetUserMsgResponse
import com.velmerel.p2501.ui.CustomLoadMoreView

class NewFansActivity : BasePresenterActivity<BaseView, HomePresenter<BaseView>>(), BaseView {

  private var isLoadMore = false
  private var isRefresh = false
  private lateinit var newFansAdapter: NewFansAdapter
  /**
   * Next page to request: it starts at 1, is reset to 1 on refresh or retry, and advances only
   * after a non-empty page arrives.
   */
  private var page = 1
  internal var userId: String? = null
  /**
   * Row remembered by onFollowed so a FollowResponse can update the right item; it stays null
   * until the first follow tap, and then a response changes nothing.
   */
  internal var adapterDataItem: GetUserMsgResponse.DataBean? = null
  internal var notifyPosition = 0
  override fun setRootView() {
    super.setRootView()
    this.setContentView(R.layout.activity_new_fans)
  }

  override fun createBasePresenter(): HomePresenter<BaseView> =
    HomePresenter()


  override fun showProgressView() {
    // Load-more and refresh show their own indicators, so the blocking progress appears only for
    // the first load or a retry.
    if (!isLoadMore && !isRefresh) {
      showProgress()
    }
  }

  override fun hideProgressView() {
    hideProgress()
  }

  override fun success(response: Any?) {
    val layout = this.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
    layout.isRefreshing = false
    if (response is GetUserMsgResponse) {
      if (200 == response.code) {
        val getUserMsgResponse = response.data
        if (isLoadMore) {
          if (getUserMsgResponse?.isNotEmpty() == true) {
            newFansAdapter.addData(getUserMsgResponse)
            page++
            newFansAdapter.loadMoreComplete()
          } else if (newFansAdapter.data.size >= response.count) {
            newFansAdapter.loadMoreEnd()
          } else {
            newFansAdapter.loadMoreFail()
          }
        } else {
          if (getUserMsgResponse?.isNotEmpty() == true) {
            // After page 1 loads, the next load-more requests page 2.
            page++
            newFansAdapter.setNewData(getUserMsgResponse)
          } else {
            // Clearing the data lets the adapter show the emptyView set in initWidget.
            newFansAdapter.setNewData(null)
          }
        }
      }
    } else if (response is FollowResponse) {
      if (response.code == 200) {
        adapterDataItem?.let {
          // The server's follow state is stored on the remembered row, and only that position is
          // redrawn.
          it.isFollow = response.data
          newFansAdapter.notifyItemChanged(notifyPosition)
        }
      } else {
        this.showCenterToast(response.msg)
      }
    }
  }

  override fun failed(throwable: Throwable?) {
    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
    if (isLoadMore) {
      // Marks the load-more footer as failed so it can be retried; a refresh failure only stops
      // the spinner.
      newFansAdapter.loadMoreFail()
    }
    this.handleError(throwable)
  }

  override fun setWidgetListener() {
    super.setWidgetListener()
    val icon_back = this.findViewById<ImageView>(R.id.iconBack)
    icon_back.setOnClickListener {
      finish()
    }
  }


  override fun initWidget() {
    super.initWidget()
    newFansAdapter = NewFansAdapter(R.layout.layout_new_fans_item, null, onFollowListener)
    val emptyView = View.inflate(this, R.layout.layout_error_view, null)
    val tryAgain: TextView = emptyView.findViewById(R.id.tryAgain)
    newFansAdapter.setLoadMoreView(CustomLoadMoreView())
    tryAgain.setOnClickListener {
      page = 1
      getMessage(page)
    }
    tryAgain.visibility = View.GONE
    newFansAdapter.emptyView = emptyView
    newFansAdapter.setOnItemClickListener { _, _, position ->
      newFansAdapter.getItem(position)?.let {
        OtherUserMineActivity.execute(this, it.senderId)
      }
    }
    newFansAdapter.setOnLoadMoreListener({
      isLoadMore = true
      isRefresh = false
      getMessage(page)
    }, findViewById(R.id.newFansList))
    newFansAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.newFansList))
    findViewById<RecyclerView>(R.id.newFansList).adapter = newFansAdapter
    getMessage(page)
    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeColors(
      ContextCompat.getColor(
        this,
        R.color.color_ffac1c
      )
    )
    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
      isLoadMore = false
      isRefresh = true
      // Refresh restarts from page 1, and the non-empty result then replaces the whole list.
      page = 1
      getMessage(page)
    }
  }

  private fun getMessage(page: Int) {
    presenter.getMessageList(GetUserMsgRequest().apply {
      // Each request asks for 10 FANS messages from the given page.
      this.pageSize = 10
      this.pageNumber = page
      this.msgSort = "FANS"
    }, this)
  }

  private val onFollowListener = object : FollowListener {
    override fun onFollowed(bean: GetUserMsgResponse.DataBean, position: Int) {
      notifyPosition = position
      userId = bean.userId
      adapterDataItem = bean
      // Rows already followed need confirmation before the request is sent; unfollowed rows send
      // it at once.
      if (bean.isFollow) {
        val dialog = CommonDialog(
          this@NewFansActivity,
          getString(R.string.cancel_follow_tip, bean.title),
          null,
          getString(R.string.click_error), getString(R.string.cancel_follow_btn)
        )
        dialog.show({ dialog.dialog.dismiss() }, {
          presenter.follow(FollowRequest().apply { this.sellerId = bean.senderId }, this@NewFansActivity)
          dialog.dialog.dismiss()
        })
      } else {
        presenter.follow(FollowRequest().apply { this.sellerId = bean.senderId }, this@NewFansActivity)
      }
    }
  }

  interface FollowListener {
    fun onFollowed(bean: GetUserMsgResponse.DataBean, position: Int)
  }

  companion object {
    fun execute(activity: Activity) {
      activity.startActivity(Intent(activity, NewFansActivity::class.java))
    }
  }
}
