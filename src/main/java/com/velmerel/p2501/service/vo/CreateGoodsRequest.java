/*
 * Request body for creating goods: goodType, placeOfDelivery, stockStatus, a long amount, and
 * price and freight as doubles. The stamps are fixed at construction and have only getters, while
 * every other field has a setter and starts null or 0.
 */
package com.velmerel.p2501.service.vo;

public class CreateGoodsRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String goodType;
    private String placeOfDelivery;
    private String stockStatus;
    private long amount;
    /**
     * price and freight are doubles, so a value such as 0.1 is not exact in binary, and sums like
     * 0.1 + 0.2 come out as 0.30000000000000004.
     */
    private double price;
    private double freight;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getGoodType() { return goodType; }

    public void setGoodType(String goodType) { this.goodType = goodType; }

    public String getPlaceOfDelivery() { return placeOfDelivery; }

    public void setPlaceOfDelivery(String placeOfDelivery) { this.placeOfDelivery = placeOfDelivery; }

    public String getStockStatus() { return stockStatus; }

    public void setStockStatus(String stockStatus) { this.stockStatus = stockStatus; }

    public long getAmount() { return amount; }

    public void setAmount(long amount) { this.amount = amount; }

    public double getPrice() { return price; }

    public void setPrice(double price) { this.price = price; }

    public double getFreight() { return freight; }

    public void setFreight(double freight) { this.freight = freight; }
}
