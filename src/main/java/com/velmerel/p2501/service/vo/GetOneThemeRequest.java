/*
 * Holds a themeId chosen by the caller, with a timestamp and requestId fixed when the instance is
 * created. The themeId is returned exactly as set, including null.
 */
package com.velmerel.p2501.service.vo;

public class GetOneThemeRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String themeId;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getThemeId() { return themeId; }

    public void setThemeId(String themeId) { this.themeId = themeId; }
}
