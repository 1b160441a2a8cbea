/*
 * Single image-loading entry point that passes every argument unchanged to Helper.loadCardImg.
 */
package com.velmerel.p2501

import android.content.Context
import android.widget.ImageView

/**
 * 图片加载入口
 */
object ImageLoader {

    fun load(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
        Helper.loadCardImg(context, imageView, url, placeholder)
    }
}
