/*
 * Holds the attached view only through a WeakReference. wrView stays null until attachView, and
 * after deAttachView its get() returns null.
 */
package com.velmerel.p2501;

import java.lang.ref.WeakReference;

public class BasePresenter<V> {

    public WeakReference<V> wrView;

    public void attachView(V view) {
        wrView = new WeakReference<>(view);
    }

    public void deAttachView() {
        if (wrView != null) {
            wrView.clear();
        }
    }

    public WeakReference<V> getWrView() {
        return wrView;
    }
}
