/*
 * Holds an action and an smsCode as plain strings that are returned exactly as set. The timestamp
 * and requestId are taken from the clock when the instance is built and never change afterwards.
 */
package com.velmerel.p2501.service.vo;

public class InspectSmsCodeRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String action;
    private String smsCode;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }

    public String getSmsCode() { return smsCode; }

    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }
}
