/*
 * Shows visitor numbers for the zones of a site: a horizontal list of zones, plus two animated
 * circles and text counts for the selected zone, under a "current" or a "today" tab. The presenter
 * loads the zones and hands them to showZoneSummary, which fills the adapter and reselects the
 * remembered zone. The filter is chosen in a radio dialog, and a custom filter runs a two-step
 * date picker (from, then until) whose values go into Prefs. The pref_int_act preference decides
 * whether the user may scroll and select zones. onCreateView relies on layoutManager,
 * zoneSummaries and filter having already been set by initViews.
 */
package com.renvanor.infoplay.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.adapter.ZoneSummaryAdapter;
import com.renvanor.infoplay.entities.ZoneSummaryData;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.enums.ZoneStatus;
import com.renvanor.infoplay.enums.ZoneSummaryFilter;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.DateUtils;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomLayoutManager;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.zone.summary.Circle;
import com.renvanor.infoplay.zone.summary.CircleAngleAnimation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's click target, the presenter's view, the click listener for the tabs and
 * menu button, the filter dialog's listener and the time picker's listener.
 */
public class ZoneSummaryFragment extends Fragment implements ZoneSummaryAdapter.ZoneClickI, ZoneSummaryView,View.OnClickListener, RadioButtonCustomDialogFragment.ClickListener, TimePickerDialogFragment.TimeSetListener {

    @BindView(R.id.txtCurrentZone)
    CustomTextView txtCurrentZone;
    @BindView(R.id.txtTodayZone)
    CustomTextView txtTodayZone;
    @BindView(R.id.rvZoneTitle)
    RecyclerView rvZoneTitle;

    @BindView(R.id.circleCurrentZone)
    Circle circleCurrentZone;
    @BindView(R.id.circleTodayZone)
    Circle circleTodayZone;
    @BindView(R.id.tvMaxVis)
    CustomTextView tvMaxVis;
    @BindView(R.id.tvCurrentVis)
    CustomTextView tvCurrentVis;
    @BindView(R.id.tvCurrentZoneAvailable)
    CustomTextView tvCurrentZoneAvailable;

    @BindView(R.id.tvMaxVisPerDay)
    CustomTextView tvMaxVisPerDay;
    @BindView(R.id.tvVisPerDay)
    CustomTextView tvVisPerDay;
    @BindView(R.id.tvTodayAvailable)
    CustomTextView tvTodayAvailable;
    @BindView(R.id.llZoneInfo)
    RelativeLayout llZoneInfo;
    @BindView(R.id.llCurrentZoneInfo)
    LinearLayout llCurrentZoneInfo;
    @BindView(R.id.llTodayZoneInfo)
    LinearLayout llTodayZoneInfo;

    @BindView(R.id.tvMaxVisTitle)
    CustomTextView tvMaxVisTitle;
    @BindView(R.id.tvCurrentVisTitle)
    CustomTextView tvCurrentVisTitle;
    @BindView(R.id.tvCurrentZoneAvailableTitle)
    CustomTextView tvCurrentZoneAvailableTitle;
    @BindView(R.id.tvMaxVisPerDayTitle)
    CustomTextView tvMaxVisPerDayTitle;
    @BindView(R.id.tvVisPerDayTitle)
    CustomTextView tvVisPerDayTitle;
    @BindView(R.id.tvTodayAvailableTitle)
    CustomTextView tvTodayAvailableTitle;
    @BindView(R.id.txtZoneNumber)
    CustomTextView txtZoneNumber;
    /**
     * Only assigned here and in showZoneSummary; nothing else in this class reads it.
     */
    private long lastTimestamp = 0;
    /**
     * Holds a ZoneStatus value that picks the visible tab; onClick sets it and updateTabs reads
     * it.
     */
    private int zoneStatus;
    /**
     * Set in onAttach by casting the host; the null checks below use it to skip work when there is
     * no activity.
     */
    private DashboardActivity activity;
    /**
     * Created in initViews; whether it scrolls follows pref_int_act, except for the brief window
     * opened in selectZone.
     */
    private CustomLayoutManager layoutManager;
    private List<ZoneSummaryData> zoneSummaries;
    private RadioButtonCustomDialogFragment filterDialog;
    private ZoneSummaryPresenter presenter;
    private ZoneSummaryAdapter adapter;
    /**
     * A ZoneSummaryFilter value, read from Prefs with LAST_12_HOUR as the default and replaced in
     * onValueSelected; it drives the column titles.
     */
    private int filter;
    private Context context;

