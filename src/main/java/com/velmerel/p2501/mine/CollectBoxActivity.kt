/*
 * Shows a user's collection cabinet as a horizontal zooming carousel, with a background image and
 * three like counters that follow the centred item. Each resume requests the cabinet for the
 * CONTENT_ID extra. Its response loads the background, hands the card type to the adapter and only
 * then requests the treasure list, whose response fills the carousel, so both requests return
 * through success in that order. When IS_MINE is true, a menu button opens a filter dialog that
 * can close the screen, open collection management, or show a popup leading to the template,
 * background, colour and element screens.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.home.RecommendDetailActivity
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.mine.adapter.NewCollectAdapter
import com.velmerel.p2501.service.vo.GetCabinetRequest
import com.velmerel.p2501.service.vo.GetCabinetResponse
import com.velmerel.p2501.service.vo.GetTreasureListRequest
import com.velmerel.p2501.service.vo.GetTreasureListResponse
import com.velmerel.p2501.ui.CollectFilterDialog
import com.velmerel.p2501.ui.HoldingCabinetPopup
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.jaeger.library.StatusBarUtil

class CollectBoxActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {

    private lateinit var newCollectAdapter: NewCollectAdapter

    companion object {

        /**
         * Stores the two extras read later: IS_MINE by initWidget, and CONTENT_ID by onResume and
         * getListData; a null contentId makes both requests carry a null userId.
         */
        fun execute(activity: Activity, isMine: Boolean, contentId: String?) {

            val intent = Intent(activity, CollectBoxActivity::class.java)
            intent.putExtra("IS_MINE", isMine)
            intent.putExtra("CONTENT_ID", contentId)
            activity.startActivity(intent)

        }

    }

    override fun createBasePresenter(): MinePresenter<BaseView> {

        return MinePresenter()
    }


    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_collect_box)
        // The adapter starts with no data and is filled only by a successful treasure list
        // response in success.
        newCollectAdapter = NewCollectAdapter(R.layout.item_new_collect_layout, null)
        newCollectAdapter.setOnItemClickListener { adapter, view, position ->
            val item: GetTreasureListResponse.DataBean? =
                newCollectAdapter.getItem(position)
            // A tap on a position with no item does nothing; otherwise the post's detail screen
            // opens with that item's postId.
            item?.let {
                RecommendDetailActivity.execute(
                    this,
                    it.postId
                )
            }
        }

    }


    override fun success(response: Any) {
        if (response is GetTreasureListResponse) {
            // The screen changes only for code 200 with a non-empty list; any other result leaves
            // the previous carousel and counters as they were.
            if (200 == response.code) {
                val data: MutableList<GetTreasureListResponse.DataBean>? = response.data
                if (data?.isNotEmpty() == true) {
                    // The counters are seeded from the first item, before any centre-change
                    // callback has run.
                    findViewById<TextView>(R.id.love1Number).text = data[0].peopleGood.toString()
                    findViewById<TextView>(R.id.love2Number).text =
                        data[0].citizenGood.toString()
                    findViewById<TextView>(R.id.love3Number).text = data[0].masterGood.toString()
                    newCollectAdapter.setNewData(response.data)
                    initRecyclerView(
                        findViewById(R.id.collectRecycleView),
                        CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true),
                        newCollectAdapter
                    )
                }

            }
        } else if (response is GetCabinetResponse) {
            val data = response.data
            // The background URL is the END_POINT_IMAGE_VIEW prefix followed by the returned image
            // path; with no image the current background stays.
            if (data?.image != null) {
                Helper.loadCardImg(
                    this,
                    findViewById(R.id.bgImageView),
                    CommonConstant.END_POINT_IMAGE_VIEW + data.image
                )
            }
            // A missing data or cardType passes the string "null" to the adapter, because toString
            // is called on a nullable value.
            newCollectAdapter.cardType = response.data?.cardType.toString()
            // The list request is chained here, so the carousel is fetched only after a cabinet
            // response arrives.
            getListData()
        }
    }

    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }


    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.more).setOnClickListener {
            CollectFilterDialog(this, filterDialog).showPopupWindow(findViewById(R.id.more))
        }

    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucent(this, 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Defaults to false, so the menu button stays hidden unless the caller passed true.
        val isMine = intent.getBooleanExtra("IS_MINE", false)
        if (isMine) {
            findViewById<ImageView>(R.id.more).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.more).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the editing screens reloads the cabinet and then
        // the list.
        getCabinet(intent.getStringExtra("CONTENT_ID"))
    }

    /*************************************************************** Request  */

    private fun getListData() {
        val request = GetTreasureListRequest()
        // Uses the same CONTENT_ID extra as the cabinet request, together with the fixed site type
        // SHOWING.
        request.userId = intent.getStringExtra("CONTENT_ID")
        request.siteType = "SHOWING"
        presenter.getTreasureList(request, this)
    }

    private fun getCabinet(userId: String?) {
        val request = GetCabinetRequest()
        request.userId = userId
        // The presenter reports back through success or failed on this activity.
        presenter.getCabine(request, this)

    }


    /*************************************************************** UI  */
    private fun initRecyclerView(
        recyclerView: RecyclerView,
        layoutManager: CarouselLayoutManager,
        adapter: NewCollectAdapter
    ) {
        // enable zoom effect
        layoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
        // At most 4 items are laid out around the centred one.
        layoutManager.maxVisibleItems = 4
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        // center layout callback
        recyclerView.addOnScrollListener(CenterScrollListener())
        // update the like counters for the item in the center
        layoutManager.addOnItemSelectionListener(object :
            CarouselLayoutManager.OnCenterItemSelectionListener {
            override fun onCenterItemChanged(adapterPosition: Int) {
                // INVALID_POSITION is skipped; for any other position a missing item makes each
                // counter show the text "null".
                if (CarouselLayoutManager.INVALID_POSITION != adapterPosition) {
                    val item: GetTreasureListResponse.DataBean? = adapter
                        .getItem(adapterPosition)
                    findViewById<TextView>(R.id.love1Number).text =
                        item?.peopleGood.toString()
                    findViewById<TextView>(R.id.love2Number).text =
                        item?.citizenGood.toString()
                    findViewById<TextView>(R.id.love3Number).text =
                        item?.masterGood.toString()

                }
            }
        })
    }

    /**
     * Filter names are matched against localized strings, so they must equal the texts the dialog
     * reports; unmatched names are ignored.
     */
    private val filterDialog: FilterCategoryListener = object : FilterCategoryListener {
        override fun filterCategory(filterName: String) {
            when (filterName) {
                getString(R.string.my_home_page) -> {
                    finish()
                }
                getString(R.string.collection_management) -> {
                    CollectionManagementActivity.execute(this@CollectBoxActivity)
                }
                getString(R.string.layout_holding_cabinet) -> {
                    HoldingCabinetPopup(this@CollectBoxActivity, holdingCabinetPopupListener)
                        .showPopupWindow()
                }
            }
        }
    }

    /**
     * Each recognised popup entry opens its editor screen; any other name is ignored.
     */
    private val holdingCabinetPopupListener = object : PopupViewOnclickListener {
        override fun onClick(name: String) {
            when (name) {
                getString(R.string.template) -> {
                    TemplateActivity.execute(this@CollectBoxActivity)
                }
                getString(R.string.background) -> {
                    BackgroundActivity.execute(this@CollectBoxActivity)
                }
                getString(R.string.color_matching) -> {
                    ColorMatchingActivity.execute(this@CollectBoxActivity)
                }
                getString(R.string.element) -> {
                    ElementActivity.execute(this@CollectBoxActivity)
                }
            }
        }
    }

    /**
     * Implemented by filterDialog and handed to CollectFilterDialog, which reports the chosen
     * entry's name.
     */
    interface FilterCategoryListener {
        fun filterCategory(filterName: String)
    }

}
