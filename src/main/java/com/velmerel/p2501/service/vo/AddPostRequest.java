/*
 * Holds the parts of a multipart post upload: named text bodies in a map, plus separate lists of
 * video and image file parts, each starting empty.
 */
package com.velmerel.p2501.service.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddPostRequest {
    /**
     * The map has no setter, so callers fill it through getMap, which returns this same map
     * object.
     */
    private Map<String, RequestBody> map = new HashMap<>();
    private ArrayList<MultipartBody.Part> videoFile = new ArrayList<>();
    private ArrayList<MultipartBody.Part> imageFiles = new ArrayList<>();

    public Map<String, RequestBody> getMap() { return map; }

    public ArrayList<MultipartBody.Part> getVideoFile() { return videoFile; }

    public void setVideoFile(ArrayList<MultipartBody.Part> videoFile) { this.videoFile = videoFile; }

    public ArrayList<MultipartBody.Part> getImageFiles() { return imageFiles; }

    public void setImageFiles(ArrayList<MultipartBody.Part> imageFiles) { this.imageFiles = imageFiles; }
}
