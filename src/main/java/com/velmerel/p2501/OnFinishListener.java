/*
 * Callback for an operation that finishes with a result or a failure.
 */
package com.velmerel.p2501;

public interface OnFinishListener {

    void onComplete(Object object);

    void onFailed(Throwable throwable);
}
