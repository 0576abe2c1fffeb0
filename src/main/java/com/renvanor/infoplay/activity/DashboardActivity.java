/*
 * Runs the main kiosk screen, which shows one of four content fragments in a single frame and
 * switches between them from the navigation drawer, from a timed page rotation, or when a
 * real-time message arrives. Three main-thread Handlers drive page rotation, the advertisement
 * launch and the visitor-list clearing. onResume arms them and onPause cancels them, and user
 * interaction or a finished ad re-arms them. Messages from the Subscribe singleton arrive in
 * onMessageReceived, which adds visitor entries or refreshes bookings. A network receiver and a
 * time-tick receiver update the offline indicators, the toolbar clock and the midnight reset. Most
 * settings are read from Prefs each time they are needed, and a DashboardPresenter does the
 * parsing and URL work.
 */
package com.renvanor.infoplay.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.Advertisement;
import com.renvanor.infoplay.enums.AdSequenceEnum;
import com.renvanor.infoplay.enums.DisplayScreens;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.RealTimeType;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.fragment.BookingOverviewFragment;
import com.renvanor.infoplay.fragment.ExhibitionFragment;
import com.renvanor.infoplay.fragment.ExitDialogFragment;
import com.renvanor.infoplay.fragment.SettingsDialogFragment;
import com.renvanor.infoplay.fragment.VisitorInfoFragment;
import com.renvanor.infoplay.fragment.ZoneSummaryFragment;
import com.renvanor.infoplay.listener.SubscriptionMarkedI;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.UserManager;
import com.renvanor.infoplay.receiver.NetworkStateReceiver;
import com.renvanor.infoplay.response.RealTimeResponse;
import com.renvanor.infoplay.utility.CustomTypefaceSpan;
import com.renvanor.infoplay.utility.DateUtils;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Subscribe;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.widget.DonutProgress;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Main dashboard: navigation drawer, timed screen switching, ad queue, real-time socket updates,
 * and optional no-internet UI.
 */
public class DashboardActivity extends AppCompatActivity implements SubscriptionMarkedI, NavigationView.OnNavigationItemSelectedListener, SettingsDialogFragment.OnClickSettings, ExitDialogFragment.DialogClickListener, NetworkStateReceiver.NetworkStateReceiverListener, DashboardView {

