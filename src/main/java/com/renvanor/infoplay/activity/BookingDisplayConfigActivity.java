/*
 * Lets the user choose which booking fields are shown and whether activity, locker, infrastructure
 * and place appear by code or by description, keeping the choices in Prefs. onCreate binds the
 * views, requests an orientation and sets up the toolbar. It then calls setClickListeners, which
 * ends by calling loadSettings to copy the stored values into the checkboxes and radio buttons.
 * Taps in onClick change only the widgets in memory. Nothing is written until the user goes back:
 * validateAndSave requires at least two checked fields, then savePreferences writes and logs them
 * and the screen closes with RESULT_OK.
 */
package com.renvanor.infoplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.DisplayValues;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

/**
 * Each option is a row LinearLayout that receives the tap, plus a CheckBox or RadioButton that
 * holds the state. The four fields with a code/description choice also have two sub-rows, which
 * are visible only while that field's checkbox is checked.
 */
public class BookingDisplayConfigActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Row containers: listeners are set on these, not on the checkboxes, so every change goes
     * through onClick.
     */
    @BindView(R.id.llCustImage)
    LinearLayout llCustImage;
    @BindView(R.id.llCustName)
    LinearLayout llCustName;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.llActivity)
    LinearLayout llActivity;
    @BindView(R.id.llActivityCode)
    LinearLayout llActivityCode;
    @BindView(R.id.llActivityDesc)
    LinearLayout llActivityDesc;
    @BindView(R.id.llLocker)
    LinearLayout llLocker;
    @BindView(R.id.llLockerCode)
    LinearLayout llLockerCode;
    @BindView(R.id.llLockerDesc)
    LinearLayout llLockerDesc;
    @BindView(R.id.llBookingDesc)
    LinearLayout llBookingDesc;
    @BindView(R.id.llInfrastructure)
    LinearLayout llInfrastructure;
    @BindView(R.id.llInfraCode)
    LinearLayout llInfraCode;
    @BindView(R.id.llInfraDesc)
    LinearLayout llInfraDesc;
    @BindView(R.id.llPlace)
    LinearLayout llPlace;
    @BindView(R.id.llPlaceCode)
    LinearLayout llPlaceCode;
    @BindView(R.id.llPlaceDesc)
    LinearLayout llPlaceDesc;


    /**
     * The checkbox states are what savePreferences stores as booleans and what validateAndSave
     * counts for its two-field minimum.
     */
    @BindView(R.id.cbCustImage)
    CheckBox cbCustImage;
    @BindView(R.id.cbCustName)
    CheckBox cbCustName;
    @BindView(R.id.cbTime)
    CheckBox cbTime;
    @BindView(R.id.cbActivity)
    CheckBox cbActivity;
    @BindView(R.id.cbLocker)
    CheckBox cbLocker;
    @BindView(R.id.cbBookingDesc)
    CheckBox cbBookingDesc;
    @BindView(R.id.cbInfrastructure)
    CheckBox cbInfrastructure;
    @BindView(R.id.cbPlace)
    CheckBox cbPlace;


    /**
     * Code/description pairs. onClick keeps the two buttons of a pair opposite, and
     * savePreferences reads only the Code button of each pair.
     */
    @BindView(R.id.rbActivityCode)
    RadioButton rbActivityCode;
    @BindView(R.id.rbActivityDesc)
    RadioButton rbActivityDesc;
    @BindView(R.id.rbLockerCode)
    RadioButton rbLockerCode;
    @BindView(R.id.rbLockerDesc)
    RadioButton rbLockerDesc;
    @BindView(R.id.rbInfraCode)
    RadioButton rbInfraCode;
    @BindView(R.id.rbInfraDesc)
    RadioButton rbInfraDesc;
    @BindView(R.id.rbPlaceCode)
    RadioButton rbPlaceCode;
    @BindView(R.id.rbPlaceDesc)
    RadioButton rbPlaceDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that a crash during the rest of setup reaches this
        // handler. It replaces the default handler for the whole process, not just for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        super.onCreate(savedInstanceState);
        // Theme and locale must be applied before setContentView, because views take their styling
        // and strings when the layout is inflated.
        Utility.applyTheme(this);//call to apply theme
        Utility.applyLocaleConfig(this);
        setContentView(R.layout.activity_booking_display_config);
        // Fills the annotated fields through BookingDisplayConfigActivity_ViewBinding. It needs
        // the layout set above, and the methods called next assume every field is bound.
        ButterKnife.bind(this);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, BookingDisplayConfigActivity.class.getSimpleName());

        applyOrientation();
        setupToolbar();
        // Must run after bind, because it attaches listeners to the bound rows and also loads the
        // saved values into the widgets.
        setClickListeners();
    }

    /*
    Setup Toolbar
    */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView textView = toolbar.findViewById(R.id.txtToolbarTitle);
        // The title goes into the custom text view, and the built-in action bar title is turned
        // off below so it does not appear twice.
        textView.setText(getResources().getString(R.string.display_info));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Tints the back arrow with text_toolbar. SRC_ATOP recolours only the drawable's opaque
        // pixels, so the arrow keeps its shape.
        Drawable upArrow = ContextCompat.getDrawable(BookingDisplayConfigActivity.this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        toolbar.getChildAt(0).clearFocus();
        // Sends the toolbar arrow through the overridden onBackPressed, so it gets the same
        // two-field check as the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /*Set Onclick listener and load the saved display values*/
    private void setClickListeners() {
        // The code/description sub-rows get listeners too, but they can be tapped only while they
        // are visible, which is only while their parent field is checked.
        llCustImage.setOnClickListener(this);
        llCustName.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llActivity.setOnClickListener(this);
        llLocker.setOnClickListener(this);
        llBookingDesc.setOnClickListener(this);
        llPlace.setOnClickListener(this);
        llInfrastructure.setOnClickListener(this);/*Infrastructure*/
        llInfraDesc.setOnClickListener(this);/*Infrastructure*/
        llInfraCode.setOnClickListener(this);/*Infrastructure*/
        llPlaceCode.setOnClickListener(this);
        llPlaceDesc.setOnClickListener(this);
        llLockerCode.setOnClickListener(this);
        llLockerDesc.setOnClickListener(this);
        llActivityCode.setOnClickListener(this);
        llActivityDesc.setOnClickListener(this);
        // Loading runs after the listeners are attached, so the first onClick toggles the stored
        // state rather than the layout defaults.
        loadSettings();
    }

    /**
     * Copies stored preferences into the widgets, then sets the visibility of the sub-rows, which
     * otherwise changes only when a row is tapped.
     */
    private void loadSettings() {
        /*Check Box*/
        cbCustName.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_cust),
                true));
        // Customer image is the only field that defaults to hidden when no value is stored; the
        // seven other checkboxes default to checked.
        cbCustImage.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_cust_image),
                false));
        cbTime.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_date),
                true));
        cbActivity.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_act),
                true));
        cbLocker.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_locker),
                true));
        cbInfrastructure.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_infra),
                true));
        cbPlace.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_place),
                true));
        cbBookingDesc.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_occ_booking_desc),
                true));
        /*Radio button*/
        rbInfraCode.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_infra_display),
                DisplayValues.CODE.getValue()) ==DisplayValues.CODE.getValue());
        // Both buttons of a pair read the same key, with CODE as the default. A stored CODE checks
        // the Code button and a stored DESCRIPTION checks the Desc button. Any other stored number
        // leaves both unchecked, and savePreferences would then save that pair as DESCRIPTION.
        rbInfraDesc.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_infra_display),
                DisplayValues.CODE.getValue()) == DisplayValues.DESCRIPTION.getValue());
        rbPlaceCode.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_place_display),
                DisplayValues.CODE.getValue()) ==DisplayValues.CODE.getValue());
        rbPlaceDesc.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_place_display),
                DisplayValues.CODE.getValue()) == DisplayValues.DESCRIPTION.getValue());
        rbActivityCode.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_activity_display),
                DisplayValues.CODE.getValue()) ==DisplayValues.CODE.getValue());
        rbActivityDesc.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_activity_display),
                DisplayValues.CODE.getValue()) == DisplayValues.DESCRIPTION.getValue());
        rbLockerCode.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_locker_display),
                DisplayValues.CODE.getValue()) ==DisplayValues.CODE.getValue());
        rbLockerDesc.setChecked(Prefs.getIntOrDefault(getResources().getString(R.string.pref_occ_locker_display),
                DisplayValues.CODE.getValue()) == DisplayValues.DESCRIPTION.getValue());
        // Sub-rows are shown only for fields that are switched on, matching what onClick does when
        // the field is toggled.
        llInfraCode.setVisibility(cbInfrastructure.isChecked() ? View.VISIBLE : View.GONE);/*infrastructure*/
        llInfraDesc.setVisibility(cbInfrastructure.isChecked() ? View.VISIBLE : View.GONE);/*infrastructure*/
        llPlaceCode.setVisibility(cbPlace.isChecked() ? View.VISIBLE : View.GONE);
        llPlaceDesc.setVisibility(cbPlace.isChecked() ? View.VISIBLE : View.GONE);
        llActivityCode.setVisibility(cbActivity.isChecked() ? View.VISIBLE : View.GONE);
        llActivityDesc.setVisibility(cbActivity.isChecked() ? View.VISIBLE : View.GONE);
        llLockerCode.setVisibility(cbLocker.isChecked() ? View.VISIBLE : View.GONE);
        llLockerDesc.setVisibility(cbLocker.isChecked() ? View.VISIBLE : View.GONE);
    }

    //Save the display config
    private void savePreferences() {
        // Writes all eight checkboxes on every save, whether or not they changed since
        // loadSettings.
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_act), cbActivity.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_cust_image), cbCustImage.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_cust), cbCustName.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_booking_desc), cbBookingDesc.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_locker), cbLocker.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_date), cbTime.isChecked());
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_infra), cbInfrastructure.isChecked());/*Infrastructure*/
        Prefs.putBoolean2(getResources().getString(R.string.pref_occ_place), cbPlace.isChecked());

        // Only the Code button is read. If it is unchecked the key gets DESCRIPTION, so a pair
        // with neither button checked still saves a definite value. The place, activity and locker
        // pairs below follow the same rule.
        if (rbInfraCode.isChecked())/*Infrastructure*/
        {
            Prefs.putInt2(getResources().getString(R.string.pref_occ_infra_display), DisplayValues.CODE.getValue());
        } else {
            Prefs.putInt2(getResources().getString(R.string.pref_occ_infra_display), DisplayValues.DESCRIPTION.getValue());
        }
        if (rbPlaceCode.isChecked())
            Prefs.putInt2(getResources().getString(R.string.pref_occ_place_display), DisplayValues.CODE.getValue());
        else
            Prefs.putInt2(getResources().getString(R.string.pref_occ_place_display), DisplayValues.DESCRIPTION.getValue());

        if (rbActivityCode.isChecked())
            Prefs.putInt2(getResources().getString(R.string.pref_occ_activity_display), DisplayValues.CODE.getValue());
        else
            Prefs.putInt2(getResources().getString(R.string.pref_occ_activity_display), DisplayValues.DESCRIPTION.getValue());

        if (rbLockerCode.isChecked())
            Prefs.putInt2(getResources().getString(R.string.pref_occ_locker_display), DisplayValues.CODE.getValue());
        else
            Prefs.putInt2(getResources().getString(R.string.pref_occ_locker_display), DisplayValues.DESCRIPTION.getValue());

        // One SETTING_CHANGED trace is logged for each of the twelve settings on every save,
        // including values that did not change.
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Customer Name : " + cbCustName.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Customer Image : " + cbCustImage.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Time : " + cbTime.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Activity : " + cbActivity.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Booking Description : " + cbBookingDesc.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Infrastructure : " + cbInfrastructure.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Place : " + cbPlace.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Locker : " + cbLocker.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Booking Infra Display : " + (rbInfraCode.isChecked() ? "Code" : "Description"));
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Booking Place Display : " + (rbPlaceCode.isChecked() ? "Code" : "Description"));
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Booking Activity Display : " + (rbActivityCode.isChecked() ? "Code" : "Description"));
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Booking Locker Display : " + (rbLockerCode.isChecked() ? "Code" : "Description"));
    }
    /*
    Validate the selected cb: at least two values must be checked before saving
     */
    private void validateAndSave() {

        // Counts only the eight field checkboxes; code/description choices do not count. For
        // example, if only customer name is checked, the count is 1, so the toast shows and the
        // screen stays open. With name and time checked, the count is 2, and the settings are
        // saved.
        int count = 0;
        if (cbCustName.isChecked())
            count++;
        if (cbCustImage.isChecked())
            count++;
        if (cbTime.isChecked())
            count++;
        if (cbActivity.isChecked())
            count++;
        if (cbLocker.isChecked())
            count++;
        if (cbBookingDesc.isChecked())
            count++;
        if (cbInfrastructure.isChecked())
            count++;
        if (cbPlace.isChecked())
            count++;
        if (count > 1) {
            // Saves before finishing, so the stored values match what the returned result reports.
            savePreferences();
            // The empty Intent carries no data; RESULT_OK alone tells a caller that started this
            // screen for a result that the settings were saved.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            // Calls the superclass directly, because this class's own onBackPressed would run
            // validateAndSave again.
            super.onBackPressed();
        } else
            Utility.showShortToast(BookingDisplayConfigActivity.this, getResources().getString(R.string.err_two_val));
    }

    /*
    Apply and Set Orientation
     */
    private void applyOrientation() {
        // The default when no orientation is stored: landscape on tablets, portrait otherwise.
        Orientation orientation = Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait;
        // A stored Portrait value gives portrait. Every other stored value, including an unknown
        // number, gives landscape.
        if (Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), orientation.getValue()) == Orientation.Portrait.getValue())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    public void onBackPressed() {
        // Back leaves the screen only when validateAndSave passes. Otherwise the error toast shows
        // and the user stays on this screen.
        validateAndSave();
    }

    @Override
    public void onClick(View v) {
        // Tapping a field row flips its checkbox. For activity, infrastructure, place and locker,
        // the two sub-rows are also shown or hidden to match the new state.
        switch (v.getId()) {
            case R.id.llCustImage:
                cbCustImage.setChecked(!cbCustImage.isChecked());
                break;
            case R.id.llCustName:
                cbCustName.setChecked(!cbCustName.isChecked());
                break;
            case R.id.llTime:
                cbTime.setChecked(!cbTime.isChecked());
                break;
            case R.id.llActivity:
                cbActivity.setChecked(!cbActivity.isChecked());
                llActivityCode.setVisibility(cbActivity.isChecked() ? View.VISIBLE : View.GONE);
                llActivityDesc.setVisibility(cbActivity.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.llInfrastructure:/*Infrastructure*/
                cbInfrastructure.setChecked(!cbInfrastructure.isChecked());
                llInfraCode.setVisibility(cbInfrastructure.isChecked() ? View.VISIBLE : View.GONE);
                llInfraDesc.setVisibility(cbInfrastructure.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.llPlace:
                cbPlace.setChecked(!cbPlace.isChecked());
                llPlaceCode.setVisibility(cbPlace.isChecked() ? View.VISIBLE : View.GONE);
                llPlaceDesc.setVisibility(cbPlace.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.llLocker:
                cbLocker.setChecked(!cbLocker.isChecked());
                llLockerCode.setVisibility(cbLocker.isChecked() ? View.VISIBLE : View.GONE);
                llLockerDesc.setVisibility(cbLocker.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case R.id.llBookingDesc:
                cbBookingDesc.setChecked(!cbBookingDesc.isChecked());
                break;
            // Pair taps are ignored while the parent field is off. The tapped button is toggled
            // first, then the other is set to its opposite, so exactly one of the pair ends up
            // checked. For example, with Code on and Desc off, tapping the Code row turns Code off
            // and Desc on, so a tap flips the choice rather than only selecting it.
            case R.id.llInfraCode:/*Infrastructure*/
                if (cbInfrastructure.isChecked()) {
                    rbInfraCode.setChecked(!rbInfraCode.isChecked());
                    rbInfraDesc.setChecked(!rbInfraCode.isChecked());
                }
                break;
            case R.id.llInfraDesc:/*Infrastructure*/
                if (cbInfrastructure.isChecked()) {
                    rbInfraDesc.setChecked(!rbInfraDesc.isChecked());
                    rbInfraCode.setChecked(!rbInfraDesc.isChecked());
                }
                break;
            // Same toggle-and-mirror steps as the infrastructure pair, guarded by cbPlace.
            case R.id.llPlaceCode:
                if (cbPlace.isChecked()) {
                    rbPlaceCode.setChecked(!rbPlaceCode.isChecked());
                    rbPlaceDesc.setChecked(!rbPlaceCode.isChecked());
                }
                break;
            case R.id.llPlaceDesc:
                if (cbPlace.isChecked()) {
                    rbPlaceDesc.setChecked(!rbPlaceDesc.isChecked());
                    rbPlaceCode.setChecked(!rbPlaceDesc.isChecked());
                }
                break;
            // Same steps for the locker pair, and they run only while cbLocker is checked.
            case R.id.llLockerCode:
                if (cbLocker.isChecked()) {
                    rbLockerCode.setChecked(!rbLockerCode.isChecked());
                    rbLockerDesc.setChecked(!rbLockerCode.isChecked());
                }
                break;
            case R.id.llLockerDesc:
                if (cbLocker.isChecked()) {
                    rbLockerDesc.setChecked(!rbLockerDesc.isChecked());
                    rbLockerCode.setChecked(!rbLockerDesc.isChecked());
                }
                break;
            // Same steps for the activity pair. Its choice changes only while cbActivity is
            // checked, which is also the only time these rows are visible.
            case R.id.llActivityCode:
                if (cbActivity.isChecked()) {
                    rbActivityCode.setChecked(!rbActivityCode.isChecked());
                    rbActivityDesc.setChecked(!rbActivityCode.isChecked());
                }
                break;
            case R.id.llActivityDesc:
                if (cbActivity.isChecked()) {
                    rbActivityDesc.setChecked(!rbActivityDesc.isChecked());
                    rbActivityCode.setChecked(!rbActivityDesc.isChecked());
                }
                break;
        }
    }
}
