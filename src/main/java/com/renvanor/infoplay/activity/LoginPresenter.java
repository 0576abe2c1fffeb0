/*
 * Holds the login rules for a LoginView and talks to the server through Retrofit. onLoginClicked
 * checks permissions, validates input and may ask for confirmation of event tracing before calling
 * authenticate with a user name and password, or findEmployee with an employee id. handleAutoLogin
 * takes the same two paths with saved values when the intent asks for automatic login. Both
 * requests trace their calls with EventLogManager, store the returned employee in UserManager and
 * end in onLoginSuccess, which saves credentials and opens help or the dashboard. The view is the
 * only state it keeps.
 */
package com.renvanor.infoplay.activity;

import android.content.Intent;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.manager.UserManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.response.FindEmployeeResponse;
import com.renvanor.infoplay.response.FindEmployeeResponseData;
import com.renvanor.infoplay.response.LoginResponse;
import com.renvanor.infoplay.utility.Global;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public boolean handleAutoLogin(Intent intent) {
        // Any intent without a login-mode extra equal, ignoring case, to the auto mode shows the
        // form and returns true; getStringExtra is read only after hasExtra has confirmed the key.
        if (!(intent.hasExtra(Global.EXTRA_LOGIN_MODE) && intent.getStringExtra(Global.EXTRA_LOGIN_MODE).equalsIgnoreCase(Global.LOGIN_MODE_AUTO))) {
            view.showContent();
            return true;
        }

        view.showPlaceholder();

        // Auto-login needs a non-empty saved user name and password in auth mode, or a non-empty
        // employee id otherwise; if not, the form is shown for manual entry. Example: saved user
        // "a" with an empty password shows the form and returns true.
        if (view.isAuthEnabled() ? !(view.getSavedUserName().length() > 0) || !(view.getSavedPassword().length() > 0) : view.getEmployeeId().isEmpty()) {
            view.showContent();
            return true;
        }

        // Returns false without a new request while one is already running; the flag is set just
        // below and cleared by onLoginSuccess.
        if (view.isLoginInProgress()) {
            return false;
        }
        view.setLoginInProgress(true);
        if (view.isAuthEnabled()) {
            authenticate(view.getSavedUserName(), view.getSavedPassword());
        } else {
            findEmployee(view.getEmployeeId());
        }
        return false;
    }

    public void authenticate(String name, String password) {
        // Set before the network check so that the error dialog from any path below is
        // dismissable, except for the invalid-user case, which resets it.
        view.setDismissable(true);
        // Offline, no request is made and no progress is shown.
        if (!view.isNetworkAvailable()) {
            view.showNoInternet();
            return;
        }
        view.showProgress();
        Call<LoginResponse> call = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class).authenticateEmployee(Manager.getInstance().createLoginRequest(name, password));
        EventLogManager.getInstance().trace(EventLogManager.START_CALL, "General/AuthenticateEmployee");

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> dataResponse) {
                EventLogManager.getInstance().trace(EventLogManager.END_CALL, "General/AuthenticateEmployee");

                // A response counts only when it is non-null, has a body and an HTTP success code;
                // the success flag inside the body then separates a valid login from an invalid
                // user.
                if (dataResponse != null && dataResponse.body() != null && dataResponse.isSuccessful()) {
                    FindEmployeeResponseData responseData = dataResponse.body().getAuthenticateEmployeeResult().getEmployeeResponseData();
                    if (dataResponse.body().getAuthenticateEmployeeResult().getSuccess()) {
                        UserManager.getInstance().updateFromEmployee(responseData);
                        onLoginSuccess();
                    } else {
                        view.setDismissable(false);
                        view.showInvalidUser();
                    }
                } else {
                    view.showRequestFailed();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                view.showRequestFailed();
                EventLogManager.getInstance().trace(EventLogManager.ERROR_CALL, "General/AuthenticateEmployee");
            }
        });
    }

    private void onLoginSuccess() {
        view.setLoginInProgress(false);
        view.saveCredentials();
        if (view.isFirstTimeInstall()) {
            view.openHelp();
        } else {
            view.openDashboard();
        }
    }

    public void findEmployee(final String employeeId) {

        // Unlike authenticate, there is no connectivity check or progress dialog here; an offline
        // call ends in onFailure and showRequestFailed.
        Call<FindEmployeeResponse> call = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class).findEmployees(Manager.getInstance().createFindEmployeeRequest(employeeId));
        call.enqueue(new Callback<FindEmployeeResponse>() {
            @Override
            public void onResponse(Call<FindEmployeeResponse> call, Response<FindEmployeeResponse> response) {
                EventLogManager.getInstance().trace(EventLogManager.END_CALL, "General/FindEmployees");
                // Progress is hidden on every response, before the outcome is decided.
                view.hideProgress();

                if (response.isSuccessful() && response.body() != null) {
                    FindEmployeeResponse findEmployeeResponse = response.body();
                    // An empty employee list still counts as success: UserManager is left as it
                    // was and the login goes on with the requested id.
                    if (findEmployeeResponse != null && findEmployeeResponse.getEmployees().size() > 0) {
                        UserManager.getInstance().updateFromEmployee(findEmployeeResponse.getEmployees().get(0));
                    }
                    // Puts the requested id into the view so that saveCredentials stores it.
                    view.setEmployeeId(employeeId);
                    onLoginSuccess();
                } else {
                    // A non-success HTTP code or an empty body shows the retry dialog instead.
                    view.showLoginFailed();
                }
            }

            @Override
            public void onFailure(Call<FindEmployeeResponse> call, Throwable t) {
                view.showRequestFailed();
                EventLogManager.getInstance().trace(EventLogManager.ERROR_CALL, "General/FindEmployees");
            }
        });
    }

    public void onLoginClicked() {
        // Without permissions nothing is validated; the view asks for them, and a full grant calls
        // this method again from onRequestPermissionsResult.
        if (AppController.getInstance().hasPermissions()) {
            if (view.isAuthEnabled()) {
                String username = view.getUserName();
                String password = view.getPassword();

                // When both are empty, the password error is set first so the user name field is
                // the last to request focus and keeps it.
                if (username.isEmpty() && password.isEmpty()) {
                    view.showPasswordError();
                    view.showUsernameError();
                } else if (username.isEmpty()) {
                    view.showUsernameError();
                } else if (password.isEmpty()) {
                    view.showPasswordError();

                } else if (view.isEventTracingEnabled()) {
                    // With event tracing on, the request starts only from the confirm action of
                    // the confirmation dialog.
                    view.confirmEventTracing();
                } else {
                    /*check network connectivity*/
                    authenticate(username, password);
                }
            } else {
                String selectedEmployeeID = view.getEmployeeId();
                // Empty when no employee was chosen or the chosen entry has an empty id.
                if (selectedEmployeeID.isEmpty()) {
                    /* user needs to select something.*/
                    view.showEmployeeError();
                } else if (view.isEventTracingEnabled()) {
                    view.confirmEventTracing();
                } else {
                    findEmployee(selectedEmployeeID);
                }
            }
        } else {
            view.requestPermissions();
        }
    }
}
