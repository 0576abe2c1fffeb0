/*
 * Robolectric tests that walk the settings screens for screen switching, advertisement, visitor
 * info, zone summary, booking and exhibition. Each test calls configure() and openSettings, taps
 * views by id name or shown text, and enters times through pickTime. It then checks what was
 * stored, through Prefs and intPref, and what the screen shows through toasts, shownText and the
 * zone, place and activity data held by InfoTypeDataManager. Waits are polled with a timeout
 * because the stored data or the next activity can lag the tap. Gallery answers media store
 * queries for the custom profile picture test.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.os.Environment;
import android.widget.TextView;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.BookingDisplayConfigActivity;
import com.renvanor.infoplay.activity.DisplayVisInfoActivity;
import com.renvanor.infoplay.activity.DynamicBookingConfigActivity;
import com.renvanor.infoplay.activity.ExhibitionFilterActivity;
import com.renvanor.infoplay.activity.SettingsActivity;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.AdSequenceEnum;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.DisplayValues;
import com.renvanor.infoplay.enums.ExhibitionDisplay;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.enums.DisplayScreens;
import com.renvanor.infoplay.manager.Prefs;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings of the information screens: switching, advertisement, and each screen's configuration. */
public class InfoScreenSettingsTest extends AppTestCase {

    /**
     * Looks up the int preference keyed by the string resource and returns def when nothing is
     * stored. Callers pass a default that differs from the expected value, so an unset preference
     * fails the assertion.
     */
    private static int intPref(int key, int def) {
        return Prefs.getIntOrDefault(string(key), def);
    }

    /** Sets the wheels of the shown time picker and confirms it. */
    private void pickTime(int hours, int minutes, int seconds) {
        // The wheels are set in hours, minutes, seconds order. Tapping the platform OK label
        // confirms the picker, and the assertions after each call read what the screen did with
        // that time.
        device.wheels(hours, minutes, seconds);
        device.tapText(string(android.R.string.ok));
    }

    @Test
    public void switchScreenStoresThePagesTheirOrderAndTimes() {
        configure();
        openSettings("9541");
        device.tap("llSwitchScreen");
        device.tap("idleTimeLl");
        // Three seconds is refused with the auto_err_ toast and nothing is stored, so the row is
        // opened again for a valid time.
        pickTime(0, 0, 3);
        assertEquals(string(R.string.auto_err_), ShadowToast.getTextOfLatestToast());
        device.tap("idleTimeLl");
        // The accepted 1 min 30 s is stored as two preferences, 1 for minutes and 30 for seconds,
        // and storing it also switches auto switching on.
        pickTime(0, 1, 30);
        assertEquals(1, intPref(R.string.pref_switch_screen_idle_m, 0));
        assertEquals(30, intPref(R.string.pref_switch_screen_idle_s, 0));
        assertTrue(Prefs.getBoolean2(string(R.string.pref_auto_switch), false));
        device.tap("switchScreenTimeLl");
        pickTime(0, 0, 20);
        assertEquals(20, intPref(R.string.pref_switch_screen_s, 0));

        // Only the TextViews with id R.id.text are rows of the page list. The other shown text
        // views are dropped so that index 0 is the first page.
        List<TextView> pages = device.shown(TextView.class);
        pages.removeIf(page -> page.getId() != R.id.text);
        assertEquals(string(R.string.zone_summ), pages.get(0).getText().toString());
        // Dragging row 0 onto row 2 moves the zone summary from page 1 to page 3 and shifts the
        // other two up. The occupancy overview becomes page 1 and the exhibition page 2.
        device.drag(pages.get(0), pages.get(2));
        assertEquals(DisplayScreens.OCCUPANCY_OVERVIEW.getValue(), intPref(R.string.pref_page1, 0));
        assertEquals(DisplayScreens.EXHIBITION.getValue(), intPref(R.string.pref_page2, 0));
        assertEquals(DisplayScreens.ZONE_SUMMARY.getValue(), intPref(R.string.pref_page3, 0));
        // After the drag the exhibition is page 2, so tapping its row clears pref_page2_on. The
        // default true makes the check fail if nothing was written.
        device.tapText(string(R.string.exhibition));
        assertFalse(Prefs.getBoolean2(string(R.string.pref_page2_on), true));
    }

