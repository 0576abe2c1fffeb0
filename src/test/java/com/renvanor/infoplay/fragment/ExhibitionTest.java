/*
 * Tests the exhibitions screen in three ways: on phone, the tabs, time slots and ticket prices of
 * each exposition; on tablet, the timed slideshow and its pause while offline; and on the adapter
 * itself, the colour picked for a slot from its occupancy. A slot is checked through the drawable
 * resource its card background was made from, read with Robolectric's shadow, and through the
 * visibility of the current-slot marker. The fixture slots have set hours, so assertSlot works out
 * the expected colour and mark from the current time.
 */
package com.renvanor.infoplay.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.ExhibitionOverviewAdapter;
import com.renvanor.infoplay.entities.Periods;
import com.renvanor.infoplay.enums.ExhibitionDisplay;
import com.renvanor.infoplay.manager.InfoTypeDataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class ExhibitionTest extends AppTestCase {

    private static int background(View slot) {
        // The shadow gives the resource id the background was created from, so colours are
        // compared as drawable ids such as R.drawable.rectangle_red_fill.
        return shadowOf(slot.findViewById(R.id.cardExpoItem).getBackground()).getCreatedFromResId();
    }

    private static boolean marked(View slot) {
        return slot.findViewById(R.id.ivIsCurrent).getVisibility() == View.VISIBLE;
    }

    private List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows that are laid out are read, in their on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A slot of the data file, which is of set hours: grey once ended, else in its colour; marked while on. */
    private void assertSlot(View slot, String from, String until, int colour) {
        // The time is cut to minutes to match the slot times; a slot counts as on from its start
        // minute through its end minute, and turns grey only after its end, so at 11:00 a 10:00 -
        // 11:00 slot is still coloured and marked.
        LocalTime now = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
        assertEquals(from + " - " + until, ((TextView) slot.findViewById(R.id.txtExhiTime)).getText().toString());
        assertEquals(now.isAfter(LocalTime.parse(until)) ? R.drawable.rectangle_gray : colour, background(slot));
        assertEquals(!now.isBefore(LocalTime.parse(from)) && !now.isAfter(LocalTime.parse(until)), marked(slot));
    }

    @Test
    public void phoneShowsTheSlotsAndPricesOfEachChosenExposition() {
        configure();
        setPrefs(R.string.pref_exhi_price, true);
        logIn("ann", "ann123");
        device.tap("nav_exhi");
        RecyclerView slots = device.current().findViewById(R.id.rvExhibition);
        RecyclerView prices = device.current().findViewById(R.id.rvTicketPrice);
        // The counts are of laid-out rows, three slots and two prices for the first exposition;
        // prices show because pref_exhi_price was set before logging in.
        assertTrue(device.waitUntil(() -> slots.isShown() && slots.getChildCount() == 3 && prices.getChildCount() == 2, 10000));
        TabLayout tabs = device.current().findViewById(R.id.tabsExhibition);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Modern art", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertSlot(slots.getChildAt(0), "10:00", "11:00", R.drawable.rectangle_green_fill);
        assertSlot(slots.getChildAt(1), "14:00", "15:00", R.drawable.rectangle_red_fill);
        assertSlot(slots.getChildAt(2), "22:00", "23:30", R.drawable.rectangle_green_fill);
        assertEquals(Arrays.asList("Adult", "Child"), texts(prices, R.id.txtPriceGroupName));
        assertEquals(Arrays.asList("\u20ac 12.50", "\u20ac 7.00"), texts(prices, R.id.txtPriceGroupPrice));

        // Selecting the second tab reloads both lists for that exposition, which has one slot and
        // one price.
        tabs.getTabAt(1).select();
        assertTrue(device.waitUntil(() -> slots.isShown() && slots.getChildCount() == 1 && prices.getChildCount() == 1, 10000));
        assertSlot(slots.getChildAt(0), "09:00", "23:59", R.drawable.rectangle_green_fill);

        // With only X2 chosen, going to another screen and back must leave a single tab.
        InfoTypeDataManager.getInstance(device.current()).setExpositionSelection(Collections.singletonList("X2"));
        device.tap("nav_vis");
        device.tap("nav_exhi");
        TabLayout chosen = device.current().findViewById(R.id.tabsExhibition);
        assertTrue(device.waitUntil(() -> chosen.getTabCount() == 1, 10000));
        assertEquals("Modern art", ((TextView) chosen.getTabAt(0).getCustomView()).getText().toString());
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletSlideshowGoesThroughTheExpositionsAndWaitsWhileTheNetworkIsLost() {
        configure();
        // With slides every six seconds, the second exposition must appear within 7 seconds, with
        // the counter at 2/2.
        setPrefs(R.string.pref_exhi_autoslide_s, 6);
        logIn("ann", "ann123");
        device.tap("nav_exhi");
        assertTrue(device.waitUntil(() -> "Dinosaurs".equals(shownText("txtCurrentExhi")) && "1/2".equals(shownText("txtToolbarCount")), 10000));
        assertTrue(device.waitUntil(() -> "Modern art".equals(shownText("txtCurrentExhi")), 7000));
        assertEquals("2/2", shownText("txtToolbarCount"));

        // Offline, 10 seconds pass, more than the slide time, yet the exposition stays and its
        // slot list remains; once reconnected, the show moves on to the first one again.
        device.setConnected(false);
        device.run(10000);
        assertEquals("Modern art", shownText("txtCurrentExhi"));
        assertTrue(device.view("rvExhibition") != null); // not reloading
        device.setConnected(true);
        assertTrue(device.waitUntil(() -> "Dinosaurs".equals(shownText("txtCurrentExhi")), 10000));
    }

    @Test
    public void slotsAreColouredByTheAvailableOrOccupiedThresholds() {
        Context context = RuntimeEnvironment.getApplication();
        String day = LocalDate.now().toString();
        // remaining, current, maximum; the slot runs all day, so it is the current one
        int[][] occupancy = {{31, 69, 100}, {30, 70, 100}, {1, 99, 100}, {0, 100, 100}, {1, 199, 200}, {0, 0, 0}};
        // Expected backgrounds per occupancy row in each mode: in available mode, 31 remaining of
        // 100 is green, 30 or 1 is yellow and 0 is red; occupied mode differs only for 199 of 200,
        // yellow instead of red; a maximum of 0 is green in both.
        int[] available = {R.drawable.rectangle_green_fill, R.drawable.rectangle_yellow_fill, R.drawable.rectangle_yellow_fill,
                R.drawable.rectangle_red_fill, R.drawable.rectangle_red_fill, R.drawable.rectangle_green_fill};
        int[] occupied = {R.drawable.rectangle_green_fill, R.drawable.rectangle_yellow_fill, R.drawable.rectangle_yellow_fill,
                R.drawable.rectangle_red_fill, R.drawable.rectangle_yellow_fill, R.drawable.rectangle_green_fill};
        List<Periods> periods = new ArrayList<>();
        for (int[] slot : occupancy) {
            // Gson reads these single-quoted, unquoted-name texts, since its fromJson is lenient;
            // each period runs all day, so each is current.
            periods.add(new Gson().fromJson("{from: '" + day + "T00:00:00', until: '" + day + "T23:59:00', occupancy: {remaining: "
                    + slot[0] + ", current: " + slot[1] + ", maximum: " + slot[2] + "}}", Periods.class));
        }
        // An extra period that starts and ends at 00:00 and has no current count is over by test
        // time, so it must be grey and unmarked in both modes.
        periods.add(new Gson().fromJson("{from: '" + day + "T00:00:00', until: '" + day + "T00:00:00', occupancy: {remaining: 5, maximum: 10}}", Periods.class));
        for (ExhibitionDisplay mode : ExhibitionDisplay.values()) {
            // The mode is a preference, so a new adapter is built after each change and given the
            // item_exhi_overview layout.
            setPrefs(R.string.pref_exhi_disp, mode.getValue());
            ExhibitionOverviewAdapter adapter = new ExhibitionOverviewAdapter(context, periods);
            adapter.setItemLayoutRes(R.layout.item_exhi_overview);
            FrameLayout parent = new FrameLayout(context);
            for (int i = 0; i < periods.size(); i++) {
                RecyclerView.ViewHolder slot = adapter.onCreateViewHolder(parent, 0);
                ((RecyclerView.Adapter) adapter).onBindViewHolder(slot, i);
                if (i < occupancy.length) {
                    assertEquals(mode + " " + i, (mode == ExhibitionDisplay.AVAILABLE ? available : occupied)[i], background(slot.itemView));
                    assertTrue(marked(slot.itemView));
                } else { // ended at 00:00
                    assertEquals(R.drawable.rectangle_gray, background(slot.itemView));
                    assertTrue(!marked(slot.itemView));
                }
            }
        }
    }
}
