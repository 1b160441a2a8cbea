/*
 * Response body whose optional data carries the id of one post.
 */
package com.velmerel.p2501.service.vo

import java.io.Serializable

class AddPostResponse : BaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var postId: String? = null
    }
}
