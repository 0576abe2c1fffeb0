/*
 * Binds a list of reservation rows into RecyclerView cards, using either a phone layout with one
 * show/hide toggle per item or tablet layouts that show up to six field slots picked in
 * preferences. The constructor reads the relevant preferences once into fields, and
 * hasSettingsChanged later re-reads them so the owner can tell whether the adapter is out of date.
 * For each row, onBindViewHolder parses the start and end timestamps to set the item's current
 * flag and display date and time, then starts the customer image load. It then calls
 * bindSimpleFields on phones, or on tablets fills fieldValues and calls one of the bind*Row
 * methods, and finally fills the locker list through bindLockers. The item layout and the preview
 * option are fixed when the adapter is built, so a change to either only shows up in a new
 * adapter.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.Place;
import com.renvanor.infoplay.entities.Reservation;
import com.renvanor.infoplay.entities.ReservationData;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.DisplayValues;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.enums.TextSize;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.utility.AlphanumComparator;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.widget.GridSpaceItemDecoration;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Has a single view type, because getItemViewType is not overridden, so every holder is inflated
 * from the one layout that getItemLayout returns.
 */
public class BookingOverviewAdapter extends RecyclerView.Adapter<BookingOverviewAdapter.ItemHolder> {

    /**
     * Parses the item's start and end strings. They must have the shape year-month-day, a literal
     * T, then hours, minutes and seconds.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Uses the default locale and time zone, like the other formats here, so the month part shows
     * as the device language's short month name.
     */
    private final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
    /**
     * Parsing a full timestamp with this pattern reads only the leading date, because
     * DateFormat.parse(String) ignores trailing text. The result is that day at midnight.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Together with minuteFormat, turns a parsed Date back into two-digit text, which
     * onBindViewHolder then parses to an int.
     */
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    private final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
    /**
     * Taken from the device configuration at construction, unlike getPreviewOption, which reads
     * the saved orientation preference.
     */
    private final boolean isLandscape;
    private LayoutInflater inflater;
    private Context context;
    private List<ReservationData> reservations;
    private String imageBaseUrl;
    /**
     * Read once in the constructor. It selects both the inflated layout and the landscape bind
     * path, and the two stay consistent only because neither changes afterwards.
     */
    private int previewOption;
    private boolean showActivity;
    private boolean showPlace;
    private boolean showCustomerName;
    private boolean showCustomerImage;
    private boolean showBookingDesc;
    private boolean showLocker;
    private boolean showDate;
    private boolean showInfrastructure;
    /**
     * On phones these modes hold DisplayValues values. On tablets lockerDisplayMode holds a
     * BookingFields value instead, so bindLockers compares it against both enums.
     */
    private int activityDisplayMode;
    private int placeDisplayMode;
    private int infraDisplayMode;
    private int lockerDisplayMode;
    private boolean isTabletMode;
    /**
     * BookingFields values for tablet slots 1 to 6, read only on tablets. On phones they keep the
     * Java default of 0.
     */
    private int field1;
    private int field2;
    private int field3;
    private int field4;
    private int field5;
    private int field6;
    /**
     * True when the matching slot is not NONE. The bind methods decide visibility from these, and
     * hasSettingsChanged compares them with fresh preference values.
     */
    private boolean hasField1;
    private boolean hasField2;
    private boolean hasField3;
    private boolean hasField4;
    private boolean hasField5;
    private boolean hasField6;
    /**
     * Tablet-only text size preference. The constructor maps it to textStyleRes, the style the
     * landscape bind methods apply to the field texts.
     */
    private int textSize;
    private int textStyleRes;
    /**
     * Highest adapter position that has played the entry fade. It starts at -1 so that position 0
     * animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private boolean animateEnabled = false;
    /**
     * Scratch map shared by all binds. buildFieldValues rebuilds it for the row being bound, and
     * the bind*Row methods read it, so it must be filled for the current item before any of them
     * runs.
     */
    private HashMap<BookingFields, String> fieldValues;

    /**
     * The reservations list is stored by reference, not copied. updateData later clears and
     * refills that same list object, so the caller's list changes with it.
     */
    public BookingOverviewAdapter(Context context, List<ReservationData> reservations) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.reservations = reservations;

        // The image base is the service base URL cut just before the first case-insensitive
        // occurrence of Global.SERVICE_PATH_MARKER, with "/" + Global.IMAGES_FOLDER + "/" appended. If
        // the URL is null or lacks that path, the base stays empty and image URLs are the item's
        // image path alone.
        String url = ServiceUrlManager.getInstance().getBaseUrl();
        imageBaseUrl = "";

        if (url != null) {
            if (url.toLowerCase().contains(Global.SERVICE_PATH_MARKER)) {
                int endIndex = url.toLowerCase().indexOf(Global.SERVICE_PATH_MARKER);
                imageBaseUrl = url.substring(0, endIndex);
                imageBaseUrl += "/" + Global.IMAGES_FOLDER + "/";
            }
        }

