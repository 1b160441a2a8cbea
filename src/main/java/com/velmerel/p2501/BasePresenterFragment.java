/*
 * Fragment counterpart of the activity base, which must be hosted by a BasePresenterActivity.
 * onCreateView inflates getLayout(). onAttach keeps the host, and onActivityCreated creates and
 * attaches the presenter before running initData and initWidget. Subscriptions go through the
 * host's logout-check operator and, by default, its handleError. Toasts here use the long duration
 * with a view cached per fragment, and a progress dialog is built on the host.
 */
package com.velmerel.p2501;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmerel.p2501.service.Service;
import com.velmerel.p2501.service.ServiceManager;
import com.velmerel.p2501.utils.RxAndroidUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public abstract class BasePresenterFragment<V, T extends BasePresenter<V>> extends Fragment {

    protected int layout;

    public T presenter;
    public BasePresenterActivity<V, T> activity;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    public BasePresenterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BasePresenterActivity; any other activity makes this cast throw when
        // the fragment attaches.
        activity = (BasePresenterActivity<V, T>) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is ready before initData and initWidget run. createBasePresenter must not
        // return null.
        presenter = createBasePresenter();
        presenter.attachView((V) this);
        initData();
        initWidget();
    }

    protected abstract int getLayout();

    protected void initData() {

    }

    protected void initWidget() {

    }

    protected void showCenterToast(String message) {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View view = getToastView();
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(message);
        // This uses the long duration, where the activity helpers use the short one. The int
        // overload and showToast behave the same way.
        ToastUtils.showCustomLong(view);
    }

    protected void showCenterToast(int resId) {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View view = getToastView();
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(resId);
        ToastUtils.showCustomLong(view);
    }

    protected void showToast(int resId) {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View view = getToastView();
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(resId);
        ToastUtils.showCustomLong(view);
    }

    public Service getService() {
        return ServiceManager.Companion.getInstance().getService();
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext) {
        // A null observable is ignored. Errors go to the host's handleError, so a logout error
        // opens the host's re-login dialog.
        if (observable != null)
            RxAndroidUtil.subscribe(activity, activity.toCheckoutLogoutObservable(observable), onNext, activity::handleError);
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext, Consumer<Throwable> onError) {
        if (observable != null)
            RxAndroidUtil.subscribe(activity, activity.toCheckoutLogoutObservable(observable), onNext, onError);
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext, Action onComplete) {
        if (observable != null)
            RxAndroidUtil.subscribe(activity, activity.toCheckoutLogoutObservable(observable), onNext, activity::handleError, onComplete);
    }

    protected abstract T createBasePresenter();

    private View toastView;

    /**
     * The view is inflated once and reused, so consecutive toasts share the same TextView.
     */
    private View getToastView() {
        LayoutInflater inflater = (LayoutInflater) Utils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (toastView == null) {
            toastView = inflater.inflate(R.layout.layout_custom_toast, null);
        }
        return toastView;
    }

    /**
     * 展示进度条
     */
    protected LoadDialog loadDialog;

    public void showProgress() {
        if (loadDialog == null) {
            // The dialog is built on the host activity and shown only when not already visible.
            loadDialog = new LoadDialog(getActivity());
        }
        if (!loadDialog.getDialog().isShowing()) {
            loadDialog.show();
        }
    }

    public void hideProgress() {
        if (loadDialog != null) {
            loadDialog.hide();
            // Clearing the field makes the next showProgress create a new dialog.
            loadDialog = null;
        }
    }
}
