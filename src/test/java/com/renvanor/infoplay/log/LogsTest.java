package com.renvanor.infoplay.log;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.utility.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.DeviceRunner;
import okhttp3.Request;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceRunner.class)
@Config(instrumentedPackages = "com.renvanor.infoplay.log")
public class LogsTest extends AppTestCase {

    @Test
    public void crashIsLoggedAndTheAppRestartsAndLogsInAgain() throws Exception {
        configure();
        device.tap("chkRemember");
        logIn("ann", "ann123");

        long now = ShadowSystem.currentTimeMillis();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash under test");
        });
        worker.start();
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
        device.shutDown();
        alarms.fireAlarm(restart);
        assertTrue(device.waitFor(DashboardActivity.class, 20000));
    }

    @Test
    public void tracedEventsGoToTheDailyFileThatSettingsOpensInATextViewer() throws Exception {
        configure();
        openSettings("9541");
        device.tap("llEventLogTrace");
        device.tap("okBt");
        device.tap("llAutoLaunchApp");

        File[] logs = new File(Environment.getExternalStorageDirectory(), "InfoPlay/EventLogs").listFiles();
        assertEquals(1, logs.length);
        assertTrue(device.waitUntil(() -> read(logs[0]).contains("| SETTING_CHANGED | Auto Launch on Reboot"), 5000));
        device.longPress("llEventLogTrace");
        Intent viewer = device.otherApps.get(device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("content://com.renvanor.infoplay.fileprovider/logs/" + logs[0].getName()), viewer.getData());
        assertEquals("text/plain", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        device.tap("llEventLogTrace"); // tracing off: no more events are written
        device.tap("llIntDisplay");
        device.run(500);
        assertFalse(read(logs[0]).contains("Interactive Display"));
    }

    @Test
    public void deviceInformationIsPostedAsItsXmlDocument() throws Exception {
        DeviceInfoValues values = new DeviceInfoValues("", "kiosk@example.org", "", "InfoPlay",
                "com.renvanor.infoplay", "1700000000000", "2.0", "K1-Renvanor", "02:00:00:00:00:01",
                "Android", "Belgium", "Dutch", "1.6.0.4", "");
        Request request = ApiClient.createRetrofit("http://127.0.0.1").create(ApiInterface.class)
                .saveUserAppInfoWithFile("application/xml", Manager.getInstance().createSaveDeviceInfoRequest(values))
                .request();
        Buffer body = new Buffer();
        request.body().writeTo(body);
        String xml = body.readUtf8();

        assertEquals("application/xml", request.body().contentType().toString());
        assertTrue(xml, xml.startsWith("<?xml") && xml.endsWith("</DeviceInfo>"));
        assertTrue(xml, xml.contains("<DeviceName>kiosk@example.org</DeviceName>"));
        assertTrue(xml, xml.contains("<Model>K1-Renvanor</Model><OsVersion>Android "));
        assertTrue(xml, xml.contains("<MacAddress>02:00:00:00:00:01</MacAddress>"));
        assertTrue(xml, xml.contains("<LastUpdated>1700000000000</LastUpdated><CreatedOn>1700000000000</CreatedOn>"));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
