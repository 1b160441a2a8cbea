/*
 * Holds a multipart upload: named text parts in a map that cannot be replaced, plus replaceable
 * video and image part lists that start empty.
 */
package com.velmerel.p2501.service.vo

import okhttp3.MultipartBody
import okhttp3.RequestBody

class CacheItemsRequest {
    val map: MutableMap<String, RequestBody> = HashMap()
    var videoFile: ArrayList<MultipartBody.Part> = ArrayList()
    var imageFiles: ArrayList<MultipartBody.Part> = ArrayList()
}
