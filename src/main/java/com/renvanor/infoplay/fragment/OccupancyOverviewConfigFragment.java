/*
 * Builds a settings screen that summarizes and edits how the occupancy overview is shown.
 * onCreateView loads the auto-slide time from Prefs, fetches the data manager and sets the toolbar
 * title, then bindViews fills each summary row and wires the click handlers. Row clicks open list
 * fragments, dialogs or activities started for a result. Their callbacks write Prefs, set
 * Global.configChanged or flip keepActivityStates, then refresh the matching summary. The activity
 * list is built on a background thread and published to the UI thread. onAttach must run before
 * onCreateView, because the toolbar is looked up through the stored activity.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.BookingDisplayConfigActivity;
import com.renvanor.infoplay.activity.DynamicBookingConfigActivity;
import com.renvanor.infoplay.database.ActivityData;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.enums.DisplayValues;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.response.ListInfrastructuresResponse;
import com.renvanor.infoplay.timepicker.MyTimePickerDialog;
import com.renvanor.infoplay.timepicker.TimePicker;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class OccupancyOverviewConfigFragment extends Fragment
        implements View.OnClickListener, ReaderDialogFragment.ReaderEntryClickListener,
        RadioButtonCustomDialogFragment.ClickListener, CompoundButton.OnCheckedChangeListener,
        ChangeNameDialogFragment.onNameSave {
    /**
     * Set in onCreateView before bindViews runs, because every summary builder reads places and
     * activities through it.
     */
    private InfoTypeDataManager dataManager;
    /**
     * Assigned just before the thread starts, so the thread's own run method can raise its
     * priority through this field.
     */
    private Thread loadThread;
    private String screenName;
    /**
     * Starts true and is updated after each background load; the activity row opens its list only
     * while this is true.
     */
    private boolean hasActivities = true;
    private CustomTextView autoSlideTextView;
    private CustomTextView durationTextView;
    private SwitchCompat optionalBookingSwitch;
    private CustomTextView activitiesTextView;
    private LinearLayout screenNameLayout;
    private View screenNameSeparator;
    private CustomTextView placesTextView;
    /**
     * When false, the next buildActivityTitles marks every activity as checked instead of keeping
     * its enabled flag. onPlaceSelected clears it and onZoneSelected sets it again.
     */
    private boolean keepActivityStates = true;
    /**
     * Created on the first load and then reused, so repeated loads re-show the same dialog instead
     * of stacking new ones.
     */
    private ProgressDialog progressDialog = null;
    /**
     * The three slide fields hold the page cycle time. onCreateView reads them from Prefs, with a
     * default of 0h 0m FIVE s, and the time picker rewrites them.
     */
    private int slideHours;
    private int slideMinutes;
    private int slideSeconds;
    private CustomTextView screenNmTextView;
    private CustomTextView displayInfoTextView;
    /**
     * Kept from onAttach so that onCreateView can reach the host's toolbar.
     */
    private Activity activity;
    private CustomTextView titleTextView;
    /**
     * Written by the background load, then read on the UI thread and handed to
     * CheckboxListFragment when the activity row is clicked.
     */
    private ArrayList<TitleData> activityTitles;

    /**
     * Compares ids ignoring case and scans the whole list even after a match; an empty list gives
     * false.
     */
    private boolean hasTitleWithId(ArrayList<TitleData> items, String id) {
        boolean flag = false;
        Iterator<TitleData> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equalsIgnoreCase(id)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Falls back to SEVEN_FIELDS when no preview has been stored, so by default all booking fields
     * count as visible.
     */
    private int getPreviewOption() {
        return Prefs.getIntOrDefault(getResources().getString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
    }

    // Collects the activities of all visible places, skipping duplicate ids.
    private ArrayList<TitleData> buildActivityTitles() {
        // Only places whose isVisible is true contribute; each item id is resolved to its
        // ActivityData through the manager.
        ArrayList<TitleData> result = new ArrayList<>();
        ListInfrastructuresResponse response = InfoTypeDataManager.infrastructuresResponse;
        for (PlaceData place : dataManager.getPlaceList()) {
            if (place.isVisible()) {
                for (String itemId : place.getItems()) {
                    ActivityData activityData = dataManager.getActivityData(itemId);
                    TitleData title;
                    // After onPlaceSelected clears keepActivityStates, every activity is rebuilt
                    // as checked instead of keeping its enabled state. onZoneSelected turns the
                    // stored states back on.
                    if (keepActivityStates) {
                        title = new TitleData(activityData.getName(), activityData.getDescription(), activityData.isEnabled());
                    } else {
                        title = new TitleData(activityData.getName(), activityData.getDescription(), true);
                    }
                    // The first title is always added, and later ones only if no earlier title has
                    // the same id ignoring case. When two places share an activity, the first
                    // occurrence and its checked state win.
                    if (result.size() > 0) {
                        if (!hasTitleWithId(result, title.getId()))
                            result.add(title);
                    } else {
                        result.add(title);
                    }
                }
            }
        }
        // The deduplicated list goes to the manager before it is returned, so the manager and this
        // screen work from the same selection.
        dataManager.updateActivitySelection(result);
        return result;
    }

    /**
     * Runs in bindViews before the change listener is attached, so this initial setChecked neither
     * writes the pref nor logs a change.
     */
    private void syncOptionalBookingSwitch() {
        optionalBookingSwitch.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_optional_booking), false));
    }

    private void bindViews(View view) {
        activitiesTextView = (CustomTextView) view.findViewById(R.id.activitiesTv);
        placesTextView = (CustomTextView) view.findViewById(R.id.placeTv);
        durationTextView = (CustomTextView) view.findViewById(R.id.durOccTv);
        autoSlideTextView = (CustomTextView) view.findViewById(R.id.autoSlideInfraTv);
        LinearLayout activityLayout = (LinearLayout) view.findViewById(R.id.activityLl);
        LinearLayout durationLayout = (LinearLayout) view.findViewById(R.id.durOccLl);
        LinearLayout autoSlideLayout = (LinearLayout) view.findViewById(R.id.autoSlideInfraLl);
        displayInfoTextView = (CustomTextView) view.findViewById(R.id.disInfoOccTv);
        LinearLayout displayInfoLayout = (LinearLayout) view.findViewById(R.id.disInfoOccLl);
        screenNmTextView = (CustomTextView) view.findViewById(R.id.screenNmTv);
        LinearLayout placeLayout = (LinearLayout) view.findViewById(R.id.placeLl);
        screenNameLayout = (LinearLayout) view.findViewById(R.id.screenNmLl);
        LinearLayout optionalBookingLayout = (LinearLayout) view.findViewById(R.id.optionOccLl);
        screenNameSeparator = view.findViewById(R.id.screenNmSep);
        optionalBookingSwitch = (SwitchCompat) view.findViewById(R.id.optionOcc);
        // Returning false leaves every touch unconsumed, so the rows below still get their own
        // clicks.
        view.findViewById(R.id.occConfigMainLl).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        // Every summary is filled before any listener is set. Only loadActivities finishes later,
        // on its own thread.
        updatePlacesText();
        updateDisplayInfo();
        updateAutoSlideText();
        updateDurationText();
        loadActivities();
        updateScreenNameRow();
        syncOptionalBookingSwitch();
        // Kept as the starting text for ChangeNameDialogFragment. It defaults to the occ_overview
        // string when no name is stored.
        screenName = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_oov_name),
                getResources().getString(R.string.occ_overview));
        placeLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        durationLayout.setOnClickListener(this);
        autoSlideLayout.setOnClickListener(this);
        displayInfoLayout.setOnClickListener(this);
        screenNameLayout.setOnClickListener(this);
        optionalBookingLayout.setOnClickListener(this);
        optionalBookingSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * onCreateView reads the "title" argument back, so the fragment has to be created through this
     * factory.
     */
    public static OccupancyOverviewConfigFragment newInstance(String title) {
        OccupancyOverviewConfigFragment fragment = new OccupancyOverviewConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Builds the activity list in the background and shows the checked titles.
    private void loadActivities() {
        // Shows the progress dialog on the calling thread; the worker thread dismisses it once the
        // titles are built.
        if (this.progressDialog == null) {
            this.progressDialog = Utility.newInstance().showProgressDialog(getActivity());
        } else {
            this.progressDialog.show();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadThread.setPriority(Thread.MAX_PRIORITY);
                // Building the titles walks every visible place and its activities, which is why
                // it runs off the UI thread.
                activityTitles = buildActivityTitles();
                String titleStr = "";
                // Taken before sorting, which is fine because sorting does not change the size.
                int titleCount = activityTitles.size();
                // String.compareTo is case-sensitive, so capitalized titles sort before lowercase
                // ones.
                Collections.sort(activityTitles, new Comparator<TitleData>() {
                    @Override
                    public int compare(TitleData o1, TitleData o2) {
                        return o1.getTitle().compareTo(o2.getTitle());
                    }
                });
                // Only checked titles are joined. For example, checked "A", unchecked "B" and
                // checked "C" give "A, C, ", and the trailing separator is cut to "A, C".
                for (int i = 0; i < titleCount; i++) {
                    if (activityTitles.get(i).getIsChecked()) {
                        titleStr = titleStr + activityTitles.get(i).getTitle() + ", ";
                    }
                }
                if (titleStr.endsWith(", ")) {
                    titleStr = titleStr.substring(0, titleStr.length() - 2);
                }
                // getActivity is null once the fragment is detached; the text update is then
                // skipped, but the dialog is still dismissed below.
                if (getActivity() != null) {
                    final String finalTitle = titleStr;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The branch depends on the list size, not on how many titles are
                            // checked. Any activity at all keeps the row clickable, even if the
                            // joined text is empty.
                            if (activityTitles.size() > 0) {
                                activitiesTextView.setText(finalTitle);
                                hasActivities = true;
                            } else {
                                activitiesTextView.setText(getResources().getString(R.string.no_activity));
                                hasActivities = false;
                            }
                        }
                    });
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        this.loadThread = thread;
        thread.start();
    }

    /**
     * Each nonzero part gets a leading space, and %2d pads single digits with another space.
     * Example: 0h 1m 30s becomes "  1m 30s", and the replace turns it into " 1m 30s". All parts
     * zero leave the text empty.
     */
    private void updateAutoSlideText() {
        String time = "";
        if (this.slideHours > 0) {
            time = " " + String.format("%2d", this.slideHours) + "h";
        }
        if (this.slideMinutes > 0) {
            time = time + " " + String.format("%2d", this.slideMinutes) + "m";
        }
        if (this.slideSeconds > 0) {
            time = time + " " + String.format("%2d", this.slideSeconds) + "s";
        }
        autoSlideTextView.setText(time.replace("  ", " "));
    }

    /**
     * Lists the enabled occupancy columns in a fixed order. Customer image defaults to off and all
     * others to on. For activity, locker, infrastructure and place, a display pref that defaults
     * to CODE picks the code label or the description label.
     */
    private void updateOccupancyDisplayInfo() {
        String items = "";
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_cust_image), false)) {
            items = getResources().getString(R.string.occ_cust_image) + ", ";
        }
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_cust), true)) {
            items = items + getResources().getString(R.string.occ_cust) + ", ";
        }
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_date), true)) {
            items = items + getResources().getString(R.string.time) + ", ";
        }
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_act), true)) {
            int displayType = Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_activity_display),
                    DisplayValues.CODE.getValue());
            if (displayType == DisplayValues.CODE.getValue()) {
                items = items + getResources().getString(R.string.occ_act) + ", ";
            } else {
                items = items + getResources().getString(R.string.occ_des) + ", ";
            }
        }
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_booking_desc), true)) {
            items = items + getResources().getString(R.string.booking_desc) + ", ";
        }
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_locker), true)) {
            int lockerDisplay = Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_locker_display),
                    DisplayValues.CODE.getValue());
            if (lockerDisplay == DisplayValues.CODE.getValue()) {
                items = items + getResources().getString(R.string.locker_code) + ", ";
            } else {
                items = items + getResources().getString(R.string.locker_desc) + ", ";
            }
        }
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_infra), true)) {
            int infraDisplay = Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_infra_display),
                    DisplayValues.CODE.getValue());
            if (infraDisplay == DisplayValues.CODE.getValue()) {
                items = items + getResources().getString(R.string.infra_code) + ", ";
            } else {
                items = items + getResources().getString(R.string.info_types) + ", ";
            }
        }
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_occ_place), true)) {
            int placeDisplay = Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_place_display),
                    DisplayValues.CODE.getValue());
            if (placeDisplay == DisplayValues.CODE.getValue()) {
                items = items + getResources().getString(R.string.place_code) + ", ";
            } else {
                items = items + getResources().getString(R.string.place_desc) + ", ";
            }
        }
        // Removes the separator after the last item. If every column is off, the row ends up
        // empty.
        if (items.endsWith(", ")) {
            items = items.substring(0, items.length() - 2);
        }
        displayInfoTextView.setText(items);
    }

    // Lists the configured booking fields; fields beyond the current preview size are left out.
    private void updateBookingDisplayInfo() {
        String items = "";
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_booking_display_cust_img), false)) {
            items = BookingFields.CUSTOMER_IMAGE.getLabel() + ", ";
        }
        // Fields 1 to 3 always count unless set to NONE. Their defaults are customer name, time
        // and activity code.
        int field1 = Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_1), BookingFields.CUSTOMER_NAME.getValue());
        if (field1 != BookingFields.NONE.getValue()) {
            items = items + BookingFields.getDescriptionByValue(field1) + ", ";
        }
        int field2 = Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_2), BookingFields.TIME.getValue());
        if (field2 != BookingFields.NONE.getValue()) {
            items = items + BookingFields.getDescriptionByValue(field2) + ", ";
        }
        int field3 = Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_3), BookingFields.ACTIVITY_CODE.getValue());
        if (field3 != BookingFields.NONE.getValue()) {
            items = items + BookingFields.getDescriptionByValue(field3) + ", ";
        }
        int field4 = Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue());
        // Field 4 and the locker are hidden only for the THREE_FIELDS preview. Fields 5 and 6
        // appear only for SEVEN_FIELDS. So with THREE_FIELDS and default prefs, the row shows just
        // the first three field descriptions, plus the image if it is enabled.
        if (field4 != BookingFields.NONE.getValue() && getPreviewOption() != PreviewOption.THREE_FIELDS.getValue()) {
            items = items + BookingFields.getDescriptionByValue(field4) + ", ";
        }
        int field5 = Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_5), BookingFields.INFRA_CODE.getValue());
        if (field5 != BookingFields.NONE.getValue() && getPreviewOption() == PreviewOption.SEVEN_FIELDS.getValue()) {
            items = items + BookingFields.getDescriptionByValue(field5) + ", ";
        }
        int field6 = Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_6), BookingFields.PLACE_CODE.getValue());
        if (field6 != BookingFields.NONE.getValue() && getPreviewOption() == PreviewOption.SEVEN_FIELDS.getValue()) {
            items = items + BookingFields.getDescriptionByValue(field6) + ", ";
        }
        int locker = Prefs.getInt2(getResources().getString(R.string.pref_booking_locker));
        // Any locker value other than NONE is listed. LOCKER_CODE shows the code label, and every
        // other value shows the description label.
        if (locker != BookingFields.NONE.getValue() && getPreviewOption() != PreviewOption.THREE_FIELDS.getValue()) {
            if (Prefs.getInt2(getResources().getString(R.string.pref_booking_locker)) == BookingFields.LOCKER_CODE.getValue()) {
                items = items + BookingFields.LOCKER_CODE.getLabel() + ", ";
            } else {
                items = items + BookingFields.LOCKER_DESC.getLabel() + ", ";
            }
        }
        if (items.endsWith(", ")) {
            items = items.substring(0, items.length() - 2);
        }
        displayInfoTextView.setText(items);
    }

    /**
     * Tablets summarize the configurable booking fields and other devices the occupancy columns.
     * onClick makes the same choice when it picks which configuration activity to open.
     */
    private void updateDisplayInfo() {
        if (Utility.isTablet()) {
            updateBookingDisplayInfo();
        } else {
            updateOccupancyDisplayInfo();
        }
    }

    /**
     * Stored hours equal to ONE, FOUR or EIGHT get their own text. Any other value, including the
     * TWENTY_FOUR default, shows the occ_next_tw_fo text.
     */
    private void updateDurationText() {
        int hours = Prefs.getIntOrDefault(getResources().getString(R.string.pref_dur_occ), ValueInt.TWENTY_FOUR.getValue());
        if (hours == ValueInt.ONE.getValue()) {
            durationTextView.setText(getResources().getString(R.string.occ_next_one));
        } else if (hours == ValueInt.FOUR.getValue()) {
            durationTextView.setText(getResources().getString(R.string.occ_next_fou));
        } else if (hours == ValueInt.EIGHT.getValue()) {
            durationTextView.setText(getResources().getString(R.string.occ_next_eig));
        } else {
            durationTextView.setText(getResources().getString(R.string.occ_next_tw_fo));
        }
    }

    /**
     * Replaces the content frame and adds the change to the back stack, so Back returns here.
     * Replacing destroys this view, and the return runs onCreateView again, which rebuilds every
     * summary and the activity list.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The first pair of animations is used when opening and the second when Back pops the
        // stack.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.content_frame, fragment, getResources().getString(R.string.frag_vis_info));
        fragmentTransaction.addToBackStack(getResources().getString(R.string.frag_vis_info));
        fragmentTransaction.commit();
    }

    /**
     * When this is reached from onCheckedChanged, the switch already holds the value. setChecked
     * then does not notify again, which ends the chain through the listener.
     */
    private void setOptionalBooking(boolean value) {
        optionalBookingSwitch.setChecked(value);
        Prefs.putBoolean2(getResources().getString(R.string.pref_optional_booking), value);
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "");
    }

    /**
     * Sorts the list from getPlaceList by address ignoring case. Only places with isActive true
     * are joined into the comma-separated summary.
     */
    private void updatePlacesText() {
        ArrayList<PlaceData> placeList = dataManager.getPlaceList();
        Collections.sort(placeList, new Comparator<PlaceData>() {
            @Override
            public int compare(PlaceData o1, PlaceData o2) {
                return o1.getAddress().toLowerCase().compareTo(o2.getAddress().toLowerCase());
            }
        });
        int count = placeList.size();
        String text = "";
        for (int i = 0; i < count; i++) {
            if (placeList.get(i).isActive()) {
                text = text + placeList.get(i).getAddress() + ", ";
            }
        }
        if (text.endsWith(", ")) {
            text = text.substring(0, text.length() - 2);
        }
        placesTextView.setText(text);
    }

    /**
     * The name row appears only when pref_change_name is set. Its separator is hidden in the off
     * case and left as inflated otherwise.
     */
    private void updateScreenNameRow() {
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_change_name), false)) {
            screenNameLayout.setVisibility(View.VISIBLE);
            screenNmTextView.setText(Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_oov_name),
                    getResources().getString(R.string.occ_overview)));
        } else {
            screenNameLayout.setVisibility(View.GONE);
            screenNameSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Only the auto-slide row opens a picker. For any other view the dialog stays null and nothing
     * is shown.
     */
    private void showTimePicker(View view) {
        AlertDialog dialog = null;
        if (view.getId() == R.id.autoSlideInfraLl) {
            dialog = new MyTimePickerDialog(getActivity(), new MyTimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int min, int sec) {
                    // Cycle times under FIVE seconds with zero hours and minutes are rejected with
                    // a toast, and the previous values stay as they are.
                    if (hour == 0 && min == 0 && sec < ValueInt.FIVE.getValue()) {
                        Utility.showLongToast(getActivity(), getResources().getString(R.string.auto_err_infra));
                        return;
                    }
                    slideHours = hour;
                    slideMinutes = min;
                    slideSeconds = sec;
                    updateAutoSlideText();
                    // These three keys are the ones onCreateView reads back, so the new cycle time
                    // is used the next time the screen is built.
                    Prefs.putInt2(getResources().getString(R.string.pref_autoslide_infra_h), slideHours);
                    Prefs.putInt2(getResources().getString(R.string.pref_autoslide_infra_m), slideMinutes);
                    Prefs.putInt2(getResources().getString(R.string.pref_autoslide_infra_s), slideSeconds);
                    EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Page Cycle Time : " + slideHours + ":" + slideMinutes + ":" + slideSeconds);
                }
            }, this.slideHours, this.slideMinutes, this.slideSeconds, true);
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onEntrySelected() {
        // Only marks the configuration as changed; nothing on this screen is refreshed.
        Global.configChanged = true;
    }

    @Override
    public void onPlaceSelected() {
        Global.configChanged = true;
        // The activity list is not rebuilt here. The cleared flag takes effect in the
        // loadActivities that runs when this view is recreated on return from the list.
        keepActivityStates = false;
        updatePlacesText();
    }

    @Override
    public void onNameChanged(String newName) {
        // Updates the field so that the next name dialog opens with the new name, not the one read
        // in bindViews.
        screenName = newName;
        screenNmTextView.setText(newName);
        Prefs.putString2(getResources().getString(R.string.pref_oov_name), newName);
    }

    @Override
    public void onZoneSelected() {
        Global.configChanged = true;
        // Restores the stored enabled states for the next activity rebuild, undoing the effect of
        // onPlaceSelected.
        keepActivityStates = true;
    }

    @Override
    public void onListDismissed() {
    }

    @Override
    public void onValueSelected(int dialogType) {
        if (dialogType == DialogValue.OCCUPANCY_DURATION.getValue())
            updateDurationText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both configuration screens are started with request code 0, and the summary refreshes
        // only when the screen reports success.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            updateDisplayInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.optionOcc)
            setOptionalBooking(optionalBookingSwitch.isChecked());
    }

    /**
     * Cases that set sub are pushed as fragments at the end. Dialog and activity cases return
     * early, and the optional booking and name rows only break.
     */
    @Override
    public void onClick(View v) {
        Fragment sub = null;
        switch (v.getId()) {
            case R.id.activityLl:
                // Blocked when the last load found no activities, since an empty checkbox list
                // would be pointless.
                if (hasActivities) {
                    sub = CheckboxListFragment.newInstance(getResources().getString(R.string.activities), activityTitles, ReaderZoneValue.ACTIVITY.getValue());
                    ((CheckboxListFragment) sub).setReaderEntryClickListener(this);
                }
                break;
            case R.id.autoSlideInfraLl:
                showTimePicker(v);
                return;
            case R.id.disInfoOccLl:
                if (Utility.isTablet()) {
                    Intent intent = new Intent(getActivity(), DynamicBookingConfigActivity.class);
                    // Both configuration activities use request code 0, which onActivityResult
                    // checks before refreshing the display summary.
                    startActivityForResult(intent, 0);
                    return;
                } else {
                    startActivityForResult(new Intent(getActivity(), BookingDisplayConfigActivity.class), 0);
                    return;
                }
            case R.id.durOccLl:
                sub = RadioButtonCustomDialogFragment.newInstance(getResources().getString(R.string.dur_occ),
                        DialogValue.OCCUPANCY_DURATION);
                ((RadioButtonCustomDialogFragment) sub).setClickListener(this);
                ((RadioButtonCustomDialogFragment) sub).show(getActivity().getSupportFragmentManager(), "tag");
                return;
            case R.id.optionOccLl:
                // Clicking anywhere on the row toggles the switch, and the pref is written here as
                // well.
                setOptionalBooking(!optionalBookingSwitch.isChecked());
                break;
            case R.id.placeLl:
                // The place list gets null instead of titles, so it needs at least one place from
                // the manager to be worth opening.
                if (dataManager.getPlaceCount() > 0) {
                    sub = CheckboxListFragment.newInstance(getResources().getString(R.string.place),
                            null, ReaderZoneValue.PLACE.getValue());
                    ((CheckboxListFragment) sub).setReaderEntryClickListener(this);
                }
                break;
            case R.id.screenNmLl:
                // The dialog reports back through onNameChanged, since this fragment is passed as
                // the callback.
                ChangeNameDialogFragment dialogFragment = ChangeNameDialogFragment.newInstance(this, screenName);
                dialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                break;
        }
        if (sub != null) {
            showFragment(sub);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_occupancy_overview_config, container, false);
        // The slide fields are loaded before bindViews because updateAutoSlideText reads them.
        this.slideHours = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_infra_h), 0);
        this.slideMinutes = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_infra_m), 0);
        this.slideSeconds = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_infra_s), ValueInt.FIVE.getValue());
        // Fetched before bindViews, whose summary builders all go through the data manager.
        dataManager = InfoTypeDataManager.getInstance(getActivity());
        Utility.applyLocaleConfig(getActivity());
        String title = getArguments().getString("title");
        // The toolbar belongs to the host activity, not to this fragment's layout, so it is found
        // through the stored activity.
        Toolbar toolbar = (Toolbar) this.activity.findViewById(R.id.toolbar);
        this.titleTextView = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);
        this.titleTextView.setText(title);
        bindViews(view);
        // Paired with the close trace in onDestroyView, so every trip through the back stack logs
        // one open and one close.
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, OccupancyOverviewConfigFragment.class.getSimpleName());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives the shared toolbar back its settings title, since this screen's title was set on
        // it in onCreateView.
        this.titleTextView.setText(getResources().getString(R.string.settings));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, OccupancyOverviewConfigFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.trackScreen(this);
    }
}
