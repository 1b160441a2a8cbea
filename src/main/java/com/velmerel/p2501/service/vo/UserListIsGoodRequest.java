/*
 * Paged request for users around a postId, ordered by default on user_level descending. timestamp
 * and requestId are fixed at construction and read-only; the other fields have setters.
 */
package com.velmerel.p2501.service.vo;

public class UserListIsGoodRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private int pageNumber;
    private int pageSize;
    /**
     * Sorting by user_level with the highest first holds unless a caller overrides orderBy or
     * orderMode.
     */
    private String orderBy = "user_level";
    private String orderMode = "DESC";
    private String postId;
    private String viewType;
    /**
     * A boxed Integer, so it can stay null when no level is given; pageNumber and pageSize are
     * primitives that default to 0.
     */
    private Integer userLevel;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public String getOrderBy() { return orderBy; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
    public String getOrderMode() { return orderMode; }
    public void setOrderMode(String orderMode) { this.orderMode = orderMode; }
    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public String getViewType() { return viewType; }
    public void setViewType(String viewType) { this.viewType = viewType; }
    public Integer getUserLevel() { return userLevel; }
    public void setUserLevel(Integer userLevel) { this.userLevel = userLevel; }
}
