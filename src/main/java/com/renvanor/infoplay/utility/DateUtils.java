package com.renvanor.infoplay.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses and formats the back office's "yyyy-MM-dd'T'HH:mm:ss" date-times.
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE = "dd-MM-yyyy";

    /**
     * Today as dd-MM-yyyy; the event-log file name carries it.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE, Locale.ENGLISH).format(new Date());
    }

    /**
     * Now as a stored date-time value.
     */
    public static String getDefaultDateTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(new Date());
    }

    /**
     * A text that cannot be read gives now.
     */
    public static Date parseDate(String dateTime) {
        Date date = parse(dateTime, DATE_TIME);
        return date != null ? date : new Date();
    }

    /**
     * False when the text cannot be read.
     */
    public static boolean isPast(String dateTime) {
        Date date = parse(dateTime, DATE_TIME);
        return date != null && date.before(new Date());
    }

    /**
     * "05 Mar 2024 14:30" for a date-time, "05 Mar 2024" for a getCurrentDate() value, else the
     * text as given.
     */
    public static String formatDisplayDate(String value) {
        Date date = parse(value, DATE_TIME);
        if (date != null)
            return new SimpleDateFormat("dd MMM yyyy HH:mm").format(date);
        date = parse(value, DATE);
        return date != null ? new SimpleDateFormat("dd MMM yyyy").format(date) : value;
    }

    /**
     * "05/03/2024 14:30" for a date-time, else the text as given.
     */
    public static String formatDateTime(String value) {
        Date date = parse(value, DATE_TIME);
        return date != null ? new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date) : value;
    }

    private static Date parse(String value, String pattern) {
        if (value == null)
            return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
