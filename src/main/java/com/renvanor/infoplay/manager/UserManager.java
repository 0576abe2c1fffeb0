/*
 * Keeps the signed-in employee's display name and the time it was last set. updateFromEmployee
 * saves the employee id both in the encrypted preferences and in the login preference map. It then
 * rebuilds the name from its parts and stamps the current time.
 */
package com.renvanor.infoplay.manager;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.EmployeeName;
import com.renvanor.infoplay.response.FindEmployeeResponseData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserManager {
    /**
     * Eagerly created shared instance; getInstance returns this same object.
     */
    public static UserManager instance = new UserManager();
    String fullName = "";
    String lastUpdated = "";

    public static UserManager getInstance() {
        return instance;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void updateFromEmployee(FindEmployeeResponseData value) {
        // A null response leaves the stored id, the name and the timestamp unchanged.
        if (value != null) {
            EmployeeName name = value.getName();
            String first = name.getFirst();
            String last = name.getLast();
            Prefs.putString2(AppController.getResourceString(R.string.pref_emp_id), value.getId());
			AppController.getInstance().getConfigurations()
					.getLoginPreference()
					.put(AppController.getResourceString(R.string.pref_emp_id), value.getId());
			// Reset before appending so a previous employee's name is not carried over.
			this.fullName = "";
			
            // Only non-empty parts are appended. First "Ana" with no last name gives "Ana " with a
            // trailing space, "Lee" alone gives "Lee", and two empty parts give "".
            if (first == null || first.equalsIgnoreCase("")) {
            } else {
            	this.fullName += first + " ";
            }
            if (last == null || last.equalsIgnoreCase("")) {
            } else {
                this.fullName += last;
            }

            // Local time as day/month/year and 24-hour hour:minute, formatted with the English
            // locale.
            this.lastUpdated = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(new Date());
        }
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
