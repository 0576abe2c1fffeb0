/*
 * Callbacks through which ZoneSummaryPresenter drives its screen: setup, progress, messages, the
 * filter dialog and the summary rows.
 */
package com.renvanor.infoplay.fragment;

import com.renvanor.infoplay.entities.ZoneSummaryData;

import java.util.List;

public interface ZoneSummaryView {
    public void showMessage(String msg);
    public void dismissProgress();
    public void showFilterDialog();
    public void showZoneSummary(List<ZoneSummaryData> zoneSummary);
    public void showProgress();
    public void initViews();
}
