/*
 * Screen for adding or editing a shipping address, opened for a result through execute, which
 * packs an optional AddAddressRequest and an add/edit flag into the intent. initData reads those
 * extras back, initWidget fills the form from the request, and setWidgetListener wires back,
 * region picker, save and delete. The province, city and district fields are shared by the
 * prefill, the picker callback and the save handler, so what gets saved comes from those fields
 * rather than from the displayed address text. Presenter replies arrive in success, which returns
 * RESULT_OK and closes on code 200 and otherwise shows the server message.
 */
package com.velmerel.p2501.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.BaseView
import com.velmerel.p2501.CityDataUtils
import com.velmerel.p2501.CommonDialog
import com.velmerel.p2501.R
import com.velmerel.p2501.service.vo.AddAddressRequest
import com.velmerel.p2501.service.vo.AddAddressResponse
import com.velmerel.p2501.service.vo.DeleteAddressRequest
import com.velmerel.p2501.service.vo.DeleteAddressResponse
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.suke.widget.SwitchButton
import java.io.Serializable

class EditAddressActivity : BasePresenterActivity<BaseView, MinePresenter<BaseView>>(), BaseView {

    companion object {
        /**
         * The extra keys used here must match the ones read in initData. The caller learns about a
         * successful save or delete only through RESULT_OK for requestCode. A null request is
         * allowed and means there is nothing to prefill.
         */
        fun execute(activity: Activity, addAddressRequest: AddAddressRequest?, isAddAddress: Boolean, requestCode: Int) {
            val intent = Intent(activity, EditAddressActivity::class.java)
            intent.putExtra("AddAddressRequest", addAddressRequest as Serializable?)
            intent.putExtra("IS_ADDRESS", isAddAddress)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var addAddressRequest: AddAddressRequest? = null
    private var isAddAddress: Boolean = false
    /**
     * Never changed in this class, so every save sends this same country value.
     */
    private var country: String? = "中国"
    /**
     * Region parts set by prefill or by the picker. The save handler reads these fields, not the
     * address TextView.
     */
    var province: String? = null
    var city: String? = null
    var district: String? = null


    override fun setRootView() {
        super.setRootView()
        setContentView(R.layout.activity_edit_address)
        CityDataUtils.instance!!.getJsonData()
    }

    override fun createBasePresenter(): MinePresenter<BaseView> {
        return MinePresenter()
    }

    override fun showProgressView() {
        super.showProgress()
    }

    override fun hideProgressView() {
        super.hideProgress()
    }

    /**
     * Responses are told apart by type. Either kind with code 200 ends the screen with RESULT_OK.
     * Any other code keeps the screen open and shows msg. Other response types are ignored.
     */
    override fun success(response: Any?) {
        if (response is DeleteAddressResponse) {
            if (200 == response.code) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showCenterToast(response.msg)
            }
        } else if (response is AddAddressResponse) {
            if (200 == response.code) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showCenterToast(response.msg)
            }
        }
    }

    override fun failed(throwable: Throwable?) {
        handleError(throwable)
    }

    override fun initData() {
        super.initData()
        // The cast runs only when the extra exists, so addAddressRequest stays null in add mode.
        if (null != intent.getSerializableExtra("AddAddressRequest")) {
            addAddressRequest = intent.getSerializableExtra("AddAddressRequest") as AddAddressRequest
        }
        isAddAddress = intent.getBooleanExtra("IS_ADDRESS", false)
    }

    override fun initWidget() {
        super.initWidget()
        if (null != addAddressRequest) {
            findViewById<EditText>(R.id.fullName).setText(addAddressRequest!!.fullName)
            findViewById<EditText>(R.id.phoneNumber).setText(addAddressRequest!!.mobile)
            findViewById<EditText>(R.id.detailAddress).setText(addAddressRequest!!.contactAddr)
            findViewById<TextView>(R.id.address).text = "%s %s %s".format(
                addAddressRequest!!.province,
                addAddressRequest!!.city,
                addAddressRequest!!.district
            )
            // Only a stored value of 1 turns the switch on. Save maps it back to 1 or 0.
            findViewById<SwitchButton>(R.id.isDefault).isChecked = addAddressRequest!!.default == 1
            province = addAddressRequest!!.province
            city = addAddressRequest!!.city
            district = addAddressRequest!!.district
        }
        // Deleting needs an existing address, so the button is disabled when adding.
        findViewById<TextView>(R.id.delete).isEnabled = !isAddAddress
    }

    override fun setWidgetListener() {
        super.setWidgetListener()
        findViewById<ImageView>(R.id.iconBack).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.addressContainer).setOnClickListener {
            initAddressDialog()
        }

