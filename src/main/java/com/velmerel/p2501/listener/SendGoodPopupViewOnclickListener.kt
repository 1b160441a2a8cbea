package com.velmerel.p2501.listener

/**
 * description: 发货弹框回调
 */
interface SendGoodPopupViewOnclickListener {
    //发货确定
    fun onClick(name: String?, sendTypeText: String?, logisticsCompanyText: String?, logisticsNoText: String?, orderId: String?)


    //获取物流公司列表
    fun getCompanies(orderId: String?)

    //删除信息
    fun deleteAuction(position: Int, auction: String?, type: String)
}
