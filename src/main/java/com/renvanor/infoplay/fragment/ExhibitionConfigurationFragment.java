/*
 * Settings screen for how exhibitions are displayed. At view creation it reads Prefs into switches
 * and labels, and it writes each user change back to Prefs. Row taps toggle a switch, open a
 * dialog (rename, radio choice, time picker, slot-status legends) or push the exhibition checkbox
 * list. Dialogs answer through the listener methods this class implements, which update the label
 * and the pref together. The auto-slide time lives in the hours, minutes and seconds fields. The
 * toolbar title is set on view creation and reset on destroy, and open and close events are
 * traced.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.SettingsActivity;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.enums.ExhibitionDisplay;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.timepicker.MyTimePickerDialog;
import com.renvanor.infoplay.timepicker.TimePicker;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements every dialog callback so it can pass itself as the listener. The ReaderDialogFragment
 * entry callbacks do nothing here.
 */
public class ExhibitionConfigurationFragment extends Fragment
        implements View.OnClickListener, ChangeNameDialogFragment.onNameSave,
        RadioButtonCustomDialogFragment.ClickListener, ReaderDialogFragment.ReaderEntryClickListener,
        CompoundButton.OnCheckedChangeListener, SlotStatusTextDialogFragment.StatusTextChangeListener {

    private CustomTextView screenNameText, displayInfoText, exhibitionText, autoSlideText,
            toolbarTitleText, slotTypeText, greenLegendText, orangeLegendText, redLegendText;
    private SwitchCompat ticketPriceSwitch, displayInfoSwitch, pastExhibitionSwitch;
    private LinearLayout screenNameLayout;
    private View screenNameSeparator;
    private Activity activity;
    /**
     * The auto-slide period. It is loaded in onCreateView, where seconds defaults to
     * ValueInt.FIVE, and is replaced only by a picked time that passes the five-second check.
     */
    private int hours, minutes, seconds;
    private String exhibitionName;


    private void loadDisplayInfoState() {
        displayInfoSwitch.setChecked(Prefs.getBoolean2(getResources()
                .getString(R.string.pref_exhi_disp_toggle), false));

        // INVISIBLE rather than GONE, so the row keeps its height when the label is hidden.
        if (displayInfoSwitch.isChecked()) {
            displayInfoText.setVisibility(View.VISIBLE);
        } else {
            displayInfoText.setVisibility(View.INVISIBLE);
        }
    }

    private void loadPastExhibitionState() {
        pastExhibitionSwitch.setChecked(Prefs.getBoolean2(getResources()
                .getString(R.string.pref_exhi_past), true));
    }

    private void loadTicketPriceState() {
        ticketPriceSwitch.setChecked(Prefs.getBoolean2(getResources()
                .getString(R.string.pref_exhi_price), false));
    }

    private void updateSlotTypeText() {
        // With no saved pref this defaults to true, which shows the "filled" text.
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_exhi_slot_type), true)) {
            slotTypeText.setText(getString(R.string.filled));
        } else {
            slotTypeText.setText(getString(R.string.unfilled));
        }
    }

    private void initViews(View view) {
        screenNameText = view.findViewById(R.id.screenNmTv);
        autoSlideText = view.findViewById(R.id.autoSlideExhiTv);
        exhibitionText = view.findViewById(R.id.exhibitionTv);
        displayInfoText = view.findViewById(R.id.disInfoExhiTv);
        slotTypeText = view.findViewById(R.id.txtSlotType);
        LinearLayout displayInfoLayout = view.findViewById(R.id.disInfoExhiLl);
        LinearLayout exhibitionLayout = view.findViewById(R.id.llExhibitionInfoType);
        LinearLayout autoSlideLayout = view.findViewById(R.id.autoSlideExhiLl);
        screenNameLayout = view.findViewById(R.id.screenNmLl);
        LinearLayout ticketPriceLayout = view.findViewById(R.id.tktPriceLl);
        LinearLayout llSlotType = view.findViewById(R.id.llSlotType);
        LinearLayout llSlotStatus = view.findViewById(R.id.llSlotStatus);
        LinearLayout llPastExhibition = view.findViewById(R.id.llPastExhibition);

        screenNameSeparator = view.findViewById(R.id.screenNmSep);

        screenNameLayout.setOnClickListener(this);
        displayInfoLayout.setOnClickListener(this);
        ticketPriceLayout.setOnClickListener(this);
        llPastExhibition.setOnClickListener(this);
        autoSlideLayout.setOnClickListener(this);
        exhibitionLayout.setOnClickListener(this);
        llSlotType.setOnClickListener(this);
        llSlotStatus.setOnClickListener(this);

        greenLegendText = view.findViewById(R.id.txtGreenLegend);
        orangeLegendText = view.findViewById(R.id.txtOrangeLegend);
        redLegendText = view.findViewById(R.id.txtRedLegend);

        ticketPriceSwitch = view.findViewById(R.id.tktPrice);
        displayInfoSwitch = view.findViewById(R.id.displayInfo);
        pastExhibitionSwitch = view.findViewById(R.id.scPastExhibition);

        // The listeners are attached before the load calls below. Loading a true pref therefore
        // flips a switch and fires onCheckedChanged, which writes that pref again; ticket price
        // and past exhibitions also log a SETTING_CHANGED trace. A false pref leaves the switch
        // unchanged and fires nothing.
        ticketPriceSwitch.setOnCheckedChangeListener(this);
        displayInfoSwitch.setOnCheckedChangeListener(this);
        pastExhibitionSwitch.setOnCheckedChangeListener(this);

        // updateAutoSlideText reads the time fields, so onCreateView must load them before calling
        // initViews.
        updateAutoSlideText();
        updateExhibitionText();
        updateScreenName();
        updateLegendTexts();
        updateDisplayText();

        loadTicketPriceState();
        loadPastExhibitionState();
        loadDisplayInfoState();
        updateSlotTypeText();

        // Read here, kept by onNameChanged and handed to the rename dialog in onClick.
        exhibitionName = Prefs.getEncryptedStringOrDefault(
                getResources().getString(R.string.pref_exhi_name),
                getResources().getString(R.string.exhibition));
    }

    /**
     * The title goes into the arguments and is read in onCreateView for the toolbar.
     */
    public static ExhibitionConfigurationFragment newInstance(String title) {
        ExhibitionConfigurationFragment fragment = new ExhibitionConfigurationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each non-zero part gets a space plus a two-wide number, and a double space then collapses to
     * one. Example: 0h 1m 30s gives "  1m 30s", which becomes " 1m 30s", keeping one leading
     * space. All zeros give an empty label.
     */
    private void updateAutoSlideText() {
        String viewText = "";
        if (hours > 0) {
            viewText += " " + String.format("%2d", hours) + "h";
        }
        if (minutes > 0) {
            viewText += " " + String.format("%2d", minutes) + "m";
        }
        if (seconds > 0) {
            viewText += " " + String.format("%2d", seconds) + "s";
        }
        viewText = viewText.replace("  ", " ");
        autoSlideText.setText(viewText);
    }

    private void updateDisplayText() {
        int displayValue = Prefs.getIntOrDefault(
                getResources().getString(R.string.pref_exhi_disp), ExhibitionDisplay.AVAILABLE.getValue());
        if (displayValue == ExhibitionDisplay.AVAILABLE.getValue()) {
            displayInfoText.setText(getString(R.string.expo_available));
        } else {
            displayInfoText.setText(getString(R.string.expo_occupied));
        }
        updateSlotTypeText();
    }

    private void updateExhibitionText() {
        String selectedNames = "";
        List<Exposition> expositionList = InfoTypeDataManager.getInstance(getActivity()).getExpositions();
        int size = expositionList.size();
        // Sorts the returned list in place, by lower-cased name, so selected names appear
        // alphabetically regardless of case. The size taken before sorting is unchanged by it.
        Collections.sort(expositionList, new Comparator<Exposition>() {
            @Override
            public int compare(Exposition o1, Exposition o2) {
                return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
            }
        });

        for (int i = 0; i < size; i++) {
            if (expositionList.get(i).isSelected) {
                selectedNames += expositionList.get(i).getName() + ", ";
            }
        }
        // Drops the trailing separator, so "A, B, " becomes "A, B". When nothing is selected the
        // label stays empty.
        if (selectedNames.endsWith(", ")) {
            selectedNames = selectedNames.substring(0, selectedNames.length() - 2);
        }
        exhibitionText.setText(selectedNames);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibition_config, container, false);

        String title = getArguments().getString("title");
        // Loaded before initViews renders the label. Missing prefs give 0h 0m 5s.
        hours = Prefs.getIntOrDefault(getResources().getString(R.string.pref_exhi_autoslide_h), 0);
        minutes = Prefs.getIntOrDefault(getResources().getString(R.string.pref_exhi_autoslide_m), 0);
        seconds = Prefs.getIntOrDefault(getResources().getString(R.string.pref_exhi_autoslide_s), ValueInt.FIVE.getValue());

        // The toolbar belongs to the host activity, which onAttach stored before this runs.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbarTitleText = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitleText.setText(title);

        initViews(view);
        // Paired with FRAGMENT_CLOSE in onDestroyView.
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, ExhibitionConfigurationFragment.class.getSimpleName());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a SettingsActivity; any other host throws a
        // ClassCastException.
        activity = (SettingsActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the generic settings title that onCreateView replaced.
        toolbarTitleText.setText(getResources().getString(R.string.settings));
    }

    private void replaceWithFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Enter and exit animations for the push, then the pair used when the back stack pops.
        ft.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right);
        ft.replace(R.id.content_frame, fragment, getResources().getString(R.string.frag_vis_info));
        // Added to the back stack, so back returns here and onCreateView runs again. That rerun is
        // what refreshes the exhibition label after the list closes.
        ft.addToBackStack(getResources().getString(R.string.frag_vis_info));
        ft.commit();
    }

    private void updateScreenName() {
        boolean screenNameEnabled = Prefs.getBoolean2(getResources()
                .getString(R.string.pref_change_name), false);
        // When disabled, both the row and its separator are hidden. When enabled, the separator
        // keeps its layout visibility.
        if (screenNameEnabled) {
            screenNameLayout.setVisibility(View.VISIBLE);
            screenNameText.setText(
                    Prefs.getEncryptedStringOrDefault(getResources()
                            .getString(R.string.pref_exhi_name), getResources()
                            .getString(R.string.exhibition)));
        } else {
            screenNameLayout.setVisibility(View.GONE);
            screenNameSeparator.setVisibility(View.GONE);
        }
    }

    private void setDisplayInfo(boolean enabled) {
        // setChecked with the value the switch already has does not fire onCheckedChanged. That
        // keeps the switch listener from looping through this setter.
        displayInfoSwitch.setChecked(enabled);
        Prefs.putBoolean2(getResources().getString(R.string.pref_exhi_disp_toggle), enabled);
        if (enabled) {
            displayInfoText.setVisibility(View.VISIBLE);
        } else {
            displayInfoText.setVisibility(View.INVISIBLE);
        }
    }

    private void setPastExhibition(boolean enabled) {
        pastExhibitionSwitch.setChecked(enabled);
        Prefs.putBoolean2(getResources().getString(R.string.pref_exhi_past), enabled);
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Show Past Exhibition : " + enabled);
    }

    private void setTicketPrice(boolean enabled) {
        ticketPriceSwitch.setChecked(enabled);
        Prefs.putBoolean2(getResources().getString(R.string.pref_exhi_price), enabled);
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Show Ticket Price : " + enabled);
    }

    /**
     * Only autoSlideExhiLl builds a picker. Any other id leaves the dialog null, so nothing is
     * shown. The picker opens with the current field values.
     */
    private void showTimePicker(View v) {
        AlertDialog timePickerDialog = null;
        switch (v.getId()) {
            case R.id.autoSlideExhiLl:
                timePickerDialog = new MyTimePickerDialog(getActivity(), new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int minutes, int seconds) {
                        // Cycle times below five seconds are rejected and not saved
                        if (hours == 0
                                && minutes == 0
                                && seconds < ValueInt.FIVE.getValue()) {
                            Utility.showShortToast(getActivity(), getResources().getString(R.string.auto_err_infra));
                        } else {
                            // The fields change before updateAutoSlideText so the label shows the
                            // new time. Example: 0h 1m 0s passes because minutes is non-zero, and
                            // it is saved as 0, 1 and 0 under the three keys.
                            ExhibitionConfigurationFragment.this.hours = hours;
                            ExhibitionConfigurationFragment.this.minutes = minutes;
                            ExhibitionConfigurationFragment.this.seconds = seconds;
                            updateAutoSlideText();
                            Prefs.putInt2(getResources().getString(R.string.pref_exhi_autoslide_h), ExhibitionConfigurationFragment.this.hours);
                            Prefs.putInt2(getResources().getString(R.string.pref_exhi_autoslide_m), ExhibitionConfigurationFragment.this.minutes);
                            Prefs.putInt2(getResources().getString(R.string.pref_exhi_autoslide_s), ExhibitionConfigurationFragment.this.seconds);
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Page Cycle Time : " + ExhibitionConfigurationFragment.this.hours + ":" + ExhibitionConfigurationFragment.this.minutes + ":" + ExhibitionConfigurationFragment.this.seconds);
                        }
                    }

                }, hours, minutes, seconds, true);
                break;

        }

        if (timePickerDialog != null) {
            timePickerDialog.show();
        }
    }

    private void updateLegendTexts() {
        // Each legend falls back to its default caps string when no pref has been saved.
        greenLegendText.setText(Prefs.getEncryptedStringOrDefault(
                AppController.getResourceString(R.string.pref_green_legends),
                AppController.getResourceString(R.string.available_caps)));
        orangeLegendText.setText(Prefs.getEncryptedStringOrDefault(
                AppController.getResourceString(R.string.pref_orange_legends),
                AppController.getResourceString(R.string.filling_fast_caps)));
        redLegendText.setText(Prefs.getEncryptedStringOrDefault(
                AppController.getResourceString(R.string.pref_red_legends),
                AppController.getResourceString(R.string.full_caps)));
    }

    private void showSlotStatusDialog() {
        SlotStatusTextDialogFragment slotStatusTextDialogFragment =
                SlotStatusTextDialogFragment.newInstance(
                        getResources().getString(R.string.slot_status_text));
        // Edited legend texts come back through onLegendsChanged.
        slotStatusTextDialogFragment.setStatusTextChangeListener(this);
        slotStatusTextDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
    }

    @Override
    public void onNameChanged(String name) {
        screenNameText.setText(name);
        // Kept in step so the next rename dialog opens with the latest name.
        exhibitionName = name;
        Prefs.putString2(getResources().getString(R.string.pref_exhi_name), name);
    }

    @Override
    public void onValueSelected(int value) {
        // The selected value is not passed in, so the labels are re-read from Prefs.
        // DISPLAY_EXHIBITION also turns the display switch on. SLOT_TYPE only refreshes, since
        // updateDisplayText also updates the slot-type label. Other values are ignored.
        if (value == DialogValue.DISPLAY_EXHIBITION.getValue()) {
            setDisplayInfo(true);
            updateDisplayText();
        } else if (value == DialogValue.SLOT_TYPE.getValue()) {
            updateDisplayText();
        }
    }

    @Override
    public void onZoneSelected() {

    }

    @Override
    public void onPlaceSelected() {

    }

    @Override
    public void onEntrySelected() {

    }

    @Override
    public void onListDismissed() {

    }

    /**
     * Labels and prefs are updated together so the screen matches what was saved.
     */
    @Override
    public void onLegendsChanged(String green, String orange, String red) {
        greenLegendText.setText(green);
        orangeLegendText.setText(orange);
        redLegendText.setText(red);
        Prefs.putStringByResId(R.string.pref_green_legends, green);
        Prefs.putStringByResId(R.string.pref_orange_legends, orange);
        Prefs.putStringByResId(R.string.pref_red_legends, red);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A row tap calls a setter, which calls setChecked with the new value and fires this
        // listener once more. The nested setChecked then matches and stops, so the pref is written
        // twice, and ticket price and past exhibitions are traced twice.
        switch (buttonView.getId()) {
            case R.id.tktPrice:
                setTicketPrice(ticketPriceSwitch.isChecked());
                break;
            case R.id.displayInfo:
                setDisplayInfo(displayInfoSwitch.isChecked());
                break;
            case R.id.scPastExhibition:
                setPastExhibition(pastExhibitionSwitch.isChecked());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host activity's filter icon while this screen is showing.
        activity.findViewById(R.id.filterIv).setVisibility(View.GONE);
        Utility.trackScreen(this);
    }

    @Override
    public void onClick(View v) {

        // Dialogs go on the activity's fragment manager under the tag "tag". The exhibition list
        // is pushed as a whole fragment instead.
        switch (v.getId()) {

            case R.id.screenNmLl:
                ChangeNameDialogFragment.newInstance(this, exhibitionName)
                        .show(getActivity().getSupportFragmentManager(), "tag");
                break;
            case R.id.disInfoExhiLl:
                RadioButtonCustomDialogFragment radioButtonCustomDialogFragment =
                        RadioButtonCustomDialogFragment.newInstance(
                                getResources().getString(R.string.display_info),
                                DialogValue.DISPLAY_EXHIBITION);
                radioButtonCustomDialogFragment.setClickListener(this);
                radioButtonCustomDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                break;
            case R.id.llExhibitionInfoType:
                CheckboxListFragment checkboxListFragment =
                        CheckboxListFragment.newInstance(
                                getResources().getString(R.string.exhibition),
                                null,
                                ReaderZoneValue.EXPOSITION.getValue());
                checkboxListFragment.setReaderEntryClickListener(this);
                replaceWithFragment(checkboxListFragment);
                break;
            case R.id.autoSlideExhiLl:
                showTimePicker(v);
                break;
            case R.id.tktPriceLl:
                // Inverts the current switch state. The same setter handles the switch's own
                // change event.
                setTicketPrice(!ticketPriceSwitch.isChecked());
                break;
            case R.id.llPastExhibition:
                setPastExhibition(!pastExhibitionSwitch.isChecked());
                break;
            case R.id.llSlotType:
                RadioButtonCustomDialogFragment slotTypeDialogFragment =
                        RadioButtonCustomDialogFragment.newInstance(
                                getResources().getString(R.string.slot_type),
                                DialogValue.SLOT_TYPE);
                slotTypeDialogFragment.setClickListener(this);
                slotTypeDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                break;
            case R.id.llSlotStatus:
                showSlotStatusDialog();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, ExhibitionConfigurationFragment.class.getSimpleName());
    }
}
