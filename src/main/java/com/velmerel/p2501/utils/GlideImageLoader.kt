/*
 * Center-crops the view, then loads path with Glide, showing default_banner while loading and on
 * failure.
 */
package com.velmerel.p2501.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.velmerel.p2501.R
import com.youth.banner.loader.ImageLoader

/**
 * 轮播图图片加载
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).load(path).placeholder(R.drawable.default_banner).error(R.drawable.default_banner).into(imageView)
    }
}
