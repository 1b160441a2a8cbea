/*
 * Sets up an activity around a presenter and provides shared helpers for its subclasses. onCreate
 * creates the presenter and attaches the activity as its view, then runs the setup hooks in a
 * fixed order: status bar, root view, data, widgets, listeners and orientation. Each Rx
 * subscription is lifted through a checking operator before it goes to RxAndroidUtil, and errors
 * are turned into a re-login dialog or a toast. Toasts reuse one inflated view, and a progress
 * dialog is created lazily, then dropped when hidden. The fragment bases in this package reuse
 * toCheckoutLogoutObservable and handleError from their host activity.
 */
package com.velmerel.p2501;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.p2501.register.RegisterActivity;
import com.velmerel.p2501.service.Service;
import com.velmerel.p2501.service.ServiceManager;
import com.velmerel.p2501.utils.CheckLogoutOperator;
import com.velmerel.p2501.utils.CustomOperator;
import com.velmerel.p2501.utils.LogoutException;
import com.velmerel.p2501.utils.LogoutTipException;
import com.velmerel.p2501.utils.RxAndroidUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParseException;
import com.jaeger.library.StatusBarUtil;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * V is the view type the presenter expects. The cast (V) this is unchecked, so a subclass that
 * does not implement V is not rejected at attach time and can fail only later, where the presenter
 * uses it.
 */
public abstract class BasePresenterActivity<V, T extends BasePresenter<V>> extends RxFragmentActivity {

    public T presenter;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before the activity uses it, so that layouts inflated by this
        // activity go through Calligraphy's wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any hook runs, so initData, initWidget and
        // setWidgetListener can use it. createBasePresenter must not return null, because it is
        // dereferenced on the next line.
        presenter = createBasePresenter();
        presenter.attachView((V) this);
        //状态栏
        setStatusBar();
        //渲染
        setRootView();
        //初始化数据
        initData();
        //初始化控件
        initWidget();
        //设置监听器
        setWidgetListener();
        // This runs last, so it only fills in an orientation when neither the manifest nor an
        // earlier hook has requested one.
        initOrientation();
    }

    protected void initOrientation() {
        int requestedOrientation = getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // For example, an activity declared landscape keeps landscape, while one left
            // UNSPECIFIED is forced to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void setStatusBar() {
        // Sets a white status bar with alpha 0 and switches to light mode, so the status bar icons
        // are drawn dark and stay visible on white.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    protected abstract T createBasePresenter();

    protected void setRootView() {

    }

    protected void initWidget() {

    }

    protected void initData() {

    }

    protected void setWidgetListener() {

    }

    /**
     * Despite its name, this places the toast at bottom gravity and uses the short duration. The
     * int overload below, and showToast, do the same with a string resource.
     */
    public void showCenterToast(String message) {
        // ToastUtils gravity is a static setting, so it is set again before every show rather than
        // once.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View view = getToastView();
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(message);
        ToastUtils.showCustomShort(view);
    }

    protected void showCenterToast(int resId) {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View view = getToastView();
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(resId);
        ToastUtils.showCustomShort(view);
    }

    protected void showToast(int resId) {
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View view = getToastView();
        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(resId);
        ToastUtils.showCustomShort(view);
    }

    public Service getService() {
        return ServiceManager.Companion.getInstance().getService();
    }

    /**
     * A null observable is silently ignored. Otherwise the stream is first lifted through
     * CheckLogoutOperator, and any error reaches handleError.
     */
    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext) {
        if (observable != null)
            RxAndroidUtil.subscribe(this, toCheckoutLogoutObservable(observable), onNext, this::handleError);
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext, Consumer<Throwable> onError) {
        if (observable != null)
            RxAndroidUtil.subscribe(this, toCheckoutLogoutObservable(observable), onNext, onError);
    }

    public <S> void subscribe(Observable<S> observable, Consumer<S> onNext, Action onComplete) {
        if (observable != null)
            RxAndroidUtil.subscribe(this, toCheckoutLogoutObservable(observable), onNext, this::handleError, onComplete);
    }

    /**
     * Unlike the subscribe overloads, this lifts through CustomOperator instead of the logout
     * check, while still using handleError and onComplete.
     */
    public <S> void subscribeForTimer(Observable<S> observable, Consumer<S> onNext, Action onComplete) {
        if (observable != null)
            RxAndroidUtil.subscribe(this, toCheckoutCustomObservable(observable), onNext, this::handleError, onComplete);
    }

    public <S> Observable<S> toCheckoutLogoutObservable(Observable<S> observable) {
        return observable.lift(new CheckLogoutOperator<>());
    }

    public <S> Observable<S> toCheckoutCustomObservable(Observable<S> observable){
        return observable.lift(new CustomOperator<>());
    }



    /**
     * The progress dialog is hidden first, so a failed request never leaves the spinner showing.
     * The checks run from the most specific case to the generic retry message.
     */
    public void handleError(Throwable throwable) {
        hideProgress();
        if (throwable instanceof LogoutException) {
            reLogin();
        } else if (throwable instanceof LogoutTipException) {
            showCenterToast("未登录，获取数据失败");
        } else if (throwable instanceof JsonParseException) {
            showCenterToast("json解析数据失败");
        } else {
            showCenterToast(getString(R.string.please_retry));
        }
    }

    public void reLogin() {
        // The arguments are the message, the title, the left and right button labels, and a color
        // resource.
        CommonDialog reLoginDialog = new CommonDialog(this, getString(R.string.please_re_login)
                , getString(R.string.tip)
                , getString(R.string.see_later), getString(R.string.imm_login)
                , ContextCompat.getColor(this, R.color.color_ff493b));
        // The first button only closes the dialog. The second starts the re-login flow and then
        // closes it.
        reLoginDialog.show(v -> {
            reLoginDialog.getDialog().dismiss();
        }, v -> {
            RegisterActivity.Companion.reLogin(this);
            reLoginDialog.getDialog().dismiss();
        });
    }

    /**
     * 展示进度条
     */
    protected LoadDialog loadDialog;

    /**
     * An existing dialog is reused, and it is shown only if not already visible, so repeated calls
     * do not stack dialogs.
     */
    public void showProgress() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        if (!loadDialog.getDialog().isShowing()) {
            loadDialog.show();
        }
    }

    public void hideProgress() {
        if (loadDialog != null) {
            loadDialog.hide();
            // Clearing the field makes the next showProgress build a fresh dialog.
            loadDialog = null;
        }
    }

    private View toastView;

    /**
     * The view is inflated once, with no parent, and then cached. Every toast from this activity
     * shares it, so a new message overwrites the text of the previous one.
     */
    private View getToastView() {
        LayoutInflater inflater = (LayoutInflater) Utils.getApp().getSystemService(LAYOUT_INFLATER_SERVICE);
        if (toastView == null) {
            toastView = inflater.inflate(R.layout.layout_custom_toast, null);
        }
        return toastView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached only if one was created.
        if (presenter != null) {
            presenter.deAttachView();
        }
    }
}
