/*
 * Multipart pieces: named text bodies in map, and two file parts that throw if read before they
 * are assigned.
 */
package com.velmerel.p2501.service.vo

import okhttp3.MultipartBody
import okhttp3.RequestBody

class PostVerifiesRequest {
    val map: MutableMap<String, RequestBody> = HashMap()
    lateinit var frontFile: MultipartBody.Part
    lateinit var backFile: MultipartBody.Part
}
