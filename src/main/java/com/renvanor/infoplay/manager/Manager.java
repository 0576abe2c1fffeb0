/*
 * Builds request objects for remote service calls, each carrying the shared ServiceContext plus
 * search criteria, include flags and, for most list requests, paging. init must run first: until
 * then serviceContext is null, and each request takes whatever reference the field holds when it
 * is built. Time-windowed requests format local times with a pattern that has no zone or
 * milliseconds. The list request reads the user's selected audience and exposition types from
 * InfoTypeDataManager.
 */
package com.renvanor.infoplay.manager;

import android.content.Context;

import com.renvanor.infoplay.entities.ActivityIncludes;
import com.renvanor.infoplay.entities.Credentials;
import com.renvanor.infoplay.entities.ExpositionIncludes;
import com.renvanor.infoplay.entities.FindEmployeeIncludes;
import com.renvanor.infoplay.entities.InfraIncludes;
import com.renvanor.infoplay.entities.Paging;
import com.renvanor.infoplay.entities.ReservIncludes;
import com.renvanor.infoplay.entities.ServiceContext;
import com.renvanor.infoplay.entities.ZoneIncludes;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.log.DeviceInfoValues;
import com.renvanor.infoplay.log.SaveDeviceInfoRequest;
import com.renvanor.infoplay.request.ActivityRequest;
import com.renvanor.infoplay.request.ActivitySearchCriteria;
import com.renvanor.infoplay.request.CustomDataSearchCriteria;
import com.renvanor.infoplay.request.EmployeeSearchCriteria;
import com.renvanor.infoplay.request.ExpositionAudienceRequest;
import com.renvanor.infoplay.request.ExpositionOverviewRequest;
import com.renvanor.infoplay.request.ExpositionOverviewSearchCriteria;
import com.renvanor.infoplay.request.ExpositionSearchCriteria;
import com.renvanor.infoplay.request.ExpositionTypeSearchCriteria;
import com.renvanor.infoplay.request.ExpositionTypesRequest;
import com.renvanor.infoplay.request.FindEmployeeRequest;
import com.renvanor.infoplay.request.GetCustomDataRequest;
import com.renvanor.infoplay.request.GetInfoPlayCustomFieldsRequest;
import com.renvanor.infoplay.request.InfraRequest;
import com.renvanor.infoplay.request.InfraSearchCriteria;
import com.renvanor.infoplay.request.ListExpositionRequest;
import com.renvanor.infoplay.request.LoginRequest;
import com.renvanor.infoplay.request.ReservRequest;
import com.renvanor.infoplay.request.ReservSearchCriteria;
import com.renvanor.infoplay.request.ZoneCriteria;
import com.renvanor.infoplay.request.ZoneRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Manager {
    /**
     * Eager singleton; every request builder reads the serviceContext field held by this single
     * instance.
     */
    private static Manager instance = new Manager();
    /**
     * Null until init is called; init replaces it, and requests built before that keep the old
     * reference.
     */
    private ServiceContext serviceContext = null;

    public static Manager getInstance() {
        return instance;
    }

    /**
     * Returns a new Date for the same instant, read through the device's default Calendar.
     */
    private Date copyDate(Date dateToCopy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateToCopy);
        return cal.getTime();
    }

    /**
     * Clears hour, minute, second and millisecond in the default time zone; an input of 14:30 on
     * some day gives 00:00:00.000 on that day.
     */
    private Date startOfDay(Date dateToCopy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateToCopy);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Sets the last millisecond of the same local day, 23:59:59.999; the pattern used by callers
     * drops the milliseconds, so it is sent as T23:59:59.
     */
    private Date endOfDay(Date dateToCopy) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateToCopy);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * Asks for the first include flag only, with Paging(0, 1000).
     */
    public ActivityRequest createActivityRequest() {
        ActivityIncludes includes = new ActivityIncludes(true, false, false, false);
        Paging paging = new Paging(0, 1000);
        ActivitySearchCriteria criteria = new ActivitySearchCriteria();
        criteria.setIncludes(includes);
        criteria.setPaging(paging);
        return new ActivityRequest(serviceContext, criteria);
    }


    /**
     * Package-private; carries only the service context, with no criteria.
     */
    ExpositionAudienceRequest createExpositionAudienceRequest() {
        return new ExpositionAudienceRequest(serviceContext);
    }

    /**
     * The employee id is sent as the subject id; it is passed through unchanged, including null.
     */
    public GetCustomDataRequest createCustomDataRequest(String employeeId) {
        CustomDataSearchCriteria criteria = new CustomDataSearchCriteria();
        criteria.setSubjectId(employeeId);
        return new GetCustomDataRequest(serviceContext, criteria);
    }

    /**
     * The only builder here that does not attach the service context.
     */
    public SaveDeviceInfoRequest createSaveDeviceInfoRequest(DeviceInfoValues deviceInfoValues) {
        return new SaveDeviceInfoRequest(deviceInfoValues);
    }

    /**
     * Covers the whole current local day, with pricing included for the given exposition.
     */
    public ExpositionOverviewRequest createExpositionOverviewRequest(Context context, String expoId) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();

        Date startDate = startOfDay(calendar.getTime());
        Date endDate = endOfDay(calendar.getTime());
        ExpositionOverviewSearchCriteria criteria = new ExpositionOverviewSearchCriteria();
        ExpositionOverviewSearchCriteria.Includes includes = new ExpositionOverviewSearchCriteria.Includes();
        includes.setPricing(true);
        criteria.setIncludes(includes);
        criteria.setExpositionId(expoId);
        // Both bounds use "yyyy-MM-dd'T'HH:mm:ss", for example 2000-01-01T00:00:00 to
        // 2000-01-01T23:59:59.
        criteria.setStartTime(simpleDateFormat.format(startDate));
        criteria.setEndTime(simpleDateFormat.format(endDate));

        return new ExpositionOverviewRequest(serviceContext, criteria);
    }

    ListExpositionRequest createListExpositionRequest(Context context) {
        // All eleven include flags are off.
        ExpositionIncludes includes = new ExpositionIncludes(false, false, false, false, false, false, false, false, false, false, false);
        Paging paging = new Paging(0, 1000);
        ExpositionSearchCriteria criteria = new ExpositionSearchCriteria();
        criteria.setIncludes(includes);
        criteria.setPaging(paging);

        // Each filter is set only when its list is non-null and non-empty; otherwise the criterion
        // stays unset.
        ArrayList<String> audienceIdentifiers = InfoTypeDataManager.getInstance(context).getSelectedAudienceIds();
        ArrayList<String> expoTypeIdentifiers = InfoTypeDataManager.getInstance(context).getSelectedExpositionTypeIds();
        if (audienceIdentifiers != null && audienceIdentifiers.size() > 0)
            criteria.setAudienceIds(audienceIdentifiers);

        if (expoTypeIdentifiers != null && expoTypeIdentifiers.size() > 0)
            criteria.setExpositionTypeIds(expoTypeIdentifiers);

        return new ListExpositionRequest(serviceContext, criteria);
    }

    /**
     * Both type include flags are off.
     */
    public ExpositionTypesRequest createExpositionTypesRequest() {
        ExpositionTypeSearchCriteria criteria = new ExpositionTypeSearchCriteria();
        ExpositionTypeSearchCriteria.Includes inc = new ExpositionTypeSearchCriteria.Includes(false, false);
        Paging paging = new Paging(0, 1000);
        criteria.setIncludes(inc);
        criteria.setPaging(paging);
        return new ExpositionTypesRequest(serviceContext, criteria);
    }

    public FindEmployeeRequest createFindEmployeeRequest(String rfid) {

        // A null rfid is still passed to setId as the search id, with images off.
        FindEmployeeIncludes findEmployeeIncludes = new FindEmployeeIncludes();
        // only request image if rfid is set
        if (rfid == null)
            findEmployeeIncludes.setIncludeImage(false);
        else
            findEmployeeIncludes.setIncludeImage(true);
        // Always marks the image flag as specified, so false is sent explicitly rather than left
        // out.
        findEmployeeIncludes.setIncludeImageSpecified(true);
        Paging paging = new Paging(0, 1000);
        EmployeeSearchCriteria criteria = new EmployeeSearchCriteria();
        criteria.setId(rfid);
        criteria.setIncludes(findEmployeeIncludes);
        criteria.setPaging(paging);
        return new FindEmployeeRequest(serviceContext, criteria);
    }

    public GetInfoPlayCustomFieldsRequest createCustomFieldsRequest() {
        return new GetInfoPlayCustomFieldsRequest(serviceContext);
    }

    /**
     * Both infrastructure include flags are on.
     */
    public InfraRequest createInfraRequest() {
        InfraIncludes includes = new InfraIncludes(true, true);
        Paging paging = new Paging(0, 1000);
        InfraSearchCriteria criteria = new InfraSearchCriteria();
        criteria.setIncludes(includes);
        criteria.setPaging(paging);
        return new InfraRequest(serviceContext, criteria);
    }

    /**
     * Built with setters, unlike the other builders; the service context is the current field
     * value and may be null before init.
     */
    public LoginRequest createLoginRequest(String username, String password) {
        Credentials credentials = new Credentials();
        credentials.setUsername(username);
        credentials.setPassword(password);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setContext(serviceContext);
        loginRequest.setCredentials(credentials);
        return loginRequest;
    }

    public ReservRequest createReservRequest(boolean includeImage) {
        // The first flag follows includeImage; the rest are fixed for every reservation request.
        ReservIncludes includes = new ReservIncludes(includeImage, true, true, true, false, true, true, true,
                true, false, false, false, false, false, true, true, true);
        Paging paging = new Paging(0, 1000);
        ReservSearchCriteria criteria = new ReservSearchCriteria();
        criteria.setIncludes(includes);
        criteria.setPaging(paging);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // Set search time from now to the end of the longest window the booking screen shows
        criteria.setFrom(simpleDateFormat.format(copyDate(calendar.getTime())));
        // Adds ValueInt.TWENTY_FOUR.getValue() hours to the current time, so a request built at
        // 09:00 with that value as 24 reaches 09:00 the next day.
        calendar.add(Calendar.HOUR_OF_DAY, ValueInt.TWENTY_FOUR.getValue());
        criteria.setTo(simpleDateFormat.format(calendar.getTime()));
        return new ReservRequest(serviceContext, criteria);
    }

    public ZoneRequest createZoneRequest() {
        // The second flag is off and the other three are on; unlike most other list requests, no
        // paging is set.
        ZoneIncludes zoneIncludes = new ZoneIncludes(true, false, true, true);
        ZoneCriteria criteria = new ZoneCriteria();
        criteria.setIncludes(zoneIncludes);
        return new ZoneRequest(serviceContext, criteria);
    }

    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    /**
     * Must run before the request builders are used; a later call replaces the context only for
     * requests built after it.
     */
    public void init(String language, String shopId, String origin, String password) {
        serviceContext = new ServiceContext(language, shopId, origin, password);
    }
}
