/*
 * Toggles the category detail list between a two-column grid and a single-column list when
 * clicked. Based on the activity's isGridType flag, it swaps the switch icon, installs a matching
 * layout manager, flips the flag and builds a fresh AuctionCategoryAdapter over the same listData
 * with the grid or list item layout. Because the adapter is new, all setup done on the old one is
 * rebuilt here: the retry empty view, item clicks, load-more paging and the custom load-more view.
 * The adapter is then attached to the RecyclerView. Retry and load-more both choose between
 * auctionAll and getGoodsList by isAuction, reading the activity's current filter fields and page.
 */
package com.velmerel.p2501.auction

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.R
import com.velmerel.p2501.auction.adapter.AuctionCategoryAdapter
import com.velmerel.p2501.ui.CustomLoadMoreView
import com.chad.library.adapter.base.BaseQuickAdapter

/*切换表格或列表视图*/
class AuctionCategoryDetailActivitySetWidgetListenerClosure6(private val activity: AuctionCategoryDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The flag describes the layout currently shown, so a true value takes the list branch,
        // and each branch flips the flag itself.
        if (activity.isGridType){
            val iconSwitch = activity.findViewById<ImageView>(R.id.switchViewMethod)
            iconSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.views_switching_grid))
            val linearLayoutManager = LinearLayoutManager(activity)
            val listView = activity.findViewById<RecyclerView>(R.id.auctionCategoryDetailList)
            listView.setLayoutManager(linearLayoutManager)
            activity.isGridType = false
            activity.auctionCategoryAdapter.isGridType = activity.isGridType
            // The replacement adapter reuses activity.listData, so rows already loaded stay in
            // place and only the item layout changes; the previous assignment went to the adapter
            // being discarded.
            activity.auctionCategoryAdapter=AuctionCategoryAdapter(R.layout.layout_category_list_item,activity.listData,activity.plantGrassOrCancelListener)
        } else {
            val iconSwitch = activity.findViewById<ImageView>(R.id.switchViewMethod)
            iconSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.views_switching_list))
            val switchGridLayoutManager = GridLayoutManager(activity, 2)
            val listView = activity.findViewById<RecyclerView>(R.id.auctionCategoryDetailList)
            listView.setLayoutManager(switchGridLayoutManager)
            activity.isGridType = true
            activity.auctionCategoryAdapter.isGridType = activity.isGridType
            // With two spans, each grid row holds two items, so ten loaded items fill five rows.
            activity.auctionCategoryAdapter=AuctionCategoryAdapter(R.layout.layout_category_grid_item,activity.listData,activity.plantGrassOrCancelListener)

        }
        // isAuction is copied onto the new adapter because the constructor calls above do not pass
        // it.
        activity.auctionCategoryAdapter.isAuction = activity.isAuction
        // A new error view is inflated on each switch because the empty view belongs to the
        // adapter just created.
        val errorView: View = View.inflate(activity, R.layout.layout_error_view, null)
        val errorMsg = errorView.findViewById<TextView>(R.id.tryAgain)
        errorMsg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry resets paging to page 1 and reruns the same query with the activity's
                // current filters.
                activity.page=1
                if (activity.isAuction) {
                    activity.auctionAll(
                        activity.page,
                        activity.cateId,
                        activity.sellerId,
                        activity.keyword,
                        activity.currentPriceMin,
                        activity.currentPriceMax,
                        activity.buyoutPriceMin,
                        activity.buyoutPriceMax,
                        activity.auctionId,
                        activity.sellerName
                    )
                } else {
                    activity.getGoodsList(activity.page)
                }
            }
        })
        activity.auctionCategoryAdapter.setEmptyView(errorView)
        activity.findViewById<RecyclerView>(R.id.auctionCategoryDetailList).setHasFixedSize(true)
        activity.findViewById<RecyclerView>(R.id.auctionCategoryDetailList).setNestedScrollingEnabled(false)
        // The listener reads items from activity.auctionCategoryAdapter, which is the adapter
        // built in this click, not the adapter passed in.
        activity.auctionCategoryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // getItem returns null for a position outside the data, so taps on such a position
                // open nothing.
                val dataBean = activity.auctionCategoryAdapter.getItem(position)
                if (dataBean != null) {
                    if (activity.isAuction) {
                        AuctionDetailActivity.execute(activity, dataBean.getAuctionId())
                    } else {
                        AuctionGoodsDetailActivity.execute(activity, dataBean.getStockId())
                    }
                }
            }
        })
        activity.auctionCategoryAdapter.setOnLoadMoreListener(
            object : BaseQuickAdapter.RequestLoadMoreListener { //加载更多
                override fun onLoadMoreRequested() {
                    // These flags mark the next result as an append rather than a refresh; the
                    // request uses activity.page as it stands and does not change it here.
                    activity.isLoadMore = true
                    activity.isRefresh = false
                    if (activity.isAuction) {
                        activity.auctionAll(
                            activity.page,
                            activity.cateId,
                            activity.sellerId,
                            activity.keyword,
                            activity.currentPriceMin,
                            activity.currentPriceMax,
                            activity.buyoutPriceMin,
                            activity.buyoutPriceMax,
                            activity.auctionId,
                            activity.sellerName
                        )
                    } else {
                        activity.getGoodsList(activity.page)
                    }
                }
            }, activity.findViewById<RecyclerView>(R.id.auctionCategoryDetailList)
        )
        //当列表内容不满一页时不开启上拉加载功能
        activity.auctionCategoryAdapter.disableLoadMoreIfNotFullPage(activity.findViewById(R.id.auctionCategoryDetailList))
        //设置加载更多状态的布局
        activity.auctionCategoryAdapter.setLoadMoreView(CustomLoadMoreView())
        // The adapter is attached last, so it reaches the RecyclerView with its empty view,
        // listeners and load-more view already set.
        activity.findViewById<RecyclerView>(R.id.auctionCategoryDetailList).setAdapter(activity.auctionCategoryAdapter)
    }
}
