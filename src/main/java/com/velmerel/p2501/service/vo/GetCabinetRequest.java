/*
 * Request body naming one user by userId. timestamp and requestId are set at construction and
 * exposed only through getters.
 */
package com.velmerel.p2501.service.vo;

public class GetCabinetRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String userId;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
