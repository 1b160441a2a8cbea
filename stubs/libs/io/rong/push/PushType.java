// Stand-in for RongCloud push (io.rong.push): push service not rebuilt; nothing is ever delivered.
package io.rong.push;

public enum PushType {
    RONG
}
