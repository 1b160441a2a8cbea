// Stand-in for Umeng social (com.umeng.socialize): sign-in and sharing service not rebuilt; fails unless a test hook says otherwise.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
