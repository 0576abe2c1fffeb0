/*
 * Shows a time picker for a zone's from time (mode 0) or until time (any other mode), opening at
 * the value stored for that mode. setDateFormat must be called before showing, because every
 * format and parse uses it. setTimeSetListener must be called before a time is confirmed. In until
 * mode, each change and the final confirmation are compared with the stored from time. A change
 * that falls earlier shows a toast and resets the picker to now. A confirmation that falls earlier
 * shows a toast and returns without notifying the listener.
 */
package com.renvanor.infoplay.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time picker for the from and until time of a zone.
 */

public class TimePickerDialogFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener, TimePicker.OnTimeChangedListener {

    public interface TimeSetListener {

        /**
         * Call when until time is selected.
         *
         * @param time Selected time as string
         */
        void onUntilTimeSelected(String time);

        /**
         * Call when from time is selected.
         *
         * @param time Selected time as string
         */
        void onFromTimeSelected(String time);
    }

    private TimeSetListener timeSetListener;
    private SimpleDateFormat dateFormat;
    /**
     * 0 selects from; onCreateDialog and onTimeSet treat any other value as until, but live
     * validation runs only for exactly 1.
     */
    private int mode = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar cDef = Calendar.getInstance();
        String defTime;

        if (mode == 0) {

            // Falls back to the current time when nothing is stored, and to
            // DateUtils.getDefaultDateTime() when the stored value is empty.
            defTime = Prefs.getEncryptedStringOrDefault(
                    getResources().getString(R.string.pref_zone_summary_from),
                    dateFormat.format(cDef.getTime()));

            if (defTime.isEmpty())
                defTime = DateUtils.getDefaultDateTime();

        } else {
            // Same fallbacks as the from branch, applied to the until preference.
            defTime = Prefs.getEncryptedStringOrDefault(
                    getResources().getString(R.string.pref_zone_summary_until),
                    dateFormat.format(cDef.getTime()));

            if (defTime.isEmpty())
                defTime = DateUtils.getDefaultDateTime();
        }

        try {
            // If parsing fails, cDef keeps the current time, so the picker opens at now. Only the
            // hour and minute are used.
            cDef.setTime(dateFormat.parse(defTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The final false gives a 12-hour display. The anonymous subclass forwards picker changes
        // to this fragment so that until mode can validate them live.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), this,
                cDef.get(Calendar.HOUR_OF_DAY),
                cDef.get(Calendar.MINUTE),
                false) {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                TimePickerDialogFragment.this.onTimeChanged(view, hourOfDay, minute);
            }
        };
        dialog.setTitle(mode == 0 ? R.string.from : R.string.until);
        return dialog;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        // Today's date with the picked hour and minute; seconds and milliseconds stay at the
        // current values.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        if (mode == 1) {

            // With no stored from value, the default is the picked time itself, which parses back
            // no later than c, so no warning appears.
            String fromTime = Prefs.getEncryptedStringOrDefault(
                    getResources().getString(R.string.pref_zone_summary_from),
                    dateFormat.format(c.getTime()));

            try {
                Date from = dateFormat.parse(fromTime);
                Date until = c.getTime();

                if (from.after(until)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.date_validation),
                            Toast.LENGTH_SHORT).show();
                    // The picker is reset to the current wall-clock time, not to the last valid
                    // value.
                    view.setMinute(Calendar.getInstance().get(Calendar.MINUTE));
                    view.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                }
            } catch (ParseException e) {
                // An unparsable from value skips validation and leaves the picked time as is.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        // From times are accepted without a check; the dialog is dismissed before the listener,
        // which must not be null.
        if (mode == 0) {
            dismiss();
            timeSetListener.onFromTimeSelected(dateFormat.format(c.getTime()));
        } else {

            String fromTime = Prefs.getEncryptedStringOrDefault(
                    getResources().getString(R.string.pref_zone_summary_from),
                    dateFormat.format(c.getTime()));

            try {
                Date from = dateFormat.parse(fromTime);
                Date until = c.getTime();

                if (from.after(until)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.date_validation),
                            Toast.LENGTH_SHORT).show();
                    // Returning here skips both dismiss() and the listener call.
                    return;
                }
            } catch (ParseException e) {
                // On a parse failure, execution falls through and the until time is accepted
                // unchecked.
                e.printStackTrace();
            }

            dismiss();
            timeSetListener.onUntilTimeSelected(dateFormat.format(c.getTime()));

        }
    }

    /**
     * Must be set before the dialog is created; onCreateDialog formats with it immediately.
     */
    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimeSetListener(TimeSetListener timeSetListener) {
        this.timeSetListener = timeSetListener;
    }


}
