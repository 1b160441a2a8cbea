/*
 * Paged query for evaluations by sellerId, which can be narrowed by itemId and evalType, with
 * stamps fixed at construction. itemId starts as an empty string rather than null, while sellerId
 * and evalType start null.
 */
package com.velmerel.p2501.service.vo;

public class EvaluationRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private int pageNumber;
    /**
     * pageNumber and pageSize default to 0 until set.
     */
    private int pageSize;
    private String sellerId;
    private String itemId = "";
    private String evalType;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getEvalType() { return evalType; }
    public void setEvalType(String evalType) { this.evalType = evalType; }
}
