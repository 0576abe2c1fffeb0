/*
 * Builds three NumberPicker wheels side by side for hour, minute and second, split by colons, and
 * gives every wheel position a two-digit label. The hour and minute wheels hold their value as is.
 * The seconds wheel holds a step index, which getCurrentSecond multiplies by interval. setInterval
 * rebuilds that wheel's range and labels and moves the chosen second onto the nearest lower step.
 */
package com.renvanor.infoplay.timepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Chooses hours (00 to 23), minutes and seconds with three wheels; the seconds wheel can step by an
 * interval.
 */
public class TimePicker extends FrameLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    private int interval = 1;

    public TimePicker(Context context, int hour, int minute, int second) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        hourPicker = addWheel(row, 23, hour);
        // Each wheel's labels must cover its whole range, so 24 labels for 0 to 23 and 60 for 0 to
        // 59.
        hourPicker.setDisplayedValues(labels(24, 1));
        addSeparator(row);
        minutePicker = addWheel(row, 59, minute);
        minutePicker.setDisplayedValues(labels(60, 1));
        addSeparator(row);
        secondPicker = addWheel(row, 59, second);
        secondPicker.setDisplayedValues(labels(60, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public int getCurrentHour() {
        return hourPicker.getValue();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public int getCurrentSecond() {
        // With interval 5, index 7 gives second 35.
        return secondPicker.getValue() * interval;
    }

    /**
     * Lets the seconds go in steps of interval (5 gives 0, 5 ... 55); the chosen second is rounded
     * down to a step.
     */
    public void setInterval(int interval) {
        // This is read before the interval changes, so the old step turns the index back into
        // seconds.
        int second = getCurrentSecond();
        // Clamps to 1 to 60: 0 or less acts as 1, and 60 leaves one position labelled "00".
        this.interval = Math.max(1, Math.min(interval, 60));
        // Clearing the labels first keeps a short old label array from being used with a larger
        // new range. Going from interval 5 back to 1, the maximum grows from 11 to 59 while only
        // 12 labels exist.
        secondPicker.setDisplayedValues(null);
        secondPicker.setMaxValue(59 / this.interval);
        secondPicker.setDisplayedValues(labels(59 / this.interval + 1, this.interval));
        // Rounds down to a step: second 37 at interval 5 gives index 7, shown as "35".
        secondPicker.setValue(second / this.interval);
    }

    private NumberPicker addWheel(LinearLayout row, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Clamps an out-of-range start value, so hour 30 opens at 23.
        picker.setValue(Math.max(0, Math.min(value, max)));
        // Keeps the wheel's inner text field from taking focus, so values are chosen by scrolling
        // only.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker);
        return picker;
    }

    private void addSeparator(LinearLayout row) {
        TextView separator = new TextView(getContext());
        separator.setText(":");
        separator.setPadding(16, 0, 16, 0);
        row.addView(separator);
    }

    // "00", "05", ... for count values step apart.
    private static String[] labels(int count, int step) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++)
            labels[i] = String.format(Locale.ENGLISH, "%02d", i * step);
        return labels;
    }
}
