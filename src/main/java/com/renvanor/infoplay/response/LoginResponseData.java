/*
 * Carries the outcome of an employee authentication: a hasSucceeded flag and the employee record
 * found under the employee key.
 */
package com.renvanor.infoplay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponseData {

    /**
     * Reuses the employee search record type, so both kinds of reply share one mapping of employee
     * fields.
     */
    @SerializedName("employee")
    @Expose
    private FindEmployeeResponseData employeeResponseData;
    @SerializedName("hasSucceeded")
    @Expose
    private Boolean success;

    public FindEmployeeResponseData getEmployeeResponseData() {
        return employeeResponseData;
    }

    public Boolean getSuccess() {
        return success;
    }
}
