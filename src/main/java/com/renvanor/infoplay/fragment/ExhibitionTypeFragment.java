/*
 * Shows the exhibition types from InfoTypeDataManager as a checkbox list sorted by title, and
 * keeps a select-all checkbox in step with it. The select-all checkbox lives in the host
 * activity's layout. Each type is copied into a TitleData row that CheckBoxAdapter toggles in
 * place. Single-row changes come back through onCheckChanged, and select-all changes go through
 * selectAllListener. Both paths, and onPause, hand the whole row list back to the manager, so that
 * list is the state shared by the adapter, the checkbox and the manager.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.CheckBoxAdapter;
import com.renvanor.infoplay.entities.ExpositionType;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExhibitionTypeFragment extends Fragment implements CheckBoxAdapter.CheckChangeListener {

    private InfoTypeDataManager infoTypeDataManager;

    private ArrayList<TitleData> titleDataList;

    private CheckBoxAdapter adapter;

    private CheckBox selectAllCheckBox;

    private Activity activity;

    /**
     * Kept in a field so onCheckChanged can detach and then reattach the very same listener.
     */
    private CompoundButton.OnCheckedChangeListener selectAllListener;

    /**
     * Checks if the list is not empty and all items are checked
     */
    private boolean isAllChecked() {
        // Stops at the first unchecked row; e.g. with three rows where the second is unchecked, it
        // returns false after two checks, and an empty list falls through to false.
        for (int i = 0; i < titleDataList.size(); i++) {
            if (!titleDataList.get(i).getIsChecked())
                return false;
        }
        return !titleDataList.isEmpty();
    }

    @Override
    public void onCheckChanged() {
        // The listener is detached while the box is set, because setChecked would otherwise fire
        // selectAllListener and overwrite the rows; e.g. unchecking one of three rows would set
        // the box to false, and uncheckAll would then clear the other two as well.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(isAllChecked());
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
        // Persists the whole list after every single-row toggle.
        infoTypeDataManager.updateExpositionTypeSelection(titleDataList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        infoTypeDataManager = InfoTypeDataManager.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_checkbox_custom, container, false);
        CustomTextView titleTv = view.findViewById(R.id.titleTv);
        ListView listView = view.findViewById(R.id.listView);
        CustomTextView emptyView = view.findViewById(android.R.id.empty);
        CustomEditText filterEdittext = view.findViewById(R.id.filterEt);
        // The shared layout's filter field is not used for this list.
        filterEdittext.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);

        List<ExpositionType> expositionTypeList = infoTypeDataManager.getExpositionTypes();
        titleDataList = new ArrayList<>();

        // Copies the id, name and current selection of each type; the adapter changes only these
        // copies, which reach the manager through updateExpositionTypeSelection.
        for (int index = 0, size = expositionTypeList.size(); index < size; index++) {
            TitleData titleData = new TitleData(expositionTypeList.get(index).getId(), expositionTypeList.get(index).getName(), expositionTypeList.get(index).isSelected());
            titleDataList.add(titleData);
        }

        // Compares lowercased titles in the default locale, so "apple" sorts before "Banana",
        // although plain compareTo would put the uppercase letter first.
        Collections.sort(titleDataList, new Comparator<TitleData>() {
            @Override
            public int compare(TitleData o1, TitleData o2) {
                return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
            }
        });

        // Looked up in the activity rather than in the inflated view, so the activity's layout
        // must already contain this checkbox when the view is created.
        selectAllCheckBox = activity.findViewById(R.id.selectCbExpoType);

        // Set before any listener is attached, so the initial state does not trigger checkAll or
        // uncheckAll.
        selectAllCheckBox.setChecked(isAllChecked());

        selectAllListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies to every row through the adapter, then persists the result.
                if (isChecked) {
                    adapter.checkAll();
                } else {
                    adapter.uncheckAll();
                }
                infoTypeDataManager.updateExpositionTypeSelection(titleDataList);
            }
        };

        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);

        adapter = new CheckBoxAdapter(activity, titleDataList, false, this);
        listView.setAdapter(adapter);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, ExhibitionTypeFragment.class.getSimpleName());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, ExhibitionTypeFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current selection again each time the fragment is paused.
        infoTypeDataManager.updateExpositionTypeSelection(titleDataList);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.trackScreen(this);
    }
}
