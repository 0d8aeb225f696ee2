/*
 * Wraps the platform DatePickerDialog in a DialogFragment. newInstance stores the start date text
 * in the arguments, and onCreateDialog parses it to set the picker's first day. The picker's
 * callback turns the chosen year, month and day into epoch milliseconds for the listener set with
 * setOnSelectDateListener. The listener is a plain field, so it is not kept when the fragment is
 * recreated.
 */
package com.mivomex.common.dialog.selectdate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker starting at the given "yyyy-MM-dd" date (today when it can't be read); the chosen
 * day's midnight goes to the listener in epoch milliseconds.
 */
public class SelectDateDialog extends DialogFragment {

    private static final String KEY_DATE = "date";

    public interface OnSelectDateListener {
        void onDateSelected(long date);
    }

    private OnSelectDateListener listener;

    public static SelectDateDialog newInstance(String date) {
        SelectDateDialog dialog = new SelectDateDialog();
        Bundle args = new Bundle();
        args.putString(KEY_DATE, date);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        String date = getArguments() == null ? null : getArguments().getString(KEY_DATE);
        if (date != null) {
            try {
                // SimpleDateFormat is lenient by default, so a month of 13 rolls into January of
                // the next year instead of failing. Only text that does not fit the pattern
                // throws, and then today is kept.
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            } catch (ParseException ignored) {
                // today stays
            }
        }
        return new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            if (listener != null) {
                // clear() drops the current time of day, so after set(year, month, day) the result
                // is that day's 00:00:00.000 in the default time zone. The month is 0-based as the
                // picker reports it, so month 0 is January.
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                listener.onDateSelected(chosen.getTimeInMillis());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Shows the dialog under a fixed tag and does not check the manager's state.
     */
    public void show(FragmentManager manager) {
        show(manager, "SelectDateDialog");
    }
}
