/*
 * Collects an SMS verification code before a withdrawal and, once the server accepts it, passes
 * the withdrawal details on to the confirmation screen. The companion's execute opens this screen
 * and carries the account, name, amount and payment method as intent extras. Both button handlers
 * send their requests through MinePresenter with this activity as the view. Both responses come
 * back to success, which tells them apart by their type. A successful send starts a 60-second
 * countdown on the button label, and a rejected send or an error enables the button again.
 */
package com.velmerel.p2501.mine.purse

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.MinePresenter
import com.velmerel.p2501.service.vo.InspectSmsCodeRequest
import com.velmerel.p2501.service.vo.InspectSmsCodeResponse
import com.velmerel.p2501.service.vo.SendSmsCodeRequest
import com.velmerel.p2501.service.vo.SendSmsCodeResponse
import com.velmerel.p2501.ui.CleanableEditText
import com.blankj.utilcode.util.StringUtils
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class InputVerifyCodeActivity : BasePresenterActivity<BaseView,MinePresenter<BaseView>>(), BaseView {

    /**
     * Built on the first successful send and kept for later ones, so each new subscription
     * restarts the countdown from the beginning.
     */
    private var timer: Observable<String>? = null
    private var areaCode: String = ""

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_input_verify_code)
    }

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return  MinePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if(response is SendSmsCodeResponse){
            if(response.code==200){
                // Shows 60 at once because the first countdown item arrives only after one second.
                findViewById<TextView>(R.id.getCodeBtn).text = getString(R.string.resend, 60.toString())
                findViewById<TextView>(R.id.getCodeBtn).setTextColor(ContextCompat.getColor(this, R.color.color_afafaf))
                if (timer == null) {
                    // Zip pairs each number from 1 to 60 with one tick per second. After 1 s the
                    // label reads 59, and after 60 s it reads 0. The range then runs out, so the
                    // stream completes.
                    timer = Observable.range(1, 60)
                        .zipWith(Observable.interval(1,TimeUnit.SECONDS), object : BiFunction<Int, Long, String> {
                            override fun apply(t1: Int, t2: Long): String {
                                return getString(R.string.resend, (60 - t1).toString())
                            }

                        })
                }
                // The Consumer writes each tick to the label. The Action runs on completion and
                // restores the colour, the text and the enabled state that the click handler
                // turned off.
                subscribeForTimer(timer!!, object : Consumer<String> {
                    override fun accept(t: String) {
                        findViewById<TextView>(R.id.getCodeBtn).text = t
                    }

                }, object : Action {
                    override fun run() {
                        findViewById<TextView>(R.id.getCodeBtn).setTextColor(ContextCompat.getColor(this@InputVerifyCodeActivity, R.color.color_f9b41f))
                        findViewById<TextView>(R.id.getCodeBtn).text = getString(R.string.get_verify_code)
                        findViewById<TextView>(R.id.getCodeBtn).isEnabled = true
                    }
                })
            }else{
                // A rejected send enables the button at once so the user can ask for another code.
                findViewById<TextView>(R.id.getCodeBtn).isEnabled = true
                showCenterToast(response.msg)
            }
        }else if(response is InspectSmsCodeResponse){
            if(200 == response.code){
                // These keys match the ones execute writes. The `!!` below throws if the screen
                // was opened without them.
                var account = intent.getStringExtra("ACCOUNT")
                var realName = intent.getStringExtra("NAME")
                var withdrawAmountD = intent.getDoubleExtra("WITH_DRAW_AMOUNT",0.0)
                var paymentMethod = intent.getStringExtra("PAYMENT_METHOD")
                WithdrawConfirmActivity.execute(this,account!!,realName!!,withdrawAmountD,paymentMethod!!)
            }else{
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        // An error from either request enables the send button again.
        findViewById<TextView>(R.id.getCodeBtn).isEnabled = true
        handleError(throwable)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                this@InputVerifyCodeActivity.finish()
            }

        })
        findViewById<TextView>(R.id.nextStep).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The only check here is for an empty code. Any other input goes to the server
                // under the same "trading" action used when sending the code.
                var code = findViewById<CleanableEditText>(R.id.verifyCode).text.toString()
                if(StringUtils.isEmpty(code)){
                    showCenterToast(R.string.invalid_verify_code)
                    return
                }
                var inspectSmsCodeRequest = InspectSmsCodeRequest()
                inspectSmsCodeRequest.setAction("trading")
                inspectSmsCodeRequest.setSmsCode(code)
                presenter.inspectSmsCode(inspectSmsCodeRequest,this@InputVerifyCodeActivity)
            }

        })
        findViewById<TextView>(R.id.getCodeBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Disabled before the request so repeated taps cannot send twice. success or
                // failed enables it again.
                findViewById<TextView>(R.id.getCodeBtn).isEnabled = false
                var sendSmsCodeRequest = SendSmsCodeRequest()
                sendSmsCodeRequest.setAction("trading")
                presenter.sendCode(sendSmsCodeRequest,this@InputVerifyCodeActivity)
            }

        })
    }

    companion object {
        /**
         * Opens the screen with the extras that success later reads back to start
         * WithdrawConfirmActivity.
         */
        fun execute(activity: Activity, accountText: String,realNameText:String,withDrawAmount:Double,paymentMethod:String) {
            val intent = Intent(activity,InputVerifyCodeActivity::class.java)
            intent.putExtra("ACCOUNT",accountText)
            intent.putExtra("NAME",realNameText)
            intent.putExtra("WITH_DRAW_AMOUNT",withDrawAmount)
            intent.putExtra("PAYMENT_METHOD",paymentMethod)
            activity.startActivity(intent)
        }
    }

}
