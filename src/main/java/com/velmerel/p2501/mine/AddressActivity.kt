/*
 * Shows the user's saved addresses and, when started for a result, returns the tapped address to
 * the caller. Every onStart calls getAddress, which hands a GetMyAddressRequest to MinePresenter.
 * The presenter reports back through showProgressView, hideProgressView, success or failed.
 * success binds a new AddressAdapter to the RecyclerView on each load, so a reload replaces the
 * previous adapter. The add button opens EditAddressActivity with request code 10, and an OK
 * result for that code loads the list again.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.adapter.AddressAdapter
import com.velmerel.p2501.service.vo.GetMyAddressRequest
import com.velmerel.p2501.service.vo.GetMyAddressResponse

/**
 * 我的收货地址
 */
class AddressActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(),
    BaseView {

    companion object {
        /**
         * Plain start sets no CODE extra, so tapping a row in this mode never returns a result.
         */
        fun execute(activity: Activity) {
            val intent = Intent(activity, AddressActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Picker start uses code as both the request code and the CODE extra, and it must be above
         * 0 for a tapped row to be returned.
         */
        fun execute(activity: Activity, code: Int) {
            val intent = Intent(activity, AddressActivity::class.java)
            intent.putExtra("CODE", code)
            activity.startActivityForResult(intent, code)
        }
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

    override fun success(t: Any?) {
        if (t is GetMyAddressResponse) {
            // Responses whose code is not 200 are dropped without touching the list or showing an
            // error.
            if (200 == t.code) {
                val data = t.data

                val addressAdapter = AddressAdapter(R.layout.layout_address_item, data)
                val addressList = findViewById<RecyclerView>(R.id.addressList)
                addressList.adapter = addressAdapter

                addressAdapter.setOnItemClickListener { adapter, view, position ->
                    val address = addressAdapter.getItem(position)
                    if (address != null) {
                        // Reads the launch intent, not the result intent built below; gives -1
                        // when the screen was started through the plain execute.
                        val code = intent.getIntExtra("CODE", -1)
                        if (code > 0) {
                            val intent = Intent()
                            intent.putExtra("NAME", address.fullName)
                            intent.putExtra("PHONE_NUMBER", address.mobile)
                            // Joins the region parts with single spaces, so province A, city B and
                            // district C give "A B C".
                            val detail = String.format("%s %s %s", address.province, address.city, address.district)
                            intent.putExtra("DETAIL_ADDRESS", detail)
                            val contactAddress = String.format("%s", address.contactAddr)
                            intent.putExtra("CONTACT_ADDRESS", contactAddress)
                            intent.putExtra("ADDRESS_ID", address.addrId)
                            // The caller receives NAME, PHONE_NUMBER, DETAIL_ADDRESS,
                            // CONTACT_ADDRESS and ADDRESS_ID, and this screen closes.
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun failed(e: Throwable?) {
        handleError(e)
    }

    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_address)
    }

    /**
     * Loading here rather than once during setup refreshes the list each time the screen becomes
     * visible again.
     */
    override fun onStart() {
        super.onStart()
        getAddress()
    }

    private fun getAddress() {
        val request = GetMyAddressRequest()
        presenter.getMyAddress(request, this)
    }

    override fun setWidgetListener() {
        super.setWidgetListener()

        findViewById<ImageView>(R.id.iconBack).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        findViewById<TextView>(R.id.addNewAddress).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EditAddressActivity.execute(this@AddressActivity, null, true, 10)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == RESULT_OK) {
            getAddress()
        }
    }
}
