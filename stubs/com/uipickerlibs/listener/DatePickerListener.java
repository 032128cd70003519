/*
 * Stand-in for the in-house uipickerlibs picker library: the listener of DatePicker.
 */
package com.uipickerlibs.listener;

import java.util.Date;

public interface DatePickerListener {

    void onDateSelected(Date date);
}
