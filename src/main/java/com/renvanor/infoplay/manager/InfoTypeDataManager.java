/*
 * Keeps the app's zone, reader, infrastructure, place, activity, exposition, audience and
 * exposition-type settings as JSON files, caching each parsed file in a static field and rewriting
 * files when selections change. initialize() starts a chain of loads in which each step's onNext
 * starts the next: zones, readers built from the zones, infrastructures, places built from the
 * infrastructures, activities, expositions, audiences, then exposition types, whose onComplete
 * saves the batch. Each step merges the fresh server data with the flags already saved, falling
 * back for some types to configuration preferences and then to the server's own flags. Each step
 * queues a JSON string in responseStrings and a file name in fileKeys; saveAllFiles writes the
 * queued pairs, clears the cached responses and reports onDataSaved. The setters and update
 * methods edit the cached data and queue it the same way, except updateExpositionSelection, which
 * writes its file directly.
 */
package com.renvanor.infoplay.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.database.ActivityData;
import com.renvanor.infoplay.database.InfraData;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.database.ReaderData;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.Activity;
import com.renvanor.infoplay.entities.Audiences;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.entities.ExpositionType;
import com.renvanor.infoplay.entities.Infrastructure;
import com.renvanor.infoplay.entities.Place;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.entities.configuration.Configurations;
import com.renvanor.infoplay.enums.InfoDataError;
import com.renvanor.infoplay.enums.ReaderZoneValue;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.response.AccessZone;
import com.renvanor.infoplay.response.ExpositionAudienceResponse;
import com.renvanor.infoplay.response.ExpositionTypeResponse;
import com.renvanor.infoplay.response.ListActivityResponse;
import com.renvanor.infoplay.response.ListExpositionResponse;
import com.renvanor.infoplay.response.ListInfrastructuresResponse;
import com.renvanor.infoplay.response.ListPlacesResponse;
import com.renvanor.infoplay.response.ListReaderResponse;
import com.renvanor.infoplay.response.Reader;
import com.renvanor.infoplay.response.Readers;
import com.renvanor.infoplay.response.ZoneReaderResponse;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is singleton class. This class is responsible to cache all information data like
 * infrastructure, place, reader, zone, activity, exposition, audiences and exposition type etc.
 * from api and it also cache the list of respective entity.
 */
public class InfoTypeDataManager {

    /**
     * Created lazily by getInstance through the private constructor, so it carries no ApiInterface
     * or listener; getTitlesForPlaces reads through this field rather than through this.
     */
    private static InfoTypeDataManager instance;
    /**
     * contains the context used to access android resources.
     */
    private Context context;
    /**
     * JSON strings waiting for the next saveAllFiles, matched by position with fileKeys: the
     * string at some index is written to the file named at the same index in fileKeys. The pairing
     * only holds while strings and keys are appended in the same order.
     */
    private volatile ArrayList<String> responseStrings;
    /**
     * File names parallel to responseStrings; the name at each position is where the string at
     * that position gets written.
     */
    private ArrayList<String> fileKeys;
    /**
     * Cached parse of the infrastructures file; like the static caches below it is shared by every
     * instance, filled on first access and set back to null after a save.
     */
    public static ListInfrastructuresResponse infrastructuresResponse;
    /**
     * contains the information about configurations.
     */
    private Configurations configurations;

    /**
     * Interface to interact with API.
     */
    private ApiInterface apiService;

    /**
     * Cached parsed files, one per data type, shared by all instances because they are static.
     * Null means the next loader call re-reads and re-parses the file; the save observers reset
     * them so that reads after a save see what was written.
     */
    private static ZoneReaderResponse zoneReaderResponse;
    private static ListReaderResponse readerResponse;
    private static ListPlacesResponse placesResponse;
    private static ListActivityResponse activityResponse;
    private static ListExpositionResponse expositionResponse;
    private static ExpositionAudienceResponse audienceResponse;
    private static ExpositionTypeResponse expositionTypeResponse;
    /**
     * Interface to inform data process is done or there is any error occurred.
     */
    private InfoTypeDataProcessInterface processListener;

    /**
     * Interface whenever data save or there is any error occurred.
     */
    public interface InfoTypeDataProcessInterface {
        /**
         * Receives the string value of an InfoDataError naming the step that failed, a network
         * load or a file write.
         */
        void onError(String message);

        /**
         * Called once a batch or single-file save has finished and the caches have been reset.
         */
        void onDataSaved();
    }

    /**
     * Private constructor used by the singleton.
     *
     * @param context a context object
     */
    private InfoTypeDataManager(Context context) {
        // Leaves apiService, processListener and configurations null; the network loaders
        // dereference apiService, and the save observers skip onDataSaved when processListener is
        // null.
        this.context = context;
        responseStrings = new ArrayList<>();
        fileKeys = new ArrayList<>();
    }

    /**
     * Instance used for network loading: apiService makes the requests and processListener hears
     * about errors and saves. configurations stays null until initialize() reads it, so before
     * then the preference branches are never taken.
     */
    public InfoTypeDataManager(Context context, ApiInterface apiService, InfoTypeDataProcessInterface processListener) {
        this.context = context;
        this.apiService = apiService;
        responseStrings = new ArrayList<>();
        fileKeys = new ArrayList<>();
        this.processListener = processListener;
    }

    /**
     * Copies isSelected from the saved expositions onto the fresh ones, matching ids without
     * regard to case; a fresh exposition with no saved match keeps the server's flag. Returns the
     * merged response as its JSON string. Example: saved E1 selected, fresh E1 and E2, gives E1
     * selected and E2 as the server sent it. The caller only runs this when the saved list is
     * non-empty.
     */
    private String applyExpositionSelection(ListExpositionResponse expositionResponse) {
        List<Exposition> exhibitionDataList = getExpositions();
        for (int j = 0; j < expositionResponse.getExposition().size(); j++) {
            Exposition exposition = expositionResponse.getExposition().get(j);
            for (Exposition exhibitionData : exhibitionDataList) {
                if (exposition.getId().equalsIgnoreCase(exhibitionData.getId()))
                    exposition.isSelected = exhibitionData.isSelected;
                expositionResponse.getExposition().set(j, exposition);
            }
        }
        return expositionResponse.getStringFormat();
    }

    /**
     * Same merge for infrastructures: the saved file becomes InfraData whose name holds the
     * infrastructure id and whose active flag holds its selection, and each fresh infrastructure
     * takes the flag of the first id match, ignoring case. Unmatched ones keep the server flag.
     * The caller only runs this when the saved file has at least one infrastructure.
     */
    private ListInfrastructuresResponse applyInfrastructureSelection(ListInfrastructuresResponse infrastructuresResponse) {
        List<InfraData> infraDataList = buildInfraDataList();
        int j = 0;
        while (j < infrastructuresResponse.getInfrastructures().size()) {
            Infrastructure infrastructure = infrastructuresResponse.getInfrastructures().get(j);
            for (InfraData infraData : infraDataList) {
                if (infrastructure.getId().equalsIgnoreCase(infraData.getName())) {
                    infrastructure.setSelected(infraData.isActive());
                    break;
                }
            }
            infrastructuresResponse.getInfrastructures().set(j, infrastructure);
            j++;
        }
        return infrastructuresResponse;
    }

    /**
     * Copies both zone flags from the saved zones by id, ignoring case: the saved visible flag
     * becomes the summary flag (setSelected) and the saved enabled flag the visitor flag,
     * mirroring how getZoneDataList fills ZoneData from the same two flags.
     */
    private ZoneReaderResponse applyZoneSelection(ZoneReaderResponse zoneReaderResponse) {
        boolean selected = false;
        List<ZoneData> zoneDataList = getZoneDataList();
        int j = 0;
        while (j < zoneReaderResponse.getAccessZones().size()) {
            AccessZone zoneReaders = zoneReaderResponse.getAccessZones().get(j);
            for (ZoneData readerData : zoneDataList) {
                if (zoneReaders.getId().equalsIgnoreCase(readerData.getCode())) {
                    zoneReaders.setSelected(readerData.isVisible());
                    zoneReaders.setSelectedForVisitor(readerData.isEnabled());
                    selected = true;
                    break;
                }
            }
            zoneReaderResponse.getAccessZones().set(j, zoneReaders);
            j++;
        }
        // selected records whether any fresh zone matched a saved one. If none did, the zones are
        // sorted by code and the first gets the visitor flag, so an entirely new zone list still
        // has a visitor zone. Example: fresh zones with codes Z1 and Y2 are reordered to Y2, Z1
        // and Y2 is marked for visitors. The sort also fixes the order in which zones are saved.
        if (!selected && zoneReaderResponse.getAccessZones().size() > 0) {
            Collections.sort(zoneReaderResponse.getAccessZones(), new Comparator<AccessZone>() {
                @Override
                public int compare(AccessZone l, AccessZone r) {
                    return l.getCode().compareTo(r.getCode());
                }
            });
            zoneReaderResponse.getAccessZones().get(0).setSelectedForVisitor(true);
        }
        return zoneReaderResponse;
    }


