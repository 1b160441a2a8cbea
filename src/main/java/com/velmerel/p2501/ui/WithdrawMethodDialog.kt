package com.velmerel.p2501.ui

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import com.velmerel.p2501.R
import com.velmerel.p2501.home.fragment.MineFragment

import razerdp.basepopup.BasePopupWindow

/**
 * A popup that offers two withdrawal choices and reports the chosen one through the
 * FilterCategoryListener it was given. The content is inflated from withdraw_method_dialog, and
 * each container's click passes a localized string to filterCategory and then dismisses the popup.
 * Showing and dismissing each combine a scale with an alpha fade under a decelerate interpolator,
 * so the popup grows out of and shrinks back into its top-right corner.
 */
class WithdrawMethodDialog(context: Context, private val filterDialog: MineFragment.FilterCategoryListener) :
    BasePopupWindow(context) {
    override fun onCreateShowAnimation(): Animation = AnimationSet(true).apply {
        interpolator = DecelerateInterpolator()
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the pivot (1, 0) is the view's top-right
        // corner, and the scale grows from 0 to full size there.
        addAnimation(getScaleAnimation(0f, 1f, 0f, 1f, 1, 1f, 1, 0f))
        addAnimation(getDefaultAlphaAnimation())
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationSet(true).apply {
            interpolator = DecelerateInterpolator()
            // This is the reverse of the show animation: the view scales from full size to 0
            // toward the same top-right pivot while fading out.
            addAnimation(getScaleAnimation(1f, 0f, 1f, 0f, 1, 1f, 1, 0f))
            addAnimation(getDefaultAlphaAnimation(false))
        }
    }

    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.withdraw_method_dialog)
        val wechat = view.findViewById<LinearLayout>(R.id.weiXinContainer)
        val ali = view.findViewById<LinearLayout>(R.id.aliPayContainer)
        wechat.setOnClickListener {
            // The listener receives the resolved text, not a resource id, and the dismiss follows
            // so one tap both reports and closes.
            filterDialog.filterCategory(this.context.getString(R.string.wechat_package))
            this.dismiss()
        }
        ali.setOnClickListener {
            filterDialog.filterCategory(this.context.getString(R.string.ali))
            this.dismiss()
        }
        return view
    }
}
