/*
 * Shows a checkable, text-filterable list of one kind of item (readers, zones, places, activities
 * or expositions), picked by the integer zone type passed to newInstance. onCreateView builds the
 * TitleData list from the arguments, from InfoTypeDataManager, or by parsing the stored
 * expositions file, and hands it to a CheckBoxAdapter. A select-all box in the host activity's
 * toolbar is kept in step with the items through onCheckChanged and onCheckedChanged.
 * submitSelection checks that something is chosen, writes the choice back through
 * InfoTypeDataManager and tells the ReaderEntryClickListener. For ZONE, VIS_ZONE, PLACE and
 * ACTIVITY that listener is dereferenced, so setReaderEntryClickListener must be called before
 * submitSelection.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.ExhibitionFilterActivity;
import com.renvanor.infoplay.activity.SettingsActivity;
import com.renvanor.infoplay.adapter.CheckBoxAdapter;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.ParseManager;
import com.renvanor.infoplay.manager.RequestType;
import com.renvanor.infoplay.response.ListExpositionResponse;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CheckboxListFragment extends Fragment implements CheckBoxAdapter.CheckChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so every instance shares it; it is reassigned each time the expositions file is
     * parsed.
     */
    private static ListExpositionResponse exhibitionResponse;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private CheckBoxAdapter adapter;
    private CheckBox selectAllCheckBox;
    private ImageView filterImageView;
    private CustomEditText filterEditText;
    private ReaderDialogFragment.ReaderEntryClickListener readerEntryClickListener;
    /**
     * itemCount is how many entries submitSelection scans; it is set to titles.size() whenever
     * titles is rebuilt, in onCreateView and onActivityResult.
     */
    private int itemCount = 0, zoneType;
    /**
     * The list shown and edited, and the one submitSelection reads the checked state from and
     * passes to the manager updates.
     */
    private ArrayList<TitleData> titles;
    private Activity activity;
    private CustomTextView emptyTextView;
    private InfoTypeDataManager infoTypeDataManager;
    private static ZoneData zoneData;
    private Thread worker;
    /**
     * Created per select-all toggle and dismissed either by the worker thread or by onDestroyView.
     */
    private ProgressDialog progressDialog = null;


    /**
     * The three argument keys must match the ones read back in onCreateView; data is stored as a
     * Serializable list.
     */
    public static CheckboxListFragment newInstance(String title, ArrayList<TitleData> data, int zoneType) {
        CheckboxListFragment fragment = new CheckboxListFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("data", data);
        args.putInt("type_value", zoneType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the filter field and the select-all box when there is nothing to show; the message set
     * here appears through the list's empty view.
     */
    private void setEmptyState(boolean isEmptyListVisible) {
        if (isEmptyListVisible) {
            filterEditText.setVisibility(View.GONE);
            emptyTextView.setText(getActivity().getResources().getString(R.string.no_exhi_avail));
            selectAllCheckBox.setVisibility(View.INVISIBLE);
        } else {
            filterEditText.setVisibility(View.VISIBLE);
            selectAllCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Returns true only for a non-empty list with every item checked. For example [checked,
     * unchecked] returns false at index 1, and an empty list returns false because allChecked
     * starts false and the loop never runs.
     */
    private boolean areAllChecked() {
        boolean allChecked = false;
        for (int i = 0; i < titles.size(); i++) {
            if (!titles.get(i).getIsChecked()) {
                return false;
            } else {
                allChecked = true;
            }
        }
        return allChecked;
    }


    public void setReaderEntryClickListener(ReaderDialogFragment.ReaderEntryClickListener readerEntryClickListener) {
        this.readerEntryClickListener = readerEntryClickListener;
    }


    /**
     * Returns false after a toast when the current type needs at least one checked item and has
     * none; otherwise it saves the selection for the type, notifies the listener where that type
     * calls for it, and returns true.
     */
    public boolean submitSelection() {
        // Zones have no empty-list exemption, so with no zones at all the selection is always
        // rejected.
        if (ReaderZoneValue.ZONE.getValue() == zoneType || ReaderZoneValue.VIS_ZONE.getValue() == zoneType) {
            boolean gotAtleastOneCheckedZone = false;
            // Only the first itemCount entries are scanned.
            for (int i = 0; i < itemCount; i++) {
                if (titles.get(i).getIsChecked()) {
                    gotAtleastOneCheckedZone = true;
                }
            }
            if (!gotAtleastOneCheckedZone) {
                Utility.showShortToast(activity, activity.getResources().getString(R.string.def_sel_zone));
                return false;
            }
        }

        if (ReaderZoneValue.ENTRY.getValue() == zoneType) {
            boolean gotAtleastOne = false;
            for (int i = 0; i < itemCount; i++) {
                if (titles.get(i).getIsChecked()) {
                    gotAtleastOne = true;
                }
            }

            // An empty list passes: gotAtleastOne stays false but !titles.isEmpty() is false, so
            // no toast is shown and saving goes ahead.
            if (!gotAtleastOne && titles != null && !titles.isEmpty()) {
                Utility.showShortToast(activity, activity.getResources().getString(R.string.def_sel_reader));
                return false;
            }
        }

        if (ReaderZoneValue.PLACE.getValue() == zoneType) {
            boolean gotAtleastOne = false;
            for (int i = 0; i < itemCount; i++) {
                if (titles.get(i).getIsChecked()) {
                    gotAtleastOne = true;
                }
            }

            if (!gotAtleastOne && titles != null && !titles.isEmpty()) {
                Utility.showShortToast(activity, activity.getResources().getString(R.string.def_sel_place));
                return false;
            }
        }

        if (ReaderZoneValue.ACTIVITY.getValue() == zoneType) {
            boolean gotAtleastOne = false;
            for (int i = 0; i < itemCount; i++) {
                if (titles.get(i).getIsChecked()) {
                    gotAtleastOne = true;
                }
            }

            if (!gotAtleastOne && titles != null && !titles.isEmpty()) {
                Utility.showShortToast(activity, activity.getResources().getString(R.string.def_sel_activity));
                return false;
            }
        }

        if (ReaderZoneValue.EXPOSITION.getValue() == zoneType) {
            boolean gotAtleastOne = false;
            for (int i = 0; i < itemCount; i++) {
                if (titles.get(i).getIsChecked()) {
                    gotAtleastOne = true;
                }
            }

            if (!gotAtleastOne && titles != null && !titles.isEmpty()) {
                Utility.showShortToast(activity, activity.getResources().getString(R.string.def_sel_exhi));
                return false;
            }
        }


        // Indexes ReaderZoneValue.values() by zoneType, so zoneType must lie within the number of
        // constants; a type without a case below returns true without writing anything.
        switch (ReaderZoneValue.values()[zoneType]) {
            case ENTRY:
                // Readers are saved under zoneData's code and no listener is called.
                infoTypeDataManager.updateReaderSelection(titles, zoneData.getCode());
                break;

            case ZONE:
                infoTypeDataManager.updateZoneSelection(titles, ReaderZoneValue.ZONE.name());
                readerEntryClickListener.onListDismissed();
                break;

            case VIS_ZONE:
                infoTypeDataManager.updateZoneSelection(titles, ReaderZoneValue.VIS_ZONE.name());
                readerEntryClickListener.onEntrySelected();
                break;

            // No manager write happens here; the only place update in this class is the background
            // one in onCheckedChanged.
            case PLACE:
                readerEntryClickListener.onPlaceSelected();
                break;

            case ACTIVITY:
                infoTypeDataManager.updateActivitySelection(titles);
                readerEntryClickListener.onZoneSelected();
                break;

            case EXPOSITION:
                infoTypeDataManager.updateExpositionSelection(titles);
                break;
        }
        return true;
    }

    /**
     * Called by the adapter after an item's box changes; the select-all box ends up checked only
     * when areAllChecked is true.
     */
    @Override
    public void onCheckChanged() {
        // Detach the listener so syncing the select-all box does not re-check every item
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(areAllChecked());
        selectAllCheckBox.setOnCheckedChangeListener(checkChangeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one the filter icon passes to startActivityForResult; other codes,
        // or a result other than RESULT_OK, leave the list as it is.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                filterImageView.setVisibility(View.VISIBLE);
                filterEditText.setHint(getString( R.string.search_expo));
                // Rebuilds the list the same way the EXPOSITION branch of onCreateView does, by
                // parsing the stored expositions file again.
                exhibitionResponse = (ListExpositionResponse) ParseManager.parse(RequestType.LIST_EXPOSITIONS, Utility.readFile(getActivity(), Global.expositionsFile));
                List<com.renvanor.infoplay.entities.Exposition> exhibitions = exhibitionResponse.getExposition();

                if(exhibitions.size() > 0){
                    setEmptyState(false);
                } else {
                    setEmptyState(true);
                }

                titles = new ArrayList<>();
                for (int i = 0, size = exhibitions.size(); i < size; i++) {
                    TitleData title = new TitleData(exhibitions.get(i).getId(), exhibitions.get(i).getName(), exhibitions.get(i).isSelected);
                    titles.add(title);
                }

                // Case-insensitive order, so "apple" sorts before "Banana".
                Collections.sort(titles, new Comparator<TitleData>() {
                    public int compare(TitleData o1, TitleData o2) {
                        return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                    }
                });

                // The adapter's items are replaced in place and notified, so the ListView redraws
                // without a new adapter being set.
                itemCount = titles.size();
                adapter.getAllItems().clear();
                adapter.getAllItems().addAll(titles);
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Runs only on user toggles of the select-all box, since onCheckChanged detaches this listener
     * while it syncs the box itself.
     */
    @Override
    public void onCheckedChanged(CompoundButton coButton, boolean checked) {
        if (checked) {
            adapter.checkAll();
        } else {
            adapter.uncheckAll();
        }

        // The adapter has already been updated; if the fragment is detached, the progress dialog
        // and background write are skipped.
        if(getActivity() == null){
            return;
        }

        progressDialog = Utility.newInstance().showProgressDialog(getActivity());
        progressDialog.show();

        worker = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on the worker itself, so only this thread's priority is lowered.
                worker.setPriority(Thread.MIN_PRIORITY);
                // Any exception from the update is caught, so the dialog is still dismissed below.
                try {

                    // Writes the place selection only when the host is a SettingsActivity with
                    // occOverviewShown set; otherwise the thread only dismisses the dialog.
                    if(getActivity() instanceof SettingsActivity){
                        if(((SettingsActivity) getActivity()).occOverviewShown){
                            infoTypeDataManager.updatePlacesSelection(titles);
                        }
                    }

                } catch (Exception ex) {
                }
                // Uses the activity field saved in onAttach rather than getActivity(), which
                // returns null once the fragment is detached.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroyView may already have dismissed the dialog, so it is checked
                        // before dismissing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
        worker.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_checkbox_custom, container, false);
        // onCreateView reads the arguments each time it runs, so a recreated view starts again
        // from the passed-in list.
        infoTypeDataManager = InfoTypeDataManager.getInstance(getActivity());

        String title = getArguments().getString("title");
        titles = (ArrayList<TitleData>) getArguments().getSerializable("data");
        zoneType = getArguments().getInt("type_value");

        // The toolbar, select-all box and filter icon belong to the host activity, not to this
        // layout, so they outlive this view; onDestroyView hides them again.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        CustomTextView toolbarTitleTv = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitleTv.setText(title);

        selectAllCheckBox = (CheckBox) activity.findViewById(R.id.selectCb);
        selectAllCheckBox.setVisibility(View.VISIBLE);

        filterImageView = (ImageView) activity.findViewById(R.id.filterIv);
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(getActivity(), ExhibitionFilterActivity.class);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(detailIntent, 1);
            }
        });

        TextView headerTitleTv = (CustomTextView) v.findViewById(R.id.titleTv);
        ListView listView = (ListView) v.findViewById(R.id.listView);
        emptyTextView = (CustomTextView) v.findViewById(R.id.emptyTv);
        filterEditText = (CustomEditText) v.findViewById(R.id.filterEt);
        // The list shows emptyTv whenever the adapter has no items.
        listView.setEmptyView(emptyTextView);

        // Readers keep the list from the arguments, unsorted.
        if (ReaderZoneValue.ENTRY.getValue() == zoneType) {
            emptyTextView.setText(getActivity().getResources().getString(R.string.no_readers_avail));
        } else if (zoneType == ReaderZoneValue.ZONE.getValue()) {
            filterEditText.setHint(getString( R.string.search_zone));
            titles = new ArrayList<>();
            ArrayList<ZoneData> zones = infoTypeDataManager.getZoneDataList();
            for (int i = 0, size = zones.size(); i < size; i++) {
                // Zones take their checked state from isVisible here and from isEnabled in the
                // VIS_ZONE branch.
                TitleData title1 = new TitleData(zones.get(i).getCode(), zones.get(i).getName(), zones.get(i).isVisible());
                titles.add(title1);
            }
            Collections.sort(titles, new Comparator<TitleData>() {
                @Override
                public int compare(TitleData o1, TitleData o2) {
                    // Case-sensitive order, so "Zeta" sorts before "alpha" because upper-case
                    // letters come first in String.compareTo.
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        } else if (zoneType == ReaderZoneValue.VIS_ZONE.getValue()) {
            filterEditText.setHint(getString( R.string.search_zone));
            titles = new ArrayList<>();
            ArrayList<ZoneData> zones = infoTypeDataManager.getZoneDataList();
            for (int i = 0, size = zones.size(); i < size; i++) {
                TitleData title1 = new TitleData(zones.get(i).getCode(), zones.get(i).getName(), zones.get(i).isEnabled());
                titles.add(title1);
            }
            Collections.sort(titles, new Comparator<TitleData>() {
                @Override
                public int compare(TitleData o1, TitleData o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        } else if (zoneType == ReaderZoneValue.PLACE.getValue()) {
            filterEditText.setHint(getString( R.string.search_place));
            titles = new ArrayList<>();
            ArrayList<PlaceData> places = infoTypeDataManager.getPlaceList();
            for (int i = 0, size = places.size(); i < size; i++) {
                // Places use the four-argument TitleData, which also carries isReserved.
                TitleData title1 = new TitleData(places.get(i).getName(), places.get(i).getAddress(), places.get(i).isActive(), places.get(i).isReserved());
                titles.add(title1);
            }
            Collections.sort(titles, new Comparator<TitleData>() {
                @Override
                public int compare(TitleData o1, TitleData o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        } else if (zoneType == ReaderZoneValue.ACTIVITY.getValue()) {
            filterEditText.setHint(getString( R.string.search_activity));
            // Activities sort the list passed in the arguments in place instead of building a new
            // one.
            Collections.sort(titles, new Comparator<TitleData>() {
                @Override
                public int compare(TitleData o1, TitleData o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        } else if (zoneType == ReaderZoneValue.EXPOSITION.getValue()) {
            filterImageView.setVisibility(View.VISIBLE);
            filterEditText.setHint(getString( R.string.search_expo));
            exhibitionResponse = (ListExpositionResponse) ParseManager.parse(RequestType.LIST_EXPOSITIONS, Utility.readFile(getActivity(), Global.expositionsFile));
            List<com.renvanor.infoplay.entities.Exposition> exhibitions = exhibitionResponse.getExposition();

            if(exhibitions.size() > 0){
                setEmptyState(false);
            } else {
                setEmptyState(true);
            }

            titles = new ArrayList<>();
            for (int i = 0, size = exhibitions.size(); i < size; i++) {
                TitleData title1 = new TitleData(exhibitions.get(i).getId(), exhibitions.get(i).getName(), exhibitions.get(i).isSelected);
                titles.add(title1);
            }

            Collections.sort(titles, new Comparator<TitleData>() {
                public int compare(TitleData o1, TitleData o2) {
                    return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
                }
            });
        }
        headerTitleTv.setText(title);

        itemCount = titles.size();
        // The third argument is true only for places.
        adapter = new CheckBoxAdapter(activity, titles, (zoneType == ReaderZoneValue.PLACE.getValue() ? true : false), this);
        listView.setAdapter(adapter);
        // Synced before the listener is attached further down, so the initial state does not
        // trigger checkAll, the progress dialog or the background write.
        selectAllCheckBox.setChecked(areAllChecked());
        filterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs the adapter's filter with the full current text.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Kept so onCheckChanged can reattach the listener after detaching it.
        checkChangeListener = this;
        selectAllCheckBox.setOnCheckedChangeListener(this);
        // Paired with FRAGMENT_CLOSE in onDestroyView.
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, CheckboxListFragment.class.getSimpleName());
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utility.hideKeyboard(getActivity(), filterEditText);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Detaching stops the shared select-all box from driving this fragment's adapter after its
        // view is gone.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setVisibility(View.GONE);
        filterImageView.setVisibility(View.GONE);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, CheckboxListFragment.class.getSimpleName());
    }
}
