package com.velmerel.p2501.service.vo

class GetGoodsResponse : BaseResponse() {
    var data: List<DataBean>? = null

    /** A goods row: the same fields as a goods row of [AuctionsResponse], so its want-to-buy toggle goes to the same listener. */
    class DataBean : AuctionsResponse.DataBean() {
        var amount: Int = 0
    }
}
