/*
 * Request body carrying a comment's text and the target post id, stamped at creation.
 */
package com.velmerel.p2501.service.vo

class AddPostCommentRequest {
    val timestamp = System.currentTimeMillis()
    val requestId = System.currentTimeMillis().toString()
    var postId: String? = null
    var content: String? = null
}
