/*
 * Holds a single authSecret string, with a timestamp and requestId fixed when the instance is
 * created. authSecret is returned exactly as set, or null if it was never set.
 */
package com.velmerel.p2501.service.vo;

public class LoginRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String authSecret;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getAuthSecret() { return authSecret; }

    public void setAuthSecret(String authSecret) { this.authSecret = authSecret; }
}
