/*
 * Lets the user view and change the stored settings for the visitor info screen. onCreateView
 * loads the auto-clear interval and switch state into fields before bindViews, because the update
 * methods read those fields to fill each row's text. Tapping a row opens a dialog, a zone list
 * fragment, an activity or a time picker. The dialogs and the list call back through the listener
 * interfaces this class implements, and each callback refreshes only its own row from Prefs. The
 * toolbar title is set when the view is created and set back to the settings title in onDestroy.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.content.Intent;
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

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DisplayVisInfoActivity;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.ProfileValue;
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each interface is implemented so that this fragment can pass itself as the callback target to
 * the dialog or list it opens in onClick.
 */
public class VisitorInfoConfigFragment extends Fragment implements View.OnClickListener, RadioButtonCustomDialogFragment.ClickListener ,CustomInvalidDialogFragment.OnClickCustInvalid,
ReaderDialogFragment.ReaderEntryClickListener ,ProfileDialogFragment.ProfileClickListener,ChangeNameDialogFragment.onNameSave,CompoundButton.OnCheckedChangeListener{

    /*Declaration of textviews and linearlayout**/
    private CustomTextView zoneText,viewModeText,numVisText,disInfoText,profilePicText,custInvMsgText,screenNameText, clearVisEntryText;
    /**
     * Set in onAttach and used in onCreateView to find the toolbar in the host activity's layout,
     * so onAttach must run first.
     */
    private Activity activity;
    private LinearLayout profilePicLayout, screenNameLayout;
    private View screenNameDivider, profilePicDivider;
    /**
     * Auto-clear interval, loaded from Prefs in onCreateView with defaults of 1 minute and 0
     * seconds. They are the starting values of the time picker and are formatted into
     * clearVisEntryText.
     */
    private int clearIntervalMinutes, clearIntervalSeconds;
    /**
     * Mirrors the switch state and decides whether tapping the clear-entry row opens the time
     * picker.
     */
    private boolean clearVisEnabled;
    private CustomTextView toolbarTitle;
    private SwitchCompat clearVisSwitch;
    /**
     * Current screen name handed to the change-name dialog. It is loaded in bindViews and replaced
     * in onNameChanged.
     */
    private String visInfoName;


    private void restoreClearVisSwitch() {
        // bindViews attaches the change listener before calling this, so if the stored value
        // differs from the switch's current state, onCheckedChanged runs and writes the same value
        // back.
        clearVisSwitch.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_clear_vis), false));
    }
    /**
     *This method is used for binding UI elements by findViewById ,and onClick listener set on views.
     */
    private void bindViews(View view) {
        zoneText = view.findViewById(R.id.zoneTv);
        viewModeText = view.findViewById(R.id.viewModeTv);
        numVisText = view.findViewById(R.id.numVisTv);
        disInfoText = view.findViewById(R.id.disInfoTv);
        profilePicText = view.findViewById(R.id.profilePicTv);
        custInvMsgText = view.findViewById(R.id.custInvMsgTv);
        screenNameText=view.findViewById(R.id.screenNmTv);
        clearVisEntryText = view.findViewById(R.id.clearVisEntryTv);
        LinearLayout zoneLayout =  view.findViewById(R.id.zoneLl);
        LinearLayout viewModeLayout = view.findViewById(R.id.viewModeLl);
        LinearLayout numVisLayout = view.findViewById(R.id.numVisLl);
        LinearLayout disInfoLayout = view.findViewById(R.id.disInfoLl);
        LinearLayout custInvMsgLayout =  view.findViewById(R.id.custInvMsgLl);
        profilePicLayout = view.findViewById(R.id.profilePicLl);
        screenNameLayout=view.findViewById(R.id.screenNmLl);
        screenNameDivider=view.findViewById(R.id.screenNmSep);
        profilePicDivider=view.findViewById(R.id.divider_profile_pic);
        clearVisSwitch = view.findViewById(R.id.clearVisEntrySc);
        zoneLayout.setOnClickListener(this);
        viewModeLayout.setOnClickListener(this);
        numVisLayout.setOnClickListener(this);
        disInfoLayout.setOnClickListener(this);
        profilePicLayout.setOnClickListener(this);
        custInvMsgLayout.setOnClickListener(this);
        screenNameLayout.setOnClickListener(this);
        // Only this row's click is registered without keeping a field for its layout. The switch
        // inside it gets its own checked-change listener on the next line.
        view.findViewById(R.id.clearVisEntryLl).setOnClickListener(this);
        clearVisSwitch.setOnCheckedChangeListener(this);
        // These refreshes read clearIntervalMinutes, clearIntervalSeconds and clearVisEnabled,
        // which onCreateView sets before calling bindViews.
        updateViewModeText();
        updateNumVisText();
        updateDisplayInfoText();
        updateInvalidMsg();
        updateProfilePicText();
        updateZoneText();
        updateScreenName();
        updateClearVisText();
        restoreClearVisSwitch();
        // Falls back to the vis_info resource text when no name is stored.
        visInfoName = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_v_info_name),getResources().getString(R.string.vis_info));

    }

    public static VisitorInfoConfigFragment newInstance(String title) {
        VisitorInfoConfigFragment myFragment = new VisitorInfoConfigFragment();
        Bundle args = new Bundle();
        // onCreateView reads this "title" key back through getArguments to label the toolbar.
        args.putString("title", title);
        myFragment.setArguments(args);
        return myFragment;
    }

    private void setClearVisEnabled(boolean value) {
        // setChecked fires onCheckedChanged when the state changes, and that calls this method
        // again with the same value. The second setChecked makes no change, so the chain stops
        // there.
        clearVisSwitch.setChecked(value);
        clearVisEnabled = value;
        Prefs.putBoolean2(getResources().getString(R.string.pref_clear_vis), clearVisEnabled);
        if (clearVisEnabled) {
            clearVisEntryText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the text's space, so the row's layout does not
            // shift when the feature is toggled.
            clearVisEntryText.setVisibility(View.INVISIBLE);
        }
    }

    private void updateClearVisText() {
        if (!clearVisEnabled) {
            clearVisEntryText.setVisibility(View.INVISIBLE);
        } else {
            clearVisEntryText.setVisibility(View.VISIBLE);
        }
        // %2d pads a one-digit value to two characters. For 1 minute and 30 seconds this builds "
        // 1m 30s", and the replace below turns it into " 1m 30s". When both values are zero the
        // text is empty.
        String timeStr = "";
        if (clearIntervalMinutes > 0) {
            timeStr = timeStr + " "+String.format("%2d", clearIntervalMinutes) +"m" ;
        }
        if (clearIntervalSeconds > 0) {
            timeStr = timeStr + " "+String.format("%2d", clearIntervalSeconds) +"s" ;
        }

        // A single pass is enough, because the padding adds at most one space after the separator.
        // For example, 10m and 5s gives " 10m  5s", which becomes " 10m 5s".
        timeStr = timeStr.replace("  "," ");
        clearVisEntryText.setText(timeStr);
    }

    /*
     *Shows the stored invalid subscription message, or the default text when the stored one is empty.
     * */
    private void updateInvalidMsg() {
        // Global.invalidMessage is shared state that is set here. It holds the stored message, or
        // the default text as the fallback.
        Global.invalidMessage=  Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_invalid_msg),getResources().getString(R.string.subscrip_invalid_contact_reception));
        if(Global.invalidMessage.isEmpty())
        {
            custInvMsgText.setText(getResources().getString(R.string.subscrip_invalid_contact_reception));
        }
        else {
            // Reads the preference again, passing the value just loaded as the fallback.
            custInvMsgText.setText(Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_invalid_msg),Global.invalidMessage));
        }
    }