        findViewById<TextView>(R.id.save).setOnClickListener {
            // This local request shadows the field of the same name, which is why the field is
            // reached through this@EditAddressActivity.
            val addAddressRequest = AddAddressRequest()
            val fullName = findViewById<EditText>(R.id.fullName).text.toString()
            val phoneNumber = findViewById<EditText>(R.id.phoneNumber).text.toString()
            val detailAddress = findViewById<EditText>(R.id.detailAddress).text.toString()
            val address = findViewById<TextView>(R.id.address).text.toString()
            val isDefault = findViewById<SwitchButton>(R.id.isDefault).isChecked
            // All four texts must be non-empty. The address text is filled only by prefill or by
            // picking a region, so a new address cannot be saved until a region is chosen.
            if (StringUtils.isEmpty(fullName) || StringUtils.isEmpty(phoneNumber)
                || StringUtils.isEmpty(detailAddress) || StringUtils.isEmpty(address)
            ) {
                showCenterToast(getString(R.string.please_input_all_message))
            } else {
                // Only an edited address carries an addrId over. For a new one addrId is left
                // unset.
                if (null != this@EditAddressActivity.addAddressRequest)
                    addAddressRequest.addrId = this@EditAddressActivity.addAddressRequest!!.addrId
                addAddressRequest.city = city
                addAddressRequest.mobile = phoneNumber
                addAddressRequest.contactAddr = detailAddress
                addAddressRequest.country = country
                if (isDefault) addAddressRequest.default = 1 else addAddressRequest.default = 0
                addAddressRequest.district = district
                addAddressRequest.province = province
                addAddressRequest.fullName = fullName
                // The outcome comes back through success or failed.
                presenter.editAddress(addAddressRequest, this)
            }
        }

        findViewById<TextView>(R.id.delete).setOnClickListener {
            val commonDialog = CommonDialog(
                this, getString(R.string.delete_address_tip),
                getString(R.string.tip), getString(R.string.see_later),
                getString(R.string.confirm), 0
            )
            // The first listener only closes the dialog. The second sends the delete request and
            // then closes it.
            commonDialog.show(View.OnClickListener {
                commonDialog.dialog.dismiss()
            }, View.OnClickListener {
                val deleteAddressRequest = DeleteAddressRequest()
                if (null != this@EditAddressActivity.addAddressRequest)
                    deleteAddressRequest.addrId = this@EditAddressActivity.addAddressRequest!!.addrId
                presenter.deleteAddress(deleteAddressRequest, this)
                commonDialog.dialog.dismiss()
            })
        }
    }

    /**
     * The picker opens only when all three region lists are non-empty. Otherwise the tap does
     * nothing.
     */
    private fun initAddressDialog() {
        if (CityDataUtils.instance!!.options1Items.isNotEmpty() && CityDataUtils.instance!!.options2Items.isNotEmpty() && CityDataUtils.instance!!.options3Items.isNotEmpty()) {
            // The indices are nested: options1 picks the province, options2 picks a city within
            // that province, and options3 picks a district within that city. For example, 2, 0, 1
            // reads options1Items[2], options2Items[2][0] and options3Items[2][0][1]. An empty
            // sub-list leaves that part as an empty string.
            val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, _ ->
                val provinceFinal = if (CityDataUtils.instance!!.options1Items.isNotEmpty())
                    CityDataUtils.instance!!.options1Items[options1].getPickerViewText()
                else ""
                var cityFinal = ""
                if (CityDataUtils.instance!!.options2Items.size > 0) {
                    if (CityDataUtils.instance!!.options2Items[options1].size > 0)
                        cityFinal = CityDataUtils.instance!!.options2Items[options1][options2]
                }
                var districtFinal = ""
                if (CityDataUtils.instance!!.options2Items.size > 0) {
                    if (CityDataUtils.instance!!.options3Items[options1].size > 0) {
                        if (CityDataUtils.instance!!.options3Items[options1][options2].size > 0)
                            districtFinal = CityDataUtils.instance!!.options3Items[options1][options2][options3]
                    }
                }
                // The displayed text is the three parts joined by single spaces, such as "P C D".
                // The fields are updated at the same moment, so the saved parts match what is
                // shown.
                val tx = provinceFinal + " " + cityFinal + " " + districtFinal
                province = provinceFinal
                city = cityFinal
                district = districtFinal
                findViewById<TextView>(R.id.address).text = tx
            }).setTitleText(getString(R.string.city_selected)).setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK).setContentTextSize(20).build<Any>()
            // The three lists are passed as linked levels, so the city and district wheels follow
            // the selection above them.
            pvOptions.setPicker(
                CityDataUtils.instance!!.options1Items,
                CityDataUtils.instance!!.options2Items,
                CityDataUtils.instance!!.options3Items
            )
            pvOptions.show()
        }
    }

    /**
     * On every finger lift anywhere on the screen, an open soft keyboard is hidden. The fullName
     * view only supplies the window token, and the event is still dispatched normally afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (null != ev)
            if (ev.action == MotionEvent.ACTION_UP) {
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.fullName))
                }
            }
        return super.dispatchTouchEvent(ev)
    }
}
