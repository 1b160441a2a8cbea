package com.velmerel.p2501.util

import com.velmerel.p2501.utils.CommonUtils

/**
 * 图片地址拼接
 */
object UrlUtils {

    /** 多张图片用 ; 分隔，取第一张的完整地址 */
    fun getImageUrl(images: String?): String = CommonUtils.splitImages(images)
}
