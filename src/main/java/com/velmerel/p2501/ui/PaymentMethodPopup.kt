/*
 * Shows a bottom-anchored popup where the user picks one of three payment options and confirms the
 * amount. After construction, the host calls delayInintView to bind the views and values. The
 * selection lives only in the three radio buttons, and their click handlers keep exactly one
 * checked. Confirming passes the chosen method's label to the listener and closes the popup. For
 * anything other than a security deposit, a countdown shows the time left before the given
 * deadline.
 */
package com.velmerel.p2501.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import cn.iwgang.countdownview.CountdownView
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.listener.PopupViewOnclickListener
import razerdp.basepopup.BasePopupWindow

class PaymentMethodPopup(context: Context, private val popupViewOnclickListener: PopupViewOnclickListener, private val isSecurityDeposit: Boolean) : BasePopupWindow(context), View.OnClickListener {

    init {
        popupGravity = Gravity.BOTTOM
    }

    /**
     * Slides in from a full-height offset to its resting position over 500 ms; dismissal reverses
     * the same path.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 500)
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.payment_method_popup)
    }

    /**
     * Treats time as an absolute deadline in epoch milliseconds, so a deadline of now + 60000
     * starts a 60-second countdown.
     */
    fun delayInintView(earnestMoney: Double, time: Long) {
        delayInit()
        val timeLeftContainer = findViewById<LinearLayout>(R.id.timeLeftContainer)
        val countdownView = findViewById<CountdownView>(R.id.countdownView)
        val alipayContainer = findViewById<LinearLayout>(R.id.alipayContainer)
        val wechatPayContainer = findViewById<LinearLayout>(R.id.wechatPayContainer)
        val money = findViewById<TextView>(R.id.money)
        val confirmPay = findViewById<TextView>(R.id.confirmPay)
        val wechatPay = findViewById<RadioButton>(R.id.wechatPay)
        val alipay = findViewById<RadioButton>(R.id.alipay)
        val walletPay = findViewById<RadioButton>(R.id.walletPay)
        val walletPayContainer = findViewById<LinearLayout>(R.id.walletPayContainer)
        // Each row forwards taps to its radio button, so tapping anywhere on the row runs that
        // button's exclusive-selection handler.
        alipayContainer.setOnClickListener { alipay.performClick() }
        wechatPayContainer.setOnClickListener { wechatPay.performClick() }
        walletPayContainer.setOnClickListener { walletPay.performClick() }//钱包支付
        alipay.setOnClickListener {
            alipay.setChecked(true)
            wechatPay.setChecked(false)
            walletPay.setChecked(false)
        }
        wechatPay.setOnClickListener {
            alipay.setChecked(false)
            walletPay.setChecked(false)
            wechatPay.setChecked(true)
        }
        walletPay.setOnClickListener {
            alipay.setChecked(false)
            wechatPay.setChecked(false)
            walletPay.setChecked(true)
        }
        confirmPay.setOnClickListener {
            val paymentMethod: String
            // Wallet is the fallback whenever neither Alipay nor WeChat is checked.
            paymentMethod = if (alipay.isChecked) context.getString(R.string.ali_pay) else if (wechatPay.isChecked) context.getString(R.string.wechat_pay) else context.getString(R.string.wallet_package)
            popupViewOnclickListener.onClick(paymentMethod)
            dismiss()
        }
        money.text = Helper.formatNormalPrice(earnestMoney)
        confirmPay.text = context.getString(R.string.confirm_pay_s, Helper.formatNormalPrice(earnestMoney))
        if (isSecurityDeposit) {
            timeLeftContainer.visibility = View.GONE
        } else {
            timeLeftContainer.visibility = View.VISIBLE
            // A time of zero or less skips the countdown setup entirely.
            if (time > 0) {
                countdownView.start(time - System.currentTimeMillis())
                countdownView.visibility = View.VISIBLE
                // Hides the countdown once it reaches zero.
                countdownView.setOnCountdownEndListener(CountdownView.OnCountdownEndListener { countdownView.visibility = View.GONE })
            }
        }
        // Preselects Alipay, so confirming without a choice reports Alipay.
        alipay.performClick()
    }

    /**
     * Any view registered with this popup as its click listener simply closes it.
     */
    override fun onClick(v: View) {
        dismiss()
    }
}
