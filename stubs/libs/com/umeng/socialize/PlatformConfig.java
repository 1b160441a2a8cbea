// Stand-in for Umeng social (com.umeng.socialize): sign-in and sharing service not rebuilt; fails unless a test hook says otherwise.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
