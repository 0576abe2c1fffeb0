/*
 * Runs the app's start screen. onCreate copies the stored service URL, language, shop id and
 * password into ServiceUrlManager and Manager, and waits for the first layout. It then plays a
 * circular reveal over a card. Routing then splits three ways. With no URL, the app goes to
 * ConfigurationActivity. With a URL and the login-auth preference off, employees are fetched first
 * and their sorted names are handed to LoginActivity. Otherwise the end of the reveal goes to
 * login. A connectivity receiver, live between onResume and onPause, shows a connection error
 * dialog while offline and resumes routing when the network returns. proceedToLogin, kept across
 * state saves, stops login from starting twice.
 */
package com.renvanor.infoplay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.codetail.animation.SupportAnimator;
import com.codetail.animation.ViewAnimationUtils;
import com.codetail.widget.RevealFrameLayout;
import com.google.gson.Gson;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.EmployeeName;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.entities.VisInfoResult;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.fragment.ConnectionErrorDialogFragment;
import com.renvanor.infoplay.fragment.CustomDialogFragment;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.receiver.NetworkStateReceiver;
import com.renvanor.infoplay.remote.management.RemoteManagementService;
import com.renvanor.infoplay.response.FindEmployeeResponse;
import com.renvanor.infoplay.response.FindEmployeeResponseData;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CardViewPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener,
        CustomDialogFragment.DialogClickListener, NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Static, so it is shared by every instance and outlives any single activity.
     */
    public static HashMap<String, LinkedList<VisInfoResult>> visInfoCache = new HashMap<>();
    /**
     * The four reveal starting corners, in clockwise order from top-left; nextCreation walks them
     * in a cycle.
     */
    private static final Creation[] creations = {new SplashActivity.LeftTopSide(), new SplashActivity.RightTopSide(),
        new SplashActivity.RightBottomSide(), new SplashActivity.LeftBottomSide()};

    public static boolean isSplashShowing = false;

    static {
        // Runs once when the class loads, before any instance exists. This lets vector drawables
        // be used from resources on older platform versions through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Filled in onGlobalLayout with the card's bounds in its parent's coordinates. These bounds
     * give the reveal its corner and its radius, so the rect is only meaningful after layout.
     */
    private final Rect hitRect = new Rect();
    /**
     * Starts at 0 for each new activity instance, so the first reveal always begins at the
     * top-left corner.
     */
    private int creationIndex;
    private CardViewPlus cardView;
    /**
     * An empty value means no web service is configured. In that case proceedToNextScreen routes
     * to ConfigurationActivity, and no employee load or service binding happens.
     */
    private String url = "";
    private ProgressDialog progressDialog = null;
    private ArrayList<TitleData> titles = new ArrayList<>();
    /**
     * Set in startLoginActivity and checked before every other login start. It is also saved and
     * restored, so a recreated activity does not open LoginActivity a second time.
     */
    private boolean proceedToLogin = false; // A hack to avoid double call
    /**
     * Replaced with a new instance on each onResume.
     */
    private DialogFragment errorDialog; // dialog when there is no internet
    private NetworkStateReceiver networkReceiver;
    private FragmentTransaction fragmentTransaction;
    private boolean serviceBound = false; // Whether our service is bound

    /**
     * Deletes only the direct entries of the InfoPlay folder on external storage. File.delete
     * removes a subfolder only if that subfolder is empty, so nested content stays. list() returns
     * null on an I/O error, which is why the null check comes before the loop.
     */
    private void clearCacheFolder() {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String s : children) {
                    new File(dir, s).delete();
                }
            }
        }
    }

    /**
     * @param a distance1
     * @param b distance2
     * @return diagonal length
     */
    public static float diagonalLength(float a, float b) {
        // Pythagoras: a 300 by 400 card gives sqrt(90000 + 160000) = 500.
        return (float) Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
    }

    /**
     * Reuses one progress dialog across calls. Retrofit on Android runs these callbacks on the
     * main thread, so they may touch views. Any failure, including an unsuccessful HTTP code or an
     * empty body, goes through skipEmployeeLoad, which adds a one-second pause before routing.
     */
    private void loadEmployees() {

        if (progressDialog == null) {
            progressDialog = Utility.newInstance().showProgressDialog(SplashActivity.this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        // The base URL must already be set. onCreate sets it from preferences before the first
        // call to this method.
        ApiInterface apiService = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);
        Call<FindEmployeeResponse> call = apiService.findEmployees(Manager.getInstance()
                .createFindEmployeeRequest(null));
        call.enqueue(new Callback<FindEmployeeResponse>() {
            @Override
            public void onResponse(Call<FindEmployeeResponse> call, Response<FindEmployeeResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FindEmployeeResponse employeeResponse = response.body();
                    handleEmployeeResponse(employeeResponse);
                } else {
                    skipEmployeeLoad();
                }
            }

            @Override
            public void onFailure(Call<FindEmployeeResponse> call, Throwable t) {
                skipEmployeeLoad();
            }
        });
    }

    /**
     * Builds the employee list that LoginActivity receives. Blocked employees are skipped, and the
     * raw response is saved as JSON under "employee_response". An empty list routes on without
     * clearing titles or saving anything. A null response dismisses the dialog and does nothing
     * more.
     */
    private void handleEmployeeResponse(FindEmployeeResponse employeeResponse) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (employeeResponse != null) {
            if (employeeResponse.getEmployees().size() > 0) {
                List<FindEmployeeResponseData> employees = employeeResponse.getEmployees();
                int length = employeeResponse.getEmployees().size();
                titles.clear();
                for (int i = 0; i < length; i++) {
                    if (!(employees.get(i).getIsBlocked())) {
                        EmployeeName name = employees.get(i).getName();
                        String firstName = name.getFirst();
                        // Normalising a null last name to "" guarantees that fullName is never
                        // null, which the case-sensitive sort relies on.
                        String lastName = name.getLast() == null ? "" : name.getLast();
                        String fullName;
                        // For example, first "Ana" with last "Ruiz" gives "Ana Ruiz". First "Ana"
                        // with no last name gives "Ana". A null or empty first name with last
                        // "Ruiz" gives "Ruiz". If both are missing, the result is "".
                        if ((firstName != null) && (!firstName.equalsIgnoreCase("")) && (!lastName.equalsIgnoreCase(""))) {
                            fullName = firstName + " " + lastName;
                        } else if ((firstName != null) && (!firstName.equalsIgnoreCase(""))) {
                            fullName = firstName;
                        } else {
                            fullName = lastName;
                        }
                        titles.add(new TitleData(employees.get(i).getId(), fullName));
                    }
                }

                // The full response is stored, including blocked employees, not just the filtered
                // titles.
                Prefs.putString2("employee_response", new Gson().toJson(employeeResponse));
                sortTitles();
                proceedToNextScreen();
            } else {
                proceedToNextScreen();
            }
        }
    }

    /**
     * The flag is set first, so a connectivity callback that arrives before finish() takes effect
     * cannot start a second login. Auto-login mode is forwarded only when the incoming extra
     * equals LOGIN_MODE_AUTO, ignoring case. The ArrayList of titles goes through the Serializable
     * overload of putExtra and is empty when no employees were loaded.
     */
    private void startLoginActivity() {
        proceedToLogin = true;
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        if (getIntent().hasExtra(Global.EXTRA_LOGIN_MODE)
                && getIntent().getStringExtra(Global.EXTRA_LOGIN_MODE).equalsIgnoreCase(Global.LOGIN_MODE_AUTO)) {
            intent.putExtra(Global.EXTRA_LOGIN_MODE, Global.LOGIN_MODE_AUTO);
        }
        intent.putExtra("emp_intent_data", titles);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * By default a tablet runs in landscape and a phone in portrait. Any stored value other than
     * Portrait's value locks the screen to landscape. This runs on every onResume, so a changed
     * preference applies on return.
     */
    private void applyOrientation() {
        Orientation defOrientation = Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait;
        int orientationValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation),
                defOrientation.getValue());

        if (orientationValue == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The one-second delay runs on the calling thread's looper, which is the main thread here.
     * progressDialog is never null at this point, because loadEmployees creates it before the
     * request is sent.
     */
    private void skipEmployeeLoad() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                proceedToNextScreen();
            }
        }, 1000);
    }

    /**
     * Uses String.compareTo, which is case-sensitive: "Zoe" sorts before "anna", because uppercase
     * letters order first.
     */
    private void sortTitles() {

        Collections.sort(titles, new Comparator<TitleData>() {
            @Override
            public int compare(TitleData o1, TitleData o2) {
                return (o1.getTitle().compareTo(o2.getTitle()));
            }
        });
    }

    /**
     * Called from three places: after the employee load, after a skipped load, and at the end of
     * the reveal when login auth is on. Online, it opens login only once. Offline, it attaches the
     * error dialog only if the dialog is not already added; a null getFragmentManager means it is
     * not attached. commitAllowingStateLoss is used because this can run from async callbacks
     * after state has been saved. executePendingTransactions attaches the dialog at once, so a
     * repeated call sees that it is already added.
     */
    @SuppressLint("NewApi")
    private void proceedToNextScreen() {
        if (url.isEmpty()) { // redirect to dashboard(ConfigurationActivity)

            // Clear Temp folder when revert back infoplay to ConfigurationActivity
            clearCacheFolder();
            // With an empty URL this clears the base URL held by ServiceUrlManager, so no later
            // request uses a stale address.
            ServiceUrlManager.getInstance().setBaseUrl(url);

            Intent intent = new Intent(SplashActivity.this, ConfigurationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (Utility.newInstance().isNetworkConnected()) {
                if (!proceedToLogin) {
                    startLoginActivity();
                }
            } else { // if no internet connection
                if (!Utility.newInstance().isNetworkConnected()) {
                    if (errorDialog != null) {
                        if (errorDialog.getFragmentManager() == null) {
                            fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(errorDialog, null);

                            if (!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed()) {
                                fragmentTransaction.commitAllowingStateLoss();
                                getSupportFragmentManager().executePendingTransactions();
                            }
                        }
                    }
                }
            }
        }
    }

    private void startRemoteService() {
        Intent remoteServiceIntent = new Intent(this, RemoteManagementService.class);
        startService(remoteServiceIntent);
    }

    /**
     * Adds the same dialog used when offline, only when a url is set and the dialog is not
     * attached. When the network returns, onNetworkConnected continues.
     */
    @Override
    public void onNetworkDisconnected() {
        if (!url.isEmpty()) {
            if (errorDialog != null) {
                if (errorDialog.getFragmentManager() == null) {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.add(errorDialog, null);
                    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version
                    // check. On older devices the dialog is never committed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed()) {
                        fragmentTransaction.commitAllowingStateLoss();
                        getSupportFragmentManager().executePendingTransactions();
                    }
                }
            }
        }
    }

    /**
     * Dismisses the connection dialog, then loads employees or proceeds to login.
     */
    @Override
    public void onNetworkConnected() {

        // Acts only while the error dialog is actually showing. A connectivity broadcast that
        // arrives while already online therefore does nothing, and routing resumes here only after
        // an offline interruption.
        if (errorDialog != null && errorDialog.getDialog() != null) {
            errorDialog.dismissAllowingStateLoss();

            if (!url.isEmpty() && !Prefs.getBoolean2(getResources().getString(R.string.pref_set_log_auth), true)) {
                loadEmployees();
            } else {
                if (!proceedToLogin) {
                    startLoginActivity();
                }
            }
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onConfirm() {
        finish();
    }

    /**
     * Fetched fresh on every call, because a stored ViewTreeObserver can stop being alive and then
     * throws when used.
     */
    ViewTreeObserver getDecorViewTreeObserver() {
        return getWindow().getDecorView().getViewTreeObserver();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Re-apply the locale configuration to this activity
        Utility.applyLocaleConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Handle uncaught exceptions
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the views are inflated with the chosen theme.
        Utility.applyTheme(this);

        // delete the local Images directory
        File dirImg = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay" + File.separator + "Images");
        // File.delete removes the Images folder only when it is empty. A folder that still holds
        // files is left in place.
        dirImg.delete();

        Utility.applyLocaleConfig(this);

        Global.reconnectAttempts = -1;
        isSplashShowing = true;
        setContentView(R.layout.activity_splash);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, SplashActivity.class.getSimpleName());
        cardView = (CardViewPlus) findViewById(R.id.card1);
        // The listener removes itself on the first call, so the reveal runs once per activity,
        // after the card has real bounds.
        getDecorViewTreeObserver().addOnGlobalLayoutListener(this);

        // Fill values from sharedPreferences that we required further.
        url = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_url),
                "");

        // Must be set before loadEmployees below, which builds its client from this base URL.
        ServiceUrlManager.getInstance().setBaseUrl(url);

        String lang = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_lang),
                getResources().getString(R.string.en));

        // Initialize some data of prefs to manager.
        Manager.getInstance().init(lang, Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_web_shop_id),
                ""), "Desktop", Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_webservice_password),
                ""));

        // Code to load employee names by calling service.
        if (!url.isEmpty() && !Prefs.getBoolean2(getResources().getString(R.string.pref_set_log_auth), true)) {
            loadEmployees();
        }

        // Sent on every start of this screen, whether or not a URL is configured.
        Utility.newInstance().sendDeviceInfoLog();
    }

    @Override
    public void onGlobalLayout() {

        // called after layout is inflated - safe way to start animating
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getDecorViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getDecorViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // Called after removing the listener, so hitRect holds the laid-out card bounds rather
        // than an empty rect.
        cardView.getHitRect(hitRect);
        startRevealAnimation();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume. Setting the field to null makes the next
        // onResume register a fresh receiver; without it, that registration would be skipped.
        unregisterReceiver(networkReceiver);
        networkReceiver.removeListener(this);
        networkReceiver = null;
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        proceedToLogin = savedInstanceState.getBoolean("proceedToLogin");
    }

    @Override
    public void onResume() {
        super.onResume();
        applyOrientation();

        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver();
            networkReceiver.addListener(this);
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // Initialize Connection Dialog
        errorDialog = ConnectionErrorDialogFragment.newInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);

        // Save whether login has already been started
        outState.putBoolean("proceedToLogin", proceedToLogin);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Bind to the service
        // Only bind when a webservice URL is configured on this screen
        String urlTmp = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_url),
                "");
        if (!urlTmp.isEmpty()) {
            Intent intent = new Intent(this, RemoteManagementService.class);
            // Records whether bindService accepted the request, so onStop unbinds only what was
            // actually bound.
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unbinding stops the service only if nothing else started it; startRemoteService has
        // already started it independently.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast to LocalBinder works only because the service runs in this process and
            // returns its own binder.
            RemoteManagementService.LocalBinder binder = (RemoteManagementService.LocalBinder) service;
            RemoteManagementService remoteManagementService = binder.getService();
            // Gives the service a reference to this activity.
            remoteManagementService.setActivity(SplashActivity.this);
            serviceBound = true;

            // In every branch the service ends up started through startService. When its server is
            // already running, the server is stopped first, before the new start.
            if (remoteManagementService.getServiceState().isServiceRunning()) {
                if (remoteManagementService.getServiceState().isServerRunning()) {
                    remoteManagementService.getServer().stop();
                    startRemoteService();
                } else {
                    startRemoteService();
                }
            } else {
                startRemoteService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The binding stays in place until onStop unbinds it.
        }
    };

    /**
     * Wraps after the fourth entry: an index of 3 returns LeftBottomSide, and the next call resets
     * the index to 0 and returns LeftTopSide.
     */
    public Creation nextCreation() {
        if (creationIndex == creations.length) {
            creationIndex = 0;
        }
        return creations[creationIndex++];
    }

    /**
     * Each call takes the next corner from the cycle. The shown code calls this once per activity,
     * from onGlobalLayout.
     */
    void startRevealAnimation() {
        Creation creation = nextCreation();
        SupportAnimator animator = creation.createAnimator(cardView, hitRect);
        animator.a(revealListener);
        animator.b(1000);
        animator.c(new AccelerateDecelerateInterpolator());
        animator.d();
    }

    /**
     * The body swaps the card for the primary background colour and hides the card. It continues
     * routing only when login auth is on (default true). When login auth is off, the employee load
     * started in onCreate continues the flow instead.
     */
    private SupportAnimator.SimpleAnimatorListener revealListener = new SupportAnimator.SimpleAnimatorListener() {
        @Override
        public void a() {
            RevealFrameLayout rl = (RevealFrameLayout) findViewById(R.id.main);
            rl.setBackgroundColor(getResources().getColor(R.color.primary));
            cardView.setVisibility(View.GONE);

            if (Prefs.getBoolean2(getResources().getString(R.string.pref_set_log_auth), true)) {
                proceedToNextScreen();
            }
        }
    };

    //
    // Code for reveal effects
    //
    interface Creation {
        /**
         * location is the card's hit rect. Each implementation differs only in which of its
         * corners it uses.
         */
        SupportAnimator createAnimator(View view, Rect location);
    }

    private static class LeftTopSide implements Creation {
        @Override
        public SupportAnimator createAnimator(View view, Rect location) {
            // Uses the rect's top-left point, with radii from 0 to the card's diagonal. Because
            // the diagonal equals the distance to the opposite corner (500 for a 300 by 400 card),
            // the whole card is covered.
            return ViewAnimationUtils.a(view, location.left, location.top, 0,
                    SplashActivity.diagonalLength(location.width(), location.height()));
        }
    }

    private static class RightTopSide implements Creation {
        @Override
        public SupportAnimator createAnimator(View view, Rect location) {
            // Same as the top-left case, but anchored at the top-right point.
            return ViewAnimationUtils.a(view, location.right, location.top, 0,
                    SplashActivity.diagonalLength(location.width(), location.height()));
        }
    }

    private static class RightBottomSide implements Creation {
        @Override
        public SupportAnimator createAnimator(View view, Rect location) {
            // Anchored at the bottom-right point, with the same 0-to-diagonal radii.
            return ViewAnimationUtils.a(view, location.right, location.bottom, 0,
                    SplashActivity.diagonalLength(location.width(), location.height()));
        }
    }

    private static class LeftBottomSide implements Creation {
        @Override
        public SupportAnimator createAnimator(View view, Rect location) {
            // Anchored at the bottom-left point, the last corner before nextCreation wraps back to
            // top-left.
            return ViewAnimationUtils.a(view, location.left, location.bottom, 0,
                    SplashActivity.diagonalLength(location.width(), location.height()));
        }
    }

}