/*
* Comma separated names of the fields chosen for display info are shown in disInfoText
* */
    private void updateDisplayInfoText() {

        String dispInfo = "";
        // The default set is assumed on when nothing is stored. The custom set is only consulted
        // when the default is off, and if both are off the row is left empty.
        boolean isDefaultChecked = Prefs.getBoolean2(getResources().getString(R.string.pref_dis_opt_default),true);
        if(isDefaultChecked)
        {
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_vis_name),true))
            {
                // The default branch uses fixed resource labels. The custom branch below uses the
                // user's stored labels with "" as the fallback, so a missing label still adds a
                // bare ", ".
                dispInfo+=getResources().getString(R.string.vis_name)+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_pro_pic),true))
            {
                dispInfo+=getResources().getString(R.string.profile_pic)+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_gender),true))
            {
                dispInfo+=getResources().getString(R.string.gender)+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_birth),true))
            {
                dispInfo = dispInfo+getResources().getString(R.string.age)+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_subs_name),true))
            {
                dispInfo+=getResources().getString(R.string.subs_name)+", ";
            }

            // Removes the trailing separator, for example "Visitor name, Gender, " becomes
            // "Visitor name, Gender".
            if (dispInfo.endsWith(", ")) {
                dispInfo = dispInfo.substring(0, dispInfo.length() - 2);
            }
        }
        else if(Prefs.getBoolean2(getResources().getString(R.string.pref_dis_opt_custom),false))
        {
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_vis_name_custom),true))
            {
                dispInfo+=Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_vis_name_custom_value),"")+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_gender_custom),true))
            {
                dispInfo+=Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_gender_custom_value),"")+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_birth_custom),true))
            {
                dispInfo += Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_birth_custom_value),"")+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_subs_name_custom),true))
            {
                dispInfo += Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_subs_name_custom_value),"")+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_reader_name_custom),true))
            {
                dispInfo += Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_reader_name_custom_value),"")+", ";
            }
            if(Prefs.getBoolean2(getResources().getString(R.string.pref_pro_pic_custom),true))
            {
                // Even in custom mode the profile picture uses the fixed resource label, because
                // no custom value is read for it.
                dispInfo+=getResources().getString(R.string.profile_pic)+", ";
            }
            if (dispInfo.endsWith(", ")) {
                dispInfo = dispInfo.substring(0, dispInfo.length() - 2);
            }

        }

        disInfoText.setText(dispInfo);

    }
