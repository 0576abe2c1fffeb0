/*
 * Shows a single-choice settings dialog for one of several preference kinds, chosen by the
 * DialogValue passed to newInstance. onCreateDialog reads the title and type back from the
 * arguments, builds one TitleData row per option with the stored preference marked checked, and
 * binds the rows to a RadioDialogAdapter. Pressing OK takes the first checked row, writes it to
 * Prefs, logs a setting-changed event, notifies the ClickListener and dismisses. The zone summary
 * filter is the exception: its value is handed to the listener instead of being saved, so a
 * listener must be set before OK is pressed for that type. For the home screen, changing the
 * choice also rewrites the three display-page preferences, and selecting a new row shows a
 * warning.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.RadioDialogAdapter;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.enums.DisplayScreens;
import com.renvanor.infoplay.enums.ExhibitionDisplay;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.enums.ZoneSummaryFilter;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

public class RadioButtonCustomDialogFragment extends DialogFragment implements RadioDialogAdapter.RadioClickListener {
    /**
     * Captured in onAttach and used as the Context for the Dialog, the adapter and several string
     * lookups, so onCreateDialog depends on onAttach having run first.
     */
    private Activity activity;
    /**
     * Rows for the current dialog type; the adapter toggles their checked flags and the OK handler
     * scans them, so both share this one list.
     */
    private ArrayList<TitleData> items;
    /**
     * warningView starts in whatever state the layout gives it and is only made visible by
     * onItemClick.
     */
    private CustomTextView titleView, warningView;
    private RadioDialogAdapter adapter;
    private CustomButton okButton, cancelButton;
    private String title;
    private ListView listView;
    /**
     * Integer value of the DialogValue read from the "pos" argument; every branch in
     * onCreateDialog and in the OK handler is chosen by comparing against it.
     */
    private int dialogType;
    /**
     * Optional callback set through setClickListener; because it is a plain field rather than an
     * argument, a fragment re-created by the system starts with it null.
     */
    private ClickListener clickListener;

    /**
     * Collects every DisplayScreens value except the one equal to 10 + selPos, in enum declaration
     * order, then stores the first three as pages 1 to 3 and switches all three on. For example,
     * selPos 2 drops the screen whose value is 12. At least three values must remain after the
     * exclusion, or get(2) throws IndexOutOfBoundsException.
     */
    private void resetDisplayPages(int selPos) {
        ArrayList<Integer> selPosArr = new ArrayList<>();
        for (int i = 0; i < DisplayScreens.values().length; i++) {
            if (DisplayScreens.values()[i].getValue() != 10 + selPos) {
                selPosArr.add(DisplayScreens.values()[i].getValue());
            }
        }

        Prefs.putInt2(getResources().getString(R.string.pref_page1), selPosArr.get(0));
        Prefs.putInt2(getResources().getString(R.string.pref_page2), selPosArr.get(1));
        Prefs.putInt2(getResources().getString(R.string.pref_page3), selPosArr.get(2));
        Prefs.putBoolean2(getResources().getString(R.string.pref_page1_on), true);
        Prefs.putBoolean2(getResources().getString(R.string.pref_page2_on), true);
        Prefs.putBoolean2(getResources().getString(R.string.pref_page3_on), true);
    }

    /**
     * Title and type are passed through the arguments Bundle, not fields, so they are restored
     * when the system re-creates the fragment. The type is stored under the key "pos", which
     * onCreateDialog reads back.
     */
    public static RadioButtonCustomDialogFragment newInstance(String title, DialogValue type) {
        RadioButtonCustomDialogFragment fragment = new RadioButtonCustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("pos", type.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for use as the dialog context and resource source in
        // onCreateDialog.
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        dialogType = getArguments().getInt("pos");
        Dialog dialog = new Dialog(activity);
        // A bare Dialog with its window title removed; the layout's own titleTv shows the title
        // instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide Title
        dialog.setContentView(R.layout.dialog_radio_button_custom);
        dialog.setCancelable(false);

        titleView = (CustomTextView) dialog.findViewById(R.id.titleTv);
        warningView = (CustomTextView) dialog.findViewById(R.id.warningTv);
        listView = (ListView) dialog.findViewById(R.id.listView);
        okButton = (CustomButton) dialog.findViewById(R.id.okBt);
        cancelButton = (CustomButton) dialog.findViewById(R.id.cancelBt);

        // Rows follow the order visitor info, zone summary, bookings, exhibition. The OK handler
        // maps row index i to HomeValue.values()[i], so this order must match the declaration
        // order of HomeValue.
        if (dialogType == DialogValue.HOME_SCREEN.getValue()) {
            items = new ArrayList<TitleData>();
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue());
            TitleData item1 = new TitleData("", activity.getResources().getString(R.string.vis_info), selPos == HomeValue.VISITOR_INFO.getValue());
            TitleData item2 = new TitleData("", activity.getResources().getString(R.string.zone_summ), selPos == HomeValue.ZONE_SUMMARY.getValue());
            TitleData item3 = new TitleData("", activity.getResources().getString(R.string.occ_overview), selPos == HomeValue.BOOKINGS.getValue());
            TitleData item4 = new TitleData("", activity.getResources().getString(R.string.exhibition), selPos == HomeValue.EXHIBITION.getValue());
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);

            // Only the home screen list registers onItemClick and enables select notification, so
            // the warning logic runs for this type alone.
            adapter = new RadioDialogAdapter(activity, items, this::onItemClick);
            adapter.setNotifyOnSelect(true);
        } else if (dialogType == DialogValue.VIEW_MODE.getValue()) {
            items = new ArrayList<TitleData>();
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_mode), GridList.GRID.getValue());
            TitleData item1 = new TitleData("", activity.getResources().getString(R.string.grid), selPos == GridList.GRID.getValue());
            TitleData item2 = new TitleData("", activity.getResources().getString(R.string.list), selPos == GridList.LIST.getValue());
            items.add(item1);
            items.add(item2);

            adapter = new RadioDialogAdapter(activity, items);
        } else if (dialogType == DialogValue.NUMBER_OF_VISITOR.getValue()) {
            items = new ArrayList<TitleData>();
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_vis_no), ValueInt.SIX.getValue());
            TitleData item1 = new TitleData("", activity.getResources().getString(R.string.one), selPos == ValueInt.ONE.getValue());
            TitleData item2 = new TitleData("", activity.getResources().getString(R.string.two), selPos == ValueInt.TWO.getValue());
            TitleData item3 = new TitleData("", activity.getResources().getString(R.string.four), selPos == ValueInt.FOUR.getValue());
            TitleData item4 = new TitleData("", activity.getResources().getString(R.string.six), selPos == ValueInt.SIX.getValue());
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);

            adapter = new RadioDialogAdapter(activity, items);
        } else if (dialogType == DialogValue.OCCUPANCY_DURATION.getValue()) {
            items = new ArrayList<TitleData>();
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_dur_occ), ValueInt.TWENTY_FOUR.getValue());
            TitleData item1 = new TitleData(String.valueOf(ValueInt.ONE.getValue()), getResources().getString(R.string.occ_next_one), selPos == ValueInt.ONE.getValue());
            TitleData item2 = new TitleData(String.valueOf(ValueInt.FOUR.getValue()), getResources().getString(R.string.occ_next_fou), selPos == ValueInt.FOUR.getValue());
            TitleData item3 = new TitleData(String.valueOf(ValueInt.EIGHT.getValue()), getResources().getString(R.string.occ_next_eig), selPos == ValueInt.EIGHT.getValue());
            TitleData item4 = new TitleData(String.valueOf(ValueInt.TWENTY_FOUR.getValue()), getResources().getString(R.string.occ_next_tw_fo), selPos == ValueInt.TWENTY_FOUR.getValue());
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);

            adapter = new RadioDialogAdapter(activity, items);
        } else if (dialogType == DialogValue.THEME_OPTIONS.getValue()) {
            items = new ArrayList<TitleData>();
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue());
            TitleData item1 = new TitleData(String.valueOf(ThemeOptions.Theme_Regal_Blue_Dark.getValue()), getResources().getString(R.string.theme_regal_blue_dark), selPos == ThemeOptions.Theme_Regal_Blue_Dark.getValue());
            TitleData item2 = new TitleData(String.valueOf(ThemeOptions.Theme_Regal_Blue_Light.getValue()), getResources().getString(R.string.theme_regal_blue_light), selPos == ThemeOptions.Theme_Regal_Blue_Light.getValue());
            TitleData item3 = new TitleData(String.valueOf(ThemeOptions.Theme_Martinique_Light.getValue()), getResources().getString(R.string.theme_martinique_light), selPos == ThemeOptions.Theme_Martinique_Light.getValue());
            TitleData item4 = new TitleData(String.valueOf(ThemeOptions.Theme_Teal_Light.getValue()), getResources().getString(R.string.theme_teal_light), selPos == ThemeOptions.Theme_Teal_Light.getValue());
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);

            adapter = new RadioDialogAdapter(activity, items);
        } else if (dialogType == DialogValue.ORIENTATION.getValue()) {
            items = new ArrayList<TitleData>();
            // The default depends on device type: landscape on a tablet, portrait otherwise,
            // applied only when no orientation has been stored yet.
            int defaultOrientation = Utility.isTablet() ? Orientation.Landscape.getValue() : Orientation.Portrait.getValue();
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), defaultOrientation);
            TitleData item1 = new TitleData(String.valueOf(Orientation.Landscape.getValue()), getResources().getString(R.string.landscape), selPos == Orientation.Landscape.getValue());
            TitleData item2 = new TitleData(String.valueOf(Orientation.Portrait.getValue()), getResources().getString(R.string.portrait), selPos == Orientation.Portrait.getValue());
            items.add(item1);
            items.add(item2);

            adapter = new RadioDialogAdapter(activity, items);
        } else if (dialogType == DialogValue.DISPLAY_EXHIBITION.getValue()) {
            items = new ArrayList<TitleData>();
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_exhi_disp), ExhibitionDisplay.AVAILABLE.getValue());
            TitleData item1 = new TitleData(String.valueOf(ExhibitionDisplay.AVAILABLE.getValue()), getResources().getString(R.string.expo_available), selPos == ExhibitionDisplay.AVAILABLE.getValue());
            TitleData item2 = new TitleData(String.valueOf(ExhibitionDisplay.OCCUPIED.getValue()), getResources().getString(R.string.expo_occupied), selPos == ExhibitionDisplay.OCCUPIED.getValue());
            items.add(item1);
            items.add(item2);

            adapter = new RadioDialogAdapter(activity, items);
        } else if (dialogType == DialogValue.SLOT_TYPE.getValue()) {
            items = new ArrayList<TitleData>();
            // Stored as a boolean defaulting to true; the first row is checked when it is true and
            // the second when it is false, so exactly one row starts checked.
            boolean selected = Prefs.getBoolean2(getResources().getString(R.string.pref_exhi_slot_type), true);
            // The id is the localized "filled" string, and the OK handler compares the chosen id
            // against that same string to decide which boolean to write.
            TitleData item1 = new TitleData(getString(R.string.filled), getResources().getString(R.string.filled), selected);
            TitleData item2 = new TitleData(getString(R.string.unfilled), getResources().getString(R.string.unfilled), !selected);
            items.add(item1);
            items.add(item2);

            adapter = new RadioDialogAdapter(activity, items);
        }else if (dialogType == DialogValue.ZONE_SUMMARY_FILTER.getValue()) {
            items = new ArrayList<TitleData>();
            listView = (ListView) dialog.findViewById(R.id.listView);
            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_zone_summary_filter), ZoneSummaryFilter.LAST_12_HOUR.getValue());
            TitleData item1 = new TitleData(String.valueOf(ZoneSummaryFilter.LAST_1_HOUR.getValue()), getResources().getString(ZoneSummaryFilter.LAST_1_HOUR.getLabelResId()), selPos == ZoneSummaryFilter.LAST_1_HOUR.getValue());
            TitleData item2 = new TitleData(String.valueOf(ZoneSummaryFilter.LAST_2_HOUR.getValue()), getResources().getString(ZoneSummaryFilter.LAST_2_HOUR.getLabelResId()), selPos == ZoneSummaryFilter.LAST_2_HOUR.getValue());
            TitleData item3 = new TitleData(String.valueOf(ZoneSummaryFilter.LAST_3_HOUR.getValue()), getResources().getString(ZoneSummaryFilter.LAST_3_HOUR.getLabelResId()), selPos == ZoneSummaryFilter.LAST_3_HOUR.getValue());
            TitleData item4 = new TitleData(String.valueOf(ZoneSummaryFilter.LAST_12_HOUR.getValue()), getResources().getString(ZoneSummaryFilter.LAST_12_HOUR.getLabelResId()), selPos == ZoneSummaryFilter.LAST_12_HOUR.getValue());
            TitleData item5 = new TitleData(String.valueOf(ZoneSummaryFilter.ONE_DAY.getValue()), getResources().getString(ZoneSummaryFilter.ONE_DAY.getLabelResId()), selPos == ZoneSummaryFilter.ONE_DAY.getValue());
            TitleData item6 = new TitleData(String.valueOf(ZoneSummaryFilter.CUSTOM.getValue()), getResources().getString(ZoneSummaryFilter.CUSTOM.getLabelResId()), selPos == ZoneSummaryFilter.CUSTOM.getValue());
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            items.add(item5);
            items.add(item6);

            adapter = new RadioDialogAdapter(activity, items);
           adapter.setShowCustomTime(true);
        }

        titleView.setText(title);
        listView.setAdapter(adapter);

        // Saves only the first checked row, because of the break. If no row is checked, nothing is
        // written, yet the listener is still notified (except for the zone filter) and the dialog
        // is dismissed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getIsChecked()) {
                        if (dialogType == DialogValue.HOME_SCREEN.getValue()) {
                            // The old home value is read before it is overwritten, so
                            // resetDisplayPages runs only when the choice actually changes.
                            // Reading it after the put would always match and never reset the
                            // pages.
                            int selPos = Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue());
                            int currentPos = HomeValue.values()[i].getValue();
                            Prefs.putInt2(getResources().getString(R.string.pref_home), currentPos);
                            if (selPos != currentPos) {
                                resetDisplayPages(HomeValue.values()[i].getValue());
                            }
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Home Screen : "+HomeValue.values()[i]);
                        } else if (dialogType == DialogValue.VIEW_MODE.getValue()) {
                            Utility.log(Log.ERROR, "view value " + GridList.values()[i].getValue());
                            Prefs.putInt2(getResources().getString(R.string.pref_mode), GridList.values()[i].getValue());
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"View Mode : "+GridList.values()[i]);
                        } else if (dialogType == DialogValue.NUMBER_OF_VISITOR.getValue()) {
                            // Number of visitors is the one type parsed from the title instead of
                            // the id, since its rows were built with empty ids.
                            Prefs.putInt2(getResources().getString(R.string.pref_vis_no), Integer.parseInt(items.get(i).getTitle()));
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Number of Visitors : "+items.get(i).getTitle());
                        } else if (dialogType == DialogValue.OCCUPANCY_DURATION.getValue()) {
                            Prefs.putInt2(getResources().getString(R.string.pref_dur_occ), Integer.parseInt(items.get(i).getId()));
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Occupancy Duration : "+items.get(i).getTitle());
                        } else if (dialogType == DialogValue.THEME_OPTIONS.getValue()) {
                            Prefs.putInt2(getResources().getString(R.string.pref_theme), Integer.parseInt(items.get(i).getId()));
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Theme : "+items.get(i).getTitle());
                        } else if (dialogType == DialogValue.ORIENTATION.getValue()) {
                            Prefs.putInt2(getResources().getString(R.string.pref_layout_orientation), Integer.parseInt(items.get(i).getId()));
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Orientation : "+items.get(i).getTitle());
                        } else if (dialogType == DialogValue.DISPLAY_EXHIBITION.getValue()) {
                            Prefs.putInt2(getResources().getString(R.string.pref_exhi_disp), Integer.parseInt(items.get(i).getId()));
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Display Exhibition : "+items.get(i).getTitle());
                        } else if (dialogType == DialogValue.SLOT_TYPE.getValue()) {
                            // Any id other than the filled string, here only the unfilled row,
                            // stores false.
                            if (items.get(i).getId().equals(getString(R.string.filled))) {
                                Prefs.putBoolean2(getResources().getString(R.string.pref_exhi_slot_type),true);
                            } else {
                                Prefs.putBoolean2(getResources().getString(R.string.pref_exhi_slot_type),false);
                            }
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Display Exhibition : "+items.get(i).getTitle());
                        }else if(dialogType == DialogValue.ZONE_SUMMARY_FILTER.getValue()){

                            // The zone summary filter is not written to Prefs here; its filter
                            // value goes straight to the listener, which is dereferenced without a
                            // check.
                            clickListener.onValueSelected(Integer.parseInt(items.get(i).getId()));
                            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Zone summary filter: "+items.get(i).getTitle());
                        }

                        break;
                    }
                }
                // For every other type the listener receives the dialog type rather than the
                // chosen value, since that value is already in Prefs. The zone filter is excluded
                // because it was notified inside the loop.
                if (clickListener != null&&dialogType != DialogValue.ZONE_SUMMARY_FILTER.getValue())
                {
                    clickListener.onValueSelected(dialogType);
                }
                    // Dismissal happens after saving and notifying, whichever branch ran.
                    dismiss();
            }
        });

        // Cancel closes the dialog without touching Prefs or the listener, discarding any row the
        // user toggled.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defers to DialogFragment; the visible content comes from the Dialog built in
        // onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Should be called after newInstance and before OK is pressed. It is required for the zone
     * summary filter type and optional for the others.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Shows the warning when a home screen other than the saved one is picked
    @Override
    public void onItemClick(int pos) {
        // The adapter position is compared directly with the stored HomeValue value, so this
        // relies on each home row's position equalling its HomeValue value. The warning is only
        // ever shown here and never hidden again, even if the saved option is reselected.
        int selValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue());
        if (dialogType == DialogValue.HOME_SCREEN.getValue() && selValue != pos) {
            warningView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the dialog type for most settings, but the selected ZoneSummaryFilter value for the
     * zone summary filter dialog.
     */
    public interface ClickListener {
        void onValueSelected(int i);
    }
}
