/*
 * Request body naming one address by addrId. timestamp and requestId are captured at construction
 * and can only be read.
 */
package com.velmerel.p2501.service.vo;

public class DeleteAddressRequest {
    private long timestamp = System.currentTimeMillis();
    private String requestId = String.valueOf(System.currentTimeMillis());
    private String addrId;

    public long getTimestamp() { return timestamp; }
    public String getRequestId() { return requestId; }
    public String getAddrId() { return addrId; }
    public void setAddrId(String addrId) { this.addrId = addrId; }
}
