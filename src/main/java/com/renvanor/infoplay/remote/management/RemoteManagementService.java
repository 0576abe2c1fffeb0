/*
 * Starting the service (onStartCommand) and destroying it (onDestroy) only queue work on one
 * daemon thread. Building or stopping the HTTP server therefore never blocks the caller, and two
 * requests never overlap. startServer loads the server settings, registers two filters and the
 * servlets, starts the server and records its address. After each start or stop it updates the
 * shared ServiceState and calls notifyActivity for the screen last passed to setActivity. Screens
 * reach the service through LocalBinder.getService and read ServiceState. Its fields are volatile
 * because the worker thread writes them while other threads read them.
 */
package com.renvanor.infoplay.remote.management;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.renvanor.infoplay.activity.ConfigurationActivity;
import com.renvanor.infoplay.activity.SettingsActivity;
import com.renvanor.infoplay.remote.management.admin.authentication.LoginServlet;
import com.renvanor.infoplay.remote.management.admin.authentication.LogoutServlet;
import com.renvanor.infoplay.remote.management.admin.booking.ActivityServlet;
import com.renvanor.infoplay.remote.management.admin.booking.BookingDetailServlet;
import com.renvanor.infoplay.remote.management.admin.booking.BookingServlet;
import com.renvanor.infoplay.remote.management.admin.booking.PlacesServlet;
import com.renvanor.infoplay.remote.management.admin.configuration.ConfigurationServlet;
import com.renvanor.infoplay.remote.management.admin.enums.RouteAction;
import com.renvanor.infoplay.remote.management.admin.exhibition.ExhibitionDetailServlet;
import com.renvanor.infoplay.remote.management.admin.exhibition.ExhibitionServlet;
import com.renvanor.infoplay.remote.management.admin.filter.LogoutFilter;
import com.renvanor.infoplay.remote.management.admin.filter.SecurityFilter;
import com.renvanor.infoplay.remote.management.admin.general.AdvertisementServlet;
import com.renvanor.infoplay.remote.management.admin.general.GeneralServlet;
import com.renvanor.infoplay.remote.management.admin.general.SwitchScreenServlet;
import com.renvanor.infoplay.remote.management.admin.visitor.VisitorDetailServlet;
import com.renvanor.infoplay.remote.management.admin.visitor.VisitorServlet;
import com.renvanor.infoplay.remote.management.admin.visitor.VisitorZoneServlet;
import com.renvanor.infoplay.remote.management.admin.zoneSummary.ZoneServlet;
import com.renvanor.infoplay.remote.management.admin.zoneSummary.ZoneSummaryServlet;
import com.renvanor.infoplay.utility.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import ro.polak.http.WebServer;
import ro.polak.http.configuration.ServerConfig;
import ro.polak.http.servlet.ServletContext;

/**
 * Runs the web admin: an HTTP server on the port of assets/httpd.properties with the routes, filters
 * and static files of RouteAction. Screens bind to it to show whether it is up and where; the bound
 * screen is told on its UI thread whenever the server starts or stops.
 */
public class RemoteManagementService extends Service {

    private static final Logger logger = Logger.getLogger(RemoteManagementService.class.getName());

    /**
     * Returned for every bind. getService hands out this same instance directly, so it works for
     * callers in the same process.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * One object for the service's whole life, updated in place. A screen that keeps the reference
     * sees every later change.
     */
    private final ServiceState serviceState = new ServiceState();
    // Starts and stops run one after another, in the order they were asked for.
    private final ExecutorService control = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-management");
        // A daemon thread never keeps the JVM alive by itself. The thread name identifies it in
        // thread dumps.
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Written only on the control thread, after a successful start. It is not cleared after a
     * stop, so it can point to a stopped server.
     */
    private volatile WebServer server;
    /**
     * The screen to notify, or null. It is volatile because it is set from the UI thread and read
     * on the control thread. It stays set until setActivity is called again.
     */
    private volatile Activity activity;

    public class LocalBinder extends Binder {
        public RemoteManagementService getService() {
            return RemoteManagementService.this;
        }
    }

    /**
     * Whether the service was started, whether its server listens, and the server's address.
     */
    public static class ServiceState {
        /**
         * Set right away by onStartCommand and onDestroy, before their queued work runs.
         */
        private volatile boolean serviceRunning;
        /**
         * Set only at the end of each queued start or stop. After a start it comes from the
         * server's own isRunning.
         */
        private volatile boolean serverRunning;
        /**
         * Empty until the first successful start. It is not cleared when the server stops, so it
         * can name a server that is down.
         */
        private volatile String address = "";

        public boolean isServiceRunning() {
            return serviceRunning;
        }

        public boolean isServerRunning() {
            return serverRunning;
        }

        public String getAddress() {
            return address;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is set first and then the start is queued. A screen that reads the state at
        // once can see the service running while the server is still coming up.
        serviceState.serviceRunning = true;
        // Each start command queues a new attempt. startServer skips building while a server is
        // running, so repeated commands never create a second server.
        control.execute(this::startServer);
        // START_STICKY lets the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent. The intent is not read here.
        return START_STICKY;
    }

