/*
 * Shows the detail of one auction item: a list whose header holds a video player above the image
 * rows, plus the category, preservation status, theme, description, coupon row and label rows.
 * getFragment puts the item id in the arguments. getOneItemDetail reads it back and asks the
 * presenter for the item. success hands the response to setWidgetData, which fills the widgets.
 * initView must already have built the adapter and header, because setWidgetData uses both with
 * !!. onDestroy releases the player and the orientation helper that init creates.
 */
package com.velmerel.p2501.auction.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.AuctionPresenter
import com.velmerel.p2501.auction.adapter.GraphicInfoAdapter
import com.velmerel.p2501.base.BasePresenterFragment1
import com.velmerel.p2501.home.ViewPagerActivity
import com.velmerel.p2501.service.vo.GetOneGoodsRequest
import com.velmerel.p2501.service.vo.GetOneItemResponse
import com.velmerel.p2501.ui.SampleCoverVideo
import com.velmerel.p2501.utils.CommonUtils
import com.blankj.utilcode.util.StringUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

/**
 * 图像详情
 */
class GraphicDetailFragment1 : BasePresenterFragment1<BaseView, AuctionPresenter<BaseView>>(), BaseView {
    /**
     * Set only when an item has a video, so onDestroy checks it for null before releasing its
     * listener.
     */
    private var orientationUtils: OrientationUtils? = null
    /**
     * Taken from the list header in initView, so a response handled before initView would throw at
     * the !! uses.
     */
    private var videoPlayer: SampleCoverVideo? = null
    private var graphicInfoAdapter: GraphicInfoAdapter? = null

    override fun getLayoutId() = R.layout.layout_graphic_detail_frgament1

    override fun onDestroy() {
        // Releases every player held by the shared GSYVideoManager, not only this fragment's
        // player.
        GSYVideoManager.releaseAllVideos()
        if (orientationUtils != null) orientationUtils!!.releaseListener()
        super.onDestroy()
    }

    override fun createBasePresenter() = AuctionPresenter<BaseView>()

    override fun initData() {
        getOneItemDetail()
    }

    override fun initView() {
        // Starts empty; the rows arrive later through setNewData once the item is loaded.
        graphicInfoAdapter = GraphicInfoAdapter(R.layout.graphic_img_item, null)
        // The header holds the player, so the video scrolls together with the image rows.
        val headView = LayoutInflater.from(activity).inflate(R.layout.video_layout, null)
        videoPlayer = headView.findViewById(R.id.videoPlayer)
        graphicInfoAdapter!!.addHeaderView(headView)
        view!!.findViewById<RecyclerView>(R.id.graphicInformationList).run {
            adapter = graphicInfoAdapter
        }
    }

    override fun showProgressView() {
    }

    override fun hideProgressView() {
    }

    override fun failed(throwable: Throwable) {
    }