    @Test
    public void advertisementFillsTheFourSlotsFromThePickerWithDelayAndDuration() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Five 8x8 PNGs are written to external storage, one more than there are advertisement
        // slots.
        for (int i = 1; i <= 5; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(storage, "ad" + i + ".png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        configure();
        openSettings("9541");
        device.tap("llAdvertisement");
        device.tap("tbShowAd");
        assertTrue(Prefs.getBoolean2(string(R.string.pref_show_advertisement), false));
        // Leaving with the advertisement on but no image chosen is refused with a message dialog,
        // and okBt closes it.
        device.back();
        assertEquals(string(R.string.error_advertisement_no_image), shownText("msgTv"));
        device.tap("okBt");

        device.tap("addImgLl");
        // The album picker is its own activity, so the test waits up to 5 s for it to start.
        assertTrue(device.waitFor(AlbumSelectActivity.class, 5000));
        for (int i = 1; i <= 5; i++) {
            device.tapText("ad" + i + ".png");
        }
        // Five pictures were tapped but the confirm label reads 4/4, because the picker stops at
        // four, one per slot.
        device.tapText(string(android.R.string.ok) + " (4/4)");
        assertTrue(device.waitFor(SettingsActivity.class, 5000));
        // Slot i must hold the path of ad(i+1).png, so the slots follow tap order.
        // AdSequenceEnum.values()[i] supplies the slot's path key, stored encrypted, and its
        // status key.
        for (int i = 0; i < 4; i++) {
            assertEquals(new File(storage, "ad" + (i + 1) + ".png").getAbsolutePath(),
                    Prefs.getEncryptedString(string(AdSequenceEnum.values()[i].getPathResId())));
            assertTrue(Prefs.getBoolean2(string(AdSequenceEnum.values()[i].getStatusResId()), false));
        }
        // With all four slots filled, the add-image row is no longer present.
        assertNull(device.view("addImgLl"));

        device.tap("adStartTimeLl");
        pickTime(0, 2, 0);
        assertEquals(2, intPref(R.string.pref_advertisement_m, 0));
        device.tap("adDurationLl");
        pickTime(0, 0, 15);
        assertEquals(15, intPref(R.string.pref_ad_duration_s, 0));
        device.back();
        // Back leaves the advertisement screen, so its duration row is no longer found.
        assertNull(device.view("adDurationLl"));
    }

    @Test
    public void visitorInfoStoresZoneViewNumberPictureInvalidTextAndClearTime() {
        configure();
        openSettings("9541");
        device.tap("llVisInfoType");
        device.tap("zoneLl");
        device.tapText("POOL");
        device.back();
        assertEquals("POOL", shownText("zoneTv"));
        // The stored zone selection may lag the shown text, so this polls for up to 5 s until POOL
        // is the only enabled zone.
        assertTrue(device.waitUntil(() -> zones(ZoneData::isEnabled).equals("POOL"), 5000));

        device.tap("viewModeLl");
        device.tapText(string(R.string.list));
        device.tap("okBt");
        assertEquals(GridList.LIST.getValue(), intPref(R.string.pref_mode, -1));
        device.tap("numVisLl");
        device.tapText("2");
        device.tap("okBt");
        assertEquals(2, intPref(R.string.pref_vis_no, -1));
        device.tap("profilePicLl");
        device.tapText(string(R.string.article_image));
        device.tap("okBt");
        assertEquals(ProfileValue.ARTICLE_PICTURE.getValue(), intPref(R.string.pref_pro_dia, -1));
        device.tap("custInvMsgLl");
        device.type("msgEt", "Please see\nthe desk");
        device.tap("okBt");
        // The newline typed into the message is stored as a space in the encrypted preference.
        assertEquals("Please see the desk", Prefs.getEncryptedString(string(R.string.pref_invalid_msg)));

        device.tap("clearVisEntrySc");
        // The switch turns clearing of visitor entries on, and the time row then sets its delay.
        assertTrue(Prefs.getBoolean2(string(R.string.pref_clear_vis), false));
        device.tap("clearVisEntryLl");
        pickTime(0, 2, 6);
        assertEquals(2, intPref(R.string.pref_clear_vis_m, -1));
        assertEquals(30, intPref(R.string.pref_clear_vis_s, -1));
    }

    /** The zones the stored selection holds, as the display screens read it. */
    private static String zones(Predicate<ZoneData> selected) {
        // Joins, with no separator, the names of the data manager's zones that pass the predicate,
        // in list order. It returns "" when none pass, and a result equal to one name means that
        // zone is the only match.
        StringBuilder names = new StringBuilder();
        for (ZoneData zone : InfoTypeDataManager.getInstance(RuntimeEnvironment.getApplication()).getZoneDataList()) {
            names.append(selected.test(zone) ? zone.getName() : "");
        }
        return names.toString();
    }

    @Test
    public void visitorDisplayFieldsMayBeTheBackOfficesCustomFields() {
        configure();
        openSettings("9541");
        device.tap("llVisInfoType");
        device.tap("disInfoLl");
        assertTrue(device.waitFor(DisplayVisInfoActivity.class, 5000));
        // Opening the custom data section fills the name spinner with the back office's custom
        // fields. These can arrive after the view is shown, so the next line waits for a non-empty
        // count.
        device.tap("rl_custom_data_header");
        Spinner names = (Spinner) device.view("spin_vis_name_options");
        assertTrue(device.waitUntil(() -> names.getCount() > 0, 5000));
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < names.getCount(); i++) {
            fields.add(((TitleData) names.getItemAtPosition(i)).getTitle());
        }
        // The failure message is the list of collected titles. "middle Name" must be offered and
        // "subjectID" must not.
        assertTrue(fields.toString(), fields.contains("middle Name") && !fields.contains("subjectID"));
        names.setSelection(fields.indexOf("middle Name"));
        // Tapping each of the six field rows toggles every one of them off.
        for (String field : new String[]{"ll_vis_name_item", "ll_gender_item", "ll_age_item", "ll_sub_name_item",
                "ll_reader_name_item", "ll_profile_pic_item"}) {
            device.tap(field);
        }
        device.back();
        // With no field left, back is refused with the err_one_val toast and the reset button is
        // shown.
        assertEquals(string(R.string.err_one_val), ShadowToast.getTextOfLatestToast());
        assertTrue(device.view("img_reset") != null);
        // Turning the name field back on leaves one field selected, so the next back is accepted.
        device.tap("ll_vis_name_item");
        device.back();
        assertTrue(device.waitFor(SettingsActivity.class, 5000));
        assertTrue(Prefs.getBoolean2(string(R.string.pref_dis_opt_custom), false));
        assertEquals("middle Name", Prefs.getEncryptedString(string(R.string.pref_vis_name_custom_value)));
        assertEquals("middle Name", shownText("disInfoTv"));
    }