    /**
     * A single picker instance serves both steps of the custom range: mode 0 for the start date
     * and mode 1 for the end date.
     */
    private TimePickerDialogFragment timePickerDialog;
    private SimpleDateFormat dateFormat;
    /**
     * Index into zoneSummaries. It is kept across reloads so showZoneSummary reselects the same
     * position.
     */
    private int selectedZone = 0;


    /**
     * Set to the size of the list last passed to showZoneSummary.
     */
    private int zoneCount = 0;


    /**
     * Created lazily in showProgress, then dismissed and cleared in onDestroyView.
     */
    private ProgressDialog progressDialog = null;

    private Handler handler = new Handler();


    /**
     * Scrolling is turned on so the smooth scroll can run even when interaction is off. 500 ms
     * later refreshLayoutManagerMode sets scrolling back to pref_int_act.
     */
    private void selectZone(int pos) {
        layoutManager.setScrollEnabled(true);
        layoutManager.smoothScrollToPosition(rvZoneTitle, null, pos);
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshLayoutManagerMode();
                    }
                },
                500 // value in milliseconds
        );
        // The details panel is only redrawn while attached to an activity, but the adapter
        // highlight below is updated in either case.
        if (activity != null) {
            updateZoneInfo(pos);
        }
        adapter.selectZone(pos);
    }

    private void switchDashboardTab() {
        if (activity != null) {
            ((DashboardActivity) (getActivity())).restartAutoSwitch();
        }

    }

    /**
     * Fills the details panel from zoneSummaries.get(pos), so pos must be a valid index whenever
     * the list is non-empty; a null or empty list hides the panel instead.
     */
    private void updateZoneInfo(int pos) {
        if (zoneSummaries != null && !zoneSummaries.isEmpty()) {
            txtZoneNumber.setText(context.getResources().getString(R.string.zone_number) + ": " + zoneSummaries.get(pos).getZoneNumber());
            llZoneInfo.setVisibility(View.VISIBLE);

            // The circle gets the remaining capacity out of the maximum, for example max 50 and
            // current 20 give 30 of 50.
            circleCurrentZone.updateValues(zoneSummaries.get(pos).getMaxVisitors() - zoneSummaries.get(pos).getVisitorsCurrent(), zoneSummaries.get(pos).getMaxVisitors());
            // A new 360-degree animation lasting 1000 ms is started on every call, so each
            // reselection replays the sweep.
            final Animation animation = new CircleAngleAnimation(circleCurrentZone, 360);
            animation.setDuration(1000);
            circleCurrentZone.startAnimation(animation);

            circleTodayZone.updateValues(zoneSummaries.get(pos).getMaxVisitorsPerDay() - zoneSummaries.get(pos).getVisitorsToday(), zoneSummaries.get(pos).getMaxVisitorsPerDay());
            final Animation animation2 = new CircleAngleAnimation(circleTodayZone, 360);
            animation2.setDuration(1000);
            circleTodayZone.startAnimation(animation2);




            tvMaxVis.setText(String.valueOf(zoneSummaries.get(pos).getMaxVisitors()));
            tvCurrentVis.setText(String.valueOf(zoneSummaries.get(pos).getVisitorsCurrent()));
            int currentAvailable = zoneSummaries.get(pos).getMaxVisitors() - zoneSummaries.get(pos).getVisitorsCurrent();
            // The free count is held at zero or above, for example max 40 and current 45 give -5,
            // which is shown as 0.
            if (currentAvailable < 0) {
                currentAvailable = 0;
            }
            tvCurrentZoneAvailable.setText(String.valueOf(currentAvailable));
            tvMaxVisPerDay.setText(String.valueOf(zoneSummaries.get(pos).getMaxVisitorsPerDay()));
            tvVisPerDay.setText(String.valueOf(zoneSummaries.get(pos).getVisitorsToday()));
            // The same floor applies to the daily numbers, for example 200 per day with 210
            // visitors today shows 0.
            int todayAvailable = zoneSummaries.get(pos).getMaxVisitorsPerDay() - zoneSummaries.get(pos).getVisitorsToday();
            if (todayAvailable < 0) {
                todayAvailable = 0;
            }
            tvTodayAvailable.setText(String.valueOf(todayAvailable));

            // The titles depend on the current filter, so they are rebuilt each time a zone is
            // shown.
            updateColumnTitles();

        } else {
            llZoneInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the column labels by joining a resource word, the "since" string and the filter's
     * label. ONE_DAY, or any filter value that no branch matches, keeps the plain daily labels set
     * at the start. Only the visitors and available titles are written at the end.
     */
    private void updateColumnTitles() {
        String maxVisPerDay = AppController.getResourceString(R.string.max_visitors_per_day),
                occ_avail = AppController.getResourceString(R.string.occ_avail),
                visitorsToday = AppController.getResourceString(R.string.visitors_today);
        if(filter==ZoneSummaryFilter.LAST_1_HOUR.getValue()){
            maxVisPerDay = AppController. getResourceString(R.string.max_vis)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_1_HOUR.getLabel();
            visitorsToday = AppController.getResourceString(R.string.visitors)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_1_HOUR.getLabel();
            occ_avail = AppController.getResourceString(R.string.available)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_1_HOUR.getLabel();
        }  else  if(filter==ZoneSummaryFilter.LAST_2_HOUR.getValue()){
            maxVisPerDay = AppController. getResourceString(R.string.max_vis)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_2_HOUR.getLabel();
            visitorsToday = AppController.getResourceString(R.string.visitors)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_2_HOUR.getLabel();
            occ_avail = AppController.getResourceString(R.string.available)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_2_HOUR.getLabel();
        }  else  if(filter==ZoneSummaryFilter.LAST_3_HOUR.getValue()){
            maxVisPerDay = AppController. getResourceString(R.string.max_vis)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_3_HOUR.getLabel();
            visitorsToday = AppController.getResourceString(R.string.visitors)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_3_HOUR.getLabel();
            occ_avail = AppController.getResourceString(R.string.available)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_3_HOUR.getLabel();
        }  else  if(filter==ZoneSummaryFilter.LAST_3_HOUR.getValue()){
            maxVisPerDay = AppController. getResourceString(R.string.max_vis)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_3_HOUR.getLabel();
            visitorsToday = AppController.getResourceString(R.string.visitors)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_3_HOUR.getLabel();
            occ_avail = AppController.getResourceString(R.string.available)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_3_HOUR.getLabel();
        }  else  if(filter==ZoneSummaryFilter.LAST_12_HOUR.getValue()){
            maxVisPerDay = AppController. getResourceString(R.string.max_vis)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_12_HOUR.getLabel();
            visitorsToday = AppController.getResourceString(R.string.visitors)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_12_HOUR.getLabel();
            occ_avail = AppController.getResourceString(R.string.available)+AppController.getResourceString(R.string.since)+ZoneSummaryFilter.LAST_12_HOUR.getLabel();
        } else   if(filter==ZoneSummaryFilter.ONE_DAY.getValue()){
            maxVisPerDay = AppController. getResourceString(R.string.max_visitors_per_day);
            occ_avail = AppController.getResourceString(R.string.occ_avail);
            visitorsToday = AppController.getResourceString(R.string.visitors_today);
        } else if (filter==ZoneSummaryFilter.CUSTOM.getValue()){
            // The custom range is read back from Prefs, and either end falls back to the current
            // date when nothing is stored.
            String from =  Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_zone_summary_from), DateUtils.getCurrentDate()),
                    until =  Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_zone_summary_until), DateUtils.getCurrentDate());
            // Joins the two formatted dates as "from To until"; the later toLowerCase also turns
            // "To" into "to".
            String customSince = DateUtils.formatDisplayDate(from)+" To "+DateUtils.formatDisplayDate(until);

            maxVisPerDay = AppController. getResourceString(R.string.max_vis)+AppController.getResourceString(R.string.since)+customSince.toLowerCase();
            visitorsToday = AppController.getResourceString(R.string.visitors)+AppController.getResourceString(R.string.since)+customSince.toLowerCase();
            occ_avail = AppController.getResourceString(R.string.available)+AppController.getResourceString(R.string.since)+customSince.toLowerCase();
        }

        tvVisPerDayTitle.setText(visitorsToday);
        tvTodayAvailableTitle.setText(occ_avail);
    }

    private void refreshDashboard() {
        if (activity != null) {
            ((DashboardActivity) getActivity()).restartAdTimer();
        }
    }

    /**
     * Starts from the default zone_summ string and uses the stored custom name only when the
     * fragment is attached and pref_change_name is true; the stored name itself falls back to the
     * default.
     */
    private String getScreenTitle() {
        String titleName = context.getResources().getString(R.string.zone_summ);
        if (isAdded() && activity != null) {
            boolean isChange = Prefs.getBoolean2(getActivity().getResources().getString(R.string.pref_change_name), false);
            if (isChange) {
                titleName = Prefs.getEncryptedStringOrDefault(activity.getResources().getString(R.string.pref_zone_sum_name), activity.getResources().getString(R.string.zone_summ));
            }
        }
        return titleName;
    }

    /**
     * Applies pref_int_act (default true) to scrolling again; because of the isAdded check, the
     * delayed call from selectZone does nothing once the fragment has left.
     */
    public void refreshLayoutManagerMode() {
        if (isAdded()) {
            if (activity != null) {
                layoutManager.setScrollEnabled(Prefs.getBoolean2(activity.getResources().getString(R.string.pref_int_act), true));
            }

        }
    }

    @Override
    public void showFilterDialog() {
        filterDialog = RadioButtonCustomDialogFragment.newInstance(getResources().getString(R.string.zone_sumamry_filter_title), DialogValue.ZONE_SUMMARY_FILTER);
        // This fragment is the dialog's listener, so the choice comes back through
        // onValueSelected.
        filterDialog.setClickListener(this);
        filterDialog.show(getActivity().getSupportFragmentManager(), "tag");
    }

    /**
     * Ignored completely when interaction is turned off. Otherwise it remembers the position so
     * that later reloads keep it, scrolls to and shows the zone, may restart the dashboard's auto
     * switch, and then restarts the ad timer.
     */
    @Override
    public void onZoneSelected(final int position) {

        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true) == false) {
            return;
        }

        selectedZone = position;

        selectZone(position);
        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_auto_switch), false)) {
            switchDashboardTab();
        }

        refreshDashboard();
    }


    /**
     * Last step of a custom range. Only here is CUSTOM stored as the filter preference, so a range
     * abandoned after the first step leaves the stored filter as it was.
     */
    @Override
    public void onUntilTimeSelected(String date) {
        presenter.loadZones();
        Prefs.putInt2(getResources().getString(R.string.pref_zone_summary_filter), filter);
        Prefs.putString2(getResources().getString(R.string.pref_zone_summary_until), date);
    }

    /**
     * Resets the list, selects the current tab, builds the horizontal layout manager and restores
     * the saved filter; these must all exist before onCreateView uses them.
     */
    @Override
    public void initViews() {
        zoneSummaries = new ArrayList<ZoneSummaryData>();
        zoneStatus = ZoneStatus.CURRENT.getValue();
        layoutManager = new CustomLayoutManager(context, LinearLayoutManager.HORIZONTAL, -1, -1);
        filter = Prefs.getIntOrDefault(AppController.getResourceString(R.string.pref_zone_summary_filter), ZoneSummaryFilter.LAST_12_HOUR.getValue());

    }

    @Override
    public void showProgress() {
        // The dialog is created once and reused. dismissProgress only hides it, so show() can bring
        // it back.
        if (progressDialog == null) {
            progressDialog = Utility.newInstance().showProgressDialog(activity);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * For any filter except CUSTOM, it saves the filter, clears the stored range and reloads at
     * once. CUSTOM only opens the picker for the start date, and the reload happens after the end
     * date in onUntilTimeSelected.
     */
    @Override
    public void onValueSelected(int value) {
        this.filter = value;

        presenter.setSummaryFilter(value);
        if (value == ZoneSummaryFilter.CUSTOM.getValue()) {
            timePickerDialog.setMode(0);
            timePickerDialog.show(getFragmentManager(), "timePicker");
        } else {
            Prefs.putInt2(getResources().getString(R.string.pref_zone_summary_filter), value);
            Prefs.putString2(getResources().getString(R.string.pref_zone_summary_from), "");
            Prefs.putString2(getResources().getString(R.string.pref_zone_summary_until), "");
            presenter.loadZones();
        }
    }

    @Override
    public void onFromTimeSelected(String date) {
        // If the picker dialog is still showing, nothing happens; the next step runs only once
        // that dialog has closed.
        Dialog dialog = timePickerDialog.getDialog();
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Reopens the same picker in mode 1 for the end date, then stores the chosen start date.
        timePickerDialog.setMode(1);
        timePickerDialog.show(getFragmentManager(), "timePicker");
        Prefs.putString2(getResources().getString(R.string.pref_zone_summary_from), date);
    }

    /**
     * The list and count are assigned on the calling thread, while the view updates are posted
     * with runOnUiThread so they run on the main thread.
     */
    @Override
    public void showZoneSummary(final List<ZoneSummaryData> summaries) {
        this.zoneSummaries = summaries;
        zoneCount = summaries.size();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llZoneInfo.setVisibility(View.VISIBLE);
                adapter.setZones(summaries);
                // A remembered index past the end of the new list falls back to 0, for example
                // index 5 with 3 zones selects zone 0. With an empty list, 0 is kept and
                // updateZoneInfo then hides the panel that was just made visible.
                if (selectedZone >= summaries.size()) {
                    selectedZone = 0;
                }
                selectZone(selectedZone);
            }
        });


    }

    /**
     * Hides rather than dismisses, so showProgress can show the same dialog again; the call is
     * posted to the UI thread.
     */
    @Override
    public void dismissProgress() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DashboardActivity, otherwise this cast throws.
        this.activity = (DashboardActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        // The two tab cases change zoneStatus and restyle the tabs; imgMenu is the activity's
        // button, which is wired to this listener in onCreateView.
        switch (v.getId()) {
            case R.id.txtCurrentZone:
                this.zoneStatus = ZoneStatus.CURRENT.getValue();
                updateTabs();
                break;
            case R.id.txtTodayZone:
                this.zoneStatus = ZoneStatus.TODAY.getValue();
                updateTabs();
                break;
            case R.id.imgMenu:
                presenter.showFilter();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the hosting activity, taken here before any view exists; the presenter is
        // also created at this point.
        this.context = getActivity();
        this.presenter = new ZoneSummaryPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zone_summary, container, false);
        // Views must be bound before the listener and adapter setup below touches them.
        ButterKnife.bind(this, view);
        txtTodayZone.setOnClickListener(this);
        txtCurrentZone.setOnClickListener(this);
        activity.imgMenu.setOnClickListener(this);
        rvZoneTitle.setLayoutManager(layoutManager);
        adapter = new ZoneSummaryAdapter(context, zoneSummaries, this);
        rvZoneTitle.setAdapter(adapter);


        // With interaction off, scrolling is disabled and the activity's user name is set to the
        // default title.
        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true) == false) {
            layoutManager.setScrollEnabled(Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true));
            ((DashboardActivity) getActivity()).setUserName(context.getResources().getString(R.string.zone_summ));
        }

        // Runs onClick for the current tab so that the tabs start out styled, with the
        // current-zone panel visible.
        txtCurrentZone.performClick();
        // The date format comes from the presenter and must be set before it is passed to the new
        // picker.
        this.dateFormat = presenter.getDateFormat();

        timePickerDialog = new TimePickerDialogFragment();
        timePickerDialog.setTimeSetListener(this);
        timePickerDialog.setDateFormat(this.dateFormat);
        // The saved filter is given to the presenter before the first load.
        presenter.setSummaryFilter(filter);
        presenter.loadZones();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field makes a later view create a new dialog instead of reusing this one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, ZoneSummaryFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Logs that the screen opened, then sets the title according to interaction mode: the user
     * name when interaction is off, the toolbar title otherwise. It also hides the activity's own
     * progress indicator.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, ZoneSummaryFragment.class.getSimpleName());

        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true) == false) {
            layoutManager.setScrollEnabled(Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true));
            ((DashboardActivity) getActivity()).setUserName(getScreenTitle());
        } else {
            ((DashboardActivity) getActivity()).setToolbarTitle(getScreenTitle());
        }
        activity.updateProgressVisibility(false);
        Utility.trackScreen(this);
    }


    /**
     * Switches the tab backgrounds, the visible info panel and the text colours between the
     * current and today states.
     */
    public void updateTabs() {
        if (this.zoneStatus == ZoneStatus.CURRENT.getValue()) {

            txtCurrentZone.setBackgroundResource(R.drawable.tab_blue_left);
            txtTodayZone.setBackgroundResource(R.drawable.tab_gray_border_right);

            llCurrentZoneInfo.setVisibility(View.VISIBLE);
            llTodayZoneInfo.setVisibility(View.GONE);

            presenter.setTextColorForTheme(txtCurrentZone, true);
            presenter.setTextColorForTheme(txtTodayZone, false);
        } else {
            txtCurrentZone.setBackgroundResource(R.drawable.tab_gray_border_left);
            txtTodayZone.setBackgroundResource(R.drawable.tab_blue_right);

            llCurrentZoneInfo.setVisibility(View.GONE);
            llTodayZoneInfo.setVisibility(View.VISIBLE);

            presenter.setTextColorForTheme(txtCurrentZone, false);
            presenter.setTextColorForTheme(txtTodayZone, true);
        }
    }

    @Override
    public void showMessage(String message) {
        // A load can fail after the screen was left or stopped, when no dialog may be shown.
        if (!isAdded() || isStateSaved()) {
            return;
        }
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(null, message);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
    }
}
