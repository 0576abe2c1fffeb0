/*
 * Tests the visitor list screen. After configure() and logIn as ann, backOffice.scan presents a
 * visitor card at a named reader, and the tests read the rows of rvVisitor by count and by field
 * id. setPrefs presets display mode, custom field mapping, the number of visitors kept, the
 * invalid message and the clear time before login, so the screen starts with them. Row counts are
 * polled because a row appears only after the scan reaches the screen.
 */
package com.renvanor.infoplay.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.GridList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VisitorInfoTest extends AppTestCase {

    private RecyclerView list() {
        return (RecyclerView) device.current().findViewById(R.id.rvVisitor);
    }

    private int shown() {
        RecyclerView list = list();
        // A hidden list counts as zero rows, so an empty screen and one with no entries look the
        // same.
        return list.isShown() ? list.getAdapter().getItemCount() : 0;
    }

    private String row(int index, int id) {
        View row = row(list(), index);
        // Returns null when no row exists at that index, so a polled comparison keeps waiting
        // instead of throwing.
        return row != null ? ((TextView) row.findViewById(id)).getText().toString() : null;
    }

    private boolean scanShows(String visitor, String reader, int count) {
        backOffice.scan(visitor, reader);
        // True once the list shows count rows within 10 s, and false on timeout, which lets
        // assertFalse check that a scan is not shown.
        return device.waitUntil(() -> shown() == count, 10000);
    }

    @Test
    public void cardScannedAtAReaderOfTheZoneShowsTheVisitor() {
        configure();
        logIn("ann", "ann123");
        assertEquals("GYM", shownText("txtZone"));
        assertTrue(scanShows("V1", "gym-in", 1));
        assertEquals("Lisa Janssens", row(0, R.id.txtName));
        assertEquals("Gender - F", row(0, R.id.txtGender));
        // The expected age is counted in whole years up to today, so it stays right as time
        // passes.
        int age = Period.between(LocalDate.parse("1990-04-12"), LocalDate.now()).getYears();
        assertEquals("Age - " + age, row(0, R.id.txtAge));
        assertEquals("Year pass", row(0, R.id.txtMembership));
        assertEquals("Gym entrance", row(0, R.id.txtReader));
        ImageView picture = row(list(), 0).findViewById(R.id.imgProfile);
        // The picture loads through Picasso, so the test waits until the drawable's class name is
        // PicassoDrawable.
        assertTrue(device.waitUntil(() -> picture.getDrawable() != null
                && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"), 10000));
        assertFalse(scanShows("V2", "pool-in", 2)); // the pool is not a zone of this screen
    }

    @Test
    @Config(qualifiers = TABLET)
    public void customModeShowsTheCustomDataInTheList() {
        configure();
        // Custom mode maps each column to a back office field, so the age column shows the
        // initials.
        setPrefs(R.string.pref_dis_opt_default, false, R.string.pref_mode, GridList.LIST.getValue(),
                R.string.pref_vis_name_custom_value, "last name", R.string.pref_gender_custom_value, "gender",
                R.string.pref_birth_custom_value, "initials", R.string.pref_subs_name_custom_value, "membership name",
                R.string.pref_reader_name_custom_value, "reader");
        logIn("ann", "ann123");
        assertTrue(scanShows("V1", "gym-in", 1));
        assertTrue(device.waitUntil(() -> "Janssens".equals(row(0, R.id.txtName)), 5000));
        assertEquals("F", row(0, R.id.txtGender));
        assertEquals("L.J.", row(0, R.id.txtAge));
        assertEquals("Year pass", row(0, R.id.txtMembership));
        assertEquals("Gym entrance", row(0, R.id.txtReader));
        View header = device.current().findViewById(R.id.llStub);
        assertTrue(header.isShown());
        // The list header shows the mapped field name in upper case.
        assertEquals("INITIALS", ((TextView) header.findViewById(R.id.txtAge)).getText().toString());
    }

    @Test
    public void invalidEntriesAreMarkedAndTheSetNumberIsKept() {
        configure();
        setPrefs(R.string.pref_vis_no, 2, R.string.pref_invalid_msg, "See the desk");
        logIn("ann", "ann123");
        assertTrue(scanShows("V1", "gym-in", 1));
        assertTrue(scanShows("V2", "gym-in", 2));
        backOffice.scan("V3", "gym-in");
        // With two visitors kept, the third scan shows V3 first and pushes V1 out. The newest row
        // is on top.
        assertTrue(device.waitUntil(() -> shown() == 2 && "Eva Claes".equals(row(0, R.id.txtName)), 10000));
        assertEquals("Tom De Smet", row(1, R.id.txtName));
        assertEquals("See the desk", row(0, R.id.txtInvalid));
        // Only V3's row is marked invalid, with the set message and the access denied label.
        assertTrue(row(list(), 0).findViewById(R.id.tvAccessDenied).isShown());
        assertFalse(row(list(), 1).findViewById(R.id.txtInvalid).isShown());
    }

    @Test
    public void entriesClearAfterTheSetTime() throws Exception {
        configure();
        setPrefs(R.string.pref_clear_vis, true, R.string.pref_clear_vis_m, 0, R.string.pref_clear_vis_s, 20);
        logIn("ann", "ann123");
        assertTrue(scanShows("V1", "gym-in", 1));
        // After 15 of the 20 s the entry is still shown, and 6 s more passes the limit.
        device.run(15000);
        assertEquals(1, shown());
        device.run(6000);
        assertEquals(0, shown());

        // The clock tick clears entries older than the time set, by the scan's date-time.
        setPrefs(R.string.pref_clear_vis_s, 1);
        assertTrue(scanShows("V2", "gym-in", 1));
        // The wait is real time, so the scan is more than 1 s old when the tick arrives.
        Thread.sleep(1500);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The clock tick broadcast alone must clear the entry within 1 s.
        assertTrue(device.waitUntil(() -> shown() == 0, 1000)); // the clear timer is 20 s off
    }

    @Test
    public void readerFilterNarrowsTheZonesReaders() {
        configure();
        logIn("ann", "ann123");
        device.tap("imgFilter");
        assertEquals("Gym entrance", shownText("textView")); // the first of the zone's two entrance readers
        // Tapping main turns off the gym entrance reader, so gym-in scans stop showing and
        // gym-side scans still show.
        device.tap("main");
        device.tap("okBt");
        assertFalse(scanShows("V1", "gym-in", 1));
        assertTrue(scanShows("V2", "gym-side", 1));
        assertEquals("Tom De Smet", row(0, R.id.txtName));
    }
}
