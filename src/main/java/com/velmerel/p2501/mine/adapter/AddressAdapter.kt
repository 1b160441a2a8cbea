package com.velmerel.p2501.mine.adapter

import android.app.Activity
import android.view.View
import com.velmerel.p2501.R
import com.velmerel.p2501.mine.EditAddressActivity
import com.velmerel.p2501.service.vo.AddAddressRequest
import com.velmerel.p2501.service.vo.GetMyAddressResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Address book entries; "edit" opens EditAddressActivity with the entry (request code 10). */
class AddressAdapter(layoutResId: Int, data: List<GetMyAddressResponse.DataBean>?) :
    BaseQuickAdapter<GetMyAddressResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GetMyAddressResponse.DataBean) {
        helper.setText(R.id.fullName, item.fullName)
            .setText(R.id.phoneNumber, item.mobile)
            .setText(R.id.address, "%s %s %s %s".format(item.province, item.city, item.district, item.contactAddr))
            .setGone(R.id.defaultLabel, item.default == 1)
        helper.getView<View>(R.id.editAddress).setOnClickListener {
            val request = AddAddressRequest().apply {
                addrId = item.addrId
                fullName = item.fullName
                mobile = item.mobile
                country = mContext.getString(R.string.China)
                province = item.province
                city = item.city
                district = item.district
                contactAddr = item.contactAddr
                default = item.default
            }
            EditAddressActivity.execute(mContext as Activity, request, false, 10)
        }
    }
}
