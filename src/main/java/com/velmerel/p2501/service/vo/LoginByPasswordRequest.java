/*
 * Holds mobile, password and areaCode as plain strings, alongside a timestamp and requestId taken
 * at construction. No getter substitutes a default, so an unset field reads back as null. The
 * password stays in this object as given until it is replaced.
 */
package com.velmerel.p2501.service.vo;

public class LoginByPasswordRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String mobile;
    private String password;
    private String areaCode;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getAreaCode() { return areaCode; }

    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
}