/*Shows the given fragment in the content frame with slide animations*/
    private void replaceFragment(Fragment f) {
        // Requires the fragment to be attached, since getActivity supplies the fragment manager.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so pressing back slides the
        // screens the opposite way.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left,R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.content_frame, f, getResources().getString(R.string.frag_vis_info));
        // The same frag_vis_info tag names both the replaced fragment and the back stack entry, so
        // pressing back returns to this screen.
        fragmentTransaction.addToBackStack(getResources().getString(R.string.frag_vis_info));
        fragmentTransaction.commit();
    }

/*Stored number of visitors is shown in numVisText
* */
    private void updateNumVisText() {
        // Defaults to SIX. Any stored value other than ONE, TWO or FOUR is displayed as SIX,
        // without changing the stored value.
        int value= Prefs.getIntOrDefault(getResources().getString(R.string.pref_vis_no), ValueInt.SIX.getValue());
        if(value==ValueInt.ONE.getValue())
        {
            numVisText.setText(String.valueOf(ValueInt.ONE.getValue()));
        }
        else if(value==ValueInt.TWO.getValue())
        {
            numVisText.setText(String.valueOf(ValueInt.TWO.getValue()));
        }
        else  if(value==ValueInt.FOUR.getValue())
        {
            numVisText.setText(String.valueOf(ValueInt.FOUR.getValue()));
        }

        else {
            numVisText.setText(String.valueOf(ValueInt.SIX.getValue()));
        }
    }

