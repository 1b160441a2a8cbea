/*
 * Lets a user enter price, freight, stock and delivery place for a DIRECT goods listing, then send
 * it through ReleasePresenter as released or as a draft. Extras passed by execute prefill the form
 * in initWidget. Either submit button first runs checkValueInvalid, then stores the choice in
 * isRelease, and createGood builds a CreateGoodsRequest from the fields. The presenter's reply
 * arrives in success, which reads isRelease to choose what happens next. The delivery place can
 * also be picked in AddressActivity and comes back through onActivityResult.
 */
package com.velmerel.p2501.release

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.home.HomeActivity
import com.velmerel.p2501.mine.AddressActivity
import com.velmerel.p2501.mine.MyDraftActivity
import com.velmerel.p2501.service.vo.CreateGoodsRequest
import com.velmerel.p2501.service.vo.CreateGoodsResponse
import com.velmerel.p2501.utils.EditChangedListener
import com.velmerel.p2501.web.WebActivity
import com.blankj.utilcode.util.StringUtils

class ReleaseGoodsActivity : BasePresenterActivity<BaseView, ReleasePresenter<BaseView>>(), BaseView {
    /**
     * Set by the draft or release click just before createGood runs and read later in success, so
     * it must be assigned before the request is sent; it starts as true.
     */
    private var isRelease: Boolean = true

    override fun createBasePresenter(): ReleasePresenter<BaseView> = ReleasePresenter()

    override fun showProgressView() {
        showProgress()
    }

    override fun hideProgressView() {
        hideProgress()
    }

    override fun success(response: Any?) {
        if (response is CreateGoodsResponse) {
            // Only a 200 code counts as success; any other code shows the server's msg as a toast,
            // and responses of other types are ignored.
            if (200 == response.code) {
                if (isRelease) {
                    // After a release, a dialog shows the server message; its first button only
                    // dismisses it, and its second returns to HomeActivity with the top cleared.
                    var commonDialog = CommonDialog(this, response.msg, null, null, getString(R.string.look_post))
                    commonDialog.show(View.OnClickListener { commonDialog.dialog.dismiss() }
                        , View.OnClickListener { HomeActivity.backWithClearTop(this@ReleaseGoodsActivity, 1) })
                } else {
                    // A saved draft goes straight to the draft list, with no dialog.
                    MyDraftActivity.execute(this@ReleaseGoodsActivity)
                }
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_release_goods)
    }

    override fun initWidget() {
        super.initWidget()
        // Missing extras default to zero, so a field is prefilled only when its extra is positive;
        // for example, AMOUNT 0 leaves the stock field empty.
        var amount = intent.getLongExtra("AMOUNT", 0)
        var prices = intent.getDoubleExtra("PRICE", 0.0)
        var placeOfDelivery = intent.getStringExtra("DETAIL_ADDRESS")
        // A positive PRICE hides the draft button and pre-ticks the consent box; otherwise the
        // draft button shows and consent starts unticked.
        if (prices > 0) {
            findViewById<EditText>(R.id.price).setText(prices.toString())
            findViewById<LinearLayout>(R.id.draft).visibility = View.GONE
            findViewById<CheckBox>(R.id.acceptTheConsent).isChecked = true
        } else {
            findViewById<LinearLayout>(R.id.draft).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.acceptTheConsent).isChecked = false
        }
        if (amount > 0) {
            findViewById<EditText>(R.id.stockNumber).setText(amount.toString())
        }
        if (!StringUtils.isEmpty(placeOfDelivery)){
            findViewById<TextView>(R.id.placeOfDelivery).text = placeOfDelivery
        }

        findViewById<TextView>(R.id.userAgreement).setOnClickListener(){
            var url = CommonConstant.END_POINT_URL + "set_agreement.html"
            WebActivity.execute(this@ReleaseGoodsActivity,url,getString(R.string.platform_agreement),false)
        }
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<EditText>(R.id.price).addTextChangedListener(EditChangedListener(8, 2))
        findViewById<EditText>(R.id.freight).addTextChangedListener(EditChangedListener(8, 2))
        findViewById<EditText>(R.id.stockNumber).addTextChangedListener(EditChangedListener(8, 0))
        findViewById< ImageView>(R.id.iconBack).setOnClickListener(){
            finish()
        }
        findViewById<LinearLayout>(R.id.draft).setOnClickListener() {
            // Both buttons validate first; isRelease is set before createGood so that success
            // later takes the matching branch.
            if (checkValueInvalid()) {
                isRelease = false
                createGood(isRelease);
            }
        }
        findViewById<TextView>(R.id.release).setOnClickListener() {
            if (checkValueInvalid()) {
                isRelease = true
                createGood(isRelease);
            }
        }
        findViewById<LinearLayout>(R.id.addressContainer).setOnClickListener() {
            // Request code 10 must match the check in onActivityResult, or the picked address is
            // dropped.
            AddressActivity.execute(this@ReleaseGoodsActivity,10)
        }
        findViewById<CheckBox>(R.id.acceptTheConsent).setOnClickListener() {
            var check =  findViewById<CheckBox>(R.id.acceptTheConsent).isChecked
            findViewById<CheckBox>(R.id.acceptTheConsent).isChecked = check
        }
    }

