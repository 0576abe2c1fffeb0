/*
 * Shows a single-choice list of titles inside the host activity, with a text filter and a toolbar
 * filter icon that opens a separate filter screen. Arguments from newInstance supply the toolbar
 * title, the list and a type value. For the visitor-zone type, the passed list is replaced by
 * zones loaded from InfoTypeDataManager and sorted by title. The list and its checked flags are
 * shared with RadioAdapter, so saveSelection later reads the state the adapter changed. The host
 * calls saveSelection to persist zone choices, and setReaderEntryClickListener must have been
 * called before that.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.ExhibitionFilterActivity;
import com.renvanor.infoplay.adapter.RadioAdapter;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RadioListFragment extends Fragment implements RadioAdapter.RadioClickListener {
    private Activity activity;
    private ArrayList<TitleData> titles;
    private CustomTextView emptyTextView;
    private RadioAdapter radioAdapter;
    /**
     * The list size is captured in onCreateView, and saveSelection loops up to this value rather
     * than the live size.
     */
    private int titleCount = 0;
    private int typeValue;
    private CheckBox selectCheckBox;
    private ImageView filterImageView;
    private CustomEditText filterEditText;
    private InfoTypeDataManager infoTypeDataManager;
    private ReaderDialogFragment.ReaderEntryClickListener  readerEntryListener;
    /**
     * Packs title, list and type into the arguments under the same keys that onCreateView reads
     * back.
     */
    public static RadioListFragment newInstance(String title, ArrayList<TitleData> titleList, int type_Value) {
        RadioListFragment fragment = new RadioListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        bundle.putSerializable("data", titleList);
        bundle.putInt("type_value", type_Value);
        fragment.setArguments(bundle);
        return fragment;

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because the toolbar, checkbox and filter icon live in the activity layout rather
        // than in this fragment's view, so onCreateView looks them up here.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkbox_custom, container, false);
        infoTypeDataManager = InfoTypeDataManager.getInstance(getActivity());
        String title = getArguments().getString("title");
        titles = (ArrayList<TitleData>)getArguments().getSerializable("data");
        typeValue =getArguments().getInt("type_value");
        Toolbar toolbar=(Toolbar)activity.findViewById(R.id.toolbar);
        CustomTextView toolbarTitle=(CustomTextView)toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(title);

        selectCheckBox=(CheckBox)activity.findViewById(R.id.selectCb);
        // The activity's select-all checkbox is hidden here and again in onDestroyView, yet it is
        // still set from allChecked below.
        selectCheckBox.setVisibility(View.GONE);
        filterImageView=(ImageView)activity.findViewById(R.id.filterIv);
        filterImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent filterintent = new Intent(getActivity(), ExhibitionFilterActivity.class);
                // Opens the filter screen with request code 1.
                startActivityForResult(filterintent,1);
            }
        });
        CustomTextView titleTextView = (CustomTextView) view.findViewById(R.id.titleTv);
        ListView listView=(ListView)view.findViewById(R.id.listView);
        emptyTextView=(CustomTextView)view.findViewById(R.id.emptyTv);
        filterEditText=(CustomEditText)view.findViewById(R.id.filterEt);
        listView.setEmptyView(emptyTextView);
        // For the visitor-zone type, the list passed in is discarded and rebuilt from each stored
        // zone's code, name and enabled flag.
        if(typeValue == ReaderZoneValue.VIS_ZONE.getValue()) {
            filterEditText.setHint(getString(R.string.search_zone));
            titles = new ArrayList<>();
            ArrayList<ZoneData> zoneDataArrayList = infoTypeDataManager.getZoneDataList();
            int count = zoneDataArrayList.size();
            for (int i = 0; i < count; i++) {
                TitleData titleData = new TitleData(zoneDataArrayList.get(i).getCode(), zoneDataArrayList.get(i).getName(),
                        zoneDataArrayList.get(i).isEnabled());

                titles.add(titleData);
            }
            // Sorts with String.compareTo, which is case-sensitive: "Zeta" sorts before "alpha"
            // because uppercase letters have lower character codes.
            Collections.sort(titles, new Comparator<TitleData>() {
                @Override
                public int compare(TitleData a1, TitleData a2) {
                    return a1.getTitle().compareTo(a2.getTitle());
                }
            });
        }
        titleTextView.setText(title);
        // Taken after the optional rebuild, so it matches the list the adapter receives.
        titleCount = titles.size();
        radioAdapter = new RadioAdapter(activity, titles,this);

        listView.setAdapter(radioAdapter);
        selectCheckBox.setChecked(allChecked());
        filterEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-runs the adapter's filter on the whole current text; the matching
                // itself is done inside RadioAdapter.
                radioAdapter.getFilter().filter(s.toString());

            }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
        int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
        });
            EventLogManager.getInstance()
            .trace(EventLogManager.FRAGMENT_OPEN, RadioListFragment.class.getSimpleName());
    return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard used by the filter box and re-hides the activity controls this
        // fragment borrowed.
        Utility.hideKeyboard(getActivity(),filterEditText);
        selectCheckBox.setVisibility(View.GONE);
        filterImageView.setVisibility(View.GONE);
        EventLogManager.getInstance()
                .trace(EventLogManager.FRAGMENT_CLOSE, RadioListFragment.class.getSimpleName());

    }

    @Override
    public void onItemSelected() {

    }

    /**
     * Returns true only when the list is non-empty and every item is checked. An empty list
     * returns false because the loop never sets allTrue. For example, flags true, false stop at
     * the second item and return false.
     */
    private boolean allChecked()
    {
        boolean allTrue=false;
        int size=titles.size();
        for(int i=0;i<size;i++)
        {
            if (titles.get(i).getIsChecked() == false) {
                allTrue=false;
                break;
            }
            allTrue=true;

        }
        return allTrue;
    }
    public void setReaderEntryClickListener(ReaderDialogFragment.ReaderEntryClickListener readerEntryListener) {
        this.readerEntryListener = readerEntryListener;
    }
    /**
     * For the visitor-zone type with nothing checked, shows a toast and returns false without
     * saving; other types skip that check. Only visitor zone is written, through
     * updateZoneSelection keyed by the enum name, and then the entry listener is called, so it
     * must already be set.
     */
    public boolean saveSelection() {
        if (ReaderZoneValue.VIS_ZONE.getValue() == typeValue) {
            boolean isDataSelected=false;
            for (int i=0; i<titleCount; i++) {
                if (titles.get(i).getIsChecked()) {
                    isDataSelected=true;
                }
            }
            if(!isDataSelected) {
                Utility.showLongToast(activity, activity.getResources().getString(R.string.def_sel_zone));
                return false;
            }
        }
        // Indexing values() by typeValue requires the type value to be the constant's ordinal and
        // in range, or an ArrayIndexOutOfBoundsException is thrown.
        switch (ReaderZoneValue.values()[typeValue]) {
            case VIS_ZONE:
                infoTypeDataManager.updateZoneSelection(titles,ReaderZoneValue.VIS_ZONE.name());
                readerEntryListener.onEntrySelected();
                break;
            default:
                break;
        }

        return true;
    }
}
