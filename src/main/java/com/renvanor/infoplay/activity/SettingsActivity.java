/*
 * Runs the settings screen. Taps on bound rows go to SettingPresenter, which calls back through
 * the SettingView methods here to flip switches, open dialogs, push configuration fragments into
 * content_frame, sync data or restart the app. Switch changes reach onCheckedChanged, which writes
 * them to Prefs. Static Global flags are shared with other screens: loginAuthChanged,
 * refreshDashboard and the config and zone flags are read on back press to choose between an app
 * restart, a dashboard relaunch or a plain finish. Orientation changes made in the system display
 * settings are caught by comparing initialOrientation with the current orientation in onResume,
 * using pendingReturn, which survives recreation through the saved bundle.
 */
package com.renvanor.infoplay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.fragment.AdvertisementFragment;
import com.renvanor.infoplay.fragment.ChangePinDialogFragment;
import com.renvanor.infoplay.fragment.CheckboxListFragment;
import com.renvanor.infoplay.fragment.ConfirmDialogFragment;
import com.renvanor.infoplay.fragment.ExhibitionConfigurationFragment;
import com.renvanor.infoplay.fragment.LanguageDialogFragment;
import com.renvanor.infoplay.fragment.OccupancyOverviewConfigFragment;
import com.renvanor.infoplay.fragment.RadioButtonCustomDialogFragment;
import com.renvanor.infoplay.fragment.RadioListFragment;
import com.renvanor.infoplay.fragment.RemoteConfigFragment;
import com.renvanor.infoplay.fragment.SwitchScreenConfigFragment;
import com.renvanor.infoplay.fragment.ThemeDialogFragment;
import com.renvanor.infoplay.fragment.VisitorInfoConfigFragment;
import com.renvanor.infoplay.fragment.ZoneSummaryConfigFragment;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.utility.DateUtils;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import java.io.File;
import java.util.ArrayList;

