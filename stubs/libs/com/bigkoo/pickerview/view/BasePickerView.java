// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): written from the app's calls, not the library's source.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    private Dialog mDialog;

    protected BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    protected abstract void addWheels(LinearLayout container);

    protected abstract void returnData(View submit);

    /**
     * The stub builds a new dialog pinned to the bottom on each call, whereas the library by
     * default adds its view to the activity's decor view and uses a dialog only when asked to.
     */
    public void show() {
        Context context = mPickerOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerOptions.bgColorWheel);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mPickerOptions.bgColorTitle);
        Button cancel = button(context, mPickerOptions.textContentCancel, mPickerOptions.textColorCancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(mPickerOptions.textContentTitle);
        title.setTextColor(mPickerOptions.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeTitle);
        Button submit = button(context, mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        addWheels(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    private void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    private static Button button(Context context, String text, int color) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setText(text);
        button.setTextColor(color);
        return button;
    }

    protected Wheel addWheel(LinearLayout container) {
        Wheel wheel = new Wheel(mPickerOptions.context, mPickerOptions.cyclic);
        container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * The stub's wheels are platform NumberPickers, whereas the library draws its own WheelView
     * with its own look and scrolling.
     */
    protected static class Wheel extends NumberPicker {
        private final boolean mCyclic;
        Runnable onChange;

        Wheel(Context context, boolean cyclic) {
            super(context);
            mCyclic = cyclic;
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setOnValueChangedListener((picker, oldVal, newVal) -> changed());
        }

        void setRange(int min, int max) {
            setDisplayedValues(null);
            setMinValue(Math.min(min, getMinValue()));
            setMaxValue(max);
            setMinValue(min);
            setWrapSelectorWheel(mCyclic);
        }

        void setItems(List<String> items) {
            setRange(0, Math.max(0, items.size() - 1));
            setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            changed();
        }

        private void changed() {
            if (onChange != null) onChange.run();
        }
    }
}
