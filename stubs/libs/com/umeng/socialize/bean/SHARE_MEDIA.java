// Stand-in for Umeng social (com.umeng.socialize): sign-in and sharing service not rebuilt; fails unless a test hook says otherwise.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
