/*
 * List item with a template name, a url and a selected flag defaulting to false.
 */
package com.velmerel.p2501.service.vo

class TemplateEntity {
    var templateName: String? = null
    var templateUrl: String? = null
    var templateSelected: Boolean = false
}
