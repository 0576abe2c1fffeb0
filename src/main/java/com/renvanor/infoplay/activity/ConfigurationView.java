package com.renvanor.infoplay.activity;

// MVP View layer for configuration feature.
public interface ConfigurationView {

    /**
     * Shown for an empty URL and for one not starting with "http".
     */
    void showInvalidUrl();

    void showUrlEmpty();

    void showFieldError();

    void showNotReady();

    void showNoConnectionMessage();

    void showMessage(String message);

    void hideProgress();

    void showProgress();

    void showDataError();

    void resetForm();

    void showNetworkError();

    /**
     * Called from a background thread by handleConfigurationResponse.
     */
    void navigateNext();

    void showBothFieldsConflict();

    void showPrimaryMissing();

    void showSecondaryMissing();

    void showExistingConfig();

    String getServerUrl();

    String getShopCode();

    String getPrimaryField();

    String getSecondaryCode();

    String getSelectedTemplate();

    void setServiceVersion(String version);

    boolean isConnected();

    boolean isPrimaryValid();

    /**
     * A true result for a filled secondary code makes validation report a conflict.
     */
    boolean isSecondaryFieldValid();

    void launchSetup(String url, String shopCode, String templates);

    void onConfigurationSaved();

    /**
     * Read from a background thread before navigateNext.
     */
    boolean isUploadComplete();

}