    @Test
    public void visitorProfilePictureMayBeACustomOne() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is kept in a static field because Robolectric creates the provider instance
        // itself, so it must be set before the provider is registered under MediaStore.AUTHORITY.
        Gallery.picture = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        configure();
        openSettings("9541");
        device.tap("llVisInfoType");
        device.tap("profilePicLl");
        device.tapText(string(R.string.cust_image));
        // The pick request goes out to other apps as a chooser intent, and it is the last one
        // recorded.
        Intent chooser = device.otherApps.get(device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result is a media documents uri for document image:7. Gallery returns the picture's
        // path only for id 7.
        device.answer(chooser, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:7")));
        device.tap("okBt");
        assertEquals(ProfileValue.CUSTOM_PICTURE.getValue(), intPref(R.string.pref_pro_dia, -1));
        // Choosing the custom picture leaves a copy at InfoPlay/profile.jpg in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "InfoPlay/profile.jpg").exists());
        assertEquals(string(R.string.cust_image), shownText("profilePicTv"));
    }

    @Test
    public void zoneSummaryStoresItsZonesAndSlideTime() {
        configure();
        openSettings("9541");
        device.tap("llZoneSmmmInfoType");
        device.tap("zoneSelLl");
        device.back();
        // Back with no zone chosen shows the def_sel_zone toast and leaves the list open, so GYM
        // can still be tapped.
        assertEquals(string(R.string.def_sel_zone), ShadowToast.getTextOfLatestToast());
        device.tapText("GYM");
        device.back();
        assertEquals("GYM", shownText("zoneSelTv"));
        // The zone summary marks its zones through the visible flag, not the enabled flag the
        // visitor screen uses.
        assertTrue(device.waitUntil(() -> zones(ZoneData::isVisible).equals("GYM"), 5000));
        device.tap("autoSlideLl");
        pickTime(0, 0, 3);
        // Three seconds is refused, while the 20 s that follows is stored and turns auto slide on.
        assertEquals(string(R.string.auto_err_), ShadowToast.getTextOfLatestToast());
        device.tap("autoSlideLl");
        pickTime(0, 0, 20);
        assertEquals(20, intPref(R.string.pref_autoslide_s, -1));
        assertTrue(Prefs.getBoolean2(string(R.string.pref_screen_autoslide), false));
    }

    @Test
    public void bookingStoresPlacesActivitiesDurationOptionalAndSlideTime() {
        configure();
        openSettings("9541");
        device.tap("llBookingInfoType");
        device.tap("placeLl");
        device.tapText("BIKES - GYM");
        // Tapping the place shown as BIKES - GYM deactivates place P3 in the data manager. The
        // test polls because the write can lag the tap.
        assertTrue(device.waitUntil(() -> !InfoTypeDataManager.getInstance(RuntimeEnvironment.getApplication())
                .getPlaceMap().get("P3").isActive(), 5000));
        device.back();
        // The summary text now starts with L01 - POOL, which is still active.
        assertTrue(shownText("placeTv").startsWith("L01 - POOL"));
        device.tap("activityLl");
        device.tapText("AQUA");
        device.back();
        assertTrue(device.waitUntil(() -> !InfoTypeDataManager.getInstance(RuntimeEnvironment.getApplication())
                .getActivityData("ACT2").isEnabled(), 5000));
        // Tapping AQUA disables activity ACT2, and the summary text settles on SWIM alone.
        assertTrue(device.waitUntil(() -> "SWIM".equals(shownText("activitiesTv")), 5000));
        device.tap("durOccLl");
        device.tapText(string(R.string.occ_next_fou));
        device.tap("okBt");
        // The occ_next_fou choice is stored as 4.
        assertEquals(4, intPref(R.string.pref_dur_occ, -1));
        device.tap("optionOccLl");
        assertTrue(Prefs.getBoolean2(string(R.string.pref_optional_booking), false));
        device.tap("autoSlideInfraLl");
        pickTime(0, 0, 2);
        // Two seconds is refused with a toast of its own, auto_err_infra, not the auto_err_ used
        // elsewhere.
        assertEquals(string(R.string.auto_err_infra), ShadowToast.getTextOfLatestToast());
        device.tap("autoSlideInfraLl");
        pickTime(0, 0, 30);
        assertEquals(30, intPref(R.string.pref_autoslide_infra_s, -1));
    }

    @Test
    public void bookingFieldsOnAPhoneNeedTwoAndMayShowDescriptions() {
        configure();
        openSettings("9541");
        device.tap("llBookingInfoType");
        device.tap("disInfoOccLl");
        assertTrue(device.waitFor(BookingDisplayConfigActivity.class, 5000));
        // Each of the six field rows is tapped, toggling them off.
        for (String field : new String[]{"llCustName", "llTime", "llActivity", "llLocker", "llBookingDesc", "llInfrastructure"}) {
            device.tap(field);
        }
        device.back();
        // On a phone, leaving with fewer than two fields is refused with err_two_val.
        assertEquals(string(R.string.err_two_val), ShadowToast.getTextOfLatestToast());
        // Activity and activity description are turned back on, which is enough to leave.
        device.tap("llActivity");
        device.tap("llActivityDesc");
        device.back();
        assertTrue(device.waitFor(SettingsActivity.class, 5000));
        assertFalse(Prefs.getBoolean2(string(R.string.pref_occ_cust), true));
        assertEquals(DisplayValues.DESCRIPTION.getValue(), intPref(R.string.pref_occ_activity_display, -1));
        // The summary joins the shown fields' labels with ", ".
        assertEquals(string(R.string.occ_des) + ", " + string(R.string.place_code),
                shownText("disInfoOccTv"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void bookingFieldsOnATabletArePlacedInThePreview() {
        // The TABLET qualifiers give the tablet layout, where the same row opens
        // DynamicBookingConfigActivity.
        configure();
        openSettings("9541");
        device.tap("llBookingInfoType");
        device.tap("disInfoOccLl");
        assertTrue(device.waitFor(DynamicBookingConfigActivity.class, 5000));
        device.tap("txt5FieldsSelection");
        assertEquals(PreviewOption.FIVE_FIELDS.getValue(), intPref(R.string.pref_booking_current_preview, -1));
        // Tapping field 1's holder offers the field names, and the chosen place description is
        // stored as field 1.
        device.tap("rlField1Holder");
        device.tapText(string(R.string.place_desc));
        assertEquals(BookingFields.PLACE_DESC.getValue(), intPref(R.string.pref_field_1, -1));
        device.tap("txtHide");
        assertTrue(Prefs.getBoolean2(string(R.string.pref_booking_display_cust_img), false));
        ((Spinner) device.view("spinFont")).setSelection(2);
        device.run(100);
        assertEquals(2, intPref(R.string.pref_booking_text_size, -1));
        device.back();
        assertTrue(device.waitFor(SettingsActivity.class, 5000));
        // The summary begins with the customer image and then field 1's place description.
        assertTrue(shownText("disInfoOccTv")
                .startsWith(string(R.string.customer_image) + ", " + string(R.string.place_desc) + ", "));
    }

    @Test
    public void exhibitionStoresFilteredExpositionsAndTheDisplayRows() {
        configure();
        openSettings("9541");
        device.tap("llExhibitionInfoType");
        device.tapText(string(R.string.exhibition));
        device.tap("filterIv");
        assertTrue(device.waitFor(ExhibitionFilterActivity.class, 5000));
        // Filtering on Temporary must leave Dinosaurs listed and Modern art out after returning to
        // settings.
        device.tapText("Temporary");
        device.back();
        assertTrue(device.waitFor(SettingsActivity.class, 10000));
        assertTrue(device.texts().contains("Dinosaurs") && !device.texts().contains("Modern art"));
        // The second back closes the exhibition list, and the chosen exhibition appears in the
        // summary row.
        device.back();
        assertEquals("Dinosaurs", shownText("exhibitionTv"));

        device.tap("disInfoExhiLl");
        device.tapText(string(R.string.expo_occupied));
        device.tap("okBt");
        assertEquals(ExhibitionDisplay.OCCUPIED.getValue(), intPref(R.string.pref_exhi_disp, -1));
        // Choosing a display option also switches the display toggle on.
        assertTrue(Prefs.getBoolean2(string(R.string.pref_exhi_disp_toggle), false));
        assertEquals(string(R.string.expo_occupied), shownText("disInfoExhiTv"));
        device.tap("llSlotType");
        device.tapText(string(R.string.unfilled));
        device.tap("okBt");
        // Choosing unfilled slots stores false for the slot type.
        assertFalse(Prefs.getBoolean2(string(R.string.pref_exhi_slot_type), true));
        device.tap("tktPriceLl");
        assertTrue(Prefs.getBoolean2(string(R.string.pref_exhi_price), false));
        device.tap("llPastExhibition");
        assertFalse(Prefs.getBoolean2(string(R.string.pref_exhi_past), true));
        device.tap("llSlotStatus");
        device.type("edtGreenLegend", "OPEN");
        device.tap("okBt");
        // The green legend text is stored encrypted.
        assertEquals("OPEN", Prefs.getEncryptedString(string(R.string.pref_green_legends)));
        device.tap("autoSlideExhiLl");
        pickTime(0, 0, 45);
        assertEquals(45, intPref(R.string.pref_exhi_autoslide_s, -1));
    }

    /** The gallery's media store, holding the one picture a test puts there, under id 7. */
    public static class Gallery extends ContentProvider {
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection as its columns. The single-value row
            // therefore fits a one-column projection, since MatrixCursor rejects a row whose
            // length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a query whose first selection argument is "7" finds the picture, and any other
            // query gets an empty cursor.
            if ("7".equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{picture});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods change nothing, because the test only reads from this provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
