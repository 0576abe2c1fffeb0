/*
 * Login screen that either takes a user name and password or, when the auth preference is off, an
 * employee chosen from a spinner filled from the launching intent. It hands every login decision
 * to LoginPresenter through the LoginView methods it implements. The presenter calls back to read
 * input and preferences, to show progress, errors and retry dialogs, and to open help or the
 * dashboard once login succeeds. onCreate loads the employee list and saved employee id before
 * setupViews, which picks the layout and may start an automatic login. onResume sends the user to
 * the splash screen first if it is not showing, then applies orientation and locale, registers the
 * network receiver that onPause unregisters, and asks for permissions when they are missing.
 */
package com.renvanor.infoplay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.EmployeeAdapter;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.fragment.ConfirmDialogFragment;
import com.renvanor.infoplay.fragment.ConnectionErrorDialogFragment;
import com.renvanor.infoplay.fragment.CustomDialogFragment;
import com.renvanor.infoplay.fragment.SettingsDialogFragment;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.UserManager;
import com.renvanor.infoplay.receiver.NetworkStateReceiver;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, CustomDialogFragment.DialogClickListener, SettingsDialogFragment.OnClickSettings, NetworkStateReceiver.NetworkStateReceiverListener, LoginView  {

    static {
        // Lets vector drawables referenced from resources inflate through the compat library; runs
        // once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.lblUserName)
    CustomTextView lblUserName;
    @BindView(R.id.lblPassword)
    CustomTextView lblPassword;
    @BindView(R.id.spinEmployee)
    Spinner spinEmployee;
    @BindView(R.id.txtConfig)
    CustomTextView txtConfig;
    @BindView(R.id.edtUserName)
    EditText edtUserName;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.chkRemember)
    CheckBox chkRemember;
    @BindView(R.id.txtVersion)
    CustomTextView txtVersion;
    @BindView(R.id.btnLogin)
    CustomButton btnLogin;
    @BindView(R.id.llLoginWithAuth)
    LinearLayout llLoginWithAuth;
    @BindView(R.id.llLoginWithoutAuth)
    LinearLayout llLoginWithoutAuth;
    @BindView(R.id.scrollView)
    View scrollView;
    @BindView(R.id.vwDummy)
    View vwDummy;

    /**
     * Employees offered by the spinner in non-auth mode; filled only from the "emp_intent_data"
     * intent extra in onCreate, so it stays empty when that extra is absent.
     */
    private ArrayList<TitleData> employees;
    /**
     * Id of the chosen employee; empty means nothing is chosen, which onLoginClicked reports as
     * the employee error. Seeded from preferences in onCreate, then updated by spinner selection
     * and setEmployeeId.
     */
    private String selectedEmployeeId = "";
    private String savedUserName;
    private String savedPassword;
    private ProgressDialog progressDialog = null;

    /**
     * Returns the index of the last entry whose id matches ignoring case, or 0 when none matches.
     * Example: ids ["", "E1", "e1"] with id "E1" give 2; id "X" gives 0, the first entry.
     */
    private int findEmployeeIndex(String id) {
        int selectedIndex = 0;
        for (int i = 0; i < employees.size(); i++) {
            if (employees.get(i).getId().equalsIgnoreCase(id)) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    private NetworkStateReceiver networkReceiver;
    /**
     * Guards the automatic login in LoginPresenter.handleAutoLogin against starting twice; set
     * there and cleared by onLoginSuccess.
     */
    private boolean loginInProgress = false;
    /**
     * Passed to each retry dialog from showErrorDialog; the presenter sets it true at the start of
     * authenticate and false just before reporting an invalid user.
     */
    private boolean dismissable = false;
    /**
     * Created once in setupViews and reused, so both connectivity callbacks act on the same
     * dialog.
     */
    private DialogFragment connectionErrorDialog;
    private LoginPresenter presenter;

    /**
     * hide soft keyboard.
     */
    private void hideKeyboard() {
        Utility.hideKeyboard(this, edtUserName);
        Utility.hideKeyboard(this, edtPassword);
    }

    private void setupViews() {
        // The presenter must exist before the listeners below and the handleAutoLogin call at the
        // end can use it.
        presenter = new LoginPresenter(this);
        // The auth preference decides which of the two input layouts is visible; only the visible
        // one gets its listeners and data set up.
        if (isAuthEnabled()) {
            llLoginWithAuth.setVisibility(View.VISIBLE);
            llLoginWithoutAuth.setVisibility(View.GONE);
            // Saved values are read before restoreRememberedCredentials, which copies them into
            // the fields.
            savedUserName = getSavedUserName();
            savedPassword = getSavedPassword();

            edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Groups as (event non-null and Enter key) or IME Done action, so both a
                    // hardware Enter and the keyboard's Done button submit; returning false keeps
                    // the default editor handling.
                    if (event != null && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                        presenter.onLoginClicked();
                    }
                    return false;
                }
            });

            // Any touch on the scroll area hides the keyboard; returning false lets the scroll
            // view still handle the touch.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
            restoreRememberedCredentials();
        } else {
            llLoginWithAuth.setVisibility(View.GONE);
            llLoginWithoutAuth.setVisibility(View.VISIBLE);
            setupEmployeeSpinner();
        }
        // The form starts hidden behind the placeholder; handleAutoLogin shows it again unless it
        // starts a login.
        showPlaceholder();
        showVersion();

        txtConfig.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        connectionErrorDialog = ConnectionErrorDialogFragment.newInstance();
        // Runs last, after all views and listeners are ready, because it may at once show the
        // form, a progress dialog or an error dialog.
        presenter.handleAutoLogin(getIntent());
    }

    private void restoreRememberedCredentials() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/roboto_regular.ttf");
        chkRemember.setTypeface(typeface);
        // The remember flag defaults to true when never saved, so a first launch fills in whatever
        // user name and password are stored. setSelection puts the cursor at the end of each
        // restored value, which requires both saved values to be non-null.
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_rem_chk), true)) {
            chkRemember.setChecked(true);
            edtUserName.setText(savedUserName);
            edtPassword.setText(savedPassword);
            edtUserName.setSelection(savedUserName.length());
            edtPassword.setSelection(savedPassword.length());
        } else {
            chkRemember.setChecked(false);
        }
    }

    private void setupEmployeeSpinner() {
        ArrayAdapter<TitleData> adapter = new EmployeeAdapter(this, R.layout.item_spinner_dropdown_emp, employees);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_emp);
        spinEmployee.setAdapter(adapter);

        spinEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter showing employees in list order, so the position maps
                // straight into the list.
                selectedEmployeeId = employees.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        // Restores the saved choice only when an id was stored; an id not in the list selects
        // index 0 through findEmployeeIndex.
        if (selectedEmployeeId.length() > 0) {
            spinEmployee.setSelection(findEmployeeIndex(selectedEmployeeId));
        }
    }

    private void refreshLabels() {
        if (isAuthEnabled()) {
            // Returns early if any bound view is still null, so a call before binding changes
            // nothing.
            if (lblUserName == null || edtUserName == null || lblPassword == null || edtPassword == null || chkRemember == null || btnLogin == null || txtConfig == null) {
                return;
            }
            lblUserName.setText(getResources().getString(R.string.uname));
            edtUserName.setHint(getResources().getString(R.string.uname));
            lblPassword.setText(getResources().getString(R.string.password));
            edtPassword.setHint(getResources().getString(R.string.password));
            chkRemember.setText(getResources().getString(R.string.rem_me));
            btnLogin.setText(getResources().getString(R.string.login));
            txtConfig.setText(getResources().getString(R.string.config_sett));
        } else {
            // In non-auth mode only the leading entry is touched: if its title contains the
            // R.string.emp_sel text, it is replaced by a fresh entry with an empty id and that
            // text. Picking it leaves selectedEmployeeId empty, which onLoginClicked reports as an
            // employee error.
            if (employees.size() > 0 && employees.get(0).getTitle().contains(getResources().getString(R.string.emp_sel))) {
                employees.remove(0);
                employees.add(0, new TitleData("", getResources().getString(R.string.emp_sel)));
            }
        }
    }

    /**
     * This method sets and maintains the orientation of this screen.
     */
    private void applyOrientation() {
        // Default is landscape on tablets and portrait otherwise; a stored orientation preference
        // overrides it. Only the stored Portrait value gives portrait and any other value gives
        // landscape. Example: a phone with nothing stored falls back to Portrait's value, so
        // portrait.
        Orientation orientation = Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait;
        if (Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), orientation.getValue()) == Orientation.Portrait.getValue())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * This method will show the app version and build number to the user.
     */
    @SuppressLint("SetTextI18n")
    private void showVersion() {
        // The labels come from resources, while the version and build numbers are fixed in this
        // line.
        txtVersion.setText(getResources().getString(R.string.version) + " 1.6.0.4 (" + getResources().getString(R.string.build) + " 4)");
    }

    /**
     * <p>
     * Provides a way to check whether network is active or not.
     * </p>
     *
     * @return - Tells and Returns the network availability.
     */
    @Override
    public boolean isNetworkAvailable() {
        return Utility.newInstance().isNetworkConnected();
    }

    @Override
    public void onClick(View v) {
        // Only the login button and the config text register this listener; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btnLogin:
                presenter.onLoginClicked();
                break;

            case R.id.txtConfig:
                showSettingsDialog();
                break;
        }
    }

    @Override
    public String getUserName() {
        // The user name is trimmed but the password is not, so spaces around a password are kept.
        return edtUserName.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return edtPassword.getText().toString();
    }

    @Override
    public void showNoInternet() {
        showErrorDialog(getResources().getString(R.string.no_internet));
    }

    @Override
    public void onNetworkDisconnected() {

        // isAdded stops the same fragment from being shown a second time while it is still
        // attached, which FragmentManager would reject.
        if (connectionErrorDialog != null && !connectionErrorDialog.isAdded()) {
            connectionErrorDialog.show(getSupportFragmentManager(), "tag");
        }
    }

    @Override
    public void onNetworkConnected() {
        // getDialog stays null until the fragment has been shown, so dismissal is attempted only
        // after a show.
        if (connectionErrorDialog != null && connectionErrorDialog.getDialog() != null) {
            connectionErrorDialog.dismiss();
        }
    }

    @Override
    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    @Override
    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    @Override
    public void showPasswordError() {
        // The error goes into the hint, so it is visible only while the field is empty, which is
        // when onLoginClicked reports it.
        edtPassword.setHintTextColor(Color.RED);
        edtPassword.setHint(getResources().getString(R.string.error_pswd));
        edtPassword.requestFocus();
    }

    @Override
    public void showInvalidUser() {
        hideProgress();
        showErrorDialog(getResources().getString(R.string.msg_invalid_user));
    }

    @Override
    public void showLoginFailed() {
        // Unlike showErrorDialog, this always makes the retry dialog dismissable. It also clears
        // UserManager's last-updated value and full name; no progress hide is needed because
        // findEmployee calls hideProgress before this.
        CustomDialogFragment customDialogFragment = CustomDialogFragment.newRetryInstance(null, getResources().getString(R.string.log_fail), true, this);
        customDialogFragment.show(getSupportFragmentManager(), "tag");
        UserManager.getInstance().setLastUpdated("");
        UserManager.getInstance().setFullName("");
    }

    @Override
    public void showRequestFailed() {
        hideProgress();
        showErrorDialog(getResources().getString(R.string.log_fail));
    }

    @Override
    public void showUsernameError() {
        edtUserName.setHintTextColor(Color.RED);
        edtUserName.setHint(getResources().getString(R.string.error_uname));
        edtUserName.requestFocus();
    }

    @Override
    public void confirmEventTracing() {
        // Login starts only on confirm, and the mode is read again at that moment; cancel leaves
        // the screen as it is without logging in.
        ConfirmDialogFragment.newInstance(null, getResources().getString(R.string.alert_app_tracing_login), new ConfirmDialogFragment.DialogClickListener() {
            @Override
            public void onConfirm() {
                if (isAuthEnabled()) {
                    presenter.authenticate(getUserName(), getPassword());
                } else {
                    presenter.findEmployee(selectedEmployeeId);
                }
            }

            @Override
            public void onCancel() {

            }
        }).show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void saveCredentials() {
        // With remember-me checked, the trimmed user name, the raw password and a true flag are
        // stored; unchecked overwrites both values with empty strings and stores a false flag.
        if (isAuthEnabled()) {
            if (chkRemember.isChecked()) {
                //Allow user to save credentials
                Prefs.putString2(getResources().getString(R.string.pref_uname), edtUserName.getText().toString().trim());
                Prefs.putString2(getResources().getString(R.string.pref_pswd), edtPassword.getText().toString());
                Prefs.putBoolean2(getResources().getString(R.string.pref_rem_chk), true);
            } else {
                //Don't allow user to save credentials
                Prefs.putString2(getResources().getString(R.string.pref_uname), "");
                Prefs.putString2(getResources().getString(R.string.pref_pswd), "");
                Prefs.putBoolean2(getResources().getString(R.string.pref_rem_chk), false);
            }
        } else {
            // Non-auth mode keeps the employee id in two places: preferences, read back in
            // onCreate, and the login preference map of the app configuration.
            Prefs.putString2(AppController.getResourceString(R.string.pref_emp_id), selectedEmployeeId);
            AppController.getInstance().getConfigurations().getLoginPreference().put(AppController.getResourceString(R.string.pref_emp_id), selectedEmployeeId);
        }
    }

    @Override
    public boolean isAuthEnabled() {
        // An unset preference counts as enabled, so the user name and password layout is the
        // default.
        return Prefs.getBoolean2(getResources().getString(R.string.pref_set_log_auth), true);
    }

    @Override
    public void requestPermissions() {
        // Continue asks for the permissions through AppController; the negative button closes this
        // screen.
        Utility.showAlertDialog(this, getString(R.string.title_permission_required), getString(R.string.msg_additional_permission), R.drawable.ic_launcher, getString(R.string.action_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppController.getInstance().requestPermissions(LoginActivity.this);
            }
        }, getString(R.string.action_permission_negative), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, false);
    }

    /**
     * <p>
     * Called when the activity will start interacting with the user.
     * At this point your activity is at the top of the activity stack,
     * with user input going to it.</p>
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Until the splash screen is showing, this screen starts it in a new, cleared task and
        // returns, skipping all setup below, including receiver registration.
        if (!SplashActivity.isSplashShowing) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            return;
        }

        // Orientation and locale are applied before refreshLabels so the label texts are read in
        // the current locale.
        applyOrientation();
        Utility.applyLocaleConfig(this);

        refreshLabels();

        // The null check keeps one registration at a time; onPause unregisters and clears the
        // field so the next onResume registers again.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver();
            networkReceiver.addListener(this);
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, LoginActivity.class.getSimpleName());

        // Checked on every resume, so coming back without the permissions asks again.
        if (!AppController.getInstance().hasPermissions()) {
            requestPermissions();
        }
    }

    /**
     * <p>Unregisters the network state receiver.</p>
     */
    @Override
    protected void onPause() {
        // The field is cleared after unregistering so that onResume builds and registers a new
        // receiver.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver.removeListener(this);
            networkReceiver = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // On a full grant the login goes on as if the button were pressed. Otherwise, if the
            // system would still show a rationale for any of the first four permissions,
            // Utility.showPermissionDialog asks again with the same request code; if not, the
            // screen closes. The rationale check reads permissions[0] to [3], so it relies on the
            // request having carried at least four.
            if (AppController.getInstance().allPermissionsGranted(grantResults)) {
                /* Permissions granted.*/
                presenter.onLoginClicked();
            } else {
                /* Permissions denied.*/
                if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissions[1]) || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissions[2]) || ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permissions[3])) {
                    Utility.showPermissionDialog(getString(R.string.title_permission_required), getString(R.string.msg_additional_permission), permissions, 100, this);
                } else {
                    finish();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Restarts this screen when the settings screen returns with an OK result.
     *
     * @param requestCode of the activity you started
     * @param resultCode  for knowing whether result has been OK or NOT
     * @param data        returned intentData from the started activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarting with the same intent keeps its extras, such as the employee list and login
        // mode, while the new instance reads again the preferences changed in settings.
        if (requestCode == Global.REQUEST_SETTINGS && resultCode == RESULT_OK) {
            Intent currentIntent = getIntent();
            finish();
            startActivity(currentIntent);
        }
    }

    @Override
    public void openHelp() {
        // finish runs after starting help so that going back does not return to this screen.
        Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * <p>A method which is used to show dialog fragment with message</p>
     *
     * @param message message to be shown.
     */
    private void showErrorDialog(String message) {
        // Progress is hidden first so the error dialog does not appear together with the progress
        // dialog.
        hideProgress();
        CustomDialogFragment.newRetryInstance(null, message, dismissable, this).show(getSupportFragmentManager().beginTransaction(), "tag");
    }

    private void showSettingsDialog() {
        SettingsDialogFragment dialog = SettingsDialogFragment.newInstance(this);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void onSettingsUnlocked() {
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.putExtra("emp_intent_data", "");
        // The result comes back in onActivityResult, which restarts this screen when it is
        // RESULT_OK.
        startActivityForResult(settingsIntent, Global.REQUEST_SETTINGS);
    }

    /**
     * <p>A method that supports retry functionality.</p>
     */
    @Override
    public void onRetry() {
        // Retry repeats the request for the current mode; in auth mode it uses the current field
        // text, trimmed like getUserName, not the saved credentials.
        String username = edtUserName.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (isAuthEnabled()) {
            presenter.authenticate(username, password);
        } else {
            presenter.findEmployee(selectedEmployeeId);
        }
    }

    /**
     * Required by CustomDialogFragment.DialogClickListener; a confirm does nothing here.
     */
    @Override
    public void onConfirm() {
    }

    @Override
    public void setDismissable(boolean isDismissable) {
        dismissable = isDismissable;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locale is applied again on each configuration change so that resources keep the
        // configured language.
        Utility.applyLocaleConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in effect when the layout is
        // inflated; the default uncaught exception handler then covers threads without their own
        // handler.
        Utility.applyTheme(this);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the views exist; it fills the @BindView fields.
        ButterKnife.bind(this);
        // The saved employee id is read before setupViews so the spinner can preselect it and
        // auto-login can use it.
        selectedEmployeeId = Prefs.getEncryptedString(AppController.getResourceString(R.string.pref_emp_id));
        employees = new ArrayList<>();
        if (getIntent().hasExtra("emp_intent_data")) {
            // Unchecked cast: the extra must be an ArrayList of TitleData; without the extra the
            // list stays empty.
            employees.addAll((ArrayList<TitleData>) getIntent().getSerializableExtra("emp_intent_data"));
        }
        setupViews();
    }

    /**
     * This method is used to hide the progress dialog
     */
    @Override
    public void hideProgress() {
        // Posted to the UI thread so the presenter can call it from any thread; it also reveals
        // the form.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showContent();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * This method is used to show the progress dialog
     */
    @Override
    public void showProgress() {
        // A new dialog is built on each call and replaces the reference, so hideProgress dismisses
        // only the latest one. show() runs before setContentView so the custom layout replaces the
        // content the dialog builds when it is first shown.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.dialog_progress);
        Utility.hideKeyboard(this, edtUserName);
    }

    /**
     * showContent and showPlaceholder are exact opposites: one of scrollView and vwDummy is
     * visible and the other is gone.
     */
    @Override
    public void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        vwDummy.setVisibility(View.GONE);
    }

    @Override
    public void showPlaceholder() {
        vwDummy.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void showEmployeeError() {
        hideProgress();
        showContent();
        Utility.showShortToast(this, getResources().getString(R.string.emp_error));
    }

    @Override
    public boolean isFirstTimeInstall() {
        // Defaults to true when never stored, so a first successful login opens help instead of
        // the dashboard.
        return Prefs.getBoolean2(getResources().getString(R.string.is_installed_first_time), true);
    }

    @Override
    public boolean isEventTracingEnabled() {
        return Prefs.getBooleanByResId(R.string.pref_event_tracing_status);
    }

    @Override
    public void openDashboard() {
        // Resets SplashActivity's shared visInfoCache to an empty map before the dashboard starts;
        // finish then removes this screen from the back stack.
        SplashActivity.visInfoCache = new HashMap<>();
        Intent dashboardIntent = new Intent(this, DashboardActivity.class);
        startActivity(dashboardIntent);
        finish();
    }

    @Override
    public void setEmployeeId(String employeeId) {
        this.selectedEmployeeId = employeeId;
    }

    @Override
    public String getEmployeeId() {
        return selectedEmployeeId;
    }

    @Override
    public String getSavedUserName() {
        // Read from preferences on each call; handleAutoLogin calls these several times.
        return Prefs.getEncryptedString(getResources().getString(R.string.pref_uname));
    }

    @Override
    public String getSavedPassword() {
        return Prefs.getEncryptedString(getResources().getString(R.string.pref_pswd));
    }
}
