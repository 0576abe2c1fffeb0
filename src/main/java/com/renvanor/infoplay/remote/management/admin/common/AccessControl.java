package com.renvanor.infoplay.remote.management.admin.common;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.configuration.Configurations;

import java.util.logging.Logger;

import ro.polak.http.configuration.ServerConfig;
import ro.polak.http.servlet.HttpSession;

/**
 * Controls application logged in state.
 *
 */
public class AccessControl {

    /**
     * Logs go through java.util.logging; the rejected-login and not-logged-in reasons are logged
     * at FINE level only.
     */
    private static final Logger logger = Logger.getLogger(AccessControl.class.getName());

    /**
     * HttpSession reference.
     */
    private HttpSession session;

    /**
     * Configurations reference.
     */
    private Configurations configurations;

    /**
     * Constructor.
     *
     * @param configuration Server config.
     */
    public AccessControl(ServerConfig configuration, HttpSession session) {

        this.session = session;
    }

    private String getString(int id) {
        return AppController.getAppContext().getResources().getString(id);
    }

    /**
     * Performs logging in.
     *
     * @param password Password.
     * @return True when logged in successfully.
     */
    public boolean login(String password) {

        String pinPassword;

        // The constructor never sets configurations, so until setConfigurations is called the PIN
        // comes from the default PIN resource.
        if (configurations != null) {
            // A missing preference value leaves pinPassword null, so no password matches it.
            Object pin = configurations.getGeneralPreference().get(getString(R.string.pref_pin));
            pinPassword = pin != null ? String.valueOf(pin) : null;

        } else {
            pinPassword = getString(R.string.pref_default_pin);
        }

        if (pinPassword != null && pinPassword.equals(password)) {

            // isLoggedIn accepts only the exact value "1" under the "loggedin" key, so the two
            // must stay in step.
            session.setAttribute("loggedin", "1");

            return true;
        }

        logger.fine("Not logging in - wrong password");

        return false;
    }

    /**
     * Checks if user is logged in.
     *
     * @return True if user is logged in.
     */
    public boolean isLoggedIn() {

        // login and logout use session directly, so they need a non-null session; only this check
        // tolerates null.
        if (session == null) {

            logger.fine("No session, not logged in");

            return false;
        }

        if (session.getAttribute("loggedin") != null) {

            if (session.getAttribute("loggedin").equals("1")) {

                return true;
            } else {
                logger.fine("Not logging in - session attribute is NOT null");
            }
        } else {
            logger.fine("Not logging in - session attribute is null");
        }

        return false;
    }

    /**
     * Performs logging out.
     */
    public void logout() {

        // Removing the value makes the next isLoggedIn call return false.
        session.setAttribute("loggedin", null);
    }

    /**
     * Setter for configurations parameter.
     *
     * @param configurations Parameter to set.
     */
    public void setConfigurations(Configurations configurations) {

        this.configurations = configurations;
    }
}
