/*
 * Base for the app's fragments: onCreateView inflates getLayout() into rootView, and initWidget
 * runs once the host activity is created unless setNeedInitWidget(false) was called first.
 * onVisible fires each time the fragment becomes visible, whether it resumes or is shown again.
 */
package com.velmerel.p2501;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    private boolean needInitWidget = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needInitWidget) {
            initWidget();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is shown while paused skips this branch and gets onVisible from onResume
        // instead.
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    public void setNeedInitWidget(boolean needInitWidget) {
        this.needInitWidget = needInitWidget;
    }

    protected abstract int getLayout();

    protected void initWidget() {
    }

    protected void onVisible() {
    }
}