    static {
        // Runs once when the class loads and turns on AppCompat's loading of vector drawables from
        // resources for the whole process, before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txtName)
    CustomTextView txtName;
    @BindView(R.id.txtTime)
    CustomTextView txtTime;
    @BindView(R.id.txtToolbarTitle)
    CustomTextView txtToolbarTitle;
    @BindView(R.id.txtToolbarDate)
    CustomTextView txtToolbarDate;
    @BindView(R.id.txtToolbarNoInternet)
    CustomTextView txtToolbarNoInternet;
    @BindView(R.id.imgFilter)
    ImageView imgFilter;
    @BindView(R.id.imgDrawer)
    ImageView imgDrawer;
    @BindView(R.id.imgMenu)
    public ImageView imgMenu;
    /**
     * These three are looked up inside the toolbar in setupToolbar instead of being bound by
     * ButterKnife. The methods that use them check progressHolder for null first, so they are
     * skipped when the toolbar layout has no progress holder.
     */
    CustomTextView toolbarCount;
    DonutProgress donutProgress;
    View progressHolder;

    /**
     * Milliseconds between automatic page switches. scheduleAutoSwitch sets it from the hour,
     * minute and second preferences, and restartAutoSwitch uses it for every later switch.
     */
    private long switchInterval;
    /**
     * Milliseconds each advertisement stays on screen, passed to AdvertisementActivity as the
     * "duration" extra.
     */
    private long adDuration;
    /**
     * Milliseconds until the visitor list is auto-cleared, computed in scheduleClearVisitors and
     * reused by restartClearVisitorTimer.
     */
    private long clearVisitorInterval;
    /**
     * A System.nanoTime() stamp taken at the last automatic page switch. Only differences from it
     * mean anything, so it is never compared with wall-clock time.
     */
    private long switchStartTime;
    /**
     * Holds nanoseconds when adRunnable writes it and milliseconds after scheduleAutoSwitch
     * converts it in place, so its unit depends on which of the two ran last.
     */
    private long elapsedSwitchTime;
    /**
     * Milliseconds without user interaction before the next ad is launched. onUserInteraction
     * restarts this wait on every touch or key.
     */
    private long advertisementInterval;
    /**
     * Delay, in milliseconds, before the first switch after resume. It is the full idle time, or
     * what is left of it when an ad interrupted the wait.
     */
    private long remainingIdleTime;
    public DashboardPresenter presenter;
    /**
     * Null whenever the receiver is not registered. onStart relies on that to decide whether to
     * create and register a new one.
     */
    public BroadcastReceiver timeTickReceiver;
    protected FragmentTransaction fragmentTransaction;
    protected FragmentManager fragmentManager;
    /**
     * The bundle given to onCreate. selectNavItem replaces fragmentManager with a fresh support
     * manager only while this is null.
     */
    protected Bundle savedState;
    /**
     * The animator started by startProgress. pauseProgress and resumeProgress act on the latest
     * one and do nothing before the first start.
     */
    public ObjectAnimator progressAnimator;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity, which is the main thread, so every timer runnable runs on the UI thread. Each
     * timer has its own Handler so removeCallbacks can cancel one without touching the others.
     */
    private Handler switchHandler = new Handler();
    private Handler adHandler = new Handler();
    private Handler clearHandler = new Handler();
    private NetworkStateReceiver networkReceiver;
    /**
     * An indefinite snackbar created in onCreate and shown or dismissed by the network callbacks.
     * While it is shown, onConnectionChanged treats the socket as connected.
     */
    public Snackbar noInternetSnackbar;
    /**
     * True from a finger-down on the toolbar date until finger-up or until the 4-second check
     * runs, so the drawer opens only on a continuous hold.
     */
    private boolean touchHeld;
    /**
     * 0 means the home screen is showing. 1 to 3 record which configured rotation page was shown
     * last, and switchToNextPage picks the next one from this.
     */
    private int currentPage = 0;
    /**
     * Position in advertisements of the next ad to launch. It wraps to 0 after the last one and is
     * reset in onSettingsUnlocked.
     */
    private int adIndex = 0;
    private ArrayList<Advertisement> advertisements;
    /**
     * True after the user picks a content screen in the drawer and false after an automatic
     * switch. Others read it through isNavSelected.
     */
    private boolean navSelected = false;
    private AlphaAnimation blinkAnimation;
    /**
     * Set when an ad activity is launched and cleared by scheduleAutoSwitch once the switch timer
     * has been recomputed on return.
     */
    public boolean adShowing = false;
    /**
     * Parsed with DateUtils.parseDate in clearOldVisitors. The time-tick receiver skips that check
     * while this is null or empty.
     */
    public String lastVisitDate;
    /**
     * Uses the default locale. It formats the toolbar date and is also used for the midnight test
     * in the time-tick receiver, which looks for "00:00" in the HH:mm part.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE - dd MMM yyyy, HH:mm");

    /**
     * A one-shot job: it does not post itself again, so it runs once per scheduleClearVisitors or
     * restartClearVisitorTimer call.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
            if (visitorInfoFragment != null && visitorInfoFragment.isVisible()) {
                visitorInfoFragment.clearVisitorList();
            }
        }
    };

    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            // "tag" is the tag under which both the settings and the exit dialogs are shown, so a
            // non-null result means one of them is open.
            Fragment frag = fragmentManager.findFragmentByTag("tag");
            // While the drawer or a dialog is open, the switch is postponed by re-arming the timer
            // for another switchInterval instead of changing the screen.
            if (!drawer.isDrawerOpen(GravityCompat.START) && frag == null) {
                // Reads the auto-switch flag with a default of true. When the flag is off, nothing
                // is posted again here, so the rotation stops until something else schedules it.
                boolean isAutoSwitch = Prefs.getBoolean2(getResources().getString(R.string.pref_auto_switch), true);
                if (isAutoSwitch) {
                    switchToNextPage();
                }
            } else {
                restartAutoSwitch();
            }
        }
    };

    private Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            // With no enabled ads, the runnable does nothing and does not post itself again.
            if (advertisements.size() > 0) {
                Fragment frag = fragmentManager.findFragmentByTag("tag");
                if (!drawer.isDrawerOpen(GravityCompat.START) && frag == null) {
                    // When ads are turned off, nothing is re-posted either. restartAdTimer also
                    // does nothing while they are off.
                    if (isAdvertisementEnabled())//if advertisement should be shown
                    {
                        boolean isAutoSwitch = Prefs.getBoolean2(getResources().getString(R.string.pref_auto_switch), true);
                        if (isAutoSwitch) {
                            // This stores how far the idle wait had got, in nanoseconds, before
                            // the ad covers the screen. scheduleAutoSwitch deducts it so the switch
                            // timer does not start over from the full idle time. It is stored only
                            // when auto-switch is on, because it has no use otherwise.
                            elapsedSwitchTime = System.nanoTime() - switchStartTime;
                        }
                        // Set before the ad activity starts. It keeps the time-tick receiver
                        // registered through onStop, and it tells scheduleAutoSwitch to deduct the
                        // elapsed time.
                        adShowing = true;
                        Intent adActivity = new Intent(DashboardActivity.this, AdvertisementActivity.class);
                        adActivity.putExtra("image_path", advertisements.get(adIndex).getPath());
                        adActivity.putExtra("duration", adDuration);
                        // The index wraps round, so with 3 ads the order is 0, 1, 2, 0, and so on.
                        // Nothing posts adRunnable again from here. The next ad waits until
                        // restartAdTimer re-arms the timer.
                        if (adIndex == advertisements.size() - 1) {
                            adIndex = 0;
                        } else {
                            adIndex++;
                        }
                        startActivity(adActivity);
                    }
                } else {
                    // With the drawer or a dialog open, the ad is postponed by a full
                    // advertisementInterval instead of covering the open UI.
                    restartAdTimer();
                }
            }
        }
    };

    /**
     * Returns the personalized zone summary toolbar title when enabled in preferences.
     */
    private String getZoneSummaryTitle() {
        String title = getResources().getString(R.string.zone_summ);
        boolean isChangeName = Prefs.getBoolean2(getResources().getString(R.string.pref_change_name), false);
        if (isChangeName) {
            // The custom name is stored under its own key, and the resource title is passed as the
            // fallback when that key holds nothing.
            String value = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_zone_sum_name), getResources().getString(R.string.zone_summ));
            title = value;
        }
        return title;
    }

    /**
     * Opens the navigation drawer.
     * */
    private void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Clears the visitor list when the last visit is older than the configured clear threshold.
     * */
    private void clearOldVisitors() {
        // The threshold defaults to ONE minute and 0 seconds. These are the same keys
        // scheduleClearVisitors uses for its timer interval.
        int min = Prefs.getIntOrDefault(getResources().getString(R.string.pref_clear_vis_m), ValueInt.ONE.getValue());
        int sec = Prefs.getIntOrDefault(getResources().getString(R.string.pref_clear_vis_s), 0);
        Calendar now = Calendar.getInstance();
        // Moving the current time back gives the cutoff. With 1 minute and 30 seconds at 10:05:00,
        // the cutoff is 10:03:30, so a last visit at 10:03:00 clears the list and one at 10:04:00
        // does not.
        now.add(Calendar.MINUTE, -min);
        now.add(Calendar.SECOND, -sec);
        Date minDate = now.getTime();

        Date visitDate = DateUtils.parseDate(lastVisitDate);
        if (visitDate.before(minDate)) {
            //date subtracted
            VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
            // The list is only cleared while the visitor screen is visible. Otherwise nothing
            // changes, and the check repeats on the next minute tick.
            if (visitorInfoFragment != null && visitorInfoFragment.isVisible()) {
                visitorInfoFragment.clearVisitorList();
            }
        }
    }

    /**
     * Rotates through the enabled pages, falling back to the home screen after the last one.
     * */
    private void switchToNextPage() {
        // This stamp is what adRunnable subtracts from when an ad interrupts the wait before the
        // next switch.
        switchStartTime = System.nanoTime();
        int screenValue;
        // Marks the coming screen change as automatic, not chosen by the user.
        navSelected = false;
        // The next switch is armed before a page is chosen, so rotation keeps running even when
        // this call falls back to the home screen.
        restartAutoSwitch();
        // Each branch picks the first enabled page after currentPage. For example, from 0 with
        // page 1 off and pages 2 and 3 on, it shows page 2 and sets currentPage to 2. The next
        // call shows page 3, and the call after that goes home.
        if (currentPage == 0 && Prefs.getBoolean2(getResources().getString(R.string.pref_page1_on), true)) {
            // The page preference holds a DisplayScreens value, not a time. The default of 1 is
            // passed through unchanged.
            screenValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_page1), 1);
            currentPage = 1;
        } else if (currentPage == 0 && Prefs.getBoolean2(getResources().getString(R.string.pref_page2_on), true)) {
            screenValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_page2), 1);
            currentPage = 2;
        } else if (currentPage == 0 && Prefs.getBoolean2(getResources().getString(R.string.pref_page3_on), true)) {
            screenValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_page3), 1);
            currentPage = 3;
        } else if (currentPage == 1 && Prefs.getBoolean2(getResources().getString(R.string.pref_page2_on), true)) {
            screenValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_page2), 1);
            currentPage = 2;
        } else if (currentPage == 1 && Prefs.getBoolean2(getResources().getString(R.string.pref_page3_on), true)) {
            screenValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_page3), 1);
            currentPage = 3;
        } else if (currentPage == 2 && Prefs.getBoolean2(getResources().getString(R.string.pref_page3_on), true)) {
            screenValue = Prefs.getIntOrDefault(getResources().getString(R.string.pref_page3), 1);
            currentPage = 3;
        } else {
            // Reached from page 3, or when no later page is enabled. navigateToHome sets
            // currentPage back to 0, so the next cycle starts again at page 1.
            navigateToHome();
            return;
        }

        showScreen(screenValue);
    }

    /**
     * Computes the visitor clear interval and schedules the clear job when auto-clear preference is on.
     * */
    private void scheduleClearVisitors() {
        // Example: 2 minutes and 15 seconds gives 135 total seconds and 135000 ms. Multiplying by
        // the long literal makes that last product a long.
        int min = Prefs.getIntOrDefault(getResources().getString(R.string.pref_clear_vis_m), ValueInt.ONE.getValue());
        int sec = Prefs.getIntOrDefault(getResources().getString(R.string.pref_clear_vis_s), 0);
        int totalSeconds = (min * 60) + sec;
        clearVisitorInterval = totalSeconds * 1000l;

        // Auto-clear defaults to off. The interval is still computed so restartClearVisitorTimer
        // has a value if the flag is switched on later.
        boolean isAutoClear = Prefs.getBoolean2(getResources().getString(R.string.pref_clear_vis), false);
        if (isAutoClear) {
            clearHandler.postDelayed(clearRunnable, clearVisitorInterval);

        }
    }

    /**
     * Opens the screen matching the stored page value.
     * */
    private void showScreen(int screenValue) {
        // The parameter is a screen id from DisplayScreens. Values that are not listed are
        // ignored.
        if (screenValue == DisplayScreens.VISITOR_INFO.getValue()) {
            selectNavItem(R.id.nav_vis);
        } else if (screenValue == DisplayScreens.ZONE_SUMMARY.getValue()) {
            selectNavItem(R.id.nav_zone);
        } else if (screenValue == DisplayScreens.OCCUPANCY_OVERVIEW.getValue()) {
            selectNavItem(R.id.nav_occ);
        } else if (screenValue == DisplayScreens.EXHIBITION.getValue()) {
            selectNavItem(R.id.nav_exhi);
        }
    }

    /**
     * Opens the module chosen as default landing screen in preferences.
     * */
    private void navigateToHome() {
        // Resetting the page index makes the rotation start again at page 1 after the home screen.
        currentPage = 0;
        // The home preference is read again in each branch. A stored value matching none of the
        // four leaves the current screen as it is, although currentPage is already 0.
        if (Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue()) == HomeValue.VISITOR_INFO.getValue()) {
            selectNavItem(R.id.nav_vis);
        } else if (Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue()) == HomeValue.ZONE_SUMMARY.getValue()) {
            selectNavItem(R.id.nav_zone);
        } else if (Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue()) == HomeValue.BOOKINGS.getValue()) {
            selectNavItem(R.id.nav_occ);
            // The bookings home screen also clears the action bar's up and home affordances and
            // the navigation icon, as setupToolbar does.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            toolbar.setNavigationIcon(null);
        } else if (Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue()) == HomeValue.EXHIBITION.getValue()) {
            selectNavItem(R.id.nav_exhi);
        }
    }

    /**
     * Sets up the navigation drawer: header image, user name and login info, drawer button and menu font.
     */
    private void setupNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerLayout = navigationView.getHeaderView(0);
        final ImageView profileImageView = headerLayout.findViewById(R.id.profileImageView);
        // The presenter builds the image URL from the value stored under pref_emp_id.
        String logoUrl = presenter.buildImageUrl(Prefs.getEncryptedString(AppController.getResourceString(R.string.pref_emp_id)));
        // fit() scales the image to the view's measured size. If loading fails, the built-in user
        // drawable is shown instead.
        Picasso.with(this).load(logoUrl).fit().into(profileImageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                profileImageView.setImageResource(R.drawable.slider_user_tab);
            }
        });

        TextView txtName = headerLayout.findViewById(R.id.txtName);
        TextView logTv = headerLayout.findViewById(R.id.logTv);
        txtName.setText(UserManager.getInstance().getFullName());
        // The login line is the localized prefix followed by UserManager's last-updated value.
        logTv.setText(getResources().getString(R.string.log_in) + " " + UserManager.getInstance().getLastUpdated());

        // The custom drawer button toggles the drawer, because the toolbar's own navigation icon
        // is removed in setupToolbar.
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        Menu menu = navigationView.getMenu();

        // The font is applied to the items of each submenu as well as to the top-level items, so
        // grouped menus are styled too.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            SubMenu subMenu = item.getSubMenu();

            /*Applying font for each sub menu items*/
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }

            /*Applying font for menu items*/
            applyMenuFont(item);
        }
    }

    /**
     * Binds the toolbar progress views and sets up the drawer toggle, the blink animation and the filter button.
     */
    private void setupToolbar() {
        // These views are looked up inside the toolbar, so they are only found when the toolbar
        // layout contains them.
        donutProgress = toolbar.findViewById(R.id.toolbarProgress);
        toolbarCount = toolbar.findViewById(R.id.txtToolbarCount);
        progressHolder = toolbar.findViewById(R.id.llProgressHolder);

        // Must come before any getSupportActionBar call below, which would otherwise find no
        // action bar.
        setSupportActionBar(toolbar);

        // The toggle keeps the drawer state in sync. The navigation icon is then removed, so only
        // imgDrawer or the 4-second hold on the date can open the drawer.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setNavigationIcon(null);

        // Pulses alpha between 0.5 and 1 every 500 ms, reversing endlessly. onConnectionChanged
        // starts it on the no-internet label and clears it when the connection returns.
        blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter button acts only while the visitor screen is visible, and does
                // nothing on the other screens.
                VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
                if (visitorInfoFragment != null && visitorInfoFragment.isVisible()) {
                    visitorInfoFragment.showFilter();
                }
            }
        });
    }

    /**
     * Returns whether the advertisement toggle is on in shared preferences.
     *
     * @return {@code true} if ads are enabled
     */
    private boolean isAdvertisementEnabled() {
        // Ads are off unless this flag has been stored as true.
        return Prefs.getBoolean2(getString(R.string.pref_show_advertisement), false);
    }

    /**
     * Stops the subscription, navigates to {@link SplashActivity}, and finishes the dashboard.
     */
    private void logout() {
        Subscribe subscribe = Subscribe.getInstance();
        // The subscription is stopped before the splash screen starts, so no socket callbacks
        // reach this activity while it finishes.
        subscribe.stop();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    private void applyMenuFont(MenuItem menu) {
        // The typeface is loaded from the font asset folder on every call, once for each menu and
        // submenu item.
        Typeface defaultFont = Typeface.createFromAsset(getAssets(), "font/" + getResources().getString(R.string.montserrat_regular));
        SpannableString s = new SpannableString(menu.getTitle());
        // The span covers the whole title and, being inclusive at both ends, would also cover text
        // added at either edge.
        s.setSpan(new CustomTypefaceSpan("", defaultFont), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menu.setTitle(s);
    }

    /**
     * Creates the TIME_TICK receiver that updates the toolbar date and refreshes the visible screens.
     */
    private void createTimeTickReceiver() {
        // The receiver is registered only for ACTION_TIME_TICK, which the system sends once a
        // minute. So the date, the exhibition refresh and the clear checks run at most once a
        // minute.
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    //The time has changed
                    txtToolbarDate.setText(dateFormat.format(new Date()));
                }
                /*Refresh Exhibition Fragment*/
                ExhibitionFragment exhibitionFragment = (ExhibitionFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_exhibition));
                // The exhibition list is refreshed every minute while that screen is visible.
                if (exhibitionFragment != null && exhibitionFragment.isVisible()) {
                    exhibitionFragment.refreshAdapter();
                }
                // This matches only the tick at 00:00 each night, which starts the day-change
                // reset.
                if (dateFormat.format(new Date()).contains("00:00")) {
                    //Day change event fired
                    BookingOverviewFragment bookingOverviewFragment = (BookingOverviewFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_occ_overview));
                    if (bookingOverviewFragment != null && bookingOverviewFragment.isVisible()) {
                        //stop the pending advertisement
                        adHandler.removeCallbacks(adRunnable);
                        // The bookings reset runs one second after the midnight tick, posted on a
                        // new Handler bound to the main thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventLogManager.getInstance().log("Day Change", "Request called");
                                bookingOverviewFragment.resetState();
                            }
                        }, 1000);
                    }
                    // At midnight the visitor list is also cleared, whether or not auto-clear is
                    // on.
                    VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
                    if (visitorInfoFragment != null && visitorInfoFragment.isVisible()) {
                        visitorInfoFragment.clearVisitorList();
                    }
                }
                boolean autoClear = Prefs.getBoolean2(getResources().getString(R.string.pref_clear_vis), false);
                // When auto-clear is on, each minute tick also checks the last visit against the
                // cutoff in clearOldVisitors.
                if (autoClear && lastVisitDate != null && !lastVisitDate.isEmpty()) {
                    clearOldVisitors();
                }
            }
        };
    }

    /**
     * Collects the enabled ad slots and computes the ad duration and interval.
     */
    private void loadAdvertisements() {
        // The list is rebuilt on every onResume, so clearing it first stops slots from being added
        // twice.
        advertisements.clear();
        // Each AdSequenceEnum value is one ad slot, and i becomes the ad's index.
        for (int i = 0; i < AdSequenceEnum.values().length; i++) {
            Advertisement advertisement = new Advertisement();
            advertisement.setIndex(i);
            advertisement.setName(Prefs.getEncryptedString(getResources().getString(AdSequenceEnum.values()[i].getPathResId())));
            // The name and the path are both read from the same path key.
            advertisement.setPath(Prefs.getEncryptedString(getResources().getString(AdSequenceEnum.values()[i].getPathResId())));
            advertisement.setIsEnable(Prefs.getBoolean2(getResources().getString(AdSequenceEnum.values()[i].getStatusResId()), false));
            // A slot is used only when it has a non-empty path and its enable flag is on. Enabled
            // slots with no image are skipped.
            if (advertisement.getPath().length() > 0 && advertisement.getIsEnable()) {
                advertisements.add(advertisement);
            }
        }

        if (advertisements.size() > 0) {
            int adH = Prefs.getIntOrDefault(getResources().getString(R.string.pref_ad_duration_h), 0);
            int adM = Prefs.getIntOrDefault(getResources().getString(R.string.pref_ad_duration_m), 0);
            int adS = Prefs.getIntOrDefault(getResources().getString(R.string.pref_ad_duration_s), ValueInt.FIVE.getValue());
            // Example: 0 h, 1 m, 30 s gives 90 seconds, which is 90000 ms. Each of the two values
            // defaults to FIVE seconds when nothing is stored.
            int adTotalSeconds = (adH * 60 * 60) + (adM * 60) + adS;
            adDuration = adTotalSeconds * 1000l;

            int advH = Prefs.getIntOrDefault(getResources().getString(R.string.pref_advertisement_h), 0);
            int advM = Prefs.getIntOrDefault(getResources().getString(R.string.pref_advertisement_m), 0);
            int advS = Prefs.getIntOrDefault(getResources().getString(R.string.pref_advertisement_s), ValueInt.FIVE.getValue());
            int adInterval = (advH * 60 * 60) + (advM * 60) + advS;
            advertisementInterval = adInterval * 1000l;

            // The ad timer is armed only when at least one ad is enabled, so with none, adRunnable
            // is never posted from here.
            restartAdTimer();
        }
    }

    /**
     * Returns the personalized booking overview toolbar title when enabled.
     */
    private String getOccupancyTitle() {
        String title = getResources().getString(R.string.occ_overview);
        boolean isChangeName = Prefs.getBoolean2(getResources().getString(R.string.pref_change_name), false);
        if (isChangeName) {
            String value = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_oov_name), getResources().getString(R.string.occ_overview));
            title = value;
        }
        return title;
    }

    /**
     * Returns the personalized exhibition toolbar title when enabled.
     */
    private String getExhibitionTitle() {
        String title = getResources().getString(R.string.exhibition);
        boolean isChangeName = Prefs.getBoolean2(getResources().getString(R.string.pref_change_name), false);
        if (isChangeName) {
            String value = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_exhi_name), getResources().getString(R.string.exhibition));
            title = value;
        }
        return title;
    }

    /**
     * Returns the personalized visitor info toolbar title when enabled.
     */
    private String getVisitorInfoTitle() {
        String title = getResources().getString(R.string.vis_info);
        boolean isChangeName = Prefs.getBoolean2(getResources().getString(R.string.pref_change_name), false);
        if (isChangeName) {
            String value = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_v_info_name), getResources().getString(R.string.vis_info));
            title = value;
        }
        return title;
    }

    @Override
    public FragmentManager getActiveFragmentManager() {
        return fragmentManager;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int navId = item.getItemId();
        // Only the four content screens are recorded in Global.currentScreen, which onCreate reads
        // to restore the same screen after the activity is recreated.
        if (navId == R.id.nav_vis || navId == R.id.nav_zone || navId == R.id.nav_occ || navId == R.id.nav_exhi) {
            if (navId == R.id.nav_vis) {
                Global.currentScreen = HomeValue.VISITOR_INFO.getValue();
            } else if (navId == R.id.nav_zone) {
                Global.currentScreen = HomeValue.ZONE_SUMMARY.getValue();
            } else if (navId == R.id.nav_occ) {
                Global.currentScreen = HomeValue.BOOKINGS.getValue();
            } else if (navId == R.id.nav_exhi) {
                Global.currentScreen = HomeValue.EXHIBITION.getValue();
            }
            selectNavItem(navId);
            navSelected = true;
        } else if (navId == R.id.nav_sett) {
            // Shown under "tag", which makes switchRunnable and adRunnable hold off while the
            // dialog is open.
            SettingsDialogFragment.newInstance(DashboardActivity.this).show(getSupportFragmentManager(), "tag");
        } else if (navId == R.id.nav_about) {
            startActivity(new Intent(DashboardActivity.this, AboutusActivity.class));
        } else if (navId == R.id.nav_help) {
            startActivity(new Intent(DashboardActivity.this, HelpActivity.class));
        } else if (navId == R.id.nav_logout) {
            logout();
        }
        // The drawer closes for every item. Returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Pauses the donut progress animation.
     */
    @SuppressLint("NewApi")
    public void pauseProgress() {
        if (progressAnimator != null) {
            // Pause keeps the current progress value, so resumeProgress continues from there
            // instead of starting again at 0.
            progressAnimator.pause();
        }
    }

    @Override
    public boolean isSocketPortSet() {
        int port = Prefs.getInt2(getResources().getString(R.string.pref_socket_port));
        // A port of 0 counts as not configured. The same test decides in onConnectionChanged
        // whether the offline banner may appear.
        return port != 0;
    }

    /**
     * Restarts the visitor auto-clear timer when auto-clear preference is enabled.
     */
    public void restartClearVisitorTimer() {
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_clear_vis), false)) {
            // Removing the runnable first means only one clear job is ever pending.
            clearHandler.removeCallbacks(clearRunnable);
            clearHandler.postDelayed(clearRunnable, clearVisitorInterval);
        }
    }

    /**
     * Restarts the auto-switch timer when auto-switch preference is enabled.
     */
    public void restartAutoSwitch() {
        // Unlike switchRunnable, this reads the auto-switch flag with a default of false, so
        // without a stored value nothing is posted.
        if (Prefs.getBoolean2(getResources().getString(R.string.pref_auto_switch), false)) {
            switchHandler.removeCallbacks(switchRunnable);
            switchHandler.postDelayed(switchRunnable, switchInterval);
        }
    }

    @Override
    public int getFragmentCount() {
        // Counts every fragment the manager holds, including dialog fragments.
        return fragmentManager.getFragments().size();
    }

    @Override
    public void onMessageReceived(String message) {
        // Any incoming message shows the socket is delivering data, so the offline banner is
        // hidden first.
        onConnectionChanged(false);
        RealTimeResponse response = presenter.parseRealTimeResponse(message);
        // While the exhibition screen is visible, the message is parsed but otherwise ignored.
        if (presenter.isExhibitionVisible()) {
            return;
        }
        // Only subscription messages that carry a reader id are handled. The type is compared
        // without regard to case.
        if (response != null && response.getType().equalsIgnoreCase(RealTimeType.SUBSCRIPTION.getValue()) && response.getReaderId() != null) {
            // Messages from readers outside the active zone are dropped.
            if (presenter.isReaderInActiveZone(response.getReaderId())) {
                updateProgressVisibility(false);
                boolean isAutoSwitch = Prefs.getBoolean2(getResources().getString(R.string.pref_auto_switch), false);
                if (isAutoSwitch) {
                    // With auto-switch on, an arriving visitor pulls the display to the visitor
                    // screen. selectNavItem returns early if that screen is already current.
                    selectNavItem(R.id.nav_vis);
                }
                // runOnUiThread runs the block on the main thread, at once if already there. The
                // entry is added whenever the fragment exists, even if it is not visible.
                runOnUiThread(() -> {
                    VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
                    if (visitorInfoFragment != null) {
                        visitorInfoFragment.addVisitorEntry(response.getLogId(), response.getSubscriptionId(), response.getReaderId(), response.getLogId());
                    }
                });
            }
        } else if (response != null && response.getType().equalsIgnoreCase(RealTimeType.NEW_RESERVATION.getValue())) {
            BookingOverviewFragment bookingOverviewFragment = (BookingOverviewFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_occ_overview));
            if (bookingOverviewFragment != null && bookingOverviewFragment.isVisible()) {
                // New reservations refresh the bookings screen only while it is visible.
                bookingOverviewFragment.refreshFromServer();
            }
        }
    }


    public void onTimeout(long startTime) {

    }

    /**
     * Resumes a paused donut progress animation.
     */
    @SuppressLint("NewApi")
    public void resumeProgress() {
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
    }

    /**
     * Sets the "current/total" text shown next to the toolbar progress donut.
     *
     * @param value formatted current/total string
     */
    public void setToolbarCount(String value) {
        if (progressHolder != null) {
            // The count text is only set when the progress views exist in this toolbar.
            toolbarCount.setText(value);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void selectNavItem(int navId) {
        // The count is read before any fragment changes. It is used only to tell whether
        // getCurrentFragment has anything to compare against.
        int fragmentCount = 0;
        if (fragmentManager.getFragments() != null) {
            fragmentCount = fragmentManager.getFragments().size();
        }

        // The transaction begun here is replaced inside each case, so this step only affects which
        // manager later lookups use.
        if (savedState == null) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        switch (navId) {
            case R.id.nav_exhi: {
                // Choosing the screen that is already showing changes nothing, so the fragment is
                // not rebuilt and its state is kept.
                if (fragmentCount > 0 && getCurrentFragment() instanceof ExhibitionFragment) {
                    return;
                }
                getSupportActionBar().setTitle(null);
                txtToolbarTitle.setText(getExhibitionTitle());
                imgFilter.setVisibility(View.GONE);
                imgMenu.setVisibility(View.GONE);
                // The date and the no-internet label share the same toolbar space, so the date
                // comes back only while the label is hidden.
                if (!(txtToolbarNoInternet.getVisibility() == View.VISIBLE)) {
                    txtToolbarDate.setVisibility(View.VISIBLE);
                }
                ExhibitionFragment exhibitionFragment = new ExhibitionFragment();
                // replace removes whatever fragment is in the frame. commitAllowingStateLoss lets
                // this run from timers and socket callbacks even after the activity state has been
                // saved.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, exhibitionFragment,
                        getResources().getString(R.string.frag_exhibition));
                fragmentTransaction.commitAllowingStateLoss();
                // With auto-switch off, the pending ad is cancelled on this screen. With it on,
                // the ad timer keeps running.
                boolean isAutoSwitch = Prefs.getBoolean2(getResources().getString(R.string.pref_auto_switch), false);
                if (!isAutoSwitch) {
                    adHandler.removeCallbacks(adRunnable);
                }
                break;
            }
            case R.id.nav_occ: {
                if (fragmentCount > 0 && getCurrentFragment() instanceof BookingOverviewFragment) {
                    return;
                }
                getSupportActionBar().setTitle(null);
                txtToolbarTitle.setText(getOccupancyTitle());
                imgFilter.setVisibility(View.GONE);
                imgMenu.setVisibility(View.GONE);
                if (!(txtToolbarNoInternet.getVisibility() == View.VISIBLE)) {
                    txtToolbarDate.setVisibility(View.VISIBLE);
                }
                BookingOverviewFragment bookingOverviewFragment = new BookingOverviewFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, bookingOverviewFragment,
                        getResources().getString(R.string.frag_occ_overview));
                fragmentTransaction.commitAllowingStateLoss();
                boolean isAutoSwitch = Prefs.getBoolean2(getResources().getString(R.string.pref_auto_switch), false);
                if (!isAutoSwitch) {
                    adHandler.removeCallbacks(adRunnable);
                }
                break;
            }
            case R.id.nav_vis: {
                if (fragmentCount > 0 && getCurrentFragment() instanceof VisitorInfoFragment) {
                    return;
                }
                getSupportActionBar().setTitle(null);
                imgMenu.setVisibility(View.GONE);
                txtToolbarTitle.setText(getVisitorInfoTitle());

                // In interactive mode the visitor screen shows the filter button.
                boolean interactiveMode = Prefs.getBoolean2(getResources().getString(R.string.pref_int_act), true);
                if (interactiveMode) {
                    imgFilter.setVisibility(View.VISIBLE);
                } else {
                    imgFilter.setVisibility(View.GONE);
                }
                // Tablets always show the date unless the offline label is up. Phones hide it in
                // interactive mode to make room for the filter.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    if (!(txtToolbarNoInternet.getVisibility() == View.VISIBLE)) {
                        txtToolbarDate.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (Prefs.getBoolean2(getResources().getString(R.string.pref_int_act), true)) {
                        txtToolbarDate.setVisibility(View.GONE);
                    } else if (!(txtToolbarNoInternet.getVisibility() == View.VISIBLE)) {
                        txtToolbarDate.setVisibility(View.VISIBLE);
                    }
                }
                VisitorInfoFragment visitorInfoFragment = new VisitorInfoFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, visitorInfoFragment,
                        getResources().getString(R.string.frag_vis_info));
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
            case R.id.nav_zone: {
                if (fragmentCount > 0 && getCurrentFragment() instanceof ZoneSummaryFragment) {
                    return;
                }
                getSupportActionBar().setTitle(null);
                txtToolbarTitle.setText(getZoneSummaryTitle());
                imgFilter.setVisibility(View.GONE);
                imgMenu.setVisibility(View.VISIBLE);

                if (!(txtToolbarNoInternet.getVisibility() == View.VISIBLE)) {
                    txtToolbarDate.setVisibility(View.VISIBLE);
                }
                ZoneSummaryFragment zoneSummaryFragment = new ZoneSummaryFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, zoneSummaryFragment,
                        getResources().getString(R.string.frag_zone_summ));
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }
        }
    }

    /**
     * Sets the main toolbar title text.
     *
     * @param title dashboard fragment title
     */
    public void setToolbarTitle(String title) {
        txtToolbarTitle.setText(title);
    }

    /**
     * Sets the name text.
     *
     * @param name text to show
     */
    public void setUserName(String name) {
        txtName.setText(name);
    }

    /**
     * Shows/hides the toolbar progress donut; it stays hidden when the count is "1/1".
     *
     * @param running whether to show the progress
     */
    public void updateProgressVisibility(boolean running) {
        if (progressHolder != null) {
            // A count of "1/1" means there is only one item, so the donut is hidden even while
            // running. INVISIBLE keeps its layout space.
            if (running && !toolbarCount.getText().toString().equals("1/1")) {
                progressHolder.setVisibility(View.VISIBLE);
            } else {
                progressHolder.setVisibility(View.INVISIBLE);
            }
            // The time view is hidden on every call, whatever the running flag.
            txtTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHome() {
        // Keeps the display awake while the dashboard is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        imgDrawer.setVisibility(View.VISIBLE);

        VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
        // On the visitor screen the filter returns. The date is hidden on phones and shown on
        // tablets.
        if (visitorInfoFragment != null && visitorInfoFragment.isVisible()) {
            imgFilter.setVisibility(View.VISIBLE);
            if (!getResources().getBoolean(R.bool.isTablet)) {
                txtToolbarDate.setVisibility(View.GONE);
            } else {
                txtToolbarDate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Animates the toolbar donut progress from 0 to 100.
     *
     * @param interval animation duration in milliseconds
     */
    public void startProgress(int interval) {
        // The duration is logged even when there is no progress view to animate.
        EventLogManager.getInstance().log("Progress Duration", interval + "");
        if (progressHolder == null) return;
        // ObjectAnimator drives the "progress" property through DonutProgress's progress setter,
        // going from 0 to 100 over the given milliseconds and easing at both ends.
        progressAnimator = ObjectAnimator.ofInt(donutProgress, "progress", 0, 100);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(interval);
        progressAnimator.start();
    }

    @Override
    public void onNetworkDisconnected() {
        noInternetSnackbar.show();
        // The last fragment in the manager's list is treated as the current one, and an exhibition
        // slideshow is paused while offline.
        Fragment frag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
        if (frag instanceof ExhibitionFragment) {
            ((ExhibitionFragment) frag).pauseSlideshow();
        }
    }

    @Override
    public void updateTitle() {
        BookingOverviewFragment bookingOverviewFragment = (BookingOverviewFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_occ_overview));
        VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
        ZoneSummaryFragment zoneSummaryFragment = (ZoneSummaryFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_zone_summ));
        ExhibitionFragment exhibitionFragment = (ExhibitionFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_exhibition));
        if (visitorInfoFragment != null && visitorInfoFragment.isVisible()) {
            // The name view gets the plain resource title, while the toolbar title uses the
            // personalized name when one is enabled.
            txtName.setText(getResources().getString(R.string.vis_info));
            txtToolbarTitle.setText(getVisitorInfoTitle());
        } else if (zoneSummaryFragment != null && zoneSummaryFragment.isVisible()) {
            txtName.setText(getResources().getString(R.string.zone_summ));
            // The zone and bookings screens also refresh their layout-manager mode before the
            // title is set.
            zoneSummaryFragment.refreshLayoutManagerMode();
            txtToolbarTitle.setText(getZoneSummaryTitle());
        } else if (bookingOverviewFragment != null && bookingOverviewFragment.isVisible()) {
            txtName.setText(getResources().getString(R.string.occ_overview));
            bookingOverviewFragment.refreshLayoutManagerMode();
            txtToolbarTitle.setText(getOccupancyTitle());
        } else if (exhibitionFragment != null && exhibitionFragment.isVisible()) {
            txtToolbarTitle.setText(getExhibitionTitle());
        }
    }

    @Override
    public void restartAdTimer() {
        if (isAdvertisementEnabled()) {
            // Removing first leaves at most one pending ad, so each call pushes the next ad a full
            // interval into the future.
            adHandler.removeCallbacks(adRunnable);
            adHandler.postDelayed(adRunnable, advertisementInterval);//advertisement timer started
        }
    }

    /**
     * Opens the settings screen and resets the advertisement index.
     */
    @Override
    public void onSettingsUnlocked() {
        Intent settingsIntent = new Intent(DashboardActivity.this, SettingsActivity.class);
        // The result returns to onActivityResult, which refreshes the toolbar and may restart the
        // dashboard.
        startActivityForResult(settingsIntent, Global.REQUEST_SETTINGS);
        // The ad order starts from the first slot again after the settings are opened.
        adIndex = 0;
    }


    @Override
    public void applyOrientation() {
        Orientation defaultOrientation;
        // The default is landscape on tablets and portrait on phones, used only when no
        // orientation has been stored.
        if (Utility.isTablet()) {
            defaultOrientation = Orientation.Landscape;
        } else {
            defaultOrientation = Orientation.Portrait;
        }
        int orientation = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), defaultOrientation.getValue());
        // Any stored value other than Portrait, not only Landscape, locks the screen to landscape.
        if (orientation == Orientation.Portrait.getValue())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    @Override
    public void setCurrentPage(int page) {
        // Lets other code set where the rotation continues. 0 makes the next switch start from
        // page 1.
        currentPage = page;
    }

    @Override
    public void onNetworkConnected() {
        // When the device connection returns, the snackbar is dismissed and a paused exhibition
        // slideshow resumes.
        noInternetSnackbar.dismiss();
        Fragment frag = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
        if (frag instanceof ExhibitionFragment) {
            ((ExhibitionFragment) frag).resumeSlideshow();
        }
    }


    @Override
    public int getHomeValue() {
        // Returns the stored home screen, defaulting to the visitor screen, as navigateToHome
        // does.
        return Prefs.getIntOrDefault(getResources().getString(R.string.pref_home), HomeValue.VISITOR_INFO.getValue());
    }

    @Override
    public boolean isInteractiveDisplay() {
        // Interactive mode is on unless it has been stored as false.
        return Prefs.getBoolean2(getResources().getString(R.string.pref_int_act), true);
    }

    @Override
    public void startSubscription() {
        Subscribe subscribe = Subscribe.getInstance();
        // The singleton is configured from stored preferences and then restarted. The listener is
        // set on the same instance after the restart.
        subscribe.setUserId(Prefs.getEncryptedString(getResources().getString(R.string.pref_web_shop_id)));
        subscribe.setHost(Prefs.getEncryptedString(getResources().getString(R.string.pref_socket_ip)));
        subscribe.setPort(Prefs.getInt2(getResources().getString(R.string.pref_socket_port)));
        subscribe.restart();
        Subscribe.getInstance().setListener(this);
    }

    @Override
    public void onConnectionChanged(boolean isDisconnected) {

        // Guards against callbacks arriving before ButterKnife has bound the views.
        if (txtToolbarNoInternet == null)
            return;

        // While the device-level snackbar is up, the socket banner is not also shown, so the call
        // is handled as a reconnect.
        if (noInternetSnackbar.isShown()) {
            isDisconnected = false;
        }

        if (isDisconnected) {
            // Already showing, so nothing is redone and the blink animation is not restarted.
            if (txtToolbarNoInternet.getVisibility() == View.VISIBLE) {
                return;
            }

            // The banner appears only when a socket port is configured, since with no port there
            // is no socket to lose.
            if (Prefs.getInt2(getResources().getString(R.string.pref_socket_port)) != 0) {
                txtToolbarNoInternet.setVisibility(View.VISIBLE);
                txtToolbarDate.setVisibility(View.GONE);
                txtToolbarNoInternet.startAnimation(blinkAnimation);
            }

            // In landscape or on a tablet the title stays beside the banner. In phone portrait the
            // title and filter are hidden to make room.
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape || getResources().getBoolean(R.bool.isTablet)) {
                txtToolbarTitle.setVisibility(View.VISIBLE);
                VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
                if (visitorInfoFragment != null && visitorInfoFragment.isVisible()) {
                    imgFilter.setVisibility(View.VISIBLE);
                }
            } else {
                txtToolbarTitle.setVisibility(View.GONE);
                imgFilter.setVisibility(View.GONE);
            }
        } else {
            // Already hidden, so there is nothing to undo.
            if (txtToolbarNoInternet.getVisibility() == View.GONE) {
                return;
            }

            txtToolbarNoInternet.setVisibility(View.GONE);
            txtToolbarNoInternet.clearAnimation();
            VisitorInfoFragment visitorInfoFragment = (VisitorInfoFragment) fragmentManager.findFragmentByTag(getResources().getString(R.string.frag_vis_info));
            // On a phone showing the visitor screen, the date or the filter comes back depending
            // on interactive mode. In every other case the date returns.
            if (visitorInfoFragment != null && visitorInfoFragment.isVisible() && !getResources().getBoolean(R.bool.isTablet)) {
                if (!Prefs.getBoolean2(getResources().getString(R.string.pref_int_act), true)) {
                    txtToolbarDate.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.GONE);
                } else {
                    txtToolbarDate.setVisibility(View.GONE);
                    imgFilter.setVisibility(View.VISIBLE);
                }
            } else {
                txtToolbarDate.setVisibility(View.VISIBLE);
            }
            txtToolbarTitle.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean isNavSelected() {
        return navSelected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toolbar is refreshed after any returning activity, whatever its request or result
        // code.
        presenter.refreshToolbar();
        if (Global.restartRequired) {
            Global.restartRequired = false;
            // makeRestartActivityTask with the CLEAR flags starts a fresh task rooted at this
            // activity, so the new settings apply from a clean start.
            Intent restartIntent = Intent.makeRestartActivityTask(new Intent(this, DashboardActivity.class).getComponent());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
        }
    }


    @Override
    public void onBackPressed() {
        // The fragment manager is fetched if onCreate has not yet set it.
        if (fragmentManager == null)
            fragmentManager = this.getSupportFragmentManager();
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            boolean interactiveMode = Prefs.getBoolean2(getResources().getString(R.string.pref_int_act), true);
            // In non-interactive mode, back does nothing once the drawer is closed, so the display
            // cannot be left this way. Otherwise an exit confirmation is shown under "tag".
            if (interactiveMode) {
                String title = getResources().getString(R.string.exit);
                String msg = getResources().getString(R.string.logout_conf);

                ExitDialogFragment customDialog = ExitDialogFragment.newInstance(title, msg, this);
                customDialog.show(fragmentManager, "tag");
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is re-applied because a configuration change can reset it.
        Utility.applyLocaleConfig(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and locale are applied before super.onCreate and setContentView, so the
        // inflated views pick them up.
        Utility.applyTheme(this);
        Utility.applyLocaleConfig(this);

        // Replaces the process-wide handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, DashboardActivity.class.getSimpleName());

        presenter = new DashboardPresenter(this);
        // The presenter must exist before setupNavigationDrawer, which uses it to build the logo
        // URL.
        presenter.clearImageCache();
        savedState = savedInstanceState;
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentManager = this.getSupportFragmentManager();
        // A dialog left under "tag" from before a recreation is removed, so timers are not held
        // back by a dialog nobody can see.
        Fragment frag = this.getSupportFragmentManager().findFragmentByTag("tag");
        if (frag != null) {
            fragmentTransaction.remove(frag);
        }
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();


        advertisements = new ArrayList<>();

        setupToolbar();
        setupNavigationDrawer();

        // -1 means no screen has been chosen yet, so the home preference decides. Otherwise the
        // screen recorded in onNavigationItemSelected is restored.
        if (Global.currentScreen == -1) {
            navigateToHome();
        } else if (Global.currentScreen == HomeValue.VISITOR_INFO.getValue()) {
            selectNavItem(R.id.nav_vis);
        } else if (Global.currentScreen == HomeValue.ZONE_SUMMARY.getValue()) {
            selectNavItem(R.id.nav_zone);
        } else if (Global.currentScreen == HomeValue.BOOKINGS.getValue()) {
            selectNavItem(R.id.nav_occ);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            toolbar.setNavigationIcon(null);
        } else if (Global.currentScreen == HomeValue.EXHIBITION.getValue()) {
            selectNavItem(R.id.nav_exhi);
        }
        // The snackbar must exist before any subscription callback reaches onConnectionChanged.
        noInternetSnackbar = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
        // A press held for 4 seconds on the date opens the drawer. For example, lifting the finger
        // at 3 seconds sets touchHeld to false, so the delayed check does nothing.
        txtToolbarDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchHeld = true;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (touchHeld) {
                                openDrawer();
                            }
                            touchHeld = false;
                        }
                    }, 4000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchHeld = false;
                }
                // The touch is always consumed, so the date view takes no other click handling.
                return true;
            }
        });
        txtToolbarDate.setText(dateFormat.format(new Date()));
        presenter.refreshToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The network receiver is unregistered and released here rather than in onPause. The
        // time-tick receiver is released only if onStop kept it.
        unregisterReceiver(networkReceiver);
        networkReceiver.removeListener(this);
        networkReceiver = null;
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }

    /**
     * Brings this activity back to the foreground when interactive mode is off and stops the pending timers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // With interactive mode off, the task is brought straight back to the front whenever the
        // dashboard pauses, so another app cannot stay in front of it.
        boolean interactiveMode = Prefs.getBoolean2(getResources().getString(R.string.pref_int_act), true);
        if (!interactiveMode) {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), 0);
        }

        // All three timers are cancelled. onResume re-arms them through scheduleAutoSwitch,
        // scheduleClearVisitors and loadAdvertisements.
        if (switchHandler != null && switchRunnable != null) {
            switchHandler.removeCallbacks(switchRunnable);
        }

        if (adHandler != null && adRunnable != null) {
            adHandler.removeCallbacks(adRunnable);
        }

        if (clearHandler != null && clearRunnable != null) {
            clearHandler.removeCallbacks(clearRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the splash is not marked as showing, it is launched again with flags that clear the
        // whole task.
        if (!SplashActivity.isSplashShowing) {
            openSplash();
        }
        if (presenter != null) {
            // The presenter decides whether to schedule. When returning from an ad,
            // scheduleAutoSwitch uses the shortened idle time.
            presenter.scheduleAutoSwitch();
        }
        scheduleClearVisitors();
        loadAdvertisements();
        // Registered once and kept until onDestroy, so repeated resumes do not add more receivers.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver();
            networkReceiver.addListener(this);
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (fragmentManager == null) {
            fragmentManager = this.getSupportFragmentManager();
        }
        // Time ticks can only be received by a receiver registered at runtime, so it is created
        // here whenever none is registered.
        if (timeTickReceiver == null) {
            createTimeTickReceiver();
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // While an ad is in front, the receiver stays registered, so the clock and midnight
        // handling keep running under the ad.
        if (timeTickReceiver != null && !adShowing) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key press restarts the ad wait, so ads appear only after
        // advertisementInterval without interaction.
        restartAdTimer();
    }

    @Override
    public void scheduleAutoSwitch() {
        boolean isAutoSwitch = Prefs.getBoolean2(getResources().getString(R.string.pref_auto_switch), false);
        if (isAutoSwitch) {
            //getting info for next screen switching
            int h = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_h), 0);
            int m = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_m), 0);
            int s = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_s), ValueInt.FIVE.getValue());
            // Example: 0 h, 0 m, 30 s gives switchInterval = 30000 ms. Each switch interval and
            // the idle time default to FIVE seconds.
            int totalSeconds = (h * 60 * 60) + (m * 60) + s;
            switchInterval = totalSeconds * 1000l;

            //idle time before the screen switching starts
            int idleH = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_idle_h), 0);
            int idleM = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_idle_m), 0);
            int idleS = Prefs.getIntOrDefault(getResources().getString(R.string.pref_switch_screen_idle_s), ValueInt.FIVE.getValue());

            int idleTotalSeconds = (idleH * 60 * 60) + (idleM * 60) + idleS;
            long idleTime = idleTotalSeconds * 1000l;
            // Returning from an ad: if idle is 20 s and the ad started 12 s after the last switch,
            // 12000000000 ns becomes 12000 ms, leaving 8000 ms. Clearing adShowing means the next
            // call uses the full idle time.
            if (adShowing) {
                elapsedSwitchTime = TimeUnit.MILLISECONDS.convert(elapsedSwitchTime, TimeUnit.NANOSECONDS);
                remainingIdleTime = idleTime - elapsedSwitchTime;
                adShowing = false;
            } else {
                remainingIdleTime = idleTime;
            }

            // Removing first leaves exactly one pending switch, however often scheduleAutoSwitch is
            // called.
            switchHandler.removeCallbacks(switchRunnable);
            if (remainingIdleTime > 0) {
                switchHandler.postDelayed(switchRunnable, remainingIdleTime);//page switching starts after the remaining idle time
            } else {
                // If the ad came after the whole idle time had passed, the remaining time is 0 or
                // below, so the switch runs after 5 seconds instead.
                switchHandler.postDelayed(switchRunnable, 5000);//time for page switching starts 5 seconds
            }
        }
    }

    @Override
    public boolean isAdShowing() {
        // Reports whether an ad was launched and scheduleAutoSwitch has not yet handled the
        // return.
        return adShowing;
    }

    @Override
    public void showRealtimeHome() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Real-time mode locks the drawer closed and hides the drawer and filter buttons, leaving
        // only the date in the toolbar.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        imgDrawer.setVisibility(View.GONE);
        imgFilter.setVisibility(View.GONE);
        txtToolbarDate.setVisibility(View.VISIBLE);
    }

    @Override
    public void openSplash() {
        Intent splashActivity = new Intent(this, SplashActivity.class);
        // These flags clear the current task, so the splash becomes its only activity and this
        // dashboard is removed.
        splashActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splashActivity);
    }

    @Override
    public void onConfirm() {
        // Confirming the exit dialog stops the socket subscription before finishing, without
        // opening the splash screen the way logout does.
        Subscribe subscribe = Subscribe.getInstance();
        subscribe.stop();
        finish();
    }

    public Fragment getCurrentFragment() {
        // Walks the list from the end and returns the last non-null entry, which is the most
        // recently added fragment. Returns null when the list is empty or every entry is null.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (int i = fragmentList.size() - 1; i >=0; i--) {
            Fragment fr = fragmentList.get(i);
            if (fr != null) {
                return fr;
            }
        }
        return null;
    }

}
