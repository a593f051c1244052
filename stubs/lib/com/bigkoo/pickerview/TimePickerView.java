// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
// serves: a plain dialog with one NumberPicker wheel for each of year, month, day, hour, minute
// and second that setType turns on, starting at the current time; submit hands the chosen Date
// to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends PickerDialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setMinValue(MIN[i]);
            wheels[i].setMaxValue(MAX[i]);
            // Calendar counts months from 0, the month wheel from 1.
            wheels[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (builder.type[i]) {
                addWheel(wheels[i], builder.labels[i]);
            }
        }
        NumberPicker.OnValueChangeListener dateChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheels[2].setMaxValue(calendar(1).getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        wheels[0].setOnValueChangedListener(dateChanged);
        wheels[1].setOnValueChangedListener(dateChanged);
        dateChanged.onValueChange(wheels[1], 0, 0);
    }

    /** The time the wheels show, with the given day of the month. */
    private Calendar calendar(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, day,
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        return calendar;
    }

    @Override
    void onSubmit(View v) {
        listener.onTimeSelect(calendar(wheels[2].getValue()).getTime(), v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The words after the year, month, day, hour, minute and second wheels. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Accepted for the callers; each label stands beside its wheel either way. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
