/*
 * Fragment that delays initView and initData until it is first shown, and runs them once. If
 * setUserVisibleHint has been called, as a pager does, the load waits until the fragment is
 * visible and its root view exists; otherwise onActivityCreated loads at once. The isLazyLoad flag
 * keeps initialization to a single run, and later visible hints call onRestart instead. The root
 * view is cached and reused across onCreateView calls. Helpers show toasts through the hjq
 * ToastUtils and build a MessageDialog with default button labels.
 */
package com.velmerel.p2501.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velmerel.p2501.dialog.MessageDialog;
import com.hjq.toast.ToastUtils;

/**
 * @describe 懒加载模式的Fragment，
 */

public abstract class BaseLazyFragment extends Fragment {

    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Subclasses must return a positive layout id. The view is inflated only once, and later
        // calls return the cached view.
        if (mRootView == null && getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), null);
        }

        // A reused view may still be attached to its old container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isReplaceFragment is set only by setUserVisibleHint. When the hint has been seen,
        // loading waits until the fragment is visible; otherwise it happens at once.
        if (isReplaceFragment) {
            if (isFragmentVisible) {
                initLazyLoad();
            }
        } else {
            initLazyLoad();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 重写这个方法，已懒加载过的Fragment再次可见时要做的事
     */
    protected void onRestart() {

    }

    @Override
    public View getView() {
        return mRootView;
    }

    private boolean isLazyLoad;

    protected boolean isLazyLoad() {
        return isLazyLoad;
    }

    private boolean isFragmentVisible;

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    private boolean isReplaceFragment;

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        // Once any hint arrives, onActivityCreated stops loading on its own. For example, a hint
        // of false before the view exists skips the load there, and a later hint of true, once
        // mRootView is set, triggers it.
        this.isReplaceFragment = true;
        this.isFragmentVisible = isFragmentVisible;
        // A hint that arrives before the root view exists does nothing here; onActivityCreated
        // covers that case.
        if (isFragmentVisible && mRootView != null) {
            if (!isLazyLoad) {
                initLazyLoad();
            } else {
                onRestart();
            }
        }
    }

    //-----------------懒加载-------------------
    protected void initLazyLoad() {
        // This guard keeps initView and initData from running twice when both onActivityCreated
        // and setUserVisibleHint reach this method.
        if (isLazyLoad) {
            return; // 防止重复渲染
        }
        isLazyLoad = true;
        //执行Fragment初始化

        initFragment();

    }

    protected void initFragment() {
        // Views are set up before data, so initData can fill them.
        initView();
        initData();
    }


    public void showCenterToast(CharSequence message) {
        ToastUtils.show(message);
    }

    public void showCenterToast(int msgId) {
        ToastUtils.show(getString(msgId));
    }

    public void showCenterToast(Object message) {
        ToastUtils.show(message);
    }

    //----------- 显示消息弹窗 ---------------

    public void showMessageDialog(String message) {
        // Message only, with a single default confirm button and no cancel button. The title
        // overloads below add a default cancel button.
        showMessageDialog(null, message, "确定", null, null);
    }

    public void showMessageDialog(String message, MessageDialog.OnListener onListener) {
        showMessageDialog(null, message, "确定", null, onListener);
    }

    public void showMessageDialog(String title, String message) {
        showMessageDialog(title, message, "确定", "取消");
    }

    public void showMessageDialog(String title, String message, MessageDialog.OnListener onListener) {
        showMessageDialog(title, message, "确定", "取消", onListener);
    }

    public void showMessageDialog(String title, String message, String yes) {
        showMessageDialog(title, message, yes, null, null);
    }

    public void showMessageDialog(String title, String message, String yes, MessageDialog.OnListener onListener) {
        showMessageDialog(title, message, yes, null, onListener);
    }

    public void showMessageDialog(String title, String message, String yes, String cancel) {
        showMessageDialog(title, message, yes, cancel, null);
    }

    public void showMessageDialog(String title, String message, String yes, String cancel
            , MessageDialog.OnListener onListener) {
        // Does nothing once the fragment has no activity, since the dialog builder needs one.
        if (getActivity() == null) {
            return;
        }
        new MessageDialog.Builder(getActivity())
                // 标题可以不用填写
                .setTitle(title)
                .setMessage(message)
                // 确定按钮文本
                .setConfirm(yes)
                .setCancelable(true)
                .setCancel(cancel)
                // 点击按钮后自动关闭对话框
                .setAutoDismiss(true)
                .setListener(onListener)
                .show();
    }

    /**
     * This is not a Fragment override; it returns false, meaning not handled, unless a subclass
     * changes it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
