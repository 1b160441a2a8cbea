/*
 * Pairs a nullable string with an int, defaulting to null and 0.
 */
package com.velmerel.p2501.service.vo

class TimeEntity {
    var timeString: String? = null
    var timeInt: Int = 0
}
