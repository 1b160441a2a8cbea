/*
 * Holds userId and siteType, with a timestamp and requestId taken at construction. getUserId turns
 * a null userId into an empty string, while getSiteType returns siteType unchanged, null included.
 */
package com.velmerel.p2501.service.vo;

public class GetTreasureListRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String userId;
    private String siteType;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getUserId() { return userId == null ? "" : userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getSiteType() { return siteType; }

    public void setSiteType(String siteType) { this.siteType = siteType; }
}
