package com.renvanor.infoplay.activity;

// MVP View layer for configuration feature.
public interface ConfigurationView {

    /**
     * Shown for an empty URL and for one not starting with "http".
     */
    void showInvalidUrl();

    void showWebShopIdEmpty();

    void showInvalidSocketIp();

    void showNoInternet();

    void showPermissionRequired();

    void showMessage(String message);

    void hideProgress();

    void showProgress();

    void showDataError();

    void showNoMemory();

    void showNetworkError();

    /**
     * Called from a background thread by handleConfigurationResponse.
     */
    void showSocketUnreachable();

    void showInvalidSocketPort();

    void showSocketPortMissing();

    void showSocketIpMissing();

    void showExistingConfig();

    String getServerUrl();

    String getShopCode();

    String getSocketIp();

    String getSocketPort();

    String getPassword();

    void setServiceVersion(String version);

    boolean isConnected();

    boolean isSocketIpValid();

    /**
     * A true result for a filled port makes validation report the port error.
     */
    boolean isSocketPortOutOfRange();

    void launchSetup(String url, String shopCode, String password);

    void onConfigurationSaved();

    /**
     * Read from a background thread before showSocketUnreachable.
     */
    boolean isSocketReachable();

}
