package com.renvanor.infoplay.activity;

import androidx.fragment.app.FragmentManager;

public interface DashboardView {

    void initViews();

    boolean isRegistered();

    boolean isFirstLaunch();

    void showWelcomeScreen();

    FragmentManager getActiveFragmentManager();

    /**
     * Compared with 0 before the fragment list is inspected.
     */
    int getFragmentCount();

    boolean isExhibitionShowing();

    /**
     * Compared with HomeValue.VISITOR_INFO.getValue().
     */
    int getHomeValue();

    void selectNavItem(int id);

    boolean isShowingHome();

    void showHome();

    void showRealtimeHome();

    void updateTitle();

    void clearVisitorInfo();

    void setMode(int mode);

    void showNoShop();

    void reloadData();
}
