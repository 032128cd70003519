/*
 * Stand-in for the in-house uipickerlibs birthday picker: show() opens the date picker (Android's
 * DatePickerDialog, through DatePicker) on today and reports the chosen day to onBirthdaySet.
 */
package com.uipickerlibs;

import android.content.Context;

import com.uipickerlibs.listener.DatePickerListener;
import com.uipickerlibs.listener.OnDateSelectedListener;

import java.util.Date;

public class DatePickerView {

    private final DatePicker picker;

    public DatePickerView(Context context) {
        picker = new DatePicker(context);
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        picker.setListener(new DatePickerListener() {
            @Override
            public void onDateSelected(Date date) {
                listener.onBirthdaySet(date);
            }
        });
    }

    public void show() {
        picker.show(null, 0, 0, 0, null);
    }
}
