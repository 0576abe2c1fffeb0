/*
 * Replaces the default uncaught-exception handler and keeps the previous one, captured when the
 * constructor runs. On a crash it writes a report to a day-named file on external storage, logs
 * the report through Utility.log and records an EXCEPTION event. Then, unless the exception text
 * contains either of two excluded strings, it schedules SplashActivity to start in auto login mode
 * one second later and ends the process. The constructor must run before this handler is installed
 * as the default, or it would capture itself as the previous handler.
 */
package com.renvanor.infoplay.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public ExceptionHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Builds the report from optional device and firmware headers, the app build line and the
     * stack trace, then appends it to the file for the current day.
     */
    private void writeCrashLog(Throwable ex) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);

        StringBuilder errorReport = new StringBuilder();
        int i;
        // The folder is InfoPlay/CrashLogs under external storage; the result of mkdirs is not
        // checked, so a failure shows up only when the file is opened below.
        File storepath = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay" + File.separator + "CrashLogs");
        storepath.mkdirs();
        String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date()).toString();
        // One file per day, named from the dd-MM-yyyy date followed by _InfoPlay_log.txt.
        String filename = date + "_InfoPlay_log.txt";
        File file = new File(storepath, filename);
        // Device and firmware details are added only when the day's file is new, so only the first
        // report in each file carries them. If createNewFile throws, none of those headers are
        // added.
        if (!file.exists()) {
            try {
                file.createNewFile();
                errorReport.append("************ DEVICE INFORMATION ************\n");
                errorReport.append("\n");
                errorReport.append("Device Model: ");
                errorReport.append(Build.MODEL);
                errorReport.append("\n");
                errorReport.append("Device Brand: ");
                errorReport.append(Build.BRAND);
                errorReport.append("\n");
                errorReport.append("Device Date: " + date);
                errorReport.append("\n");
                errorReport.append("\n");
                errorReport.append("\n************ FIRMWARE  ************\n");
                errorReport.append("\n");
                errorReport.append("SDK: ");
                errorReport.append(Build.VERSION.SDK_INT);
                errorReport.append("\n");
                errorReport.append("Android Version: ");
                errorReport.append(Build.VERSION.RELEASE);
                errorReport.append("\n");
                errorReport.append("Build Number: ");
                errorReport.append(Build.ID);
                errorReport.append("\n");
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        String versionCode = "";
        try {
            // It stays empty if the package lookup fails.
            versionCode = String.valueOf(AppController.getInstance().getPackageManager().getPackageInfo(AppController.getInstance().getPackageName(), 0).versionCode);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        errorReport.append("\n");
        errorReport.append("\n************   APPLICATION BUILD   ************\n");
        errorReport.append("\n");
        // The line is the app name, the version code in parentheses (empty if the lookup failed)
        // and Global.BUILD_NAME.
        errorReport.append(AppController.getInstance().getResources().getString(R.string.app_name) + " - (" + versionCode + ") " + Global.BUILD_NAME);
        errorReport.append("\n");
        errorReport.append("\n");
        errorReport.append("\n************      CRASH REASON      ************\n");
        errorReport.append("\n");
        errorReport.append("Date and Time:" + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()).toString());
        errorReport.append("\n");
        errorReport.append("\n");
        // This is the full stack trace of the crashing exception, printed into result at the top
        // of the method.
        errorReport.append(result.toString());
        errorReport.append("\n");

        // The whole report also goes to the log, so it is kept there even when the file write
        // fails.
        Utility.log(Log.ERROR, "Crash:" + errorReport.toString());

        // Append the report to the day's crash log file on external storage
        // Append mode lets several crashes on the same day accumulate in one file.
        try (FileOutputStream trace = new FileOutputStream(file, true);
             OutputStreamWriter streamWriter = new OutputStreamWriter(trace)) {
            streamWriter.write(errorReport.toString());
            streamWriter.flush();
            streamWriter.close();
        } catch (IOException e) {
            // The loop logs once for each frame of the write error, each time with that frame's
            // class and method followed by the entire stack trace, so the trace repeats once per
            // frame.
            for (i = 0; i < e.getStackTrace().length; i++) {
                StackTraceElement ste = e.getStackTrace()[i];
                String className = ste.getClassName();
                String methodName = ste.getMethodName();
                StringWriter stackTrace = new StringWriter();
                e.printStackTrace(new PrintWriter(stackTrace));
                Utility.log(Log.ERROR, className + " " + methodName + " " + stackTrace.toString());
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // The file and the event log are written before anything else, so they are recorded even
        // for excluded exceptions.
        writeCrashLog(exception);
        EventLogManager.getInstance().trace(EventLogManager.EXCEPTION, exception.toString());
        // The match is against the exception's toString text, which contains only its class name
        // and message. When either string appears, the method returns after logging, with no
        // restart.
        if (!exception.toString().contains("ro.polak") && !exception.toString().contains("com.renvanor.infoplay.remote.management.admin")) {
            Intent intent = new Intent(AppController.getInstance(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Global.EXTRA_LOGIN_MODE, Global.LOGIN_MODE_AUTO);
            // The intent's own flags are also passed as the PendingIntent flags, and request code
            // 0 is used.
            PendingIntent pendingIntent = PendingIntent.getActivity(AppController.getInstance(), 0, new Intent(intent), intent.getFlags());
            AlarmManager mgr = (AlarmManager) AppController.getInstance().getSystemService(Context.ALARM_SERVICE);
            // An RTC alarm one second from now, measured on the wall clock, fires the splash
            // screen after the process has exited.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
            // The process ends with status 2 right after the alarm is set.
            System.exit(2);

            defaultHandler.uncaughtException(thread, exception);
        }
    }
}
