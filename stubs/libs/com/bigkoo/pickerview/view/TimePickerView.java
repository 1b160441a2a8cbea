// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): written from the app's calls, not the library's source.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Wheel[] mWheels = new Wheel[FIELDS.length];
    private Calendar mStart;
    private Calendar mEnd;
    private Calendar mSelected;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    @Override
    protected void addWheels(LinearLayout container) {
        mStart = mPickerOptions.startDate != null ? mPickerOptions.startDate : new GregorianCalendar(1900, 0, 1);
        mEnd = mPickerOptions.endDate != null ? mPickerOptions.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        mSelected = clamp(mPickerOptions.date != null ? (Calendar) mPickerOptions.date.clone() : Calendar.getInstance());
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= mPickerOptions.type.length || !mPickerOptions.type[i]) continue;
            Wheel wheel = addWheel(container);
            // A null label shows no unit text in this stub, whereas the library falls back to its
            // own default unit strings for year, month, day, hour, minute and second.
            String label = mPickerOptions.labels[i] == null ? "" : mPickerOptions.labels[i];
            boolean pad = i > 0;
            wheel.setFormatter(value -> (pad ? String.format(Locale.US, "%02d", value) : String.valueOf(value)) + label);
            mWheels[i] = wheel;
        }
        range(0, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        range(1, 1, 12);
        range(2, 1, 31);
        range(3, 0, 23);
        range(4, 0, 59);
        range(5, 0, 59);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null) mWheels[i].setValue(mSelected.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        updateDays();
        if (mWheels[0] != null) mWheels[0].onChange = this::updateDays;
        if (mWheels[1] != null) mWheels[1].onChange = this::updateDays;
    }

    private void range(int index, int min, int max) {
        if (mWheels[index] != null) mWheels[index].setRange(min, max);
    }

    private void updateDays() {
        if (mWheels[2] != null) {
            int value = mWheels[2].getValue();
            range(2, 1, read().getActualMaximum(Calendar.DAY_OF_MONTH));
            mWheels[2].setValue(value);
        }
    }

    private Calendar read() {
        Calendar calendar = (Calendar) mSelected.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mWheels[i] != null && i != 2) calendar.set(FIELDS[i], mWheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = mWheels[2] != null ? mWheels[2].getValue() : mSelected.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(mStart)) return (Calendar) mStart.clone();
        if (calendar.after(mEnd)) return (Calendar) mEnd.clone();
        return calendar;
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(clamp(read()).getTime(), submit);
    }
}
