/*
 * Request with three nullable career ids named first, second and third.
 */
package com.velmerel.p2501.service.vo

class UpdateUserCareerRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var careerFirstId: String? = null
    var careerSecondId: String? = null
    var careerThirdId: String? = null
}
