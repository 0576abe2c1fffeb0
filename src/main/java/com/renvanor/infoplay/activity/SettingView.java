/*
 * Contract that the settings screen implements for SettingPresenter. It covers the dialogs,
 * toggles and navigation the presenter triggers and the sync status callbacks. It also has the
 * queries the presenter uses to choose a path: network, context, API interface and accelerometer.
 */
package com.renvanor.infoplay.activity;

import android.content.Context;

import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.network.ApiInterface;

import java.util.ArrayList;

public interface SettingView {
    /**
     * errorMessage is null when the presenter has no API interface or context.
     */
    void onSyncFailed(String errorMessage);
    void showProgress();
    /**
     * A null result makes the presenter report a sync failure instead of starting sync.
     */
    Context getContext();
    void dismissProgress();
    boolean isNetworkAvailable();
    void showNoInternet();
    ApiInterface getApiInterface();
    void onSyncStarted();
    void reloadActivity();
    void showHomeScreenDialog();
    /**
     * Receives unblocked employees' display names sorted by title, and the list may be empty.
     */
    void openLogin(ArrayList<TitleData> employeeTitles);
    void showSwitchScreenConfig();
    void onSyncCompleted();
    void showRemoteConfig();
    void showOccupancyOverviewConfig();
    void showAdvertisementConfig();
    void toggleEventLogTrace();
    void showVisitorInfoConfig();
    boolean hasAccelerometer();
    void showLanguageDialog();
    void showNoMemory();
    void toggleLoginAuth();
    void setRefreshDashboard(boolean refreshDashboard);
    void showOrientationDialog();
    void showZoneSummaryConfig();
    void showExhibitionConfig();
    void showThemeDialog();
    void openConfiguration();
    void toggleAutoLaunch();
    void showChangePinDialog();
    void restartFromSplash();
    void openDisplaySettings();
    void toggleInteractiveDisplay();
    void showSettings();
}
