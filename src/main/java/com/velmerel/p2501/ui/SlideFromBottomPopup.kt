/*
 * Bottom sheet with three choices: pick from the photo album, take a photo, or cancel. Each tap
 * forwards the matching localized label to the PopupViewOnclickListener and then dismisses the
 * popup. The buttons are wired in the constructor through bindEvent, with the popup itself acting
 * as their click listener.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import razerdp.basepopup.BasePopupWindow

public class SlideFromBottomPopup(
    context: Context,
    private val popupViewOnclickListener: PopupViewOnclickListener
) : BasePopupWindow(context), View.OnClickListener {

    init {
        popupGravity = Gravity.BOTTOM
        bindEvent()
    }


    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_slide_from_bottom)
    }

    private fun bindEvent() {
        findViewById<View>(R.id.fromPhotoAlbum).setOnClickListener(this)
        findViewById<View>(R.id.takePhoto).setOnClickListener(this)
        findViewById<View>(R.id.cancelPopup).setOnClickListener(this)
    }

    /**
     * The listener receives display strings rather than view ids, so the receiver must compare
     * against the same string resources. Any view without a matching id is reported as cancel.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cancelPopup -> {
                popupViewOnclickListener.onClick(context.getString(R.string.cancel))
            }
            R.id.fromPhotoAlbum -> {
                popupViewOnclickListener.onClick(context.getString(R.string.from_photo_album))
            }
            R.id.takePhoto -> {
                popupViewOnclickListener.onClick(context.getString(R.string.take_photo))
            }
            else -> {
                popupViewOnclickListener.onClick(context.getString(R.string.cancel))
            }
        }
        // Runs after the callback for every tap, including cancel, so the popup always closes once
        // a choice is reported.
        dismiss()
    }

}
