/*
 * Stand-in for the in-house uipickerlibs picker library: the listener of DatePickerView (a birthday).
 */
package com.uipickerlibs.listener;

import java.util.Date;

public interface OnDateSelectedListener {

    void onBirthdaySet(Date date);
}