        // Decides which group of fields is read below: phone toggles or tablet slots. The group
        // that is not read keeps Java defaults (false or 0).
        isTabletMode = Utility.isTablet();
        // getPreviewOption can also write the preview preference as a side effect; see that
        // method.
        previewOption = getPreviewOption();
        Configuration configuration = context.getResources().getConfiguration();
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // MOBILE it doesn't matter which orientation is set
        if (!isTabletMode) {
            showCustomerImage = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_cust_image), false);
            showCustomerName = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_cust), true);
            showDate = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_date), true);
            showActivity = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_act), true);
            showBookingDesc = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_booking_desc), true);
            showInfrastructure = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_infra), true);
            showPlace = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_place), true);
            showLocker = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_locker), true);
            activityDisplayMode = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_occ_activity_display), DisplayValues.CODE.getValue());
            placeDisplayMode = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_occ_place_display), DisplayValues.CODE.getValue());
            infraDisplayMode = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_occ_infra_display), DisplayValues.CODE.getValue());
            lockerDisplayMode = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_occ_locker_display), DisplayValues.CODE.getValue());
        } else {
            // Tablet settings: one customer image flag, six slot choices, the locker field and a
            // text size.
            showCustomerImage = Prefs.getBoolean2(getAppString(R.string.pref_booking_display_cust_img), false);
            // Always false in the three-field preview, because getLockerField returns NONE there.
            showLocker = getLockerField() != BookingFields.NONE;
            field1 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_1), BookingFields.CUSTOMER_NAME.getValue());
            field2 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_2), BookingFields.TIME.getValue());
            field3 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_3), BookingFields.ACTIVITY_CODE.getValue());
            field4 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue());
            field5 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_5), BookingFields.INFRA_CODE.getValue());
            field6 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_6), BookingFields.PLACE_CODE.getValue());
            // A BookingFields value here: the stored locker field, or NONE's value in the
            // three-field preview.
            lockerDisplayMode = getLockerField().getValue();

            hasField1 = field1 != BookingFields.NONE.getValue();
            hasField2 = field2 != BookingFields.NONE.getValue();
            hasField3 = field3 != BookingFields.NONE.getValue();
            hasField4 = field4 != BookingFields.NONE.getValue();
            hasField5 = field5 != BookingFields.NONE.getValue();
            hasField6 = field6 != BookingFields.NONE.getValue();

            textSize = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_booking_text_size), TextSize.MEDIUM.getValue());

            // Any value other than MEDIUM or LARGE, including an unknown stored number, falls
            // through to the small style.
            if (textSize == TextSize.MEDIUM.getValue()) {
                textStyleRes = R.style.Booking_Main_Text;
            } else if (textSize == TextSize.LARGE.getValue()) {
                textStyleRes = R.style.Booking_Main_Text_Large;
            } else {
                textStyleRes = R.style.Booking_Main_Text_Small;
            }
        }
    }

    /**
     * Gets layout based on orientation and preview option
     *
     * @return layout to display
     */
    private int getItemLayout() {

        // Only tablets in landscape use the preview-specific layouts. Phones in either orientation
        // and tablets in portrait both inflate occ_overview_item, so bindSimpleFields and
        // bindSevenFieldRow work against views from the same resource.
        if (isTabletMode && isLandscape) {
            if (previewOption == PreviewOption.SEVEN_FIELDS.getValue()) {
                return R.layout.occ_overview_seven_item;
            } else if (previewOption == PreviewOption.FIVE_FIELDS.getValue()) {
                return R.layout.occ_overview_five_item;
            } else { // THREE_FIELDS
                // Reached for the three-field value and for any other preview number that is
                // neither seven nor five.
                return R.layout.occ_overview_three_item;
            }
        }

        return R.layout.occ_overview_item;
    }

    /**
     * @return the current preview option, reset to seven fields in portrait
     */
    public int getPreviewOption() {

        // Compares the saved orientation preference, not the device's current orientation. In
        // saved portrait the stored preview is overwritten with SEVEN_FIELDS and then read back.
        // As a result, the constructor, getLockerField and hasSettingsChanged all persist that
        // reset whenever they call this method.
        if (getSavedOrientation() == Orientation.Portrait.getValue()) {
            // Limit preview to seven fields
            Prefs.putInt2(getAppString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
            return Prefs.getIntOrDefault(getAppString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
        } else {
            // In saved landscape the stored preview is returned unchanged, defaulting to
            // SEVEN_FIELDS when nothing has been stored.
            return Prefs.getIntOrDefault(getAppString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
        }
    }

    /**
     * Builds layout params for specified field, giving the time field half weight
     *
     * @param field field for which to build layout params
     * @param view  view for which the params are built
     * @return layout params according to specified field
     */
    public LinearLayout.LayoutParams getFieldLayoutParams(BookingFields field, View view) {

        // The cast requires the view's current params to be LinearLayout.LayoutParams, so the view
        // must sit inside a LinearLayout. The same params object is changed in place and returned,
        // and callers pass it to setLayoutParams so the view lays itself out again.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Example: a row holding TIME, ACTIVITY_CODE and BOOKING_DESC gets weights 0.5, 1 and 1,
        // so the time slot holds 0.5 of the 2.5 total weight.
        params.weight = field == BookingFields.TIME ? 0.5f : 1.0f;
        return params;
    }

    /**
     * @return the locker field to display, NONE for the three fields preview
     */
    public BookingFields getLockerField() {

        // Goes through getPreviewOption, so in saved portrait this call also rewrites the preview
        // preference to seven fields, and the NONE branch below is not taken.
        int previewOption = getPreviewOption();
        if (previewOption == PreviewOption.THREE_FIELDS.getValue()) {
            return BookingFields.NONE;
        }

        // Otherwise the stored locker choice is converted back to the enum, defaulting to
        // LOCKER_CODE when nothing has been stored.
        return BookingFields.fromValue(Prefs.getIntOrDefault(getAppString(R.string.pref_booking_locker), BookingFields.LOCKER_CODE.getValue()));
    }

    /**
     * @param value number to format
     * @return the number padded to two digits
     */
    private String formatTwoDigits(int value) {
        // The inner format builds the pattern %02d, so 7 becomes 07 and 12 stays 12. Values with
        // three or more digits are printed in full.
        return String.format(String.format("%%0%dd", 2), value);
    }


    /**
     * @return the saved layout orientation
     */
    private int getSavedOrientation() {
        // When no orientation has been saved, tablets default to landscape and phones to portrait.
        int defaultOrientation = (Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait).getValue();
        return Prefs.getIntOrDefault(getAppString(R.string.pref_layout_orientation), defaultOrientation);
    }

    /**
     * Gets a string resource from the application context
     * Helper method
     *
     * @param id string resource id
     * @return the string
     */
    private String getAppString(int id) {
        return AppController.getAppContext().getResources().getString(id);
    }

    /**
     * Animates given view with enter transition according to specified position
     *
     * @param viewToAnimate view to animate
     * @param position      position at which the view to be animated is bound
     */
    private void playEntryAnimation(View viewToAnimate, int position) {

        // Only a position beyond the highest one animated so far plays the fade. The first pass
        // down the list animates each card once, while scrolling back up or rebinding a card shows
        // it without the fade. Nothing in this adapter lowers the counter, so after updateData,
        // rows landing at positions already passed are not animated.
        if (position > lastAnimatedPosition) {
            Animation entryAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_in);

            Animation animationToUse = animateEnabled ? AnimationUtils.loadAnimation(context, R.anim.alpha_in) : AnimationUtils.loadAnimation(context, R.anim.alpha_in);
            viewToAnimate.startAnimation(animationToUse);
            // Records the new highest position so the same card does not fade again.
            lastAnimatedPosition = position;
        }
    }

    /**
     * Stores all possible values before binding
     *
     * @param item entity to take the values from
     */
    private void buildFieldValues(ReservationData item) {
        // A new map is built for each item. Every entry falls back to "--" when the source string
        // is empty, so a visible slot never appears blank. The getters must return non-null
        // strings because isEmpty is called on each one. The TIME entry uses the display time that
        // onBindViewHolder sets just before, so this method must run after that step.
        fieldValues = new HashMap<>();

        // BookingFields values that get no entry here, such as NONE and LOCKER_CODE, map to null
        // when a slot asks for them.
        fieldValues.put(BookingFields.CUSTOMER_NAME, item.getCustomerName().isEmpty() ? "--" : item.getCustomerName());
        fieldValues.put(BookingFields.TIME, item.getDisplayTime().isEmpty() ? "--" : item.getDisplayTime());
        fieldValues.put(BookingFields.ACTIVITY_CODE, item.getActivityName().isEmpty() ? "--" : item.getActivityName());
        fieldValues.put(BookingFields.ACTIVITY_DESC, item.getActivityDescription().isEmpty() ? "--" : item.getActivityDescription());
        fieldValues.put(BookingFields.BOOKING_DESC, item.getBookingDescription().isEmpty() ? "--" : item.getBookingDescription());
        fieldValues.put(BookingFields.INFRA_CODE, item.getInfrastructure().isEmpty() ? "--" : item.getInfrastructure());
        fieldValues.put(BookingFields.INFRA_DESC, item.getInfrastructureDesc().isEmpty() ? "--" : item.getInfrastructureDesc());
        fieldValues.put(BookingFields.PLACE_CODE, item.getPlace().isEmpty() ? "--" : item.getPlace());
        fieldValues.put(BookingFields.PLACE_DESC, item.getPlaceDesc().isEmpty() ? "--" : item.getPlaceDesc());
    }

    /**
     * Binds lockers and takes care of overflow
     *
     * @param holder item
     * @param item   entity
     */
    private void bindLockers(ItemHolder holder, ReservationData item) {
        // Lockers
        GridSpaceItemDecoration spacesItemDecoration = new GridSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.booking_locker_margin), 0);
        // Two locker columns on landscape tablets and one everywhere else. A new layout manager is
        // set on every bind, which also replaces the one a recycled holder had.
        GridLayoutManager manager = null;

        if (isTabletMode && isLandscape) {
            manager = new GridLayoutManager(context, 2);
            spacesItemDecoration.setSpanCount(2);
        } else {
            manager = new GridLayoutManager(context, 1);
            spacesItemDecoration.setSpanCount(1);
        }

        holder.lockerList.setLayoutManager(manager);

        // The tag marks a recycled list that already has a decoration. Without this check each
        // rebind would add another decoration and the gaps would keep growing. Decorations built
        // on later binds are dropped, which changes nothing because their span count depends only
        // on the fixed tablet and orientation fields.
        if (holder.lockerList.getTag() == null) {
            holder.lockerList.addItemDecoration(spacesItemDecoration);
            holder.lockerList.setTag(spacesItemDecoration);
        }

        List<String> lockers = new ArrayList<>();

        // Produces one name per dressing-room reservation, so lockers has exactly as many entries
        // as that reservation list.
        for (Reservation r : item.getDressingRoomReservations()) {

            // Because phones store a DisplayValues value and tablets a BookingFields value, either
            // CODE or LOCKER_CODE selects the place name. Any other value shows the place
            // description.
            if (lockerDisplayMode == DisplayValues.CODE.getValue() || lockerDisplayMode == BookingFields.LOCKER_CODE.getValue()) {
                lockers.add(r.getPlace().getName());
            } else {
                lockers.add(r.getPlace().getDescription());
            }
        }

        // Locker display order
        Collections.sort(lockers, new AlphanumComparator());

        List<String> lockersToShow;

        // Show at most 8 lockers (9 on landscape tablets) plus an overflow entry
        if (item.getDressingRoomReservations().size() > 8) {

            if (isTabletMode && isLandscape) {
                // More than eight reservations means at least nine names, so subList(0, 9) stays
                // in range. The list is copied so that adding the overflow entry does not write
                // into lockers.
                lockersToShow = new ArrayList<String>(lockers.subList(0, 9));
            } else {
                lockersToShow = new ArrayList<String>(lockers.subList(0, 8));
            }

            // Example: 12 lockers on a phone keep 8, and more is 4. Exactly 9 on a landscape
            // tablet keep all 9, so more is 0 and no overflow entry is added.
            int more = item.getDressingRoomReservations().size() - lockersToShow.size();

            if (more > 0) {
                // The Reservation and Place objects only carry the label. The more_lockers string
                // is formatted with the count of names left out and shown as the last list entry.
                Reservation uRes = new Reservation();
                Place uPlace = new Place();
                uPlace.setName(String.format(context.getString(R.string.more_lockers), (item.getDressingRoomReservations().size() - lockersToShow.size())));
                uRes.setPlace(uPlace);
                // Append locker overflow
                lockersToShow.add(uRes.getPlace().getName());
            }
        } else {
            lockersToShow = new ArrayList<String>(lockers);
        }

        // A fresh LockerAdapter per bind, holding the trimmed and sorted names.
        LockerAdapter lockerAdapter = new LockerAdapter(context, lockersToShow);
        holder.lockerList.setAdapter(lockerAdapter);
    }

    /**
     * Binds fields for the mobile layout
     *
     * @param holder item holder
     * @param item   entity to bind fields from
     */
    private void bindSimpleFields(ItemHolder holder, ReservationData item) {
        // Date
        holder.dateText.setText(item.getDisplayDate());

        // + Time
        holder.timeText.setText(item.getDisplayTime());

        // INVISIBLE rather than GONE keeps the name's space in the row, so the other blocks do not
        // move when the name is hidden.
        if (showCustomerName) {
            // Person
            holder.nameText.setText(item.getCustomerName());
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.INVISIBLE);
        }

        // Toggle the visibility of the date block based on the settings
        if (showDate) {
            holder.dateHolder.setVisibility(View.VISIBLE);
        } else {
            holder.dateHolder.setVisibility(View.GONE);
        }

        if (showActivity) {
            holder.activityText.setVisibility(View.VISIBLE);
            holder.activityText.setText(item.getActivityName());

            // Any mode other than CODE shows the activity description.
            if (activityDisplayMode == DisplayValues.CODE.getValue()) {
                holder.activityText.setText(item.getActivityName());
            } else {
                holder.activityText.setText(item.getActivityDescription());
            }
        } else {
            holder.activityText.setVisibility(View.GONE);
        }

        if (showBookingDesc) {
            holder.bookingDescText.setVisibility(View.VISIBLE);
            holder.bookingDescText.setText(item.getBookingDescription());
        } else {
            holder.bookingDescText.setVisibility(View.GONE);
        }

        // Place
        if (showPlace) {
            holder.placeText.setVisibility(View.VISIBLE);

            // Any mode other than CODE shows the place description. The infrastructure block below
            // follows the same rule.
            if (placeDisplayMode == DisplayValues.CODE.getValue()) {
                holder.placeText.setText(item.getPlace());
            } else {
                holder.placeText.setText(item.getPlaceDesc());
            }
        } else {
            holder.placeHolder.setVisibility(View.GONE);
        }

        // Infrastructure
        if (showInfrastructure) {
            holder.infraText.setVisibility(View.VISIBLE);

            if (infraDisplayMode == DisplayValues.CODE.getValue()) {
                holder.infraText.setText(item.getInfrastructure());
            } else {
                holder.infraText.setText(item.getInfrastructureDesc());
            }
        } else {
            holder.infraHolder.setVisibility(View.GONE);
        }

        // Hide the customer block if customer name, customer image and date are all hidden
        if (!showCustomerName && !showCustomerImage && !showDate) {
            holder.customerHolder.setVisibility(View.GONE);
        } else {
            holder.customerHolder.setVisibility(View.VISIBLE);
        }

        // The activity block collapses only when both the activity and the booking description are
        // switched off.
        if (!showActivity && !showBookingDesc) {
            holder.activityHolder.setVisibility(View.GONE);
        } else {
            holder.activityHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the five field row plus fields 5 and 6.
     * It is called in LANDSCAPE mode when neither three nor five fields are selected.
     *
     * @param item
     * @param holder
     */
    private void bindSixFieldRow(final ItemHolder holder, ReservationData item) {
        // Custom fields
        bindFiveFieldRow(holder, item);

        // Applies the size style chosen in the constructor. The style is reapplied on every bind
        // because the holder may come from an earlier bind.
        TextViewCompat.setTextAppearance(holder.field5Text, textStyleRes);
        TextViewCompat.setTextAppearance(holder.field6Text, textStyleRes);

        if (hasField5) {
            holder.field5Text.setVisibility(View.VISIBLE);
            holder.field5Text.setText(fieldValues.get(BookingFields.fromValue(field5)));
        } else {
            holder.field5Text.setVisibility(View.GONE);
        }

        if (hasField6) {
            holder.field6Text.setVisibility(View.VISIBLE);
            holder.field6Text.setText(fieldValues.get(BookingFields.fromValue(field6)));
        } else {
            holder.field6Text.setVisibility(View.GONE);
        }

        // field5Holder wraps slots 5 and 6 and collapses only when both are NONE. When exactly one
        // slot is set, the holder takes that field's weight; for example, only slot 6 set to TIME
        // gives it 0.5. When both are set, its params are left as they were.
        if (!hasField5 && !hasField6) {
            holder.field5Holder.setVisibility(View.GONE);
        } else {
            holder.field5Holder.setVisibility(View.VISIBLE);

            if (!hasField5 && hasField6) {
                holder.field5Holder.setLayoutParams(getFieldLayoutParams(BookingFields.fromValue(field6), holder.field5Holder));
            } else if (hasField5 && !hasField6) {
                holder.field5Holder.setLayoutParams(getFieldLayoutParams(BookingFields.fromValue(field5), holder.field5Holder));
            }
        }
    }

    /**
     * Binds the three field row plus field 4.
     * It is called in LANDSCAPE mode for the five fields preview and by {@link #bindSixFieldRow}.
     *
     * @param item
     * @param holder
     */
    private void bindFiveFieldRow(final ItemHolder holder, ReservationData item) {
        // Custom fields
        bindThreeFieldRow(holder, item);

        TextViewCompat.setTextAppearance(holder.field3Text, textStyleRes);
        TextViewCompat.setTextAppearance(holder.field4Text, textStyleRes);

        if (hasField4) {
            holder.field4Text.setVisibility(View.VISIBLE);
            holder.field4Text.setText(fieldValues.get(BookingFields.fromValue(field4)));
        } else {
            holder.field4Text.setVisibility(View.GONE);
        }

        // field3Holder wraps slots 3 and 4. As with field5Holder in bindSixFieldRow, it is hidden
        // when neither slot is set and otherwise takes the weight of the single set field.
        if (!hasField3 && !hasField4) {
            holder.field3Holder.setVisibility(View.GONE);
        } else {
            holder.field3Holder.setVisibility(View.VISIBLE);

            if (!hasField3 && hasField4) {
                holder.field3Holder.setLayoutParams(getFieldLayoutParams(BookingFields.fromValue(field4), holder.field3Holder));
            } else if (hasField3 && !hasField4) {
                holder.field3Holder.setLayoutParams(getFieldLayoutParams(BookingFields.fromValue(field3), holder.field3Holder));
            }
        }
    }

    /**
     * Binds fields 1 to 3.
     * It is called in LANDSCAPE mode for the three fields preview and by {@link #bindFiveFieldRow}.
     *
     * @param item
     * @param holder
     */
    private void bindThreeFieldRow(final ItemHolder holder, ReservationData item) {

        // These three calls apply the configured text size to the slot texts before any text is
        // set.
        TextViewCompat.setTextAppearance(holder.field1Text, textStyleRes);
        TextViewCompat.setTextAppearance(holder.field2Text, textStyleRes);
        TextViewCompat.setTextAppearance(holder.field3Text, textStyleRes);

        // Which fields to display and in which order
        if (hasField1) {
            holder.field1Text.setVisibility(View.VISIBLE);
            holder.field1Text.setText(fieldValues.get(BookingFields.fromValue(field1)));
            // Each visible slot gets its own weight, so a TIME slot shrinks to half the share of
            // the others. A slot set to GONE takes no space, whatever its params.
            holder.field1Text.setLayoutParams(getFieldLayoutParams(BookingFields.fromValue(field1), holder.field1Text));
        } else {
            holder.field1Text.setVisibility(View.GONE);
        }

        if (hasField2) {
            holder.field2Text.setVisibility(View.VISIBLE);
            holder.field2Text.setText(fieldValues.get(BookingFields.fromValue(field2)));
            holder.field2Text.setLayoutParams(getFieldLayoutParams(BookingFields.fromValue(field2), holder.field2Text));
        } else {
            holder.field2Text.setVisibility(View.GONE);
        }

        if (hasField3) {
            holder.field3Text.setVisibility(View.VISIBLE);
            holder.field3Text.setText(fieldValues.get(BookingFields.fromValue(field3)));
            holder.field3Text.setLayoutParams(getFieldLayoutParams(BookingFields.fromValue(field3), holder.field3Text));
        } else {
            holder.field3Text.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the seven preview fields.
     * It is called if the tablet is in PORTRAIT mode
     *
     * @param item
     * @param holder
     */
    private void bindSevenFieldRow(final ItemHolder holder, ReservationData item) {
        // Which fields to display and in which order
        if (hasField1) {
            // Unlike the landscape rows, no text appearance or weights are applied here. Slots 5
            // and 6 also get a title taken from the field's description.
            holder.field1Text.setVisibility(View.VISIBLE);
            holder.field1Text.setText(fieldValues.get(BookingFields.fromValue(field1)));
        } else {
            holder.field1Text.setVisibility(View.GONE);
        }

        if (hasField2) {
            holder.field2Text.setVisibility(View.VISIBLE);
            holder.field2Text.setText(fieldValues.get(BookingFields.fromValue(field2)));
        } else {
            holder.field2Text.setVisibility(View.GONE);
        }

        // If neither field 1 nor field 2 is set, hide first field holder
        if (!hasField1 && !hasField2) {
            holder.field1Holder.setVisibility(View.GONE);
        } else {
            holder.field1Holder.setVisibility(View.VISIBLE);
        }

        if (hasField3) {
            holder.field3Text.setVisibility(View.VISIBLE);
            holder.field3Text.setText(fieldValues.get(BookingFields.fromValue(field3)));
        } else {
            holder.field3Text.setVisibility(View.GONE);
        }

        if (hasField4) {
            holder.field4Text.setVisibility(View.VISIBLE);
            holder.field4Text.setText(fieldValues.get(BookingFields.fromValue(field4)));
        } else {
            holder.field4Text.setVisibility(View.GONE);
        }

        if (hasField5) {
            holder.field5Holder.setVisibility(View.VISIBLE);
            holder.field5Text.setText(fieldValues.get(BookingFields.fromValue(field5)));
            // The title text comes from the slot's BookingFields value, so it describes which
            // field the value below it shows.
            holder.field5TitleText.setText(BookingFields.getDescriptionByValue(field5));
        } else {
            holder.field5Holder.setVisibility(View.GONE);
        }

        if (hasField6) {
            holder.field6Holder.setVisibility(View.VISIBLE);
            holder.field6Text.setText(fieldValues.get(BookingFields.fromValue(field6)));
            holder.field6TitleText.setText(BookingFields.getDescriptionByValue(field6));
        } else {
            holder.field6Holder.setVisibility(View.GONE);
        }

        // This final check overrides the slot-5 visibility set above. field5Holder is visible
        // whenever slot 5, slot 6 or the locker section is shown.
        if (!hasField5 && !hasField6 && !showLocker) {
            holder.field5Holder.setVisibility(View.GONE);
        } else {
            holder.field5Holder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // The steps run in a fixed order. The time block sets the item's current flag, display
        // date and display time, and the field binding after it reads those display values back
        // from the same item object.
        final ReservationData item = reservations.get(position);

        try {
            Calendar now = Calendar.getInstance();

            // Hour and minute come from formatting the parsed Date and parsing the two-digit text
            // back to an int. For example, a start whose time part is 09:05:00 gives hourFrom 9
            // and minFrom 5.
            int hourFrom = Integer.parseInt(hourFormat.format(dateTimeFormat.parse(item.getTimeFrom())));
            int hourTo = Integer.parseInt(hourFormat.format(dateTimeFormat.parse(item.getTimeTo())));

            int minFrom = Integer.parseInt(minuteFormat.format(dateTimeFormat.parse(item.getTimeFrom())));
            int minTo = Integer.parseInt(minuteFormat.format(dateTimeFormat.parse(item.getTimeTo())));

            int curHour = now.get(Calendar.HOUR_OF_DAY);
            int curMin = now.get(Calendar.MINUTE);

            // dateFormat reads only the leading date of each timestamp, which gives that day at
            // midnight in the default time zone.
            Date dateFrom = dateFormat.parse(item.getTimeFrom());
            Date dateTo = dateFormat.parse(item.getTimeTo());

            // Mark the reservation as current
            item.setCurrent(dateFrom.compareTo(dateFormat.parse(dateTimeFormat.format(new Date()))) != 0
                    || hourFrom <= curHour && (hourFrom != curHour || minFrom <= curMin));

            // The flag set just above is true when the start day is not today, or when the start
            // time is at or before the current time. A start of 09:30 with now at 10:15 passes on
            // the hour because 9 is less than 10. A start of 10:20 with now at 10:15 has equal
            // hours and 20 is greater than 15, so the flag is false. The end time plays no part.
            if (!item.isCurrent()) {
                holder.currentIndicator.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Theme values 1 and 2 use the same primary colour, while 3 and 4 have their own.
                // Any other value leaves the indicator's background as it was.
                int selectedTheme = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue());

                switch (selectedTheme) {
                    case 1:
                        holder.currentIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
                        break;
                    case 2:
                        holder.currentIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.primary));
                        break;
                    case 3:
                        holder.currentIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.martinique_primary));
                        break;
                    case 4:
                        holder.currentIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.teal_primary));
                        break;
                }

            }

            // Reset time to midnight
            dateFrom.setHours(0);
            dateFrom.setMinutes(0);
            dateFrom.setSeconds(0);

            dateTo.setHours(0);
            dateTo.setMinutes(0);
            dateTo.setSeconds(0);

            // A same-day booking shows a single day and month. A booking that spans days shows the
            // start and end day and month joined by " - ".
            if (dateFrom.compareTo(dateTo) == 0) {
                item.setDisplayDate(dayMonthFormat.format(dateFrom));
            } else {
                item.setDisplayDate(dayMonthFormat.format(dateFrom) + " - " + dayMonthFormat.format(dateTo));
            }

            // Example: a start of 9:05 and an end of 10:30 give "09:05 - 10:30".
            item.setDisplayTime(formatTwoDigits(hourFrom) + ":" + formatTwoDigits(minFrom) + " - " + formatTwoDigits(hourTo) + ":" + formatTwoDigits(minTo));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (showCustomerImage) {
            // The initial is the upper-cased first character of the name, or empty for an empty
            // name. It is shown at once and stays visible until the image load reports success.
            final String initial = item.getCustomerName().isEmpty() ? "" : String.valueOf(item.getCustomerName().charAt(0)).toUpperCase();
            holder.nameInitialText.setVisibility(View.VISIBLE);
            holder.nameInitialText.setText(initial);

            // With an empty image base, the URL is the item's image path alone.
            String imageUrl = imageBaseUrl + item.getImageUrl();
            holder.profileImage.setVisibility(View.VISIBLE);

            // Picasso loads the image asynchronously, and the callback then picks between the
            // photo and the initial. On error the initial is set again because it is the only
            // thing left to show.
            Picasso
                    .with(context)
                    .load(imageUrl)
                    .fit()
                    .into(holder.profileImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.profileImage.setVisibility(View.VISIBLE);
                            holder.nameInitialText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.profileImage.setVisibility(View.GONE);
                            holder.nameInitialText.setVisibility(View.VISIBLE);
                            holder.nameInitialText.setText(initial);
                        }
                    });

        } else {
            // Hides the whole image area when customer images are switched off.
            holder.imageHolder.setVisibility(View.GONE);
        }

        // Bind fields on tablet
        if (isTabletMode) {

            // Must come before the row binds, which read slot values from fieldValues.
            buildFieldValues(item);

            // Branches on the device orientation read at construction. The landscape branch
            // expects getItemLayout to have inflated the matching preview layout, which holds
            // because both read the same isLandscape and previewOption fields.
            if (isLandscape) {
                if (previewOption == PreviewOption.THREE_FIELDS.getValue()) {

                    bindThreeFieldRow(holder, item);

                } else if (previewOption == PreviewOption.FIVE_FIELDS.getValue()) {

                    bindFiveFieldRow(holder, item);

                } else {

                    // In landscape, the seven-field value and any other unknown preview value
                    // reach this branch.
                    bindSixFieldRow(holder, item);
                }
            } else { // Portrait

                bindSevenFieldRow(holder, item);
            }

            // Only tablet cards fade in. Phone cards are bound without animation.
            playEntryAnimation(holder.cardView, position);
        } else {
            // bind fields on mobile
            bindSimpleFields(holder, item);
        }

        // The locker section has three outcomes: a list when lockers are shown and present,
        // nothing when lockers are switched off, and a "not available" text when lockers are shown
        // but there are none. A null reservation list counts as none.
        if (showLocker && item.getDressingRoomReservations() != null && item.getDressingRoomReservations().size() > 0) {

            bindLockers(holder, item);
            holder.lockerList.setVisibility(View.VISIBLE);
            holder.lockerText.setVisibility(View.GONE);
        } else if (!showLocker) {

            // In the three-field preview both branches below leave the locker views as they are.
            if (previewOption != PreviewOption.THREE_FIELDS.getValue()) {
                holder.lockerHolder.setVisibility(View.GONE);
            }
        } else {

            if (previewOption != PreviewOption.THREE_FIELDS.getValue()) {
                holder.lockerText.setVisibility(View.VISIBLE);
                holder.lockerText.setText(context.getString(R.string.not_available));
                holder.lockerList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is inflated from the one layout chosen by preview and orientation, with
        // attachToRoot false so RecyclerView adds the view itself.
        View view = inflater.inflate(getItemLayout(), parent, false);
        return new ItemHolder(view);
    }

    /**
     * Read by playEntryAnimation when a fade is played.
     */
    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    public void updateData(List<ReservationData> data) {
        // The diff is computed first, while reservations still holds the old rows. The list is
        // then refilled in place and the result dispatched, so RecyclerView animates from the old
        // positions to the new ones. data must be a different list object from the adapter's own,
        // because the adapter's list is cleared before data is copied in.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BookingDiffCallback(reservations, data));
        reservations.clear();
        reservations.addAll(data);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * This method compares the settings that are displayed in the booking overview activity with
     * the settings made in the settings activity.
     *
     * @return Returns true if some settings have changed, false otherwise
     */
    public boolean hasSettingsChanged() {
        // Tablet check that compares only whether each slot is set, not which field it holds.
        // Changing slot 1 from one field to another therefore returns false, and the text size is
        // not compared. The calls to getPreviewOption and getLockerField can also persist the
        // seven-field reset as a side effect.
        if (isTabletMode) {
            boolean newHasField1 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_1), BookingFields.CUSTOMER_NAME.getValue()) != BookingFields.NONE.getValue();
            boolean newHasField2 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_2), BookingFields.TIME.getValue()) != BookingFields.NONE.getValue();
            boolean newHasField3 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_3), BookingFields.ACTIVITY_CODE.getValue()) != BookingFields.NONE.getValue();
            boolean newHasField4 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue()) != BookingFields.NONE.getValue();
            boolean newHasField5 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_5), BookingFields.INFRA_CODE.getValue()) != BookingFields.NONE.getValue();
            boolean newHasField6 = Prefs.getIntOrDefault(getAppString(R.string.pref_field_6), BookingFields.PLACE_CODE.getValue()) != BookingFields.NONE.getValue();
            boolean newShowLocker = getLockerField() != BookingFields.NONE;
            boolean newShowCustomerImage = Prefs.getBoolean2(context.getResources().getString(R.string.pref_booking_display_cust_img), false);

            // Covers a change of locker field from code to description, which newShowLocker alone
            // would not catch.
            int newLockerDisplayMode = getLockerField().getValue();

            return hasField1 != newHasField1 ||
                    hasField2 != newHasField2 ||
                    hasField3 != newHasField3 ||
                    hasField4 != newHasField4 ||
                    hasField5 != newHasField5 ||
                    hasField6 != newHasField6 ||
                    showLocker != newShowLocker ||
                    lockerDisplayMode != newLockerDisplayMode ||
                    showCustomerImage != newShowCustomerImage ||
                    getPreviewOption() != previewOption;
        } else {

            // Phone check that compares the eight show/hide toggles. The four display-mode
            // preferences are not compared.
            boolean newShowActivity = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_act), true);
            boolean newShowPlace = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_place), true);
            boolean newShowCustomerName = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_cust), true);
            boolean newShowBookingDesc = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_booking_desc), true);
            boolean newShowLocker = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_locker), true);
            boolean newShowDate = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_date), true);
            boolean newShowInfrastructure = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_infra), true);
            boolean newShowCustomerImage = Prefs.getBoolean2(context.getResources().getString(R.string.pref_occ_cust_image), false);

            return showActivity != newShowActivity ||
                    showPlace != newShowPlace ||
                    showCustomerName != newShowCustomerName ||
                    showBookingDesc != newShowBookingDesc ||
                    showLocker != newShowLocker ||
                    showDate != newShowDate ||
                    showInfrastructure != newShowInfrastructure ||
                    showCustomerImage != newShowCustomerImage;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list shared with updateData, so it reflects each refill at once.
        return reservations.size();
    }

    /**
     * findViewById returns null for ids that are absent from the inflated layout, so which of
     * these fields are non-null depends on the layout getItemLayout chose. Each bind path may
     * touch only the views its layout contains.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        View currentIndicator;
        CircleImageView profileImage;
        LinearLayout field1Holder;
        LinearLayout field3Holder;
        LinearLayout field5Holder;
        LinearLayout field6Holder;
        View cardView;
        View customerHolder;
        View dateHolder;
        View imageHolder;
        View activityHolder;
        View lockerHolder;
        View placeHolder;
        View infraHolder;
        CustomTextView nameText;
        CustomTextView dateText;
        CustomTextView timeText;
        CustomTextView activityText;
        CustomTextView bookingDescText;
        CustomTextView infraText;
        CustomTextView placeText;
        CustomTextView nameInitialText;
        CustomTextView lockerText;
        RecyclerView lockerList;

        CustomTextView field1Text;
        CustomTextView field2Text;
        CustomTextView field3Text;
        CustomTextView field4Text;
        CustomTextView field5Text;
        CustomTextView field6Text;

        CustomTextView field5TitleText;
        CustomTextView field6TitleText;

        ItemHolder(View view) {
            super(view);

            currentIndicator = view.findViewById(R.id.viewCurrent);
            profileImage = (CircleImageView) view.findViewById(R.id.imgPerson);

            cardView = view.findViewById(R.id.cardOccItem);
            customerHolder = view.findViewById(R.id.llCustomerHolder);
            dateHolder = view.findViewById(R.id.llDateHolder);
            imageHolder = view.findViewById(R.id.flImageHolder);
            activityHolder = view.findViewById(R.id.llActivityHolder);
            lockerHolder = view.findViewById(R.id.llLockerHolder);
            placeHolder = view.findViewById(R.id.llPlaceHolder);
            infraHolder = view.findViewById(R.id.llInfraHolder);
            View infraPlaceHolder = view.findViewById(R.id.llInfraPlaceHolder);

            nameText = (CustomTextView) view.findViewById(R.id.txtName);
            dateText = (CustomTextView) view.findViewById(R.id.txtDurDate);
            timeText = (CustomTextView) view.findViewById(R.id.txtDurTime);
            activityText = (CustomTextView) view.findViewById(R.id.txtActivity);
            bookingDescText = (CustomTextView) view.findViewById(R.id.txtBookingDesc);
            infraText = (CustomTextView) view.findViewById(R.id.txtInfra);
            placeText = (CustomTextView) view.findViewById(R.id.txtPlace);
            nameInitialText = (CustomTextView) view.findViewById(R.id.txtNameInitial);
            lockerText = (CustomTextView) view.findViewById(R.id.txtLocker);

            field1Text = (CustomTextView) view.findViewById(R.id.txtField1);
            field2Text = (CustomTextView) view.findViewById(R.id.txtField2);
            field3Text = (CustomTextView) view.findViewById(R.id.txtField3);
            field4Text = (CustomTextView) view.findViewById(R.id.txtField4);
            field5Text = (CustomTextView) view.findViewById(R.id.txtField5);
            field6Text = (CustomTextView) view.findViewById(R.id.txtField6);

            field5TitleText = (CustomTextView) view.findViewById(R.id.txtField5Title);
            field6TitleText = (CustomTextView) view.findViewById(R.id.txtField6Title);

            CustomTextView lockerTitleText = (CustomTextView) view.findViewById(R.id.txtLockerTitle);

            field1Holder = (LinearLayout) view.findViewById(R.id.llField1Holder);
            field3Holder = (LinearLayout) view.findViewById(R.id.llField3Holder);
            field5Holder = (LinearLayout) view.findViewById(R.id.llField5Holder);
            field6Holder = (LinearLayout) view.findViewById(R.id.llField6Holder);

            LinearLayout bottomFieldHolder = (LinearLayout) view.findViewById(R.id.llBottomFieldHolder);

            lockerList = (RecyclerView) view.findViewById(R.id.rvLocker);
        }
    }
}
