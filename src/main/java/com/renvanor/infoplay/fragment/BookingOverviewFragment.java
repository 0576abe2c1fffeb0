/*
 * Shows booking reservations on a dashboard screen: as one scrolling list on phones, and as timed
 * pages on tablets. For tablets, computePages lays the whole set out in a hidden RecyclerView,
 * sums the child heights to decide how many items fit on each page, and stores those counts in
 * pageSizes. cycleRunnable then copies each page's slice of allReservations into the visible
 * adapter every cycleDelay milliseconds. After the last page it refilters pendingReservations into
 * allReservations. The page position lives in currentPage, nextPage and itemOffset, which the
 * cycle, swipes, resets and onResume all rewrite. Separate handlers run the page cycle, a
 * 30-second expiry refresh and a timeout that reloads after the empty message; the host must be a
 * DashboardActivity, since every toolbar and progress call casts to it.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.adapter.BookingOverviewAdapter;
import com.renvanor.infoplay.entities.ReservationData;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.response.FindReservationResponse;
import com.renvanor.infoplay.utility.SimpleGestureFilter;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomLayoutManager;
import com.renvanor.infoplay.widget.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the presenter's view, as the gesture listener whose swipes move between tablet pages,
 * and as the touch listener for the root layout and both lists.
 */
public class BookingOverviewFragment extends Fragment implements SimpleGestureFilter.SimpleGestureListener, BookingOverviewView, View.OnTouchListener {

    /**
     * Created in initViews; it receives touch events from onTouch only while interactive mode is
     * on.
     */
    private SimpleGestureFilter gestureFilter;
    /**
     * Scrolling is always enabled on phones; on tablets it follows the interactive-mode
     * preference.
     */
    private CustomLayoutManager layoutManager;
    private BookingOverviewPresenter presenter;
    /**
     * adapter shows the page on screen; dummyAdapter feeds the hidden list that computePages
     * measures.
     */
    private BookingOverviewAdapter adapter, dummyAdapter;
    /**
     * Each timer has its own handler, so removeCallbacks on one never cancels the others.
     */
    private Handler loopHandler = new Handler();
    private Handler refreshHandler = new Handler();
    private Handler noInfoHandler = new Handler();

    @BindView(R.id.rootLayout) View rootLayout;
    /**
     * Doubles as the shimmer placeholder while loading and as the invisible measuring list for
     * page sizes.
     */
    @BindView(R.id.occRvDummy) ShimmerRecyclerView rvDummyOccupancy;
    @BindView(R.id.occRv) RecyclerView rvOccupancy;
    @BindView(R.id.llEmptyRecordHolder) View llEmptyRecordHolder;
    @BindView(R.id.llHeader) View llHeader;
    @BindView(R.id.viewImage) View viewImage;
    @BindView(R.id.txtField1) CustomTextView txtField1;
    @BindView(R.id.txtField2) CustomTextView txtField2;
    @BindView(R.id.txtField3) CustomTextView txtField3;
    @BindView(R.id.txtField4) CustomTextView txtField4;
    @BindView(R.id.txtField5) CustomTextView txtField5;

    private Activity activity;
    private Context context;
    /**
     * elapsedTime is the milliseconds spent on the current slide when paused. cycleDelay is the
     * slide interval in milliseconds, read in onResume. startTime is the nanoTime when the current
     * slide began.
     */
    private long elapsedTime, cycleDelay = 0, startTime;
    /**
     * responsePending marks a response held back until the next page change. firstLoad stays true
     * until refreshFromServer runs. scrollForward is set by a backward swipe and turns on the
     * adapter animation for one page.
     */
    private boolean responsePending = false, firstLoad = true, scrollForward = false, isTablet = false, headerEnabled = false;
    /**
     * Pages are numbered from 1. itemOffset is the index in allReservations of the first item of
     * the page to show next. currentPage is -1 once the last page is shown, and 0 right after a
     * reset.
     */
    private int totalCount, itemOffset, visibleItemCount, currentPage, nextPage;
    /**
     * The pattern has no zone, so times are read in the device's default time zone.
     */
    private final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * hourFormat and minuteFormat reduce a parsed start time to its hour and minute text, which
     * refreshReservations turns into ints.
     */
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
    private final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
    private boolean paused = false;
    /**
     * allReservations holds the filtered, sorted set that gets paged. pendingReservations is the
     * unfiltered set it is rebuilt from. visibleReservations holds the current page only.
     */
    private List<ReservationData> allReservations = new ArrayList<>();
    private List<ReservationData> pendingReservations = new ArrayList<>();
    private List<ReservationData> visibleReservations = new ArrayList<>();
    /**
     * A copy of allReservations that computePages empties from the front, one page at a time.
     */
    private ArrayList<ReservationData> measureList = new ArrayList<>();
    /**
     * Maps a page number, starting at 1, to the number of items on that page.
     */
    private HashMap<Integer, Integer> pageSizes = new HashMap<>();
    /**
     * Most recent response, kept so cycleRunnable can hand it to the presenter after the current
     * page has had its full time on screen.
     */
    private FindReservationResponse reservationResponse;
    /**
     * Set when the empty-screen timeout fires; it keeps showContent from showing the shimmer
     * during the reload that follows.
     */
    private boolean noInfoShown = false;

