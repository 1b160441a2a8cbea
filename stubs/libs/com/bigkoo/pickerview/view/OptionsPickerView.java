// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): written from the app's calls, not the library's source.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<? extends T> mOptions1 = Collections.emptyList();
    private List<? extends List<? extends T>> mOptions2;
    private List<? extends List<? extends List<? extends T>>> mOptions3;
    private Wheel mWheel1;
    private Wheel mWheel2;
    private Wheel mWheel3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items, List<? extends List<? extends List<? extends T>>> options3Items) {
        mOptions1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
    }

    private static <E> E at(List<? extends E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return texts;
    }

    @Override
    protected void addWheels(LinearLayout container) {
        mWheel1 = addWheel(container);
        mWheel2 = addWheel(container);
        mWheel3 = addWheel(container);
        mWheel2.setVisibility(mOptions2 == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(mOptions3 == null ? View.GONE : View.VISIBLE);
        mWheel1.setItems(texts(mOptions1));
        mWheel1.onChange = this::refresh2;
        mWheel2.onChange = this::refresh3;
        refresh2();
    }

    private void refresh2() {
        mWheel2.setItems(texts(at(mOptions2, mWheel1.getValue())));
        refresh3();
    }

    private void refresh3() {
        mWheel3.setItems(texts(at(at(mOptions3, mWheel1.getValue()), mWheel2.getValue())));
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue(), submit);
        }
    }
}
