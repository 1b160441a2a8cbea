/*
 * Checks each item of an RxJava Observable before it reaches the downstream observer: Throwable
 * items become errors, responses with code 1001 end the stream with LogoutException, and other
 * items pass through. The captured upstream Disposable decides whether later errors and completion
 * are delivered.
 */
package com.velmerel.p2501.utils

import com.velmerel.p2501.service.vo.BaseResponse
import io.reactivex.ObservableOperator
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins

class CheckLogoutOperator<S> : ObservableOperator<S, S> {

    /**
     * Held on the operator instance, not per subscription; null until onSubscribe runs.
     */
    private var disposable: Disposable? = null

    override fun apply(observer: Observer<in S>): Observer<in S> {
        return object : Observer<S> {

            override fun onSubscribe(disposable: Disposable) {
                this@CheckLogoutOperator.disposable = disposable
            }

            override fun onNext(t: S) {
                when (t) {
                    is Throwable -> {
                        observer.onError(t)
                    }

                    else -> {
                        // Any item that is neither a Throwable nor a BaseResponse fails this cast
                        // with ClassCastException.
                        val response = (t as BaseResponse)
                        if (response.code == 1001) {
                            // response code 1001 is reported as a logout
                            disposable?.dispose()
                            observer.onError(LogoutException())
                        } else {
                            observer.onNext(t)
                        }
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                if (null == disposable) {
                    return
                }
                // Once disposed, for example after a logout, errors go to the global RxJava error
                // handler instead of downstream.
                if (disposable!!.isDisposed) {
                    RxJavaPlugins.onError(throwable)
                    return
                }
                try {
                    try {
                        observer.onError(throwable)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                } finally {
                    disposable!!.dispose()
                }
            }

            override fun onComplete() {
                // Completion is dropped after disposal, such as when a 1001 response has already
                // sent LogoutException.
                if (disposable?.isDisposed == true) {
                    return
                }
                observer.onComplete()
            }
        }
    }
}
