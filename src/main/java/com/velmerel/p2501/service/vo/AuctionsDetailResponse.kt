/*
 * Models an auction detail response: the outer class extends BaseResponse and carries one nullable
 * data payload. Every payload value is a mutable property with a default, so a new instance holds
 * zeroes, false and nulls until something assigns it. The payload and its parameter entries
 * implement Serializable, while the outer class declares no such interface itself.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class AuctionsDetailResponse : BaseResponse() {

    /**
     * Stays null until assigned, so callers must check it before reading any field.
     */
    var data: DataBean? = null

    class DataBean:Serializable {

        var auctionDuration: Int = 0
        var automaticDelay: Boolean = false
        var endTimestamp: Long = 0
        var startTime: String? = null
        var placeOfDelivery: String? = null
        var averageNumber1: Int = 0
        var textRemark: String? = null
        var endedPrematurely: Boolean = false
        /**
         * Null rather than empty when nothing is assigned; each entry holds three nullable
         * strings.
         */
        var paramArray: List<ParamArrayBean>? = null

        /**
         * Must stay Serializable, or serializing a DataBean whose paramArray has entries fails.
         */
        class ParamArrayBean : Serializable {

            var itemId: String? = null
            var value: String? = null
            var name: String? = null


        }

        var seller: Boolean = false
        var currentTimestamp: Long = 0
        var startPrice: Long = 0
        var averageNumber: Int = 0
        var negativeNumber2: Int = 0
        var auctionStatus: String? = null
        var markupRange: Long = 0
        var currentPrice: Long = 0
        var buyoutPrice: Long = 0
        var tagArray: List<String>? = null


        /**
         * Unlike the price fields, which are Long, this amount is a Double.
         */
        var earnestMoney: Double = 0.toDouble()
        var bottomPrice: Long = 0

        var sellerVisible: Boolean = false


        var biddingNumber: Long = 0
        var tradingMode: String? = null
        var themeName: String? = null
        var auctionId: String? = null


        var avatarPath: String? = null
        var title: String? = null
        var preservation: String? = null
        var sellerId: String? = null
        var praiseLimit: String? = null
        var questionNumber: Int = 0
        var creditMark: String? = null
        var username: String? = null
        var negativeNumber1: Int = 0
        var praiseNumber2: Int = 0
        var totalNumber: Int = 0
        var plantGrass: Boolean = false
        var startType: String? = null
        var praiseNumber3: Int = 0
        var introduce: String? = null
        var cateName: String? = null
        var negativeNumber: Int = 0
        var averageNumber3: Int = 0
        var buyerId: String? = null
        var negativeNumber3: Int = 0
        var images: String? = null
        var averageNumber2: Int = 0
        var praiseNumber: Int = 0
        var praiseNumber1: Int = 0

        /**
         * Typed Any, so it can hold a value of any type; it starts as the Int 0, and readers must
         * check its type before use.
         */
        var praiseRate: Any = 0

    }
}
