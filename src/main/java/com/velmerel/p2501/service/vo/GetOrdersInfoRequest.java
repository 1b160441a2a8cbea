/*
 * Holds the orderId to query, together with a timestamp taken at construction and its string form
 * as requestId. Neither of those two has a setter.
 */
package com.velmerel.p2501.service.vo;

public class GetOrdersInfoRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String orderId;

    public long getTimestamp() { return timestamp; }

    public String getRequestId() { return requestId; }

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }
}
