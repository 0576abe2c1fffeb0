/*
 * Builds the request for visitor logs in one zone, optionally narrowed to a single reader.
 * buildLogsRequest gets the zone's reader ids from InfoTypeDataManager and returns null for a
 * reader not among them. Otherwise it packs paging, the last-updated markers, the zone code, the
 * reader filter, a VisitorIncludes with every flag true and today's date into criteria. The
 * criteria are sent together with Manager's service context.
 */
package com.renvanor.infoplay.manager;

import android.content.Context;
import android.util.Log;

import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.Paging;
import com.renvanor.infoplay.entities.VisitorIncludes;
import com.renvanor.infoplay.entities.VizitorCriteria;
import com.renvanor.infoplay.request.FindInfoPlayLogsRequest;
import com.renvanor.infoplay.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class VisitorInfoManager {
    private static VisitorInfoManager instance = new VisitorInfoManager();

    public VisitorInfoManager() {
        new HashMap<>();
    }

    public static VisitorInfoManager getInstance() {
        return instance;
    }

    /**
     * Returns null only when readerId is given and is not one of the zone's reader ids;
     * lastUpdatedId and lastUpdatedDateTime reach the criteria unchanged.
     */
    public FindInfoPlayLogsRequest buildLogsRequest(final Context context, final ZoneData zoneData, final String lastUpdatedId, final String lastUpdatedDateTime, final String readerId) {

        Paging paging = new Paging(0, 1);
        Utility.log(Log.INFO, "Loading readerId 0");
        // Fetched on every call, even when readerId is null and no check follows.
        List<String> readerIds = InfoTypeDataManager.getInstance(context).getReaderIds(zoneData.getCode());
        Utility.log(Log.INFO, "Loading readerId 1");
        String readerToSearch = readerId;
        if (readerId != null) {
            Utility.log(Log.INFO, "Loading readerId 1 1");
            // The id is sent in lowercase and matched against the zone's reader ids ignoring case.
            readerToSearch = readerId.toLowerCase();
            Utility.log(Log.INFO, "Loading readerId 1 2");
            boolean knownReader = false;
            // The loop does not stop at the first match, and an empty id list rejects any given
            // readerId. Example: "AB12" against ["ab12", "cd34"] matches and is sent as "ab12".
            for (String id : readerIds)
                knownReader |= readerToSearch.equalsIgnoreCase(id);
            if (!knownReader) {
                Utility.log(Log.INFO, "Loading readerId 1 3");
                return null;
            }
        }
        Utility.log(Log.INFO, "Loading readerId 2");
        Calendar calendar = Calendar.getInstance();
        // Today's date from the device clock, as yyyy-MM-dd in the default time zone.
        String systemTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        VisitorIncludes includes = new VisitorIncludes(true, true, true, true, true, true);

        List<String> readersToSearch = null;
        // Without a readerId the criteria get null instead of a one-item list.
        if (readerToSearch != null) {
            readersToSearch = new ArrayList<String>();
            readersToSearch.add(readerToSearch);
        }
        VizitorCriteria vizitorCriteria = new VizitorCriteria(paging, lastUpdatedId, lastUpdatedDateTime, zoneData.getCode(), readersToSearch, includes, systemTime);
        Utility.log(Log.INFO, "Loading readerId 3");
        // Pairs the criteria with the service context held by Manager's shared instance.
        FindInfoPlayLogsRequest request = new FindInfoPlayLogsRequest(vizitorCriteria, Manager.getInstance().getServiceContext());
        Utility.log(Log.INFO, "Loading readerId 4");
        return request;
    }

}
