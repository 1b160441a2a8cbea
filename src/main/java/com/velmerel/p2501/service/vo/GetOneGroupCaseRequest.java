/*
 * Holds a groupCaseId set by the caller. The timestamp and requestId come from the clock at
 * construction and have no setters, so they cannot change afterwards.
 */
package com.velmerel.p2501.service.vo;

public class GetOneGroupCaseRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String groupCaseId;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getGroupCaseId() { return groupCaseId; }
    public void setGroupCaseId(String groupCaseId) { this.groupCaseId = groupCaseId; }
}
