package com.renvanor.infoplay.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog to choose hours, minutes and seconds; OK hands the choice to the listener.
 */
public class MyTimePickerDialog extends AlertDialog {
    private final TimePicker timePicker;

    /**
     * Every caller asks for the 24-hour view, the only one the picker has.
     */
    public MyTimePickerDialog(Context context, final OnTimeSetListener listener, int hourOfDay, int minute,
                              int seconds, boolean is24HourView) {
        super(context);
        timePicker = new TimePicker(context, hourOfDay, minute, seconds);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    timePicker.clearFocus();
                    listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(),
                            timePicker.getCurrentSecond());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * Step of the seconds, see TimePicker.setInterval.
     */
    public void setInterval(int interval) {
        timePicker.setInterval(interval);
    }

    /**
     * Told once when the user confirms the dialog.
     */
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }
}
