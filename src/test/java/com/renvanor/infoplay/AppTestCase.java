package com.renvanor.infoplay;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.renvanor.infoplay.activity.ConfigurationActivity;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.activity.HelpActivity;
import com.renvanor.infoplay.activity.LoginActivity;
import com.renvanor.infoplay.activity.SettingsActivity;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.manager.ConfigurationFileManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Subscribe;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Paths;

import backoffice.BackOffice;
import host.Device;
import host.DeviceRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host against the back-office stand-in: a test starts from the launcher and
 * goes through the app's own screens. Each test class runs in a fresh JVM (see pom.xml); what the
 * app keeps in static fields is reset after each test.
 */
@RunWith(DeviceRunner.class)
@Config(instrumentedPackages = "com.renvanor.infoplay.log") // its crash handler ends the process
public abstract class AppTestCase {
    /** A landscape tablet. */
    protected static final String TABLET = Device.TABLET;

    protected static BackOffice backOffice;
    protected Device device;

    @Before
    public void startDevice() throws Exception {
        if (backOffice == null) {
            backOffice = BackOffice.start(Paths.get("stubs/backoffice/backoffice.json"), 0, 0);
        }
        System.setProperty("device.proxy", "127.0.0.1:" + backOffice.httpPort()); // the back office is the log host too
        device = new Device();
    }

    @After
    public void resetStatics() throws Exception {
        try {
            device.shutDown();
            // Answers to requests still under way reach the app while its statics are still set.
            OkHttpClient client = (OkHttpClient) ApiClient.getClient("http://127.0.0.1").callFactory();
            for (int i = 0; i < 100 && client.dispatcher().runningCallsCount() > 0; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } finally { // a failed test leaves nothing behind for the next
            Subscribe.getInstance().stop();
            clearStatics(Subscribe.class, Subscribe.class); // its last link task may not have told the looper it ended
            ApiClient.resetClient();
            clearStatics(Picasso.class, Picasso.class);
            clearStatics(InfoTypeDataManager.class, Object.class);
            clearStatics(ConfigurationFileManager.class, ConfigurationFileManager.class);
            Global.currentScreen = -1;
            Global.restartRequired = Global.refreshDashboard = Global.loginAuthChanged = false;
            Global.configChanged = Global.zoneChanged = Global.zoneSelectionChanged = false;
            SplashActivity.visInfoCache.clear();
        }
    }

    private static void clearStatics(Class<?> owner, Class<?> type) throws IllegalAccessException {
        for (Field field : owner.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && type.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Launches the app with nothing stored and fills the configuration screen with the given values. */
    protected void fillConfiguration(String url, String shopId, String password, String ip, String port) {
        device.launch();
        assertTrue(device.waitFor(ConfigurationActivity.class, 10000));
        device.type("edtUrl", url);
        device.type("edtWebshopId", shopId);
        device.type("edtPassword", password);
        device.type("edtSocketIp", ip);
        device.type("edtSocketPort", port);
        device.tap("btnOk");
    }

    /** Configures the app against the back office and waits for the login screen. */
    protected void configure() {
        fillConfiguration(backOffice.baseUrl(), backOffice.shopId(), backOffice.password(), "127.0.0.1",
                String.valueOf(backOffice.feedPort()));
        assertTrue(device.waitFor(LoginActivity.class, 30000));
    }

    /** Logs in with user name and password (login authentication on) and waits for the dashboard. */
    protected DashboardActivity logIn(String user, String password) {
        device.type("edtUserName", user);
        device.type("edtPassword", password);
        device.tap("btnLogin");
        assertTrue(device.waitUntil(() -> device.current() instanceof HelpActivity
                || device.current() instanceof DashboardActivity, 20000));
        if (device.current() instanceof HelpActivity) {
            device.back();
        }
        assertTrue(device.waitFor(DashboardActivity.class, 10000));
        return (DashboardActivity) device.current();
    }

    /** From the login screen: the Configuration link, the settings PIN, and waits for Settings. */
    protected SettingsActivity openSettings(String pin) {
        device.tap("txtConfig");
        return enterPin(pin);
    }

    /** Types the settings PIN into the PIN dialog shown, confirms it and waits for Settings. */
    protected SettingsActivity enterPin(String pin) {
        device.type("pinEt", pin);
        device.tap("okBt");
        assertTrue(device.waitFor(SettingsActivity.class, 5000));
        return (SettingsActivity) device.current();
    }

    /** Stores a setting the way the app does: each pair is an R.string.pref_* key and an Integer, Boolean or String. */
    protected static void setPrefs(Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = AppController.getResourceString((Integer) keysAndValues[i]);
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                Prefs.putBoolean2(key, (Boolean) value);
            } else if (value instanceof Integer) {
                Prefs.putInt2(key, (Integer) value);
            } else {
                Prefs.putString2(key, (String) value);
            }
        }
    }

    /** The app's string with this resource id. */
    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The text of the shown view with this id name, or null. */
    protected String shownText(String idName) {
        android.view.View view = device.view(idName);
        return view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null;
    }

    /** The hint of the shown field with this id name (where the app puts a field's error). */
    protected String hint(String idName) {
        return String.valueOf(((EditText) device.view(idName)).getHint());
    }

    /** Whether a server listens at the host and port of this URL. */
    protected static boolean listens(String url) {
        URI uri = URI.create(url);
        try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The row view at this position of the list, scrolled into sight, or null. */
    protected android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        device.run(50);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row != null ? row.itemView : null;
    }

    protected <T extends Activity> T current(Class<T> cls) {
        return cls.cast(device.current());
    }
}
