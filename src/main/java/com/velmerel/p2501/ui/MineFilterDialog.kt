/*
 * Pops up the profile menu with four entries (auction, draft, address, purse) that grows in with a
 * fade. A tap reports the entry's localized name to the profile screen's filter listener and then
 * closes the menu. As in the home menu, the views are inflated and wired inside
 * onCreateContentView.
 */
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

class MineFilterDialog(
    context: Context,
    private val filterDialog: MineFragment.FilterCategoryListener
) : BasePopupWindow(
    context
) {

    override fun onCreateShowAnimation(): Animation {
        val set = AnimationSet(true)
        set.interpolator = DecelerateInterpolator()
        // RELATIVE_TO_SELF with pivot (1, 0) anchors the scale at the view's top-right corner, so
        // the menu unfolds from there; AnimationSet(true) makes both children share the decelerate
        // interpolator.
        set.addAnimation(
            getScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
        )
        set.addAnimation(defaultAlphaAnimation)
        return set
    }

    override fun onCreateDismissAnimation(): Animation {
        val set = AnimationSet(true)
        set.interpolator = DecelerateInterpolator()
        set.addAnimation(
            getScaleAnimation(
                1f,
                0f,
                1f,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
        )
        // The fade here is the outgoing variant, matching the shape as it shrinks back into the
        // same corner.
        set.addAnimation(getDefaultAlphaAnimation(false))
        return set
    }

    override fun onCreateContentView(): View {
        // Attach View after createPopupById()
        return createPopupById(R.layout.mine_filter_dialog).run {
            // Inside run, this is the inflated view, so findViewById searches its children, and
            // the final return this hands that view back from onCreateContentView.
            val auctionItem: LinearLayout = findViewById(R.id.auction_item)
            val draftItem: LinearLayout = findViewById(R.id.draft_item)
            val addressItem: LinearLayout = findViewById(R.id.address_item)
            val purseItem: LinearLayout = findViewById(R.id.purse_item)

            auctionItem.setOnClickListener {
                // The popup's context is named explicitly because a bare context here would
                // resolve to the view's. The listener receives the string's text and is called
                // before dismiss().
                filterDialog.filterCategory(this@MineFilterDialog.context.getString(R.string.my_auction))
                dismiss()
            }
            draftItem.setOnClickListener {
                filterDialog.filterCategory(this@MineFilterDialog.context.getString(R.string.my_draft))
                dismiss()
            }
            addressItem.setOnClickListener {
                filterDialog.filterCategory(this@MineFilterDialog.context.getString(R.string.my_address))
                dismiss()
            }
            purseItem.setOnClickListener {
                filterDialog.filterCategory(this@MineFilterDialog.context.getString(R.string.my_purse))
                dismiss()
            }
            return this
        }
    }
}
