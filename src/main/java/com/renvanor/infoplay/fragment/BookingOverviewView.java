/*
 * Callbacks the booking overview presenter uses to read screen state (context, rotation, pause,
 * show-all, tablet, duration key) and to switch the screen between progress, error, empty and list
 * states.
 */
package com.renvanor.infoplay.fragment;

import android.content.Context;

import com.renvanor.infoplay.entities.ReservationData;
import com.renvanor.infoplay.response.FindReservationResponse;

import java.util.List;

public interface BookingOverviewView {

    void initViews();

    void showResponse(FindReservationResponse response);

    String getString2(int resId);

    void showEmptyState();

    Context getContext();

    void showError();

    void hideProgress();

    int getDisplayRotation();

    void showEmptyMessage();

    void setRefreshing(boolean refreshing);

    boolean isPaused();

    /**
     * Receives the windowed, sorted list first and the full filtered list second.
     */
    void showReservations(List<ReservationData> reservationList, List<ReservationData> reservationAllList);

    void showPhoneList();

    void showTabletList();

    void showContent();

    boolean isShowAll();

    String getOccupancyDurationKey();

    boolean isTablet();

}
