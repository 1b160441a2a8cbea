package com.velmerel.p2501.service.vo;

public class RecommendListRequestByCircle {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private int pageNumber;
    private int pageSize;
    private String orderBy;
    private String orderMode;
    private String viewType;
    private String postType;
    private String contentId = "";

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

    public String getViewType() { return viewType; }

    public void setViewType(String viewType) { this.viewType = viewType; }

    public String getPostType() { return postType; }

    public void setPostType(String postType) { this.postType = postType; }

    public String getContentId() { return contentId; }

    public void setContentId(String contentId) { this.contentId = contentId; }
}
