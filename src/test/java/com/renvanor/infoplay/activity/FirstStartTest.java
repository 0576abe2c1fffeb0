package com.renvanor.infoplay.activity;

import android.view.View;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FirstStartTest extends AppTestCase {

    @Test
    public void firstStartRevealsTheSplashThenOpensTheConfiguration() {
        SplashActivity splash = (SplashActivity) device.launch();
        assertTrue(device.waitFor(ConfigurationActivity.class, 5000));
        assertEquals(View.GONE, splash.findViewById(R.id.card1).getVisibility());
    }

    @Test
    public void configuredAppLogsInToTheDashboard() {
        configure();
        DashboardActivity dashboard = logIn("ann", "ann123");
        assertEquals(DashboardActivity.class, dashboard.getClass());
    }
}
