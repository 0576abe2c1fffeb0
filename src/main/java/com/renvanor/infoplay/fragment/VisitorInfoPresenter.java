/*
 * Drives a visitor info screen through the VisitorInfoView interface. It fetches play logs from
 * the service and, in custom display mode, the matching custom data, which handleCustomData merges
 * into the view's current logs response. Both network calls run on the computation scheduler and
 * report back on the main thread. Accepted results go into a per-zone list in
 * SplashActivity.visInfoCache, kept in step with an image directory on external storage. A
 * creation date newer than the view's last-updated date clears those stored images. The other
 * methods set layout, title, zone list, count and title-list state from flags the view reports.
 */
package com.renvanor.infoplay.fragment;

import android.graphics.Typeface;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.database.ReaderData;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.entities.VisInfoResult;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.manager.VisitorInfoManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.request.FindInfoPlayLogsRequest;
import com.renvanor.infoplay.request.GetCustomDataRequest;
import com.renvanor.infoplay.response.FindInfoPlayLogsResponse;
import com.renvanor.infoplay.response.GetCustomDataResponse;
import com.renvanor.infoplay.utility.DirectoryCleaner;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class VisitorInfoPresenter {

    /**
     * Parses only the day part of a creation date, so two results from the same day compare equal
     * and never count as newer than the last-updated date.
     */
    private SimpleDateFormat dateFormat;
    private InfoTypeDataManager infoTypeDataManager;

    /**
     * The screen this presenter reads state from and drives; it is set once in the constructor.
     */
    VisitorInfoView view;

    VisitorInfoPresenter(VisitorInfoView view) {
        this.view = view;
        this.infoTypeDataManager = InfoTypeDataManager.getInstance(AppController.getAppContext());
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Empties the InfoPlay/Images directory on external storage through DirectoryCleaner, then
     * removes the directory itself, since File.delete only succeeds on an empty directory.
     * cacheResults recreates it with mkdirs.
     */
    private void clearImageCache() {
        File cacheDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay" + File.separator + "Images");
        if (cacheDir.exists()) {
            DirectoryCleaner directoryCleaner = new DirectoryCleaner(cacheDir);
            directoryCleaner.clean();
            cacheDir.delete();
        }
    }

    public void showBoldNoServiceMessage() {

        // A message is only built when the view reports socket port 0.
        if (view.getSocketPort() == 0) {
            String txt = AppController.getInstance().getString(R.string.no_service_visitor_message);

            // Asterisks mark the bold part. start is the first asterisk's index, which is where
            // the marked text begins once asterisks are stripped. If the last asterisk is the
            // final character, end drops by one so the span stays inside the shorter text: for
            // "abc*de*", start 3 and end 6 become 3 and 5, and "abcde" gets "de" in bold.
            int start = txt.indexOf("*");
            int end = txt.lastIndexOf("*");

            if (end == txt.length() - 1)
                end -= 1;

            txt = txt.replace("*", "");
            SpannableStringBuilder str = new SpannableStringBuilder(txt);
            str.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setNoServiceMessage(str);
        }
    }

    public void updateTitle() {

        if (!view.isInteractiveMode()) {
            view.showTitleAsUserName();
            return;
        }
        view.showTitleInToolbar();
    }

    public void updateLayoutMode() {

        // List mode on a landscape tablet gets the list layout; everything else gets the grid
        // layout. updateCountState tests the same condition.
        if (view.getGridMode() == GridList.LIST.getValue() && view.isTablet() && view.isLandscape()) {
            view.showListLayout();
            return;
        }

        // Outside the list-layout case, tablets get several grid columns and phones get a single
        // column.
        if (view.isTablet()) {
            view.useGridColumns();
        } else {
            view.useSingleColumn();
        }
        view.showGridLayout();
    }

    /**
     * Merges the first custom data entry into the first result of the view's current logs
     * response, stores the JSON text alongside it and caches that response. A null, failed or
     * empty answer shows the network error instead.
     */
    private void handleCustomData(GetCustomDataResponse response) {

        FindInfoPlayLogsResponse res = view.getLogsResponse();
        if (response != null && response.isSucces() && response.getInfoPlayCustomData().size() > 0) {
            // Relies on the logs response already holding at least one result; fetchInfoPlayLogs
            // only calls fetchCustomData when it does.
            res.getResult().get(0).setInfoPlayCustomData(response.getInfoPlayCustomData().get(0));
            res.getResult().get(0).setCustomDataJson(response.getStringFormat());
            cacheResults(res);

            try {

                if (res.getResult().size() > 0) {
                    Date d1 = dateFormat.parse(res.getResult().get(0).getCreationDate());
                    Date d2 = view.getLastUpdated();
                    // A newer creation date means the stored images may be stale, so they are
                    // cleared before the new date is recorded.
                    if (d1.compareTo(d2) > 0) {
                        clearImageCache();
                        view.setLastUpdated(d1);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            view.hideProgress();
            return;
        }
        view.showNetworkError();
    }


    public int getDisplayMode() {

        // Only DISPLAY_MODE_DEFAULT or DISPLAY_MODE_CUSTOM is ever returned.
        int curMode = -1;
        if (view.isInfoPlayMode())
            curMode = Global.DISPLAY_MODE_DEFAULT;
        else
            curMode = Global.DISPLAY_MODE_CUSTOM;
        return curMode;
    }

    /**
     * Hands the view the list cached for this zone, as filled by cacheResults.
     */
    public void loadCachedResults(String zoneCode) {
        LinkedList<VisInfoResult> cache = SplashActivity.visInfoCache.get(zoneCode);
        view.setResults(cache);
    }

    /**
     * Rebuilds each result's image URL the way the adapter does and drops it from Picasso's memory
     * cache, so the next load fetches the image again. Visitor profiles key images by visitor id;
     * otherwise the article id followed by "/0" is used.
     */
    public void invalidateImageCache() {

        for (VisInfoResult result : view.getResults()) {
            String url;
            String filePath;
            if (view.getAdapter().profileSource() == ProfileValue.VISITOR.getValue()) {
                url = Global.VISITOR_IMAGE_URL;
                filePath = result.getVisitor().getId();
            } else {
                url = Global.ARTICLE_IMAGE_URL;
                filePath = result.getSubscription().getArticleId() + "/0";
            }
            String newUrl = view.getAdapter().buildImageUrl(url, filePath);
            Picasso.with(AppController.getAppContext()).invalidate(newUrl);
        }
    }

    /**
     * Without network only the offline message is shown. START_CALL is traced before the call,
     * ERROR_CALL on error and END_CALL on completion.
     */
    public void fetchCustomData(String visitorId) {

        boolean netStat = Utility.newInstance().isNetworkConnected();
        if (!netStat) {
            view.showOfflineMessage();
            return;
        }

        // The request comes from Manager for this visitor, and the ApiInterface is built for the
        // base URL that ServiceUrlManager currently holds.
        GetCustomDataRequest customDataRequest = Manager.getInstance().createCustomDataRequest(visitorId);
        ApiInterface apiService = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);
        Observable<GetCustomDataResponse> obs = apiService.getInfoPlayCustomData(customDataRequest);
        EventLogManager.getInstance().trace(EventLogManager.START_CALL, "Subscriptions/GetInfoPlayCustomData");
        // The call runs on the computation scheduler and every callback runs on the main thread,
        // so handleCustomData can touch the view directly.
        obs.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCustomDataResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // No setup is needed on subscribe; the Disposable is not stored.
                        return;
                    }

                    @Override
                    public void onNext(GetCustomDataResponse getCustomDataResponse) {
                        handleCustomData(getCustomDataResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                        EventLogManager.getInstance().trace(EventLogManager.ERROR_CALL, "Subscriptions/GetInfoPlayCustomData");
                    }

                    @Override
                    public void onComplete() {
                        EventLogManager.getInstance().trace(EventLogManager.END_CALL, "Subscriptions/GetInfoPlayCustomData");
                    }
                });
    }

    /**
     * Fetches play logs for a zone and time range. In default display mode the response is shown
     * and cached. In custom mode it is shown and, when it has results, custom data for the visitor
     * is fetched and merged by handleCustomData.
     */
    public void fetchInfoPlayLogs(String startTime, String endtime, String zoneCode, String visitorId, ZoneData selectedZoneData) {
        boolean netStat = Utility.newInstance().isNetworkConnected();
        if (!netStat) {
            view.showOfflineMessage();
            return;
        }

        // The builder receives endtime ahead of startTime.
        final FindInfoPlayLogsRequest request = VisitorInfoManager.getInstance().buildLogsRequest(AppController.getAppContext(), selectedZoneData, endtime, startTime, zoneCode);

        ApiInterface apiService = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);
        Observable<FindInfoPlayLogsResponse> obs = apiService.findInfoPlayLogs(request);
        EventLogManager.getInstance().trace(EventLogManager.START_CALL, "Subscriptions/FindInfoPlayLogs");
        obs.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindInfoPlayLogsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Progress is hidden as soon as the call is subscribed, before any
                        // response arrives.
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(FindInfoPlayLogsResponse findInfoPlayLogsResponse) {

                        if (findInfoPlayLogsResponse != null) {
                            view.showResults(findInfoPlayLogsResponse);
                            // Cached and date-checked the same way as in handleCustomData.
                            if (getDisplayMode() == Global.DISPLAY_MODE_DEFAULT) {
                                cacheResults(findInfoPlayLogsResponse);
                                try {

                                    if (findInfoPlayLogsResponse.getResult().size() > 0) {
                                        Date d1 = dateFormat.parse(findInfoPlayLogsResponse.getResult().get(0).getCreationDate());
                                        Date d2 = view.getLastUpdated();
                                        if (d1.compareTo(d2) > 0) {
                                            clearImageCache();
                                            view.setLastUpdated(d1);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else if (findInfoPlayLogsResponse.getResult().size() > 0) {
                                fetchCustomData(visitorId);
                            }
                        } else
                            view.showNetworkError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                        EventLogManager.getInstance().trace(EventLogManager.ERROR_CALL, "Subscriptions/FindInfoPlayLogs");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void stopRefreshTimer() {
        view.stopRefreshTimer();
    }

    public void loadZones() {

        ArrayList<ZoneData> zoneDatas = infoTypeDataManager.getVisitorZoneDataList();
        // A null zone list leaves the view's zone display as it was.
        if (zoneDatas == null) return;
        view.showZones(zoneDatas);
    }

    public void updateCountState(int result_count) {

        if (result_count > 0)
            view.showContent();
        else
            view.showNoVisitorMessage();

        if (view.getGridMode() == GridList.LIST.getValue() && view.isTablet() && view.isLandscape())
            view.showListHeader();
        else
            view.hideListHeader();
    }

    /**
     * Sorts in place by title with String.compareTo, which is case-sensitive, so "Zeta" sorts
     * before "alpha".
     */
    private void sortTitles(List<TitleData> titleDats) {
        Collections.sort(titleDats, new Comparator<TitleData>() {
            @Override
            public int compare(TitleData o1, TitleData o2) {
                return o1.getTitle().compareTo(o2.getTitle());
            }
        });
    }

    /**
     * Adds each result whose reader is among the selected zone's selected readers to the front of
     * that zone's cached list. A null or empty response, or no selected zone, returns before
     * notifyDataChanged; otherwise the view is notified even when nothing matched.
     */
    public void cacheResults(FindInfoPlayLogsResponse response) {

        if (response == null || response.getResult().size() <= 0)
            return;

        ZoneData selectedZone = view.getSelectedZone();
        if (selectedZone == null)
            return;

        for (int i = 0; i < response.getResult().size(); i++) {
            VisInfoResult currentResult = response.getResult().get(i);
            // Reader ids are matched ignoring case.
            ArrayList<String> readerList = infoTypeDataManager.getSelectedReaderIds(selectedZone.getCode());
            int size = readerList.size();
            for (int j = 0; j < size; j++) {
                if (currentResult.getReader().getId().equalsIgnoreCase(readerList.get(j))) {
                    LinkedList<VisInfoResult> cacheFromGlobal = SplashActivity.visInfoCache.get(selectedZone.getCode());
                    if (cacheFromGlobal != null) {
                        int cacheCount = cacheFromGlobal.size();
                        // Images are stored under InfoPlay/Images, named by the result id plus its
                        // formatted creation timestamp and ".jpg". mkdirs recreates the directory
                        // if clearImageCache removed it.
                        File cacheDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay"
                                + File.separator + "Images");
                        cacheDir.mkdirs();
                        // Drop the oldest entries and their stored images until there is room for the new one
                        if (cacheCount >= view.getMaxItems()) {
                            // Newest entries sit at the head, so the tail is the oldest. Example:
                            // with max 3 and a full list of 3, one tail entry is removed, leaving
                            // 2, and the new result brings the list back to 3.
                            do {

                                String filename = (cacheFromGlobal.get(cacheFromGlobal.size() - 1).getId()) + Utility.formatFileTimestamp(cacheFromGlobal.get(cacheFromGlobal.size() - 1).getCreationDate()) + ".jpg";
                                File deleteFile = new File(cacheDir.getAbsolutePath() + "/" + filename);
                                deleteFile.delete();
                                cacheFromGlobal.remove(cacheFromGlobal.size() - 1);
                            } while (cacheFromGlobal.size() >= view.getMaxItems());
                        }
                        // Stamped with the time it entered the cache.
                        currentResult.setCurrentTime(Calendar.getInstance().getTime());
                        // Each matching result is prepended, so results A then B leave the list
                        // starting with B, A.
                        cacheFromGlobal.addFirst(currentResult);

                        // For an enabled reader the list is written back to the map and the reader
                        // loop stops.
                        boolean isReaderEnabled = infoTypeDataManager.getReaderData(readerList.get(j), selectedZone.getCode()).isEnabled();
                        if (isReaderEnabled) {
                            SplashActivity.visInfoCache.put(selectedZone.getCode(), cacheFromGlobal);
                            break;
                        }
                    }
                }
            }
        }
        view.notifyDataChanged();
    }

    /**
     * Lists the selected zone's readers whose count is 0 as author, title and enabled entries,
     * sorted by title. In interactive mode the selected zone must be non-null, since its code is
     * read directly.
     */
    public void loadTitles() {


        view.hideProgress();
        // Progress is hidden even in non-interactive mode.
        if (!view.isInteractiveMode()) return;

        ZoneData selectedZone = view.getSelectedZone();
        ArrayList<TitleData> list = new ArrayList<>();
        List<ReaderData> readerList = infoTypeDataManager.getReaderList(selectedZone.getCode());
        int size = readerList.size();

        for (int i = 0; i < size; i++) {
            if (readerList.get(i).getCount() != 0)
                continue;
            list.add(new TitleData(readerList.get(i).getAuthor(), readerList.get(i).getTitle(), readerList.get(i).isEnabled()));
        }
        sortTitles(list);
        view.showTitles(list);
    }
}
