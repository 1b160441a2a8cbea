/*
 * Base for the app's activities: it wraps the base context with Calligraphy for fonts, runs four
 * empty hooks in a fixed order in onCreate, and offers a toast with a custom layout.
 */
package com.velmerel.p2501;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initData, initWidget and setWidgetListener in subclasses
        // can look up views.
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

    public void showCenterToast(String message) {
        // The toast is anchored at the bottom with zero offsets, and the gravity is set on
        // ToastUtils again before every show.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 0);
        View view = View.inflate(this, R.layout.layout_custom_toast, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        ToastUtils.showCustomShort(view);
    }
}
