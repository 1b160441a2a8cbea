/*
 * Lists the two screen modes, small and full screen.
 */
package com.aliyun.aliyunplay.vodplayerview.widget;

public enum AliyunScreenMode {
    Small,//小屏
    Full;//全屏
}
