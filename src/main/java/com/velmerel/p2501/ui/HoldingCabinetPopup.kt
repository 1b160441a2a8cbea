/*
 * Shows a bottom-anchored sheet with four tappable rows (template, background, colour matching,
 * element) and reports which one was tapped to the supplied listener, as that row's localized
 * string. Construction sets the gravity and wires the click handlers, and the show and dismiss
 * animations slide the sheet vertically.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import razerdp.basepopup.BasePopupWindow

class HoldingCabinetPopup(
    context: Context,
    private val popupViewOnclickListener: PopupViewOnclickListener,
) : BasePopupWindow(context) {

    /**
     * bindEvent runs from the constructor and looks up child views by id, so the content view from
     * onCreateContentView must already exist when this block executes.
     */
    init {
        popupGravity = Gravity.BOTTOM
        bindEvent()
    }

    override fun onCreateShowAnimation(): Animation {
        // Slides up from one full height below to its resting place over 500 ms; the dismiss
        // animation runs the same path in reverse.
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.holding_cabinet_popup)
    }

    private fun bindEvent() {
        val templateContainer = findViewById<LinearLayout>(R.id.templateIconContainer)
        val backgroundContainer = findViewById<LinearLayout>(R.id.backgroundImgContainer)
        val colourMatchingContainer = findViewById<LinearLayout>(R.id.colourMatchingContainer)
        val elementContainer = findViewById<LinearLayout>(R.id.elementIconContainer)

        // Each row sends the text of a string resource rather than a code, so the listener has to
        // compare against the same resources to tell the rows apart.
        templateContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupViewOnclickListener.onClick(context.getString(R.string.template))
            }
        })

        backgroundContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupViewOnclickListener.onClick(context.getString(R.string.background))
            }
        })

        colourMatchingContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupViewOnclickListener.onClick(context.getString(R.string.color_matching))
            }
        })

        elementContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupViewOnclickListener.onClick(context.getString(R.string.element))
            }
        })
    }

}
