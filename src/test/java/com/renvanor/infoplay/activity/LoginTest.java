/*
 * Drives the login screen through a simulated device on Robolectric. Each test first calls
 * configure(), then taps and types into views found by their id names, and waits within a time
 * limit for the expected activity, text or preference. The credentials and the remember box are
 * checked across a logout and a second login. The no-authentication mode is reached by tapping a
 * row of the settings screen, after which the employee list is read back from the spinner.
 */
package com.renvanor.infoplay.activity;

import android.widget.CheckBox;
import android.widget.Spinner;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen in both modes: user name and password, or an employee chosen from the back office's list. */
public class LoginTest extends AppTestCase {

    /**
     * Logging out goes through the navigation item and must reach the login screen within 20
     * seconds; the checks after each call read the fields of that login screen.
     */
    private void logOut() {
        device.tap("nav_logout");
        assertTrue(device.waitFor(LoginActivity.class, 20000));
    }

    @Test
    public void rememberMeKeepsTheCredentialsUntilUnticked() {
        configure();
        // Ticking remember before typing: after the logout both fields come back filled with what
        // was typed and the box stays ticked.
        device.tap("chkRemember");
        device.type("edtUserName", "ann");
        device.type("edtPassword", "ann123");
        device.tap("btnLogin");
        assertTrue(device.waitFor(HelpActivity.class, 20000)); // the very first login shows the help first
        device.back();
        assertTrue(device.waitFor(DashboardActivity.class, 10000));
        logOut();
        assertEquals("ann", shownText("edtUserName"));
        assertEquals("ann123", shownText("edtPassword"));
        assertTrue(((CheckBox) device.view("chkRemember")).isChecked());

        // Unticking, then logging in with the refilled fields: after the next logout the fields
        // are empty and the box is unticked, so unticking drops the kept credentials.
        device.tap("chkRemember");
        device.tap("btnLogin");
        assertTrue(device.waitFor(DashboardActivity.class, 20000)); // no help the second time
        logOut();
        assertEquals("", shownText("edtUserName"));
        assertEquals("", shownText("edtPassword"));
        assertFalse(((CheckBox) device.view("chkRemember")).isChecked());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        configure();
        device.type("edtUserName", "ann");
        device.type("edtPassword", "wrong");
        device.tap("btnLogin");
        String message = string(R.string.msg_invalid_user);
        // The error is looked for anywhere on screen, and the activity must still be the login
        // one, so a refused login does not move on.
        assertTrue(device.waitUntil(() -> device.texts().contains(message), 10000));
        assertTrue(device.current() instanceof LoginActivity);
    }

    @Test
    public void emptyFieldsAskForUserNameAndPassword() {
        configure();
        device.tap("btnLogin");
        // A second passes on the device so that any navigation would already have happened; the
        // two errors are then read as the hints of the empty fields.
        device.run(1000);
        assertTrue(device.current() instanceof LoginActivity);
        assertEquals(string(R.string.error_uname), hint("edtUserName"));
        assertEquals(string(R.string.error_pswd), hint("edtPassword"));
    }

    @Test
    public void withoutAuthenticationAnEmployeeChosenFromTheListLogsIn() {
        configure();
        openSettings("9541");
        device.tap("llLoginAuth");
        assertEquals(string(R.string.logged_out), ShadowToast.getTextOfLatestToast());
        // The default true given to getBoolean2 means a missing key would fail here, so only a
        // stored false passes.
        assertFalse(Prefs.getBoolean2(string(R.string.pref_set_log_auth), true));
        device.back();
        // The wait needs both the login activity and its spinner; in this mode the user name field
        // is absent.
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginActivity
                && device.view("spinEmployee") != null, 20000));
        assertNull(device.view("edtUserName"));

        Spinner spinner = (Spinner) device.view("spinEmployee");
        List<String> names = new ArrayList<>();
        // Each spinner item is a TitleData, and its title is the shown name.
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(((TitleData) spinner.getItemAtPosition(i)).getTitle());
        }
        assertEquals("[Ann Peeters, Bob Maes]", names.toString()); // cas is blocked
        // The second entry is picked and 100 ms run so the selection is applied before the tap;
        // help or dashboard may follow, and the user manager must then hold the chosen name.
        spinner.setSelection(1);
        device.run(100);
        device.tap("btnLogin");
        assertTrue(device.waitUntil(() -> device.current() instanceof HelpActivity
                || device.current() instanceof DashboardActivity, 20000));
        assertEquals("Bob Maes", UserManager.getInstance().getFullName());
    }
}
