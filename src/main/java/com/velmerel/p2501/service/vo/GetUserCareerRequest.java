/*
 * Holds requestUserId, with a timestamp and requestId taken at construction. The getter returns an
 * empty string in place of null, so readers never receive null for this field.
 */
package com.velmerel.p2501.service.vo;

public class GetUserCareerRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String requestUserId;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getRequestUserId() { return requestUserId == null ? "" : requestUserId; }

    public void setRequestUserId(String requestUserId) { this.requestUserId = requestUserId; }
}
