/*
 * Rx operator that passes items through unchanged, except that an item which is itself a Throwable
 * is delivered downstream as an error. It keeps the upstream Disposable from onSubscribe so that
 * onError can forward the error and then dispose upstream, or hand the error to RxJavaPlugins when
 * upstream is already disposed.
 */
package com.velmerel.p2501.utils

import io.reactivex.ObservableOperator
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins

class CustomOperator<S> : ObservableOperator<S, S> {
    private var disposable: Disposable? = null
    override fun apply(observer: Observer<in S>): Observer<in S> = object : Observer<S> {
        override fun onSubscribe(d: Disposable) {
            disposable = d
        }

        override fun onNext(s: S) {
            // A Throwable sent as an ordinary item ends the downstream through onError instead of
            // reaching onNext.
            if (s is Throwable) {
                observer.onError(s)
            } else {
                observer.onNext(s)
            }
        }

        override fun onError(e: Throwable) {
            // Nothing is forwarded while no Disposable has been stored.
            disposable?.let {
                if (!it.isDisposed) {
                    try {
                        observer.onError(e)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // This runs even when the downstream onError throws.
                        disposable!!.dispose()
                    }
                } else {
                    RxJavaPlugins.onError(e)
                }
            }
        }

        override fun onComplete() {
            observer.onComplete()
        }

    }
}
