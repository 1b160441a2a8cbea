/*
 * As in the Kotlin requests, timestamp and requestId are set once at construction and have no
 * setters; sellerId stays null until set.
 */
package com.velmerel.p2501.service.vo;

public class SellersRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String sellerId;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
}
