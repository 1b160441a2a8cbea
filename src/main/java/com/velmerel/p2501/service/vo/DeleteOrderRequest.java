/*
 * Request body naming an order, with an action string, a wanted count and a freight amount,
 * stamped at construction. action starts as an empty string rather than null. wanted has a getter
 * but no setter, so within this class it stays 0.
 */
package com.velmerel.p2501.service.vo;

public class DeleteOrderRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String orderId;
    private String action = "";
    private int wanted;
    private double freight;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public int getWanted() { return wanted; }
    public double getFreight() { return freight; }
    public void setFreight(double freight) { this.freight = freight; }
}
