/*
 * Shows a centered popup for binding a phone number, with a phone field, a verification-code
 * field, an area-code picker and a get-code button. The popup does no network work itself. It
 * reports user actions to the PopupViewOnclickListener it was given, as the strings GET_CODE and
 * FETCH_DATA or as a bare area code such as 86. setUi disables the get-code button and runs a
 * 60-second countdown on its label, then restores the button when the countdown ends or fails.
 */
package com.velmerel.p2501.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.velmerel.p2501.R
import com.velmerel.p2501.dialog.MenuDialog
import com.velmerel.p2501.listener.PopupViewOnclickListener
import com.velmerel.p2501.utils.RxAndroidUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import razerdp.basepopup.BasePopupWindow

class BindingPhonePopup(private val activity: FragmentActivity, private val popupViewOnclickListener: PopupViewOnclickListener) : BasePopupWindow(activity), View.OnClickListener {

    lateinit var theAreaCodeTextView: TextView

    /**
     * Holds digits only, without the plus sign, and stays empty until the user picks an entry in
     * showDialog.
     */
    private var areaCode: String = ""
    private var toastView: View? = null

    lateinit var verifyCode: CleanableEditText
    lateinit var phoneNumber: CleanableEditText

    lateinit private var confirm: TextView

    /**
     * Built on the first setUi call and kept; each later setUi subscribes again, and because range
     * and interval start over for every subscriber, that restarts the countdown from 59.
     */
    private var timer: Observable<String>? = null
    lateinit private var getCodeBtn: TextView

    init {
        setPopupGravity(Gravity.CENTER)
        // Runs in init because setUi and the click handlers read the lateinit view fields, which
        // are only assigned here.
        bindEvent()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.binding_phone_popup)
    }

    private fun bindEvent() {

        val close = findViewById<ImageView>(R.id.closeBtn)

        getCodeBtn = findViewById(R.id.getCodeBtn)
        verifyCode = findViewById<CleanableEditText>(R.id.verifyCode)
        phoneNumber = findViewById(R.id.phoneNumber)
        confirm = findViewById(R.id.confirm)
        theAreaCodeTextView = findViewById(R.id.theAreaCodeTextView)

        close.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                dismiss()
            }

        })

        getCodeBtn.setOnClickListener(object : View.OnClickListener {
            // Only reports GET_CODE, since the countdown is started separately by setUi; focus
            // moves to the code field so the user can type the code next.
            override fun onClick(v: View?) { // 获取验证码
                popupViewOnclickListener.onClick("GET_CODE")
                verifyCode.requestFocus()
            }

        })
        confirm.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                phoneNumber.text.toString()
                val code = verifyCode.text.toString()
                // An empty code stops here with a toast, so FETCH_DATA is reported only when some
                // code was typed; the phone number is not checked.
                if (StringUtils.isEmpty(code)) {
                    showCenterToast(context.getString(R.string.invalid_verify_code))
                    return
                }
                popupViewOnclickListener.onClick("FETCH_DATA")

            }

        })
        theAreaCodeTextView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                showDialog()
            }

        })

    }

    fun showDialog() {
        val list: MutableList<String> = ArrayList()
        list.add("中国 +86")
        list.add("日本 +81")
        list.add("美国 +1")

        MenuDialog.Builder(activity)
                .setCancel("取消")
                .setList(list)
                .setListener(object : MenuDialog.OnListener {
                    override fun onSelected(dialog: Dialog?, position: Int, text: String) {
                        theAreaCodeTextView.setText(text)
                        // The code comes from the position, not the label: the second entry
                        // (position 1) shows its full label, then sets and reports 81, and any
                        // position past 1 gives 1.
                        if (position == 0) {
                            areaCode = "86"
                        } else if (position == 1) {
                            areaCode = "81"
                        } else {
                            areaCode = "1"
                        }
                        popupViewOnclickListener.onClick(areaCode)
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.BottomAnimStyle)
                .show()
    }

    fun setUi() {

        phoneNumber.text.toString()
        // 发送验证码到手机
        // 正在发送验证码（需要提醒用户发送验证码倒计时
        getCodeBtn.setText(context.getString(R.string.resend, 60.toString()))
        getCodeBtn.setTextColor(ContextCompat.getColor(context,
                R.color.color_afafaf))
        getCodeBtn.setEnabled(false)
        // Range 1..60 zipped with a one-second interval emits one label per second showing 60 -
        // t1, so the first tick shows 59 and the sixtieth shows 0, after which completion fires.
        if (timer == null) {
            timer = Observable.range(1, 60)
                    .zipWith(Observable.interval(1, TimeUnit.SECONDS),
                            BiFunction<Int, Long, String> { t1: Int, _: Long -> context.getString(R.string.resend, (60 - t1).toString()) })
        }
        RxAndroidUtil.subscribeForDialog(timer, object : Consumer<String> {
            override fun accept(s: String) {
                getCodeBtn.setText(s)
            }

        }, object : Consumer<Throwable> {
            // An error resets the button exactly as completion does: original color, get-code text
            // and enabled again.
            override fun accept(t: Throwable) {
                getCodeBtn.setTextColor(ContextCompat.getColor(context,
                        R.color.color_f9b41f))
                getCodeBtn.setText(context.getString(R.string.get_verify_code))
                getCodeBtn.setEnabled(true)
            }

        }, object : Action {
            override fun run() {
                getCodeBtn.setTextColor(ContextCompat.getColor(context,
                        R.color.color_f9b41f))
                getCodeBtn.setText(context.getString(R.string.get_verify_code))
                getCodeBtn.setEnabled(true)
            }

        })
    }


    override fun onClick(v: View) {
        this.dismiss()

    }

    /**
     * Inflates the custom toast layout once from the application context and reuses that same view
     * for every later toast.
     */
    private fun getToastView(): View {
        if (toastView == null) {
            val inflater = Utils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            toastView =
                    inflater.inflate(R.layout.layout_custom_toast, null)
        }
        return toastView!!
    }


    private fun showCenterToast(content: String) {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0)
        val toastView = getToastView()
        // Each call overwrites the message of the shared view, so only the latest text is shown.
        val tvMessage = toastView.findViewById<TextView>(R.id.message)
        tvMessage.text = content
        ToastUtils.showCustomLong(toastView)
    }


}
