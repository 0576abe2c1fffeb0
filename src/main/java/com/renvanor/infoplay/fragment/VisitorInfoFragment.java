/*
 * Shows the visitors of the selected zone in a RecyclerView, either as a grid or as a list with a
 * column header, and serves as the view that VisitorInfoPresenter is built with and calls back
 * through VisitorInfoView. Each onResume re-reads orientation and preferences, strips the previous
 * decorations and adapter, then asks the presenter to rebuild the layout, update the title and
 * load zones. showZones picks the zone, makes sure every zone has an entry in
 * SplashActivity.visInfoCache and asks the presenter to load that zone's cached results. Those
 * results reach the visitors list through setResults. While the fragment is resumed, a Timer
 * redraws the list every five seconds, and onPause cancels it.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.adapter.VisitorAdapter;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.entities.VisInfoResult;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.response.FindInfoPlayLogsResponse;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.widget.DividerItemDecoration;
import com.renvanor.infoplay.widget.GridSpaceItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

/**
 * The show* flags are refreshed by loadPreferences on each resume and read only by updateHeader.
 * visitors is handed to each new VisitorAdapter, and the fragment empties it before every reload.
 */
public class VisitorInfoFragment extends Fragment implements VisitorInfoView {

    //Variables
    private int layoutMode = Global.DISPLAY_MODE_DEFAULT;
    /**
     * tablet and landscape are recomputed on every onResume, before any layout or header decision
     * reads them.
     */
    private boolean landscape = false, showVisName, showProPic, showSubsName, showGender,
            showBirth, showVisNameCustom, showGenderCustom, showBirthCustom,
            showSubsNameCustom, showProPicCustom, showReaderNameCustom, tablet;

    /**
     * Both hold values only between startRefreshTimer and stopRefreshTimer, which sets them back
     * to null.
     */
    private TimerTask timerTask;
    private Timer timer;
    /**
     * The pattern keeps only the date, so formatting and re-parsing a Date drops its time of day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Date visitDate;
    /**
     * Filled only through setResults, which caps it at visitorLimit. showZones, notifyDataChanged,
     * clearVisitorList and refreshOnZoneChange empty it.
     */
    private LinkedList<VisInfoResult> visitors = new LinkedList<>();
    private FindInfoPlayLogsResponse logsResponse;

    private Activity activity;
    private VisitorAdapter adapter;
    private Context context;
    private VisitorInfoPresenter presenter;
    private GridSpaceItemDecoration gridDecoration;
    private DividerItemDecoration dividerDecoration;
    private ZoneData zone;
    /**
     * Passed to each new VisitorAdapter. It is true only after showListLayout and false after
     * showGridLayout.
     */
    boolean listLayout;
    GridLayoutManager layoutManager;
    /**
     * Taken from getMaxItems on each resume. It sets the cap in setResults and the column count in
     * useGridColumns.
     */
    private int visitorLimit;

    @BindView(R.id.txtZone)
    CustomTextView txtZone;
    @BindView(R.id.gridViewParent)
    LinearLayout gridViewParent;
    @BindView(R.id.txtNoVisitor)
    CustomTextView txtNoVisitor;
    @BindView(R.id.rvVisitor)
    RecyclerView rvVisitor;
    @BindView(R.id.llStub)
    LinearLayout llStub;
    @BindView(R.id.llNoVisitorHolder)
    View llNoVisitorHolder;

    //region Overridden Methods
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the host is not an Activity. The later casts to DashboardActivity
        // assume the host is one.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is the host activity, and its resources back every preference key lookup below.
        context = this.getActivity();
        presenter = new VisitorInfoPresenter(this);
        // The display mode seen at creation is kept so onResume can tell whether it changed while
        // the fragment was away.
        layoutMode = presenter.getDisplayMode();