    /**
     * Returns true only when all checks pass, in this order: price, delivery place and stock must
     * be non-empty (else a toast), price must parse above zero (rejected without a toast), and the
     * consent box must be ticked (else a toast).
     */
    private fun checkValueInvalid(): Boolean {
        var price = findViewById<EditText>(R.id.price).text.toString()
        var placeOfDelivery = findViewById<TextView>(R.id.placeOfDelivery).text.toString()
        var stockNumber = findViewById<EditText>(R.id.stockNumber).text.toString()
        if (StringUtils.isEmpty(price) || StringUtils.isEmpty(placeOfDelivery) || StringUtils.isEmpty(stockNumber)
        ) {
            showCenterToast(R.string.please_input_information)
            return false
        }
        if (price.toDouble() <= 0 ){
            return false
        }
        if (!findViewById<CheckBox>(R.id.acceptTheConsent).isChecked){
            showCenterToast(getString(R.string.agree_tip))
            return false
        }
        return true
    }
    /**
     * Depends on checkValueInvalid having passed, because stock and price are parsed with no
     * fallback; the status is RELEASED or DRAFT according to the flag.
     */
    private fun createGood(isRelease: Boolean) {
        var price = findViewById<EditText>(R.id.price).text.toString()
        var placeOfDelivery = findViewById<TextView>(R.id.placeOfDelivery).text.toString()
        var stockNumber = findViewById<EditText>(R.id.stockNumber).text.toString()
        var createGoodRequest = CreateGoodsRequest()
        createGoodRequest?.setGoodType("DIRECT")
        createGoodRequest?.setPlaceOfDelivery(placeOfDelivery)
        if (isRelease) {
            createGoodRequest?.setStockStatus("RELEASED")
        } else {
            createGoodRequest?.setStockStatus("DRAFT")
        }
        createGoodRequest?.setAmount(stockNumber.toLong())
        createGoodRequest?.setPrice(price.toDouble())
        // Freight is optional: blank or unparsable text such as "" becomes 0.0.
        createGoodRequest?.setFreight(findViewById<EditText>(R.id.freight).text.toString().toDoubleOrNull() ?: 0.0)
        presenter.createGoods(createGoodRequest, this)
    }

    companion object {
        /**
         * Stores the prefill values under the keys that initWidget reads.
         */
        fun execute(activity: Activity, placeOfDelivery: String?, amount: Long, price: Double, sales: Long) {
            val intent = Intent(activity, ReleaseGoodsActivity::class.java)
            intent.putExtra("DETAIL_ADDRESS", placeOfDelivery)
            intent.putExtra("AMOUNT", amount)
            intent.putExtra("PRICE", price)
            intent.putExtra("SALES", sales)
            activity.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 10 with non-null data updates the delivery place.
        if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
            data?.let {
                var address = data?.getStringExtra("DETAIL_ADDRESS")
                findViewById<TextView>(R.id.placeOfDelivery).setText(address)
            }
        }
    }
}
