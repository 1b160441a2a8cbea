/*
 * Request body naming one auction by id. timestamp and requestId are set when the object is built
 * and have only getters.
 */
package com.velmerel.p2501.service.vo;

public class CollectGoodsRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String auctionId;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getAuctionId() { return auctionId; }

    public void setAuctionId(String auctionId) { this.auctionId = auctionId; }
}
