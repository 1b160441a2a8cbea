/*
 * Request body naming a target by targetId and targetType. Its stamps are set at construction and
 * have only getters.
 */
package com.velmerel.p2501.service.vo;

public class DeletePostRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String targetId;
    /**
     * Neither target field has a default, so each stays null until its setter runs.
     */
    private String targetType;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getTargetType() { return targetType; }
    public void setTargetType(String targetType) { this.targetType = targetType; }
}
