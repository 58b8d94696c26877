// A stand-in for com.tsongkha.spinnerdatepicker.DatePickerDialog, written for this project: an AlertDialog around a spinner DatePicker.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Starts on the default date, keeps the picker between the min and max dates, and hands the picked date to the
 * callback when the positive button is pressed. The negative button cancels the dialog.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    public interface OnDateSetListener {
        /** monthOfYear is 0-based, as in Calendar. */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callback;
    private final boolean showTitle;

    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback, Calendar defaultDate,
                     Calendar minDate, Calendar maxDate, boolean showTitle, boolean showDaySpinner) {
        super(context);
        this.callback = callback;
        this.showTitle = showTitle;

        Context pickerContext = spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context;
        // The framework's Widget.DatePicker style is the spinner mode without the calendar view.
        datePicker = new DatePicker(pickerContext, null, 0, android.R.style.Widget_DatePicker);
        if (minDate != null) datePicker.setMinDate(minDate.getTimeInMillis());
        if (maxDate != null) datePicker.setMaxDate(maxDate.getTimeInMillis());
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH), this);
        if (!showDaySpinner) {
            View day = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) day.setVisibility(View.GONE);
        }
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
        updateTitle();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            // Commits a value still being typed into a spinner.
            datePicker.clearFocus();
            if (callback != null) {
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        } else if (which == BUTTON_NEGATIVE) {
            cancel();
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateTitle();
    }

    private void updateTitle() {
        if (!showTitle) return;
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(picked.getTime()));
    }
}
