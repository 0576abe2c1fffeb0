/*
 * Turns clicks on the settings screen into calls on a SettingView, and runs data sync and the
 * rebuild of the login employee list. The only state is the view reference, which every method
 * uses to show results. A sync click checks the network, the API interface and the context, in
 * that order. Only then does it show progress and start an InfoTypeDataManager with this presenter
 * as its callback target. The callbacks onError, onNoSpaceLeft and onDataSaved pass each outcome
 * on to the view.
 */
package com.renvanor.infoplay.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.renvanor.infoplay.entities.EmployeeName;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.DialogValue;
import com.renvanor.infoplay.manager.ConfigurationFileManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.response.FindEmployeeResponse;
import com.renvanor.infoplay.response.FindEmployeeResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingPresenter implements InfoTypeDataManager.InfoTypeDataProcessInterface, ConfigurationFileManager.ConfigurationFileOperationListener {
    
    private SettingView view;
    
    public SettingPresenter(SettingView view) {
        this.view = view;
    }
    
    /**
     * Builds login entries from unblocked employees only and sorts them by display name. A blocked
     * employee gets no entry at all. An empty employee list skips the loop and the sort, so
     * openLogin still runs with an empty list.
     */
    private void buildEmployeeTitles(FindEmployeeResponse response) {
        ArrayList<TitleData> employeeTitles = new ArrayList<TitleData>();
        if (response.getEmployees().size() > 0) {
            List<FindEmployeeResponseData> empIdLst = response.getEmployees();
            int empCount = response.getEmployees().size();
            employeeTitles.clear();
            for (int i = 0; i < empCount; i++) {
                if (!empIdLst.get(i).getIsBlocked()) {
                    EmployeeName empName = empIdLst.get(i).getName();
                    String firstName = empName.getFirst();
                    // A null last name counts as "", so the check below only has to handle a null
                    // first name.
                    String lastName = empName.getLast() != null ? empName.getLast() : "";
                    // If both parts are set they are joined, so "Ana" and "Lee" give "Ana Lee". If
                    // one part is missing the other is used alone: "Ana" with a null last name
                    // gives "Ana", and "" with "Lee" gives "Lee". If both are missing the title is
                    // "".
                    if ((firstName == null || firstName.equalsIgnoreCase("")) || lastName.equalsIgnoreCase("")) {
                        firstName = firstName != null && !firstName.equalsIgnoreCase("") ? firstName : lastName;
                    } else {
                        firstName = firstName + " " + lastName;
                    }
                    employeeTitles.add(new TitleData(empIdLst.get(i).getId(), firstName));
                }
            }
            // String.compareTo is case-sensitive and compares by character code, so "Zoe" sorts
            // before "bob".
            Collections.sort(employeeTitles, new Comparator<TitleData>() {
                @Override
                public int compare(TitleData o1, TitleData o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        }
        view.openLogin(employeeTitles);
    }

    @Override
    public void onError(String errorMessage) {
        view.onSyncFailed(errorMessage);
    }

    @Override
    public void onNoSpaceLeft() {
        view.showNoMemory();
    }
    
    public void onLoginAuthClick() {
        view.toggleLoginAuth();
    }
    
    public void onSwitchScreenClick() {
        view.showSwitchScreenConfig();
    }

    public void restartAfterOrientationChange() {
        // Rebuilds the login list from the employee response stored in encrypted prefs under
        // "employee_response", without a new network request.
        FindEmployeeResponse findEmpResponse = new Gson().fromJson(Prefs.getEncryptedString("employee_response"), FindEmployeeResponse.class);
        buildEmployeeTitles(findEmpResponse);
    }

    public void onLanguageClick() {
        view.showLanguageDialog();
    }

    public void onConfigurationClick() {
        view.openConfiguration();
    }

    public void onAutoLaunchClick() {
        view.toggleAutoLaunch();
    }

    public void onChangePinClick() {
        view.showChangePinDialog();
    }

    public void onEventLogTraceClick() {
        view.toggleEventLogTrace();
    }

    public void onLayoutOrientationClick() {
        view.showOrientationDialog();
    }

    public void onRemoteConfigClick() {
        view.showRemoteConfig();
    }

    public void onPause() {
        // Hides any progress indicator when the screen pauses.
        view.dismissProgress();
    }

    public void onInteractiveDisplayClick() {
        view.toggleInteractiveDisplay();
    }

    public void onVisitorInfoClick() {
        view.showVisitorInfoConfig();
    }

    public void onZoneSummaryClick() {
        view.showZoneSummaryConfig();
    }

    public void onBookingInfoClick() {
        view.showOccupancyOverviewConfig();
    }

    /**
     * Only three DialogValue categories are handled, and any other value is ignored. A new
     * orientation goes through display settings when the device can rotate, else through a restart.
     */
    public void onOptionSelected(int category) {
        if (category == DialogValue.HOME_SCREEN.getValue()) {
            view.setRefreshDashboard(true);
        } else if (category == DialogValue.THEME_OPTIONS.getValue()) {
            view.showThemeDialog();
        } else if (category == DialogValue.ORIENTATION.getValue()) {
            if (view.hasAccelerometer()) {
                view.openDisplaySettings();
            } else {
                view.restartFromSplash();
            }
        }
    }

    public void onChangeThemeClick() {
        view.showThemeDialog();
    }

    public void onAdvertisementClick() {
        view.showAdvertisementConfig();
    }

    public void onHomeScreenClick() {
        view.showHomeScreenDialog();
    }

    public void loadSettings() {
        view.showSettings();
    }

    public void onSyncDataClick() {
        // Each failing check returns before showProgress, so an early exit leaves no progress
        // indicator to dismiss. A missing API interface or context reports a failure with a null
        // message.
        if (!view.isNetworkAvailable()) {
            view.showNoInternet();
            return;
        }
        ApiInterface apiService = view.getApiInterface();
        if (apiService == null) {
            view.onSyncFailed(null);
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            view.onSyncFailed(null);
            return;
        }
        // Progress and sync-started are shown before the manager starts, because its callbacks may
        // then report failure or completion.
        view.showProgress();
        view.onSyncStarted();
        // A new manager is created for each sync click, with this presenter receiving its results.
        InfoTypeDataManager infoTypeService = new InfoTypeDataManager(context, apiService, this);
        infoTypeService.initialize();
    }

    @Override
    public void onDataSaved() {
        // Completion is signalled only after the manager reports that the data was saved.
        view.onSyncCompleted();
    }

    public void onExhibitionInfoClick() {
        view.showExhibitionConfig();
    }
    
    /**
     * Starts a storage-space check with this presenter as listener, and onNoSpaceLeft then
     * shows the no-memory message.
     */
    public void registerListener() {
        ConfigurationFileManager.getInstance().checkStorageSpace(this);
    }
}
