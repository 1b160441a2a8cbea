// Stand-in for Matisse (com.zhihu.matisse): image picker not rebuilt; picking is played by tests through MatisseActivity.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
