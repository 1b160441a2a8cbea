/*
 * Shows a two-pane category browser built from a CatesResponse passed in the launching intent,
 * along with a search box, a filter popup and shortcuts to other screens. initWidget flattens the
 * categories into header and child sections for the right grid, and tags each section with its
 * category's position in the left list. Tapping a left item scrolls the grid to that category's
 * header, and scrolling the grid moves the left selection back to match. Keyboard search, child
 * taps and the filter popup all open AuctionCategoryDetailActivity, each with a different set of
 * filter arguments.
 */
package com.velmerel.p2501.auction

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.p2501.BaseActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.LeftCategoryAdapter
import com.velmerel.p2501.auction.adapter.RightCategoryAdapter
import com.velmerel.p2501.listener.SearchPopupViewOnclickListener
import com.velmerel.p2501.mine.MineAuctionActivity
import com.velmerel.p2501.service.vo.CatesResponse
import com.velmerel.p2501.service.vo.MySection
import com.velmerel.p2501.service.vo.SlideBtnEntity
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.ui.SlideFromRightPopup
import com.velmerel.p2501.utils.MyUtils
import com.blankj.utilcode.util.KeyboardUtils

class AuctionSearchActivity : BaseActivity() {

    override fun setRootView() {
        super.setRootView()

        setContentView(R.layout.activity_auction_search)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.filter).setOnClickListener {
            // A new popup is built on every tap, and delayInitView runs before it is shown
            // anchored at the filter icon.
            val popup = SlideFromRightPopup(this@AuctionSearchActivity, popupListener)
            popup.delayInitView()
            popup.showPopupWindow(findViewById<ImageView>(R.id.filter))
        }

