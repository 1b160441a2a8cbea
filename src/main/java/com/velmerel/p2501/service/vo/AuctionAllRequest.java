/*
 * Query object for an auction listing. It holds paging, a sort field and direction, filters by
 * category, seller, keyword, auction id and seller name, and optional price bounds. timestamp and
 * requestId are set once at construction and have no setters, so a fresh stamp needs a new object.
 * The price bounds are boxed Longs so that an unset bound stays null, while the int paging fields
 * default to 0.
 */
package com.velmerel.p2501.service.vo;

public class AuctionAllRequest {
    private long timestamp = System.currentTimeMillis();
    /**
     * This is a second clock read, so it can be one millisecond later than timestamp. Two requests
     * built within the same millisecond get the same id.
     */
    private String requestId = String.valueOf(System.currentTimeMillis());
    /**
     * pageNumber and pageSize stay 0 until their setters run.
     */
    private int pageNumber;
    private int pageSize;
    private String orderBy;
    private String orderMode;
    private String cateId;
    private String sellerId;
    private String keyword;
    /**
     * Null means the bound was not set. Nothing here checks that a min is at most its max.
     */
    private Long currentPriceMin;
    private Long currentPriceMax;
    private Long buyoutPriceMin;
    private Long buyoutPriceMax;
    private String auctionId;
    private String sellerName;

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

    public String getCateId() { return cateId; }

    public void setCateId(String cateId) { this.cateId = cateId; }

    public String getSellerId() { return sellerId; }

    public void setSellerId(String sellerId) { this.sellerId = sellerId; }

    public String getKeyword() { return keyword; }

    public void setKeyword(String keyword) { this.keyword = keyword; }

    public Long getCurrentPriceMin() { return currentPriceMin; }

    public void setCurrentPriceMin(Long currentPriceMin) { this.currentPriceMin = currentPriceMin; }

    public Long getCurrentPriceMax() { return currentPriceMax; }

    public void setCurrentPriceMax(Long currentPriceMax) { this.currentPriceMax = currentPriceMax; }

    public Long getBuyoutPriceMin() { return buyoutPriceMin; }

    public void setBuyoutPriceMin(Long buyoutPriceMin) { this.buyoutPriceMin = buyoutPriceMin; }

    public Long getBuyoutPriceMax() { return buyoutPriceMax; }

    public void setBuyoutPriceMax(Long buyoutPriceMax) { this.buyoutPriceMax = buyoutPriceMax; }

    public String getAuctionId() { return auctionId; }

    public void setAuctionId(String auctionId) { this.auctionId = auctionId; }

    public String getSellerName() { return sellerName; }

    public void setSellerName(String sellerName) { this.sellerName = sellerName; }
}