/*
 * @description This activity is used to manage settings
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, RadioButtonCustomDialogFragment.ClickListener, LanguageDialogFragment.LangListener, CompoundButton.OnCheckedChangeListener, ThemeDialogFragment.ThemeSelectionListener, SettingView {

    /**
     * The ll* rows are routed by id in onClick and the sc* switches report through
     * onCheckedChanged; ButterKnife.bind in onCreate injects all of them, so they are null before
     * that call.
     */
    @BindView(R.id.llSyncData)
    LinearLayout llSyncData;

    @BindView(R.id.llLang)
    LinearLayout llLang;

    @BindView(R.id.llConfiguration)
    LinearLayout llConfiguration;

    @BindView(R.id.llLoginAuth)
    LinearLayout llLoginAuth;

    @BindView(R.id.scLoginAuth)
    SwitchCompat scLoginAuth;

    @BindView(R.id.llIntDisplay)
    LinearLayout llIntDisplay;

    @BindView(R.id.scIntDisplay)
    SwitchCompat scIntDisplay;

    @BindView(R.id.llAutoLaunchApp)
    LinearLayout llAutoLaunchApp;

    @BindView(R.id.scAutoLaunchApp)
    SwitchCompat scAutoLaunchApp;

    @BindView(R.id.llChangePin)
    LinearLayout llChangePin;

    @BindView(R.id.llChangeScreenNm)
    LinearLayout llChangeScreenNm;

    @BindView(R.id.scChangeScreenNm)
    SwitchCompat scChangeScreenNm;

    @BindView(R.id.llChangeTheme)
    LinearLayout llChangeTheme;

    @BindView(R.id.llSwitchScreen)
    LinearLayout llSwitchScreen;

    @BindView(R.id.llHomeScreen)
    LinearLayout llHomeScreen;

    @BindView(R.id.llLayoutOrit)
    LinearLayout llLayoutOrit;

    @BindView(R.id.llAdvertisement)
    LinearLayout llAdvertisement;

    @BindView(R.id.llEventLogTrace)
    LinearLayout llEventLogTrace;

    @BindView(R.id.scEventLogTrace)
    SwitchCompat scEventLogTrace;

    @BindView(R.id.llRemoteConfig)
    LinearLayout llRemoteConfig;

    /**
     * This label and icon show sync state: onSyncStarted spins the icon and sets the syncing text,
     * and resetSyncState restores both after completion or failure.
     */
    @BindView(R.id.txtSyncData)
    CustomTextView txtSyncData;

    @BindView(R.id.imgSyncData)
    ImageView imgSyncData;

    @BindView(R.id.llVisInfoType)
    LinearLayout llVisInfoType;

    @BindView(R.id.llZoneSmmmInfoType)
    LinearLayout llZoneSmmmInfoType;

    @BindView(R.id.llBookingInfoType)
    LinearLayout llBookingInfoType;

    @BindView(R.id.llExhibitionInfoType)
    LinearLayout llExhibitionInfoType;

    /**
     * Built in setupViews during onCreate; onPause and onResume call into it, so they depend on
     * onCreate having run first.
     */
    private SettingPresenter presenter;
    /**
     * Set true when the occupancy overview fragment is pushed and cleared on every onResume; this
     * class only writes it.
     */
    public boolean occOverviewShown = false;

    private Utility utility;
    /**
     * Bundle keys under which onSaveInstanceState stores pendingReturn and initialOrientation for
     * onCreate to read back.
     */
    private String displaySettingKey = "display_setting_key";
    private String previousOrientationKey = "previous_orientation_key";

    /**
     * Configuration orientation from the first creation, kept across recreation. Example: opened
     * in portrait, the user picks landscape in display settings; on return the current value
     * differs, so onResume restarts the app.
     */
    private int initialOrientation;
    /**
     * True after a return from display settings (request 100) or in restartFromSplash; cleared
     * before the display settings or the orientation dialog is opened, so only a real return
     * triggers the orientation check.
     */
    private boolean pendingReturn;
    /**
     * Login auth value as loaded in showSettings. onLoginAuthChanged compares the switch against
     * it, so turning the switch back to its starting value clears the pending restart.
     */
    private boolean loginAuthInitial;

    private Animation spinAnimation;

    /**
     * Created lazily on the first showProgress and reused after that; dismissProgress tolerates
     * null.
     */
    private ProgressDialog progressDialog = null;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawable resources
        // such as the toolbar arrow can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBackPressed() {
        // The last fragment in the list is treated as the topmost. CheckboxListFragment,
        // AdvertisementFragment and RadioListFragment can keep the back press by returning false
        // from submitSelection, validateImages and saveSelection.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            // The last entry of getFragments is the fragment most recently added to the manager.
            final Fragment fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            if (fragment instanceof CheckboxListFragment) {
                if (((CheckboxListFragment) fragment).submitSelection() == true) {
                    // selectCb and filterIv are hidden only once the list fragment accepts the
                    // back press, just before its screen is popped.
                    findViewById(R.id.selectCb).setVisibility(View.GONE);
                    findViewById(R.id.filterIv).setVisibility(View.GONE);
                    // Pops the transaction that showFragment placed on the back stack, restoring
                    // the settings list.
                    getSupportFragmentManager().popBackStack();
                }
            } else if (fragment instanceof AdvertisementFragment) {
                if (((AdvertisementFragment) fragment).validateImages() == true) {
                    getSupportFragmentManager().popBackStack();
                }
            } else if(fragment instanceof RadioListFragment) {
                if(((RadioListFragment) fragment).saveSelection() == true) {
                    findViewById(R.id.selectCb).setVisibility(View.GONE);
                    findViewById(R.id.filterIv).setVisibility(View.GONE);
                    getSupportFragmentManager().popBackStack();
                }
            } else {
                // Any other fragment is popped with no check.
                getSupportFragmentManager().popBackStack();
            }
        } else {
            // A login auth change wins over the dashboard flags: the whole app restarts and those
            // flags are left untouched.
            if (Global.loginAuthChanged) {
                Global.loginAuthChanged = false;
                Utility.restartApp(this);
            } else {
                // Without the emp_intent_data extra the dashboard is relaunched as a new task only
                // when a flag is set; with the extra, RESULT_OK goes back to the caller instead.
                if (getIntent().getStringExtra("emp_intent_data") == null) {
                    // The configuration screens flag their zone, place and activity changes.
                    if (Global.refreshDashboard || Global.configChanged || Global.zoneChanged || Global.zoneSelectionChanged) {
                        // All four flags are cleared before the relaunch, so the next back press
                        // from settings does not relaunch again.
                        Global.refreshDashboard = Global.configChanged = Global.zoneChanged = Global.zoneSelectionChanged = false;
                        Intent dashboardIntent = new Intent(this, DashboardActivity.class);
                        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(dashboardIntent);
                    }
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
            // Runs after each branch above when no fragment is present, closing this activity.
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale, since a configuration change can reset it and strings would
        // then load in the wrong language.
        Utility.applyLocaleConfig(this);

    }

    /*
     * @method onCreate
     * @description called when activity is starting
     * @param savedInstanceState- contains the data when activity is previously shut down
     * @usage performs basic application startup logic that should happen only once
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The app's ExceptionHandler becomes the process-wide default before anything else can
        // throw.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        super.onCreate(savedInstanceState);

        // The theme and the locale are applied before newInstance is used and before the layout
        // is inflated.
        Utility.applyTheme(this);
        Utility.applyLocaleConfig(this);
        // Used later for the progress dialog and the network check.
        utility = Utility.newInstance();

        setContentView(R.layout.activity_settings);
        // Binding has to follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);

        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, SettingsActivity.class.getSimpleName());

        // On recreation the stored starting orientation is kept, so a rotation during the visit
        // still counts as a change.
        if (savedInstanceState != null) {
            initialOrientation = savedInstanceState.getInt(previousOrientationKey);
        } else {
            initialOrientation = getResources().getConfiguration().orientation;
        }

        // pendingReturn starts false on a fresh launch and is restored on recreation.
        pendingReturn = (savedInstanceState != null) ? savedInstanceState.getBoolean(displaySettingKey) : false;
        EventLogManager.getInstance().log(SettingsActivity.class.getSimpleName(), "On Create");
        // Creates the presenter and loads settings; it comes last because it needs the bound
        // views.
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the presenter react to the screen leaving the foreground.
        presenter.onPause();
    }

    /*
     * @method onResume
     * @description called when hidden activity is coming again in foreground
     * @usage restarts the app flow when the orientation changed after returning from display settings
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventLogManager.getInstance().log(SettingsActivity.class.getSimpleName(), "On Resume");
        // Requests the stored orientation on every resume; if it differs from the current one, the
        // platform may recreate the activity.
        applyOrientation();
        EventLogManager.getInstance().log(SettingsActivity.class.getSimpleName(), "On Resume after orientation");
        Utility.applyLocaleConfig(this);
        // Reset on each resume; only showOccupancyOverviewConfig sets it again.
        occOverviewShown = false;

        final int currentOrientation = getResources().getConfiguration().orientation;
        // Both conditions are needed. Example: initial ORIENTATION_PORTRAIT with current
        // ORIENTATION_LANDSCAPE after a display settings return restarts; the same value, or no
        // pending return, does nothing.
        if (pendingReturn && initialOrientation != currentOrientation) {
            // Login auth counts as on when the pref was never stored.
            final boolean loginAuthEnabled = Prefs.getBoolean2(getResources().getString(R.string.pref_set_log_auth), true);
            if (loginAuthEnabled) {
                // With login auth on, the task is cleared and restarted from SplashActivity; with
                // it off, the presenter handles the restart.
                final Intent splashIntent = new Intent(this, SplashActivity.class);
                EventLogManager.getInstance().log(SettingsActivity.class.getSimpleName(), "On Resume orientation changed");
                splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(splashIntent);
                finish();
            } else {
                presenter.restartAfterOrientationChange();
            }
        }
    }

    /*
     * @method onSaveInstanceState
     * @param bundle- activity state
     * @description called to retrieve per instance state from an activity
     * before being killed in order to be recreated later
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Both values must be written here for onCreate to restore them after recreation.
        bundle.putBoolean(displaySettingKey, pendingReturn);
        bundle.putInt(previousOrientationKey, initialOrientation);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void toggleLoginAuth() {

        // setChecked fires onCheckedChanged when the state flips, and that persists the value
        // through onLoginAuthChanged; the trace reads the switch after the flip, so it logs the
        // new state.
        scLoginAuth.setChecked(!scLoginAuth.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Login Authentication : " + scLoginAuth.isChecked());
    }

    @Override
    public void toggleInteractiveDisplay() {
        // Turning the display off shows an alert; turning it on does not. The alert and persisting
        // are left to onCheckedChanged.
        if (scIntDisplay.isChecked())
            scIntDisplay.setChecked(false);
        else
            scIntDisplay.setChecked(true);

        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Interactive Display : " + scIntDisplay.isChecked());
    }

    @Override
    public void setRefreshDashboard(boolean b) {
        // Read in onBackPressed, where a true value relaunches the dashboard.
        Global.refreshDashboard = b;
    }

    @Override
    public void showChangePinDialog() {

        ChangePinDialogFragment changePinDialogFragment = ChangePinDialogFragment.newInstance();
        // Every dialog here is shown under the same tag "tag".
        changePinDialogFragment.show(getSupportFragmentManager(), "tag");

    }

    @Override
    public void showZoneSummaryConfig() {
        final String title = getResources().getString(R.string.zone_summ);
        final ZoneSummaryConfigFragment zoneSummaryConfigFragment = ZoneSummaryConfigFragment.newInstance(title);
        // Each config screen is pushed through showFragment, which replaces content_frame and adds
        // a back stack entry that onBackPressed pops.
        showFragment(zoneSummaryConfigFragment);
    }

    @Override
    public void showOrientationDialog() {
        // Cleared so a resume caused by this dialog does not start the orientation restart; the
        // choice comes back through onValueSelected.
        pendingReturn = false;
        final RadioButtonCustomDialogFragment radioButtonCustomDialogFragment = RadioButtonCustomDialogFragment.newInstance(getResources().getString(R.string.select_orientation), DialogValue.ORIENTATION);
        radioButtonCustomDialogFragment.setClickListener(this);
        radioButtonCustomDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void toggleEventLogTrace() {
        // Persisting and starting or stopping tracking happen in setEventTracing through
        // onCheckedChanged.
        scEventLogTrace.setChecked(!scEventLogTrace.isChecked());
    }

    @Override
    public void showOccupancyOverviewConfig() {
        // Set before the fragment is pushed; the next onResume clears it.
        occOverviewShown = true;
        final String title = getResources().getString(R.string.occ_overview);
        final OccupancyOverviewConfigFragment occupancyOverviewConfigFragment = OccupancyOverviewConfigFragment.newInstance(title);
        showFragment(occupancyOverviewConfigFragment);
    }

    @Override
    public void showAdvertisementConfig() {
        final String title = getResources().getString(R.string.advertisement);
        final AdvertisementFragment advertisementFragment = AdvertisementFragment.newInstance(title);
        showFragment(advertisementFragment);
    }

    @Override
    public void showLanguageDialog() {
        // This activity is passed as the listener, so the result arrives in onLanguageChanged.
        LanguageDialogFragment languageDialogFragment = LanguageDialogFragment.newInstance(getResources().getString(R.string.lang), this);
        languageDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void restartFromSplash() {
        // Marks a pending return, then clears the task and starts SplashActivity; finish ends this
        // instance.
        pendingReturn = true;
        Intent mainIntent = new Intent(this, SplashActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onSyncStarted() {
        // spinAnimation is loaded in setupViews and is cleared again in resetSyncState.
        imgSyncData.startAnimation(spinAnimation);
        txtSyncData.setText(getResources().getString(R.string.syncing));
    }

    @Override
    public boolean hasAccelerometer() {
        // True only when the platform reports a default accelerometer.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor gSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        return gSensor != null;
    }

    @Override
    public void showSwitchScreenConfig() {
        final String title = getResources().getString(R.string.switch_screen);
        final SwitchScreenConfigFragment switchScreenConfigFragment = SwitchScreenConfigFragment.newInstance(title);
        showFragment(switchScreenConfigFragment);
    }

    @Override
    public void onSyncFailed(String data) {
        // Failure ends the same way as completion (dialog dismissed, sync row restored), then
        // shows the error toast.
        dismissProgress();
        resetSyncState();
        Utility.showShortToast(this, getResources().getString(R.string.sync_error));
    }

    @Override
    public void showThemeDialog() {
        // This activity receives the pick in onThemeSelected.
        ThemeDialogFragment themeDialogFragment = ThemeDialogFragment.newInstance(getResources().getString(R.string.select_theme), DialogValue.THEME_OPTIONS);
        themeDialogFragment.setSelectionListener(this);
        themeDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public ApiInterface getApiInterface() {
        // Asks ApiClient for a client on the current base URL on every call, so a base URL change
        // in ServiceUrlManager applies to the next request.
        return ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);

    }

    @Override
    public void onThemeSelected(int i) {
        // Reusing the launching intent keeps its extras, such as emp_intent_data, for the new
        // instance.
        Intent intent = getIntent();
        // The reply that the login screen waits for goes along to the new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        finish();
        startActivity(intent);
        // Makes a later back press relaunch the dashboard so it picks up the new theme.
        Global.refreshDashboard = true;
    }

    @Override
    public void showHomeScreenDialog() {
        // Shares the click listener with the orientation dialog; onValueSelected forwards the
        // chosen category to the presenter.
        final RadioButtonCustomDialogFragment homeScreenDialog = RadioButtonCustomDialogFragment.newInstance(getResources().getString(R.string.home_screen), DialogValue.HOME_SCREEN);
        homeScreenDialog.setClickListener(this);
        homeScreenDialog.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void showNoInternet() {
        Utility.showShortToast(this, getResources().getString(R.string.no_internet));
    }

    @Override
    public void showProgress() {
        // Only the first call creates the dialog; later calls show the same one.
        if (progressDialog == null) {
            progressDialog = utility.showProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void onSyncCompleted() {
        dismissProgress();
        resetSyncState();

        // runOnUiThread lets this callback come from a background thread; on the UI thread the
        // toast runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utility.showShortToast(SettingsActivity.this, getResources().getString(R.string.sync_complete));
            }
        });
    }

    @Override
    public void onValueSelected(int category) {
        // The category from either radio dialog goes to the presenter unchanged.
        presenter.onOptionSelected(category);
    }

    /**
     * Updates the remote server status only when the top fragment is RemoteConfigFragment; with no
     * fragments it returns at once.
     */
    public void refreshRemoteConfig() {
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() <= 0) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
        if (fragment instanceof RemoteConfigFragment)
            ((RemoteConfigFragment) fragment).updateServerStatus();
    }

    @Override
    public void showNoMemory() {
        Utility.showShortToast(this, getResources().getString(R.string.no_memory));
    }

    public void dismissProgress() {
        // Skips the dismiss when showProgress never ran or the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return utility.isNetworkConnected();
    }

    @Override
    public void toggleAutoLaunch() {
        // The switch flip fires onCheckedChanged, which stores the value through setAutoLaunch.
        scAutoLaunchApp.setChecked(!scAutoLaunchApp.isChecked());
        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Auto Launch on Reboot : " + scAutoLaunchApp.isChecked());
    }

    @Override
    public void openConfiguration() {
        // Opens configuration as a separate activity, above settings on the stack.
        startActivity(new Intent(this, ConfigurationActivity.class));
    }

    @Override
    public void showRemoteConfig() {
        final String title = getResources().getString(R.string.remote_server);
        final RemoteConfigFragment remoteConfigFragment = RemoteConfigFragment.newInstance(title);
        showFragment(remoteConfigFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code that openDisplaySettings uses; the result code is ignored, so
        // any return counts.
        if (requestCode == 100) {
            pendingReturn = true;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for user taps and for any setChecked that changes a switch state, including the
        // toggle methods called by the presenter.
        switch (buttonView.getId()) {
            case R.id.scIntDisplay:
                // The toast appears only when the switch has just been turned off.
                if (!scIntDisplay.isChecked())
                    Utility.showLongToast(this,getResources().getString(R.string.int_disp_alert));
                setInteractiveDisplay(isChecked);
                break;
            case R.id.scEventLogTrace:
                setEventTracing(isChecked);
                break;
            case R.id.scLoginAuth:
                // Login auth reads the switch itself rather than isChecked, comparing it with
                // loginAuthInitial.
                onLoginAuthChanged();
                break;
            case R.id.scAutoLaunchApp:
                setAutoLaunch(isChecked);
                break;
            case R.id.scChangeScreenNm:
                setChangeScreenName(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every row id maps to one presenter call; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.llAdvertisement:
                presenter.onAdvertisementClick();
                break;
            case R.id.llLayoutOrit:
                presenter.onLayoutOrientationClick();
                break;
            case R.id.llSwitchScreen:
                presenter.onSwitchScreenClick();
                break;
            case R.id.llHomeScreen:
                presenter.onHomeScreenClick();
                break;
            case R.id.llChangePin:
                presenter.onChangePinClick();
                break;
            case R.id.llLang:
                presenter.onLanguageClick();
                break;
            case R.id.llChangeTheme:
                presenter.onChangeThemeClick();
                break;
            case R.id.llConfiguration:
                presenter.onConfigurationClick();
                break;
            case R.id.llAutoLaunchApp:
                presenter.onAutoLaunchClick();
                break;
            case R.id.llEventLogTrace:
                presenter.onEventLogTraceClick();
                break;
            case R.id.llLoginAuth:
                presenter.onLoginAuthClick();
                break;
            case R.id.llRemoteConfig:
                presenter.onRemoteConfigClick();
                break;
            case R.id.llIntDisplay:
                presenter.onInteractiveDisplayClick();
                break;
            case R.id.llSyncData:
                presenter.onSyncDataClick();
                break;
            case R.id.llVisInfoType:
                presenter.onVisitorInfoClick();
                break;
            case R.id.llZoneSmmmInfoType:
                presenter.onZoneSummaryClick();
                break;
            case R.id.llBookingInfoType:
                presenter.onBookingInfoClick();
                break;
            case R.id.llExhibitionInfoType:
                presenter.onExhibitionInfoClick();
                break;
        }
    }

    private void setupViews() {

        // The presenter has to exist before loadSettings and before any click listener can call
        // into it.
        presenter = new SettingPresenter(this);

        setupToolbar();

        findViewById(R.id.et).requestFocus();
        // Loads settings before the switch listeners below are attached.
        presenter.loadSettings();

        llConfiguration.setOnClickListener(this);
        llSyncData.setOnClickListener(this);
        llLang.setOnClickListener(this);
        llLoginAuth.setOnClickListener(this);
        llIntDisplay.setOnClickListener(this);
        llChangePin.setOnClickListener(this);
        llChangeScreenNm.setOnClickListener(this);
        llChangeTheme.setOnClickListener(this);
        llSwitchScreen.setOnClickListener(this);
        llAdvertisement.setOnClickListener(this);
        llLayoutOrit.setOnClickListener(this);
        llAutoLaunchApp.setOnClickListener(this);
        llEventLogTrace.setOnClickListener(this);
        llRemoteConfig.setOnClickListener(this);
        llHomeScreen.setOnClickListener(this);
        llVisInfoType.setOnClickListener(this);
        llZoneSmmmInfoType.setOnClickListener(this);
        llBookingInfoType.setOnClickListener(this);
        llExhibitionInfoType.setOnClickListener(this);

        // These five switches all report to onCheckedChanged, which picks the handler by view id.
        scLoginAuth.setOnCheckedChangeListener(this);
        scIntDisplay.setOnCheckedChangeListener(this);
        scChangeScreenNm.setOnCheckedChangeListener(this);
        scAutoLaunchApp.setOnCheckedChangeListener(this);
        scEventLogTrace.setOnCheckedChangeListener(this);

        // A long press opens today's log file only while event tracing is on in Prefs; returning
        // false leaves the event unconsumed.
        llEventLogTrace.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isEventTracingChecked = Prefs.getBoolean2(getResources().getString(R.string.pref_event_tracing_status), false);
                if (isEventTracingChecked) {
                    openEventLog();
                }
                return false;
            }
        });
        spinAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
    }

    private void openEventLog() {

        // Path is external storage plus InfoPlay/EventLogs/InfoPlay_<versionName>_<current
        // date>.txt; for version "1.0" the name reads InfoPlay_1.0_<date>.txt.
        File path = Environment.getExternalStorageDirectory();

        PackageInfo pInfo = null;
        try {
            // If the version lookup fails, pInfo stays null and the name loses its version:
            // InfoPlay__<date>.txt.
            pInfo = AppController.getInstance().getPackageManager().getPackageInfo(AppController.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String fileToOpen = "/InfoPlay/EventLogs/InfoPlay_" + ((pInfo != null) ? pInfo.versionName : "") + "_" + DateUtils.getCurrentDate() + ".txt";
        File file = new File(path, fileToOpen);
        // The viewer is handed a content:// Uri it may read, through the app's FileProvider.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

        // Asks any plain text viewer to open the file, granting read access to the content Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void setAutoLaunch(boolean isChecked) {
        // setChecked with the value the switch already holds does not fire the listener again; the
        // pref is then stored.
        scAutoLaunchApp.setChecked(isChecked);
        Prefs.putBoolean2(getResources().getString(R.string.pref_auto_launch), isChecked);
    }

    private void setChangeScreenName(boolean isChecked) {
        scChangeScreenNm.setChecked(isChecked);
        // Same pattern as setAutoLaunch, for the change screen name pref.
        Prefs.putBoolean2(getResources().getString(R.string.pref_change_name), isChecked);
    }

    private void setEventTracing(boolean isChecked) {
        // Enabling shows the alert, but the pref is saved and tracking starts at once, without
        // waiting for the dialog.
        if (isChecked) {
            String alertMsg = getResources().getString(R.string.alert_app_tracking);
            ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(null, alertMsg, null);
            confirmDialogFragment.show(getSupportFragmentManager(), "tag");

            Prefs.putBoolean2(getResources().getString(R.string.pref_event_tracing_status), true);
            EventLogManager.getInstance().startTracking();
        } else {
            // Disabling saves false and stops tracking with no dialog.
            Prefs.putBoolean2(getResources().getString(R.string.pref_event_tracing_status), false);
            EventLogManager.getInstance().stopTracking();
        }
    }

    private void showFragment(Fragment fragment) {
        // Shared by every config screen: it swaps content_frame and records the swap so a back
        // press can undo it.
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        getSupportActionBar().setTitle(getResources().getString(R.string.vis_info));

        // The four animations are enter, exit, pop enter and pop exit, so popping slides the
        // screens the other way.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.content_frame, fragment, getResources().getString(R.string.frag_vis_info));
        // The back stack entry is what onBackPressed pops when a fragment is present.
        fragmentTransaction.addToBackStack(getResources().getString(R.string.frag_vis_info));
        fragmentTransaction.commit();
    }

    private void setInteractiveDisplay(boolean isChecked) {
        // Only stores the pref; onCheckedChanged shows the alert before calling this.
        Prefs.putBoolean2(getResources().getString(R.string.pref_int_act), isChecked);
    }

    private void restartSettings() {
        // Reapplies the saved language to this screen and to the app before starting a fresh
        // settings instance.
        Utility.applyLocaleConfig(this);
        Utility.applySavedLanguage();
        // Finishes first, then starts a new SettingsActivity in the reapplied language.
        finish();
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void onLoginAuthChanged() {
        // Example: loaded true, switched off, so the flag is set and a back press restarts the
        // app; switched on again, so the flag clears. The pref is stored in both cases.
        if (loginAuthInitial != scLoginAuth.isChecked()) {
            Utility.showLongToast(this, getResources().getString(R.string.logged_out));
            Prefs.putBoolean2(getResources().getString(R.string.pref_set_log_auth), scLoginAuth.isChecked());
            Global.loginAuthChanged = true;
        } else {
            Prefs.putBoolean2(getResources().getString(R.string.pref_set_log_auth), scLoginAuth.isChecked());
            Global.loginAuthChanged = false;
        }
    }

    private void applyOrientation() {
        // Tablets default to landscape and others to portrait; a stored pref overrides that, and
        // any value other than Portrait means landscape.
        final int defaultOrientation = (Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait).getValue();
        final int orientation = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), defaultOrientation);
        if (orientation == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void showSettings() {

        // Captured here so onLoginAuthChanged can tell a real change from a toggle back.
        this.loginAuthInitial = Prefs.getBoolean2(getResources().getString(R.string.pref_set_log_auth), true);
        this.scLoginAuth.setChecked(this.loginAuthInitial);
        // Defaults when nothing is stored: interactive display on, auto launch on, event tracing
        // off.
        this.scIntDisplay.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_int_act), true));
        this.scAutoLaunchApp.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_auto_launch), true));
        this.scEventLogTrace.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_event_tracing_status), false));
        // Change screen name shows the stored value, off when never stored, as its readers assume.
        scChangeScreenNm.setChecked(Prefs.getBoolean2(getResources().getString(R.string.pref_change_name), false));

    }

    @Override
    public void reloadActivity() {
        // Restarts with the same intent; Global is static, so the refresh flag set after finish
        // still applies.
        Intent intent = getIntent();
        finish();
        startActivity(intent);

        setRefreshDashboard(true);

    }

    @Override
    public void onLanguageChanged() {
        // restartSettings reapplies the saved language first, and the lines after it store the
        // screen names and legend labels from AppController resources.
        restartSettings();
        Prefs.putString2(AppController.getResourceString(R.string.pref_v_info_name), AppController.getResourceString(R.string.vis_info));
        Prefs.putString2(AppController.getResourceString(R.string.pref_zone_sum_name), AppController.getResourceString(R.string.zone_summ));
        Prefs.putString2(AppController.getResourceString(R.string.pref_oov_name), AppController.getResourceString(R.string.occ_overview));
        Prefs.putString2(AppController.getResourceString(R.string.pref_exhi_name), AppController.getResourceString(R.string.exhibition));

        // These calls take the pref key as a resource id instead of a resolved string.
        Prefs.putStringByResId(R.string.pref_green_legends, AppController.getResourceString(R.string.available_caps));
        Prefs.putStringByResId(R.string.pref_orange_legends, AppController.getResourceString(R.string.filling_fast_caps));
        Prefs.putStringByResId(R.string.pref_red_legends, AppController.getResourceString(R.string.full_caps));

    }

    @Override
    public void openLogin(ArrayList<TitleData> data) {
        // The TitleData list goes to LoginActivity under emp_intent_data, and the task is cleared
        // so login becomes the root.
        final Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("emp_intent_data", data);
        EventLogManager.getInstance().log(SettingsActivity.class.getSimpleName(), "On Resume orientation changed");
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    @Override
    public void showVisitorInfoConfig() {
        final String title = getResources().getString(R.string.vis_info);
        final VisitorInfoConfigFragment visitorInfoFragment = VisitorInfoConfigFragment.newInstance(title);
        showFragment(visitorInfoFragment);
    }

    @Override
    public void openDisplaySettings() {
        // Cleared before leaving; onActivityResult sets it again for request 100, so the
        // orientation check in onResume runs only after this trip.
        pendingReturn = false;
        // The action string opens the system display settings screen.
        startActivityForResult(new Intent("android.settings.DISPLAY_SETTINGS"), 100);
    }

    @Override
    public void showExhibitionConfig() {
        final String title = getResources().getString(R.string.exhibition);
        final ExhibitionConfigurationFragment exhibitionConfigurationFragment = ExhibitionConfigurationFragment.newInstance(title);
        showFragment(exhibitionConfigurationFragment);
    }

    private void setupToolbar() {
        // Fills the custom title view and hides the default action bar title, so only the custom
        // text shows.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CustomTextView title = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);
        title.setText(getResources().getString(R.string.settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
        // SRC_ATOP tints the back arrow with the toolbar text color.
        upArrow.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow takes the same route as the back key, including fragment
                // popping and restart checks.
                onBackPressed();
            }
        });
    }

    @Override
    public Context getContext() {
        // Gives the presenter this activity as its Context.
        return this;
    }

    private void resetSyncState() {
        // Posted to the UI thread because sync callbacks may run elsewhere; it stops the spin and
        // restores the default label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgSyncData.clearAnimation();
                txtSyncData.setText(getResources().getString(R.string.sync_data));
            }
        });
    }
}
