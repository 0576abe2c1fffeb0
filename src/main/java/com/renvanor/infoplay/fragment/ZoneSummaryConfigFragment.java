/*
 * Shows and edits the settings of a zone summary screen: whether slides advance automatically, the
 * hours, minutes and seconds between slides, which zones are visible, and an optional screen name,
 * all stored through Prefs. onCreateView reads the stored interval, puts the title argument into
 * the activity's toolbar, then fills each row from Prefs. Row clicks open an interval picker, a
 * zone checklist fragment or a name dialog, and their callbacks write back to Prefs or set
 * Global.zoneSelectionChanged. The switch listener turns a zero interval into a picker prompt. On
 * destroy the toolbar title returns to the settings string.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.timepicker.MyTimePickerDialog;
import com.renvanor.infoplay.timepicker.TimePicker;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZoneSummaryConfigFragment extends Fragment implements View.OnClickListener,
        ReaderDialogFragment.ReaderEntryClickListener,
        CompoundButton.OnCheckedChangeListener,
        ChangeNameDialogFragment.onNameSave {


    /**
     * Host activity from onAttach, used in onCreateView to find the toolbar; onAttach runs before
     * onCreateView.
     */
    private Activity activity;

    private SwitchCompat autoSlideSwitch;
    private CustomTextView autoSlideText;
    private CustomTextView screenNameText;
    private CustomTextView zoneSelectedText;
    private CustomTextView toolbarTitle;

    private LinearLayout screenNameLayout;
    private View screenNameSeparator;

    /**
     * The auto-slide interval shown in the row, loaded from Prefs and replaced only by an accepted
     * picker value.
     */
    private int minutes;
    private int hours;
    private int seconds;

    /**
     * Current screen name handed to the change-name dialog; onNameChanged keeps it in step with
     * Prefs.
     */
    private String zoneSummaryName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_zone_summery_config, container, false);

        // Seconds default to ValueInt.FIVE here and in onCheckedChanged.
        hours = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_h), 0);
        minutes = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_m), 0);
        seconds = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_s), ValueInt.FIVE.getValue());

        Utility.applyLocaleConfig(getActivity());
        // Reads the title that newInstance stored.
        String title = getArguments().getString("title");
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbarTitle = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(title);

        // bindViews runs after the interval fields are loaded, because updateIntervalText reads
        // them.
        bindViews(view);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, (ZoneSummaryConfigFragment.class.getSimpleName()));
        return view;
    }

    /**
     * Looks up the rows and wires their click listeners. Then it fills the interval text, switch
     * state, zone summary and screen name from stored values.
     */
    private void bindViews(View view) {

        screenNameText = (CustomTextView) view.findViewById(R.id.screenNmTv);
        zoneSelectedText = (CustomTextView) view.findViewById(R.id.zoneSelTv);
        autoSlideText = (CustomTextView) view.findViewById(R.id.autoSlideTv);
        LinearLayout zoneSelectionLayout = (LinearLayout) view.findViewById(R.id.zoneSelLl);
        LinearLayout autoSlideLayout = (LinearLayout) view.findViewById(R.id.autoSlideLl);
        autoSlideSwitch = (SwitchCompat) view.findViewById(R.id.autoSlide);
        screenNameLayout = (LinearLayout) view.findViewById(R.id.screenNmLl);
        screenNameSeparator = (View) view.findViewById(R.id.screenNmSep);

        zoneSelectionLayout.setOnClickListener(this);
        screenNameLayout.setOnClickListener(this);
        autoSlideLayout.setOnClickListener(this);

        updateIntervalText();
        loadAutoSlidePref();
        updateZoneSelection();
        updateScreenName();
        zoneSummaryName = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_zone_sum_name), getResources().getString(R.string.zone_summ));
        // The switch listener is attached last, so restoring the stored state in loadAutoSlidePref
        // does not run onCheckedChanged and write the value back.
        autoSlideSwitch.setOnCheckedChangeListener(this);
    }

    private void loadAutoSlidePref() {
        // Auto-slide counts as on when no value has been stored.
        boolean isAutoSlideEnabled = Prefs.getBoolean2(getResources().getString(R.string.pref_screen_autoslide), true);
        autoSlideSwitch.setChecked(isAutoSlideEnabled);
    }

    /**
     * Keeps the switch and the stored flag in agreement; setChecked with the current state does
     * not call the listener again.
     */
    private void saveAutoSlide(boolean value) {
        autoSlideSwitch.setChecked(value);
        Prefs.putBoolean2(getResources().getString(R.string.pref_screen_autoslide), value);
    }

    /**
     * Each nonzero unit is added as a space plus a width-2 number, so single digits gain a padding
     * space that the replace collapses. For 0h, 5m and 30s the text builds as "  5m 30s" and
     * becomes " 5m 30s". An all-zero interval gives an empty text.
     */
    private void updateIntervalText() {

        String slideText = "";
        if (hours > 0)
            slideText += " " + String.format("%2d", hours) + "h";

        if (minutes > 0)
            slideText += " " + String.format("%2d", minutes) + "m";

        if (seconds > 0)
            slideText += " " + String.format("%2d", seconds) + "s";
        slideText = slideText.replace("  ", " ");
        autoSlideText.setText(slideText);
    }

    /**
     * Swaps the content frame for the given fragment under the frag_vis_info tag and puts it on
     * the back stack, so Back returns here with the reverse animations.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.content_frame, fragment, getResources().getString(R.string.frag_vis_info));
        transaction.addToBackStack(getResources().getString(R.string.frag_vis_info));
        transaction.commit();
    }

    /**
     * The row shows only when the change-name flag is stored as true; the default name is the zone
     * summary string.
     */
    private void updateScreenName() {

        boolean isNameEnabled = Prefs.getBoolean2(getResources().getString(R.string.pref_change_name), false);
        if (isNameEnabled) {
            screenNameLayout.setVisibility(View.VISIBLE);
            screenNameText.setText(Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_zone_sum_name), getResources().getString(R.string.zone_summ)));
        } else {
            screenNameLayout.setVisibility(View.GONE);
            screenNameSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a comma-separated list of visible zone names sorted by name, sorting the manager's
     * list in place. For visible "East" and "West" the loop gives "East, West, " and the trim
     * leaves "East, West"; with no visible zone the text is empty.
     */
    private void updateZoneSelection() {

        InfoTypeDataManager infoTypeDataManager = InfoTypeDataManager.getInstance(getActivity());
        ArrayList<ZoneData> zoneDataList = infoTypeDataManager.getZoneDataList();
        sortZones(zoneDataList);
        int size = zoneDataList.size();
        String zones = "";

        for (int i = 0; i < size; i++) {
            if (!zoneDataList.get(i).isVisible())
                continue;
            zones += zoneDataList.get(i).getName() + ", ";
        }

        if (zones.endsWith(", ")) {
            zones = zones.substring(0, zones.length() - 2);
        }
        zoneSelectedText.setText(zones);
    }

    /**
     * Only the switch and the auto-slide row open a picker, preset to the current interval; any
     * other view id shows nothing.
     */
    private void showIntervalPicker(View view) {
        int viewId = view.getId();
        AlertDialog dialog = null;


        switch (viewId) {
            case R.id.autoSlide:
            case R.id.autoSlideLl:
                dialog = new MyTimePickerDialog(getActivity(), new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hr, int mts, int sc) {
                        // An interval under five seconds is refused with a toast, and the old
                        // values stay: 0h 0m 3s is rejected, 0h 1m 0s is accepted.
                        if (hr == 0 && mts == 0 && sc < ValueInt.FIVE.getValue()) {
                            Utility.showShortToast(getActivity(),getResources().getString(R.string.auto_err_));
                            return;
                        }
                        hours = hr;
                        minutes = mts;
                        seconds = sc;
                        updateIntervalText();
                        Prefs.putInt2(getResources().getString(R.string.pref_autoslide_h), hours);
                        Prefs.putInt2(getResources().getString(R.string.pref_autoslide_m), minutes);
                        Prefs.putInt2(getResources().getString(R.string.pref_autoslide_s), seconds);
                        // Choosing a valid interval also turns auto-slide on.
                        saveAutoSlide(true);
                        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Auto Slide Interval : " + hours + ":" + minutes + ":" + seconds);
                    }
                }, hours, minutes, seconds, true);

                break;
        }
        if (dialog != null) dialog.show();
    }

    /**
     * Sorts by name with case-sensitive String.compareTo.
     */
    private void sortZones(List<ZoneData> zones) {

        Collections.sort(zones, new Comparator<ZoneData>() {
            @Override
            public int compare(ZoneData o1, ZoneData o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
    }

    /**
     * The title travels in the arguments bundle so that onCreateView can read it back.
     */
    public static ZoneSummaryConfigFragment newInstance(String title) {
        ZoneSummaryConfigFragment f = new ZoneSummaryConfigFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onEntrySelected() {
        // Marks the zone selection as changed in a shared global flag.
        Global.zoneSelectionChanged = true;
    }

    @Override
    public void onNameChanged(String value) {
        // Updates the field, the row text and the stored name together.
        zoneSummaryName = value;
        screenNameText.setText(value);
        Prefs.putString2(getResources().getString(R.string.pref_zone_sum_name), value);
    }

    @Override
    public void onPlaceSelected() {
        // do nothing
    }

    /**
     * Also refreshes the zone summary text, since the checklist may have changed which zones are
     * visible.
     */
    @Override
    public void onListDismissed() {
        Global.zoneSelectionChanged = true;
        updateZoneSelection();
    }

    @Override
    public void onZoneSelected() {
        // do nothing
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.autoSlide:
                int h = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_h), 0);
                int m = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_m), 0);
                int s = Prefs.getIntOrDefault(getResources().getString(R.string.pref_autoslide_s), ValueInt.FIVE.getValue());

                // With a zero interval, the switch is forced off and the picker opens. A valid
                // interval then turns it on through saveAutoSlide.
                if (h == 0 && m == 0 && s == 0) {
                    autoSlideSwitch.setChecked(false);
                    showIntervalPicker(buttonView);
                } else {
                    // Setting the switch to its own state changes nothing; the stored flag is then
                    // written to match the switch.
                    autoSlideSwitch.setChecked(autoSlideSwitch.isChecked());
                    saveAutoSlide(autoSlideSwitch.isChecked());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.zoneSelLl:
                // The zone checklist opens only when at least one zone exists, and this fragment
                // receives its entry callbacks.
                if (InfoTypeDataManager.getInstance(getActivity()).getZoneCount() > 0) {
                    CheckboxListFragment fragment = CheckboxListFragment.newInstance(getResources().getString(R.string.zone_sel), null, ReaderZoneValue.ZONE.getValue());
                    fragment.setReaderEntryClickListener(this);
                    replaceFragment(fragment);
                }
                break;
            case R.id.autoSlideLl:
                showIntervalPicker(view);
                break;
            case R.id.screenNmLl:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // The dialog starts with the current name and reports back through onNameChanged.
                ChangeNameDialogFragment changeNameDialog = ChangeNameDialogFragment.newInstance(this, zoneSummaryName);
                changeNameDialog.show(fm, "tag");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the settings string that onCreateView replaced with this screen's title.
        toolbarTitle.setText(getResources().getString(R.string.settings));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing is traced when the view goes, matching the open trace in onCreateView.
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, (ZoneSummaryConfigFragment.class.getSimpleName()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.trackScreen(this);
    }
}
