/*
 * Holds the checkUserId to look up, plus a timestamp and requestId taken at construction. The
 * getter returns an empty string when checkUserId was never set or was set to null.
 */
package com.velmerel.p2501.service.vo;

public class GetOneSocialRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String checkUserId;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getCheckUserId() { return checkUserId == null ? "" : checkUserId; }

    public void setCheckUserId(String checkUserId) { this.checkUserId = checkUserId; }
}
