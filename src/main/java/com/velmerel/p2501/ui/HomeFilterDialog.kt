/*
 * Pops up a two-option menu (scan or ID card) that grows in with a fade. A tap closes the menu and
 * passes a numeric category to the home screen's filter listener. The content view is inflated and
 * its click handlers are attached in one step inside onCreateContentView.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.home.fragment.HomeFragment
import razerdp.basepopup.BasePopupWindow

class HomeFilterDialog(context: Context, private val filterDialog: HomeFragment.FilterCategoryListener) :

    BasePopupWindow(context) {

    override fun onCreateShowAnimation(): Animation {
        val set = AnimationSet(true)
        set.interpolator = DecelerateInterpolator()
        // The ABSOLUTE pivot (1, 0) is in pixels, so the scale grows from the view's top-left
        // corner rather than from a fraction of its size; AnimationSet(true) makes both children
        // share the decelerate interpolator.
        set.addAnimation(getScaleAnimation(0f, 1f, 0f, 1f, Animation.ABSOLUTE, 1f, Animation.ABSOLUTE, 0f))
        set.addAnimation(defaultAlphaAnimation)
        return set
    }

    override fun onCreateDismissAnimation(): Animation {
        val set = AnimationSet(true)
        set.interpolator = DecelerateInterpolator()
        set.addAnimation(getScaleAnimation( 1f, 0f, 1f, 0f, Animation.ABSOLUTE, 1f, Animation.ABSOLUTE, 0f))
        set.addAnimation(getDefaultAlphaAnimation(false))
        return set
    }

    override fun onCreateContentView(): View {
        // Attach View after createPopupById()
        return createPopupById(R.layout.home_dialog_layout).run {
            // Inside run, this is the inflated view, so these lookups search its children, and the
            // final return this exits onCreateContentView with that view.
            val scanTv: TextView = findViewById<TextView>(R.id.scanTv)
            val idCardTv: TextView = findViewById<TextView>(R.id.idCardTv)
            scanTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // this@HomeFilterDialog is needed because a bare this here is the listener
                    // object; the popup closes before the category is reported, and scan maps to
                    // 0.
                    this@HomeFilterDialog.dismiss()
                    filterDialog.filterCategory(0)
                }

            })
            idCardTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@HomeFilterDialog.dismiss()
                    // The ID card entry maps to category 1.
                    filterDialog.filterCategory(1)
                }

            })
            return this
        }
    }
}
