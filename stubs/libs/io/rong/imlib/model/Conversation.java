// Stand-in for RongCloud IM (io.rong.imkit / io.rong.imlib): IM service not rebuilt; a non-empty token "connects" locally.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE
    }
}
