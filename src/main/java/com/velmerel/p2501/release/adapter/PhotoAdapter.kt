/*
 * Backs a draggable grid of photo Uris. The cell at position 0 is an add button, and every later
 * cell shows its photo with a delete control. Tapping add calls back into the owning screen's
 * AddPhotoListener, and tapping delete removes that Uri from the adapter's data.
 */
package com.velmerel.p2501.release.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.velmerel.p2501.R
import com.velmerel.p2501.release.ReleaseCollectActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PhotoAdapter
(layoutResId: Int, data: List<Uri>?, private val addPhotoListener: ReleaseCollectActivity.AddPhotoListener) :
    BaseItemDraggableAdapter<Uri, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Uri) {
        val add = helper.getView<LinearLayout>(R.id.addContainer)
        val v = helper.getView<RelativeLayout>(R.id.dragContainer)
        val deletePhoto = helper.getView<ImageView>(R.id.delete_photo)
        // the first position is the "add photo" cell
        if (helper.layoutPosition == 0) {
            deletePhoto.visibility = View.GONE
            add.visibility = View.VISIBLE
            v.visibility = View.GONE
        } else {
            val img = helper.getView<ImageView>(R.id.dragImg)
            add.visibility = View.GONE
            v.visibility = View.VISIBLE
            deletePhoto.visibility = View.VISIBLE
            Glide.with(mContext).load(item)
                .error(R.drawable.default_video)
                .into(img)
        }
        // Reads adapterPosition at click time, not the position seen at bind, because rows shift
        // after removals and drags. The full refresh then rebinds each visible cell.
        deletePhoto.setOnClickListener {
            remove(helper.adapterPosition)
            notifyDataSetChanged()
        }
        add.setOnClickListener { addPhotoListener.addPhotoListener() }
    }

}