        try {
            // The format/parse round trip turns the current moment into midnight of today in the
            // default time zone: 14:30 on a given day becomes 00:00 of that day.
            visitDate = dateFormat.parse(dateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_visitor_info, container, false);
        // Fills the @BindView fields through VisitorInfoFragment_ViewBinding. No bound view may be
        // touched before this line runs.
        ButterKnife.bind(this, view);

        //Set bold fonts
        presenter.showBoldNoServiceMessage();

        //Log audits
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, VisitorInfoFragment.class.getSimpleName());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //Log audits
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, VisitorInfoFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.invalidateImageCache();
        // Stopping the timer here means no redraw ticks reach the adapter while the fragment is
        // paused. onResume starts a new timer.
        presenter.stopRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on each resume so isTablet and the list-header checks follow the current
        // resources.
        tablet = context.getResources().getBoolean(R.bool.isTablet);
        //Toggle progress
        ((DashboardActivity) activity).updateProgressVisibility(false);
        // landscape must be set before useGridColumns, showContent and the header checks read it
        // further down.
        updateOrientation();

        // A display mode that differs from the one last recorded empties the zone's cached and
        // live visitor lists, so rows built for the old mode are not shown again.
        if (layoutMode != presenter.getDisplayMode()) {
            refreshOnZoneChange();
        }

        //Load latest preferences
        loadPreferences();

        //Get latest mode from modals / preference
        layoutMode = presenter.getDisplayMode();
        //Get max visitor limit allowed
        visitorLimit = getMaxItems();

        //Clear decorations before each resume call
        clearGridDecoration();
        // Removing both decorations also detaches the adapter. The layout rebuilt below therefore
        // starts from a bare RecyclerView, and decorations do not pile up across resumes.
        clearDividerDecoration();

        //Refresh header state
        gridViewParent.setVisibility(View.VISIBLE);

        //Show layout based on layout_mode value
        presenter.updateLayoutMode();

        //Show the title
        presenter.updateTitle();

