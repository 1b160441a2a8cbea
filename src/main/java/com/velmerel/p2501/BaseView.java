/*
 * Callbacks a view exposes for results, failures and progress.
 */
package com.velmerel.p2501;

public interface BaseView {

    public void success(Object object);

    public void failed(Throwable throwable);

    public void showProgressView();

    public void hideProgressView();
}
