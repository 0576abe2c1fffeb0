/*
 * Callbacks DashboardPresenter uses to read dashboard state (ads, fragments, drawer selection,
 * home screen, display mode) and to trigger navigation, toolbar updates and timers, since the
 * presenter keeps no screen state of its own.
 */
package com.renvanor.infoplay.activity;

import androidx.fragment.app.FragmentManager;

public interface DashboardView {

    void applyOrientation();

    boolean isAdShowing();

    boolean isSocketPortSet();

    void startSubscription();

    FragmentManager getActiveFragmentManager();

    int getFragmentCount();

    boolean isNavSelected();

    /**
     * Compared against HomeValue.VISITOR_INFO.getValue() to decide whether real-time messages may
     * open the visitor screen.
     */
    int getHomeValue();

    void selectNavItem(int id);

    boolean isInteractiveDisplay();

    void showHome();

    void showRealtimeHome();

    void updateTitle();

    void restartAdTimer();

    void setCurrentPage(int page);

    void openSplash();

    void scheduleAutoSwitch();
}
