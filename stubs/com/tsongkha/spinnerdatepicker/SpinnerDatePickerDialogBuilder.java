// A stand-in for com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder, written for this project: builds a DatePickerDialog.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

import java.util.Calendar;

public class SpinnerDatePickerDialogBuilder {

    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int spinnerTheme;
    private boolean showTitle = true;
    private boolean showDaySpinner = true;
    private Calendar defaultDate = Calendar.getInstance();
    private Calendar minDate;
    private Calendar maxDate;

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    /** A style resource applied to the date spinners. */
    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    /** Shows the picked date as the dialog title. */
    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    /** monthOfYear is 0-based, as in Calendar. */
    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        defaultDate = day(year, monthOfYear, dayOfMonth);
        return this;
    }

    /** The first selectable day. */
    public SpinnerDatePickerDialogBuilder minDate(int year, int monthOfYear, int dayOfMonth) {
        minDate = day(year, monthOfYear, dayOfMonth);
        return this;
    }

    /** The last selectable day (the whole day counts). */
    public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
        maxDate = day(year, monthOfYear, dayOfMonth);
        maxDate.add(Calendar.DAY_OF_MONTH, 1);
        maxDate.add(Calendar.MILLISECOND, -1);
        return this;
    }

    public DatePickerDialog build() {
        if (context == null) throw new IllegalArgumentException("context(Context) must be set before build()");
        return new DatePickerDialog(context, spinnerTheme, callback, defaultDate, minDate, maxDate, showTitle, showDaySpinner);
    }

    private static Calendar day(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar;
    }
}
