/*
 * Declares everything VisitorInfoPresenter needs from its screen: calls that show results, errors,
 * layouts and titles, and getters for the selected zone, cache limit, grid mode, device and mode
 * flags, last-updated date and adapter. The presenter holds no screen state of its own, so all of
 * it comes through these methods.
 */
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

public interface VisitorInfoView {
    void showResults(FindInfoPlayLogsResponse response);

    void showError();

    void showNetworkError();

    void setLastUpdated(Date date);

    void useGridColumns();

    Date getLastUpdated();

    FindInfoPlayLogsResponse getLogsResponse();

    ZoneData getSelectedZone();

    /**
     * Upper bound on entries per zone in the visitor cache; cacheResults evicts below it before
     * adding.
     */
    int getMaxItems();

    LinkedList<VisInfoResult> getResults();

    void showZones(ArrayList<ZoneData> zoneDatas);

    void showOfflineMessage();

    boolean isInteractiveMode();

    boolean isLandscape();

    void showGridLayout();

    int getGridMode();

    void notifyDataChanged();

    boolean isInfoPlayMode();

    void showTitles(ArrayList<TitleData> list);

    void showContent();

    void stopRefreshTimer();

    void showTitleInToolbar();

    void showTitleAsUserName();

    void showNoVisitorMessage();

    void showListHeader();

    void hideListHeader();

    void setResults(LinkedList<VisInfoResult> results);

    VisitorAdapter getAdapter();

    boolean isTablet();

    void hideProgress();

    void showListLayout();

    void useSingleColumn();

    /**
     * A port of 0 makes showBoldNoServiceMessage build the no-service message.
     */
    int getSocketPort();

    void setNoServiceMessage(SpannableStringBuilder str);
}
