/*
 * Drives the dashboard screen through DashboardView. Real-time socket messages are decrypted and
 * parsed, and each one then decides whether to move to the visitor screen or to restart the ad
 * timer. It also builds image download URLs from the service base URL and the current shop id,
 * finds the top fragment for screen checks, clears the on-disk image folder and picks the toolbar
 * layout. Zone, reader, shop and URL data come from shared singletons (InfoTypeDataManager,
 * Manager, ServiceUrlManager) rather than from fields, so results follow whatever those hold at
 * call time.
 */
package com.renvanor.infoplay.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ReaderData;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.fragment.ExhibitionFragment;
import com.renvanor.infoplay.fragment.VisitorInfoFragment;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.ParseManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.RequestType;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.response.RealTimeResponse;
import com.renvanor.infoplay.utility.DirectoryCleaner;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DashboardPresenter {

    private DashboardView view;

    /**
     * applyOrientation runs first, before the subscription may be started.
     */
    DashboardPresenter(DashboardView view) {
        this.view = view;

        view.applyOrientation();

        // The subscription starts only when no ad is showing and a socket port is set.
        if(!view.isAdShowing() && view.isSocketPortSet())
            view.startSubscription();
    }

    // get service base url
    private String getServiceBaseUrl() {
        // Keeps everything before the first occurrence of Global.SERVICE_PATH_MARKER, matched
        // case-insensitively, so a URL of the form root + marker + rest gives root. A null URL, or
        // one without the marker, gives an empty string.
        String url = ServiceUrlManager.getInstance().getBaseUrl();
        if (url != null && url.toLowerCase().contains(Global.SERVICE_PATH_MARKER)) {
            return url.substring(0, url.toLowerCase().indexOf(Global.SERVICE_PATH_MARKER));
        }
        return "";
    }

    // get shop Id
    private String getShopId() {
        // Returns null and restarts from the splash screen when no service context is set.
        if (Manager.getInstance().getServiceContext() == null) {
            view.openSplash();
            return null;
        }
        return Manager.getInstance().getServiceContext().ShopId;
    }

    public RealTimeResponse parseRealTimeResponse(String response) {

        String str = "";
        try {
            // The web shop id preference is the decryption key; when it is unset the key is empty.
            String key = Prefs.getEncryptedStringOrDefault(AppController.getInstance().getResources().getString(R.string.pref_web_shop_id), "");
            // The payload is Base64 text without line wrapping, so it is decoded first and then
            // decrypted.
            str = Utility.decrypt(key, Base64.decode(response, Base64.NO_WRAP));

        } catch (Exception e) {
            // A decode or decrypt failure leaves str empty, and that empty text still goes on to
            // the trace and the parser below.
            e.printStackTrace();
        }

        EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Result : " + str);
        final RealTimeResponse realTimeResponse = (RealTimeResponse) ParseManager.parse(RequestType.REAL_TIME, str);
        // A message the parser cannot read returns null and triggers no navigation.
        if (realTimeResponse == null)
            return null;

        // navigate to the visitor screen or restart the ad timer when appropriate

        handleRealTimeUpdate(realTimeResponse);

        return realTimeResponse;
    }

    void clearImageCache() {
        File imageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay" + File.separator + "Images");
        if (imageDir.exists()) {
            // Cleaning comes before delete because File.delete removes a directory only when it is
            // empty; a missing folder is left alone.
            new DirectoryCleaner(imageDir).clean();
            imageDir.delete();
        }
    }

    // build image download url
    public String buildImageUrl(String name) {
        return getServiceBaseUrl() + "/" + "WebShopImageService.svc" + "/" + Global.IMAGE_SERVICE_ACTION + "/" + getShopId() + "/" + name;
    }

    public Fragment getTopFragment() {
        List<Fragment> list = view.getActiveFragmentManager().getFragments();
        Fragment fragment = null;
        // Walks from the end of the fragment list and returns the last non-null entry; an empty
        // list, or one holding only nulls, yields null.
        for (int i = (list.size() - 1); i >= 0; i--) {
            fragment = list.get(i);
            if (fragment != null)
                return fragment;
        }
        return fragment;
    }

    public boolean isExhibitionVisible() {
        int count = view.getFragmentCount();
        // True only when a drawer item is selected, at least one fragment exists and the top one
        // is an ExhibitionFragment.
        return view.isNavSelected() && count > 0 && getTopFragment() instanceof ExhibitionFragment;
    }

    /**
     * True when any enabled zone has an enabled reader whose getAuthor matches readerId ignoring
     * case. Disabled zones and readers are skipped, an empty zone list returns false at once, and
     * the loop checks every reader without stopping at the first match.
     */
    public boolean isReaderInActiveZone(String readerId) {

        InfoTypeDataManager manager = InfoTypeDataManager.getInstance(AppController.getInstance());
        ArrayList<ZoneData> zoneDataArrayList = manager.getVisitorZoneDataList();
        int zoneCount = zoneDataArrayList.size();
        boolean match = false;
        if (zoneCount == 0)
            return false;

        for (ZoneData zoneData : zoneDataArrayList) {
            if (zoneData.isEnabled()) {
                ArrayList<ReaderData> readerDataArrayList = manager.getReaderList(zoneData.getCode());
                for (ReaderData readerData : readerDataArrayList) {
                    if (readerData.getAuthor().equalsIgnoreCase(readerId)) {
                        if (readerData.isEnabled())
                            match = true;
                    }
                }
            }
        }

        return match;
    }

    // this method checks a real time update and handles the navigation accordingly
    public void handleRealTimeUpdate(RealTimeResponse realTimeResponse) {
        int fragmentCount = view.getFragmentCount();

        // Runs only when the visitor screen is not on top, no screen was picked from the drawer
        // and home is the visitor screen.
        if (!(fragmentCount > 0 && getTopFragment() instanceof VisitorInfoFragment)) {
            if (!view.isNavSelected()) {
                if (view.getHomeValue() == HomeValue.VISITOR_INFO.getValue()) {

                    // The page resets at once, while the drawer switch to nav_vis waits 2000 ms.
                    view.setCurrentPage(0);

                    // The "kill_your_self" action goes through LocalBroadcastManager, so only
                    // receivers registered in this app process get it.
                    Intent intent = new Intent("kill_your_self");
                    LocalBroadcastManager.getInstance(AppController.getInstance()).sendBroadcast(intent);

                    // new Handler() binds to the calling thread's Looper, so this method must run
                    // on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.selectNavItem(R.id.nav_vis);
                        }
                    }, 2000);
                }
            }
        }

        // When the visitor screen is already on top, a message from a reader in an active zone
        // restarts the ad timer and sends the same broadcast instead of navigating.
        if (fragmentCount > 0 && getTopFragment() instanceof VisitorInfoFragment) {
            if (isReaderInActiveZone(realTimeResponse.getReaderId())) {
                view.restartAdTimer();

                Intent intent = new Intent("kill_your_self");
                LocalBroadcastManager.getInstance(AppController.getInstance()).sendBroadcast(intent);
            }
        }
    }

    void refreshToolbar() {
        // Interactive displays get the normal home toolbar and other displays the real-time one;
        // the title is updated in both cases.
        if (view.isInteractiveDisplay())
            view.showHome();
        else
            view.showRealtimeHome();

        view.updateTitle();
    }

    void scheduleAutoSwitch() {
        view.scheduleAutoSwitch();
    }

}
