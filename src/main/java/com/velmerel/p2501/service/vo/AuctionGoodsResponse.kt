/*
 * Response with only the shared code, msg and count fields and no data of its own.
 */
package com.velmerel.p2501.service.vo

class AuctionGoodsResponse : BaseResponse()
