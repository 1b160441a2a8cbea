/*
 * Gives the adapter library the footer layout and the ids of its loading, failed and ended views.
 */
package com.velmerel.p2501.ui

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.velmerel.p2501.R

/**
 * 列表加载更多的底部视图
 */
class CustomLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.layout_load_more

    override fun getLoadingViewId(): Int = R.id.loadMoreLoading

    override fun getLoadFailViewId(): Int = R.id.loadMoreFail

    override fun getLoadEndViewId(): Int = R.id.loadMoreEnd
}
