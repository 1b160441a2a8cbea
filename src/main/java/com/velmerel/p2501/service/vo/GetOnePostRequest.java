/*
 * Holds a postId set by the caller. The timestamp and requestId are read from the clock at
 * construction, so two instances made in the same millisecond share a requestId.
 */
package com.velmerel.p2501.service.vo;

public class GetOnePostRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String postId;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getPostId() { return postId; }

    public void setPostId(String postId) { this.postId = postId; }
}
