/*
 * Fetches reservations from the booking service and turns a response into the lists a booking
 * overview screen shows, acting on that screen only through the BookingOverviewView it is built
 * with. loadReservations runs the request on an IO thread, delivers results on the main thread and
 * passes the response to the view, retrying after errors while retryCount allows. refresh resets
 * that count and also checks pause and connectivity before loading. handleReservations filters,
 * converts, time-windows and sorts reservations, using enable and visibility maps that are fetched
 * lazily and cached in fields. requestInFlight is shared between loadReservations and the
 * subscriber callbacks so that a new request is not started while one is running.
 */
package com.renvanor.infoplay.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ActivityData;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.entities.Reservation;
import com.renvanor.infoplay.entities.ReservationData;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.response.FindReservationResponse;
import com.renvanor.infoplay.utility.Utility;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BookingOverviewPresenter {
    /**
     * Screen the presenter reports to; the constructor calls its initViews once, so the view must
     * be ready to build its widgets when it is passed in.
     */
    BookingOverviewView view;
    /**
     * Number of failed attempts since the last refresh. onError retries while the count stays
     * below 3, so one load makes at most three attempts: counts 1 and 2 retry, and count 3 stops.
     */
    private int retryCount = 0;
    /**
     * Set when the subscription starts and cleared on error or completion. While it is set,
     * loadReservations starts nothing new.
     */
    private boolean requestInFlight = false;

    /**
     * Keyed by activity or place id; each map is loaded on its first lookup and then reused for
     * the presenter's lifetime.
     */
    private HashMap<String, ActivityData> activityDataMap;
    private HashMap<String, PlaceData> placeDataMap;

    public BookingOverviewPresenter(BookingOverviewView view) {
        this.view = view;
        view.initViews();
    }

    /**
     * A reservation's activity counts only if its id is in the map and that entry is enabled, so
     * unknown ids are treated as disabled.
     */
    private boolean isActivityEnabled(String id){
        if(activityDataMap == null){
            activityDataMap = InfoTypeDataManager.getInstance(view.getContext()).getActivityMap();
        }
        return activityDataMap.containsKey(id) && activityDataMap.get(id).isEnabled();
    }

    /**
     * Same pattern as isActivityEnabled, but it tests the place entry's visibility flag instead.
     */
    private boolean isPlaceEnabled(String id){
        if(placeDataMap == null){
            placeDataMap = InfoTypeDataManager.getInstance(view.getContext()).getPlaceMap();
        }
        return placeDataMap.containsKey(id) && placeDataMap.get(id).isVisible();
    }

    public void loadReservations() {

        // Passed into the request builder so that the server query follows the view's show-all
        // setting.
        boolean show24 = view.isShowAll();

        // When offline, or when a request is already running, control goes to the else branch,
        // which only stops the refresh indicator.
        if (Utility.newInstance().isNetworkConnected() && !requestInFlight) {

            ApiInterface apiService = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);

            Observable<FindReservationResponse> call = apiService.findReservations(Manager.getInstance().createReservRequest(show24));
            EventLogManager.getInstance().trace(EventLogManager.START_CALL, "Reservations/FindReservations");

            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FindReservationResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Set here because subscribing is what starts the request.
                            requestInFlight = true;
                        }

                        @Override
                        public void onNext(FindReservationResponse response) {

                            // Progress is hidden before branching so that both the empty path and
                            // the data path clear it.
                            view.hideProgress();

                            if (response == null) {
                                view.showEmptyState();
                            } else {
                                EventLogManager.getInstance().log("FindReservations/Response", response.toString());
                                view.showResponse(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.showError();
                            view.hideProgress();

                            EventLogManager.getInstance().trace(EventLogManager.ERROR_CALL, "Reservations/FindReservations");
                            EventLogManager.getInstance().log("SERVICE_CALL_ERROR", "Reservations/FindReservations || " + e.fillInStackTrace());
                            // Cleared before the retry below; otherwise the recursive
                            // loadReservations would see a request in flight and skip.
                            requestInFlight = false;

                            retryCount++;

                            // A retry re-enters loadReservations, so it checks connectivity again
                            // and re-reads the show-all setting.
                            if (retryCount < 3) {
                                loadReservations();
                            }
                        }

                        @Override
                        public void onComplete() {
                            EventLogManager.getInstance().trace(EventLogManager.END_CALL, "Reservations/FindReservations");
                            // Clearing the flag on completion lets the next loadReservations start
                            // a request.
                            requestInFlight = false;
                        }
                    });

        } else {
            view.setRefreshing(false);
            EventLogManager.getInstance().log("OccupancyFragment", "2. callService return");
        }
    }


    /**
     * Builds two lists from a response: every reservation that passes the place, activity and
     * dressing-room filters, and the subset of those starting within the configured hour window.
     * The view gets both lists only when the response holds at least one reservation. The choice
     * between content and the empty message depends on the windowed list alone, so if every
     * reservation lies beyond the window, the empty message is shown.
     */
    public void handleReservations(FindReservationResponse response) {
        ReservationData reservationData;

        // This pattern parses the normalized start time below, so it must match the form that
        // Utility.normalizeDateTime returns.
        SimpleDateFormat inDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        List<ReservationData> reservationList = new ArrayList<>();
        List<ReservationData> reservationAllList = new ArrayList<>();

        if (response != null) {
            List<Reservation> finalList = response.getReserv();
            int totalListSize = finalList.size();

            if (totalListSize > 0) {

                for (int i = 0; i < totalListSize; i++) {

                    // Skips a reservation whose place is hidden or whose activity is disabled; an
                    // id missing from either map is skipped as well.
                    if(!isPlaceEnabled(finalList.get(i).getPlace().getId()) || !isActivityEnabled(finalList.get(i).getReservationActivity().getId())){
                        continue;
                    }

                    if(finalList.get(i).getPlace().isDressingRoom()){
                        continue;
                    }

                    // Joins first and last name with a space, using whichever is present: first
                    // "Ana" with last null gives "Ana", first null with last "Ruiz" gives "Ruiz",
                    // both give "Ana Ruiz", and neither gives "".
                    String name = "";
                    if (finalList.get(i).getCustomer().getName().getFirst() != null) {
                        name = finalList.get(i).getCustomer().getName().getFirst();
                    }
                    if (finalList.get(i).getCustomer().getName().getLast() != null) {
                        if (name.isEmpty()) {
                            name = finalList.get(i).getCustomer().getName().getLast();
                        } else {
                            name += " " + finalList.get(i).getCustomer().getName().getLast();
                        }
                    }

                    reservationData = new ReservationData();
                    reservationData.setReservationId(finalList.get(i).getId())
                            .setActivityName(finalList.get(i).getReservationActivity().getName())
                            .setBookingDescription(finalList.get(i).getDescription())
                            .setActivityDescription(finalList.get(i).getReservationActivity().getDescription())
                            .setCustomerName(name)
                            .setDressingRoom(finalList.get(i).getPlace().isDressingRoom())
                            .setDressingRoomReservations(finalList.get(i).getDressingRoomReservations())
                            .setImageUrl(finalList.get(i).getCustomer().getPictureUrl())
                            .setInfrastructure(finalList.get(i).getInfrastructure().getName())
                            .setInfrastructureDesc(finalList.get(i).getInfrastructure().getDescription())
                            .setPlace(finalList.get(i).getPlace().getName())
                            .setPlaceDesc(finalList.get(i).getPlace().getDescription())
                            .setTimeFrom(Utility.normalizeDateTime(finalList.get(i).getStartDateTime()))
                            .setTimeTo(Utility.normalizeDateTime(finalList.get(i).getEndDateTime()));

                    Date startDate = null;
                    try {
                        startDate = inDf.parse(reservationData.getTimeFrom());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar nowCalendar = Calendar.getInstance();
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    // The difference is signed, so a reservation that has already started gives a
                    // negative value and always passes the window test below.
                    long millisToStart = startCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis();
                    // Converts milliseconds to fractional hours: 5,400,000 ms divided by 3,600,000
                    // gives 1.5 hours.
                    float hoursToStart = millisToStart / (1000 * 60 * 60f);

                    // The limit comes from the preference under the view's key, falling back to
                    // ValueInt.TWENTY_FOUR. With a stored limit of 24, a start 30 hours away stays
                    // out of reservationList but still goes into reservationAllList.
                    if(hoursToStart<=Prefs.getIntOrDefault(view.getOccupancyDurationKey(), ValueInt.TWENTY_FOUR.getValue())){
                        reservationList.add(reservationData);
                    }
                    reservationAllList.add(reservationData);
                }

                // Only the windowed list is sorted; reservationAllList keeps the response order.
                Collections.sort(reservationList, new DateComparator());
                view.showReservations(reservationList, reservationAllList);
            }
        }

        if (reservationList.size() > 0) {

            view.showContent();
            if (view.isTablet()) {
                view.showTabletList();
            } else {
                view.showPhoneList();
            }

        } else {

            view.showEmptyMessage();
        }
    }

    /**
     * Maps a BookingFields value to its display title. Each code/description pair shares one
     * localized string, and any other field falls back to the enum's own description.
     */
    public String getFieldTitle(int key) {
        BookingFields bookingFields = BookingFields.fromValue(key);

        if (bookingFields == BookingFields.ACTIVITY_CODE || bookingFields == BookingFields.ACTIVITY_DESC) {
            return view.getString2(R.string.activity_small);
        } else if (bookingFields == BookingFields.PLACE_CODE || bookingFields == BookingFields.PLACE_DESC) {
            return view.getString2(R.string.occ_place);
        } else if (bookingFields == BookingFields.INFRA_CODE || bookingFields == BookingFields.INFRA_DESC) {
            return view.getString2(R.string.infra);
        } else if (bookingFields == BookingFields.LOCKER_CODE || bookingFields == BookingFields.LOCKER_DESC) {
            return view.getString2(R.string.locker);
        } else if (bookingFields == BookingFields.BOOKING_DESC) {
            return view.getString2(R.string.desc);
        } else {
            return BookingFields.getDescriptionByValue(key);
        }
    }

    /**
     * Returns true when the screen should be treated as landscape. With an accelerometer, the
     * current display rotation must equal Orientation.Landscape's value; without one, the
     * configured resource orientation decides.
     */
    public boolean shouldUseSensorOrientation() {
        boolean shouldUseSensor;

        SensorManager sensorManager = (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE);
        boolean accelerometerPresent = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;

        if (accelerometerPresent) {
            if (view.getDisplayRotation() == Orientation.Landscape.getValue()) {
                shouldUseSensor = true;
            } else {
                shouldUseSensor = false;
            }
        } else {
            // If device doesn't have an accelerometer use settings orientation
            if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
              shouldUseSensor = true;
            } else {
               shouldUseSensor = false;
            }
        }
        return shouldUseSensor;
    }

    /**
     * Resets the retry budget so that each refresh gets fresh attempts, then loads unless the view
     * is paused or the device is offline.
     */
    public void refresh() {
        retryCount = 0;

        if (view.isPaused()) {
            return;
        }

        if (!Utility.newInstance().isNetworkConnected()) {
            // When offline, the refresh indicator is stopped directly, because loadReservations is
            // never reached.
            view.setRefreshing(false);
            return;
        }

        loadReservations();
    }

    /**
     * Orders reservations by start time, then end time, then customer name. Times are compared as
     * strings, so the order is chronological only as far as the normalized strings put larger
     * units first with fixed widths, as the parse pattern above does.
     */
    public static class DateComparator implements Comparator<ReservationData> {

        @Override
        public int compare(ReservationData o1, ReservationData o2) {
            int dateComparison = (o1.getTimeFrom()).compareTo(o2.getTimeFrom());
            if (dateComparison == 0) {
                int timeComparison = (o1.getTimeTo()).compareTo(o2.getTimeTo());
                if (timeComparison == 0) {
                    return (o1.getCustomerName()).compareTo(o2.getCustomerName());
                } else {
                    return timeComparison;
                }
            } else {
                return dateComparison;
            }
        }
    }

}
