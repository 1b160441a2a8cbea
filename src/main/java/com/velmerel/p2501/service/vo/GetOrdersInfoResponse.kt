/*
 * Holds one nullable order record. It combines item, buyer, seller and delivery text, money
 * amounts as doubles, two long timestamp fields and a list of coupons.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class GetOrdersInfoResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var orderId: String? = null
        var orderStatus: String? = null
        var itemId: String? = null
        var itemType: String? = null
        var title: String? = null
        var images: String? = null
        var buyerId: String? = null
        var buyerName: String? = null
        var sellerId: String? = null
        var sellerName: String? = null
        var dealTime: String? = null
        var fullName: String? = null
        var mobile: String? = null
        var detailAddress: String? = null
        var dealPrice: Double = 0.0
        var freight: Double = 0.0
        var amount: Int = 0
        var closeTimestamp: Long = 0
        var currentTimestamp: Long = 0
        var seller: Boolean = false
        var hasCoupon: Boolean = false
        /**
         * Starts as an empty list rather than null, so an instance whose coupons are never set can
         * be iterated without a null check.
         */
        var couponList: List<CouponListBean> = ArrayList()

        /**
         * Also Serializable, so a DataBean that holds coupons can go through Java serialization.
         * Each coupon carries an id and two doubles that default to 0.0.
         */
        class CouponListBean : Serializable {
            var couponId: String? = null
            var discount: Double = 0.0
            var conditions: Double = 0.0
        }
    }
}
