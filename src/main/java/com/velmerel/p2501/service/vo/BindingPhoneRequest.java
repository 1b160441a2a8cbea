/*
 * Request body for binding a mobile number. It carries an auth secret, the number with its area
 * code and SMS code, and the profile fields username, avatar and gender. timestamp and requestId
 * are fixed at construction and have only getters.
 */
package com.velmerel.p2501.service.vo;

public class BindingPhoneRequest {
    private long timestamp = System.currentTimeMillis();
    /**
     * This is a separate clock read, so it may be one millisecond later than timestamp, and
     * objects built in the same millisecond share an id.
     */
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String authSecret;
    private String mobile;
    private String smsCode;
    private String areaCode;
    private String username;
    private String avatar;
    /**
     * gender is a plain int with no range check and stays 0 unless setGender is called.
     */
    private int gender;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getAuthSecret() { return authSecret; }

    public void setAuthSecret(String authSecret) { this.authSecret = authSecret; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getSmsCode() { return smsCode; }

    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }

    public String getAreaCode() { return areaCode; }

    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public int getGender() { return gender; }

    public void setGender(int gender) { this.gender = gender; }
}