    /**
     * Creates a new instance of InfoTypeDataManager if there is no any existing instance.
     *
     * @param context Context for querying data
     * @return returns singleton instance of this class
     */
    public static InfoTypeDataManager getInstance(Context context) {
        // The context from the first call is kept; later calls get the same instance whatever
        // context they pass.
        if (null == instance) {
            instance = new InfoTypeDataManager(context);
        }
        return instance;
    }

    /**
     * Starts the zone step. With isInitLoad true the chain continues through every data type and
     * ends in one batch save; with false it stops after the readers, whose onComplete saves the
     * zone and reader strings.
     */
    public void loadZonesFromNetwork(final boolean isInitLoad) {

        // The request runs on the io scheduler and the callbacks are delivered on the Android main
        // thread, where the shared queues are appended to.
        apiService.findAccessZones(Manager.getInstance().createZoneRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<ZoneReaderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ZoneReaderResponse zoneReaderResponse) {
                        // Three ways to set the zone flags, in order: from the saved zone file
                        // when it has zones, else from the zone summary preference in
                        // configurations, else the server's flags with the first zone by code
                        // marked for visitors. The merged response is queued for saving and also
                        // handed to the reader step.
                        if (null != getZoneDataList() && getZoneDataList().size() > 0) {
                            responseStrings.add(applyZoneSelection(zoneReaderResponse).getStringFormat());
                            loadReadersFromZones(applyZoneSelection(zoneReaderResponse), isInitLoad);
                        } else if (null != configurations && null != configurations.getZoneSummaryPreference().getZoneId() && configurations.getZoneSummaryPreference().getZoneId().size() > 0) {
                            responseStrings.add(applyZonePreference(zoneReaderResponse).getStringFormat());
                            loadReadersFromZones(applyZonePreference(zoneReaderResponse), isInitLoad);
                        } else {
                            // Example: zones with codes B and A are reordered to A, B and A gets
                            // the visitor flag; an empty zone list is queued as it came.
                            if (zoneReaderResponse.getAccessZones().size() > 0) {
                                Collections.sort(zoneReaderResponse.getAccessZones(), new Comparator<AccessZone>() {
                                    @Override
                                    public int compare(AccessZone l, AccessZone r) {
                                        return l.getCode().compareTo(r.getCode());
                                    }
                                });
                                zoneReaderResponse.getAccessZones().get(0).setSelectedForVisitor(true);
                            }
                            responseStrings.add(zoneReaderResponse.getStringFormat());
                            loadReadersFromZones(zoneReaderResponse, isInitLoad);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed zone request stops the whole chain here, since every later step
                        // is started from an onNext; nothing is saved by this pass.
                        if (null != processListener) {
                            processListener.onError(InfoDataError.ZONE_READER.getValue());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The key is added on completion, after onNext has queued the string, so
                        // both sit at the same position in their queues.
                        fileKeys.add(Global.zoneReaderFile);
                    }
                });
    }

