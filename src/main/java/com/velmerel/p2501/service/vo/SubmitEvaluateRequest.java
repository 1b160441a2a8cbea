/*
 * Multipart submission with orderId, named text bodies and image parts. map is built once and has
 * no setter, so callers fill it through getMap. imageFiles can be appended to in place or replaced
 * whole via setImageFiles.
 */
package com.velmerel.p2501.service.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SubmitEvaluateRequest {
    private String orderId;
    private Map<String, RequestBody> map = new HashMap<>();
    private ArrayList<MultipartBody.Part> imageFiles = new ArrayList<>();

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Map<String, RequestBody> getMap() { return map; }
    public ArrayList<MultipartBody.Part> getImageFiles() { return imageFiles; }
    public void setImageFiles(ArrayList<MultipartBody.Part> imageFiles) { this.imageFiles = imageFiles; }
}
