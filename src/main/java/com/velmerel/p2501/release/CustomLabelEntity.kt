/*
 * Holds a custom label's name and content, both null until assigned.
 */
package com.velmerel.p2501.release

class CustomLabelEntity {
    var customName: String? = null
    var customContent: String? = null
}
