package com.velmerel.p2501.contact

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * 通讯录列表的条目动画
 */
class SlideInOutLeftItemAnimator(recyclerView: RecyclerView) : DefaultItemAnimator()
