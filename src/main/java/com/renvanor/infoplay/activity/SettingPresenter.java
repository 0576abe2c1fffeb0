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

/**
 * Turns settings-screen actions and callbacks from the info-type and configuration-file managers
 * into SettingView calls. It holds no state of its own besides the view.
 */
public class SettingPresenter implements InfoTypeDataManager.InfoTypeDataProcessInterface, ConfigurationFileManager.ConfigurationFileOperationListener {
    
    private SettingView view;
    
    public SettingPresenter(SettingView view) {
        this.view = view;
    }
    
    /**
     * Expects a non-null response. Blocked employees are skipped, and the view is called even when
     * no titles remain.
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
                    String lastName = empName.getLast();
                    // If either name part is empty, one part is used alone, preferring the first
                    // name. For example, first "Ana" and last "" gives "Ana", and first null with
                    // last "Lee" gives "Lee". When both are present, the parts are joined: "Ana
                    // Lee".
                    if ((firstName == null || firstName.equalsIgnoreCase("")) || lastName.equalsIgnoreCase("")) {
                        firstName = firstName != null && !firstName.equalsIgnoreCase("") ? firstName : lastName;
                    } else {
                        firstName = firstName + " " + lastName;
                    }
                    employeeTitles.add(new TitleData(empIdLst.get(i).getId(), firstName));
                }
            }
            // String.compareTo is case-sensitive, so "Zed" sorts before "amy".
            Collections.sort(employeeTitles, new Comparator<TitleData>() {
                @Override
                public int compare(TitleData o1, TitleData o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        }
        view.showEmployeeTitles(employeeTitles);
    }

    @Override
    public void onError(String errorMessage) {
        view.showError(errorMessage);
    }

    @Override
    public void onSpaceAvailable() {
        view.hideSettingsPanel();
    }
    
    public void onLoginClicked() {
        view.showLoginScreen();
    }
    
    public void onMenuClicked() {
        view.showSettingsMenu();
    }

    public void loadEmployees() {
        // Reads the cached employee response from encrypted prefs rather than calling the network.
        FindEmployeeResponse findEmpResponse = new Gson().fromJson(Prefs.getEncryptedString("employee_response"), FindEmployeeResponse.class);
        buildEmployeeTitles(findEmpResponse);
    }

    public void onTitleClicked() {
        view.showTitleScreen();
    }

    public void onResetClicked() {
        view.resetSettings();
    }

    public void onCacheCleared() {
        view.clearCache();
    }

    public void onLogoutClicked() {
        view.showLogoutPrompt();
    }

    public void onRefreshClicked() {
        view.showEmptyMessage();
    }

    public void onEditClicked() {
        if (view.isEditable()) {
            view.navigateToEditor();
        } else {
            view.hideDialog();
        }
    }

    public void onEditorOpened() {
        view.clearFields();
    }

    public void onProgressHidden() {
        view.hideProgress();
    }

    public void onCloseRequested() {
        view.finishActivity();
    }

    public void onRefreshRequested() {
        view.refreshView();
    }

    public void onBackPressed() {
        view.onBackPressedView();
    }

    public void onNoDataShown() {
        view.showEmptyState();
    }

    /**
     * Only three DialogValue categories are handled, and any other value is ignored.
     */
    public void onDialogValueSelected(int category) {
        if (category == DialogValue.HOME_SCREEN.getValue()) {
            view.setHomeScreenEnabled(true);
        } else if (category == DialogValue.THEME_OPTIONS.getValue()) {
            view.showThemeDialog();
        } else if (category == DialogValue.ORIENTATION.getValue()) {
            view.showOrientationPicker();
        }
    }

    public void onThemeClicked() {
        view.openThemePicker();
    }

    public void onSaveClicked() {
        view.showSaveMessage();
    }

    public void onHomeShown() {
        view.showHomePanel();
    }

    /**
     * The guards run before showProgress, so a failed precondition reports and returns without
     * ever showing progress. The API and context failures pass a null message.
     */
    public void syncInfoTypes() {
        if (!view.isNetworkAvailable()) {
            view.showNoNetwork();
            return;
        }
        ApiInterface apiService = view.getApiInterface();
        if (apiService == null) {
            view.showError(null);
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            view.showError(null);
            return;
        }
        view.showProgress();
        view.showLoadingIndicator();
        // This presenter is the manager's callback, so the results come back through onError and
        // onDataSaved.
        InfoTypeDataManager infoTypeService = new InfoTypeDataManager(context, apiService, this);
        infoTypeService.initialize();
    }

    @Override
    public void onDataSaved() {
        view.showInfoPanel();
    }

    public void onDialogClosed() {
        view.showConfirmDialog();
    }
    
    /**
     * Starts a storage-space check with this presenter as listener, and onSpaceAvailable then
     * hides the settings panel.
     */
    public void registerListener() {
        ConfigurationFileManager.getInstance().checkStorageSpace(this);
    }
}
