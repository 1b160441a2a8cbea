/*
 * The suffix test ignores case: "A.PNG" passes, but "a.png?x=1" does not.
 */
package com.velmerel.p2501.utils

/** 判断地址是否为图片文件 */
object ImageUrlUtil {
    private val PICTURE_SUFFIXES = arrayOf(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp")

    fun containerPicture(url: String): Boolean {
        return PICTURE_SUFFIXES.any { url.endsWith(it, true) }
    }
}