    override fun success(response: Any?) {
        // Responses of any other type are ignored, and a null data field leaves every widget
        // unchanged.
        when (response) {
            is GetOneItemResponse -> {
                val data = response.data
                data?.run {
                    setWidgetData(this)
                    //控制拍卖品中是否展示优惠券信息
                    val couponsVisible =
                        view!!.findViewById<LinearLayout>(R.id.couponsVisible)
                    couponsVisible.visibility = if (this.hasCoupon) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * 设置控件对应的数据
     */
    private fun setWidgetData(data: GetOneItemResponse.DataBean) {
        // 设置类别
        view!!.findViewById<TextView>(R.id.category).text = data.cateName
        //保存状态
        view!!.findViewById<TextView>(R.id.save_status).text =
            CommonUtils.getSaveStatusString(data.preservation)
        //主题
        if (StringUtils.isEmpty(data.themeName)) {
            view!!.findViewById<TextView>(R.id.theme).text = getString(R.string.graphic_no)
        } else {
            view!!.findViewById<TextView>(R.id.theme).text = data.themeName
        }
        //拍品说明
        view!!.findViewById<TextView>(R.id.introduce).text = data.introduce

        //视频
        val split = data.video?.split(";")
        // Only the first entry of the semicolon-separated field is played: "a.mp4;b.mp4" plays
        // a.mp4. A null field or an empty first entry hides the player.
        if (split?.isNotEmpty() == true && split[0].isNotEmpty()) {
            val imageViewAddress = CommonUtils.getImageViewAddress(split[0], 1)
            init(imageViewAddress)
            videoPlayer!!.visibility = View.VISIBLE
        }else{
            videoPlayer!!.visibility = View.GONE
        }
        //图片列表
        if (!StringUtils.isEmpty(data.images)) {
            // Each semicolon-separated entry becomes one row, and a trailing ";" adds an empty
            // entry: "a;b;" gives three rows.
            val imgsArray = data.images!!.split(";")
            graphicInfoAdapter!!.run {
                // The listener is set again on every response; a tap passes the whole list so the
                // viewer can page through all the images.
                setOnItemClickListener { adapter, view, position ->
                    val arrayList = ArrayList<String>()
                    for (i in imgsArray.indices) {
                        arrayList.add(imgsArray[i])
                    }
                    ViewPagerActivity.execute(activity!!, arrayList, position)
                }
                // Replaces any earlier rows with the new list.
                setNewData(imgsArray)
            }

        }

        //标签
        val paramArray = data.paramArray
        if (!paramArray.isNullOrEmpty()) {
            // Clears earlier labels so a repeated response does not duplicate them; a null or
            // empty array keeps the old labels.
            view!!.findViewById<LinearLayout>(R.id.labelContainer).removeAllViews()
            paramArray.forEach {
                val itemView = View.inflate(activity, R.layout.layout_label_item, null)
                val labelName = itemView.findViewById<TextView>(R.id.labelName)
                val labelContent = itemView.findViewById<TextView>(R.id.labelContent)
                labelName.text = it.name
                labelContent.text = it.value

                view!!.findViewById<LinearLayout>(R.id.labelContainer)
                    .addView(itemView)
            }
        }
    }

    /**
     * 获取一个具体的拍卖品
     */
    private fun getOneItemDetail() {
        val getOneGoodsRequest = GetOneGoodsRequest()
        // The id is null if the fragment was not built through getFragment, and the request is
        // still sent with it.
        getOneGoodsRequest.stockId = arguments?.getString("auctionId")
        presenter.getOneItem(getOneGoodsRequest, this)
    }

    companion object {
        fun getFragment(str: String): GraphicDetailFragment1 {
            val bundle = Bundle()
            // Stored under the same key that getOneItemDetail reads.
            bundle.putString("auctionId", str)
            val fragment = GraphicDetailFragment1()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun init(url: String?) {
        videoPlayer?.apply {
            val source1 = url
            // Sets up the source lazily with caching on and an empty title, and the title view is
            // hidden just below.
            setUpLazy(source1, true, null, null, "")
            //隐藏标题
            titleTextView.visibility = View.GONE
            //隐藏返回键
            backButton.visibility = View.GONE
            //设置旋转
            orientationUtils = OrientationUtils(activity, videoPlayer)
            //设置全屏按键功能
            videoPlayer!!.fullscreenButton.setOnClickListener {
                // Opens full screen with the action-bar and status-bar flags both false.
                videoPlayer!!.startWindowFullscreen(activity, false, false)
            }
            // The tag and position 0 identify this player to GSYVideoManager's shared playback.
            // Auto full screen by video size is off, and playback is not released when audio focus
            // is lost.
            videoPlayer!!.apply {
                setPlayTag("ListNormalAdapter22")
                setPlayPosition(0)
                isAutoFullWithSize = false
                setReleaseWhenLossAudio(false)
                isShowFullAnimation = true
                //不触摸滑动
                setIsTouchWiget(false)
                //开始自动播放
                startPlayLogic()
            }
        }

    }
}