/*Gets profilepic selected value can be option visitor will take picture or select from  article package available or include own custom picture*/
    private void updateProfilePicText() {
        // Both the row and its divider are made visible on every refresh.
        profilePicLayout.setVisibility(View.VISIBLE);
        profilePicDivider.setVisibility(View.VISIBLE);
        int value=Prefs.getIntOrDefault(getResources().getString(R.string.pref_pro_dia),0);
        // The stored int is used as an index into ProfileValue.values(), so it must lie within the
        // enum's range. The default of 0 selects the first constant.
        final ProfileValue profileValue=ProfileValue.values()[value];
        // Only these three constants set a text. Any other constant leaves the previous text in
        // place.
        switch (profileValue)
        {
            case VISITOR:
                profilePicText.setText(getResources().getString(R.string.vis_pic));

                break;

            case ARTICLE_PICTURE:
                profilePicText.setText(getResources().getString(R.string.article_image));
                break;

            case CUSTOM_PICTURE:
                profilePicText.setText(getResources().getString(R.string.cust_image));
        }
    }
/*Shows the stored screen name when changing the name is enabled, otherwise hides the row*/
    private void updateScreenName()
    {
        // When renaming is off, the row and its divider are removed with GONE, so they take no
        // space.
        if(Prefs.getBoolean2(getResources().getString(R.string.pref_change_name),false))
        {
            screenNameLayout.setVisibility(View.VISIBLE);
            screenNameText.setText(Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_v_info_name),getResources().getString(R.string.vis_info)));
        }
        else
        {
            screenNameLayout.setVisibility(View.GONE);
            screenNameDivider.setVisibility(View.GONE);
        }

    }

    /*Gets viewmode selected value, grid or list*/
    private void updateViewModeText()
    {
        // Any stored value other than GRID is displayed as list.
        int mode = Prefs.getIntOrDefault(getResources().getString(R.string.pref_mode), GridList.GRID.getValue());
        if (mode == GridList.GRID.getValue()) {
            viewModeText.setText(getResources().getString(R.string.grid));
        } else {
            viewModeText.setText(getResources().getString(R.string.list));
        }


    }

/*Names of the selected zones, sorted by name, are shown comma separated in zoneText
*/
    private void updateZoneText() {
        List<ZoneData> listZones = InfoTypeDataManager.getInstance(getActivity()).getZoneDataList();
        // sortZones sorts, in place, the list returned by the manager before the names are joined.
        sortZones(listZones);
        int size = listZones.size();
        String zoneNames = "";
        for (int position=0;position<size;position++)
        {
            // Disabled zones are skipped, so only the selected ones appear in the text.
            if(listZones.get(position).isEnabled()) {
                zoneNames=zoneNames +listZones.get(position).getName()+", ";
            }
        }
        // Trims the last ", ". If no zone is enabled, the text becomes empty.
        if (zoneNames.endsWith(", ")) {
            zoneNames = zoneNames.substring(0, zoneNames.length() - 2);
        }
        this.zoneText.setText(zoneNames);

    }

    private void showTimePicker() {

        // The picker opens at hour 0 with the current stored minutes and seconds.
        MyTimePickerDialog mTimePicker = new MyTimePickerDialog(getActivity(),
                new MyTimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker tp, int hrs, int min, int sec) {
                        // A zero interval is rejected. The fields are assigned after this check,
                        // so the early return leaves them, the saved prefs and the switch untouched.
                        if (hrs == 0 && min < ValueInt.ONE.getValue() && sec == 0) {
                            Utility.showLongToast(getActivity(),getResources().getString(R.string.auto_err_));
                            return;
                        }
                        // Any nonzero hour is rejected, so an accepted interval is always under
                        // one hour.
                        if (hrs > 0) {
                            Utility.showLongToast(getActivity(),getResources().getString(R.string.auto_err_));
                            return;
                        }
                        // For example, choosing 2 minutes and 30 seconds stores 2 and 30, sets the
                        // text to " 2m 30s" and turns the switch on.
                        clearIntervalMinutes = min;
                        clearIntervalSeconds = sec;
                        updateClearVisText();
                        Prefs.putInt2(getResources().getString(R.string.pref_clear_vis_m), clearIntervalMinutes);
                        Prefs.putInt2(getResources().getString(R.string.pref_clear_vis_s), clearIntervalSeconds);
                        // Picking a valid interval always enables auto-clear. This sets the
                        // switch, shows the text and stores the flag.
                        setClearVisEnabled(true);
                        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED,"Visitor Auto Clear Interval : "+clearIntervalMinutes+":"+clearIntervalSeconds);

                    }
                }, 0, clearIntervalMinutes, clearIntervalSeconds, true);
        mTimePicker.setInterval(ValueInt.FIVE.getValue());
        mTimePicker.show();
    }
    /*sorting of zones according to name*/
    private void sortZones(List<ZoneData> listZones) {
        // Sorts the given list in place by name with String.compareTo, which is case-sensitive, so
        // uppercase names sort before lowercase ones.
        Collections.sort(listZones, new Comparator<ZoneData>() {
            @Override
            public int compare(ZoneData object1,
                               ZoneData object2) {
                return object1.getName().compareTo(object2
                        .getName());
            }
        });
    }



    /**
     * Empty because this screen has no state to update when the list is dismissed.
     */
    @Override
    public void onListDismissed() {
    }

    @Override
    public void onZoneSelected() {

    }

    /*Marks the zones as changed and updates zoneText*/
    @Override
    public void onEntrySelected() {
        // Sets the shared flag for code that reads it elsewhere, then rebuilds the zone text from
        // the manager's data.
        Global.zoneChanged=true;
        updateZoneText();
    }

