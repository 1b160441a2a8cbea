/*
 * Holds one stockId alongside a millisecond timestamp and its decimal-string requestId, both taken
 * at construction and exposed only through getters.
 */
package com.velmerel.p2501.service.vo;

public class GetOneGoodsRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String stockId;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getStockId() { return stockId; }
    public void setStockId(String stockId) { this.stockId = stockId; }
}
