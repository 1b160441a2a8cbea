/*
 * Collects a withdrawal and hands it to the verification-code screen. The balance is read from the
 * GlobalVariable singleton. It is shown on load and is copied into the amount field by the
 * withdraw-all button. The method dialog updates paymentMethod together with its label and icon.
 * The next-step button checks the amount, the balance and the account fields, then passes them
 * with paymentMethod to InputVerifyCodeActivity.
 */
package com.velmerel.p2501.mine.purse

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.GlobalVariable
import com.velmerel.p2501.Helper
import com.velmerel.p2501.R
import com.velmerel.p2501.home.fragment.MineFragment
import com.velmerel.p2501.mine.MinePresenter
import com.velmerel.p2501.ui.WithdrawMethodDialog
import com.blankj.utilcode.util.StringUtils

/** Withdrawal form: amount (at most the balance), method through WithdrawMethodDialog, account and real name. */
class WithdrawInputActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {

    companion object {
        fun execute(activity: Activity) {
            activity.startActivity(Intent(activity, WithdrawInputActivity::class.java))
        }
    }

    /**
     * Holds either "ALI_PAY" or "WECHAT". It starts as "ALI_PAY", so a user who never opens the
     * method dialog withdraws with that method.
     */
    private var paymentMethod = "ALI_PAY"

    override fun createBasePresenter(): MinePresenter<BaseView> = MinePresenter()

    override fun showProgressView() = showProgress()

    override fun hideProgressView() = hideProgress()

    override fun success(response: Any?) {}

    override fun failed(throwable: Throwable?) = handleError(throwable)

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_withdraw_input)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<TextView>(R.id.balance).text = getString(R.string.mine_withdraw_balance, Helper.formatCurrencyNormal(GlobalVariable.getInstance().balance))
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.methodContainer).setOnClickListener {
            WithdrawMethodDialog(this, object : MineFragment.FilterCategoryListener {
                override fun filterCategory(filterName: String) {
                    // Only a name equal to the ali string selects "ALI_PAY". Any other name
                    // selects "WECHAT", and the icon below follows the same choice.
                    paymentMethod = if (filterName == getString(R.string.ali)) "ALI_PAY" else "WECHAT"
                    findViewById<TextView>(R.id.paymentMethod).text = filterName
                    findViewById<ImageView>(R.id.methodImg).setImageResource(if (paymentMethod == "ALI_PAY") R.drawable.alipay else R.drawable.wechat_pay)
                }
            }).showPopupWindow(findViewById(R.id.methodContainer))
        }
        findViewById<TextView>(R.id.withdrawAll).setOnClickListener {
            // Copies the whole balance into the amount field. The next-step check still parses and
            // validates that text like typed input.
            findViewById<EditText>(R.id.withdrawAmount).setText(Helper.formatNormalPrice(GlobalVariable.getInstance().balance))
        }
        findViewById<TextView>(R.id.nextStep).setOnClickListener {
            // Blank or non-numeric text becomes null, and the first branch rejects it along with
            // zero and negatives. For example, "12.5" passes as 12.5, while "abc" and "0" are
            // refused.
            val amount = findViewById<EditText>(R.id.withdrawAmount).text.toString().toDoubleOrNull()
            val account = findViewById<EditText>(R.id.accountNumber).text.toString()
            val realName = findViewById<EditText>(R.id.realName).text.toString()
            when {
                amount == null || amount <= 0 -> showCenterToast(getString(R.string.mine_withdraw_amount_empty))
                // The balance is read again at click time. An amount of 100.0 against a balance of
                // 80.0 shows the over-balance toast.
                amount > GlobalVariable.getInstance().balance -> showCenterToast(getString(R.string.mine_withdraw_over_balance))
                // The branches are checked in order, so only the toast for the first failing rule
                // appears.
                StringUtils.isEmpty(account) || StringUtils.isEmpty(realName) -> showCenterToast(getString(R.string.please_input_all_message))
                else -> InputVerifyCodeActivity.execute(this, account, realName, amount, paymentMethod)
            }
        }
    }
}
