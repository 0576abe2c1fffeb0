/*
 * Covers the PIN-guarded settings screen: each test opens it, changes one row and checks the
 * stored preference and the screen that results. Rows for theme, orientation and language recreate
 * activities, so waitForNew waits for an instance other than one captured earlier. text reads a
 * string in a given locale to compare with what a restarted screen shows. Other tests check the
 * remote web-admin panel against a live socket, the new download of master data, and the about
 * screen's version and years.
 */
package com.renvanor.infoplay.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;

import androidx.viewpager.widget.ViewPager;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Global;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings behind the PIN: the dialog, and the rows of the settings screen. */
public class SettingsTest extends AppTestCase {

    /**
     * Only the locale is set on the configuration, so the string resolves in that language
     * whatever the app's current one; text("nl", R.string.settings) gives the Dutch title the
     * restarted toolbar must show.
     */
    private static String text(String language, int id) {
        Configuration configuration = new Configuration();
        configuration.setLocale(new Locale(language));
        return RuntimeEnvironment.getApplication().createConfigurationContext(configuration).getString(id);
    }

    /**
     * Matching on class alone could accept the activity that is being replaced, so a different
     * instance is also required; with old null any instance of the class passes. The new activity
     * is returned for further checks.
     */
    private Activity waitForNew(Class<? extends Activity> cls, Activity old) {
        assertTrue(device.waitUntil(() -> cls.isInstance(device.current()) && device.current() != old, 20000));
        return device.current();
    }

    private void openSettingsFromLogin() {
        configure();
        // The PIN comes from CipherClient.defaultSettingPin(), the one the tests here expect
        // settings to accept from the start.
        openSettings(CipherClient.defaultSettingPin());
    }

    /** From the login screen: the Configuration link and a PIN that Settings refuses. */
    private void tryPin(String pin) {
        device.tap("txtConfig");
        device.type("pinEt", pin);
        device.tap("okBt");
        // A refused PIN is reported as the hint of the PIN field, not as a toast.
        assertEquals(string(R.string.incorrect_pin), hint("pinEt"));
    }

