/*
 * Builds a zone occupancy request for a chosen time window, fetches access zones from the service
 * and hands the visible ones to a ZoneSummaryView as ZoneSummaryData. The summaryFilter field, set
 * through setSummaryFilter, picks the window used by getOccupancyFrom and getOccupancyUntil, so it
 * should be set before buildRequest or loadZones runs. loadZones sends the result of buildRequest
 * through ApiInterface.findAccessZones, receives the response on the main thread, and passes its
 * zones to showZoneSummaries. showZoneSummaries filters those zones against the codes of visible
 * zones from InfoTypeDataManager. The view receives progress, message and filter-dialog calls, and
 * the constructor calls its initViews once.
 */
package com.renvanor.infoplay.fragment;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.ZoneIncludes;
import com.renvanor.infoplay.entities.ZoneSummaryData;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.enums.ZoneSummaryFilter;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.request.ZoneCriteria;
import com.renvanor.infoplay.request.ZoneRequest;
import com.renvanor.infoplay.response.AccessZone;
import com.renvanor.infoplay.response.ZoneReaderResponse;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZoneSummaryPresenter{
    /**
     * Every callback and result path reports through this view, including the network callbacks
     * that run later on the main thread.
     */
    ZoneSummaryView view;
    private Context context;
    /**
     * The pattern has no time-zone part, so times are written in the device's default zone; a
     * local time of 14:30 becomes a string ending in T14:30:00.
     */
    public SimpleDateFormat dateFormat;
    /**
     * This stays 0 until setSummaryFilter is called, so the window then depends on which
     * ZoneSummaryFilter value, if any, equals 0.
     */
    private int summaryFilter;

    /**
     * The constructor calls view.initViews, so the view must be ready for that call while the
     * presenter is still being built.
     */
    ZoneSummaryPresenter(ZoneSummaryView view) {
        this.view = view;
        context = AppController.getAppContext();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        view.initViews();
    }

    /**
     * Gets the window start by subtracting the filter's span from the current time; with
     * LAST_2_HOUR at 14:30 local, it returns a string ending in T12:30:00.
     */
    private String getOccupancyFrom() {
        Calendar cal = Calendar.getInstance();
        String occupancyFrom;
        if (summaryFilter == ZoneSummaryFilter.LAST_1_HOUR.getValue()) {
            cal.add(Calendar.HOUR, -1);
            occupancyFrom = dateFormat.format(cal.getTime());
        } else if (summaryFilter == ZoneSummaryFilter.LAST_2_HOUR.getValue()) {
            cal.add(Calendar.HOUR, -2);
            occupancyFrom = dateFormat.format(cal.getTime());
        } else if (summaryFilter == ZoneSummaryFilter.LAST_3_HOUR.getValue()) {
            cal.add(Calendar.HOUR, -3);
            occupancyFrom = dateFormat.format(cal.getTime());
        } else if (summaryFilter == ZoneSummaryFilter.LAST_12_HOUR.getValue()) {
            cal.add(Calendar.HOUR, -12);
            occupancyFrom = dateFormat.format(cal.getTime());
        } else if (summaryFilter == ZoneSummaryFilter.ONE_DAY.getValue()) {
            // ONE_DAY subtracts a calendar day rather than 24 hours, which differs only across a
            // daylight-saving change.
            cal.add(Calendar.DATE, -1);
            occupancyFrom = dateFormat.format(cal.getTime());
        } else {
            // CUSTOM and any value not matched above fall back to the stored start, or to now when
            // nothing is stored.
            occupancyFrom = Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_zone_summary_from), dateFormat.format(cal.getTime()));
        }
        return occupancyFrom;
    }

    /**
     * The window ends now for every filter except CUSTOM, which reads the stored end and defaults
     * to now.
     */
    private String getOccupancyUntil() {
        Calendar calendar = Calendar.getInstance();
        String occupancyUntil;
        if (summaryFilter == ZoneSummaryFilter.CUSTOM.getValue()) {
            occupancyUntil = Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_zone_summary_until), dateFormat.format(calendar.getTime()));
        } else {
            occupancyUntil = dateFormat.format(calendar.getTime());
        }
        return occupancyUntil;
    }

    /**
     * The start and end come from two separate Calendar.getInstance calls, so for non-custom
     * filters they can differ by the milliseconds between those calls.
     */
    public ZoneRequest buildRequest() {
        ZoneIncludes zoneIncludes = new ZoneIncludes(true, false, true, true);
        ZoneCriteria zoneCriteria = new ZoneCriteria();
        zoneCriteria.setIncludes(zoneIncludes);
        zoneCriteria.setOccupancyFrom(getOccupancyFrom());
        zoneCriteria.setOccupancyUntil(getOccupancyUntil());
        // The request carries the shared service context from Manager together with the criteria.
        return new ZoneRequest(Manager.getInstance().getServiceContext(), zoneCriteria);
    }

    /**
     * When no theme has been saved, this returns Theme_Regal_Blue_Light.
     */
    private int getThemeId() {
        return Prefs.getIntOrDefault(AppController.getAppContext().getResources().getString(R.string.pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue());
    }

    /**
     * On the dark theme the text is always white, whatever the value of selected; on any other
     * theme it is white only when selected and text_primary otherwise.
     */
    public void setTextColorForTheme(CustomTextView textView, boolean selected) {
        if (getThemeId() != ThemeOptions.Theme_Regal_Blue_Dark.getValue()) {
            textView.setTextColor(ContextCompat.getColor(AppController.getAppContext(), selected ? R.color.white : R.color.text_primary));
        } else {
            textView.setTextColor(ContextCompat.getColor(AppController.getAppContext(), R.color.white));
        }
    }

    /**
     * Collects the codes of the zones marked visible; the result is empty when none are visible,
     * and every zone is then filtered out.
     */
    private ArrayList<String> getEnabledZoneIds() {
        ArrayList<String> zoneIds = new ArrayList<>();
        for (ZoneData zone : InfoTypeDataManager.getInstance(AppController.getAppContext()).getZoneDataList()) {
            if (zone.isVisible()) {
                zoneIds.add(zone.getCode());
            }
        }
        return zoneIds;
    }

    /**
     * Converts the zones returned by the service into summary rows and always ends by passing a
     * list, which may be empty, to the view.
     */
    private void showZoneSummaries(List<AccessZone> zones) {
        int i, j, size;
        List<ZoneSummaryData> zoneSummary = new ArrayList<>();
        List<String> zoneIds = getEnabledZoneIds();
        // zones must be non-null here, because size() is called on it directly.
        size = zones.size();
        if (size > 0) {
            int summarySize = zoneSummary.size();
            boolean addZone;
            if (summarySize == 0) {
                for (i = 0; i < size; i++) {
                    // Only zones whose id is in the enabled list are kept, and each kept zone must
                    // have non-null occupancy data for the calls below.
                    if (zoneIds.contains(zones.get(i).getId())) {
                        zoneSummary.add(new ZoneSummaryData(zones.get(i).getCode(),
                                zones.get(i).getName(),
                                zones.get(i).getNumber(),
                                zones.get(i).getOccupancy().getMaxVisitors(),
                                zones.get(i).getOccupancy().getMaxVisitorsPerDay(),
                                zones.get(i).getOccupancy().getVisitorsToday(),
                                zones.get(i).getOccupancy().getVisitorsCurrent()));
                    }
                }
            } else {
                for (i = 0; i < size; i++) {
                    ZoneSummaryData zoneSummaryData = new ZoneSummaryData(zones.get(i).getCode(),
                                                                          zones.get(i).getName(),
                                                                          zones.get(i).getNumber(),
                                                                          zones.get(i).getOccupancy().getMaxVisitors(),
                                                                          zones.get(i).getOccupancy().getMaxVisitorsPerDay(),
                                                                          zones.get(i).getOccupancy().getVisitorsToday(),
                                                                          zones.get(i).getOccupancy().getVisitorsCurrent());
                    addZone = true;
                    for (j = 0; j < summarySize; j++) {
                        if (zoneSummary.get(j).getZoneCode().equalsIgnoreCase(zones.get(i).getCode())) {
                            zoneSummary.remove(j);
                            zoneSummary.add(j, zoneSummaryData);
                            addZone = false;
                            break;
                        }
                    }
                    if (addZone && getEnabledZoneIds().contains(zones.get(i).getId())) {
                        zoneSummary.add(zoneSummaryData);
                    }
                }
            }
        }

        // The view gets an empty list when the service returns no zones or none match.
        view.showZoneSummary(zoneSummary);

    }

    /**
     * Does nothing, with no progress or message, when the device reports no network connection.
     */
    public void loadZones() {
        if (!Utility.newInstance().isNetworkConnected()) {
            return;
        }
        view.showProgress();

        // A client is requested for the current base URL from ServiceUrlManager on every load.
        ApiInterface apiInterface = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);

        apiInterface.findAccessZones(buildRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<ZoneReaderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ZoneReaderResponse zoneReaderResponse) {
                        // Progress is dismissed as soon as a response arrives, and onComplete
                        // dismisses it again afterwards.
                        view.dismissProgress();
                        if (zoneReaderResponse != null) {
                            List<AccessZone> accessZones = zoneReaderResponse.getAccessZones();
                            showZoneSummaries(accessZones);
                        } else {
                            // A null response and a failed call show the same zone_not message.
                            view.showMessage(context.getResources().getString(R.string.zone_not));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgress();
                        view.showMessage(context.getResources().getString(R.string.zone_not));
                    }

                    @Override
                    public void onComplete() {
                        view.dismissProgress();
                    }
                });
    }

    public void showFilter() {
        view.showFilterDialog();
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Only stores the value; callers must call loadZones afterwards to fetch data for the new
     * window.
     */
    public void setSummaryFilter(int summaryFilter) {
        this.summaryFilter = summaryFilter;
    }
}
