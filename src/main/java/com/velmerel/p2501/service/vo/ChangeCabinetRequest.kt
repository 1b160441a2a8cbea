/*
 * Request body with a cardType and an element string, stamped at creation.
 */
package com.velmerel.p2501.service.vo

class ChangeCabinetRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var cardType: String? = null
    var element: String? = null
}
