/*
 * One-method callback that hands the implementer a whole SlideBtnEntity instead of strings.
 */
package com.velmerel.p2501.listener

import com.velmerel.p2501.service.vo.SlideBtnEntity

/**
 * description: 搜索结果more侧滑
 */
interface SearchPopupViewOnclickListener {
    fun onClick(entity: SlideBtnEntity)
}
