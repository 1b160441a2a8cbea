package com.velmerel.p2501;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        initData();
        initWidget();
        setWidgetListener();
    }

    protected void setRootView() {
    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    protected void setWidgetListener() {
    }
}
