/*
 * Emits 0 after the given number of seconds and passes it, then completion, to the listener on the
 * main thread; an error calls doError instead.
 */
package com.velmerel.p2501.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object RxTimerUtil {

    interface IRxNext {
        fun doNext(number: Long)
        fun doError()
        fun doComplete()
    }

    /**
     * seconds 秒后回调一次
     */
    fun timer(seconds: Long, next: IRxNext) {
        Observable.timer(seconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ next.doNext(it) }, { next.doError() }, { next.doComplete() })
    }
}
