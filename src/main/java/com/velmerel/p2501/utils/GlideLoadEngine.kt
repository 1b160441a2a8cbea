/*
 * Glide-backed picker engine: thumbnails load as square centre-cropped bitmaps of resize pixels,
 * and full images at resizeX by resizeY. GIF thumbnails also use asBitmap and so show a still
 * frame. loadGifImage animates through asGif, matching supportAnimatedGif.
 */
package com.velmerel.p2501.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zhihu.matisse.engine.ImageEngine

/**
 * 图片选择器的 Glide 加载引擎
 */
class GlideLoadEngine : ImageEngine {

    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView)
    }

    override fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri) {
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView)
    }

    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        // Unlike the thumbnails, this sets no placeholder or crop.
        Glide.with(context).load(uri).override(resizeX, resizeY).into(imageView)
    }

    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context).asGif().load(uri).override(resizeX, resizeY).into(imageView)
    }

    override fun supportAnimatedGif(): Boolean = true
}
