/*
 * Lets the user choose which visitor details are shown, either from a fixed set of default fields
 * or from custom fields fetched from the server, and stores that choice through Prefs when the
 * screen is left. onCreate builds the API client and the title list, then bindViews wires every
 * header and row to onClick and starts loadCustomFields, whose result arrives on the main thread
 * in onFieldsLoaded or onFieldsLoadFailed. Both callbacks first call loadPreferences to restore
 * the checkboxes, the radios and the saved custom field titles. On success the field names fill
 * one shared spinner adapter and the saved titles are selected again. Header clicks swap which
 * section is visible and which radio is checked, and a back press only saves, sets the result and
 * closes when the active section has at least one of its counted boxes ticked.
 */
package com.renvanor.infoplay.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.CustomFieldAdapter;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.fragment.ProfileDialogFragment;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.request.GetInfoPlayCustomFieldsRequest;
import com.renvanor.infoplay.response.GetInfoPlayCustomFieldsResponse;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Enables to manage the default values and custom fields to be displayed for display options
 */
public class DisplayVisInfoActivity extends AppCompatActivity implements View.OnClickListener, ProfileDialogFragment.ProfileClickListener {
    /**
     * Containers of the two sections; their direct children are enabled or disabled as each
     * section is shown or hidden.
     */
    private LinearLayout defaultDataLayout, customDataLayout;
    private RelativeLayout defaultDataHeader;
    /**
     * Toolbar reset button, made visible in setupToolbar and hidden again just before a successful
     * exit.
     */
    private ImageView resetImage;
    /**
     * Created on the first load and reused after that; either load callback dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Field titles chosen in the custom spinners: read from prefs in loadPreferences, overwritten
     * by spinner selections, cleared by resetToDefaults and written back by savePreferences.
     */
    private String visNameCustomValue, genderCustomValue, ageCustomValue, subsNameCustomValue, readerNameCustomValue;
    private TextView proPicNameText;
    /**
     * Two parallel groups of toggles: the first six belong to the default section and the custom
     * ones to the custom section; savePreferences writes both groups every time, whichever section
     * is active.
     */
    private CheckBox visNameCheck, proPicCheck, genderCheck, birthCheck, subsNameCheck, visLangCheck, customVisNameCheck, customProPicCheck,
            customGenderCheck, customAgeCheck, customSubsNameCheck, customReaderNameCheck;
    private Spinner visNameSpinner, genderSpinner, ageSpinner, subsNameSpinner, readerNameSpinner;
    private RadioButton defaultDataRadio, customDataRadio;
    /**
     * Names of the server's custom fields, without subjectId; one list backs all five spinners, so
     * a position means the same title in each of them.
     */
    private ArrayList<TitleData> titleDataList;
    private ApiInterface apiService;
    /**
     * Subscription of the custom field request, kept so onDestroy can dispose it.
     */
    private Disposable customFieldsDisposable;

