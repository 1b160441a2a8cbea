/*
 * Request body that pairs a mobile number and area code with an SMS code. Its stamps are set at
 * construction and have only getters.
 */
package com.velmerel.p2501.service.vo;

public class CaptchaRequest {
    private long timestamp = System.currentTimeMillis();
    /**
     * The two clock reads can differ, so requestId may trail timestamp by one millisecond, and
     * objects made in the same millisecond share an id.
     */
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String mobile;
    private String smsCode;
    private String areaCode;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getSmsCode() { return smsCode; }

    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }

    public String getAreaCode() { return areaCode; }

    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
}
