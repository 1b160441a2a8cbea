/*
 * Shows a withdrawal's account, method and amount for confirmation, then submits it through
 * MinePresenter. execute passes the details as Intent extras, and initWidget reads them to fill
 * the views. The confirm button reads the same extras again and builds an AddAccountRequest. The
 * presenter reports back through success or failed, because this activity is passed in as the
 * view. On a 200 response that carries data, the activity opens WithdrawStatusActivity and posts a
 * "purse" event on EventBus.
 */
package com.velmerel.p2501.mine.purse

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.MinePresenter
import com.velmerel.p2501.service.vo.AddAccountRequest
import com.velmerel.p2501.service.vo.AddAccountResponse
import com.velmerel.p2501.utils.MmkvDataUtil
import org.greenrobot.eventbus.EventBus

class WithdrawConfirmActivity : BasePresenterActivity<BaseView,MinePresenter<BaseView>>(),
    BaseView {
    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_withdraw_confirm)
    }

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    /**
     * Handles only AddAccountResponse; any other response type is ignored.
     */
    override fun success(response: Any?) {
        if(response is AddAccountResponse){
            if(200 == response.code){
                var data = response.data
                // With code 200 but null data, nothing happens: no navigation, event or toast.
                if(data!=null){
                    // The amount is read from the intent again; it is 0.0 if the extra is missing.
                    var withdrawAmountD = intent.getDoubleExtra("WITH_DRAW_AMOUNT",0.0)
                    WithdrawStatusActivity.execute(this,withdrawAmountD,data.changeTime)
                    // Posts a plain String, so EventBus delivers it to subscribers that take
                    // String events.
                    EventBus.getDefault().post("purse")
                }
            }else{
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun initWidget() {
        super.initWidget()
        var account = intent.getStringExtra("ACCOUNT")
        var paymentMethod = intent.getStringExtra("PAYMENT_METHOD")
        var withdrawAmountD = intent.getDoubleExtra("WITH_DRAW_AMOUNT",0.0)
        // Any value other than "ALI_PAY", including null, is shown as WeChat.
        if(paymentMethod=="ALI_PAY"){
            findViewById<TextView>(R.id.paymentMethod).text = getString(R.string.ali)
            findViewById<ImageView>(R.id.methodImg).setImageResource(R.drawable.alipay)
        }else{
            findViewById<TextView>(R.id.paymentMethod).text = getString(R.string.wechat)
            findViewById<ImageView>(R.id.methodImg).setImageResource(R.drawable.wechat_pay)
        }
        findViewById<TextView>(R.id.accountNumber).text = account
        // Double.toString formats the amount, so a value of 50 appears as "50.0".
        findViewById<TextView>(R.id.withdrawAmount).text = withdrawAmountD.toString()
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<TextView>(R.id.confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var withdrawAmountD = intent.getDoubleExtra("WITH_DRAW_AMOUNT",0.0)
                var account = intent.getStringExtra("ACCOUNT")
                var paymentMethod = intent.getStringExtra("PAYMENT_METHOD")
                var addAccountRequest = AddAccountRequest()
                // The request is marked as a "CASH" change carrying the withdrawal amount, the
                // payee account and the stored username.
                addAccountRequest.changeType = "CASH"
                addAccountRequest.accountChange = withdrawAmountD
                addAccountRequest.peopleInfo = account
                addAccountRequest.targetInfo = MmkvDataUtil.instance.getString("username")
                // Maps the intent code "ALI_PAY" to the request value "ALIPAY". Every other
                // method, including null, is sent as "WECHAT".
                if(paymentMethod=="ALI_PAY"){
                    addAccountRequest.payType = "ALIPAY"
                }else{
                    addAccountRequest.payType = "WECHAT"
                }
                // The result comes back through success or failed on this activity.
                presenter.addAccount(addAccountRequest,this@WithdrawConfirmActivity)
            }

        })
        findViewById<ImageView>(R.id.iconBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                this@WithdrawConfirmActivity.finish()
            }

        })
    }

    companion object {
        /**
         * Starts the confirmation screen. The extra keys written here must match the keys read in
         * initWidget and the confirm listener.
         */
        fun execute(activity: Activity,account:String,name:String,withdrawAmount:Double,paymentMethod:String) {
            val intent = Intent(activity,WithdrawConfirmActivity::class.java)
            intent.putExtra("ACCOUNT",account)
            intent.putExtra("NAME",name)
            intent.putExtra("WITH_DRAW_AMOUNT",withdrawAmount)
            intent.putExtra("PAYMENT_METHOD",paymentMethod)
            activity.startActivity(intent)
        }
    }

}
