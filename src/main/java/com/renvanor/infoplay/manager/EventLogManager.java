/*
 * Records app events to a daily text log file on external storage and sends a few of them to
 * analytics as select-content events. A single eagerly built instance reads the tracing preference
 * at construction and starts tracking when it is set. startTracking must run before any line is
 * appended, because createLogFile stores the file path that appendToLogFile later reads. log and
 * trace build timestamped lines under the instance lock and pass them to writeLogAsync. That
 * method appends each line on an Rx computation thread through appendToLogFile, which is itself
 * synchronized so appends do not interleave.
 */
package com.renvanor.infoplay.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.utility.DateUtils;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventLogManager {

    /**
     * Event codes for trace; only the codes handled in trace's second switch produce a file line,
     * and only while tracing is enabled.
     */
    public static final int START_CALL = 0;
    public static final int END_CALL = 1;
    public static final int ERROR_CALL = 2;
    public static final int ACTION_CLICK = 3;
    public static final int SCREEN_OPEN = 4;
    public static final int SCREEN_CLOSE = 5;
    public static final int SETTING_CHANGED = 6;
    public static final int EMPLOYEE_LOGIN = 7;
    public static final int FRAGMENT_OPEN = 8;
    public static final int FRAGMENT_CLOSE = 9;
    public static final int SOCKET_INFO = 10;
    public static final int EXCEPTION = 11;
    // Web
    public static final int WEB_SETTING_CHANGED = 13;
    /**
     * The web codes and SETTING_CHANGED are reported to analytics whether or not tracing is
     * enabled.
     */
    public static final int WEB_SCREEN_OPEN = 14;
    public static final int WEBSHOP_USER = 15;

    /**
     * Built when the class is first loaded, so the constructor's preference reads and optional
     * startTracking run on that first access and need AppController.getInstance() to be available.
     */
    private static EventLogManager instance = new EventLogManager();
    /**
     * Set by startTracking and stopTracking; it gates only trace's file output, not log and not
     * the analytics events.
     */
    private boolean tracingEnabled;
    /**
     * SimpleDateFormat is not thread-safe; log and trace, which use it, are synchronized on this
     * instance.
     */
    private SimpleDateFormat timeFormat;

    private EventLogManager() {
        timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        // A missing preference counts as off, so no log file is created until tracking is started
        // explicitly.
        tracingEnabled = Prefs.getBoolean2(AppController.getInstance().getResources().getString(R.string.pref_event_tracing_status), false);
        if (tracingEnabled)
            startTracking();
    }

    /**
     * Holds the lock only while building the Rx chain; the append itself runs later on a
     * computation thread, so callers return before the line is on disk.
     */
    private synchronized void writeLogAsync(String logString) {
        Observable.just(logString)
                .subscribeOn(Schedulers.computation())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(final String log) {
                        // The Boolean result is discarded by the empty subscribe(); a failed
                        // append shows only as the stack trace printed in appendToLogFile.
                        return appendToLogFile(log);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Sends the event code name as item_id and the caller's param as item_name under the fixed
     * select_content event.
     */
    private void sendSelectContentEvent(String id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        bundle.putString("item_name", name);
        AppController.getAnalytics().logEvent("select_content", bundle);
    }

    private void createLogFile() {
        File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/InfoPlay/EventLogs");
        // Creates InfoPlay/EventLogs and any missing parents; its boolean result is ignored, so an
        // existing folder is fine.
        sdCard.mkdirs();
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppController.getInstance().getPackageManager().getPackageInfo(AppController.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed package lookup packageInfo stays null and the version is written as an
            // empty string below.
            e.printStackTrace();
        }

        // With versionName "2.1" this gives "InfoPlay_2.1_" + DateUtils.getCurrentDate() + ".txt",
        // or "InfoPlay__" plus the date if the lookup failed.
        String fileName = "InfoPlay_" + (packageInfo != null ? packageInfo.versionName : "") + "_" + DateUtils.getCurrentDate() + ".txt";
        File logfile = new File(sdCard, fileName);
        // Stored before the existence check, so later appends go to this file even when it was
        // created by an earlier session.
        Prefs.putString2(AppController.getInstance().getResources().getString(R.string.pref_event_log_file_path),
                "/InfoPlay/EventLogs/" + fileName);
        // A file with the same name already exists, so the header is not repeated; startTracking's
        // marker and session info are still appended after it.
        if (logfile.exists()) {
            return;
        }
        // Header written once per new file: a star rule, app version with Global.buildNumber,
        // device description, and a closing rule.
        try (FileOutputStream fileOutput = new FileOutputStream(logfile, true);
             OutputStreamWriter streamWriter = new OutputStreamWriter(fileOutput)) {
            streamWriter.append("****************************************");
            streamWriter.append("\nApp Version : " + (packageInfo != null ? packageInfo.versionName : "") + " (Build " + Global.buildNumber + ")");
            streamWriter.append("\nDevice : " + Utility.getDeviceDescription());
            streamWriter.append("\n****************************************\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static EventLogManager getInstance() {
        return instance;
    }

    private void logSessionInfo() {
        // Default orientation when no preference is stored: landscape on tablets, portrait
        // otherwise.
        int orientation = Utility.isTablet() ? Orientation.Landscape.getValue() : Orientation.Portrait.getValue();
        orientation = Prefs.getIntOrDefault(AppController.getInstance().getResources().getString(R.string.pref_layout_orientation), orientation);

        String appInfo = "";
        appInfo += "\nNetwork : " + Utility.getNetworkType();
        appInfo += "\nUser : " + Prefs.getEncryptedStringOrDefault(AppController.getInstance().getResources().getString(R.string.pref_uname), "");
        // Any stored value other than the portrait value is printed as LANDSCAPE.
        appInfo += "\nOrientation : " + (orientation == Orientation.Portrait.getValue() ? "PORTRAIT" : "LANDSCAPE");
        appInfo += "\n";
        // Written synchronously on the caller's thread rather than through writeLogAsync.
        appendToLogFile(appInfo);
    }

    /**
     * Opens the file in append mode for every call, so nothing stays open between writes; returns
     * false when opening or writing throws IOException.
     */
    private synchronized boolean appendToLogFile(String logString) {
        File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Resolves the path read from the event-log-file-path preference against the
        // external-storage root; the default is an empty string.
        File logFile = new File(sdCard, Prefs.getEncryptedStringOrDefault
                (AppController.getInstance().getResources().getString(R.string.pref_event_log_file_path), ""));
        // true to append to the file
        try (FileOutputStream fileOutput = new FileOutputStream(logFile, true);
             OutputStreamWriter streamWriter = new OutputStreamWriter(fileOutput)) {
            // Each entry starts with a newline, so consecutive calls produce one entry per line.
            streamWriter.append("\n");
            streamWriter.append(logString);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes regardless of tracingEnabled; this line goes to the file only once startTracking has
     * stored a file path.
     */
    public synchronized void log(String logTag, String msg) {
        // For tag "NET" and msg "ok" at 14:03:07.250 the line reads "14:03:07.250 | NET| ok".
        String logString = timeFormat.format(new Date()) + " | " + logTag + "| " + msg;
        writeLogAsync(logString);
    }

    public synchronized void trace(int event, String param) {
        String logString = "";
        // First switch: analytics reporting, which runs before the tracing check.
        switch (event) {
            case WEBSHOP_USER:
                sendSelectContentEvent("WEBSHOP_USER", param);
                break;
            case WEB_SCREEN_OPEN:
                sendSelectContentEvent("WEB_SCREEN_OPEN", param);
                break;
            case WEB_SETTING_CHANGED:
                sendSelectContentEvent("WEB_SETTING_CHANGED", param);
                break;
            case SETTING_CHANGED:
                sendSelectContentEvent("SETTING_CHANGED", param);
                break;
        }
        // Any code with no case below, including the three web codes, leaves logString empty and
        // writes nothing.
        if (!tracingEnabled) {
            // With tracing off, only the analytics event from the first switch is sent.
            return;
        }

        // Maps each code to a label after the timestamp; SOCKET_INFO is written with the shorter
        // label SOCKET, and each of the three service-call codes gets its own SERVICE_CALL label.
        switch (event) {
            case START_CALL:
                logString = timeFormat.format(new Date()) + " | SERVICE_CALL_START | " + param;
                break;
            case END_CALL:
                logString = timeFormat.format(new Date()) + " | SERVICE_CALL_END | " + param;
                break;
            case ERROR_CALL:
                logString = timeFormat.format(new Date()) + " | SERVICE_CALL_ERROR | " + param;
                break;
            case ACTION_CLICK:
                logString = timeFormat.format(new Date()) + " | ACTION_CLICK | " + param;
                break;
            case SCREEN_OPEN:
                logString = timeFormat.format(new Date()) + " | SCREEN_OPEN | " + param;
                break;
            case SCREEN_CLOSE:
                logString = timeFormat.format(new Date()) + " | SCREEN_CLOSE | " + param;
                break;
            case SETTING_CHANGED:
                logString = timeFormat.format(new Date()) + " | SETTING_CHANGED | " + param;
                break;
            case EMPLOYEE_LOGIN:
                logString = timeFormat.format(new Date()) + " | EMPLOYEE_LOGIN | " + param;
                break;
            case FRAGMENT_OPEN:
                logString = timeFormat.format(new Date()) + " | FRAGMENT_OPEN | " + param;
                break;
            case FRAGMENT_CLOSE:
                logString = timeFormat.format(new Date()) + " | FRAGMENT_CLOSE | " + param;
                break;
            case SOCKET_INFO:
                logString = timeFormat.format(new Date()) + " | SOCKET | " + param;
                break;
            case EXCEPTION:
                logString = timeFormat.format(new Date()) + " | EXCEPTION | " + param;
                break;
        }
        // An empty string means the code had no label, so nothing is queued.
        if (!logString.isEmpty())
            writeLogAsync(logString);
    }

    /**
     * Order matters: createLogFile stores the file path, then the start marker and session info
     * are appended to it, and only then are trace lines allowed.
     */
    public void startTracking() {
        createLogFile();
        // The date in the marker uses the device's default locale date format.
        appendToLogFile("\n>>>>> Start Tracking : " + DateFormat.getDateInstance().format(new Date()) + " <<<<<\n");
        logSessionInfo();
        tracingEnabled = true;
    }

    /**
     * Only stops trace file lines; log still appends and analytics events are still sent.
     */
    public void stopTracking() {
        tracingEnabled = false;
    }
}
