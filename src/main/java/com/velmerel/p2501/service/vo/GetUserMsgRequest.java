/*
 * Holds paging numbers and three filter strings, next to a timestamp and requestId fixed at
 * construction.
 */
package com.velmerel.p2501.service.vo;

public class GetUserMsgRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    /**
     * pageNumber and pageSize are plain ints that default to 0 and are stored without range
     * checks, so an instance whose setters are never called leaves both at zero.
     */
    private int pageNumber;
    private int pageSize;
    /**
     * msgSort, viewType and content get no null substitution: each getter returns null if its
     * setter was never called.
     */
    private String msgSort;
    private String viewType;
    private String content;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public int getPageNumber() { return pageNumber; }

    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public String getMsgSort() { return msgSort; }

    public void setMsgSort(String msgSort) { this.msgSort = msgSort; }

    public String getViewType() { return viewType; }

    public void setViewType(String viewType) { this.viewType = viewType; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
