/*
 * Shows the first page of live streams and opens the chosen one in LiveShowActivity. initWidget
 * asks the AuctionPresenter for page 1 with ten rows, and the presenter answers through success or
 * failed on this activity as its BaseView. A LiveListResponse with code 200 is bound to the
 * liveList RecyclerView through a new LiveListAdapter. A tap on a row checks the RongIMClient
 * connection, saves the host's name and avatar with MmkvDataUtil, then starts the stream screen.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.rongcloud.chatroomdemo.ui.activity.LiveShowActivity
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.adapter.LiveListAdapter
import com.velmerel.p2501.service.vo.LiveListRequest
import com.velmerel.p2501.service.vo.LiveListResponse
import com.velmerel.p2501.utils.MmkvDataUtil
import io.rong.imlib.RongIMClient

class LiveListActivity : BasePresenterActivity<BaseView, AuctionPresenter<BaseView>>(),
    BaseView {

    companion object {
        /**
         * Starts this screen from any activity and passes no extras.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, LiveListActivity::class.java)
            activity.startActivity(intent)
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
     * Each successful load builds a fresh adapter and replaces the one on the list, so rows are
     * not appended. A response of another type, or with a code other than 200, changes nothing on
     * screen.
     */
    override fun success(response: Any) {
        if (response is LiveListResponse) {
            if (200 == response.code) {
                val liveListAdapter =
                    LiveListAdapter(
                        R.layout.layout_live_list_item,
                        response.data as MutableList<LiveListResponse.DataBean>?
                    )
                val liveListView = findViewById<RecyclerView>(R.id.liveList)
                liveListView.adapter = liveListAdapter
                // A tap opens a stream only while the IM client reports CONNECTED. Any other
                // status, such as connecting or disconnected, shows the notconnected toast
                // instead.
                liveListAdapter.setOnItemClickListener { adapter, view, position ->
                    if (RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                        //当前连接融云状态
                        val item = liveListAdapter.getItem(position)
                        if (null != item) {
                            // Name and avatar are written to MMKV storage under these keys, not
                            // into the intent.
                            MmkvDataUtil.instance.saveString("LiveUserName", item.username)
                            MmkvDataUtil.instance.saveString("LiveUserAvatar", item.images)
                            val intent = Intent(this, LiveShowActivity::class.java)
                            // Both liveid and auction_id carry item.liveId, and VIDEO_URL carries
                            // the row's play address.
                            intent.putExtra("liveid", item.liveId)
                            intent.putExtra("auction_id", item.liveId)
                            intent.putExtra("VIDEO_URL", item.playAddress)
                            this@LiveListActivity.startActivity(intent)
                        }
                    } else {
                        showCenterToast(getString(R.string.notconnected))
                    }
                }
            }
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_live_list)
    }

    override fun initWidget() {
        super.initWidget()
        initLiveContainer()
    }

    private
    fun initLiveContainer() {
        val liveListRequest = LiveListRequest()
        // Only the first ten streams are requested, and no later page is fetched anywhere in this
        // class.
        liveListRequest.pageNumber = 1
        liveListRequest.pageSize = 10
        presenter.getLiveList(liveListRequest, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        val iconBackView = findViewById<ImageView>(R.id.iconBack)
        iconBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
