/*
 * Sends a FromPostsRequest's map and verticalFile together to the service's fromPosts call through
 * the activity's subscribe, and relays the result or error to the listener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.BasePresenterActivity
import com.velmerel.p2501.OnFinishListener
import com.velmerel.p2501.service.ServiceManager
import com.velmerel.p2501.service.vo.FromPostsRequest
import io.reactivex.functions.Consumer

class PostsToTreasureImp(
    private val activity: BasePresenterActivity<*,*>?,
    private val request: FromPostsRequest
): PostsToTreasureModel {

    override fun postsToTreasure(onFinishListener: OnFinishListener) {
        // Both parts of the request travel in one call; with a null activity neither is sent, and
        // no callback runs.
        activity?.subscribe(
            ServiceManager
            .instance.service.fromPosts(request.map,request.verticalFile)
            ,
            Consumer {
                onFinishListener.onComplete(it)
            },
            Consumer {
                onFinishListener.onFailed(it)
            }
        )
    }
}