    @Override
    public void onClick(View v) {
        // Header clicks switch the visible section, and each show/hide pair also flips the
        // matching radio. Row clicks toggle that row's checkbox, so the whole row works as the tap
        // target.
        switch (v.getId()) {
            case R.id.rl_default_data_header:
                showDefaultDataSection();
                hideCustomDataSection();
                break;
            case R.id.rl_custom_data_header:
                showCustomDataSection();
                hideDefaultDataSection();
                break;
            case R.id.visNameLl:
                visNameCheck.setChecked(!visNameCheck.isChecked());
                break;
            case R.id.visLangLl:
                visLangCheck.setChecked(!visLangCheck.isChecked());
                break;
            case R.id.proPicLl:
                proPicCheck.setChecked(!proPicCheck.isChecked());
                break;
            case R.id.genderLl:
                genderCheck.setChecked(!genderCheck.isChecked());
                break;
            case R.id.birthLl:
                birthCheck.setChecked(!birthCheck.isChecked());
                break;
            case R.id.subsNameLl:
                subsNameCheck.setChecked(!subsNameCheck.isChecked());
                break;

            case R.id.ll_vis_name_item:
                customVisNameCheck.setChecked(!customVisNameCheck.isChecked());
                break;

            case R.id.ll_gender_item:
                customGenderCheck.setChecked(!customGenderCheck.isChecked());
                break;

            case R.id.ll_age_item:
                customAgeCheck.setChecked(!customAgeCheck.isChecked());
                break;

            case R.id.ll_sub_name_item:
                customSubsNameCheck.setChecked(!customSubsNameCheck.isChecked());
                break;

            case R.id.ll_reader_name_item:
                customReaderNameCheck.setChecked(!customReaderNameCheck.isChecked());
                break;

            case R.id.ll_profile_pic_item:
                customProPicCheck.setChecked(!customProPicCheck.isChecked());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the section whose radio is checked is validated; if neither radio is checked, the
        // press does nothing.
        if (customDataRadio.isChecked()) {
            if (customVisNameCheck.isChecked() || customProPicCheck.isChecked() || customGenderCheck.isChecked() ||
                    customAgeCheck.isChecked() || customSubsNameCheck.isChecked() || customReaderNameCheck.isChecked()) {
                savePreferences();
                // Saving and setting the result before super.onBackPressed lets the caller receive
                // Global.displayInfoResultCode when this activity finishes.
                setResult(Global.displayInfoResultCode);
                resetImage.setVisibility(View.GONE);
                super.onBackPressed();
            } else {
                //Display Error
                Utility.showShortToast(this, getResources().getString(R.string.err_one_val));
            }
        } else if (defaultDataRadio.isChecked()) {
            // The language box is not part of this condition, so ticking only that box still shows
            // the error toast and keeps the screen open.
            if (visNameCheck.isChecked() || proPicCheck.isChecked() || genderCheck.isChecked() ||
                    birthCheck.isChecked() || subsNameCheck.isChecked()) {
                savePreferences();
                setResult(Global.displayInfoResultCode);
                resetImage.setVisibility(View.GONE);
                super.onBackPressed();
            } else {
                //Display Error
                Utility.showShortToast(this, getResources().getString(R.string.err_one_val));
            }
        }
    }

    @Override
    public void onProfileUpdated() {
        // Called through ProfileDialogFragment.ProfileClickListener; flips the profile picture
        // box, then refreshes its label from the pref_pro_dia setting.
        proPicCheck.setChecked(!proPicCheck.isChecked());
        updateProfilePicLabel();
    }

    /**
     * Save the display preferences
     */
    private void savePreferences() {
        //Default Data
        Prefs.putBoolean2(getResources().getString(R.string.pref_vis_name), visNameCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_pro_pic), proPicCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_gender), genderCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_birth), birthCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_subs_name), subsNameCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_vis_lang), visLangCheck.isChecked());

        //Custom Data
        Prefs.putBoolean2(getResources().getString(R.string.pref_vis_name_custom), customVisNameCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_pro_pic_custom), customProPicCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_gender_custom), customGenderCheck.isChecked());
        // The age checkbox is stored under the birth key, the same key loadPreferences reads it
        // back from.
        Prefs.putBoolean2(getResources().getString(R.string.pref_birth_custom), customAgeCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_subs_name_custom), customSubsNameCheck.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_reader_name_custom), customReaderNameCheck.isChecked());

        //Radio Options
        Prefs.putBoolean2(getResources().getString(R.string.pref_dis_opt_custom), customDataRadio.isChecked());
        // Both radio states are stored so loadPreferences can restore the checked radio and which
        // section is visible.
        Prefs.putBoolean2(getResources().getString(R.string.pref_dis_opt_default), defaultDataRadio.isChecked());

        // If the spinners were never set up (a failed load or fewer than two fields), these are
        // still the values loadPreferences read.
        Prefs.putString2(getResources().getString(R.string.pref_vis_name_custom_value), visNameCustomValue);
        Prefs.putString2(getResources().getString(R.string.pref_gender_custom_value), genderCustomValue);
        Prefs.putString2(getResources().getString(R.string.pref_birth_custom_value), ageCustomValue);
        Prefs.putString2(getResources().getString(R.string.pref_subs_name_custom_value), subsNameCustomValue);
        Prefs.putString2(getResources().getString(R.string.pref_reader_name_custom_value), readerNameCustomValue);

        // Only the active section's boxes are traced to the event log, though both sections were
        // saved above.
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Visitor Display Option : " + (defaultDataRadio.isChecked() ? "Default" : "Custom"));
        if (customDataRadio.isChecked()) {
            //Custom Data
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Visitor Name (display) : " + customVisNameCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Profile Pic (display) : " + customProPicCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Gender (display) : " + customGenderCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Age (display) : " + customAgeCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Membership (display) : " + customSubsNameCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Reader Name (display) : " + customReaderNameCheck.isChecked());
        } else {
            //Default Data
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Visitor Name (display) : " + visNameCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Profile Pic (display) : " + proPicCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Gender (display) : " + genderCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Age (display) : " + birthCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Membership (display) : " + subsNameCheck.isChecked());
            EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Language (display) : " + visLangCheck.isChecked());

        }
    }

    /**
     * Update the profile pic label depending on the selected value in profile dialog
     */
    private void updateProfilePicLabel() {
        // The stored int is used as an index into ProfileValue.values(), defaulting to 0, the
        // first constant; a constant not handled below leaves the label unchanged.
        ProfileValue profileValue = ProfileValue.values()[Prefs.getIntOrDefault(getResources().getString(R.string.pref_pro_dia), 0)];
        switch (profileValue) {
            case VISITOR:
                proPicNameText.setText(getResources().getString(R.string.vis_pic));
                break;

            case ARTICLE_PICTURE:
                proPicNameText.setText(getResources().getString(R.string.article_image));
                break;

            case CUSTOM_PICTURE:
                proPicNameText.setText(getResources().getString(R.string.cust_image));
                break;
        }
    }

    /**
     * Setting the toolbar view,title and back button
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_displayopt);
        CustomTextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.display_info));
        resetImage = toolbar.findViewById(R.id.img_reset);
        resetImage.setVisibility(View.VISIBLE);
        // Reset changes only the on-screen state; nothing is stored until a back press passes
        // validation.
        resetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToDefaults();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The stock back arrow is tinted with the toolbar text colour before it becomes the up
        // indicator.
        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        backArrow.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        toolbar.getChildAt(0).clearFocus();
        // Toolbar navigation is routed into onBackPressed, so the same validation and saving apply
        // as for the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayVisInfoActivity.this.onBackPressed();
            }


        });
    }

    /**
     * To bind the views and their click listeners
     */
    private void bindViews() {
        defaultDataLayout = findViewById(R.id.linearlay_default_data_item);
        customDataLayout = findViewById(R.id.linearlay_custom_data_item);
        defaultDataHeader = findViewById(R.id.rl_default_data_header);
        RelativeLayout customDataHeader = findViewById(R.id.rl_custom_data_header);
        LinearLayout visNameLayout = findViewById(R.id.visNameLl);
        LinearLayout visLangLayout = findViewById(R.id.visLangLl);
        LinearLayout proPicLayout = findViewById(R.id.proPicLl);
        LinearLayout genderLayout = findViewById(R.id.genderLl);
        LinearLayout birthLayout = findViewById(R.id.birthLl);
        LinearLayout subsNameLayout = findViewById(R.id.subsNameLl);

        LinearLayout visNameSpinnerLayout = findViewById(R.id.ll_vis_name_item);
        LinearLayout genderSpinnerLayout = findViewById(R.id.ll_gender_item);
        LinearLayout ageSpinnerLayout = findViewById(R.id.ll_age_item);
        LinearLayout subsNameSpinnerLayout = findViewById(R.id.ll_sub_name_item);
        LinearLayout readerNameSpinnerLayout = findViewById(R.id.ll_reader_name_item);
        LinearLayout profilePicSpinnerLayout = findViewById(R.id.ll_profile_pic_item);

        visNameSpinner = findViewById(R.id.spin_vis_name_options);
        genderSpinner = findViewById(R.id.spin_gender_options);
        ageSpinner = findViewById(R.id.spin_age_options);
        subsNameSpinner = findViewById(R.id.spin_sub_name_options);
        readerNameSpinner = findViewById(R.id.spin_reader_name_options);

        customVisNameCheck = findViewById(R.id.cb_vis_name_custom);
        customProPicCheck = findViewById(R.id.cb_profile_pic_custom);
        customGenderCheck = findViewById(R.id.cb_gender_custom);
        customAgeCheck = findViewById(R.id.cb_age_custom);
        customSubsNameCheck = findViewById(R.id.cb_sub_name_custom);
        customReaderNameCheck = findViewById(R.id.cb_reader_name_custom);

        visNameCheck = findViewById(R.id.visNameChk);
        proPicCheck = findViewById(R.id.proPicChk);
        genderCheck = findViewById(R.id.genderChk);
        birthCheck = findViewById(R.id.birthChk);
        subsNameCheck = findViewById(R.id.subsNameChk);
        visLangCheck = findViewById(R.id.visLangChk);
        proPicNameText = findViewById(R.id.tv_profile_pic_name);
        defaultDataRadio = findViewById(R.id.radio_default_data);
        customDataRadio = findViewById(R.id.radio_custom_data);

        // Both headers and all twelve rows share this activity's onClick, which tells them apart
        // by view id.
        defaultDataHeader.setOnClickListener(this);
        customDataHeader.setOnClickListener(this);
        visNameLayout.setOnClickListener(this);
        visLangLayout.setOnClickListener(this);
        proPicLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        subsNameLayout.setOnClickListener(this);

        visNameSpinnerLayout.setOnClickListener(this);
        genderSpinnerLayout.setOnClickListener(this);
        ageSpinnerLayout.setOnClickListener(this);
        subsNameSpinnerLayout.setOnClickListener(this);
        readerNameSpinnerLayout.setOnClickListener(this);
        profilePicSpinnerLayout.setOnClickListener(this);

        // The request starts only after every view is bound, because both load callbacks change
        // the checkboxes, radios and layouts.
        loadCustomFields();
    }

    /**
     * To hide the custom data section
     */
    private void hideCustomDataSection() {
        // Only direct children are disabled; views nested deeper keep their own enabled and
        // clickable state.
        for (int i = 0; i < customDataLayout.getChildCount(); i++) {
            View child = customDataLayout.getChildAt(i);
            child.setEnabled(false);
            child.setClickable(false);
        }
        customDataLayout.setVisibility(View.GONE);
        // The radio state set here and in the other show/hide methods decides which section
        // onBackPressed validates and which option savePreferences records as active.
        customDataRadio.setChecked(false);
    }

    /**
     * To hide the default data section
     */
    private void hideDefaultDataSection() {
        // Mirror of hideCustomDataSection for the default section.
        for (int i = 0; i < defaultDataLayout.getChildCount(); i++) {
            View child = defaultDataLayout.getChildAt(i);
            child.setEnabled(false);
            child.setClickable(false);
        }
        defaultDataLayout.setVisibility(View.GONE);
        defaultDataRadio.setChecked(false);
    }

    /**
     * To show the custom data section
     */
    private void showCustomDataSection() {
        for (int i = 0; i < customDataLayout.getChildCount(); i++) {
            View child = customDataLayout.getChildAt(i);
            child.setEnabled(true);
            child.setClickable(true);
        }
        customDataLayout.setVisibility(View.VISIBLE);
        // Checking this radio pairs with hideDefaultDataSection unchecking the other one when the
        // custom header is clicked.
        customDataRadio.setChecked(true);
    }

    /**
     * To show the default data section
     */
    private void showDefaultDataSection() {
        for (int i = 0; i < defaultDataLayout.getChildCount(); i++) {
            View child = defaultDataLayout.getChildAt(i);
            child.setEnabled(true);
            child.setClickable(true);
        }
        defaultDataLayout.setVisibility(View.VISIBLE);
        defaultDataRadio.setChecked(true);
    }

    /**
     * Loading the custom fields
     */
    private void loadCustomFields() {
        // The dialog is shown before the request starts and stays up until onFieldsLoaded or
        // onFieldsLoadFailed dismisses it.
        if (progressDialog == null) {
            progressDialog = Utility.newInstance().showProgressDialog(this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        GetInfoPlayCustomFieldsRequest customFieldsRequest = Manager.getInstance().createCustomFieldsRequest();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the callbacks are allowed to touch views.
        apiService.getInfoPlayCustomFields(customFieldsRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetInfoPlayCustomFieldsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can stop delivery if the activity goes away before
                        // the response arrives.
                        customFieldsDisposable = d;
                    }

                    @Override
                    public void onNext(GetInfoPlayCustomFieldsResponse response) {
                        // Handle the response
                        onFieldsLoaded(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handle the error
                        onFieldsLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called when loading the custom fields failed
     */
    private void onFieldsLoadFailed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // After a failure the saved state is restored, then the default header is clicked, which
        // shows the default section and hides the custom one whatever radio was saved.
        loadPreferences();
        defaultDataHeader.performClick();
    }

    private void onFieldsLoaded(GetInfoPlayCustomFieldsResponse response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Preferences are restored before the list is filled, so the saved titles are already in
        // place when setupSpinners selects them again.
        loadPreferences();

        if (response != null) {
            for (GetInfoPlayCustomFieldsResponse.InfoPlayCustomField infoPlayCustomField : response.getInfoPlayCustomFields()) {
                // subjectId is matched ignoring case and is never offered in the spinners; for
                // example, names [SubjectId, Name, Age] give the titles [Name, Age].
                if (!infoPlayCustomField.getName().equalsIgnoreCase("subjectId")) {
                    TitleData titleData = new TitleData("", infoPlayCustomField.getName());
                    titleDataList.add(titleData);
                }
            }

            // With one title or none, the spinners get no adapter and no listeners, so the custom
            // values stay as loadPreferences read them.
            if (titleDataList.size() > 1) {
                setupSpinners();
            }
        } else {
            // A null response falls back to the default section, the same way a failed request
            // does.
            defaultDataHeader.performClick();
        }
    }

    /**
     * Initial setup for spinners in display options
     */
    private void setupSpinners() {
        // One adapter is shared by all five spinners, so a position refers to the same entry of
        // titleDataList in every spinner.
        CustomFieldAdapter customFieldAdapter = new CustomFieldAdapter(this, R.layout.item_spinner_dropdown_emp, titleDataList);
        customFieldAdapter.setDropDownViewResource(R.layout.custom_fields_spinner_dropdown_item);

        visNameSpinner.setAdapter(customFieldAdapter);
        genderSpinner.setAdapter(customFieldAdapter);
        ageSpinner.setAdapter(customFieldAdapter);
        subsNameSpinner.setAdapter(customFieldAdapter);
        readerNameSpinner.setAdapter(customFieldAdapter);

        // Each listener copies the selected title into its own custom value field, which
        // savePreferences later stores.
        visNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                visNameCustomValue = titleDataList.get(position).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                genderCustomValue = titleDataList.get(position).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ageCustomValue = titleDataList.get(position).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        subsNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subsNameCustomValue = titleDataList.get(position).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        readerNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                readerNameCustomValue = titleDataList.get(position).getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The listeners are attached before the saved titles are selected again.
        updateSpinnerSelections();
    }

    /**
     * To update the selection of a spinner from the available custom fields
     */
    private void updateSpinnerSelections() {
        // A saved title that is not in the list selects position 0.
        visNameSpinner.setSelection(findTitleIndex(visNameCustomValue));
        ageSpinner.setSelection(findTitleIndex(ageCustomValue));
        genderSpinner.setSelection(findTitleIndex(genderCustomValue));
        subsNameSpinner.setSelection(findTitleIndex(subsNameCustomValue));
        readerNameSpinner.setSelection(findTitleIndex(readerNameCustomValue));
    }

    /**
     * Finds the position of a title in the custom field list
     *
     * @param title - title to look for, compared ignoring case
     * @return - position of the title, or 0 if it is not found
     */
    private int findTitleIndex(String title) {
        // The first case-insensitive match wins: titles [Name, Gender, Age] with title "gender"
        // give 1, while a title that matches nothing, including null, leaves 0.
        int selection = 0;


        for (int i = 0; i < titleDataList.size(); i++) {
            TitleData data = titleDataList.get(i);
            if (data.getTitle().equalsIgnoreCase(title)) {
                selection = i;
                break;
            }
        }
        return selection;
    }

    /**
     * Load the display preferences
     */
    private void loadPreferences() {
        // Every box defaults to checked, and the default section defaults to active when nothing
        // has been saved yet.
        visNameCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_vis_name), true));
        proPicCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_pro_pic), true));
        genderCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_gender), true));
        birthCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_birth), true));
        subsNameCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_subs_name), true));
        visLangCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_vis_lang), true));

        //Custom Data
        customVisNameCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_vis_name_custom), true));
        customProPicCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_pro_pic_custom), true));
        customGenderCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_gender_custom), true));
        customAgeCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_birth_custom), true));
        customSubsNameCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_subs_name_custom), true));
        customReaderNameCheck.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_reader_name_custom), true));

        //Radio Data
        customDataRadio.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_dis_opt_custom), false));
        defaultDataRadio.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_dis_opt_default), true));

        // Visibility follows the same two radio prefs, so a saved custom choice reopens with only
        // the custom section shown.
        defaultDataLayout.setVisibility(Prefs.getBoolean2(getResources().getString(R.string.pref_dis_opt_default), true) ? View.VISIBLE : View.GONE);
        customDataLayout.setVisibility(Prefs.getBoolean2(getResources().getString(R.string.pref_dis_opt_custom), false) ? View.VISIBLE : View.GONE);


        // Field titles that were never saved default to empty strings.
        visNameCustomValue = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_vis_name_custom_value), "");
        genderCustomValue = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_gender_custom_value), "");
        ageCustomValue = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_birth_custom_value), "");
        subsNameCustomValue = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_subs_name_custom_value), "");
        readerNameCustomValue = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_reader_name_custom_value), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The uncaught exception handler is installed before anything else, so failures during
        // setup also reach it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        super.onCreate(savedInstanceState);
        Utility.applyTheme(this);
        Utility.applyLocaleConfig(this);
        setContentView(R.layout.activity_display_vis_info);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, DisplayVisInfoActivity.class.getSimpleName());
        // apiService and titleDataList must exist before bindViews runs, because bindViews starts
        // loadCustomFields, which uses the first and fills the second.
        apiService = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);
        titleDataList = new ArrayList<>();

        // Orientation is applied before the views are wired, and again in onResume.
        updateOrientation();
        setupToolbar();
        bindViews();
    }

    /**
     * Resets the values to default
     */
    private void resetToDefaults() {
        // This pair shows the default section and checks its radio while hiding the custom section
        // and unchecking its radio.
        showDefaultDataSection();
        hideCustomDataSection();
        visNameCustomValue = "";
        subsNameCustomValue = "";
        ageCustomValue = "";
        genderCustomValue = "";
        readerNameCustomValue = "";
        updateSpinnerSelections();
        // Every checkbox in both sections goes back to checked, matching the defaults
        // loadPreferences uses when nothing is stored.
        visNameCheck.setChecked(true);
        genderCheck.setChecked(true);
        birthCheck.setChecked(true);
        proPicCheck.setChecked(true);
        subsNameCheck.setChecked(true);
        visLangCheck.setChecked(true);

        customVisNameCheck.setChecked(true);
        customGenderCheck.setChecked(true);
        customAgeCheck.setChecked(true);
        customProPicCheck.setChecked(true);
        customSubsNameCheck.setChecked(true);
        customReaderNameCheck.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, so an orientation pref changed on another screen takes
        // effect on return.
        updateOrientation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the field request from calling back into the views of a destroyed
        // activity.
        if (customFieldsDisposable != null) {
            customFieldsDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * To update the orientation of the screen to which the application layout is to be oriented
     */
    private void updateOrientation() {
        // With no stored orientation, tablets default to landscape and other devices to portrait;
        // any stored value other than portrait's selects landscape.
        Orientation defaultOrientation = Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait;
        int orientation = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), defaultOrientation.getValue());

        if (orientation == Orientation.Portrait.getValue())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
