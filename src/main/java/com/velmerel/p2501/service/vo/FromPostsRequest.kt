/*
 * Holds a multipart upload made of named text parts and one file part.
 */
package com.velmerel.p2501.service.vo

import okhttp3.MultipartBody
import okhttp3.RequestBody

class FromPostsRequest {
    val map: MutableMap<String, RequestBody> = HashMap()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var verticalFile: MultipartBody.Part
}
