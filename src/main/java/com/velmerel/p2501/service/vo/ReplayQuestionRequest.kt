/*
 * Request carrying one answer string plus a timestamp and requestId fixed at construction.
 */
package com.velmerel.p2501.service.vo

class ReplayQuestionRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var answer: String? = null
}
