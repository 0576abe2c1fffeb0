package com.renvanor.infoplay.activity;

import android.content.Context;

import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.network.ApiInterface;

import java.util.ArrayList;

/**
 * Passive view driven by SettingPresenter, which makes every decision.
 */
public interface SettingView {
    /**
     * The message may be null.
     */
    void showError(String errorMessage);
    void showProgress();
    /**
     * May return null, and the sync then reports an error.
     */
    Context getContext();
    void hideProgress();
    boolean isNetworkAvailable();
    void showNoNetwork();
    ApiInterface getApiInterface();
    void showLoadingIndicator();
    void hideDialog();
    void showHomePanel();
    /**
     * The list arrives sorted by title with blocked employees excluded, and it may be empty.
     */
    void showEmployeeTitles(ArrayList<TitleData> employeeTitles);
    void showSettingsMenu();
    void showInfoPanel();
    void clearFields();
    void showEmptyState();
    void showSaveMessage();
    void showEmptyMessage();
    void refreshView();
    boolean isEditable();
    void showTitleScreen();
    void hideSettingsPanel();
    void showLoginScreen();
    void setHomeScreenEnabled(boolean currentHomeScreenStatus);
    void navigateToEditor();
    void onBackPressedView();
    void showConfirmDialog();
    void showThemeDialog();
    void resetSettings();
    void clearCache();
    void showLogoutPrompt();
    void openThemePicker();
    void showOrientationPicker();
    void finishActivity();
}
