/*
 * Shows a small filter popup with three category rows and reports the chosen category back through
 * CollectBoxActivity's FilterCategoryListener. Each row passes its localized label to
 * filterCategory and then closes the popup, so the caller receives the displayed text rather than
 * an index.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.CollectBoxActivity
import razerdp.basepopup.BasePopupWindow

class CollectFilterDialog : BasePopupWindow {

    private val filterDialog: CollectBoxActivity.FilterCategoryListener

    constructor(context: Context, filterDialog: CollectBoxActivity.FilterCategoryListener) : super(context) {
        this.filterDialog = filterDialog
    }


    override fun onCreateShowAnimation(): Animation? {
        val set = AnimationSet(true)
        // Scales both axes from 0 to 1 around a pivot at the view's right edge and top (x = 1, y =
        // 0 relative to itself), so the popup grows out of its top-right corner while fading in;
        // AnimationSet(true) makes both parts share the decelerate interpolator.
        val scaleAnimation = getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        set.setInterpolator(DecelerateInterpolator())
        set.addAnimation(scaleAnimation)
        set.addAnimation(getDefaultAlphaAnimation())
        return set
    }


    override fun onCreateDismissAnimation(): Animation? {

        val set = AnimationSet(true)
        // Mirrors the show animation: the popup shrinks back toward the top-right corner, paired
        // with the alpha animation built for hiding.
        val scaleAnimation = getScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        set.setInterpolator(DecelerateInterpolator())
        set.addAnimation(scaleAnimation)
        set.addAnimation(getDefaultAlphaAnimation(false))
        return set
    }

    override fun onCreateContentView(): View {
        val inflate = createPopupById(R.layout.collect_filter_dialog)

        val myHomePageContainer = inflate.findViewById<LinearLayout>(R.id.myHomePageContainer)
        val managementContainer = inflate.findViewById<LinearLayout>(R.id.managementContainer)
        val holdingCabinetContainer = inflate.findViewById<LinearLayout>(R.id.holdingCabinetContainer)

        myHomePageContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The category is identified only by its localized label text, so a match on the
                // listener side depends on the same string resource.
                this@CollectFilterDialog.filterDialog.filterCategory(context.getString(R.string.my_home_page))
                this@CollectFilterDialog.dismiss()
            }

        })

        managementContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@CollectFilterDialog.filterDialog.filterCategory(context.getString(R.string.collection_management))
                this@CollectFilterDialog.dismiss()
            }

        })
        holdingCabinetContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                this@CollectFilterDialog.filterDialog.filterCategory(context.getString(R.string.layout_holding_cabinet))
                this@CollectFilterDialog.dismiss()
            }

        })

        return inflate
    }

}
