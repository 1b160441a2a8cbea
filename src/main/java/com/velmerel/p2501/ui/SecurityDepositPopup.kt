/*
 * Bottom popup that slides in and out over 500 ms. delayInintView must run after construction to
 * build the views, show the formatted amount and wire the clicks. Every action reaches
 * popupViewOnclickListener as a string from resources rather than an id, so handling depends on
 * matching that text. Confirm dismisses and sends the pay choice when the agree box is checked;
 * otherwise it sends the agree-terms prompt and stays open.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import razerdp.basepopup.BasePopupWindow

/**
 * 出价前缴纳保证金的弹窗：选择地址、同意条款后进入支付方式选择
 */
class SecurityDepositPopup(context: Context, private val popupViewOnclickListener: PopupViewOnclickListener) : BasePopupWindow(context) {

    init {
        popupGravity = Gravity.BOTTOM
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.security_deposit_popup)
    }

    fun delayInintView(amount: Double) {
        // delayInit comes first so the content view exists before the lookups below.
        delayInit()
        val agree = findViewById<CheckBox>(R.id.depositAgree)
        findViewById<TextView>(R.id.depositMoney).text = Helper.formatNormalPrice(amount)
        findViewById<LinearLayout>(R.id.depositAddressContainer).setOnClickListener {
            popupViewOnclickListener.onClick(context.getString(R.string.select_address))
        }
        findViewById<TextView>(R.id.depositConfirm).setOnClickListener {
            if (agree.isChecked) {
                dismiss()
                popupViewOnclickListener.onClick(context.getString(R.string.confirm_information_pay))
            } else {
                popupViewOnclickListener.onClick(context.getString(R.string.please_agree_terms))
            }
        }
    }
}