    /**
     * Re-posted every 30 seconds by refreshReservations itself, and started by onResume.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshReservations();
        }
    };

    /**
     * Runs one cycleDelay after showEmptyMessage: it resets the page counters and asks the
     * presenter to load again.
     */
    private Runnable noInfoRunnable = new Runnable() {
        @Override
        public void run() {
            noInfoShown = true;
            resetState();
        }
    };

    /**
     * Each run shows one tablet page and, in most cases, reposts itself after cycleDelay. The loop
     * stops when no pages are measured, when a held response is handed over, or when the data does
     * not need paging.
     */
    private Runnable cycleRunnable = new Runnable() {
        public void run() {
            // isTablet() reads the resource on every call; the paused flag stops the cycle between
            // onPause and onResume.
            if (!paused && isTablet()) {

                visibleReservations = new ArrayList<>();
                // With no measured pages nothing is reposted, so the cycle waits until
                // computePages posts it again.
                if (pageSizes == null) return;
                if (pageSizes.size() == 0) return;
                // After the last page, or when nextPage has run past the known pages, the list is
                // refiltered. A changed count means new pages, and computePages restarts the
                // cycle. With an unchanged count the filter has still reset nextPage to 1 and
                // itemOffset to 0, so the old pages replay from the first.
                if ((currentPage == -1) || (nextPage > pageSizes.size())) {
                    // regenerate the pages once all of them have been shown
                    if (filterActiveReservations()) {
                        computePages();
                        return;
                    }
                }

                // get the visible item count for this page
                if (pageSizes.containsKey(nextPage)) {
                    visibleItemCount = pageSizes.get(nextPage);
                }

                if (pageSizes.size() > 1) {
                    // For example, page 2 of 3 shows "2/3".
                    String toolbarText = String.valueOf(nextPage) + "/" + pageSizes.size();
                    ((DashboardActivity) activity).setToolbarCount(toolbarText);
                    ((DashboardActivity) activity).updateProgressVisibility(true);
                } else {
                    ((DashboardActivity) activity).updateProgressVisibility(false);
                }

                // With 3 pages, nextPage runs 1, 2, 3. When it equals 3, currentPage becomes -1
                // and nextPage stays 3, so the next run refilters.
                if (pageSizes.size() == nextPage) {
                    currentPage = -1;
                } else {
                    currentPage = nextPage;
                    nextPage++;
                }

                // The bounds check lets the last page hold fewer items than its measured size.
                for (int i = 0; i < visibleItemCount; i++) {
                    if (allReservations.size() > (itemOffset + i)) {
                        visibleReservations.add(allReservations.get(itemOffset + i));
                    }
                }
                // Advances by the full page size even when fewer items were copied.
                itemOffset = itemOffset + visibleItemCount;

                if (totalCount > 0) {
                    if (visibleReservations.size() > 0) {
                        llEmptyRecordHolder.setVisibility(View.GONE);
                        adapter.updateData(visibleReservations);
                        rvOccupancy.setVisibility(View.VISIBLE);
                        // A held response is handed over one cycleDelay after this page appears.
                        // Nothing is reposted here, so the cycle's next step depends on how the
                        // presenter handles that response.
                        if (responsePending) {
                            responsePending = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.handleReservations(reservationResponse);
                                }
                            }, cycleDelay);

                            // On first load no progress bar is started for this delay.
                            if (!firstLoad) {
                                ((DashboardActivity) activity).startProgress((int) cycleDelay);
                            }
                            return;
                        } else {
                            // The loop continues when the items need more than one page, or when
                            // there is only one page. A single page sets currentPage to -1 each
                            // time, so every tick refilters and drops ended reservations.
                            if (totalCount > visibleItemCount || pageSizes.size() == 1) {
                                startTime = System.nanoTime();
                                // The animation applies only to the one page after a backward
                                // swipe, because scrollForward is cleared right after.
                                adapter.setAnimateEnabled(scrollForward);
                                loopHandler.postDelayed(this, cycleDelay);
                                scrollForward = false;
                                ((DashboardActivity) activity).startProgress((int) cycleDelay);
                            }
                        }
                    } else {
                        // An empty page, for example one where itemOffset has passed the end, is
                        // skipped by running again at once.
                        loopHandler.removeCallbacks(this);
                        loopHandler.post(this);
                    }
                } else {
                    showEmptyMessage();
                }
            }
        }
    };

    /**
     * Touches restart the host's ad timer and auto-switch timer.
     */
    private void resetDashboard() {
        ((DashboardActivity) activity).restartAdTimer();
        ((DashboardActivity) activity).restartAutoSwitch();
    }

    /**
     * Copies the list so the hidden RecyclerView renders every reservation and computePages can
     * consume the copy without touching allReservations.
     */
    public void prepareDummyAdapter() {
        measureList = new ArrayList<>(allReservations);
        dummyAdapter = new BookingOverviewAdapter(context, measureList);
        rvDummyOccupancy.setVisibility(View.INVISIBLE);
        rvDummyOccupancy.setAdapter(dummyAdapter);
    }

    /**
     * Waits 900 ms after binding the hidden list, then greedily fills pages. Each page takes
     * children in order until their summed measured height would exceed the list height. Returns
     * at once while paused.
     */
    private void computePages() {
        if (paused) return;

        prepareDummyAdapter();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // This local variable shadows the field and refers to the hidden list's manager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvDummyOccupancy.getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                int size = 0;
                int pageCount = 1;
                int offset = 0;
                EventLogManager.getInstance().log("OccupancyFragment", "8. Handler().postDelayed");

                // With no laid-out children, both find calls return RecyclerView.NO_POSITION (-1),
                // giving -1. The clamp below raises that to 1, and pageSizes keeps its old
                // entries.
                if (rvDummyOccupancy == null || rvDummyOccupancy.getChildCount() <= 0) {
                    visibleItemCount = (firstItem + lastItem) + 1;
                } else {
                    rvDummyOccupancy.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    // Pages are rebuilt from scratch on every measurement.
                    pageSizes.clear();
                    size = measureList.size();
                    layoutManager.findLastVisibleItemPosition();

                    // loop till all the items are added to the pages
                    while (size > 0) {
                        size = measureList.size();
                        int totalHeight = 0;

                        // loop over the items to fill a page
                        for (int i = 0; i < size; i++) {

                            int childHeight;
                            try {
                                // getChildAt returns null past the last laid-out child, and the
                                // resulting exception ends the page at i items. A page can
                                // therefore never go beyond what the hidden list actually laid
                                // out.
                                childHeight = rvDummyOccupancy.getChildAt(i + offset).getMeasuredHeight();
                            } catch (Exception e) {
                                pageSizes.put(pageCount, i);
                                break;
                            }

                            // check if height of current item exceeds the page height
                            totalHeight += childHeight;
                            // For example, with a list height of 500 and children of 200 each, the
                            // sums are 200, 400, then 600 at i = 2, so the page holds 2 items.
                            if (totalHeight > rvDummyOccupancy.getHeight() - 1) {
                                pageSizes.put(pageCount, i);
                                break;
                            }
                        }

                        // if list is small
                        if (!pageSizes.containsKey(pageCount)) {
                            // The remaining items fit entirely, so this page takes all of them.
                            if (totalHeight < rvDummyOccupancy.getHeight()) {
                                pageSizes.put(pageCount, measureList.size());
                            }
                        }

                        // No size could be recorded for this page, or it would hold no item,
                        // so measuring stops and any remaining items get no page.
                        if (!pageSizes.containsKey(pageCount) || pageSizes.get(pageCount) == 0) {
                            pageSizes.remove(pageCount);
                            break;
                        }

                        // remove the items placed on this page from the list
                        try {
                            // Removes this page's items so the next pass starts with the first
                            // item not yet placed.
                            for (int i = 0; i < pageSizes.get(pageCount); i++) {
                                measureList.remove(0);
                            }
                        } catch (Exception e) {
                            Utility.logException("Exception", e);
                        }

                        // Moves the child index to the first child of the next page, since the
                        // children themselves stay in their original order.
                        offset += pageSizes.get(pageCount);
                        size = measureList.size();

                        // The loop ends when measureList is empty, because size is then 0.
                        dummyAdapter.notifyDataSetChanged();
                        pageCount++;
                    }
                    totalCount = allReservations.size();
                }

                // At least one item per page, so a tick always copies something.
                if (visibleItemCount <= 0) {
                    visibleItemCount = 1;
                }
                EventLogManager.getInstance().log("OccupancyFragment", "9. rvVisibleItemCount : " + visibleItemCount);

                // Removing before posting leaves only one pending cycle.
                loopHandler.removeCallbacks(cycleRunnable);
                loopHandler.post(cycleRunnable);

                // Progress starts only when attached and not paused.
                if (activity != null && !paused) {
                    EventLogManager.getInstance().log("OccupancyFragment", "10. startProgress");
                    ((DashboardActivity) activity).startProgress((int) cycleDelay);
                }
            }
        }, 900);
    }

    @Override
    public void showTabletList() {
        // Swaps the shimmer for the real list and then measures pages, which restarts the cycle.
        rvDummyOccupancy.hideShimmerAdapter();
        rvOccupancy.setVisibility(View.VISIBLE);
        rvDummyOccupancy.setVisibility(View.INVISIBLE);
        if (headerEnabled && isTablet)
            llHeader.setVisibility(View.VISIBLE);
        computePages();
    }

    @Override
    public void showReservations(List<ReservationData> allReservations, List<ReservationData> pendingReservations) {
        // The passed lists are kept, not copied, so filterActiveReservations and
        // refreshReservations change those same list objects.
        this.pendingReservations = pendingReservations;
        this.allReservations = allReservations;
        this.totalCount=allReservations.size();
    }

    @Override
    public void showEmptyMessage() {
        // Also schedules noInfoRunnable, so the empty screen stays for one slide interval before a
        // reload.
        EventLogManager.getInstance().log("OccupancyFragment", "11. showNoInfoLayout");
        rvOccupancy.setVisibility(View.GONE);
        rvDummyOccupancy.hideShimmerAdapter();
        llEmptyRecordHolder.setVisibility(View.VISIBLE);
        ((DashboardActivity) activity).updateProgressVisibility(false);
        llHeader.setVisibility(View.GONE);

        noInfoHandler.postDelayed(noInfoRunnable, cycleDelay);
    }

    @Override
    public boolean isShowAll() {
        // Defaults to false when the preference is unset.
        return Prefs.getBoolean2(context.getResources().getString(R.string.pref_optional_booking), false);
    }

    @Override
    public void showPhoneList() {
        // Phones show every reservation in one list. showResponse nulls the adapter on phones, so
        // each response binds a new adapter here.
        llEmptyRecordHolder.setVisibility(View.GONE);

        visibleReservations.clear();
        visibleReservations.addAll(allReservations);

        if (adapter == null) {
            adapter = new BookingOverviewAdapter(context, visibleReservations);
            rvOccupancy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        rvOccupancy.setVisibility(View.VISIBLE);
        rvDummyOccupancy.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showResponse(FindReservationResponse response) {
        // A fresh response cancels any pending empty-screen reload.
        noInfoHandler.removeCallbacks(noInfoRunnable);
        noInfoShown = false;
        responsePending = true;
        reservationResponse = response;
        boolean reSync = false;

        if (adapter != null) {
            // Read before the phone branch drops the adapter, so a settings change is still
            // detected.
            reSync = adapter.hasSettingsChanged();
            if (!isTablet) adapter = null;
        }

        // The response is handled now on phones (one scrolling list), on first load, on resync, or
        // when all data fits on one page. Otherwise cycleRunnable hands it over at the next page change.
        if (!isTablet || firstLoad || reSync || totalCount <= visibleItemCount) {
            if (reSync) {
                // A new adapter picks up the changed settings; it wraps visibleReservations as
                // before.
                adapter = new BookingOverviewAdapter(context, visibleReservations);
                rvOccupancy.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            presenter.handleReservations(response);
        }
    }

    public Context getViewContext() {
        // Null until onAttach receives an Activity.
        return activity;
    }

    /**
     * Runs on tablets every 30 seconds. When everything fits on one page, it drops ended
     * reservations and checks each item's started status; the chain stops once the list is empty.
     */
    private void refreshReservations() {
        if (adapter == null) return;
        if (!isTablet()) return;

        if (pageSizes.size() == 1) {
            Calendar startCalendar = Calendar.getInstance();
            List<ReservationData> removeList = new ArrayList<>();
            List<ReservationData> modifyStatus = new ArrayList<>();

            for (ReservationData data : visibleReservations) {
                Date startDate = null, endDate = null, currentDate = null;
                try {
                    // Formatting and reparsing "now" drops the milliseconds, so the comparison
                    // with end times is to the second.
                    currentDate = timestampFormat.parse(timestampFormat.format(new Date()));
                    endDate = timestampFormat.parse(data.getTimeTo());
                    startDate = timestampFormat.parse(data.getTimeFrom());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                startCalendar.setTime(startDate);

                // if current date is past the end date, then it is time to remove this reservation
                if (currentDate.compareTo(endDate) > 0) {
                    removeList.add(data);
                } else {
                    try {
                        // check if reservation status needs to be changed
                        int startHour = Integer.parseInt(hourFormat.format(timestampFormat.parse(data.getTimeFrom())));
                        int startMinute = Integer.parseInt(minuteFormat.format(timestampFormat.parse(data.getTimeFrom())));
                        Calendar currentCalendar = Calendar.getInstance();
                        int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = currentCalendar.get(Calendar.MINUTE);
                        boolean currentStatus = false;

                        // calculate the correct status
                        if (startCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)
                                || startCalendar.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                            currentStatus = true;
                        } else {
                            if (startHour > currentHour) {
                                currentStatus = false;
                            } else if (startHour == currentHour) {
                                if (startMinute > currentMinute) {
                                    currentStatus = false;
                                } else {
                                    currentStatus = true;
                                }
                            } else {
                                currentStatus = true;
                            }
                        }

                        // Only mismatches are collected, and they only trigger a redraw; the
                        // objects' status is not changed here.
                        if (data.isCurrent() != currentStatus) {
                            modifyStatus.add(data);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // remove the outdated reservations
            for (ReservationData data : removeList) {
                // Removed from both lists so the next refilter count and the page agree.
                visibleReservations.remove(data);
                allReservations.remove(data);
            }
            if (modifyStatus.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }

        // When nothing is left, the empty screen shows and no further refresh is posted.
        if (allReservations.size() == 0) {
            showEmptyMessage();
        } else {
            adapter.updateData(new ArrayList<>(visibleReservations));
            // Each run posts the next one, 30 seconds later.
            refreshHandler.postDelayed(refreshRunnable, 30000);
        }
    }

    /**
     * Rebuilds allReservations from pendingReservations, keeping those that start within the
     * duration preference and have not ended, sorted by the presenter's comparator. Returns true
     * only when the count changed; any exception returns false and skips the counter reset.
     */
    private boolean filterActiveReservations() {
        try {
            // parse reservations to add to active reservations list
            int oldSize = allReservations.size();
            allReservations.clear();
            for (ReservationData data : pendingReservations) {
                String endTime = data.getTimeTo();
                String startTime = data.getTimeFrom();
                Date startDate = null, endDate = null, currentDate = null;
                // endCalendar is left at the current time, so diff below is the time from now
                // until the start.
                Calendar endCalendar = Calendar.getInstance();
                Calendar startCalendar = Calendar.getInstance();

                currentDate = timestampFormat.parse(timestampFormat.format(new Date()));
                endDate = timestampFormat.parse(endTime);

                try {
                    // An unparsable start leaves startDate null. setTime then throws, the outer
                    // catch returns false, and allReservations stays partly rebuilt.
                    startDate = timestampFormat.parse(startTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                startCalendar.setTime(startDate);

                long diff = startCalendar.getTimeInMillis() - endCalendar.getTimeInMillis();

                // For example, a start 30 hours ahead gives 30.0 and is dropped under a 24-hour
                // setting. A start that has already passed is negative, so it is kept.
                double hours = (double) (diff / 3600000f);

                if (hours <= Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_dur_occ), ValueInt.TWENTY_FOUR.getValue())) {
                    allReservations.add(data);
                }

                // Ended reservations are removed even if they passed the duration check.
                if (currentDate.compareTo(endDate) > 0) {
                    allReservations.remove(data);
                }

            }
            Collections.sort(allReservations, new BookingOverviewPresenter.DateComparator());
            // The counters restart at page 1 on every successful filter, whether or not the count
            // changed.
            nextPage = 1;
            itemOffset = 0;
            currentPage = 0;
            // Only counts are compared, so swapping one reservation for another returns false.
            if (oldSize != allReservations.size()) {
                nextPage = 1;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getOverviewTitle() {
        // The default title is used unless renaming is enabled; the custom name falls back to the
        // same default.
        String overviewTitle = context.getResources().getString(R.string.occ_overview);

        boolean change_name = Prefs.getBoolean2(context.getResources().getString(R.string.pref_change_name), false);

        if (change_name) {
            overviewTitle = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_oov_name), context.getResources().getString(R.string.occ_overview));
        }
        return overviewTitle;
    }

    /**
     * Sets the tablet column header titles and widths to match the adapter's row layout. The
     * header is hidden on phones and when headerEnabled is false.
     */
    private void updateHeaderFields() {
        if (!isTablet || !headerEnabled) {
            llHeader.setVisibility(View.GONE);
            return;
        }

        llHeader.setVisibility(View.VISIBLE);

        // Each field preference holds a BookingFields value; the defaults apply when it is unset.
        int field1Value = Prefs.getIntOrDefault(getString2(R.string.pref_field_1), BookingFields.CUSTOMER_NAME.getValue());
        int field2Value = Prefs.getIntOrDefault(getString2(R.string.pref_field_2), BookingFields.TIME.getValue());
        int field3Value = Prefs.getIntOrDefault(getString2(R.string.pref_field_3), BookingFields.ACTIVITY_CODE.getValue());
        int field4Value = Prefs.getIntOrDefault(getString2(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue());
        int field5Value = Prefs.getIntOrDefault(getString2(R.string.pref_field_5), BookingFields.INFRA_CODE.getValue());
        int field6Value = Prefs.getIntOrDefault(getString2(R.string.pref_field_6), BookingFields.PLACE_CODE.getValue());
        // The seventh field comes from the adapter rather than from preferences.
        int field7Value = adapter.getLockerField().getValue();
        boolean field1Visible = (field1Value != BookingFields.NONE.getValue());
        boolean field2Visible = (field2Value != BookingFields.NONE.getValue());
        boolean field3Visible = (field3Value != BookingFields.NONE.getValue());
        boolean field4Visible = (field4Value != BookingFields.NONE.getValue());
        boolean field5Visible = (field5Value != BookingFields.NONE.getValue());
        boolean field6Visible = (field6Value != BookingFields.NONE.getValue());
        boolean field7Visible = (field7Value != BookingFields.NONE.getValue());
        boolean booking_display_cust_img = Prefs.getBoolean2(context.getResources().getString(R.string.pref_booking_display_cust_img), false);

        viewImage.setVisibility(booking_display_cust_img ? View.VISIBLE : View.GONE);
        txtField1.setVisibility(field1Visible ? View.VISIBLE : View.GONE);
        txtField1.setText(presenter.getFieldTitle(field1Value));
        txtField1.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.fromValue(field1Value), txtField1));

        txtField2.setVisibility(field2Visible ? View.VISIBLE : View.GONE);
        txtField2.setText(presenter.getFieldTitle(field2Value));
        txtField2.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.fromValue(field2Value), txtField2));

        // In the three-field preview, fields 1 to 3 each get their own column and the last two
        // columns stay hidden.
        if (adapter.getPreviewOption() == PreviewOption.THREE_FIELDS.getValue()) {
            txtField3.setVisibility(field3Visible ? View.VISIBLE : View.GONE);
            txtField3.setText(presenter.getFieldTitle(field3Value));
            txtField3.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.fromValue(field3Value), txtField3));

            txtField4.setVisibility(View.GONE);
            txtField5.setVisibility(View.GONE);
        } else {
            // Other previews merge fields 3 and 4 into one column titled "A / B", sized with the
            // CUSTOMER_NAME layout.
            txtField3.setVisibility(View.VISIBLE);
            txtField4.setVisibility(View.GONE);
            if (field3Visible && field4Visible) {
                txtField3.setText(presenter.getFieldTitle(field3Value) + " / " + presenter.getFieldTitle(field4Value));
                txtField3.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.CUSTOMER_NAME, txtField3));
            } else if (field3Visible && !field4Visible) {
                txtField3.setText(presenter.getFieldTitle(field3Value));
                txtField3.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.fromValue(field3Value), txtField3));
            } else if (!field3Visible && field4Visible) {
                txtField3.setText(presenter.getFieldTitle(field4Value));
                txtField3.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.fromValue(field4Value), txtField3));
            } else {
                txtField3.setVisibility(View.GONE);
            }

            // Only the seven-field preview merges fields 5 and 6 into the fourth column; otherwise
            // that column stays hidden.
            if (adapter.getPreviewOption() == PreviewOption.SEVEN_FIELDS.getValue()) {
                txtField4.setVisibility(View.VISIBLE);
                if (field5Visible && field6Visible) {
                    txtField4.setText(presenter.getFieldTitle(field5Value) + " / " + presenter.getFieldTitle(field6Value));
                    txtField4.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.CUSTOMER_NAME, txtField4));
                } else if (field5Visible && !field6Visible) {
                    txtField4.setText(presenter.getFieldTitle(field5Value));
                    txtField4.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.fromValue(field5Value), txtField4));
                } else if (!field5Visible && field6Visible) {
                    txtField4.setText(presenter.getFieldTitle(field6Value));
                    txtField4.setLayoutParams(adapter.getFieldLayoutParams(BookingFields.fromValue(field6Value), txtField4));
                } else {
                    txtField4.setVisibility(View.GONE);
                }
            }

            txtField5.setVisibility(field7Visible ? View.VISIBLE : View.GONE);
            txtField5.setText(presenter.getFieldTitle(field7Value));
        }
    }

    /**
     * Clears the page counters, marks the next load as first, and asks the presenter to reload.
     */
    public void resetState() {
        ((DashboardActivity) activity).updateProgressVisibility(false);
        startTime = System.nanoTime();
        totalCount = 0;
        itemOffset = 0;
        nextPage = 1;
        currentPage = 0;
        scrollForward = false;
        firstLoad = true;

        presenter.refresh();
    }

    // ==========================================================
    // ============== INTERFACE FUNCTIONS =======================
    // ==========================================================

    @Override
    public void onDoubleTap() {

    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            case 1:
                if (itemOffset != 0) {
                    scrollForward = false;
                    loopHandler.removeCallbacks(cycleRunnable);
                    loopHandler.post(cycleRunnable);
                }
                break;
            case 2:
                // The page on screen is currentPage, or nextPage once the last page is shown. The
                // page before it starts after the items of all pages ahead of that one.
                int shownPage = (currentPage == -1) ? nextPage : currentPage;
                if (shownPage > 1) {
                    scrollForward = true;
                    // For example, with pages {1:4, 2:4, 3:2} and page 3 shown, shownPage is 3,
                    // nextPage becomes 2 and itemOffset becomes 4.
                    nextPage = shownPage - 1;
                    // Setting currentPage to 0 keeps cycleRunnable from taking its refilter
                    // branch.
                    currentPage = 0;
                    itemOffset = 0;
                    for (int page = 1; page < nextPage; page++) itemOffset += pageSizes.get(page);
                    loopHandler.removeCallbacks(cycleRunnable);
                    loopHandler.post(cycleRunnable);
                }
                break;
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        ((DashboardActivity) activity).updateProgressVisibility(isRefreshing);
    }

    @Override
    public String getOccupancyDurationKey() {
        return context.getResources().getString(R.string.pref_dur_occ);
    }

    @Override
    public void showEmptyState() {
        showEmptyMessage();
        Utility.showLongToast(context, context.getResources().getString(R.string.occ_not));
    }

    @Override
    public void showError() {
        EventLogManager.getInstance().log("OccupancyFragment", "3. onErrorOccResponse");

        rvDummyOccupancy.hideShimmerAdapter();
        if (allReservations == null || allReservations.isEmpty()) {
            showEmptyMessage();
        } else {
            Utility.showLongToast(context, context.getResources().getString(R.string.log_fail_emp));
        }
    }

    @Override
    public void initViews() {
        // Both lists get their own layout manager. The adapters wrap visibleReservations.
        layoutManager = new CustomLayoutManager(context, LinearLayoutManager.VERTICAL, -1, -1);
        CustomLayoutManager dummyLayoutManager = new CustomLayoutManager(context, LinearLayoutManager.VERTICAL, -1, -1);

        adapter = new BookingOverviewAdapter(context, visibleReservations);
        rvOccupancy.setAdapter(adapter);
        rvOccupancy.setHasFixedSize(false);
        rvOccupancy.setLayoutManager(layoutManager);
        rvOccupancy.setItemAnimator(new DefaultItemAnimator());

        dummyAdapter = new BookingOverviewAdapter(context, visibleReservations);
        rvDummyOccupancy.setAdapter(dummyAdapter);
        rvDummyOccupancy.setLayoutManager(dummyLayoutManager);

        if (!isTablet) {
            layoutManager.setScrollEnabled(true);
        } else if (!Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true)) {
            layoutManager.setScrollEnabled(Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), false));
            ((DashboardActivity) activity).setUserName(context.getResources().getString(R.string.occ_overview));
        }

        gestureFilter = new SimpleGestureFilter(activity, this);

        // Touch handling for swipes is attached only on tablets.
        if (isTablet) {
            rvOccupancy.setOnTouchListener(this);
            rvDummyOccupancy.setOnTouchListener(this);
        }
    }

    @Override
    public void hideProgress() {
        boolean autoSwitch = Prefs.getBoolean2(AppController.getAppContext().getResources().getString(R.string.pref_auto_switch), false);
        // The ad timer restarts only when auto switch is off and the fragment is attached.
        if ((autoSwitch == false) && (activity != null)) {
            ((DashboardActivity) activity).restartAdTimer();
        }
    }

    public long getAutoSlideIntervalMillis() {
        int hours = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_autoslide_infra_h), 0);
        int minutes = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_autoslide_infra_m), 0);
        int seconds = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_autoslide_infra_s), ValueInt.FIVE.getValue());
        // Computed in int before widening to long, so very large hour values overflow. For
        // example, 0 h 1 min 30 s gives 90,000 ms.
        return (hours * 60 * 60 + minutes * 60 + seconds) * 1000;
    }

    @Override
    public boolean isTablet() {
        // Reads the resource each time; the isTablet field caches it in onCreateView.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public boolean isInteractiveMode() {
        return Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true);
    }

    @Override
    public String getString2(int id) {
        return AppController.getAppContext().getResources().getString(id);
    }

    @Override
    public int getDisplayRotation() {
        // Falls back to landscape when no orientation is stored.
        return Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), Orientation.Landscape.getValue());
    }

    // ==========================================================
    // ============== APP LIFECYCLE FUNCTIONS ==================
    // ==========================================================

    @Override
    public void onAttach(Context context) {
        // activity stays null for a non-Activity context; the DashboardActivity casts assume that
        // host.
        super.onAttach(context);
        if (context instanceof Activity)
            this.activity = (Activity) context;
    }

    /**
     * Applies the same scrolling rule as onResume, for callers that change the mode preference
     * while the fragment is shown.
     */
    public void refreshLayoutManagerMode() {
        if (!isTablet) {
            layoutManager.setScrollEnabled(true);
        } else {
            layoutManager.setScrollEnabled(Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true));
        }
    }

    @Override
    public void showContent() {
        // After the empty-screen timeout the shimmer is skipped, so the reload does not flash the
        // placeholder.
        if (!noInfoShown) {
            rvDummyOccupancy.setVisibility(View.VISIBLE);
            rvDummyOccupancy.showShimmerAdapter();
        }

        rvOccupancy.setVisibility(View.INVISIBLE);
        llEmptyRecordHolder.setVisibility(View.GONE);
    }

    public void refreshFromServer() {
        // From now on, a tablet showing several pages defers each response to the next page
        // change.
        firstLoad = false;
        presenter.loadReservations();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new orientation changes the list height, so the pages are measured again.
        if (isTablet) {
            computePages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is the host activity and stays null before onCreate.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_occupancy_overview, container, false);
        ButterKnife.bind(this, rootView);
        // Cached once per view; the layout code reads this field, initViews included.
        isTablet = isTablet();
        // The presenter is created with each new view.
        presenter = new BookingOverviewPresenter(this);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, BookingOverviewFragment.class.getSimpleName());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, BookingOverviewFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused stops cycleRunnable and computePages. A measuring run already posted still
        // measures, so the pages are ready on resume, but it starts no progress.
        paused = true;
        // Converted to milliseconds so onResume can post only the rest of the interval.
        elapsedTime = System.nanoTime() - startTime;
        elapsedTime = TimeUnit.MILLISECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS);
        loopHandler.removeCallbacks(cycleRunnable);
        refreshHandler.removeCallbacks(refreshRunnable);
        noInfoHandler.removeCallbacks(noInfoRunnable);
        // Without an ad showing, the progress bar is hidden and cancelled. When an ad covers the
        // screen, it is paused so it can resume afterwards.
        if (isTablet) {
            if ((!((DashboardActivity) activity).adShowing) && (((DashboardActivity) activity).progressAnimator != null)) {
                ((DashboardActivity) activity).updateProgressVisibility(false);
                ((DashboardActivity) activity).progressAnimator.cancel();
            } else {
                ((DashboardActivity) activity).pauseProgress();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        rootLayout.setOnTouchListener(this);

        // Re-read on every resume so a changed slide interval takes effect.
        cycleDelay = getAutoSlideIntervalMillis();

        if (!isTablet) {
            layoutManager.setScrollEnabled(true);
        } else if (!isInteractiveMode()) {
            layoutManager.setScrollEnabled(isInteractiveMode());

            // set the title for the occupancy overview
            String overviewTitle = getOverviewTitle();

            ((DashboardActivity) activity).setUserName(overviewTitle);
        } else {
            // set the title for occupancy overview
            ((DashboardActivity) activity).setToolbarTitle(getOverviewTitle());
        }

        // The header depends on this flag, so it must be set before updateHeaderFields.
        headerEnabled = presenter.shouldUseSensorOrientation();

        // A normal resume resets everything and reloads. A return from an ad instead resumes the
        // current slide.
        if (!((DashboardActivity) activity).adShowing) {
            ((DashboardActivity) activity).updateProgressVisibility(false);
            startTime = System.nanoTime();
            totalCount = 0;
            itemOffset = 0;
            nextPage = 1;
            currentPage = 0;
            scrollForward = false;
            updateHeaderFields();

            presenter.refresh();
        } else {
            ((DashboardActivity) activity).resumeProgress();
            // For example, with a 10,000 ms interval paused after 4,000 ms, the next page comes
            // 6,000 ms later.
            long diff = cycleDelay - elapsedTime;
            loopHandler.removeCallbacks(cycleRunnable);
            loopHandler.postDelayed(cycleRunnable, diff);
            ((DashboardActivity) activity).adShowing = false;
        }

        // Started on every resume; onPause cancels it.
        refreshHandler.postDelayed(refreshRunnable, 30000);
        Utility.trackScreen(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.rootLayout:
                resetDashboard();
                break;

            case R.id.occRvDummy:
            case R.id.occRv:
                if (isInteractiveMode()) {
                    resetDashboard();
                    gestureFilter.filterTouchEvent(event);
                }
                break;
        }
        return false;
    }
}
