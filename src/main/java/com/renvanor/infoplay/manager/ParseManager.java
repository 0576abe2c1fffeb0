/*
 * Turns a raw response string into a typed response object chosen by the request type, delegating
 * to that response class's static parse method. Callers get a plain Object and must cast it to the
 * class for their request type. A null response, a request type with no case, or any exception
 * thrown while parsing all give null, so null is the only failure signal.
 */
package com.renvanor.infoplay.manager;

import com.renvanor.infoplay.response.ConfigurationResponse;
import com.renvanor.infoplay.response.ExpositionAudienceResponse;
import com.renvanor.infoplay.response.ExpositionOverviewResponse;
import com.renvanor.infoplay.response.ExpositionTypeResponse;
import com.renvanor.infoplay.response.FindEmployeeResponse;
import com.renvanor.infoplay.response.FindInfoPlayLogsResponse;
import com.renvanor.infoplay.response.FindReservationResponse;
import com.renvanor.infoplay.response.GetCustomDataResponse;
import com.renvanor.infoplay.response.GetInfoPlayCustomFieldsResponse;
import com.renvanor.infoplay.response.ListActivityResponse;
import com.renvanor.infoplay.response.ListExpositionResponse;
import com.renvanor.infoplay.response.ListInfrastructuresResponse;
import com.renvanor.infoplay.response.ListPlacesResponse;
import com.renvanor.infoplay.response.ListReaderResponse;
import com.renvanor.infoplay.response.LogDeviceInfoResponse;
import com.renvanor.infoplay.response.LoginResponse;
import com.renvanor.infoplay.response.RealTimeResponse;
import com.renvanor.infoplay.response.ZoneReaderResponse;

public class ParseManager {

    /**
     * A null requestType with a non-null response makes the switch throw NullPointerException,
     * which is caught and turns into a null result.
     */
    public static Object parse(RequestType requestType, String response) {
        Object resobj = null;
        try {
            if (response != null) {
                switch (requestType) {
                    case CONFIG_DEVICE:
                        resobj = ConfigurationResponse.parse(response);
                        break;
                    case FIND_EMP:
                        resobj = FindEmployeeResponse.parse(response);
                        break;
                    case AUTH_EMP:
                        resobj = LoginResponse.parse(response);
                        break;
                    case DEBUG_LOG_DEVICE_INFO:
                    // The debug and release device-info types share one response format.
                    case RELEASE_LOG_DEVICE_INFO:
                        resobj = LogDeviceInfoResponse.parse(response);
                        break;
                    case ZONE_READER:
                        resobj = ZoneReaderResponse.parse(response);
                        break;
                    case FIND_INFO_PLAY_LOGS:
                        resobj = FindInfoPlayLogsResponse.parse(response);
                        break;
                    case LIST_INFRASTRUCTURES:
                        resobj = ListInfrastructuresResponse.parse(response);
                        break;
                    case LIST_ACTIVITY:
                        resobj = ListActivityResponse.parse(response);
                        break;
                    case FIND_RESERV:
                        resobj = FindReservationResponse.parse(response);
                        break;
                    case REAL_TIME:
                        resobj = RealTimeResponse.parse(response);
                        break;
                    case EXPOSITION_TYPE:
                        resobj = ExpositionTypeResponse.parse(response);
                        break;
                    case AUDIENCES:
                        resobj = ExpositionAudienceResponse.parse(response);
                        break;
                    case LIST_EXPOSITIONS:
                        resobj = ListExpositionResponse.parse(response);
                        break;
                    case EXPOSITIONS_OVERVIEW_BY_DAY:
                        resobj = ExpositionOverviewResponse.parse(response);
                        break;
                    case GET_CUSTOM_FIELDS:
                        resobj = GetInfoPlayCustomFieldsResponse.parse(response);
                        break;
                    case GET_CUSTOM_DATA:
                        resobj = GetCustomDataResponse.parse(response);
                        break;
                    case LIST_PLACES:
                        resobj = ListPlacesResponse.parse(response);
                        break;
                    case LIST_READER:
                        resobj = ListReaderResponse.parse(response);
                        break;
                }
            }
        } catch (Exception e) {
            // Parse failures are only printed; the caller sees the same null as for a missing
            // response.
            e.printStackTrace();
        }
        return resobj;
    }
}
