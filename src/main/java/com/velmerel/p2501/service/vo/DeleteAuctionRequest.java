/*
 * Request body holding an auctionType. Its stamps are set at construction but have no getters, so
 * only the type is exposed.
 */
package com.velmerel.p2501.service.vo;

public class DeleteAuctionRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String auctionType;

    public String getAuctionType() { return auctionType; }
    public void setAuctionType(String auctionType) { this.auctionType = auctionType; }
}
