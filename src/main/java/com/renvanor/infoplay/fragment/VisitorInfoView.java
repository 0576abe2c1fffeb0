package com.renvanor.infoplay.fragment;

import android.text.SpannableStringBuilder;

import com.renvanor.infoplay.adapter.VisitorAdapter;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.entities.VisInfoResult;
import com.renvanor.infoplay.response.FindInfoPlayLogsResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

/**
 * Screen operations called by VisitorInfoPresenter, which keeps no screen state of its own.
 */
public interface VisitorInfoView {
    void showResults(FindInfoPlayLogsResponse response);

    void showError();

    void showNetworkError();

    void setLastUpdated(Date date);

    void showGridContent();

    /**
     * Compared against result creation dates, so it must not be null once results arrive.
     */
    Date getLastUpdated();

    FindInfoPlayLogsResponse getLogsResponse();

    ZoneData getSelectedZone();

    /**
     * Upper bound on the number of cached results per zone.
     */
    int getMaxItems();

    LinkedList<VisInfoResult> getResults();

    void showZones(ArrayList<ZoneData> zoneDatas);

    void showOfflineMessage();

    boolean hasZoneSelected();

    boolean isGridEnabled();

    void showLoading();

    int getGridMode();

    void notifyDataChanged();

    boolean isInfoPlayMode();

    void showTitles(ArrayList<TitleData> list);

    void showContent();

    void hideContent();

    void showSelection();

    void showEmptyMessage();

    void hideEmptyMessage();

    void showGridMode();

    void showListMode();

    void setResults(LinkedList<VisInfoResult> results1);

    VisitorAdapter getAdapter();

    boolean isListEnabled();

    void hideProgress();

    void hideSelection();

    void hideGrid();

    /**
     * The no-service message is built only when this returns 0.
     */
    int getServiceStatus();

    void setNoServiceMessage(SpannableStringBuilder str);
}
