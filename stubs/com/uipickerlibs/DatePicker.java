/*
 * Stand-in for the in-house uipickerlibs date picker: show() hands on to Android's DatePickerDialog,
 * opened on the given date (today for none), and reports the chosen day (at 00:00 local time) to the
 * listener. The anchor, gravity and offsets placed the library's popup; the dialog needs none of them.
 */
package com.uipickerlibs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import com.uipickerlibs.listener.DatePickerListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePicker {

    private final Context context;
    private DatePickerListener listener;

    public DatePicker(Context context) {
        this.context = context;
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, int gravity, int x, int y, Date initial) {
        Calendar calendar = Calendar.getInstance();
        if (initial != null) {
            calendar.setTime(initial);
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.onDateSelected(new GregorianCalendar(year, month, day).getTime());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