    /**
     * Builds the reader step from the zone response rather than from a request: Observable.just
     * supplies an empty ListReaderResponse, delivered on the main thread, which is filled with one
     * reader list per zone.
     */
    private void loadReadersFromZones(final ZoneReaderResponse zoneReaderResponse, final boolean isInitLoad) {
        Observable.just(new ListReaderResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListReaderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ListReaderResponse readerResponse) {
                        // Map from zone id to that zone's readers; a reader listed in two zones
                        // appears in both lists as separate ReaderData.
                        HashMap<String, ArrayList<ReaderData>> readerDataHashMap = new HashMap<>();
                        for (AccessZone accessZone : zoneReaderResponse.getAccessZones()) {
                            ArrayList<ReaderData> readerDataArrayList = new ArrayList<>();

                            for (int k = 0; k < accessZone.getReaders().size(); k++) {
                                Readers reader = accessZone.getReaders().get(k);
                                Reader reader1 = reader.getReader();
                                ReaderData readerData = new ReaderData();
                                // The reader id goes into the author field and the zone id through
                                // onTitleChanged; hasReader, getReaderData and the selection
                                // methods look readers up by that author value.
                                readerData.setAuthor(reader1.getId());
                                readerData.onAuthorChanged(reader1.getShortName());
                                readerData.onTitleChanged(accessZone.getId());
                                readerData.setTitle(reader1.getDescription());
                                // A reader already saved under the same zone keeps its saved
                                // enabled flag; a reader new to that zone takes the server's
                                // selected flag.
                                if (hasReader(reader1.getId(), accessZone.getId())) {
                                    ReaderData oldReader = getReaderData(reader1.getId(), accessZone.getId());
                                    readerData.setEnabled(oldReader.isEnabled());
                                }else {
                                    readerData.setEnabled(reader1.isSelected());
                                }
                                readerDataArrayList.add(readerData);
                            }
                            readerDataHashMap.put(accessZone.getId(), readerDataArrayList);
                        }
                        readerResponse.setReaderMap(readerDataHashMap);
                        responseStrings.add(readerResponse.getStringFormat());

                        // Continues the initial chain with infrastructures only after the reader
                        // string is queued.
                        if (isInitLoad) {
                            loadInfrastructuresFromNetwork(isInitLoad);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // On a non-initial load this save writes the zone and reader strings
                        // queued by this pass, along with anything else still waiting in the
                        // queues.
                        fileKeys.add(Global.readersFile);
                        if (!isInitLoad) {
                            saveAllFiles();
                        }

                    }
                });
    }

    /**
     * Infrastructure step of the initial chain; it is only started from the reader step when
     * isInitLoad is true.
     */
    private void loadInfrastructuresFromNetwork(final boolean isInitLoad) {
        apiService.listInfrastructures(Manager.getInstance().createInfraRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListInfrastructuresResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ListInfrastructuresResponse infrastructuresResponse) {

                        // With a saved infrastructure file the fresh list takes the saved
                        // selection flags, otherwise the server's flags stay. Either way the
                        // result goes to the place step, which builds places from each
                        // infrastructure's own place list.
                        if (getInfrastructureCount() > 0) {
                            responseStrings.add(applyInfrastructureSelection(infrastructuresResponse).getStringFormat());
                            loadPlacesFromInfrastructures(applyInfrastructureSelection(infrastructuresResponse), isInitLoad);
                        }else  {
                            responseStrings.add(infrastructuresResponse.getStringFormat());
                            loadPlacesFromInfrastructures(infrastructuresResponse, isInitLoad);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        processListener.onError(InfoDataError.INFRASTRUCTURES.getValue());
                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.infrastructuresFile);

                    }
                });
    }


    /**
     * Builds the place data from the infrastructure response, keyed by place id; as with readers,
     * Observable.just only supplies an empty container on the main thread.
     */
    private void loadPlacesFromInfrastructures(final ListInfrastructuresResponse infrastructuresResponse, final boolean isInitLoad) {
        Observable.just(new ListPlacesResponse()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListPlacesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ListPlacesResponse placesResponse) {
                        HashMap<String, PlaceData> placeDataMap = new HashMap<>();
                        for (Infrastructure infrastructure : infrastructuresResponse.getInfrastructures()) {
                            for (int j = 0; j < infrastructure.getPlaces().size(); j++) {
                                Place place = infrastructure.getPlaces().get(j);
                                PlaceData placeData = new PlaceData();
                                placeData.refresh();
                                placeData.setName(place.getId());
                                // The address field holds the place name and its infrastructure
                                // name, e.g. place Stage in infrastructure North gives "Stage -
                                // North".
                                placeData.setAddress(place.getName() + " - " + infrastructure.getName());
                                placeData.setReserved(place.isDressingRoom());

                                // Flag rules, in order: a place already saved keeps its saved
                                // visible flag; otherwise, when the booking preference lists place
                                // ids, active is true only for listed places; otherwise active
                                // takes the server's selected flag.
                                if (hasPlace(place.getId())) {
                                    PlaceData oldPlace = getPlaceData(place.getId());
                                    placeData.setVisible(oldPlace.isVisible());
                                }else if (null != configurations && null != configurations.getBookingPreference().getPlaceId() && configurations.getBookingPreference().getPlaceId().size() > 0) {
                                    if (configurations.getBookingPreference().getPlaceId().contains(place.getId()))
                                        placeData.setActive(true);
                                    else placeData.setActive(false);
                                } else {
                                    placeData.setActive(place.isSelected());
                                }
                                // The allowed reservation activity ids are kept per place;
                                // getTitlesForPlaces later turns them into activity titles.
                                placeData.setItems(place.getAllowedReservationActivityIds());
                                // A place id found under two infrastructures keeps only the entry
                                // built last.
                                placeDataMap.put(place.getId(), placeData);
                            }
                        }
                        placesResponse.setPlaceMap(placeDataMap);
                        responseStrings.add(placesResponse.getStringFormat());
                        if (isInitLoad) {
                            loadActivitiesFromNetwork(isInitLoad);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.placesFile);
                        if (!isInitLoad)
                            saveAllFiles();
                    }
                });

    }

    /**
     * Converts the saved zones into ZoneData: zone id into code, zone code into name, the four
     * occupancy counts into markLevel, markIndex, markCount and markSlot, the summary flag into
     * visible and the visitor flag into enabled. Returns null when no zone file is parsed and an
     * empty list when it has no zones.
     */
    public ArrayList<ZoneData> getZoneDataList() {
        ZoneReaderResponse response = loadZones();
        if (null == response)
            return null;
        ArrayList<ZoneData> zoneList = new ArrayList<>();
        for (int j = 0; j < response.getAccessZones().size(); j++) {
            AccessZone accessZone = response.getAccessZones().get(j);
            ZoneData zoneData = new ZoneData();
            zoneData.setCode(accessZone.getId());
            zoneData.setName(accessZone.getCode());
            zoneData.markLevel(accessZone.getOccupancy().getMaxVisitors());
            zoneData.markIndex(accessZone.getOccupancy().getMaxVisitorsPerDay());
            zoneData.markCount(accessZone.getOccupancy().getVisitorsToday());
            zoneData.markSlot(accessZone.getOccupancy().getVisitorsCurrent());
            zoneData.setVisible(accessZone.isSelected());
            zoneData.setEnabled(accessZone.isSelectedForVisitor());
            zoneList.add(zoneData);
        }
        return zoneList;
    }

    /**
     * Same conversion as getZoneDataList but keeps only zones carrying the visitor flag; null when
     * nothing is parsed.
     */
    public ArrayList<ZoneData> getVisitorZoneDataList() {
        ZoneReaderResponse response = loadZones();
        if (null == response)
            return null;
        ArrayList<ZoneData> zoneList = new ArrayList<>();
        for (int j = 0; j < response.getAccessZones().size(); j++) {
            AccessZone accessZone = response.getAccessZones().get(j);
            ZoneData zoneData = new ZoneData();
            zoneData.setCode(accessZone.getId());
            zoneData.setName(accessZone.getCode());
            zoneData.markLevel(accessZone.getOccupancy().getMaxVisitors());
            zoneData.markIndex(accessZone.getOccupancy().getMaxVisitorsPerDay());
            zoneData.markCount(accessZone.getOccupancy().getVisitorsToday());
            zoneData.markSlot(accessZone.getOccupancy().getVisitorsCurrent());
            zoneData.setVisible(accessZone.isSelected());
            zoneData.setEnabled(accessZone.isSelectedForVisitor());
            if (accessZone.isSelectedForVisitor()) {
                zoneList.add(zoneData);
            }
        }
        return zoneList;
    }

    /**
     * Converts the saved infrastructures into InfraData for applyInfrastructureSelection; it needs
     * a parsed file, which its caller checks first through getInfrastructureCount.
     */
    private ArrayList<InfraData> buildInfraDataList() {
        ListInfrastructuresResponse response = loadInfrastructures();
        ArrayList<InfraData> infraDataList = new ArrayList<>();
        for (int j = 0; j < response.getInfrastructures().size(); j++) {
            Infrastructure infrastructure = response.getInfrastructures().get(j);
            InfraData infraData = new InfraData();
            infraData.setName(infrastructure.getId());
            infraData.notifyName(infrastructure.getName());
            infraData.setActive(infrastructure.isSelected());
            infraDataList.add(infraData);
        }
        return infraDataList;

    }

    /**
     * Converts saved activities into ActivityData, with the id as name, the name as description
     * and selected as enabled, for applyActivityData; its caller first checks getActivityCount.
     */
    private ArrayList<ActivityData> buildActivityDataList() {
        ListActivityResponse response = loadActivities();
        ArrayList<ActivityData> activityDataList = new ArrayList<>();
        for (int j = 0; j < response.getActivityData().size(); j++) {
            Activity activity = response.getActivityData().get(j);
            ActivityData activityData = new ActivityData();
            activityData.setName(activity.getId());
            activityData.setDescription(activity.getName());
            activityData.setEnabled(activity.isSelected());
            activityDataList.add(activityData);
        }
        return activityDataList;
    }


    /**
     * Loads and caches the expositions file on first use, then returns the result of
     * Utility.deepCopy on the cached response instead of the cached object itself, unlike the
     * other loaders.
     */
    private ListExpositionResponse loadExpositions() {
        if (null == expositionResponse) {
            String jsonString = Utility.readFile(context, Global.expositionsFile);
            expositionResponse = (ListExpositionResponse) ParseManager.parse(RequestType.LIST_EXPOSITIONS, jsonString);
        }
        return (ListExpositionResponse) Utility.deepCopy(expositionResponse);
    }

    /**
     * Calls loadExpositions twice, so the null test and the returned list come from separate
     * deepCopy calls.
     */
    public List<Exposition> getExpositions() {
        if (null == loadExpositions())
            return null;
        return loadExpositions().getExposition();
    }

    /**
     * Exposition step. In the initial chain it is started by the activity step and goes on to
     * audiences; a call with false queues only the exposition string and saves on completion.
     */
    public void loadExpositionsFromNetwork(final boolean isInitLoad) {
        apiService.findExpositions(Manager.getInstance().createListExpositionRequest(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation())
                .subscribe(new Observer<ListExpositionResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ListExpositionResponse listExpositionResponse) {
                        // Saved expositions win over the exhibition preference, which wins over
                        // the server's flags.
                        if (null != getExpositions() && getExpositions().size() > 0) {
                            responseStrings.add(applyExpositionSelection(listExpositionResponse));
                        } else if (null != configurations && null != configurations.getExhibitionPreference().getExhibitionId() && configurations.getExhibitionPreference().getExhibitionId().size() > 0) {
                            responseStrings.add(applyExhibitionPreference(listExpositionResponse));
                        } else {
                            responseStrings.add(listExpositionResponse.getStringFormat());
                        }
                        if (isInitLoad) {
                            loadAudiencesFromNetwork();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        processListener.onError(InfoDataError.EXPOSITIONS.getValue());

                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.expositionsFile);
                        if (!isInitLoad) {
                            saveAllFiles();
                        }
                    }
                });
    }

    /**
     * configurations must be read before the chain starts because the zone, place, activity and
     * exposition steps consult its preferences when no saved file exists.
     */
    public void initialize() {
        configurations = AppController.getInstance().getConfigurations();
        loadZonesFromNetwork(true);
    }


    ///////////// Zone & Reader Functions //////////////////////////////


    public int getZoneCount() {
        // Unlike the list getters this has no null check, so it needs a parsed zone file.
        return loadZones().getAccessZones().size();
    }

    /**
     * Reads and parses the zone file on the first call after a reset and returns the cached object
     * itself, so callers that change it change the cache.
     */
    public ZoneReaderResponse loadZones() {
        if (null == zoneReaderResponse) {
            String jsonString = Utility.readFile(context, Global.zoneReaderFile);
            zoneReaderResponse = (ZoneReaderResponse) ParseManager.parse(RequestType.ZONE_READER, jsonString);
        }
        return zoneReaderResponse;
    }

    /**
     * True when the saved readers have a list for this zone containing a reader whose author
     * matches, ignoring case; false when no reader file is parsed or the zone has no list.
     */
    private boolean hasReader(String author, String zoneCode) {

        boolean hasReader = false;
        ListReaderResponse response = loadReaders();
        if (null != response) {
            ArrayList<ReaderData> readerList = response.getReaderMap().get(zoneCode);
            if (null != readerList && readerList.size() > 0) {
                for (ReaderData data : readerList) {
                    if (data.getAuthor().equalsIgnoreCase(author)) {
                        hasReader = true;
                        break;
                    }
                }
            }
        }
        return hasReader;
    }

    /**
     * Same lazy load as loadZones, returning the shared cached object.
     */
    private ListInfrastructuresResponse loadInfrastructures() {
        if (null == infrastructuresResponse) {
            String jsonString = Utility.readFile(context, Global.infrastructuresFile);
            infrastructuresResponse = (ListInfrastructuresResponse) ParseManager.parse(RequestType.LIST_INFRASTRUCTURES, jsonString);
        }
        return infrastructuresResponse;
    }

    /**
     * Zero both when no file is parsed and when it lists no infrastructures; either way the
     * infrastructure step keeps the server flags.
     */
    private int getInfrastructureCount() {
        if (null == loadInfrastructures())
            return 0;
        return loadInfrastructures().getInfrastructures().size();
    }

    /**
     * Exact, case-sensitive key lookup by place id in the saved place map; false when no place
     * file is parsed.
     */
    private boolean hasPlace(String placeName) {

        boolean hasPlace = false;
        ListPlacesResponse response = loadPlaces();
        if (null != response) {
            if (response.getPlaceMap().containsKey(placeName)) {
                hasPlace = true;
            }
        }
        return hasPlace;

    }

    /**
     * Expects a parsed place file; its caller runs hasPlace for the same id first.
     */
    private PlaceData getPlaceData(String placeId) {
        return loadPlaces().getPlaceMap().get(placeId);
    }

    private ListPlacesResponse loadPlaces() {
        if (null == placesResponse) {
            String jsonString = Utility.readFile(context, Global.placesFile);
            placesResponse = (ListPlacesResponse) ParseManager.parse(RequestType.LIST_PLACES, jsonString);
        }
        return placesResponse;
    }

    private ListReaderResponse loadReaders() {
        if (null == readerResponse) {
            String jsonString = Utility.readFile(context, Global.readersFile);
            readerResponse = (ListReaderResponse) ParseManager.parse(RequestType.LIST_READER, jsonString);
        }
        return readerResponse;
    }

    private ListActivityResponse loadActivities() {
        if (null == activityResponse) {
            String jsonString = Utility.readFile(context, Global.activitiesFile);
            activityResponse = (ListActivityResponse) ParseManager.parse(RequestType.LIST_ACTIVITY, jsonString);
        }
        return activityResponse;
    }

    /**
     * Zero when no activity file is parsed or it is empty, which sends the activity step to the
     * preference or the server flags.
     */
    private int getActivityCount() {
        if (null == loadActivities())
            return 0;
        return loadActivities().getActivityData().size();
    }


    /**
     * Emits each queued string once, in queue order, for the save observer.
     */
    private Observable<String> createFileKeysObservable(ArrayList<String> strings) {
        return Observable.fromArray(strings.toArray(new String[strings.size()]));
    }


    private synchronized void saveAllFiles() {
        // Each save takes the queued strings and keys with it and empties the queues, so that a
        // save finishing meanwhile cannot drop what another edit has queued.
        ArrayList<String> strings = new ArrayList<>(responseStrings);
        ArrayList<String> keys = new ArrayList<>(fileKeys);
        responseStrings.clear();
        fileKeys.clear();
        createFileKeysObservable(strings).subscribeOn(Schedulers.computation()).subscribe(createSaveObserver(keys, strings));
    }

    private Observable<String> createStringObservable(String zoneStr) {
        return Observable.just(zoneStr);

    }

    /**
     * Writes one string to one file on the computation scheduler without touching the queues; only
     * updateExpositionSelection uses it.
     */
    private void saveFile(final String key, String content) {
        createStringObservable(content).subscribeOn(Schedulers.computation()).subscribe(createFileObserver(key));
    }

    /**
     * The parameters shadow the fields of the same names: the observer works on the snapshots
     * taken in saveAllFiles, so edits queued meanwhile wait for the next save.
     */
    private Observer<String> createSaveObserver(final ArrayList<String> fileKeys, final ArrayList<String> responseStrings) {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // With no keys queued nothing is written, yet onComplete below still reports
                // onDataSaved.
                if (fileKeys.size() > 0) {
                    // The file key is found from the string's position in the snapshot; indexOf
                    // returns the first equal string, so two identical strings in one batch both
                    // map to the first one's key.
                    writeFile(fileKeys.get(responseStrings.indexOf(s)), s);
                }
            }

            @Override
            public void onError(Throwable e) {
                processListener.onError(InfoDataError.FILE_OPERATION.getValue());
            }

            @Override
            public void onComplete() {
                // After every batch save, all eight cached responses are reset.
                // The next getter then re-reads and re-parses the file that was just written, and
                // only then is the listener told through onDataSaved.
                zoneReaderResponse = null;
                infrastructuresResponse = null;
                placesResponse = null;
                readerResponse = null;
                activityResponse = null;
                expositionResponse = null;
                audienceResponse = null;
                expositionTypeResponse = null;
                if (null != processListener) {
                    processListener.onDataSaved();
                }
            }
        };
    }

    /**
     * Observer for saveFile: writes the single string to its fixed key.
     */
    private Observer<String> createFileObserver(final String fileKey) {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                writeFile(fileKey, s);
            }

            @Override
            public void onError(Throwable e) {
                processListener.onError(InfoDataError.FILE_OPERATION.getValue());
            }

            @Override
            public void onComplete() {
                // This is the same reset as a batch save, except that readerResponse keeps its
                // cached value.
                zoneReaderResponse = null;
                infrastructuresResponse = null;
                placesResponse = null;
                activityResponse = null;
                expositionResponse = null;
                audienceResponse = null;
                expositionTypeResponse = null;
                if (null != processListener) {
                    processListener.onDataSaved();
                }


            }
        };
    }

    /**
     * A zone gets its visitor flag when the visitor preference lists it and its summary flag when
     * the summary preference lists it. With no visitor zone, the first zone by code becomes one.
     */
    private ZoneReaderResponse applyZonePreference(ZoneReaderResponse zoneResponse) {
        boolean visitor = false;
        // Both preference lists are used as given; the caller has only tested that the summary
        // list is non-empty.
        List<String> vis_zones = configurations.getVisitorInfoPreferences().getZoneId();
        List<String> sum_zones = configurations.getZoneSummaryPreference().getZoneId();
        int j = 0;
        while (j < zoneResponse.getAccessZones().size()) {
            AccessZone zone = zoneResponse.getAccessZones().get(j);
            if (vis_zones.contains(zone.getId())) {
                zone.setSelectedForVisitor(true);
                visitor = true;
            } else {
                zone.setSelectedForVisitor(false);
            }
            zone.setSelected(sum_zones.contains(zone.getId()));
            zoneResponse.getAccessZones().set(j, zone);
            j++;
        }
        if (!visitor && zoneResponse.getAccessZones().size() > 0) {
            Collections.sort(zoneResponse.getAccessZones(), new Comparator<AccessZone>() {
                @Override
                public int compare(AccessZone l, AccessZone r) {
                    return l.getCode().compareTo(r.getCode());
                }
            });
            zoneResponse.getAccessZones().get(0).setSelectedForVisitor(true);
        }
        return zoneResponse;
    }

    /**
     * Utility.writeFile takes the content first and the file name last.
     */
    private void writeFile(String name, String content) {
        Utility.writeFile(content, context, name);
    }


    /**
     * Ids of zones whose summary flag is set; null when no zone file is parsed.
     */
    public ArrayList<String> getSelectedZoneIds() {
        ZoneReaderResponse response = loadZones();
        if (null == response)
            return null;
        ArrayList<String> selectedIds = new ArrayList<>();
        for (AccessZone accessZone : response.getAccessZones()) {
            if (accessZone.isSelected()) {
                selectedIds.add(accessZone.getId());
            }
        }
        return selectedIds;
    }

    /**
     * Ids of zones marked for visitors, read from the same cached file.
     */
    public ArrayList<String> getVisitorZoneIds() {
        ZoneReaderResponse response = loadZones();
        if (null == response)
            return null;
        ArrayList<String> selectedIds = new ArrayList<>();
        for (AccessZone accessZone : response.getAccessZones()) {
            if (accessZone.isSelectedForVisitor()) {
                selectedIds.add(accessZone.getId());
            }
        }
        return selectedIds;
    }

    /**
     * Audience step: merges saved audience flags when any exist, with no configuration preference
     * branch, then starts the exposition type step from every onNext.
     */
    private void loadAudiencesFromNetwork() {
        apiService.listExpositionAudiences(Manager.getInstance().createExpositionAudienceRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<ExpositionAudienceResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ExpositionAudienceResponse expositionAudienceResponse) {
                        if (null != getAudiences() && getAudiences().size() > 0) {
                            responseStrings.add(applyAudienceSelection(expositionAudienceResponse));
                        } else {
                            responseStrings.add(expositionAudienceResponse.getStringFormat());
                        }
                        loadExpositionTypesFromNetwork();
                    }

                    @Override
                    public void onError(Throwable e) {
                        processListener.onError(InfoDataError.AUDIENCES.getValue());
                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.audiencesFile);
                    }
                });
    }

    /**
     * Copies selected from each saved audience with the same id, ignoring case; unmatched fresh
     * audiences keep the server flag.
     */
    private String applyAudienceSelection(ExpositionAudienceResponse audienceResponse) {
        List<Audiences> audiencesList = getAudiences();
        for (int j = 0; j < audienceResponse.getAudiences().size(); j++) {
            Audiences audiences = audienceResponse.getAudiences().get(j);
            for (Audiences audience : audiencesList) {
                if (audiences.getId().equalsIgnoreCase(audience.getId()))
                    audiences.setSelected(audience.isSelected());
                audienceResponse.getAudiences().set(j, audiences);
            }
        }
        return audienceResponse.getStringFormat();

    }

    private ExpositionAudienceResponse loadAudiences() {
        if (null == audienceResponse) {
            String jsonString = Utility.readFile(context, Global.audiencesFile);
            audienceResponse = (ExpositionAudienceResponse) ParseManager.parse(RequestType.AUDIENCES, jsonString);

        }
        return audienceResponse;
    }

    /**
     * Calls loadAudiences twice; null only when no audience file is parsed.
     */
    public List<Audiences> getAudiences() {
        if (null == loadAudiences())
            return null;
        return loadAudiences().getAudiences();
    }

    /**
     * Ids of the selected audiences, or null without a parsed audience file.
     */
    ArrayList<String> getSelectedAudienceIds() {
        ExpositionAudienceResponse response = loadAudiences();
        if (null == response)
            return null;
        ArrayList<String> selectedIds = new ArrayList<>();
        for (Audiences audiences : response.getAudiences()) {
            if (audiences.isSelected()) {
                selectedIds.add(audiences.getId());
            }
        }
        return selectedIds;
    }


    /**
     * Last step of the initial chain: after queuing the merged exposition types, onComplete adds
     * the final key and saves the batch, writing every string the chain queued and then reporting
     * onDataSaved.
     */
    private void loadExpositionTypesFromNetwork() {
        apiService.listExpositionTypes(Manager.getInstance().createExpositionTypesRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<ExpositionTypeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ExpositionTypeResponse expositionTypeResponse) {
                        if (null != getExpositionTypes() && getExpositionTypes().size() > 0) {
                            responseStrings.add(applyExpositionTypeSelection(expositionTypeResponse));
                        } else {
                            responseStrings.add(expositionTypeResponse.getStringFormat());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        processListener.onError(InfoDataError.EXPOSITION_TYPE.getValue());
                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.expositionTypesFile);
                        saveAllFiles();
                    }
                });
    }

    /**
     * Reads the saved types straight from the cache; the caller has already checked that the list
     * is non-empty. Matching is by id, ignoring case.
     */
    private String applyExpositionTypeSelection(ExpositionTypeResponse typeResponse) {
        List<ExpositionType> expositionTypeList = loadExpositionTypes().getExpositionTypes();
        for (int j = 0; j < typeResponse.getExpositionTypes().size(); j++) {
            ExpositionType expositionType = typeResponse.getExpositionTypes().get(j);
            for (ExpositionType type : expositionTypeList) {
                if (expositionType.getId().equalsIgnoreCase(type.getId()))
                    expositionType.setSelected(type.isSelected());
                typeResponse.getExpositionTypes().set(j, expositionType);
            }
        }
        return typeResponse.getStringFormat();
    }


    private ExpositionTypeResponse loadExpositionTypes() {
        if (null == expositionTypeResponse) {
            String jsonString = Utility.readFile(context, Global.expositionTypesFile);
            expositionTypeResponse = (ExpositionTypeResponse) ParseManager.parse(RequestType.EXPOSITION_TYPE, jsonString);

        }
        return expositionTypeResponse;
    }


    /**
     * Returns an empty list rather than null when nothing is parsed, unlike most id getters here.
     */
    public ArrayList<String> getSelectedExpositionIds() {
        ListExpositionResponse response = loadExpositions();
        if (null == response)
            return new ArrayList<>();
        ArrayList<String> selectedIds = new ArrayList<>();
        for (Exposition exposition : response.getExposition()) {
            if (exposition.isSelected) {
                selectedIds.add(exposition.getId());
            }
        }
        return selectedIds;
    }

    /**
     * Selected expositions as Exposition objects, taken from the deepCopy result of
     * loadExpositions; empty, not null, without a file.
     */
    public LinkedList<Exposition> getSelectedExpositions() {
        ListExpositionResponse response = loadExpositions();
        if (null == response)
            return new LinkedList<>();
        LinkedList<Exposition> selectedItems = new LinkedList<>();
        for (Exposition exposition : response.getExposition()) {
            if (exposition.isSelected) {
                selectedItems.add(exposition);
            }
        }
        return selectedItems;
    }

    /**
     * Ids of the selected exposition types, or null without a parsed file.
     */
    ArrayList<String> getSelectedExpositionTypeIds() {
        ExpositionTypeResponse response = loadExpositionTypes();
        if (null == response)
            return null;
        ArrayList<String> selectedIds = new ArrayList<>();
        for (ExpositionType expositionType : response.getExpositionTypes()) {
            if (expositionType.isSelected()) {
                selectedIds.add(expositionType.getId());
            }
        }
        return selectedIds;
    }

    public List<ExpositionType> getExpositionTypes() {

        if (null == loadExpositionTypes())
            return null;
        return loadExpositionTypes().getExpositionTypes();
    }


    /**
     * Ids of places whose active flag is set, taken from the PlaceData name field, which holds the
     * place id. Order follows the HashMap and is not fixed.
     */
    public ArrayList<String> getSelectedPlaceIds() {
        ListPlacesResponse response = loadPlaces();
        if (null == response)
            return null;
        ArrayList<String> selectedIds = new ArrayList<>();
        for (PlaceData data : response.getPlaceMap().values()) {
            if (data.isActive()) {
                selectedIds.add(data.getName());
            }
        }
        return selectedIds;
    }

    /**
     * Ids of selected activities in file order; null without a parsed activity file.
     */
    public ArrayList<String> getSelectedActivityIds() {
        ListActivityResponse response = loadActivities();
        if (null == response)
            return null;
        ArrayList<String> selectedIds = new ArrayList<>();
        for (Activity activity : response.getActivityData()) {
            if (activity.isSelected()) {
                selectedIds.add(activity.getId());
            }
        }
        return selectedIds;
    }


    /**
     * All saved places in map order; expects a parsed place file.
     */
    public ArrayList<PlaceData> getPlaceList() {
        ListPlacesResponse response = loadPlaces();
        ArrayList<PlaceData> placeDataArrayList = new ArrayList<>();
        for (PlaceData data : response.getPlaceMap().values()) {
            placeDataArrayList.add(data);
        }
        return placeDataArrayList;
    }

    /**
     * Returns the map size; the branch yields 0 only when the size is already 0. Expects a parsed
     * place file.
     */
    public int getPlaceCount() {
        ListPlacesResponse response = loadPlaces();
        if (response.getPlaceMap().size() > 0) {
            return response.getPlaceMap().size();
        }
        return 0;
    }

    /**
     * Puts the entries into a new map keyed by each PlaceData name, so adding to or removing from
     * the result leaves the cached map as it is, though the PlaceData objects are shared.
     */
    public HashMap<String, PlaceData> getPlaceMap() {
        ListPlacesResponse response = loadPlaces();
        HashMap<String, PlaceData> placeDataArrayList = new HashMap<>();
        if (null != response.getPlaceMap()) {
            for (PlaceData data : response.getPlaceMap().values()) {
                placeDataArrayList.put(data.getName(), data);
            }
        }
        return placeDataArrayList;
    }

    /**
     * Empty list when no reader file is parsed or its map is empty; otherwise the cache's own list
     * for the zone, which is null for a zone with no entry.
     */
    public ArrayList<ReaderData> getReaderList(String zoneCode) {
        ListReaderResponse response = loadReaders();
        ArrayList<ReaderData> readerList = new ArrayList<>();
        if (null == response || response.getReaderMap().size() <= 0) {
            return readerList;
        } else {
            readerList = response.getReaderMap().get(zoneCode);
        }
        return readerList;
    }

    /**
     * Exact-case match on the author field; when several readers match, the last one is returned,
     * and null when none does. Expects the zone to have a list whenever the map is non-empty.
     */
    public ReaderData getReaderData(String readerId, String zoneCode) {
        ListReaderResponse response = loadReaders();
        ReaderData found = null;
        if (null != response && response.getReaderMap().size() > 0) {
            ArrayList<ReaderData> data = loadReaders().getReaderMap().get(zoneCode);
            for (ReaderData readerData : data) {
                if (readerData.getAuthor().equals(readerId)) {
                    found = readerData;
                }
            }
        }
        return found;
    }

    /**
     * All reader ids of a zone, empty when nothing is saved; expects the zone to have a list
     * otherwise.
     */
    ArrayList<String> getReaderIds(String accessZoneCode) {
        ListReaderResponse response = loadReaders();
        ArrayList<String> arrayList = new ArrayList<>();

        if (null == response || response.getReaderMap().size() <= 0) {
            return arrayList;
        } else {
            ArrayList<ReaderData> data = response.getReaderMap().get(accessZoneCode);
            for (ReaderData readerData : data) {
                arrayList.add(readerData.getAuthor());
            }
        }
        return arrayList;
    }

    /**
     * Ids of enabled readers in a zone; null without a parsed reader file, and otherwise the zone
     * must have a list.
     */
    public ArrayList<String> getSelectedReaderIds(String accessZoneCode) {
        ListReaderResponse response = loadReaders();
        if (null == response) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<ReaderData> data = response.getReaderMap().get(accessZoneCode);
        for (ReaderData readerData : data) {
            if (readerData.isEnabled()) {
                arrayList.add(readerData.getAuthor());
            }
        }
        return arrayList;
    }

    public synchronized void setReaderSelection(final ArrayList<String> readerIds, final String zoneCode) {
        // Observable.just evaluates loadReaders() right away on the calling thread. Only the
        // delivery to the observer moves, to the main thread like the other loads. The edits
        // below change the cached response object itself.
        Observable.just(loadReaders())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListReaderResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Logs the change when subscribed; the per-reader detail is logged from
                        // onNext.
                        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Reader selection Changed");

                    }

                    @Override
                    public void onNext(ListReaderResponse listReaderResponse) {
                        HashMap<String, ArrayList<ReaderData>> readerDataHashMap = listReaderResponse.getReaderMap();
                        StringBuilder builder = new StringBuilder();
                        for (String key : readerDataHashMap.keySet()) {
                            if (key.equals(zoneCode)) {
                                ArrayList<ReaderData> readerDataList = readerDataHashMap.get(key);
                                for (ReaderData data : readerDataList) {

                                    // Every reader of the zone is set: listed ids become enabled
                                    // and the rest disabled, matched case-sensitively through
                                    // contains. Other zones are untouched. Example: readers R1,
                                    // R2, R3 with readerIds [R2] leave only R2 enabled.
                                    data.setEnabled(readerIds.contains(data.getAuthor()));
                                    builder.append("\nReader : " + data.getTitle() + ", selected : " + data.isEnabled());
                                }
                            }
                        }
                        EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, builder.toString());
                        listReaderResponse.setReaderMap(readerDataHashMap);
                        // String and key are queued together in onNext; onComplete then saves
                        // them.
                        responseStrings.add(listReaderResponse.getStringFormat());
                        fileKeys.add(Global.readersFile);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        saveAllFiles();
                    }
                });
    }

    /**
     * Collects the activities offered by the selected places, without duplicates, and hands them
     * to updateActivitySelection, which saves the activities file. Example: places P1 with items
     * [a1, a2] and P2 with [a2, a3], both selected, give titles a1, a2, a3. The static instance
     * must exist, so getInstance has to have run.
     */
    public ArrayList<TitleData> getTitlesForPlaces(ArrayList<String> selectedPlaceIds) {

        ArrayList<TitleData> availableTitles = new ArrayList<>();
        List<PlaceData> placeList = instance.getPlaceList();
        for (PlaceData placeData : placeList) {
            if (selectedPlaceIds.contains(placeData.getName())) {
                for (String string : placeData.getItems()) {
                    // Each item id must name a saved activity, since getActivityData returns null
                    // for an unknown id.
                    ActivityData data = instance.getActivityData(string);
                    TitleData titleData = new TitleData(data.getName(), data.getDescription(), data.isEnabled());
                    if (availableTitles.size() > 0) {
                        if (!containsTitle(availableTitles, titleData.getId())) {
                            availableTitles.add(titleData);
                        }
                    } else {
                        availableTitles.add(titleData);
                    }
                }
            }
        }
        // updateActivitySelection copies each title's checked state onto the matching activity and
        // saves the activities file.
        instance.updateActivitySelection(availableTitles);
        return availableTitles;
    }

    /**
     * Case-insensitive id test over the whole list.
     */
    private boolean containsTitle(ArrayList<TitleData> list, String id) {
        boolean contains = false;

        for (TitleData data : list) {
            if (data.getId().equalsIgnoreCase(id)) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Sets each saved place visible exactly when its id is listed, then saves. A null or empty
     * list changes and saves nothing, so this cannot hide every place at once.
     */
    public void setPlaceSelection(List<String> placeIds) {
        HashMap<String, PlaceData> selectedPlaces = new HashMap<>();
        ListPlacesResponse response = loadPlaces();
        if (null != response) {
            if (null != placeIds && placeIds.size() > 0) {
                HashMap<String, PlaceData> placeDataArrayList = response.getPlaceMap();
                for (String data : placeDataArrayList.keySet()) {
                    PlaceData placeData = placeDataArrayList.get(data);
                    if (placeIds.contains(placeData.getName())) {
                        placeData.setVisible(true);
                    } else {
                        placeData.setVisible(false);
                    }
                    selectedPlaces.put(data, placeData);
                }
                // The rebuilt map holds the same keys and the same PlaceData objects as before.
                response.setPlaceMap(selectedPlaces);
                responseStrings.add(response.getStringFormat());
                fileKeys.add(Global.placesFile);
                saveAllFiles();
            }
        }
    }

    /**
     * Activity step of the initial chain: saved activity flags win, then the booking preference's
     * activity ids, then the server's flags; afterwards the chain moves to expositions.
     */
    private void loadActivitiesFromNetwork(final boolean isInitLoad) {

        apiService.listReservationActivities(Manager.getInstance().createActivityRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<ListActivityResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ListActivityResponse listActivityResponse) {
                        if (getActivityCount() > 0) {
                            responseStrings.add(applyActivityData(listActivityResponse));
                        } else if (null != configurations && null != configurations.getBookingPreference().getActivitiesId() && configurations.getBookingPreference().getActivitiesId().size() > 0) {
                            responseStrings.add(applyActivityPreference(listActivityResponse));
                        } else {
                            responseStrings.add(listActivityResponse.getStringFormat());
                        }
                        if (isInitLoad) {
                            loadExpositionsFromNetwork(isInitLoad);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        processListener.onError(InfoDataError.ACTIVITY.getValue());
                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.activitiesFile);
                        if (!isInitLoad)
                            saveAllFiles();
                    }
                });
    }

    /**
     * Copies enabled from the saved activity with the same id, ignoring case, onto each fresh
     * activity; unmatched ones keep the server flag.
     */
    private String applyActivityData(ListActivityResponse activityResponse) {
        List<ActivityData> activityDataList = buildActivityDataList();
        for (int j = 0; j < activityResponse.getActivityData().size(); j++) {
            Activity activity = activityResponse.getActivityData().get(j);
            for (ActivityData activityData : activityDataList) {
                if (activity.getId().equalsIgnoreCase(activityData.getName())) {
                    activity.setSelected(activityData.isEnabled());
                    break;
                }
            }
            activityResponse.getActivityData().set(j, activity);
        }
        return activityResponse.getStringFormat();
    }

    /**
     * Selects exactly the activities whose ids the booking preference lists; contains is used, so
     * case must match.
     */
    private String applyActivityPreference(ListActivityResponse activityResponse) {
        List<String> activityIdList = configurations.getBookingPreference().getActivitiesId();
        int j = 0;
        while (j < activityResponse.getActivityData().size()) {
            Activity activity = activityResponse.getActivityData().get(j);
            if (activityIdList.contains(activity.getId())) {
                activity.setSelected(true);
            } else {
                activity.setSelected(false);
            }
            activityResponse.getActivityData().set(j, activity);
            j++;
        }
        return activityResponse.getStringFormat();

    }

    /**
     * Same rule for expositions against the exhibition preference; the Exposition objects are
     * changed in place, so no write-back into the list is needed.
     */
    private String applyExhibitionPreference(ListExpositionResponse expositionResponse) {
        List<String> expositionIdList = configurations.getExhibitionPreference().getExhibitionId();
        int j = 0;
        while (j < expositionResponse.getExposition().size()) {
            Exposition exposition = expositionResponse.getExposition().get(j);
            if (expositionIdList.contains(exposition.getId())) {
                exposition.isSelected = true;
            } else {
                exposition.isSelected = false;
            }
            j++;
        }
        return expositionResponse.getStringFormat();

    }


    /**
     * Activity map keyed by id, built fresh from the cache on each call; expects a parsed activity
     * file.
     */
    public HashMap<String, ActivityData> getActivityMap() {
        ListActivityResponse response = loadActivities();
        HashMap<String, ActivityData> activityDataMap = new HashMap<>();
        for (int j = 0; j < response.getActivityData().size(); j++) {
            Activity activity = response.getActivityData().get(j);
            ActivityData activityData = new ActivityData();
            activityData.setName(activity.getId());
            activityData.setDescription(activity.getName());
            activityData.setEnabled(activity.isSelected());
            activityDataMap.put(activityData.getName(), activityData);
        }
        return activityDataMap;
    }

    /**
     * Returns a new ActivityData for the id, matched without regard to case, the last match if
     * there are several, or null when none matches.
     */
    public ActivityData getActivityData(String id) {
        ListActivityResponse response = loadActivities();
        ActivityData data = null;
        for (Activity activity : response.getActivityData()) {
            if (activity.getId().equalsIgnoreCase(id)) {
                data = new ActivityData();
                data.setName(activity.getId());
                data.setDescription(activity.getName());
                data.setEnabled(activity.isSelected());
            }
        }
        return data;
    }

    /**
     * Listed activity ids become selected and every other activity deselected; an empty list
     * deselects all. Edits the cached response itself, then queues and saves it.
     */
    public void setActivitySelection(List<String> activityIds) {
        ListActivityResponse response = loadActivities();
        if (null == response)
            return;
        int j = 0;
        while (j < response.getActivityData().size()) {
            Activity data = response.getActivityData().get(j);
            if (activityIds.contains(data.getId())) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
            response.getActivityData().set(j, data);
            j++;
        }
        responseStrings.add(response.getStringFormat());
        fileKeys.add(Global.activitiesFile);
        saveAllFiles();
    }

    /**
     * Same rule for expositions, applied to the deepCopy result, so the cache itself changes only
     * after the save resets it and the file is read again.
     */
    public void setExpositionSelection(List<String> expositionIds) {
        ListExpositionResponse response = loadExpositions();
        if (null == response)
            return;
        for (Exposition data : response.getExposition()) {
            if (expositionIds.contains(data.getId())) {
                data.isSelected = true;
            } else {
                data.isSelected = false;
            }
            // indexOf finds the element by equals; the object itself was already changed in place.
            response.getExposition().set(response.getExposition().indexOf(data), data);
        }
        responseStrings.add(response.getStringFormat());
        fileKeys.add(Global.expositionsFile);
        saveAllFiles();
    }

    /**
     * Sets the summary flag of each zone from the list; null leaves everything unchanged and an
     * empty list clears every summary flag. Visitor flags are not touched.
     */
    public void setZoneSelection(ArrayList<String> zoneIds) {
        ZoneReaderResponse response = loadZones();
        if (null == response)
            return;
        if (zoneIds == null) {
            return;
        }
        int j = 0;
        while (j < response.getAccessZones().size()) {
            AccessZone data = response.getAccessZones().get(j);
            if (zoneIds.contains(data.getId())) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
            response.getAccessZones().set(j, data);
            j++;
        }
        responseStrings.add(response.getStringFormat());
        fileKeys.add(Global.zoneReaderFile);
        saveAllFiles();
    }

    /**
     * Same for the visitor flag. Unlike the network path, no zone is picked as a fallback when the
     * list selects none.
     */
    public void setVisitorZoneSelection(ArrayList<String> zoneIds) {
        ZoneReaderResponse response = loadZones();
        if (null == response)
            return;
        if (zoneIds == null) {
            return;
        }
        int j = 0;
        while (j < response.getAccessZones().size()) {
            AccessZone data = response.getAccessZones().get(j);
            if (zoneIds.contains(data.getId())) {
                data.setSelectedForVisitor(true);
            } else {
                data.setSelectedForVisitor(false);
            }
            response.getAccessZones().set(j, data);
            j++;
        }
        responseStrings.add(response.getStringFormat());
        fileKeys.add(Global.zoneReaderFile);
        saveAllFiles();
    }

    /**
     * Sets one place's visible flag from a title's checked state and saves the place file; the
     * title id must be a key of the saved place map.
     */
    public void updatePlaceSelection(TitleData data) {


        Observable.just(loadPlaces())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListPlacesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ListPlacesResponse listPlacesResponse) {
                        PlaceData placeData = listPlacesResponse.getPlaceMap().get(data.getId());
                        placeData.setVisible(data.getIsChecked());
                        listPlacesResponse.getPlaceMap().put(placeData.getName(), placeData);
                        responseStrings.add(listPlacesResponse.getStringFormat());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.placesFile);
                        saveAllFiles();
                    }
                });


    }

    /**
     * A place whose id matches a title, ignoring case, takes that title's checked state; places
     * not named keep their flag. With no observeOn, onNext and onComplete run on the io thread
     * rather than the main thread.
     */
    public void updatePlacesSelection(ArrayList<TitleData> data) {


        Observable.just(loadPlaces())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ListPlacesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ListPlacesResponse listPlacesResponse) {
                        HashMap<String, PlaceData> placeDataHashMap = listPlacesResponse.getPlaceMap();
                        for (String key : placeDataHashMap.keySet()) {
                            PlaceData placeData = placeDataHashMap.get(key);
                            for (int j = 0; j < data.size(); j++) {
                                TitleData titleData = data.get(j);
                                if (placeData.getName().equalsIgnoreCase(titleData.getId())) {
                                    placeData.setVisible(titleData.getIsChecked());
                                }
                            }
                        }
                        listPlacesResponse.setPlaceMap(placeDataHashMap);
                        responseStrings.add(listPlacesResponse.getStringFormat());

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        fileKeys.add(Global.placesFile);
                        saveAllFiles();
                    }
                });


    }


    /**
     * Like setReaderSelection, but only readers named by a title change, each to the title's
     * checked state; unnamed readers in the zone keep theirs.
     */
    public synchronized void updateReaderSelection(final ArrayList<TitleData> titles, final String zoneCode) {


        Observable.just(loadReaders()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ListReaderResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Reader selection Changed");

            }

            @Override
            public void onNext(ListReaderResponse listReaderResponse) {
                HashMap<String, ArrayList<ReaderData>> readerDataHashMap = listReaderResponse.getReaderMap();
                StringBuilder builder = new StringBuilder();
                for (String key : readerDataHashMap.keySet()) {
                    if (key.equals(zoneCode)) {
                        ArrayList<ReaderData> readerDataList = readerDataHashMap.get(key);
                        for (ReaderData data : readerDataList) {
                            for (TitleData titleData : titles) {
                                if (data.getAuthor().equalsIgnoreCase(titleData.getId())) {
                                    data.setEnabled(titleData.getIsChecked());
                                    builder.append("\nReader : " + data.getTitle() + ", selected : " + data.isEnabled());
                                }
                            }
                        }
                    }
                }
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, builder.toString());
                listReaderResponse.setReaderMap(readerDataHashMap);
                responseStrings.add(listReaderResponse.getStringFormat());
                fileKeys.add(Global.readersFile);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                saveAllFiles();
            }
        });

    }


    /**
     * selectionType picks the flag: the name of VIS_ZONE sets the visitor flag and the name of
     * ZONE the summary flag, compared without case; any other value changes nothing but still
     * queues and saves the zones. Runs on the io thread.
     */
    public synchronized void updateZoneSelection(final ArrayList<TitleData> titles, final String selectionType) {

        Observable.just(loadZones()).subscribeOn(Schedulers.io()).subscribe(new Observer<ZoneReaderResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Visitor Zone selection");

            }

            @Override
            public void onNext(ZoneReaderResponse zoneReaderResponse) {
                List<AccessZone> accessZoneList = zoneReaderResponse.getAccessZones();
                StringBuilder builder = new StringBuilder();
                for (AccessZone data : accessZoneList) {
                    for (int j = 0; j < titles.size(); j++) {
                        TitleData titleData = titles.get(j);
                        if (data.getId().equalsIgnoreCase(titleData.getId())) {
                            if (selectionType.equalsIgnoreCase(ReaderZoneValue.VIS_ZONE.name())) {
                                data.setSelectedForVisitor(titleData.getIsChecked());
                            } else if (selectionType.equalsIgnoreCase(ReaderZoneValue.ZONE.name())) {
                                data.setSelected(titleData.getIsChecked());
                            }
                            // The log line reports the summary flag for either selection type.
                            builder.append("\nZone : " + data.getCode() + ", selected : " + data.isSelected());
                        }
                    }
                }
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, builder.toString());
                zoneReaderResponse.setAccessZones(accessZoneList);
                responseStrings.add(zoneReaderResponse.getStringFormat());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                fileKeys.add(Global.zoneReaderFile);
                saveAllFiles();
            }
        });
    }

    /**
     * Only activities named by a title change, each to the title's checked state; the log lists
     * each changed activity's description. Runs on the io thread.
     */
    public synchronized void updateActivitySelection(final ArrayList<TitleData> titleData) {

        Observable.just(loadActivities()).subscribeOn(Schedulers.io()).subscribe(new Observer<ListActivityResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Activity selection Changed");

            }

            @Override
            public void onNext(ListActivityResponse listActivityResponse) {
                List<Activity> activityList = listActivityResponse.getActivityData();
                StringBuilder builder = new StringBuilder();
                for (Activity data : activityList) {
                    for (int j = 0; j < titleData.size(); j++) {
                        TitleData titleData1 = titleData.get(j);
                        if (data.getId().equalsIgnoreCase(titleData1.getId())) {
                            data.setSelected(titleData1.getIsChecked());
                            builder.append("\nActivity : " + data.getDescription() + ", selected : " + data.isSelected());
                        }
                    }
                }

                listActivityResponse.setActivities(activityList);
                responseStrings.add(listActivityResponse.getStringFormat());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                fileKeys.add(Global.activitiesFile);
                saveAllFiles();
            }
        });
    }

    /**
     * Audiences named by a title take its checked state; the others keep theirs. Edits the cached
     * response, then queues and saves it.
     */
    public void updateAudienceSelection(ArrayList<TitleData> audiences) {

        Observable.just(loadAudiences()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ExpositionAudienceResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ExpositionAudienceResponse audienceResponse) {
                List<Audiences> audiencesList = audienceResponse.getAudiences();
                for (int j = 0; j < audiences.size(); j++) {
                    for (Audiences audiences1 : audiencesList) {
                        if (audiences1.getId().equalsIgnoreCase(audiences.get(j).getId()))
                            audiences1.setSelected(audiences.get(j).getIsChecked());
                    }
                }
                audienceResponse.setAudiences(audiencesList);
                responseStrings.add(audienceResponse.getStringFormat());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                fileKeys.add(Global.audiencesFile);
                saveAllFiles();
            }
        });
    }

    /**
     * Same partial update for exposition types, on the cached response.
     */
    public void updateExpositionTypeSelection(ArrayList<TitleData> titles) {
        Observable.just(loadExpositionTypes()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ExpositionTypeResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ExpositionTypeResponse typeResponse) {
                List<ExpositionType> typeList = typeResponse.getExpositionTypes();
                for (int j = 0; j < titles.size(); j++) {
                    for (ExpositionType type : typeList) {
                        if (type.getId().equalsIgnoreCase(titles.get(j).getId()))
                            type.setSelected(titles.get(j).getIsChecked());
                    }
                }
                typeResponse.setExpositionTypes(typeList);
                responseStrings.add(typeResponse.getStringFormat());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                fileKeys.add(Global.expositionTypesFile);
                saveAllFiles();

            }
        });
    }

    /**
     * Edits the deepCopy result from loadExpositions and writes it straight to the expositions
     * file with Gson through saveFile, bypassing the queues; the caches reset in the file
     * observer's onComplete.
     */
    public synchronized void updateExpositionSelection(final ArrayList<TitleData> titleData) {

        Observable.just(loadExpositions()).subscribeOn(Schedulers.io()).subscribe(new Observer<ListExpositionResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, "Exhibition selection Changed");
            }

            @Override
            public void onNext(ListExpositionResponse listExpositionResponse) {
                List<Exposition> expositionList = listExpositionResponse.getExposition();
                StringBuilder builder = new StringBuilder();
                if (null != expositionList) {
                    for (int j = 0; j < titleData.size(); j++) {
                        for (Exposition exhibitionData : expositionList) {
                            if (exhibitionData.getId().equalsIgnoreCase(titleData.get(j).getId()))
                                exhibitionData.isSelected = titleData.get(j).getIsChecked();
                        }
                    }

                    // Only the selected expositions are logged.
                    for (Exposition exhibitionData : expositionList) {
                        if (exhibitionData.isSelected) {
                            builder.append("\nExhibition : " + exhibitionData.getCode() + ", selected : " + exhibitionData.isSelected);
                        }
                    }
                }
                EventLogManager.getInstance().trace(EventLogManager.SETTING_CHANGED, builder.toString());

                listExpositionResponse.setExposition(expositionList);
                saveFile(Global.expositionsFile, new Gson().toJson(listExpositionResponse));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
