/*
 * Request whose action, mobile, areaCode and authType are plain strings set by callers. timestamp
 * and requestId have getters only and are fixed when the object is built. They come from separate
 * clock reads, so requestId can be one millisecond past timestamp.
 */
package com.velmerel.p2501.service.vo;

public class SendSmsCodeRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String action;
    private String mobile;
    private String areaCode;
    private String authType;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getAuthType() { return authType; }
    public void setAuthType(String authType) { this.authType = authType; }
}
