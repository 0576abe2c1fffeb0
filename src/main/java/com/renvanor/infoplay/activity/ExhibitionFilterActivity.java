/*
 * Presents a filter screen with two swipeable tabs and a toolbar, and saves the chosen filters by
 * reloading expositions when the user leaves. onCreate builds the layout and calls setupTabs,
 * which also sets up the toolbar, and onResume reapplies the stored orientation. Back, from either
 * the system or the toolbar arrow, shows a progress dialog and starts a background load through
 * InfoTypeDataManager. That load reports to this activity through onDataSaved or onError, and only
 * onDataSaved closes the screen, returning RESULT_OK to the caller.
 */
package com.renvanor.infoplay.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.TabsPagerAdapter;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.widget.SlidingTabLayout;

import retrofit2.Retrofit;

/**
 * Implements the manager's callback interface so the loader started in onBackPressed can report
 * its outcome back to this screen.
 */
public class ExhibitionFilterActivity extends AppCompatActivity implements InfoTypeDataManager.InfoTypeDataProcessInterface {
    /**
     * Set to this in onCreate before setupTabs runs, because setupTabs hands it to the pager
     * adapter.
     */
    private Activity activity;
    private CheckBox audienceCheckBox, expoTypeCheckBox;
    /**
     * Created lazily on the first back press and reused on later presses; both callbacks read it,
     * so they rely on onBackPressed having run first.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Holds the most recent loader; each back press replaces it with a newly started thread.
     */
    private Thread loaderThread;


    private void setupTabs() {
        setupToolbar();
        // Only one of these two select checkboxes is visible at a time, switched by the page
        // listener below.
        audienceCheckBox = (CheckBox) findViewById(R.id.selectCbAudience);
        expoTypeCheckBox = (CheckBox) findViewById(R.id.selectCbExpoType);


        ViewPager vpPager = (ViewPager) findViewById(R.id.pager);
        TabsPagerAdapter adapterViewPager = new TabsPagerAdapter(getSupportFragmentManager(), activity);

        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.accent));
        mSlidingTabLayout.setDistributeEvenly(true);

        // Visibility is switched in onPageScrolled, so it changes while swiping and not only once
        // a page settles; position is the leftmost visible page, so a swipe from tab 0 toward tab
        // 1 keeps reporting 0 until page 1 fills the screen.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Page 0 shows the expo type checkbox and page 1 the audience checkbox; any other
                // position leaves both as they were.
                if (position == 0) {
                    audienceCheckBox.setVisibility(View.GONE);
                    expoTypeCheckBox.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    audienceCheckBox.setVisibility(View.VISIBLE);
                    expoTypeCheckBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //set the pager with an adapter
        vpPager.setAdapter(adapterViewPager);

        mSlidingTabLayout.setViewPager(vpPager);
    }

    private void applyOrientation() {
        // Tablets default to landscape and phones to portrait; this value is only the fallback
        // passed to the stored preference lookup.
        int defaultLayout = (Utility.isTablet()) ? Orientation.Landscape.getValue() : Orientation.Portrait.getValue();
        int orientation = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), defaultLayout);

        // Any stored value other than Portrait's, not just Landscape's, locks the screen to
        // landscape.
        if (orientation == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CustomTextView txtToolbarTitle = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(getResources().getString(R.string.filter));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with the toolbar text colour
        // before it becomes the up indicator.
        upArrow.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The up arrow is routed through onBackPressed, so it triggers the same save-and-reload
        // flow instead of closing the screen at once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onError(String msg) {
        // The callback can arrive from the loader thread, so the dialog is touched through
        // runOnUiThread; the screen stays open, so the user can press back again to retry.
        ExhibitionFilterActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog.isShowing())
                    progressDialog.hide();
            }
        });
        Utility.showShortToast(this, getResources().getString(R.string.exposition_not));


    }

    @Override
    public void onDataSaved() {
        ExhibitionFilterActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

        // The result intent carries no extras; the caller only learns through RESULT_OK that the
        // filters were saved.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();


    }

    /**
     * Does not call super, so back never closes the screen by itself; closing happens only in
     * onDataSaved after the load succeeds.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog == null)
            progressDialog = Utility.newInstance().showProgressDialog(this);
        progressDialog.show();
        Retrofit retrofit = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl());
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        final InfoTypeDataManager infoTypeDataManager = new InfoTypeDataManager(ExhibitionFilterActivity.this, apiInterface, ExhibitionFilterActivity.this);
        loaderThread = new Thread(new Runnable() {


            @Override
            public void run() {
                // Lowers the priority of the thread running this load.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                infoTypeDataManager.loadExpositionsFromNetwork(false);
            }
        });

        loaderThread.start();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.applyTheme(this);// Apply application theme.
        // Installed process-wide, so it replaces the default handler for every thread, including
        // the loader started on back.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setContentView(R.layout.activity_exhibition_list);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, ExhibitionFilterActivity.class.getSimpleName());
        activity = this;

        setupTabs();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume rather than once, so an orientation preference changed
        // elsewhere takes effect when the user returns here.
        applyOrientation();
    }
}
