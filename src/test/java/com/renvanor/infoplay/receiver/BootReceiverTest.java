/*
 * Checks that a boot broadcast after device.shutDown() brings a remembered user back to the
 * dashboard, and that it leaves no activity open when auto-launch is off.
 */
package com.renvanor.infoplay.receiver;

import android.content.Intent;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DashboardActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BootReceiverTest extends AppTestCase {

    private void reboot() {
        device.shutDown();
        device.broadcast(Intent.ACTION_BOOT_COMPLETED);
    }

    @Test
    public void rebootStartsTheAppAndSignsInTheStoredUser() {
        configure();
        device.tap("chkRemember");
        logIn("ann", "ann123");
        reboot();
        assertTrue(device.waitFor(DashboardActivity.class, 30000));
    }

    @Test
    public void rebootLeavesTheAppClosedWhenAutoLaunchIsOff() {
        configure();
        setPrefs(R.string.pref_auto_launch, false);
        reboot();
        // One second of app time lets the receiver act before the test asserts that nothing was
        // opened.
        device.run(1000);
        assertNull(device.current());
    }
}
