/*
 * Tests the zone summary screen. Each test seeds scans through backOffice and stores a custom time
 * window with setPrefs. openSummary then logs in, writes the zone selection straight into
 * InfoTypeDataManager and opens the screen. Assertions read the maximum, current and available
 * counts on the now and today tabs, and the filter menu switches the time window.
 */
package com.renvanor.infoplay.fragment;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.ZoneSummaryFilter;
import com.renvanor.infoplay.manager.InfoTypeDataManager;

import org.junit.After;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ZoneSummaryTest extends AppTestCase {

    /** Each test counts the scans of its own back office. */
    @After
    public void stopBackOffice() throws Exception {
        backOffice.stop();
        backOffice = null;
    }

    /** Logs in, chooses the zones for the summary and opens the screen. */
    private void openSummary(String... zoneIds) {
        logIn("ann", "ann123");
        // The selection is written to the data manager before the screen opens, bypassing the
        // settings screens, so the summary reads it on load.
        InfoTypeDataManager.getInstance(device.current()).setZoneSelection(new ArrayList<>(Arrays.asList(zoneIds)));
        device.tap("nav_zone");
        // The counts appear only after the data loads, so the test waits for tvCurrentVis.
        assertTrue(device.waitUntil(() -> shownText("tvCurrentVis") != null, 10000));
    }

    @Test
    public void chosenZonesShowTheirOccupancyNowAndToday() {
        configure();
        String today = LocalDate.now().toString();
        // The custom window covers today from 00:00:00 to 23:59:59, so every scan made today
        // counts.
        setPrefs(R.string.pref_zone_summary_filter, ZoneSummaryFilter.CUSTOM.getValue(),
                R.string.pref_zone_summary_from, today + "T00:00:00", R.string.pref_zone_summary_until, today + "T23:59:59");
        backOffice.scan("V2", "pool-in");
        openSummary("Z1", "Z2");
        RecyclerView zones = device.current().findViewById(R.id.rvZoneTitle);
        assertEquals(2, zones.getAdapter().getItemCount());
        // The pool: V1 went in at 00:05 and V2 now.
        assertEquals("Zone: 1", shownText("txtZoneNumber"));
        assertEquals("40", shownText("tvMaxVis"));
        assertEquals("2", shownText("tvCurrentVis"));
        // Available now is the maximum minus the current count: 40 - 2 = 38.
        assertEquals("38", shownText("tvCurrentZoneAvailable"));
        device.tap("txtTodayZone");
        assertEquals("300", shownText("tvMaxVisPerDay"));
        assertEquals("2", shownText("tvVisPerDay"));
        // Available today is 300 - 2 = 298.
        assertEquals("298", shownText("tvTodayAvailable"));

        // The gym: V2 went in at 00:10 and out at 00:20.
        zones.findViewHolderForAdapterPosition(1).itemView.performClick();
        device.run(100);
        assertEquals("Zone: 2", shownText("txtZoneNumber"));
        assertEquals("1", shownText("tvVisPerDay"));
        device.tap("txtCurrentZone");
        assertEquals("0", shownText("tvCurrentVis"));
        // The gym visitor counts once today but is out now, so all 15 places are free.
        assertEquals("15", shownText("tvCurrentZoneAvailable"));

        // A reload with fewer zones than the one shown starts again at the first.
        InfoTypeDataManager.getInstance(device.current()).setZoneSelection(new ArrayList<>(Arrays.asList("Z1")));
        device.tap("imgMenu");
        ((ListView) device.view("listView")).getChildAt(ZoneSummaryFilter.ONE_DAY.getValue()).performClick();
        device.tap("okBt");
        // Z2 is no longer selected, so after the reload the screen shows zone 1 again.
        assertTrue(device.waitUntil(() -> "Zone: 1".equals(shownText("txtZoneNumber")), 10000));
    }

    @Test
    public void filterChangesTheTimeWindow() {
        configure();
        String yesterday = LocalDate.now().minusDays(1).toString();
        setPrefs(R.string.pref_zone_summary_filter, ZoneSummaryFilter.CUSTOM.getValue(),
                R.string.pref_zone_summary_from, yesterday + "T00:00:00",
                R.string.pref_zone_summary_until, yesterday + "T23:59:00");
        // This scan happens today, outside yesterday's window, so the count is 0.
        backOffice.scan("V1", "gym-in");
        openSummary("Z2");
        device.tap("txtTodayZone");
        assertEquals("0", shownText("tvVisPerDay"));
        // The title shows the window's days as dd MMM yyyy in lower case.
        String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy")).toLowerCase();
        assertEquals("Visitors - " + day + " 00:00 to " + day + " 23:59", shownText("tvVisPerDayTitle"));

        device.tap("imgMenu");
        String shortDay = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // The filter menu shows the same window as dd/MM/yyyy joined by "To".
        assertEquals(shortDay + " 00:00 To " + shortDay + " 23:59", shownText("tvCustomTime"));
        ((ListView) device.view("listView")).getChildAt(ZoneSummaryFilter.ONE_DAY.getValue()).performClick();
        device.tap("okBt");
        // The one-day window includes today's scan, so the count turns non-zero and the title
        // changes.
        assertTrue(device.waitUntil(() -> !"0".equals(shownText("tvVisPerDay")), 10000));
        assertEquals("Visitors today", shownText("tvVisPerDayTitle"));
    }
}