        findViewById<ImageView>(R.id.mine).setOnClickListener {
            MineAuctionActivity.execute(this@AuctionSearchActivity)
        }

        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }

        // Only IME_ACTION_SEARCH is consumed by returning true, and any other action returns false
        // so default handling still runs.
        findViewById<CleanableEditText>(R.id.searchInputTextView).setOnEditorActionListener { _, actionId, _ ->
            when(actionId){
                EditorInfo.IME_ACTION_SEARCH -> {
                    val editText = findViewById<CleanableEditText>(R.id.searchInputTextView)
                    // Empty input is not rejected, so an empty keyword is passed on to the results
                    // screen.
                    val content = editText.text.toString()
                    // 隐藏软键盘
                    KeyboardUtils.hideSoftInput(this)
                    // 跳转结果页面
                    AuctionCategoryDetailActivity.execute(activity = this,
                        sellerName = null,
                        sellerId = null,
                        keyword = content,
                        currentPriceMin = null,
                        currentPriceMax = null,
                        buyoutPriceMin = null,
                        buyoutPriceMax = null,
                        auctionId = null,
                        cateId = null,
                        isAuction = false)
                    true
                }
                else -> {false}
            }
        }
    }

    override fun initWidget() {
        super.initWidget()

        // The cast throws if the extra is missing, so this screen expects to be opened through
        // execute in the companion object.
        val catesResponse = intent.getSerializableExtra("CATES_RESPONSE") as CatesResponse
        val totalChildList = arrayListOf<MySection>()
        val data = catesResponse.data
        // With null or empty data no adapter is attached, so both lists stay blank.
        if (!data.isNullOrEmpty()){
            // 去掉“全部”分类
            for (item in data){
                // Only the first category flagged allCate is removed, and the break is required
                // because removing inside a for-each and then iterating again would throw
                // ConcurrentModificationException. This edits the response's own list, which the
                // left adapter also uses below.
                if (item.allCate){
                    data.remove(item)
                    break
                }
            }

            // For example, [A with children a1 and a2, B with child b1] becomes [A header, a1, a2
            // with index 0; B header, b1 with index 1], so every right row knows its left
            // position.
            for ((index, item) in data.withIndex()){
                val header = MySection(true, item.cateName)
                header.isHeader = true
                header.setIndex(index)
                totalChildList.add(header)
                // The !! throws if any remaining category has a null childList.
                for (dataBean in item.childList!!){
                    val child = MySection(dataBean)
                    child.setIndex(index)
                    totalChildList.add(child)
                }
            }

            val rightCategoryAdapter = RightCategoryAdapter(R.layout.auction_search_child_item, R.layout.auction_search_head_item, totalChildList)
            rightCategoryAdapter.setOnItemClickListener { adapter, view, position ->
                val mySection = rightCategoryAdapter.getItem(position)
                // Only rows carrying a non-null t with a non-null cateId open the detail screen,
                // and other rows ignore the tap.
                if (mySection != null && mySection.t != null && mySection.t.cateId != null){
                    AuctionCategoryDetailActivity.execute(activity = this@AuctionSearchActivity,
                        cateId = mySection.t.cateId,
                        sellerName = null,
                        sellerId = null,
                        currentPriceMin = null,
                        currentPriceMax = null,
                        buyoutPriceMin = null,
                        buyoutPriceMax = null,
                        keyword = null,
                        auctionId = null,
                        isAuction = false)
                }
            }

            data[0].isSelected = true
            val leftCategoryAdapter = LeftCategoryAdapter(R.layout.auction_search_left_list_item, data)
            val leftCategoryList = findViewById<RecyclerView>(R.id.leftCategoryList)
            leftCategoryList.adapter = leftCategoryAdapter
            findViewById<RecyclerView>(R.id.rightCategoryList).adapter = rightCategoryAdapter
            leftCategoryAdapter.setOnItemClickListener { adapter, view, position ->
                if (!leftCategoryAdapter.data.isNullOrEmpty()){
                    // The flags are cleared on data, the same list the left adapter holds, so
                    // exactly one item ends up selected.
                    for (item in data){
                        item.isSelected = false
                    }
                    leftCategoryAdapter.data[position].isSelected = true
                    val cateName = leftCategoryAdapter.data[position].cateName
                    var index = 0
                    // There is no break, so the last header whose name matches wins, and if none
                    // match the index stays 0 and the grid goes to the top.
                    for ((i, item) in rightCategoryAdapter.data.withIndex()){
                        if (cateName == item.header){
                            index = i
                        }
                    }
                    leftCategoryAdapter.setSelectedPosition(position)
                    moveToPosition(findViewById<RecyclerView>(R.id.rightCategoryList).layoutManager as GridLayoutManager, index)
                }
                // This redraw runs even when the adapter data is empty, so the selection flags are
                // always refreshed on screen.
                leftCategoryAdapter.notifyDataSetChanged()
            }

            // 右侧滚动时同步左侧选中项
            findViewById<RecyclerView>(R.id.rightCategoryList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // This fires on scroll state changes, not on every scrolled pixel, and it reads
                // the first visible row's index.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val manager = findViewById<RecyclerView>(R.id.rightCategoryList).layoutManager as GridLayoutManager
                    val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    // Sections with index -1 do not change the left list. Otherwise the left list
                    // is moved to that row's category and it is marked selected, so the highlight
                    // follows the grid.
                    if (totalChildList[firstVisibleItemPosition].index != -1) {
                        MyUtils.moveToMiddle(findViewById<RecyclerView>(R.id.leftCategoryList), totalChildList[firstVisibleItemPosition].index)
                        leftCategoryAdapter.setSelectedPosition(totalChildList[firstVisibleItemPosition].index)
                    }
                }
            })
        }
    }

    private fun moveToPosition(linearLayoutManager: GridLayoutManager, n: Int) {
        // An offset of 0 aligns item n with the top edge of the grid.
        linearLayoutManager.scrollToPositionWithOffset(n, 0)
    }

    companion object{
        /**
         * The response is stored under the same key that initWidget reads, so CatesResponse has to
         * be Serializable for this putExtra overload.
         */
        fun execute(activity: Activity, response: CatesResponse){
            val intent = Intent(activity, AuctionSearchActivity::class.java)
            intent.putExtra("CATES_RESPONSE", response)
            activity.startActivity(intent)
        }
    }

    /**
     * In auction mode the current-price bounds come from leftPrice and rightPrice, and otherwise
     * from leftRange and rightRange. cateId and sellerName are always passed as null here.
     */
    private val popupListener = object : SearchPopupViewOnclickListener {
        override fun onClick(entity: SlideBtnEntity) {
            AuctionCategoryDetailActivity.execute(activity = this@AuctionSearchActivity,
                sellerName = null,
                sellerId = entity.sellerId,
                keyword = entity.keyword,
                currentPriceMin = if (entity.isAuction) entity.leftPrice else entity.leftRange,
                currentPriceMax = if (entity.isAuction) entity.rightPrice else entity.rightRange,
                buyoutPriceMin = entity.buyoutPriceMin,
                buyoutPriceMax = entity.buyoutPriceMax,
                auctionId = entity.auctionId,
                cateId = null,
                isAuction = entity.isAuction)
        }
    }
}
