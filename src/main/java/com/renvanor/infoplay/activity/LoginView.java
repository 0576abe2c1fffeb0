/*
 * Contract between LoginPresenter and the login screen: the presenter reads input, saved values
 * and preference flags through it, and drives progress, the placeholder, error dialogs and
 * navigation with it; LoginActivity implements it.
 */
package com.renvanor.infoplay.activity;

public interface LoginView {
    void showProgress();

    boolean isNetworkAvailable();

    void saveCredentials();

    void showPlaceholder();

    void showEmployeeError();

    void showContent();

    /**
     * isLoginInProgress and setLoginInProgress guard the automatic login in handleAutoLogin.
     */
    boolean isLoginInProgress();

    boolean isAuthEnabled();

    String getSavedUserName();

    String getSavedPassword();

    String getEmployeeId();

    String getUserName();

    String getPassword();

    void setDismissable(boolean dismissable);

    void showNoInternet();

    void showInvalidUser();

    void showPasswordError();

    void showUsernameError();

    void setLoginInProgress(boolean loginInProgress);

    void openHelp();

    void confirmEventTracing();

    boolean isEventTracingEnabled();

    boolean isFirstTimeInstall();

    void openDashboard();

    void showRequestFailed();

    void setEmployeeId(String employeeId);

    void hideProgress();

    void showLoginFailed();

    void requestPermissions();
}
