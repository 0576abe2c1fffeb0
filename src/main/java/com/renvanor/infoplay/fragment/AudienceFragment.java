/*
 * Shows the audiences from InfoTypeDataManager as a checkbox list sorted by title, with a
 * select-all box that sits in the host activity's layout. Each TitleData copies an audience's id,
 * name and selected flag. Changes to single items, changes to select-all and pausing all push the
 * list back through updateAudienceSelection. onCreate must run first, since onCreateView uses the
 * activity and manager it stores.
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

import androidx.fragment.app.Fragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.CheckBoxAdapter;
import com.renvanor.infoplay.entities.Audiences;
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

public class AudienceFragment extends Fragment implements CheckBoxAdapter.CheckChangeListener, CompoundButton.OnCheckedChangeListener {

    private Activity activity;

    private InfoTypeDataManager infoTypeDataManager;

    private ArrayList<TitleData> titleDataList;
    private CheckBoxAdapter adapter;
    private CheckBox selectAllCheckBox;
    private CompoundButton.OnCheckedChangeListener selectAllListener;

    /**
     * Returns true only when every item is checked; an empty list returns false, so the select-all
     * box starts unchecked when there are no audiences.
     */
    private boolean areAllChecked() {
        boolean status = false;
        for (int i = 0; i < titleDataList.size(); i++) {
            if (!titleDataList.get(i).getIsChecked()) {
                status = false;
                break;
            } else
                status = true;
        }
        return status;
    }

    @Override
    public void onCheckChanged() {
        // The listener is detached first so that syncing the select-all box does not trigger
        // checkAll()/uncheckAll() and override the single change. It is reattached straight
        // after.
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(areAllChecked());
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);

        infoTypeDataManager.updateAudienceSelection(titleDataList);

    }

    /**
     * Plain checked-change callback that pushes the current selection to the manager.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        infoTypeDataManager.updateAudienceSelection(titleDataList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        infoTypeDataManager = InfoTypeDataManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkbox_custom, container, false);

        ListView listView = view.findViewById(R.id.listView);
        CustomTextView emptyTextView = view.findViewById(android.R.id.empty);

        CustomEditText filterEt = view.findViewById(R.id.filterEt);
        // This screen offers no filtering, so the layout's filter field is hidden.
        filterEt.setVisibility(View.GONE);
        listView.setEmptyView(emptyTextView);

        List<Audiences> audienceList = infoTypeDataManager.getAudiences();
        titleDataList = new ArrayList<>();

        for (int i = 0, size = audienceList.size(); i < size; i++) {
            TitleData titleData = new TitleData(audienceList.get(i).getId(), audienceList.get(i).getName(), audienceList.get(i).isSelected());
            titleDataList.add(titleData);
        }

        // String.compareTo orders by character code, so uppercase titles come first: "Zeta" sorts
        // before "alpha".
        Collections.sort(titleDataList, new Comparator<TitleData>() {
            @Override
            public int compare(TitleData o1, TitleData o2) {
                return o1.getTitle().compareTo(o2.getTitle());
            }
        });

        // The select-all state is set before its listener is attached, so this cannot call
        // checkAll or uncheckAll while the adapter is still null. The listener is kept in a field
        // so that onCheckChanged can detach and reattach it.
        selectAllCheckBox = activity.findViewById(R.id.selectCbAudience);
        selectAllCheckBox.setChecked(areAllChecked());
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    adapter.checkAll();
                else
                    adapter.uncheckAll();

                infoTypeDataManager.updateAudienceSelection(titleDataList);
            }
        });

        // The fragment is passed as the adapter's change listener, so each item toggle calls
        // onCheckChanged.
        adapter = new CheckBoxAdapter(activity, titleDataList, false, this);

        listView.setAdapter(adapter);

        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, AudienceFragment.class.getSimpleName());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, AudienceFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the selection once more when leaving the screen.
        infoTypeDataManager.updateAudienceSelection(titleDataList);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.trackScreen(this);
    }
}
