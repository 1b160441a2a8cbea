/*
 * Scrolls a linear list so that a given item sits near the middle of the rows on screen.
 */
package com.velmerel.p2501.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表相关的小工具
 */
object MyUtils {

    /** 把第 position 项滚到列表中间 */
    fun moveToMiddle(recyclerView: RecyclerView, position: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        val middle = (last - first) / 2
        // With rows 10–19 visible, middle is 4, so row 26 goes to the top for position 30.
        manager.scrollToPositionWithOffset(maxOf(0, position - middle), 0)
    }
}
