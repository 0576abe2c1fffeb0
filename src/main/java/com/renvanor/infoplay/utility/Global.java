package com.renvanor.infoplay.utility;

import android.app.Activity;

/**
 * App-wide constants and the static flags that screens hand to each other.
 */
public class Global {
    // Back office: the base URL is like http://host:port/WebShopService.svc/json; images live beside
    // the service, at <root>/WebShopImageService.svc/<action>/<shopId>/<id> and <root>/Images/<file>.
    public static final String SERVICE_PATH_MARKER = "/webshopservice.svc";
    public static final String IMAGES_FOLDER = "Images";
    public static final String IMAGE_SERVICE_ACTION = "EmployeePicture";
    public static final String VISITOR_IMAGE_URL = "VisitorPicture";
    public static final String ARTICLE_IMAGE_URL = "ArticlePicture";

    // Visitor screen display modes.
    public static final int DISPLAY_MODE_DEFAULT = 0;
    public static final int DISPLAY_MODE_CUSTOM = 1;

    // Intent extra that makes Splash forward to Login and Login sign in with the saved user, after
    // a crash or a remote restart.
    public static final String EXTRA_LOGIN_MODE = "login_mode";
    public static final String LOGIN_MODE_AUTO = "auto";

    public static final int REQUEST_SETTINGS = 1000;
    public static final int displayInfoRequestCode = 3000;
    public static final int displayInfoResultCode = Activity.RESULT_OK;

    public static final String BUILD_NAME = "release";
    public static final int buildNumber = 4;
    public static String deviceInfoExtra = "";

    // Key derivation of the encrypted preferences (Prefs).
    public static final int ITERATION_COUNT = 1000;
    public static final int KEY_LENGTH = 256;
    public static final String KEY_FACTORY_ALGORITHM = "PBKDF2WithHmacSHA1";
    public static final String KEY_GENERATOR_ALGORITHM = "AES";

    // Private cache files (Utility.writeFile/readFile).
    public static final String zoneReaderFile = "zone_readers.json";
    public static final String readersFile = "readers.json";
    public static final String infrastructuresFile = "infrastructures.json";
    public static final String placesFile = "places.json";
    public static final String activitiesFile = "activities.json";
    public static final String expositionsFile = "expositions.json";
    public static final String audiencesFile = "audiences.json";
    public static final String expositionTypesFile = "exposition_types.json";

    // Screen last chosen from the drawer; -1 means none yet.
    public static int currentScreen = -1;
    public static int reconnectAttempts;
    // Set when the language changes, so the dashboard restarts on return.
    public static boolean restartRequired;
    public static boolean refreshDashboard;
    public static boolean loginAuthChanged;
    public static boolean configChanged;
    public static boolean zoneChanged;
    public static boolean zoneSelectionChanged;
    public static String invalidMessage = "";
}
