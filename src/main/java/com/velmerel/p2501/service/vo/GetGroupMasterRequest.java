/*
 * Request body naming one group by groupId. timestamp and requestId are set at construction and
 * can only be read.
 */
package com.velmerel.p2501.service.vo;

public class GetGroupMasterRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String groupId;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
}
