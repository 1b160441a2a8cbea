/*
 * Runs the first step of password recovery. The user picks a dialing region, asks for an SMS code
 * for the typed phone number, then submits that code for checking. Click handlers build request
 * objects and pass them to the presenter, whose replies arrive in success or failed and are told
 * apart by response type. A sent code starts a 60-second countdown on the resend button. A
 * verified code opens ResetPasswordActivity with the phone number, the code and the area code.
 */
package com.velmerel.p2501.register

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.dialog.MenuDialog
import com.velmerel.p2501.service.vo.SendSmsCodeRequest
import com.velmerel.p2501.service.vo.SendSmsCodeResponse
import com.velmerel.p2501.service.vo.VerifyMobileRequest
import com.velmerel.p2501.service.vo.VerifyMobileResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.velmerel.p2501.utils.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 忘记密码页
 */
class ForgetPasswordActivity : BasePresenterActivity<BaseView, RegisterPresenter<BaseView>>(),BaseView {

    /**
     * Built once on the first successful send and reused after that. Each call to
     * subscribeForTimer subscribes to the same cold Observable, so every resend restarts the
     * countdown from the top.
     */
    private var timer:Observable<String>? = null
    /**
     * Starts empty and stays empty when the first region entry is chosen; otherwise it holds the
     * digits without a plus sign.
     */
    private var areaCode = ""

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_forget_password)

        // This registration pairs with the finishAllActivity call in onDestroy on the same shared
        // manager.
        ActivityUtils.getAppManager().addActivity(this)
    }
    override fun createBasePresenter(): RegisterPresenter<BaseView> {
        return RegisterPresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if(response is SendSmsCodeResponse){
            if(response.code == 200){
                showCenterToast(response.msg)
                // The first countdown tick comes one second after subscribing, so the button shows
                // 60 and is disabled until the completion action turns it back on. This blocks
                // repeat taps while a code is pending.
                findViewById<TextView>(R.id.getCodeBtn).text = getString(R.string.resend,60.toString())
                findViewById<TextView>(R.id.getCodeBtn).setTextColor(ContextCompat.getColor(this,R.color.color_afafaf))
                findViewById<TextView>(R.id.getCodeBtn).isEnabled = false
                if (timer == null){
                    // zip pairs the nth range value with the nth tick. After 1 second integer is 1
                    // and the label reads 59; after 60 seconds it reads 0. The range is then used
                    // up, so zip completes and the completion Action runs.
                    timer = Observable.range(1, 60)
                        .zipWith(Observable.interval(1, TimeUnit.SECONDS)) { integer, _ ->
                            getString(R.string.resend, (60 - integer).toString())
                        }
                }
                subscribeForTimer(timer!!, Consumer {
                    findViewById<TextView>(R.id.getCodeBtn).text = it
                }, Action {
                    findViewById<TextView>(R.id.getCodeBtn).setTextColor(ContextCompat.getColor(this,R.color.color_f9b41f))
                    findViewById<TextView>(R.id.getCodeBtn).text = getString(R.string.get_verify_code)
                    findViewById<TextView>(R.id.getCodeBtn).isEnabled = true
                })
            }else{
                showCenterToast(response.msg)
            }
        }else if(response is VerifyMobileResponse){
            if(response.code == 200){
                // The phone and code fields are read again when the reply arrives, not when the
                // request was sent. Edits made while the request was in flight are therefore what
                // gets passed on.
                ResetPasswordActivity.execute(this, findViewById<CleanableEditText>(R.id.phoneNumber).text.toString(), findViewById<CleanableEditText>(R.id.verifyCode).text.toString(), areaCode)
            }else{
                showCenterToast(response.msg)
            }
        }
    }

    /**
     * Failures from either request go here. The resend button is not touched, and it is only
     * disabled after a successful send.
     */
    override fun failed(throwable: Throwable) {
        handleError(throwable)
    }


    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.nextStep).setOnClickListener {
            val phoneNum = findViewById<CleanableEditText>(R.id.phoneNumber).text.toString()
            val smsCode = findViewById<CleanableEditText>(R.id.verifyCode).text.toString()
            // Only the code is checked for emptiness; the phone number is sent exactly as typed.
            if (StringUtils.isEmpty(smsCode)){
                showCenterToast(R.string.invalid_verify_code)
                return@setOnClickListener
            }
            val verifyMobileRequest = VerifyMobileRequest()
            verifyMobileRequest.mobile = phoneNum
            verifyMobileRequest.smsCode = smsCode
            verifyMobileRequest.areaCode = areaCode

            presenter.verifyMobile(verifyMobileRequest,this)
        }
        // The request carries the currently selected areaCode. Choosing a region after sending
        // does not change a code already requested.
        findViewById<TextView>(R.id.getCodeBtn).setOnClickListener {
            val phoneNum = findViewById<CleanableEditText>(R.id.phoneNumber).text.toString()
            val sendSmsCodeRequest = SendSmsCodeRequest()
            sendSmsCodeRequest.action = "verify"
            sendSmsCodeRequest.mobile = findViewById<CleanableEditText>(R.id.phoneNumber).text.toString()
            sendSmsCodeRequest.areaCode = areaCode
            presenter.sendCode(sendSmsCodeRequest,this)
        }

        findViewById<TextView>(R.id.theAreaCodeTextView).setOnClickListener {
            val data: MutableList<String> = ArrayList()

            data.add(getString(R.string.China)+" +86")
            data.add(getString(R.string.Japan)+" +81")
            data.add(getString(R.string.English)+" +1")
            MenuDialog.Builder(this)
                    // 设置取消按钮文字
                    .setCancel(getString(R.string.cancel))
                    // 设置数据
                    .setList(data)
                    // 设置监听
                    .setListener(object : MenuDialog.OnListener {

                        override fun onSelected(dialog: Dialog?, position: Int, text: String) {
                            findViewById<TextView>(R.id.theAreaCodeTextView).text = text
                            // Positions follow the order of the list built above. 0 (+86) clears
                            // areaCode, 1 (+81) sets "81", and any other position sets "1". The
                            // label shows the full entry text.
                            if (position == 0){
                                areaCode = ""
                            }else if (position == 1){
                                areaCode = "81"
                            }else{
                                areaCode = "1"
                            }
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    })
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This runs on every destroy of this screen, including the finish() triggered by the back
        // icon.
        ActivityUtils.getAppManager().finishAllActivity()
    }

    companion object {
        /**
         * No extras are attached; the screen starts with empty fields and the default area code.
         */
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, ForgetPasswordActivity::class.java))
        }
    }
}
