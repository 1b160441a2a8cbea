/*
 * Popup that lists TimeEntity labels as tappable rows and reports the chosen label to a
 * PopupViewOnclickListener before closing. The rows and the cancel button are wired only when
 * delayInitView runs, not when the content view is created. delayInitView also picks bottom or
 * centre gravity from fromBottom.
 */
package com.velmerel.p2501.release

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.service.vo.TimeEntity
import razerdp.basepopup.BasePopupWindow

/** 发布拍品时的底部单选列表（拍卖时长、是否提前结束等） */
class ReleaseCommonDialog(
    context: Context,
    private val fromBottom: Boolean,
    private val list: List<TimeEntity>,
    private val popupViewOnclickListener: PopupViewOnclickListener
) : BasePopupWindow(context) {

    override fun onCreateShowAnimation(): Animation {
        // Vertical translate from 1 to 0 on show, and from 0 to 1 on dismiss, each over 300 ms.
        return getTranslateVerticalAnimation(1f, 0f, 300)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 300)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.layout_release_common_dialog)
    }

    fun delayInitView() {
        delayInit()
        popupGravity = if (fromBottom) Gravity.BOTTOM else Gravity.CENTER
        val container = findViewById<LinearLayout>(R.id.commonListContainer)
        // Clearing first means a second call to delayInitView does not duplicate the rows.
        container.removeAllViews()
        for (entity in list) {
            val item = LayoutInflater.from(container.context)
                .inflate(R.layout.layout_release_common_item, container, false) as TextView
            item.text = entity.timeString
            item.setOnClickListener {
                // A null label is reported as an empty string, and the popup closes after each
                // pick.
                popupViewOnclickListener.onClick(entity.timeString ?: "")
                dismiss()
            }
            container.addView(item)
        }
        findViewById<TextView>(R.id.commonCancel).setOnClickListener { dismiss() }
    }
}
