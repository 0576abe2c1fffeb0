/*
 * Reads the result array of an employee search into employee records using Gson.
 */
package com.renvanor.infoplay.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FindEmployeeResponse {

    @SerializedName("result")
    private List<FindEmployeeResponseData> employees = new ArrayList<>();

    /**
     * There is no getStringFormat here, so this class's own code only parses and never writes
     * back.
     */
    public static Object parse(String responseString) {
        Gson gson = new Gson();
        return gson.fromJson(responseString, FindEmployeeResponse.class);
    }

    public List<FindEmployeeResponseData> getEmployees() {
        return employees;
    }

    public void setEmployees(List<FindEmployeeResponseData> employees) {
        this.employees = employees;
    }
}
