/*
 * Paged query for the comments on one post, holding page number, page size and postId, with
 * read-only stamps from construction. Both paging ints stay 0 until their setters run, so an
 * untouched request carries 0 for each.
 */
package com.velmerel.p2501.service.vo;

public class CommentListRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private int pageNumber;
    private int pageSize;
    private String postId;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public int getPageNumber() { return pageNumber; }

    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public String getPostId() { return postId; }

    public void setPostId(String postId) { this.postId = postId; }
}