/*After selecting profile update the profilePicText*/
    @Override
    public void onProfileUpdated() {
        updateProfilePicText();
    }

/*After entering name in dialog update this name in shared pref and updated changed name
* in screenNameText is also called*/
    @Override
    public void onNameChanged(String name) {
        // The new name is shown, stored and kept in visInfoName for the next dialog.
        visInfoName = name;
        screenNameText.setText(name);
        // Stored under the same key that updateScreenName and bindViews read.
        Prefs.putString2(getResources().getString(R.string.pref_v_info_name),name);
    }

    /*Listener after finish selecting values from  radiobutton value, updation done accordingly*/


    @Override
    public void onValueSelected(int dialogType) {
        // Any dialog type other than view mode and number of visitors is ignored.
        if(dialogType == DialogValue.VIEW_MODE.getValue())
        {
            updateViewModeText();
        }
        else if(dialogType == DialogValue.NUMBER_OF_VISITOR.getValue())
        {
            updateNumVisText();
        }

    }

    /*Listener after saving value in custom dialog ,updated in custInvMsgText*/
    @Override
    public void onSave() {
        updateInvalidMsg();
    }
/*Refreshes the display info and profile picture texts when returning from another screen*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both rows are refreshed whatever the request or result code is, so coming back from the
        // display info activity always shows the latest stored choices.
        super.onActivityResult(requestCode, resultCode, data);
        updateDisplayInfoText();
        updateProfilePicText();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so that onCreateView can reach the host's toolbar.
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch is the only view registered with this listener, and the case filters on its
        // id.
        switch (buttonView.getId()) {
            case R.id.clearVisEntrySc:
                // This reads the switch's current state, which equals isChecked.
                // setClearVisEnabled then stores it and updates the text's visibility.
                clearVisEnabled = clearVisSwitch.isChecked();
                Prefs.putBoolean2(getResources().getString(R.string.pref_clear_vis), clearVisSwitch.isChecked());
                setClearVisEnabled(clearVisSwitch.isChecked());
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.zoneLl:
                // The zone list only opens when at least one zone exists. Otherwise the tap does
                // nothing.
                if(InfoTypeDataManager.getInstance(getActivity()).getZoneCount()>0)
                {
                    RadioListFragment radioListFragment= RadioListFragment.newInstance(getResources().getString(R.string.zone_sel),null,ReaderZoneValue.VIS_ZONE.getValue());
                    // This fragment is set as the listener, so onEntrySelected refreshes zoneText
                    // after a choice is made.
                    radioListFragment.setReaderEntryClickListener(this);
                    replaceFragment(radioListFragment);
                }
                break;

            case R.id.viewModeLl:
                final RadioButtonCustomDialogFragment choiceDialogFragment = RadioButtonCustomDialogFragment.newInstance(getResources().getString(R.string.screen_view_mode),DialogValue.VIEW_MODE);
                // The same listener handles both radio dialogs, and onValueSelected tells them
                // apart by dialog type.
                choiceDialogFragment.setClickListener(VisitorInfoConfigFragment.this);
                choiceDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                break;

            case R.id.numVisLl:
                final RadioButtonCustomDialogFragment choiceNumberDialogFragment = RadioButtonCustomDialogFragment.newInstance(getResources().getString(R.string.number_vis),DialogValue.NUMBER_OF_VISITOR);
                choiceNumberDialogFragment.setClickListener(VisitorInfoConfigFragment.this);
                choiceNumberDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                break;

            case R.id.disInfoLl:
                Intent intent = new Intent(getActivity(),DisplayVisInfoActivity.class);
                // The result comes back to onActivityResult, which refreshes the display info and
                // profile rows.
                startActivityForResult(intent,Global.displayInfoRequestCode);
                break;

            case R.id.custInvMsgLl:
                final CustomInvalidDialogFragment customInvalidDialog = CustomInvalidDialogFragment.newInstance(VisitorInfoConfigFragment.this);
                customInvalidDialog.show(getActivity().getSupportFragmentManager(), "tag");
                break;

            case R.id.profilePicLl:
                ProfileDialogFragment profileDialog = ProfileDialogFragment.createInstance(getActivity(),VisitorInfoConfigFragment.this);
                profileDialog.show(getActivity().getSupportFragmentManager(), "tag");
                break;

            case R.id.screenNmLl:
                // The current visInfoName is passed to the dialog, and the saved result comes back
                // through onNameChanged.
                ChangeNameDialogFragment changeNameDialog = ChangeNameDialogFragment.newInstance(VisitorInfoConfigFragment.this,visInfoName);
                changeNameDialog.show(getActivity().getSupportFragmentManager(), "tag");
                break;
            case R.id.clearVisEntryLl:
                // The interval can only be edited while auto-clear is on.
                if(clearVisEnabled)
                {
                    showTimePicker();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor_info_config, container, false);
        // These loads must come before bindViews, because the clear-entry text and the time picker
        // read these fields.
        clearIntervalMinutes = Prefs.getIntOrDefault(getResources().getString(R.string.pref_clear_vis_m), ValueInt.ONE.getValue());
        clearIntervalSeconds = Prefs.getIntOrDefault(getResources().getString(R.string.pref_clear_vis_s), 0);
        clearVisEnabled = Prefs.getBoolean2(getResources().getString(R.string.pref_clear_vis),false) ;
        Utility.hideKeyboard(getActivity());
        String title = getArguments().getString("title");
        // Uses the activity field set in onAttach, because the toolbar belongs to the host layout
        // and not to this fragment's view.
        final Toolbar toolbar =  activity.findViewById(R.id.toolbar);
        toolbarTitle =  toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(title);

        bindViews(view);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, VisitorInfoConfigFragment.class.getSimpleName());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar title is reset in onDestroy rather than onDestroyView, so the reset uses the
        // toolbarTitle reference obtained in onCreateView.
        toolbarTitle.setText(getResources().getString(R.string.settings));
    }

    @Override
    public void onPlaceSelected() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This close trace pairs with the open trace logged in onCreateView.
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, VisitorInfoConfigFragment.class.getSimpleName());
    }
    @Override
    public void onResume() {
        super.onResume();
        // The screen is tracked on every resume, not only when it is first created.
        Utility.trackScreen(this);
    }
}
