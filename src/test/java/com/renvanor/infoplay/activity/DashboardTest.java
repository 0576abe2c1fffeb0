/*
 * Dashboard tests, each configuring the app against the back office and logging in as ann. They
 * cover drawer navigation and logout, the header, home-screen choice with automatic page
 * switching, advertisement timing, connection indicators, and locked non-interactive mode. Timing
 * tests advance device time with device.run and check the screen just before and just after each
 * configured interval.
 */
package com.renvanor.infoplay.activity;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.DisplayScreens;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.fragment.BookingOverviewFragment;
import com.renvanor.infoplay.fragment.ExhibitionFragment;
import com.renvanor.infoplay.fragment.VisitorInfoFragment;
import com.renvanor.infoplay.fragment.ZoneSummaryFragment;
import com.renvanor.infoplay.utility.Subscribe;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends AppTestCase {

    /**
     * The fragment the dashboard reports as shown.
     */
    private Fragment screen(DashboardActivity dashboard) {
        return dashboard.getCurrentFragment();
    }

    @Test
    public void drawerSwitchesScreensAndOpensSettingsAboutHelpAndLogout() throws Exception {
        configure();
        DashboardActivity dashboard = logIn("ann", "ann123");
        assertTrue(screen(dashboard) instanceof VisitorInfoFragment);
        // Items and expected screens are paired by index; the item name becomes the failure
        // message.
        String[] items = {"nav_zone", "nav_occ", "nav_exhi", "nav_vis"};
        Class<?>[] screens = {ZoneSummaryFragment.class, BookingOverviewFragment.class, ExhibitionFragment.class,
                VisitorInfoFragment.class};
        for (int i = 0; i < items.length; i++) {
            device.tap(items[i]);
            assertTrue(items[i], screens[i].isInstance(screen(dashboard)));
        }
        device.tap("nav_about");
        assertTrue(device.waitFor(AboutusActivity.class, 5000));
        device.back();
        device.tap("nav_help");
        assertTrue(device.waitFor(HelpActivity.class, 5000));
        device.back();
        assertTrue(device.waitFor(DashboardActivity.class, 5000));

        device.tap("nav_sett");
        // Settings from the drawer also go through the PIN dialog; back returns to the dashboard.
        enterPin("9541");
        device.back();
        assertTrue(device.waitFor(DashboardActivity.class, 5000));

        device.tap("nav_logout");
        assertTrue(device.waitUntil(() -> device.current() instanceof SplashActivity
                || device.current() instanceof LoginActivity, 10000));
        device.run(6000); // the feed's 5 s check would have opened the link again
        // Reads the private socket field by reflection; null means the feed link was closed on
        // logout and stayed closed.
        Field socket = Subscribe.class.getDeclaredField("socket");
        socket.setAccessible(true);
        assertNull(socket.get(Subscribe.getInstance()));
    }

    @Test
    public void headerShowsTheEmployeeLoginTimeAndPhoto() {
        configure();
        // The header is expected to show the login date in dd/MM/yyyy form.
        String loginTime = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        DashboardActivity dashboard = logIn("ann", "ann123");
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ann Peeters", ((TextView) header.findViewById(R.id.txtName)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.logTv)).getText().toString().contains(loginTime));
        ImageView photo = header.findViewById(R.id.profileImageView);
        // The photo loads asynchronously through Picasso, so the test waits for a drawable of
        // Picasso's own class.
        assertTrue(device.waitUntil(() -> photo.getDrawable() != null
                && photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"), 10000));
    }

    @Test
    public void homeScreenSettingChoosesTheFirstScreenAndAutoSwitchCyclesThePages() {
        configure();
        // Home is Bookings, switching starts after 8 s idle and repeats every 6 s, pages 1 and 2
        // are Zone summary and Exhibition, and page 3 is off.
        setPrefs(R.string.pref_home, HomeValue.BOOKINGS.getValue(), R.string.pref_auto_switch, true,
                R.string.pref_switch_screen_idle_s, 8, R.string.pref_switch_screen_s, 6,
                R.string.pref_page1, DisplayScreens.ZONE_SUMMARY.getValue(),
                R.string.pref_page2, DisplayScreens.EXHIBITION.getValue(), R.string.pref_page3_on, false);
        DashboardActivity dashboard = logIn("ann", "ann123");
        assertTrue(screen(dashboard) instanceof BookingOverviewFragment);
        // At 7 s the idle time has not passed; at 9 s page 1 shows, at 15 s page 2, and at 21 s
        // Bookings again.
        device.run(7000);
        assertTrue(screen(dashboard) instanceof BookingOverviewFragment);
        device.run(2000);
        assertTrue(screen(dashboard) instanceof ZoneSummaryFragment);
        device.run(6000);
        assertTrue(screen(dashboard) instanceof ExhibitionFragment);
        device.run(6000);
        assertTrue(screen(dashboard) instanceof BookingOverviewFragment);
    }

    @Test
    public void advertisementShowsAfterTheIdleTimeForItsDuration() throws Exception {
        configure();
        File image = new File(Environment.getExternalStorageDirectory(), "ad1.png");
        // The advertisement image has to be a real file at the stored path.
        Files.copy(Paths.get("stubs/backoffice/images/article.png"), image.toPath());
        setPrefs(R.string.pref_show_advertisement, true, R.string.pref_ad1_path, image.getAbsolutePath(),
                R.string.pref_ad1_status, true, R.string.pref_advertisement_s, 10, R.string.pref_ad_duration_s, 4);
        logIn("ann", "ann123");
        // Idle 10 s and duration 4 s: at 9 s still the dashboard, at 10.5 s the advertisement, at
        // 13.5 s still it, at 15 s back.
        device.run(9000);
        assertTrue(device.current() instanceof DashboardActivity);
        device.run(1500);
        assertTrue(device.current() instanceof AdvertisementActivity);
        assertNotNull(((ImageView) device.view("imageView")).getDrawable());
        device.run(3000);
        assertTrue(device.current() instanceof AdvertisementActivity);
        device.run(1500);
        assertTrue(device.current() instanceof DashboardActivity);
    }

    @Test
    public void noInternetMessageAndTheFeedsLinkStateShow() throws Exception {
        configure();
        DashboardActivity dashboard = logIn("ann", "ann123");
        // Once the link is up, the toolbar shows no no-link marker.
        assertTrue(device.waitUntil(() -> device.view("txtToolbarNoInternet") == null, 10000));

        device.setConnected(false);
        device.run(500);
        // The snackbar follows connectivity within half a second each way.
        assertTrue(dashboard.noInternetSnackbar.isShown());
        device.setConnected(true);
        device.run(500);
        assertFalse(dashboard.noInternetSnackbar.isShown());

        backOffice.stop(); // the feed goes down; the next test starts a new back office
        backOffice = null;
        // With the feed gone, the toolbar marker comes back within 15 s.
        assertTrue(device.waitUntil(() -> device.view("txtToolbarNoInternet") != null, 15000));
    }

    @Test
    public void interactiveDisplayOffLocksTheDrawerAndBack() {
        configure();
        // Interactive display is switched off before login so the dashboard starts locked.
        setPrefs(R.string.pref_int_act, false);
        DashboardActivity dashboard = logIn("ann", "ann123");
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The drawer stays closed, its icon is hidden, and back does not leave the dashboard.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertNull(device.view("imgDrawer"));
        device.back();
        assertTrue(device.current() instanceof DashboardActivity);
        // No fragment is held under the tag "tag".
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag("tag"));
    }
}
