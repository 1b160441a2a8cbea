/*
 * Lazy-loading fragment base with a presenter, hosted by a BasePresenterActivity. onAttach keeps
 * the host, and onActivityCreated creates and attaches the presenter before the lazy-load logic in
 * the parent runs. Subscriptions go through the host's logout-check operator and, by default, its
 * handleError. A progress dialog is created on demand on the host and dropped when hidden.
 */
package com.velmerel.p2501.base;

import android.content.Context;
import android.os.Bundle;

import com.velmerel.p2501.BasePresenter;
import com.velmerel.p2501.BasePresenterActivity;
import com.velmerel.p2501.LoadDialog;
import com.velmerel.p2501.service.Service;
import com.velmerel.p2501.service.ServiceManager;
import com.velmerel.p2501.utils.RxAndroidUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public abstract class BasePresenterFragment1<V, T extends BasePresenter<V>> extends BaseLazyFragment {

    protected int layout;

    protected T presenter;
    protected BasePresenterActivity<V, T> mvpActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BasePresenterActivity, or this cast throws when the fragment
        // attaches.
        mvpActivity = (BasePresenterActivity<V, T>) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter is attached before super.onActivityCreated, because the parent may call
        // initView and initData right away, and those may use it.
        presenter = createBasePresenter();
        presenter.attachView((V) this);

        super.onActivityCreated(savedInstanceState);
    }

    public Service getService() {
        return ServiceManager.Companion.getInstance().getService();
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext) {
        // A null observable is ignored. Errors go to the host's handleError unless an onError is
        // passed.
        if (observable != null)
            RxAndroidUtil.subscribe(mvpActivity, mvpActivity.toCheckoutLogoutObservable(observable), onNext, mvpActivity::handleError);
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext, Consumer<Throwable> onError) {
        if (observable != null)
            RxAndroidUtil.subscribe(mvpActivity, mvpActivity.toCheckoutLogoutObservable(observable), onNext, onError);
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext, Action onComplete) {
        if (observable != null)
            RxAndroidUtil.subscribe(mvpActivity, mvpActivity.toCheckoutLogoutObservable(observable), onNext, mvpActivity::handleError, onComplete);
    }

    protected abstract T createBasePresenter();

    /**
     * 展示进度条
     */
    protected LoadDialog loadDialog;

    public void showProgress() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(getActivity());
        }
        // The dialog is shown only if it is not already visible, so repeated calls reuse it.
        if (!loadDialog.getDialog().isShowing()) {
            loadDialog.show();
        }
    }

    public void hideProgress() {
        if (loadDialog != null) {
            loadDialog.hide();
            // Clearing the field makes the next showProgress build a new dialog.
            loadDialog = null;
        }
    }
}
