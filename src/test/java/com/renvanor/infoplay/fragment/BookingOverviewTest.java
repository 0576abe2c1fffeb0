/*
 * Tests the bookings list on phone and tablet against the back office held in backOffice, which
 * the After method stops. Bookings run all day, so they count as current at any test hour. The
 * list is read column by column through its row views, with null for any field that is missing,
 * hidden or empty. Tablet tests vary the preview preference to compare the shown fields and
 * headers, and check that pages slide on a timer and go back on a downward swipe. The last test
 * binds the adapter directly to check how lockers are ordered and capped.
 */
package com.renvanor.infoplay.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.adapter.BookingOverviewAdapter;
import com.renvanor.infoplay.entities.Place;
import com.renvanor.infoplay.entities.Reservation;
import com.renvanor.infoplay.entities.ReservationData;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.manager.InfoTypeDataManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookingOverviewTest extends AppTestCase {
    /** Each test books on its own back office. */
    @After
    public void stopBackOffice() throws Exception {
        backOffice.stop();
        // Clearing the field after stop means no stopped back office is left in it.
        backOffice = null;
    }

    /** The booking all day today (the data file's own are of set hours). */
    private void book(String place, String activity, String first, String last) {
        // The fixed times are what the duration column must show as "00:00 - 23:59"; the last two
        // arguments make up the shown name, first then last.
        backOffice.addReservation(place, activity, "00:00", "23:59", first, last);
    }

    private RecyclerView list() {
        // Looked up on the current activity at each call, since navigating may replace the
        // activity and its list.
        return device.current().findViewById(R.id.occRv);
    }

    /** The texts with this id in each row shown, in order. */
    private List<String> column(int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list();
        // If the list is not shown, the loop does not run and the result is empty; a row that
        // row() does not give, or a hidden or empty field, adds null, so each index still matches
        // its adapter position.
        for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView view = row != null ? row.findViewById(id) : null;
            texts.add(view != null && view.isShown() && view.length() > 0 ? view.getText().toString() : null);
        }
        return texts;
    }

    @Test
    public void phoneListShowsTheBookingsOfTheChosenActivities() {
        configure();
        logIn("ann", "ann123");
        // Only ACT1 is chosen, so of the two bookings on P2 only the ACT1 one may appear; the
        // other name and the text AQUA must be absent.
        InfoTypeDataManager.getInstance(device.current()).setActivitySelection(Collections.singletonList("ACT1"));
        book("P2", "ACT1", "Kim", "Goossens");
        book("P2", "ACT2", "Jo", "Aerts");
        device.tap("nav_occ");
        assertTrue(device.waitUntil(() -> column(R.id.txtName).contains("Kim Goossens"), 10000));
        // Each column is read at the index where the name was found, so the checks hold whatever
        // order the rows are in.
        int kim = column(R.id.txtName).indexOf("Kim Goossens");
        assertEquals("00:00 - 23:59", column(R.id.txtDurTime).get(kim));
        assertEquals("SWIM", column(R.id.txtActivity).get(kim));
        assertEquals("Booked at the back office", column(R.id.txtBookingDesc).get(kim));
        assertEquals("POOL", column(R.id.txtInfra).get(kim));
        assertEquals("LANE-4", column(R.id.txtPlace).get(kim));
        assertTrue(!column(R.id.txtName).contains("Jo Aerts") && !column(R.id.txtActivity).contains("AQUA"));
    }

    @Test
    public void bookingWithoutACustomerNameShowsWithCustomerImagesOn() {
        configure();
        setPrefs(R.string.pref_occ_cust_image, true);
        logIn("ann", "ann123");
        // With customer images on and no name, the booking must still appear; it is found by its
        // duration text, since there is no name to look for.
        book("P2", "ACT1", "", "");
        device.tap("nav_occ");
        assertTrue(device.waitUntil(() -> column(R.id.txtDurTime).contains("00:00 - 23:59"), 10000));
    }

    @Test
    public void reservationFromTheFeedReloadsTheList() {
        configure();
        logIn("ann", "ann123");
        device.tap("nav_occ");
        // The condition is never true, so this simply waits two seconds for the list to load
        // before checking that the name is absent; the later booking must then show without
        // navigating again.
        device.waitUntil(() -> false, 2000);
        assertTrue(!column(R.id.txtName).contains("Lien Maes"));
        book("P1", "ACT1", "Lien", "Maes");
        assertTrue(device.waitUntil(() -> column(R.id.txtName).contains("Lien Maes"), 10000));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletRowsShowThreeFiveOrSevenFields() {
        configure();
        logIn("ann", "ann123");
        // Only P2 is chosen, so the list holds one booking; the expected rows, picked by the
        // option's ordinal, grow from three fields to six, with null for fields not shown.
        InfoTypeDataManager.getInstance(device.current()).setPlaceSelection(Collections.singletonList("P2"));
        book("P2", "ACT1", "Kim", "Goossens");
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Kim Goossens", "00:00 - 23:59", "SWIM", null, null, null),
                Arrays.asList("Kim Goossens", "00:00 - 23:59", "SWIM", "Booked at the back office", null, null),
                Arrays.asList("Kim Goossens", "00:00 - 23:59", "SWIM", "Booked at the back office", "POOL", "LANE-4"));
        List<String> headers = Arrays.asList("Activity", "Activity / Description", "Activity / Description");
        int[] fields = {R.id.txtField1, R.id.txtField2, R.id.txtField3, R.id.txtField4, R.id.txtField5, R.id.txtField6};
        for (PreviewOption option : PreviewOption.values()) {
            setPrefs(R.string.pref_booking_current_preview, option.getValue());
            // Going to another screen and back rebuilds the list with the new preference; the
            // header shows field 4 only with seven fields, and field 5 with every option but three
            // fields.
            device.tap("nav_vis");
            device.tap("nav_occ");
            assertTrue(device.waitUntil(() -> list().isShown() && list().getAdapter().getItemCount() == 1, 10000));
            List<String> row = new ArrayList<>();
            for (int field : fields) {
                row.add(column(field).get(0));
            }
            assertEquals(option.name(), expected.get(option.ordinal()), row);
            View header = device.current().findViewById(R.id.llHeader);
            assertEquals(headers.get(option.ordinal()), ((TextView) header.findViewById(R.id.txtField3)).getText().toString());
            assertEquals(option == PreviewOption.SEVEN_FIELDS, header.findViewById(R.id.txtField4).isShown());
            assertEquals(option != PreviewOption.THREE_FIELDS, header.findViewById(R.id.txtField5).isShown());
        }
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletPagesSlideAfterTheSetTime() {
        configure();
        // Slides every 8 seconds; twenty bookings fill two or three pages, so the page total is
        // read from the toolbar text after its "1/".
        setPrefs(R.string.pref_autoslide_infra_s, 8);
        logIn("ann", "ann123");
        for (int i = 10; i < 30; i++) {
            book("P2", "ACT1", "Guest", String.valueOf(i));
        }
        device.tap("nav_occ");
        assertTrue(device.waitUntil(() -> "1/2".equals(shownText("txtToolbarCount")) || "1/3".equals(shownText("txtToolbarCount")), 10000));
        String pages = shownText("txtToolbarCount").substring(2);
        List<String> first = column(R.id.txtField1);
        // After 7 seconds the first page must still be there, and after 8.5 seconds in all the
        // second, which shares no name with the first.
        device.run(7000);
        assertEquals(first, column(R.id.txtField1));
        device.run(1500);
        assertEquals("2/" + pages, shownText("txtToolbarCount"));
        List<String> second = column(R.id.txtField1);
        assertTrue(!second.isEmpty() && Collections.disjoint(first, second));

        // A gesture built by hand: down at y 200, move at 400 and up at 600, 50 ms apart at x 300,
        // sent to the list, which must go back to page 1 with the same rows.
        long time = SystemClock.uptimeMillis(); // a swipe down goes back a page
        float[] ys = {200, 400, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            list().dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * i, action, 300, ys[i], 0));
        }
        device.run(100);
        assertEquals("1/" + pages, shownText("txtToolbarCount"));
        assertEquals(first, column(R.id.txtField1));
    }

    @Test
    public void lockersShowInNaturalOrderAndAtMostEight() {
        configure();
        // Ten lockers are bound through the adapter in a list added to the dashboard's content
        // frame; natural order puts L9 before L10 and L11, only eight are shown, and the two left
        // become "+2 more".
        DashboardActivity dashboard = logIn("ann", "ann123");
        ArrayList<Reservation> lockers = new ArrayList<>();
        for (String name : new String[]{"L10", "L9", "L2", "L1", "L11", "L3", "L4", "L5", "L6", "L7"}) {
            Reservation locker = new Reservation();
            Place place = new Place();
            place.setName(name);
            locker.setPlace(place);
            lockers.add(locker);
        }
        String today = LocalDate.now().toString();
        // Times use today's date with a T separator, so the booking counts as today's; the adapter
        // gets a mutable copy of the one-element list.
        ReservationData booking = new ReservationData().setCustomerName("Kim").setTimeFrom(today + "T10:00:00")
                .setTimeTo(today + "T11:00:00").setDressingRoomReservations(lockers);
        RecyclerView list = new RecyclerView(dashboard);
        list.setLayoutManager(new LinearLayoutManager(dashboard));
        list.setAdapter(new BookingOverviewAdapter(dashboard, new ArrayList<>(Collections.singletonList(booking))));
        ((ViewGroup) dashboard.findViewById(R.id.content_frame)).addView(list);
        device.run(100);
        RecyclerView shown = list.getChildAt(0).findViewById(R.id.rvLocker);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shown.getChildCount(); i++) {
            names.add(((TextView) shown.getChildAt(i).findViewById(R.id.txtLocker)).getText().toString());
        }
        assertEquals(Arrays.asList("L1", "L2", "L3", "L4", "L5", "L6", "L7", "L9", "+2 more"), names);
    }
}
