/*
 * Shows a modal, non-cancelable dialog listing titles with checkboxes. The type value decides the
 * empty-list message, the place flag given to the adapter, and the selection rule the OK button
 * applies. The list is shared with CheckBoxAdapter, so OK reads the checked flags the adapter set.
 * Zone and visitor-zone types always need a checked item, while entry, place and activity types
 * need one only when the list has items. Only the entry type is saved, as a reader selection under
 * the zone's code; any other type just dismisses.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.CheckBoxAdapter;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

public class ReaderDialogFragment extends DialogFragment implements CheckBoxAdapter.CheckChangeListener {
    /**
     * The list, type and zone travel in the arguments bundle with the title, and onCreateDialog
     * reads them back, so each dialog keeps its own across recreation.
     */
    private ArrayList<TitleData> titles;
    private int zoneType;
    /**
     * Size captured when the dialog is built; every OK check loops up to it.
     */
    private int itemCount = 0;
    private Activity activity;
    private ZoneData zone;

    public static ReaderDialogFragment newInstance(ArrayList<TitleData> titleList, int type, ZoneData zoneData) {

        ReaderDialogFragment fragment = new ReaderDialogFragment();
        // Setting this on the fragment and again on the Dialog keeps back presses from closing it,
        // leaving OK and Cancel as the only exits.
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        // zoneData must be non-null because its name becomes the dialog title.
        bundle.putString("title", zoneData.getName());
        bundle.putSerializable("data", titleList);
        bundle.putInt("type_value", type);
        bundle.putSerializable("zone", zoneData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        titles = (ArrayList<TitleData>) getArguments().getSerializable("data");
        zoneType = getArguments().getInt("type_value");
        zone = (ZoneData) getArguments().getSerializable("zone");
        // A plain Dialog built on the attached activity, with the window title removed because the
        // layout carries its own title view.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_radio_button_custom);
        dialog.setCancelable(false);
        CustomTextView titleTextView = (CustomTextView) dialog.findViewById(R.id.titleTv);
        final ListView listView = (ListView) dialog.findViewById(R.id.listView);
        // Looked up by the framework empty id, so the layout's empty view must use
        // android.R.id.empty.
        CustomTextView emptyTextView = (CustomTextView) dialog.findViewById(android.R.id.empty);

        CustomButton okButton = (CustomButton) dialog.findViewById(R.id.okBt);
        CustomButton cancelButton = (CustomButton) dialog.findViewById(R.id.cancelBt);

        listView.setEmptyView(emptyTextView);
        // Only the entry type gets this message; other types keep the layout's own text.
        if (ReaderZoneValue.ENTRY.getValue() == zoneType) {
            emptyTextView.setText(getActivity().getResources().getString(R.string.no_readers_avail));
        }

        titleTextView.setText(title);
        itemCount = titles.size();
        CheckBoxAdapter checkBoxAdapter = new CheckBoxAdapter(activity, titles,
                (ReaderZoneValue.PLACE.getValue() == zoneType ? true : false),this);
        listView.setAdapter(checkBoxAdapter);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // These two types require a checked item even for an empty list: with zero items
                // the loop never runs, so the toast shows and the dialog stays open.
                if ((ReaderZoneValue.ZONE.getValue() == zoneType) || (ReaderZoneValue.VIS_ZONE.getValue() == zoneType)) {
                    boolean isSelected=false;
                    for (int i=0; i<itemCount; i++) {
                        if (titles.get(i).getIsChecked()) {
                            isSelected=true;
                        }
                    }
                    if(!isSelected) {
                        Utility.showLongToast(activity, activity.getResources().getString(R.string.def_sel_zone));
                        return;
                    }
                }
                if (ReaderZoneValue.ENTRY.getValue() == zoneType) {
                    boolean isSelected=false;
                    for (int i=0; i<itemCount; i++) {
                        if (titles.get(i).getIsChecked()) {
                            isSelected=true;
                        }
                    }
                    if(!isSelected) {
                        // An empty list lets an unchecked entry dialog close, since there is
                        // nothing to pick; with items but none checked, it stays open.
                        if((titles != null) && (!titles.isEmpty())) {
                            Utility.showLongToast(activity, activity.getResources().getString(R.string.def_sel_reader));
                            return;
                        }

                    }
                }
                if (ReaderZoneValue.PLACE.getValue() == zoneType) {
                    boolean isSelected=false;
                    for (int i=0; i<itemCount; i++) {
                        if (titles.get(i).getIsChecked()) {
                            isSelected=true;
                        }
                    }
                    if(!isSelected) {
                        if((titles != null) && (!titles.isEmpty())) {
                            Utility.showLongToast(activity, activity.getResources().getString(R.string.def_sel_place));
                            return;
                        }

                    }
                }
                if (ReaderZoneValue.ACTIVITY.getValue() == zoneType) {
                    boolean isSelected=false;
                    for (int i=0; i<itemCount; i++) {
                        if (titles.get(i).getIsChecked()) {
                            isSelected=true;
                        }
                    }
                    if(!isSelected) {
                        if((titles != null) && (!titles.isEmpty())) {
                            // The activity type reuses the place message.
                            Utility.showLongToast(activity, activity.getResources().getString(R.string.def_sel_place));
                            return;
                        }

                    }
                }
                // Indexing values() requires zoneType to be a valid ReaderZoneValue ordinal.
                switch (ReaderZoneValue.values()[zoneType]) {
                    case ENTRY:
                        // Writes the checked state of every title under the code of the zone given
                        // to newInstance.
                        InfoTypeDataManager.getInstance(getActivity())
                                .updateReaderSelection(titles, zone.getCode());

                        break;
                    default:
                        break;
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
        return dialog;
    }
    /**
     * RadioListFragment holds one of these and calls onEntrySelected after it saves a zone
     * selection.
     */
    interface ReaderEntryClickListener {
        void onEntrySelected();
        void onPlaceSelected();
        void onZoneSelected();
        void onListDismissed();
    }

    @Override
    public void onCheckChanged() {

    }
}
