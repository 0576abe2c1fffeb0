/*
 * Drives a timed overview of exhibition time slots. On each resume it queries the overview
 * endpoint for every selected exposition, one request after another, and keeps those with at least
 * one displayable period in activeExpositions. It then starts a slideshow. On tablets,
 * slideRunnable is re-posted on handler every slideDuration; it first pages through the current
 * exposition's sorted periods, itemsPerPage at a time, then moves to the next active exposition
 * while prefetching the following one's name. After the last exposition it reloads the whole list.
 * On phones the active expositions become tabs, and the selected tab shows all its periods at
 * once. The current exposition's prices fill a horizontal list that scrolls itself back and forth
 * on tablets.
 */
package com.renvanor.infoplay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.DashboardActivity;
import com.renvanor.infoplay.adapter.ExhibitionOverviewAdapter;
import com.renvanor.infoplay.adapter.PriceGroupAdapter;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.entities.Periods;
import com.renvanor.infoplay.entities.Price;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.response.ExpositionOverviewResponse;
import com.renvanor.infoplay.utility.DateUtils;
import com.renvanor.infoplay.utility.SimpleGestureFilter;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomGridLayoutManager;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.widget.GridSpaceItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ExhibitionFragment extends Fragment implements SimpleGestureFilter.SimpleGestureListener {
    private View rootView;
    private Context context;
    private Activity activity;
    private View currentExhiHolder;
    private View emptyRecordHolder;
    private View mainLayout;
    private RecyclerView exhibitionRecycler;
    private ShimmerRecyclerView exhibitionDummyRecycler;
    private ExhibitionOverviewAdapter overviewAdapter;
    private TabLayout tabLayout;
    private CustomTextView currentExhiText, nextExhiText, greenLegend, orangeLegend, redLegend;
    private LinearLayout nextExhiHolder;
    /**
     * Every exposition selected for display. onResume replaces this list and loadAllOverviews
     * walks through it by loadIndex.
     */
    private LinkedList<Exposition> expositions = new LinkedList<>();
    /**
     * Subset of expositions whose overview returned periods that survive filterPeriods, in the
     * same order. currentIndex, pendingIndex and phone tab positions all index into this list.
     */
    private LinkedList<Exposition> activeExpositions = new LinkedList<>();
    /**
     * currentIndex is the exposition on screen and pendingIndex the one whose name is prefetched
     * as "next". loadIndex is the position in expositions of the request loadAllOverviews last
     * sent; it starts at -1 so the first increment requests index 0.
     */
    private int currentIndex = 0, pendingIndex = 0, loadIndex = -1;
    /**
     * Filtered periods of the current exposition. showPeriods sorts this list in place, and the
     * grid layout choice depends on its total size.
     */
    private List<Periods> periods = new ArrayList<>();
    /**
     * Only the empty list handed to the adapter in bindViews; showPeriods later passes real pages
     * through setPeriods.
     */
    private List<Periods> overviewPeriods = new ArrayList<>();
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment; slideRunnable runs here.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds between slideshow ticks, computed in onResume from the hour, minute and second
     * preferences.
     */
    private long slideDuration = 0;
    /**
     * pageNumber is the 1-based page showPeriods will show next. previousPage is the page before
     * the one just shown, so a backward swipe can return to it; 0 means the first page is on
     * screen.
     */
    private int pageNumber = 1, previousPage = 0;
    /**
     * hasNextPage is true while the current exposition has periods beyond the page just shown.
     * periodsLoaded is set once a response carries periods and is read by advanceSlide.
     */
    private boolean isTablet, hasNextPage = false, periodsLoaded = false, priceVisible = true;
    private CustomGridLayoutManager gridLayoutManager, dummyGridLayoutManager;
    /**
     * Default only; loadItemsPerPage overwrites it from a device-specific integer resource.
     */
    private int itemsPerPage = 16;
    /**
     * Set to false after the first successful width measurement and never reset, so
     * totalScrollWidth is measured once per fragment instance.
     */
    private boolean firstScroll = true;
    private GridSpaceItemDecoration gridSpaceDecoration, dummyGridSpaceDecoration;
    /**
     * +1 scrolls prices forward and -1 backward; the auto-scroll step is multiplied by it.
     */
    private int scrollDirection = 1;
    /**
     * paused stops the sequential loading chain. firstLoad makes the first overview response
     * schedule the first tick and restart the ad timer exactly once.
     */
    private boolean paused = false, firstLoad = true;
    /**
     * startTime is a System.nanoTime stamp taken when a slide starts. elapsedTime holds the
     * milliseconds since then, recorded on pause, so resuming waits only the remainder.
     */
    private long elapsedTime, startTime;

    private RecyclerView priceRecycler;
    private ArrayList<Price> priceList;
    private LinearLayoutManager priceLayoutManager, dummyPriceLayoutManager;
    private ShimmerRecyclerView priceDummyRecycler;

    /**
     * Written by the price scroll listener on every scroll event.
     */
    private int firstVisibleItem, priceItemCount, priceCount;

    /**
     * scrollOffset accumulates horizontal scroll deltas and resets whenever the direction flips.
     * totalScrollWidth is estimated as price count times the first child's width.
     */
    private int scrollOffset, totalScrollWidth;

    private SimpleGestureFilter gestureFilter;
    private PriceGroupAdapter priceGroupAdapter;
    /**
     * Current price auto-scroll task and its main-looper handler, replaced together by
     * startPriceScroll.
     */
    private Runnable autoScrollRunnable;
    private Handler autoScrollHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        gridLayoutManager = new CustomGridLayoutManager(context, 6, -1, -2);
        dummyGridLayoutManager = new CustomGridLayoutManager(context, 6, -1, -2);
        priceLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        dummyPriceLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        firstLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_exhibition, container, false);
        // isTablet must be known before bindViews, which looks up tablet-only or phone-only views
        // based on it.
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        loadItemsPerPage();
        bindViews(rootView);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_OPEN, ExhibitionFragment.class.getSimpleName());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The price auto-scroll re-posts itself, so it is stopped together with the view.
        if (autoScrollHandler != null) autoScrollHandler.removeCallbacks(autoScrollRunnable);
        EventLogManager.getInstance().trace(EventLogManager.FRAGMENT_CLOSE, ExhibitionFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves how far into the current slide the pause happened. For example, with slideDuration
        // 5000 and a pause 3200 ms after startTime, a later resume posts the next tick after 1800
        // ms.
        paused = true;
        elapsedTime = System.nanoTime() - startTime;
        elapsedTime = TimeUnit.MILLISECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS);
        // Only tablets run the timed slideshow, so only they stop the tick, the shimmer and the
        // dashboard progress.
        if (isTablet) {
            handler.removeCallbacks(slideRunnable);
            stopLoading();
            ((DashboardActivity) activity).pauseProgress();
            if (!((DashboardActivity) activity).adShowing && ((DashboardActivity) activity).progressAnimator != null) {
                ((DashboardActivity) activity).updateProgressVisibility(false);
                ((DashboardActivity) activity).progressAnimator.cancel();
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        updatePriceVisibility();
        loadItemsPerPage();
        setLegendTexts();
        // A touch anywhere on the layout counts as user activity. Returning false leaves the event
        // unconsumed.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                notifyUserActivity();
                return false;
            }
        });

        // Duration in milliseconds, for example 0 h, 1 min and 30 s gives (0 + 60 + 30) * 1000 =
        // 90000. With nothing stored, hours and minutes default to 0 and seconds to ValueInt.FIVE.
        slideDuration = (Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_exhi_autoslide_h), 0) * 60 * 60 +
                Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_exhi_autoslide_m), 0) * 60 +
                Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_exhi_autoslide_s), ValueInt.FIVE.getValue())) * 1000;

        Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_ad_duration_h), 0);
        Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_ad_duration_m), 0);
        Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_ad_duration_s), ValueInt.FIVE.getValue());

        ((DashboardActivity) activity).onTimeout(slideDuration);

        // Without an ad showing, the exposition list is rebuilt from scratch: activeExpositions is
        // cleared and loadIndex goes back to -1 before the sequential load. With an ad showing,
        // the earlier list and slide position are kept.
        periodsLoaded = false;
        expositions = InfoTypeDataManager.getInstance(activity).getSelectedExpositions();
        if (!((DashboardActivity) activity).adShowing) {
            ((DashboardActivity) activity).updateProgressVisibility(false);
            activeExpositions.clear();
            loadIndex = -1;
            startLoading();
            loadAllOverviews();
        }

        // When the interaction preference is off, grid scrolling is disabled and the title goes
        // through setUserName instead of the toolbar title.
        if (!Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true)) {
            gridLayoutManager.setScrollEnabled(Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true));
            ((DashboardActivity) activity).setUserName(getScreenTitle());
        } else {
            ((DashboardActivity) activity).setToolbarTitle(getScreenTitle());
        }
        // On the very first resume, the first advance is scheduled from loadOverview's first
        // response instead, once data exists; after a reload restartSlideshow schedules it.
        if (isTablet && !firstLoad && ((DashboardActivity) activity).adShowing) {
            // Continues the interrupted slide for only its remaining time, measured in onPause or
            // pauseSlideshow.
            long resumeDuration = slideDuration - elapsedTime;
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, resumeDuration);
        }

        // The ad flag is cleared here, after the branches above have read it, so it only affects
        // this one resume.
        if (((DashboardActivity) activity).adShowing) {
            ((DashboardActivity) activity).adShowing = false;
            if (isTablet) {
                ((DashboardActivity) activity).resumeProgress();
            }
        }

        Utility.trackScreen(this);
    }

    public void refreshAdapter() {
        // Only re-renders the current data; periods and layout are not recomputed.
        overviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSwipe(int direction) {
        switch (direction) {
            case 1:
                if (hasNextPage) {
                    handler.removeCallbacks(slideRunnable);
                    handler.post(slideRunnable);
                    updateDashboardProgress();
                }
                break;
            case 2:
                // previousPage is 0 while the first page is on screen, so there is nothing earlier
                // to go back to.
                if (previousPage <= 0) {
                    return;
                }
                hasNextPage = true;
                pageNumber = previousPage;
                handler.removeCallbacks(slideRunnable);
                handler.post(slideRunnable);
                updateDashboardProgress();
                break;
        }
    }

    @Override
    public void onDoubleTap() {
    }

    /**
     * One slideshow tick. If the current exposition still has pages, it shows the next page.
     * Otherwise it moves currentIndex to the next active exposition and loads it. Past the last
     * exposition it reloads everything and returns without re-posting itself, because
     * restartSlideshow schedules the next tick once loading finishes.
     */
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasNextPage) {
                showPeriods();
            } else {
                // Also true for an empty list, since size - 1 is -1 and currentIndex is at least
                // 0.
                if (currentIndex >= activeExpositions.size() - 1) {
                    currentIndex = 0;
                    handler.removeCallbacks(slideRunnable);
                    startLoading();
                    activeExpositions.clear();
                    exhibitionRecycler.getRecycledViewPool().clear();
                    overviewAdapter.notifyDataSetChanged();
                    loadIndex = -1;
                    loadAllOverviews();
                    return;
                } else {
                    currentIndex++;
                    // Checked again after the increment because the reload branch above is the
                    // only one that resets the index.
                    if (currentIndex <= activeExpositions.size() - 1)
                        loadOverview(false, currentIndex);
                }
            }
            // Removing before posting keeps exactly one pending tick, even when this run was
            // triggered early by a swipe or advanceSlide.
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, slideDuration);
            updateDashboardProgress();
        }
    };

    /**
     * Called when the current exposition has nothing to show. On a tablet it skips ahead at once
     * by posting a tick. The exception is the last exposition when no response in this round
     * carried periods; then the empty state is shown instead. Phones have no slideshow, so they
     * always show the empty state.
     */
    private void advanceSlide() {
        if (isTablet) {
            if (currentIndex == activeExpositions.size() - 1 && !periodsLoaded) {
                stopLoading();
                showEmptyState();
            } else if (isTablet && !paused) {
                handler.post(slideRunnable);
                updateDashboardProgress();
            }
        } else {
            stopLoading();
            showEmptyState();
        }
    }

    /**
     * Sorts the current periods and hands one page to the adapter (tablet) or all of them (phone).
     * It also advances pageNumber, previousPage and hasNextPage for the next tick.
     */
    private void showPeriods() {
        int periodCount = periods.size();
        List<Periods> newPeriods = new ArrayList<>();

        // A local instance without a time zone in the pattern, so times are parsed in the device's
        // default zone.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // Sort by start time, then by end time
        Collections.sort(periods, new Comparator<Periods>() {
            @Override
            public int compare(Periods o1, Periods o2) {
                try {
                    int compare = dateFormat.parse(o1.getFrom()).compareTo(dateFormat.parse(o2.getFrom()));
                    if (compare == 0) {
                        compare = dateFormat.parse(o1.getUntil()).compareTo(dateFormat.parse(o2.getUntil()));
                    }
                    return compare;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        if (isTablet) {
            // Slices one page. For example, with itemsPerPage 16, 40 periods and pageNumber 3:
            // from is 32, indices 32 to 39 are added, and the loop breaks when from + i reaches
            // 39. Because 40 > 48 is false, hasNextPage becomes false and pageNumber wraps to 1.
            int from = (pageNumber - 1) * itemsPerPage;
            for (int i = 0; i < itemsPerPage; i++) {
                newPeriods.add(periods.get(from + i));
                // Checked after adding, so at least one period is added whenever from is inside
                // the list.
                if (from + i >= periodCount - 1)
                    break;
            }
            previousPage = pageNumber - 1;
            if (periodCount > (itemsPerPage + from)) {
                hasNextPage = true;
                pageNumber++;
            } else {
                hasNextPage = false;
                pageNumber = 1;
            }
        } else {
            //To show all period on mobile
            newPeriods.addAll(periods);
        }
        // The item layout is chosen from the total period count, not from the page size.
        overviewAdapter.setItemLayoutRes(getItemLayoutId());
        overviewAdapter.setPeriods(newPeriods);
        exhibitionRecycler.setAdapter(overviewAdapter);
        updateMainGridSpan();
    }

    /**
     * Column count for the real grid. Tablet landscape uses 4 columns for at most 12 periods,
     * matching the large item layout from getItemLayoutId, and 6 otherwise. Tablet portrait uses
     * 3. Phones use 5 in landscape and 3 in portrait. The layout manager and the spacing
     * decoration must get the same count, or spacing would be computed for the wrong columns.
     */
    private void updateMainGridSpan() {
        if (this.activity != null && isTablet) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (periods.size() <= 12) {
                    gridLayoutManager.setSpanCount(4);
                    gridSpaceDecoration.setSpanCount(4);
                } else {
                    gridLayoutManager.setSpanCount(6);
                    gridSpaceDecoration.setSpanCount(6);
                }
            } else {
                gridLayoutManager.setSpanCount(3);
                gridSpaceDecoration.setSpanCount(3);
            }
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridLayoutManager.setSpanCount(5);
                gridSpaceDecoration.setSpanCount(5);
            } else {
                gridLayoutManager.setSpanCount(3);
                gridSpaceDecoration.setSpanCount(3);
            }
        }
    }

    /**
     * Same orientation rules for the shimmer placeholder grid, minus the 4-column case since no
     * period count exists yet. setGridChildCount makes the placeholder show one row's worth of
     * cells.
     */
    private void updateDummyGridSpan() {
        if (this.activity != null && isTablet) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dummyGridLayoutManager.setSpanCount(6);
                dummyGridSpaceDecoration.setSpanCount(6);
                exhibitionDummyRecycler.setGridChildCount(6);
            } else {
                dummyGridLayoutManager.setSpanCount(3);
                dummyGridSpaceDecoration.setSpanCount(3);
                exhibitionDummyRecycler.setGridChildCount(3);
            }
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dummyGridLayoutManager.setSpanCount(5);
                dummyGridSpaceDecoration.setSpanCount(5);
                exhibitionDummyRecycler.setGridChildCount(5);
            } else {
                dummyGridLayoutManager.setSpanCount(3);
                dummyGridSpaceDecoration.setSpanCount(3);
                exhibitionDummyRecycler.setGridChildCount(3);
            }
        }

    }

    private int getItemLayoutId() {
        // The threshold of 12 matches the 4-column case in updateMainGridSpan.
        return ((periods.size() <= 12 && isTablet) ?
                R.layout.item_exhi_overview_large : R.layout.item_exhi_overview);

    }

    /**
     * Restarts the dashboard's ad and auto-switch timers, so they count from the last touch.
     */
    private void notifyUserActivity() {
        if (this.activity != null) {
            ((DashboardActivity) activity).restartAdTimer();
            ((DashboardActivity) activity).restartAutoSwitch();
        }
    }

    private void loadItemsPerPage() {
        itemsPerPage = context.getResources().getInteger(R.integer.exhi_item_count_on_display);
    }

    /**
     * Marks the start of a slide so pauses can measure elapsed time. The progress bar and an
     * "index/total" counter are shown only with more than one active exposition; for example,
     * currentIndex 1 of 5 shows "2/5".
     */
    private void updateDashboardProgress() {
        startTime = System.nanoTime();
        if (activeExpositions.size() > 1) {
            ((DashboardActivity) activity).updateProgressVisibility(true);
            ((DashboardActivity) activity).startProgress((int) slideDuration);
            String toolbartext = String.valueOf(currentIndex + 1) + "/" + String.valueOf(activeExpositions.size());
            ((DashboardActivity) activity).setToolbarCount(toolbartext);
        } else {
            ((DashboardActivity) activity).updateProgressVisibility(false);
        }
    }

    private void showEmptyState() {
        exhibitionRecycler.setVisibility(View.GONE);
        emptyRecordHolder.setVisibility(View.VISIBLE);
        if (isTablet) {
            currentExhiHolder.setVisibility(View.GONE);
        }
    }

    private void setLegendTexts() {
        // Each legend uses its stored encrypted label, falling back to the built-in string
        // resource.
        greenLegend.setText(Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_green_legends), AppController.getResourceString(R.string.available_caps)));
        orangeLegend.setText(Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_orange_legends), AppController.getResourceString(R.string.filling_fast_caps)));
        redLegend.setText(Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_red_legends), AppController.getResourceString(R.string.full_caps)));
    }

    /**
     * Handles a prefetched "next" exposition. If it has displayable periods, the tablet label
     * fades out, switches text when hidden and fades back in. Otherwise the search moves to the
     * following index, wrapping to 0. It stops once it is back at the index right after
     * currentIndex, where the search began. For example, with 4 expositions and currentIndex 1, it
     * tries 2, 3, 0 and 1, then stops before retrying 2.
     */
    private void showNextExpositionName(final ExpositionOverviewResponse response) {
        if (response.getValidateExpoSbcrItemResult().size() > 0 && response.getValidateExpoSbcrItemResult().get(0).getPeriods().size() > 0
                && filterPeriods(response.getValidateExpoSbcrItemResult().get(0).getPeriods()).size() > 0) {
            if (isTablet) {
                Animation exhiSlideUp = AnimationUtils.loadAnimation(context, R.anim.top_down_invisible);
                exhiSlideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        nextExhiText.setText(response.getValidateExpoSbcrItemResult().get(0).getExpositionName());
                        Animation exhiSlideDown = AnimationUtils.loadAnimation(context, R.anim.top_down_visible);
                        nextExhiText.startAnimation(exhiSlideDown);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                nextExhiText.startAnimation(exhiSlideUp);
            }
        } else {
            // The pre-increment happens before the comparison, so pendingIndex moves one step and
            // wraps to 0 past the end.
            pendingIndex = (++pendingIndex >= activeExpositions.size()) ? 0 : pendingIndex;
            if (pendingIndex != (currentIndex + 1) % activeExpositions.size())
                loadOverview(true, pendingIndex);
        }
    }

    /**
     * Handles the response for the exposition to show now. periodsLoaded is set even if
     * filterPeriods later leaves nothing. Prices, title animation, shimmer removal and the first
     * page run in that order. On tablets the following exposition is then prefetched for the
     * "next" label.
     */
    private void showCurrentExposition(final ExpositionOverviewResponse response) {
        if (response.getValidateExpoSbcrItemResult().size() > 0 && response.getValidateExpoSbcrItemResult().get(0).getPeriods().size() > 0) {
            periodsLoaded = true;

            periods = filterPeriods(response.getValidateExpoSbcrItemResult().get(0).getPeriods());
            // Every period was filtered out as past, so this exposition is skipped like an empty
            // one.
            if (periods.size() <= 0) {
                advanceSlide();
                return;
            }
            showPrices(response.getValidateExpoSbcrItemResult().get(0).getPrices());
            if (isTablet) {
                Animation exhiSlideUp = AnimationUtils.loadAnimation(context, R.anim.top_down_invisible);
                exhiSlideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        currentExhiText.setText(response.getValidateExpoSbcrItemResult().get(0).getExpositionName());
                        Animation exhiSlideDown = AnimationUtils.loadAnimation(context, R.anim.top_down_visible);
                        currentExhiText.startAnimation(exhiSlideDown);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                currentExhiText.startAnimation(exhiSlideUp);
            }

            stopLoading();
            showExhibitionContent();
            showPeriods();

            if (isTablet) {
                // Wraps to the first exposition; for example, with 3 expositions and currentIndex
                // 2, pendingIndex becomes 0.
                pendingIndex = (currentIndex == activeExpositions.size() - 1) ? 0 : currentIndex + 1;
                loadOverview(true, pendingIndex);
            }
        } else {
            advanceSlide();
        }
    }

    /**
     * Shows the price list when prices are enabled and the list is non-empty, otherwise hides both
     * real and placeholder lists. On tablets it sets up a ping-pong auto-scroll: reaching the last
     * item flips scrollDirection to -1 and seeing the first item whole flips it to +1. Each flip
     * restarts the scroller, which waits 2500 ms before moving again.
     */
    private void showPrices(ArrayList<Price> priceInfoList) {
        if (priceVisible && priceInfoList.size() != 0) {
            priceRecycler.setVisibility(View.VISIBLE);
            priceList.clear();
            priceList.addAll(priceInfoList);
            // A fresh adapter is created for each exposition; the scroll listener below reads this
            // field for the item count.
            priceGroupAdapter = new PriceGroupAdapter(context, priceList);
            priceRecycler.setAdapter(priceGroupAdapter);
            if (isTablet) {
                // Returning true consumes every touch, so on tablets the price list only moves by
                // auto-scroll.
                priceRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                scrollDirection = 1;
                scrollOffset = 0;
                priceRecycler.scrollTo(0, 0);
                // Clears listeners left from the previous exposition, so only one listener drives
                // direction changes.
                priceRecycler.clearOnScrollListeners();
                priceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrollOffset = scrollOffset + dx;
                        priceItemCount = priceLayoutManager.getItemCount();
                        priceCount = priceGroupAdapter.getItemCount();
                        firstVisibleItem = priceLayoutManager.findFirstVisibleItemPosition();
                        if (firstScroll && priceCount > 2) {
                            View v = priceLayoutManager.getChildAt(0);
                            if (v != null) {
                                totalScrollWidth = (priceCount * v.getWidth());
                                firstScroll = false;
                            }
                        }

                        // The direction check stops this branch from firing again while the last
                        // item stays visible during the backward scroll.
                        if (scrollDirection != -1 && priceLayoutManager.findLastVisibleItemPosition() == (priceGroupAdapter.getItemCount() - 1)) {
                            scrollOffset = 0;
                            scrollDirection = -1;
                            startPriceScroll();
                        }
                        if (priceLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            scrollOffset = 0;
                            scrollDirection = 1;
                            startPriceScroll();
                        }
                    }
                });

                // Start auto-scrolling
                startPriceScroll();
            }
        } else {
            // Both lists are hidden here, so a disabled preference or an exposition without prices
            // leaves no placeholder behind.
            priceRecycler.setVisibility(View.GONE);
            priceDummyRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the overview of activeExpositions[index]. onDisplay true marks a prefetch for the
     * tablet "next" label; on phones it is ignored and the result is always shown. Offline it
     * returns silently, scheduling nothing. An empty active list shows the empty state.
     */
    private void loadOverview(final boolean onDisplay, final int index) {
        if (isTablet) {
            // With a single exposition there is no "next" one to name.
            if (activeExpositions.size() == 1) {
                nextExhiHolder.setVisibility(View.GONE);
            } else {
                nextExhiHolder.setVisibility(View.VISIBLE);
            }
        }

        if (!Utility.newInstance().isNetworkConnected()) {
            return;
        }

        if (activeExpositions == null || activeExpositions.size() == 0) {
            showEmptyState();
            stopLoading();
            return;
        }

        Call<ExpositionOverviewResponse> call;
        Retrofit restClient = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl());
        ApiInterface request = restClient.create(ApiInterface.class);
        call = request.findExpositionOverviewByDay(Manager.getInstance().createExpositionOverviewRequest(context, activeExpositions.get(index).getId()));
        EventLogManager.getInstance().trace(EventLogManager.START_CALL, "Expositions/FindExpositionOverviewByDay");
        call.enqueue(new Callback<ExpositionOverviewResponse>() {
            @Override
            public void onResponse(Call<ExpositionOverviewResponse> call, Response<ExpositionOverviewResponse> response) {
                // The response can arrive after the view is destroyed; every handler below touches
                // views.
                if (getView() == null) return;
                // The first response of the fragment's life restarts the ad timer when auto-switch
                // is off. On tablets that are not paused it also schedules the first tick, using
                // slideDuration minus any recorded elapsedTime.
                if (firstLoad) {
                    if (!Prefs.getBoolean2(context.getResources().getString(R.string.pref_auto_switch), false)) {
                        ((DashboardActivity) activity).restartAdTimer();
                    }
                    if (isTablet && !paused) {
                        long resumeDuration = slideDuration - elapsedTime;
                        handler.postDelayed(slideRunnable, resumeDuration);
                    }
                    firstLoad = false;
                }
                EventLogManager.getInstance().trace(EventLogManager.END_CALL, "Expositions/FindExpositionOverviewByDay");
                if (response.isSuccessful() && response.body() != null) {
                    if (onDisplay && isTablet) {
                        showNextExpositionName(response.body());
                    } else {
                        showCurrentExposition(response.body());
                    }
                } else {
                    // Unsuccessful HTTP responses and empty bodies are handled like network
                    // failures.
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<ExpositionOverviewResponse> call, Throwable t) {
                showLoadError();
                EventLogManager.getInstance().trace(EventLogManager.ERROR_CALL, "Expositions/FindExpositionOverviewByDay");
            }
        });
    }

    /**
     * Queries expositions strictly one at a time: each callback, success or failure, recurses to
     * send the next request. activeExpositions therefore keeps the original order, and a failed
     * request just drops that exposition. A pause halts the chain, and the next onResume restarts
     * it from -1. Once the last index has been requested, phones get one tab per active
     * exposition, and the slideshow restarts from index 0.
     */
    private void loadAllOverviews() {
        if (paused) {
            return;
        }
        // With 3 expositions, loadIndex goes -1→0→1→2, and at 2 this test fails so the else branch
        // runs. With none, -1 < -1 fails at once and restartSlideshow reaches the empty state.
        if (loadIndex < expositions.size() - 1) {
            loadIndex++;
            Call<ExpositionOverviewResponse> call;
            Retrofit restClient = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl());
            ApiInterface request = restClient.create(ApiInterface.class);
            call = request.findExpositionOverviewByDay(Manager.getInstance().createExpositionOverviewRequest(context, expositions.get(loadIndex).getId()));
            EventLogManager.getInstance().trace(EventLogManager.START_CALL, "Expositions/FindExpositionOverviewByDay");
            call.enqueue(new Callback<ExpositionOverviewResponse>() {
                @Override
                public void onResponse(Call<ExpositionOverviewResponse> call, Response<ExpositionOverviewResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getValidateExpoSbcrItemResult().size() > 0 && response.body().getValidateExpoSbcrItemResult().get(0).getPeriods().size() > 0
                            && filterPeriods(response.body().getValidateExpoSbcrItemResult().get(0).getPeriods()).size() > 0) {
                        // loadIndex is read at response time; only one request is in flight, so it
                        // still names the exposition that was asked about.
                        activeExpositions.add(expositions.get(loadIndex));
                    }
                    loadAllOverviews();
                    EventLogManager.getInstance().trace(EventLogManager.END_CALL, "Expositions/FindExpositionOverviewByDay");
                }

                @Override
                public void onFailure(Call<ExpositionOverviewResponse> call, Throwable t) {
                    loadAllOverviews();
                    EventLogManager.getInstance().trace(EventLogManager.ERROR_CALL, "Expositions/FindExpositionOverviewByDay");
                }
            });
        } else {
            if (!isTablet) {
                // Tabs are rebuilt in activeExpositions order, so a tab's position is the index
                // onTabSelected passes to loadOverview.
                tabLayout.removeAllTabs();
                for (Exposition exhibition : activeExpositions) {
                    TabLayout.Tab tab = tabLayout.newTab();

                    View customTab = LayoutInflater.from(context).inflate(R.layout.item_tab_exhibition, tabLayout, false);
                    TextView txtTab = customTab.findViewById(R.id.txtExhiName);
                    txtTab.setText(exhibition.getName());

                    tab.setCustomView(customTab);
                    tab.setTag(exhibition.getId());
                    tabLayout.addTab(tab);
                }
            }
            restartSlideshow();
        }
    }

    /**
     * Applies the price preference (off by default) to both price lists. It also records the
     * result in priceVisible for showPrices and lets the adapter reload its slot type.
     */
    private void updatePriceVisibility() {
        if (!Prefs.getBoolean2(context.getResources().getString(R.string.pref_exhi_price), false)) {
            priceRecycler.setVisibility(View.GONE);
            priceDummyRecycler.setVisibility(View.GONE);
            priceVisible = false;
        } else {
            priceRecycler.setVisibility(View.VISIBLE);
            priceDummyRecycler.setVisibility(View.VISIBLE);
            priceVisible = true;
        }
        if (overviewAdapter != null)
            overviewAdapter.reloadSlotType();
    }

    /**
     * If nothing has been shown yet, the empty state replaces the shimmer. Otherwise the previous
     * periods stay on screen and only a toast reports the failure.
     */
    private void showLoadError() {
        stopLoading();
        if (periods == null || periods.isEmpty()) {
            showEmptyState();
        } else {
            Utility.showLongToast(context, context.getResources().getString(R.string.log_fail_emp));
        }
    }

    /**
     * When showing past periods is turned off, drops periods whose end lies in the past. When it
     * is on, the incoming list itself is returned, so showPeriods' in-place sort also reorders the
     * response's list.
     */
    private List<Periods> filterPeriods(List<Periods> periods) {
        List<Periods> filteredPeriods = new ArrayList<>();
        if (!Prefs.getBoolean2(AppController.getResourceString(R.string.pref_exhi_past), true)) {
            for (Periods period : periods) {
                if (!DateUtils.isPast(period.getUntil())) {
                    filteredPeriods.add(period);
                }
            }
            return filteredPeriods;
        } else {
            return periods;
        }
    }

    private String getScreenTitle() {
        String title = context.getResources().getString(R.string.exhibition);
        // The custom name applies only when the rename preference is on, and falls back to the
        // default title when none is stored.
        title = Prefs.getBoolean2(context.getResources().getString(R.string.pref_change_name), false) ? Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_exhi_name), context.getResources().getString(R.string.exhibition)) : title;
        return title;
    }

    /**
     * The exposition title bar exists only in the tablet layout, so it is toggled only there.
     */
    private void showExhibitionContent() {
        exhibitionRecycler.setVisibility(View.VISIBLE);
        emptyRecordHolder.setVisibility(View.GONE);
        if (isTablet) {
            currentExhiHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the shimmer placeholders for the real lists. It always makes the grid visible, so
     * callers wanting the empty state call showEmptyState after it. The price lists are only
     * touched when prices are enabled.
     */
    private void stopLoading() {
        exhibitionRecycler.setVisibility(View.VISIBLE);
        exhibitionDummyRecycler.setVisibility(View.GONE);
        exhibitionDummyRecycler.hideShimmerAdapter();
        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_exhi_price), false)) {
            priceRecycler.setVisibility(View.VISIBLE);
            priceDummyRecycler.setVisibility(View.GONE);
            priceDummyRecycler.hideShimmerAdapter();
        }
    }

    /**
     * Reverse of stopLoading: hides the real grid and runs the shimmer placeholder, plus the price
     * placeholder when prices are enabled.
     */
    public void startLoading() {
        exhibitionRecycler.setVisibility(View.GONE);
        exhibitionDummyRecycler.setVisibility(View.VISIBLE);
        exhibitionDummyRecycler.showShimmerAdapter();
        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_exhi_price), false)) {
            priceRecycler.setVisibility(View.GONE);
            priceDummyRecycler.setVisibility(View.VISIBLE);
            priceDummyRecycler.showShimmerAdapter();
        }
    }

    /**
     * Replaces any running price scroller with a new one. After a 2500 ms delay it scrolls 10 px
     * in scrollDirection every 50 ms, about 200 px per second. The runnable reads scrollDirection
     * on each run and re-posts itself until its callbacks are removed.
     */
    public void startPriceScroll() {
        if (autoScrollRunnable != null && autoScrollHandler != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
            autoScrollRunnable = null;
        }
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollAmount = 10 * scrollDirection;
                priceRecycler.smoothScrollBy(scrollAmount, 0);
                autoScrollHandler.postDelayed(this, 50);
            }
        };
        autoScrollHandler = null;
        autoScrollHandler = new Handler(Looper.getMainLooper());
        autoScrollHandler.postDelayed(autoScrollRunnable, 2500);
    }

    /**
     * Freezes the tablet slideshow by removing the pending tick and recording how long the current
     * slide has run. Phones have no slideshow.
     */
    public void pauseSlideshow() {
        if (!isTablet)
            return;
        ((DashboardActivity) activity).pauseProgress();
        elapsedTime = System.nanoTime() - startTime;
        elapsedTime = TimeUnit.MILLISECONDS.convert(elapsedTime, TimeUnit.NANOSECONDS);
        if (isTablet) {
            handler.removeCallbacks(slideRunnable);
        }
    }

    /**
     * Posts the next tick for only the remaining time; for example, slideDuration 8000 with
     * elapsedTime 5000 posts it after 3000 ms.
     */
    public void resumeSlideshow() {
        if (!isTablet)
            return;
        ((DashboardActivity) activity).resumeProgress();
        long resumeDuration = slideDuration - elapsedTime;
        handler.postDelayed(slideRunnable, resumeDuration);
    }

    /**
     * Starts the slideshow over at the first active exposition's first page. Offline it returns
     * before scheduling any tick, so the slideshow stays idle until something restarts it.
     */
    public void restartSlideshow() {
        if (!Utility.newInstance().isNetworkConnected()) {
            return;
        }
        startLoading();
        currentIndex = 0;
        hasNextPage = false;
        pageNumber = 1;
        loadOverview(false, currentIndex);
        if (isTablet) {
            // The first advance comes one full slideDuration after the first exposition is
            // requested.
            handler.postDelayed(slideRunnable, slideDuration);
            updateDashboardProgress();
        }
    }

    /**
     * Looks up views and wires adapters, layout managers and touch handling; onCreate must have
     * created the layout managers first. Tablet-only views stay null on phones and the tab layout
     * stays null on tablets, so later uses are guarded by isTablet.
     */
    private void bindViews(View v) {
        mainLayout = v.findViewById(R.id.mainLl);
        exhibitionRecycler = v.findViewById(R.id.rvExhibition);
        exhibitionDummyRecycler = v.findViewById(R.id.rvExhibitionDummy);
        emptyRecordHolder = v.findViewById(R.id.llEmptyRecordHolder);

        priceRecycler = v.findViewById(R.id.rvTicketPrice);
        priceDummyRecycler = v.findViewById(R.id.rvTicketPriceDummy);

        if (isTablet) {
            currentExhiHolder = v.findViewById(R.id.llCurrentExhiHolder);
            currentExhiText = v.findViewById(R.id.txtCurrentExhi);
            nextExhiHolder = v.findViewById(R.id.llNextExhiHolder);
            nextExhiText = v.findViewById(R.id.txtNextExhi);
        } else {
            tabLayout = v.findViewById(R.id.tabsExhibition);
            // Selecting a tab shows the shimmer and loads that tab's exposition, indexed by tab
            // position.
            tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    startLoading();
                    loadOverview(false, tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        greenLegend = v.findViewById(R.id.txtGreenLegend);
        orangeLegend = v.findViewById(R.id.txtOrangeLegend);
        redLegend = v.findViewById(R.id.txtRedLegend);

        // The real price list starts with an empty adapter, which showPrices replaces per
        // exposition.
        priceRecycler.setHasFixedSize(true);
        priceRecycler.setLayoutManager(priceLayoutManager);
        priceDummyRecycler.setLayoutManager(dummyPriceLayoutManager);
        priceList = new ArrayList<>();
        priceGroupAdapter = new PriceGroupAdapter(context, priceList);
        priceRecycler.setAdapter(priceGroupAdapter);

        // The main grid's span is set later by updateMainGridSpan from the loaded periods. The
        // placeholder grid gets its span now, because the shimmer is shown before any data
        // arrives.
        overviewAdapter = new ExhibitionOverviewAdapter(context, overviewPeriods);
        overviewAdapter.setItemLayoutRes(getItemLayoutId());
        exhibitionRecycler.setAdapter(overviewAdapter);
        gridSpaceDecoration = new GridSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.exhi_slot_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.exhi_slot_horizontal_margin));
        dummyGridSpaceDecoration = new GridSpaceItemDecoration((int) context.getResources().getDimension(R.dimen.exhi_slot_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.exhi_slot_horizontal_margin));
        exhibitionRecycler.addItemDecoration(gridSpaceDecoration);

        exhibitionRecycler.setHasFixedSize(true);
        exhibitionRecycler.setLayoutManager(gridLayoutManager);
        exhibitionRecycler.setItemAnimator(new DefaultItemAnimator());

        exhibitionDummyRecycler.addItemDecoration(dummyGridSpaceDecoration);
        exhibitionDummyRecycler.setLayoutManager(dummyGridLayoutManager);
        updateDummyGridSpan();

        // With interaction disabled, grid scrolling is turned off and the plain exhibition title
        // is shown through setUserName.
        if (!Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true)) {
            gridLayoutManager.setScrollEnabled(Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), false));
            ((DashboardActivity) activity).setUserName(context.getResources().getString(R.string.exhibition));
        }

        gestureFilter = new SimpleGestureFilter(activity, this);
        // Swipes on the grid reach the gesture filter only when interaction is enabled, but any
        // touch still resets the dashboard timers. Returning false lets the RecyclerView handle
        // the touch as well.
        exhibitionRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_int_act), true))
                    gestureFilter.filterTouchEvent(event);

                notifyUserActivity();
                return false;
            }
        });
    }
}