        //Set title
        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true)) {
            ((DashboardActivity) activity).setToolbarTitle(getVisitorInfoTitle());
        } else {
            ((DashboardActivity) activity).setUserName(getVisitorInfoTitle());
        }

        //Fetch zones from database
        presenter.loadZones();

        //Start visitor info refresh time
        startRefreshTimer();

        Utility.trackScreen(this);
    }


    //endregion

    //region Interface methods

    //region Getters

    @Override
    public ZoneData getSelectedZone() {
        return zone;
    }

    @Override
    public LinkedList<VisInfoResult> getResults() {
        // This is the live list, not a copy, so a caller that changes it changes what the fragment
        // holds.
        return visitors;
    }

    @Override
    public int getMaxItems() {
        // An unset preference falls back to ValueInt.SIX. The value caps how many visitors
        // setResults keeps and picks the column count in useGridColumns.
        return Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_vis_no), ValueInt.SIX.getValue());
    }

    @Override
    public Date getLastUpdated() {
        return visitDate;
    }

    @Override
    public FindInfoPlayLogsResponse getLogsResponse() {
        return logsResponse;
    }

    @Override
    public int getGridMode() {
        // A stored GridList value picks grid or list. Without one, grid is used.
        return Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_mode), GridList.GRID.getValue());
    }

    @Override
    public int getSocketPort() {
        return Prefs.getInt2(getResources().getString(R.string.pref_socket_port));
    }

    @Override
    public VisitorAdapter getAdapter() {
        return adapter;
    }

    //endregion

    //region Setters

    @Override
    public void setResults(LinkedList<VisInfoResult> results) {
        // The incoming results are appended, not swapped in, so callers empty visitors first. For
        // example, with a limit of 6 and 10 results, only the first 6 are added. The presenter
        // then receives the new size.
        if (results.size() > visitorLimit)
            this.visitors.addAll(results.subList(0, visitorLimit));
        else
            this.visitors.addAll(results);
        presenter.updateCountState(this.visitors.size());
    }

    @Override
    public void setLastUpdated(Date date) {
        this.visitDate = date;
    }

    @Override
    public void setNoServiceMessage(SpannableStringBuilder message) {

        txtNoVisitor.setText(message);

    }

    //endregion

    //region Display methods

    @Override
    public void showOfflineMessage() {
        showDialog(context.getResources().getString(R.string.no_internet));
    }

    @Override
    public void showNetworkError() {
        showDialog(context.getResources().getString(R.string.no_vis_info_found));
    }

    @Override
    public void showTitleAsUserName() {
        ((DashboardActivity) activity).setUserName(getVisitorInfoTitle());
    }

    @Override
    public void showContent() {

        // Hides the empty-state holder and shows the list.
        llNoVisitorHolder.setVisibility(View.GONE);
        rvVisitor.setVisibility(View.VISIBLE);

        //Show list header on landscape tablets
        if (getGridMode() == GridList.LIST.getValue() && tablet && landscape && visitors.size() > 0) {
            llStub.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void showGridLayout() {

        // Reads the span count from layoutManager, so one of useGridColumns, useSingleColumn or
        // showListLayout must have built it first.
        gridDecoration = new GridSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.vis_slot_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.vis_slot_horizontal_margin), true, layoutManager.getSpanCount());
        // Set before the adapter is built, because the adapter takes it as its row style.
        listLayout = false;
        gridViewParent.setGravity(Gravity.CENTER);
        // The decoration is kept in gridDecoration so clearGridDecoration can remove it on the
        // next resume.
        rvVisitor.addItemDecoration(gridDecoration);
        rvVisitor.setLayoutManager(layoutManager);
        adapter = new VisitorAdapter(context, visitors, listLayout);
        rvVisitor.setAdapter(adapter);

    }

    /**
     * Picks the span count from visitorLimit and orientation. For example, a limit of 4 in
     * landscape gives 4 columns, a limit of 6 in landscape gives 3, and any limit other than 1 in
     * portrait gives 2.
     */
    @Override
    public void useGridColumns() {
        //One item per row
        if (visitorLimit == 1) {
            layoutManager = new GridLayoutManager(activity, 1);
        }
        //Two items per row
        else if (visitorLimit == 2) {
            layoutManager = new GridLayoutManager(activity, 2);
        }
        //Four items: four columns in landscape, two otherwise
        else if (visitorLimit == 4) {
            if (landscape) {
                layoutManager = new GridLayoutManager(activity, 4);
            } else {
                layoutManager = new GridLayoutManager(activity, 2);
            }
        }
        //Otherwise three columns in landscape, two otherwise
        else {
            if (landscape) {
                layoutManager = new GridLayoutManager(activity, 3);
            } else {
                layoutManager = new GridLayoutManager(activity, 2);
            }

        }
    }

    @Override
    public void showZones(ArrayList<ZoneData> zones) {
        // A null or empty list leaves zone, the title and visitors unchanged.
        if (zones != null && zones.size() != 0) {
            // Each zone ends up with a list in visInfoCache, empty when it had none. After the
            // loop, zone is the last element of the list.
            for (ZoneData z : zones) {
                zone = z;
                LinkedList<VisInfoResult> vList = SplashActivity.visInfoCache.get(zone.getCode());
                if (vList == null) {
                    SplashActivity.visInfoCache.put(zone.getCode(), new LinkedList<>());
                } else {
                    SplashActivity.visInfoCache.put(zone.getCode(), vList);
                }
            }
            // The title and the reload below use only the last zone from the loop.
            txtZone.setText(zone.getName());
            visitors.clear();
            presenter.loadCachedResults(zone.getCode());
        }
    }

    @Override
    public void showResults(FindInfoPlayLogsResponse logsResponse) {
        this.logsResponse = logsResponse;
        // Only a non-empty response restarts the activity's clear-visitor timer and records the
        // creation date of the first result as the last visit.
        if (logsResponse.getResult().size() > 0) {
            ((DashboardActivity) activity).restartClearVisitorTimer();
            ((DashboardActivity) activity).lastVisitDate = this.logsResponse.getResult().get(0).getCreationDate();
        }
    }

    @Override
    public void showTitleInToolbar() {
        ((DashboardActivity) activity).setToolbarTitle(getVisitorInfoTitle());
    }

    @Override
    public void showError() {
        Utility.showLongToast(activity, context.getResources().getString(R.string.vis_info_loading_fail));
    }

    @Override
    public void showTitles(ArrayList<TitleData> titleList) {

        // The dialog is opened for the entry reader type of the current zone.
        ReaderDialogFragment readerDialogFragment = ReaderDialogFragment.newInstance(titleList, ReaderZoneValue.ENTRY.getValue(), zone);
        readerDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");

    }

    @Override
    public void hideListHeader() {

        // llStub is null until ButterKnife has bound the view, so the check lets this run before
        // or without binding.
        if (llStub != null)
            llStub.setVisibility(View.GONE);

    }

    @Override
    public void showListHeader() {
        if (llStub != null) {
            // The header appears only when there is at least one visitor to label.
            if (visitors != null && visitors.size() > 0)
                llStub.setVisibility(View.VISIBLE);
            else
                llStub.setVisibility(View.GONE);
        }
    }

    //endregion

    //endregion

    //region Interface Operations
    private void loadPreferences() {
        // Each flag defaults to true, so a column is shown unless its preference turns it off.
        showVisName = Prefs.getBoolean2(context.getResources().getString(R.string.pref_vis_name), true);
        showProPic = Prefs.getBoolean2(context.getResources().getString(R.string.pref_pro_pic), true);
        showSubsName = Prefs.getBoolean2(context.getResources().getString(R.string.pref_subs_name), true);
        showGender = Prefs.getBoolean2(context.getResources().getString(R.string.pref_gender), true);
        showBirth = Prefs.getBoolean2(context.getResources().getString(R.string.pref_birth), true);
        showVisNameCustom = Prefs.getBoolean2(context.getResources().getString(R.string.pref_vis_name_custom), true);
        showGenderCustom = Prefs.getBoolean2(context.getResources().getString(R.string.pref_gender_custom), true);
        showBirthCustom = Prefs.getBoolean2(context.getResources().getString(R.string.pref_birth_custom), true);
        showSubsNameCustom = Prefs.getBoolean2(context.getResources().getString(R.string.pref_subs_name_custom), true);
        showProPicCustom = Prefs.getBoolean2(context.getResources().getString(R.string.pref_pro_pic_custom), true);
        showReaderNameCustom = Prefs.getBoolean2(context.getResources().getString(R.string.pref_reader_name_custom), true);

        //Load custom labels
        Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_vis_name_custom_value), "");
        Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_gender_custom_value), "");
        Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_birth_custom_value), "");
        Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_subs_name_custom_value), "");
        Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_reader_name_custom_value), "");
    }

    /**
     * Inflates the default or custom header depending on the presenter's display mode and puts it
     * into llStub in place of any earlier header. It fills in uppercased labels through
     * translateLabel and hides the columns whose flags are off.
     */
    private void updateHeader() {
        //Set layout if view is default
        View header;
        if (presenter.getDisplayMode() == Global.DISPLAY_MODE_DEFAULT) {
            // Passing the fragment's root with attachToRoot false only supplies layout parameters.
            // The header is added to llStub further down.
            header = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_default_view_header, ((ViewGroup) this
                    .getView()), false);

        } else {
            header = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_custom_view_header, ((ViewGroup) this
                    .getView()), false);
        }

        //Set header view
        llStub.removeAllViews();
        llStub.addView(header);

        TextView txtName = (CustomTextView) header.findViewById(R.id.txtName);
        TextView txtAge = (CustomTextView) header.findViewById(R.id.txtAge);
        TextView txtGender = (CustomTextView) header.findViewById(R.id.txtGender);
        TextView txtMembership = (CustomTextView) header.findViewById(R.id.txtMembership);
        TextView txtReader = (CustomTextView) header.findViewById(R.id.txtReader);
        TextView txtProfile = (CustomTextView) header.findViewById(R.id.txtProfilePic);

        //Set text values
        txtName.setText(translateLabel(context.getResources().getString(R.string.vis_name)).toUpperCase());
        txtAge.setText(translateLabel(context.getResources().getString(R.string.age)).toUpperCase());
        txtGender.setText(translateLabel(context.getResources().getString(R.string.gender)).toUpperCase());
        txtMembership.setText(translateLabel(context.getResources().getString(R.string.subs_name)).toUpperCase());
        txtReader.setText(translateLabel(context.getResources().getString(R.string.reader)).toUpperCase());

        //Apply visibility
        if (presenter.getDisplayMode() == Global.DISPLAY_MODE_DEFAULT) {
            txtName.setVisibility(showVisName ? View.VISIBLE : View.GONE);
            txtAge.setVisibility(showBirth ? View.VISIBLE : View.GONE);
            txtGender.setVisibility(showGender ? View.VISIBLE : View.GONE);
            txtMembership.setVisibility(showSubsName ? View.VISIBLE : View.GONE);
            txtProfile.setVisibility(showProPic ? View.VISIBLE : View.GONE);

        } else {
            txtName.setVisibility(showVisNameCustom ? View.VISIBLE : View.GONE);
            txtAge.setVisibility(showBirthCustom ? View.VISIBLE : View.GONE);
            txtGender.setVisibility(showGenderCustom ? View.VISIBLE : View.GONE);
            txtMembership.setVisibility(showSubsNameCustom ? View.VISIBLE : View.GONE);
            txtReader.setVisibility(showReaderNameCustom ? View.VISIBLE : View.GONE);
            txtProfile.setVisibility(showProPicCustom ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void notifyDataChanged() {
        // Needs a selected zone, so it must follow a showZones call that found at least one zone.
        visitors.clear();
        presenter.loadCachedResults(zone.getCode());
    }

    @Override
    public void hideProgress() {
        // Once loading ends, the activity's auto-switch and ad timers start counting again from
        // zero.
        if (activity != null) {
            ((DashboardActivity) activity).restartAutoSwitch();
            ((DashboardActivity) activity).restartAdTimer();
        }
    }

    @Override
    public void showNoVisitorMessage() {
        // The mirror of showContent: the empty-state holder is shown, and the list and its header
        // are hidden.
        llNoVisitorHolder.setVisibility(View.VISIBLE);
        rvVisitor.setVisibility(View.GONE);
        llStub.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshTimer() {
        // Cancelling stops any future runs. The null values let startRefreshTimer build a fresh
        // Timer on the next resume.
        timer.cancel();
        timer = null;
        timerTask.cancel();
        timerTask = null;
    }

    @Override
    public void useSingleColumn() {
        // Phones get a single column.
        layoutManager = new GridLayoutManager(activity, 1);
    }

    @Override
    public void showListLayout() {
        //Make single column
        layoutManager = new GridLayoutManager(activity, 1);
        // The divider is kept in dividerDecoration so clearDividerDecoration can remove it on the
        // next resume.
        dividerDecoration = new DividerItemDecoration(activity, R.drawable.horizontal_divider);
        rvVisitor.addItemDecoration(dividerDecoration);
        gridViewParent.setGravity(Gravity.NO_GRAVITY);

        //Refresh header
        updateHeader();
        // The header is rebuilt before the adapter is created, so the column labels match the
        // current preferences.
        listLayout = true;
        rvVisitor.setLayoutManager(layoutManager);
        adapter = new VisitorAdapter(context, visitors, listLayout);
        rvVisitor.setAdapter(adapter);

    }

    @Override
    public boolean isInfoPlayMode() {
        // This reads resources through the application instance, so it does not depend on this
        // fragment's context.
        return Prefs.getBoolean2(AppController.getInstance().getResources().getString(R.string.pref_dis_opt_default), true);
    }

    @Override
    public boolean isTablet() {
        return tablet;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public boolean isInteractiveMode() {
        return Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true);
    }
    //endregion


    //endregion

    //region Class Operations
    private void startRefreshTimer() {

        // Timer runs its task on a background thread. notifyDataSetChanged has to happen on the UI
        // thread, so each tick posts to runOnUiThread.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Refresh entire list if it has items
                        if (adapter.getItemCount() > 0) {
                            // A full redraw lets rows refresh values that depend on time. An empty
                            // adapter is skipped.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        //Set duration
        timer.scheduleAtFixedRate(timerTask, 0, 5000);
    }

    private boolean updateOrientation() {

        SensorManager sensorMgr = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // With an accelerometer, the device could rotate freely, so the saved orientation
        // preference decides the layout. Without one, the current configuration decides.
        boolean accelerometerExists = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;

        //Use the saved orientation preference when an accelerometer exists
        if (accelerometerExists) {
            // With an accelerometer present, the stored preference overrides the actual
            // configuration. An unset value falls back to Orientation.Landscape.
            landscape = Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), Orientation.Landscape.getValue()) == Orientation.Landscape.getValue();
        } else {
            //Determine device orientation
            landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        // The caller in onResume does not use the return value; it relies only on the landscape
        // field being set.
        return landscape;
    }

    private void clearGridDecoration() {
        if (gridDecoration != null) {
            rvVisitor.removeItemDecoration(gridDecoration);
            gridDecoration = null;
            // The adapter is also detached, so the next showGridLayout or showListLayout attaches
            // a fresh one.
            rvVisitor.setAdapter(null);
        }
    }

    private void clearDividerDecoration() {
        if (dividerDecoration != null) {
            rvVisitor.removeItemDecoration(dividerDecoration);
            dividerDecoration = null;
            rvVisitor.setAdapter(null);
        }
    }

    private void showDialog(String message) {
        CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(null, message);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(customDialogFragment, "tag");
        // commitAllowingStateLoss lets the dialog be added even after the activity's state is
        // saved, but then it may not come back after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private String translateLabel(String value) {

        // Only custom display mode swaps labels. In default mode, and for any value that matches
        // none of the five labels, the input comes back unchanged.
        if (presenter.getDisplayMode() == Global.DISPLAY_MODE_CUSTOM) {

            // Labels are matched ignoring case against the resource strings. A custom text that
            // was never saved falls back to the same resource label, so "gender" without a custom
            // value stays the gender label.
            if (value.equalsIgnoreCase(context.getResources().getString(R.string.vis_name))) {
                return Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_vis_name_custom_value),
                        context.getResources().getString(R.string.vis_name));
            } else if (value.equalsIgnoreCase(context.getResources().getString(R.string.gender))) {
                return Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_gender_custom_value),
                        context.getResources().getString(R.string.gender));
            } else if (value.equalsIgnoreCase(context.getResources().getString(R.string.age))) {
                return Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_birth_custom_value),
                        context.getResources().getString(R.string.age));
            } else if (value.equalsIgnoreCase(context.getResources().getString(R.string.subs_name))) {
                return Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_subs_name_custom_value),
                        context.getResources().getString(R.string.subs_name));
            } else if (value.equalsIgnoreCase(context.getResources().getString(R.string.reader))) {
                return Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_reader_name_custom_value),
                        context.getResources().getString(R.string.reader));
            }
        }

        return value;
    }

    /**
     * Empties both the zone's cache entry and the live list, then shows the empty-state message.
     * It needs a selected zone whose cache entry exists, which showZones sets up.
     */
    public void clearVisitorList() {

        // In list mode on a landscape tablet, the hidden header is also rebuilt so it matches
        // current preferences when shown again.
        if (Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_mode), GridList.GRID.getValue()) == GridList.LIST.getValue() && tablet && landscape) {
            //Hide header
            llStub.setVisibility(View.GONE);
            //Refresh header
            updateHeader();
        } else {
            if (llStub != null)
                llStub.setVisibility(View.GONE);
        }

        //Clear cache list
        SplashActivity.visInfoCache.get(zone.getCode()).clear();

        //Clear living list
        visitors.clear();

        // adapter must already exist here, unlike in refreshOnZoneChange, which checks it.
        adapter.notifyDataSetChanged();

        //Hide content
        llNoVisitorHolder.setVisibility(View.VISIBLE);
        rvVisitor.setVisibility(View.GONE);
    }

    public void showFilter() {
        presenter.loadTitles();
    }

    private String getVisitorInfoTitle() {

        String title;

        // The built-in title is used unless the change-name preference is on. Then the saved
        // custom name is used, or the built-in title if no name was saved.
        title = context.getResources().getString(R.string.vis_info);

        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_change_name), false)) {
            title = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_v_info_name),
                    context.getResources().getString(R.string.vis_info));
        }

        return title;

    }

    public void addVisitorEntry(String vCode, String fp, String vId, String address) {
        // Entries that arrive before any zone is selected are dropped without a request.
        if (zone != null) {
            presenter.fetchInfoPlayLogs(vCode, fp, vId, address, zone);
        }
    }

    /**
     * Clears like clearVisitorList but leaves the list and empty-state visibility alone, and it
     * tolerates a missing adapter. It still needs zone and its cache entry to be set.
     */
    public void refreshOnZoneChange() {
        if (Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_mode), GridList.GRID.getValue()) == GridList.LIST.getValue() && tablet && landscape) {
            //Hide header
            llStub.setVisibility(View.GONE);
            //Refresh header
            updateHeader();
        } else {
            if (llStub != null)
                llStub.setVisibility(View.GONE);
        }

        //Clear cache list
        SplashActivity.visInfoCache.get(zone.getCode()).clear();

        //Clear living list
        visitors.clear();


        //Clear adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    //endregion
}
