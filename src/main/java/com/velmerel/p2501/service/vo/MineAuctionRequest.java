/*
 * Holds paging numbers and type, status and item filters, next to a timestamp and requestId taken
 * at construction.
 */
package com.velmerel.p2501.service.vo;

public class MineAuctionRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private int pageNumber;
    private int pageSize;
    private String type;
    private String status;
    private String item;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public int getPageNumber() { return pageNumber; }

    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    /**
     * Only status is guarded against null: getStatus returns an empty string for null. getType and
     * getItem return null when unset, and the page fields default to 0.
     */
    public String getStatus() { return status == null ? "" : status; }

    public void setStatus(String status) { this.status = status; }

    public String getItem() { return item; }

    public void setItem(String item) { this.item = item; }
}
