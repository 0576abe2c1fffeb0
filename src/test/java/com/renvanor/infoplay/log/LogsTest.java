/*
 * Checks the app's logging under AppTestCase's device. A crash on a worker thread must leave one
 * crash log, set the host.exit property to "2" and schedule an RTC alarm one second later that
 * reopens SplashActivity for automatic login, which brings up a new dashboard. Traced events go to
 * one file under InfoPlay/EventLogs that a long press opens in a viewer, and they stop when
 * tracing is off. Device information must reach the log host exactly once.
 */
package com.renvanor.infoplay.log;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Global;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogsTest extends AppTestCase {

    @Test
    public void crashIsLoggedAndTheAppRestartsAndLogsInAgain() throws Exception {
        configure();
        // Ticked before logging in, since the restart at the end must reach the dashboard without
        // credentials being typed again.
        device.tap("chkRemember");
        // Kept so that the final wait can tell the restarted app's dashboard from this one.
        DashboardActivity crashed = logIn("ann", "ann123");

        // Read before the crash because the alarm must be due exactly 1000 ms after this time; for
        // example, a now of 50000 gives an alarm at 51000.
        long now = ShadowSystem.currentTimeMillis();
        // Thrown on its own thread, the exception is uncaught there and goes to that thread's
        // uncaught-exception handling instead of failing the test.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash under test");
        });
        worker.start();
        // join returns only after the worker, and with it its uncaught-exception handling, has
        // ended, which the assertions below depend on.
        worker.join();

        assertEquals("2", System.getProperty("host.exit"));
        File[] logs = new File(Environment.getExternalStorageDirectory(), "InfoPlay/CrashLogs").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith("_InfoPlay_log.txt"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8)
                .contains("IllegalStateException: crash under test"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, restart.getType());
        assertEquals(now + 1000, restart.getTriggerAtMs());
        Intent splash = shadowOf(restart.operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Global.LOGIN_MODE_AUTO, splash.getStringExtra(Global.EXTRA_LOGIN_MODE));

        // The process has ended; the alarm starts the app again, whose login screen logs in by itself.
        assertTrue(device.waitUntil(() -> device.current() instanceof DashboardActivity && device.current() != crashed, 20000));
    }

    @Test
    public void tracedEventsGoToTheDailyFileThatSettingsOpensInATextViewer() throws Exception {
        configure();
        openSettings("9541");
        // okBt confirms switching tracing on, and the auto-launch toggle then produces the
        // SETTING_CHANGED event checked below.
        device.tap("llEventLogTrace");
        device.tap("okBt");
        device.tap("llAutoLaunchApp");

        File[] logs = new File(Environment.getExternalStorageDirectory(), "InfoPlay/EventLogs").listFiles();
        assertEquals(1, logs.length);
        // Polled because the write may land after the tap returns; a failed read gives "" and
        // simply leads to another poll.
        assertTrue(device.waitUntil(() -> read(logs[0]).contains("| SETTING_CHANGED | Auto Launch on Reboot"), 5000));
        device.longPress("llEventLogTrace");
        Intent viewer = device.otherApps.get(device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("content://com.renvanor.infoplay.fileprovider/logs/" + logs[0].getName()), viewer.getData());
        assertEquals("text/plain", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        device.tap("llEventLogTrace"); // tracing off: no more events are written
        device.tap("llIntDisplay");
        // Gives any pending write time to land before checking that the Interactive Display change
        // is absent.
        device.run(500);
        assertFalse(read(logs[0]).contains("Interactive Display"));
    }

    @Test
    public void deviceInformationReachesTheLogHostOnce() {
        int before = backOffice.deviceInfos().size();
        configure(); // the splash sends it, the configuration screen finds it sent

        assertTrue(device.waitUntil(() -> Prefs.getBoolean2(string(R.string.pref_log), false), 10000));
        // An extra second in which a duplicate send would show up as a further document.
        device.run(1000);
        assertEquals(before + 1, backOffice.deviceInfos().size());
        Map<String, String> info = backOffice.deviceInfos().get(before);
        assertEquals(android.os.Build.MODEL + "-" + android.os.Build.BRAND, info.get("Model"));
        assertTrue(info.get("OsVersion"), info.get("OsVersion").startsWith("Android "));
        assertEquals("1.6.0.4", info.get("AppVersion"));
    }

    /**
     * Returns "" instead of throwing, so that waitUntil conditions can call it safely while the
     * file is being written.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
