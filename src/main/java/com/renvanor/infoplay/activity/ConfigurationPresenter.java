package com.renvanor.infoplay.activity;

import android.content.Context;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.configuration.Configurations;
import com.renvanor.infoplay.manager.ConfigurationFileManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.response.ConfigurationResponse;

// MVP Presenter layer for configuration feature.
public class ConfigurationPresenter implements InfoTypeDataManager.InfoTypeDataProcessInterface, ConfigurationFileManager.ConfigurationFileOperationListener{

    private ConfigurationView view;

    public boolean configured = false;

    /**
     * Reads the saved-configuration file only when no server URL is stored yet and the file
     * exists. String.valueOf turns a missing (null) entry into the text "null", which is not
     * empty, so that case still counts as an existing configuration.
     */
    public ConfigurationPresenter(ConfigurationView view){
        this.view = view;

        if(Prefs.getEncryptedString(AppController.getResourceString(R.string.pref_url)).length() == 0 && ConfigurationFileManager.getInstance().configFileExists()){
            Configurations c = ConfigurationFileManager.getInstance().loadConfigurations();

            if(c == null || String.valueOf(c.getConfigurationPreference().get(AppController.getResourceString(R.string.pref_url))).isEmpty())
                configured = false;
            else
                view.showExistingConfig();
        }
    }

    @Override
    public void onDataSaved() {
        // Progress started by fetchInfoTypeData is hidden here, or by showDataError on a failure.
        view.hideProgress();
    }

    @Override
    public void onError(String message) {
        // The message text is not passed to the view.
        view.showDataError();
    }

    @Override
    public void onNoSpaceLeft() {
        // Called back after registerFileListener starts the storage check.
        view.showNoMemory();
    }

    // validates the configuration form before launching the setup
    public void validateAndSubmit() {
        String url = view.getServerUrl();

        if (url.isEmpty()) {
            view.showInvalidUrl();
            return;
        }

        if (!url.startsWith("http")) {
            view.showInvalidUrl();
            return;
        }

        String shopCode = view.getShopCode();
        if (shopCode.isEmpty()) {
            view.showWebShopIdEmpty();
            return;
        }

        String socketIp = view.getSocketIp();
        String socketPort = view.getSocketPort();

        // Both fields empty passes. Otherwise the first matching branch decides the message. A
        // filled port outside 1025 to 65535 is an error, and so is a filled, invalid IP. A lone
        // field reports the other as missing. Only a valid IP with a port in range passes.
        if (socketIp.isEmpty() && socketPort.isEmpty()) {
        } else if (!socketPort.isEmpty() && view.isSocketPortOutOfRange()) {
            view.showInvalidSocketPort();
            return;
        } else if (!socketIp.isEmpty() && !view.isSocketIpValid()) {
            view.showInvalidSocketIp();
            return;
        } else if (!socketIp.isEmpty() && socketPort.isEmpty()) {
            view.showSocketPortMissing();
            return;
        } else if (!socketPort.isEmpty() && socketIp.isEmpty()) {
            view.showSocketIpMissing();
            return;
        }

        String password = view.getPassword();

        // Connected with permissions launches setup. Connected without permissions asks for the
        // missing permissions. Not connected shows the no-internet message.
        if (view.isConnected()) {
            if (AppController.getInstance().hasPermissions())
                view.launchSetup(url, shopCode, password);
            else
                view.showPermissionRequired();
        } else {
            view.showNoInternet();
        }
    }

    /**
     * Results come back through onDataSaved or onError, since this presenter is the listener.
     */
    public void fetchInfoTypeData(Context context, ApiInterface apiInterface) {
        view.showProgress();
        InfoTypeDataManager infoTypeDataManager = new InfoTypeDataManager(context, apiInterface, this);
        infoTypeDataManager.initialize();
    }

    public void handleConfigurationResponse(ConfigurationResponse response) {
        if (response != null) {
            if (response.getData() != null) {
                view.setServiceVersion(response.getData().getServiceVersion());

                // The socket check runs on a new thread, only when IP and port are both filled,
                // and reports an unreachable socket.
                if (!view.getSocketIp().isEmpty() && !view.getSocketPort().isEmpty()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!view.isSocketReachable())
                                view.showSocketUnreachable();
                        }
                    }).start();
                }

            } else {
                // A response without data carries its message to the user. A null response is
                // treated as a network error.
                String message = response.getMessage();
                view.showMessage(message);
            }
        } else {
            view.showNetworkError();
        }
    }

    // applies the stored configuration and its preferences
    public void saveConfiguration() {
        // Set before loading, so it stays true even if loadConfigurations returns null. The
        // constructor shows that null is possible.
        configured = true;
        Configurations configurations = ConfigurationFileManager.getInstance().loadConfigurations();
        AppController.getInstance().setConfigurations(configurations);
        // Runs after the configurations are handed to AppController.
        ConfigurationFileManager.getInstance().loadPreferences();

        view.onConfigurationSaved();
    }

    public void registerFileListener() {
        ConfigurationFileManager.getInstance().checkStorageSpace(this);
    }

}