    /**
     * Stops the server. Also called directly by the Settings' Stop button, which may start the
     * service again afterwards.
     */
    @Override
    public void onDestroy() {
        serviceState.serviceRunning = false;
        // The stop is queued behind any pending start, so that start finishes first and its server
        // is then stopped.
        control.execute(() -> {
            if (server != null) {
                server.stop();
            }
            // Reset even when no server existed, and the screen is told in either case.
            serviceState.serverRunning = false;
            notifyActivity();
        });
        // Runs without waiting for the queued stop. The executor is not shut down, so a later
        // start on this instance uses the same thread.
        super.onDestroy();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ServiceState getServiceState() {
        return serviceState;
    }

    public WebServer getServer() {
        return server;
    }

    private void startServer() {
        // A new server is built when none exists or the previous one has stopped, for example
        // after onDestroy. A running server is kept as it is.
        if (server == null || !server.isRunning()) {
            try {
                Properties properties = new Properties();
                // The try-with-resources block closes the asset stream even if load fails. A
                // missing httpd.properties throws an IOException, which is caught below.
                try (InputStream in = getAssets().open("httpd.properties")) {
                    properties.load(in);
                }
                ServerConfig serverConfig = new ServerConfig(properties);
                // The context root comes from Route_Empty. The ServerConfig is stored as an
                // attribute under its class name, where servlets can look it up.
                ServletContext context = new ServletContext(RouteAction.Route_Empty.getPath());
                context.setAttribute(ServerConfig.class.getName(), serverConfig);
                WebServer webServer = new WebServer(serverConfig, context, this::openStaticFile);
                webServer.addFilter(RouteAction.ZeroOrMore.getPath(), RouteAction.CheckLogin.getPath(), new SecurityFilter());
                webServer.addFilter(RouteAction.Logout.getPath(), null, new LogoutFilter());
                // Default and General both map to GeneralServlet, so the start page and the
                // General section are served by the same class.
                webServer.addServlet(RouteAction.Default.getPath(), GeneralServlet.class);
                webServer.addServlet(RouteAction.General.getPath(), GeneralServlet.class);
                webServer.addServlet(RouteAction.Login.getPath(), LoginServlet.class);
                webServer.addServlet(RouteAction.Logout.getPath(), LogoutServlet.class);
                webServer.addServlet(RouteAction.Booking.getPath(), BookingServlet.class);
                webServer.addServlet(RouteAction.BookingDetail.getPath(), BookingDetailServlet.class);
                webServer.addServlet(RouteAction.Places.getPath(), PlacesServlet.class);
                webServer.addServlet(RouteAction.Activities.getPath(), ActivityServlet.class);
                webServer.addServlet(RouteAction.Configuration.getPath(), ConfigurationServlet.class);
                webServer.addServlet(RouteAction.Exhibition.getPath(), ExhibitionServlet.class);
                webServer.addServlet(RouteAction.ExhibitionDetail.getPath(), ExhibitionDetailServlet.class);
                webServer.addServlet(RouteAction.Visitor.getPath(), VisitorServlet.class);
                webServer.addServlet(RouteAction.VisitorDetail.getPath(), VisitorDetailServlet.class);
                webServer.addServlet(RouteAction.VisitorZone.getPath(), VisitorZoneServlet.class);
                webServer.addServlet(RouteAction.ZoneSummary.getPath(), ZoneSummaryServlet.class);
                webServer.addServlet(RouteAction.Zone.getPath(), ZoneServlet.class);
                webServer.addServlet(RouteAction.GeneralAdvertisement.getPath(), AdvertisementServlet.class);
                webServer.addServlet(RouteAction.GeneralSwitchScreen.getPath(), SwitchScreenServlet.class);
                // The field and the address are assigned only after start returns. If start
                // throws, both keep their old values.
                webServer.start();
                server = webServer;
                serviceState.address = buildAddress(serverConfig.getListenPort());
            } catch (IOException | RuntimeException e) {
                // A failed start is logged and not rethrown, and the lines below then report the
                // server as down.
                logger.log(Level.WARNING, "The web admin server could not start", e);
            }
        }
        // Read from the server itself: a failed start gives false, and a skipped start gives true.
        serviceState.serverRunning = server != null && server.isRunning();
        notifyActivity();
    }

    /**
     * Static files: the webjars from the class path, everything else from the assets' public folder.
     */
    private InputStream openStaticFile(String path) throws IOException {
        // Paths under /webjars/ are loaded from the class path. For example,
        // /webjars/jquery/3.7.1/jquery.min.js becomes
        // META-INF/resources/webjars/jquery/3.7.1/jquery.min.js. getResourceAsStream returns null
        // for a missing file instead of throwing.
        if (path.startsWith("/webjars/")) {
            return getClass().getClassLoader().getResourceAsStream("META-INF/resources" + path);
        }
        // Every other path is opened from the assets under BasePath's prefix. AssetManager.open
        // throws an IOException when the file is missing.
        return getAssets().open(RouteAction.BasePath.getPath() + path);
    }

    /**
     * The device's address on its network (Wi-Fi first), or the loopback address when it has none.
     */
    private static String buildAddress(int port) {
        String host = Utility.getIpv4Address();
        // An empty host means no usable IPv4 address was found, so the loopback address is used
        // instead.
        if (host.isEmpty()) {
            host = "127.0.0.1";
        }
        return "http://" + host + (port != 80 ? ":" + port : "") + "/";
    }

    private void notifyActivity() {
        // Copied to a local so a concurrent setActivity cannot change the target between the null
        // check and the post.
        final Activity target = activity;
        if (target != null) {
            // Posted with runOnUiThread because this runs on the control thread and screens must
            // be updated on their own UI thread. Any Activity other than these two types is
            // ignored.
            target.runOnUiThread(() -> {
                if (target instanceof ConfigurationActivity) {
                    ((ConfigurationActivity) target).updateServerStatus();
                } else if (target instanceof SettingsActivity) {
                    ((SettingsActivity) target).refreshRemoteConfig();
                }
            });
        }
    }
}