    @Test
    public void changedPinIsStoredAndReplacesTheDefaultOne() {
        openSettingsFromLogin();
        // Three tries in turn: a confirmation that differs gives a toast, a three-digit PIN gives
        // a length hint on the new field, and two matching four-digit PINs succeed and are stored
        // encrypted under the PIN preference.
        device.tap("llChangePin");
        device.type("newPinEt", "2468");
        device.type("cnfPinEt", "2469");
        device.tap("okBt");
        assertEquals(string(R.string.pin_no_match), ShadowToast.getTextOfLatestToast());
        device.type("newPinEt", "246");
        device.type("cnfPinEt", "246");
        device.tap("okBt");
        assertEquals(string(R.string.pin_len), hint("newPinEt"));
        device.type("newPinEt", "2468");
        device.type("cnfPinEt", "2468");
        device.tap("okBt");
        assertEquals(string(R.string.pin_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("2468", Prefs.getEncryptedString(string(R.string.pref_pin)));

        device.back();
        assertTrue(device.waitFor(LoginActivity.class, 5000));
        // Back on the login screen, the PIN that opens settings in the other tests is now refused,
        // while the new one opens it.
        tryPin("9541");
        enterPin("2468");
    }

    @Test
    public void syncDataDownloadsTheMasterDataAgain() {
        openSettingsFromLogin();
        // The zone reader file is in the app's private files; deleting it first makes its return
        // the proof that the sync downloaded it again, and the success toast may follow up to five
        // seconds later.
        File zones = RuntimeEnvironment.getApplication().getFileStreamPath(Global.zoneReaderFile);
        assertTrue(zones.delete());
        device.tap("llSyncData");
        assertTrue(device.waitUntil(zones::exists, 10000));
        assertTrue(device.waitUntil(() -> string(R.string.sync_complete).equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void configurationRowOpensTheConfigurationScreen() {
        openSettingsFromLogin();
        device.tap("llConfiguration");
        assertTrue(device.waitFor(ConfigurationActivity.class, 5000));
    }

    @Test
    public void switchRowsStoreWhatTheirReadersRead() {
        openSettingsFromLogin();
        // Each switch row is tapped once, and the default passed to getBoolean2 is the opposite of
        // the expected value, so a missing key fails rather than passes.
        device.tap("llIntDisplay");
        assertFalse(Prefs.getBoolean2(string(R.string.pref_int_act), true));
        assertEquals(string(R.string.int_disp_alert), ShadowToast.getTextOfLatestToast());
        device.tap("llAutoLaunchApp");
        assertFalse(Prefs.getBoolean2(string(R.string.pref_auto_launch), true));
        device.tap("scChangeScreenNm");
        assertTrue(Prefs.getBoolean2(string(R.string.pref_change_name), false));
        device.tap("llVisInfoType");
        device.tap("screenNmLl");
        device.type("nameEt", "Welcome");
        device.tap("okBt");
        assertEquals("Welcome", Prefs.getEncryptedString(string(R.string.pref_v_info_name)));
        // Reopening the name dialog and confirming at once leaves the stored name as it was.
        device.tap("screenNmLl");
        device.tap("okBt");
        assertEquals("Welcome", Prefs.getEncryptedString(string(R.string.pref_v_info_name)));
        device.back();
        // Two taps on the authentication row cancel out, so it ends on true.
        device.tap("llLoginAuth");
        device.tap("llLoginAuth");
        assertTrue(Prefs.getBoolean2(string(R.string.pref_set_log_auth), false));
    }

    @Test
    public void themeRestartsSettingsInTheChosenOne() {
        configure();
        // Both instances are captured before the change, because the theme recreates them and the
        // checks must reach the new ones.
        Activity login = device.current();
        openSettings(CipherClient.defaultSettingPin());
        Activity before = device.current();
        device.tap("llChangeTheme");
        device.tapText(string(R.string.theme_teal_light));
        device.tap("okBt");
        // The primary colour resolved from each new activity must equal the teal colour resource:
        // on Settings right away, and on the login after going back.
        int teal = RuntimeEnvironment.getApplication().getColor(R.color.teal_primary);
        assertEquals(teal, primaryColor(waitForNew(SettingsActivity.class, before)));
        device.back();
        assertEquals(teal, primaryColor(waitForNew(LoginActivity.class, login)));
    }

    /**
     * With true, theme references are followed down to the final value; for a colour attribute,
     * data then holds the ARGB value.
     */
    private static int primaryColor(Activity activity) {
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        return primary.data;
    }

    @Test
    public void orientationIsStoredAndTheAppRestartsInIt() {
        openSettingsFromLogin();
        device.tap("llLayoutOrit");
        device.tapText(string(R.string.landscape));
        device.tap("okBt");
        // Landscape is stored as 1; null as old lets waitForNew accept the login screen the
        // restart brings up, which must request landscape.
        assertEquals(1, Prefs.getIntOrDefault(string(R.string.pref_layout_orientation), 0));
        Activity login = waitForNew(LoginActivity.class, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());
    }

    @Test
    public void remotePanelStopsStartsAndRestartsTheWebAdminAndShowsTheNetwork() {
        openSettingsFromLogin();
        device.tap("llRemoteConfig");
        // A stop button means the server runs; the URL it shows must accept connections, and the
        // URL is the assertion message, so a failure names the address tried.
        assertTrue(device.waitUntil(() -> device.view("btnStop") != null, 10000));
        String url = shownText("txtServerUrl").trim();
        assertTrue(url, listens(url));
        assertEquals(string(R.string.online), shownText("txtNetworkUrl"));

        // Stop, start and restart each switch the visible button; after stop the URL field shows
        // the offline text and the address no longer listens.
        device.tap("btnStop");
        assertTrue(device.waitUntil(() -> device.view("btnStart") != null, 10000));
        assertEquals(string(R.string.server_offline), shownText("txtServerUrl"));
        assertFalse(listens(url));
        device.tap("btnStart");
        assertTrue(device.waitUntil(() -> device.view("btnStop") != null, 10000));
        assertTrue(listens(url));
        device.tap("btnRestart");
        assertTrue(device.waitUntil(() -> device.view("btnStop") != null && listens(url), 10000));

        // Dropping the connection and running 100 ms is enough for the network line to show
        // offline.
        device.setConnected(false);
        device.run(100);
        assertEquals(string(R.string.offline), shownText("txtNetworkUrl"));
    }

    @Test
    public void languageRestartsSettingsAndTheLoginAndHelpShowsItsFourPagesInIt() {
        openSettingsFromLogin();
        device.tap("llLang");
        device.tapText(string(R.string.lang_nl));
        device.tap("okBt");
        // The language is stored encrypted as its code, and the toolbar title must switch to the
        // Dutch settings text once Settings restarts.
        assertEquals("nl", Prefs.getEncryptedString(string(R.string.pref_lang)));
        assertTrue(device.waitUntil(() -> text("nl", R.string.settings).equals(shownText("txtToolbarTitle")), 5000));
        device.back();
        assertTrue(device.waitFor(LoginActivity.class, 5000));
        assertEquals(text("nl", R.string.config_sett), shownText("txtConfig"));

        // The first login shows the help, whose last page leads on to the dashboard.
        device.type("edtUserName", "ann");
        device.type("edtPassword", "ann123");
        device.tap("btnLogin");
        assertTrue(device.waitFor(HelpActivity.class, 20000));
        // HelpActivity keeps its screens in a static list, here the four Dutch images; the pager
        // moves to its last page (index 3) so the start button, found by its Dutch text, can be
        // tapped.
        assertEquals(Arrays.asList(R.drawable.nl_screen_1, R.drawable.nl_screen_2, R.drawable.nl_screen_3,
                R.drawable.nl_screen_4), HelpActivity.helpScreens);
        ViewPager pages = (ViewPager) device.view("vpHelp");
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        device.run(500);
        device.tapText(text("nl", R.string.start));
        assertTrue(device.waitFor(DashboardActivity.class, 5000));
    }

    @Test
    public void leavingSettingsReturnsToTheDashboardInTheNewLanguage() {
        configure();
        // Settings is opened from the dashboard this time, so going back must create a new
        // dashboard whose strings resolve in French.
        Activity dashboard = logIn("ann", "ann123");
        device.tap("nav_sett");
        enterPin("9541");
        device.tap("llLang");
        device.tapText(string(R.string.lang_fr));
        device.tap("okBt");
        assertTrue(device.waitUntil(() -> device.current() instanceof SettingsActivity && text("fr", R.string.settings)
                .equals(shownText("txtToolbarTitle")), 5000));
        device.back();
        assertEquals(text("fr", R.string.vis_info), waitForNew(DashboardActivity.class, dashboard).getString(R.string.vis_info));
    }

    @Test
    public void leavingSettingsReturnsToTheDashboardOnTheNewHomeScreen() {
        configure();
        Activity dashboard = logIn("ann", "ann123");
        device.tap("nav_sett");
        enterPin("9541");
        device.tap("llHomeScreen");
        // Choosing zone summary shows a warning view before confirming; the home preference stores
        // the enum's value, and the new dashboard must attach the fragment with the zone summary
        // tag.
        device.tapText(string(R.string.zone_summ));
        assertTrue(device.view("warningTv") != null);
        device.tap("okBt");
        assertEquals(HomeValue.ZONE_SUMMARY.getValue(), Prefs.getIntOrDefault(string(R.string.pref_home), 0));
        device.back();
        DashboardActivity again = (DashboardActivity) waitForNew(DashboardActivity.class, dashboard);
        assertTrue(device.waitUntil(() -> again.getSupportFragmentManager()
                .findFragmentByTag(string(R.string.frag_zone_summ)) != null, 5000));
    }

    @Test
    public void leavingSettingsAfterAZoneChangeShowsTheDashboardWithTheNewZones() {
        configure();
        logIn("ann", "ann123");
        device.tap("nav_zone");
        // The activity is captured after going to zones; the three backs leave the screens opened
        // since settings, and the new dashboard must show GYM as its zone code.
        Activity dashboard = device.current();
        device.tap("nav_sett");
        enterPin("9541");
        device.tap("llZoneSmmmInfoType");
        device.tap("zoneSelLl");
        device.tapText("GYM");
        device.back();
        device.back();
        device.back();
        waitForNew(DashboardActivity.class, dashboard);
        assertTrue(device.waitUntil(() -> device.texts().contains("txtZoneCode: GYM"), 20000));
    }

    @Test
    public void aboutShowsTheVersionAndTheYears() {
        configure();
        logIn("ann", "ann123");
        device.tap("nav_about");
        assertTrue(device.waitFor(AboutusActivity.class, 5000));
        // The version line joins the version label, the version name and, in brackets, the build
        // label with the build number; the year line fills about_1 with last year and this year
        // joined by a dash.
        assertEquals(string(R.string.version) + " 1.6.0.4 (" + string(R.string.build) + " 4)",
                shownText("versionTv"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.about_1, (year - 1) + "-" + year),
                shownText("txtYear"));
    }
}
