/*
 * Application subclass that keeps process-wide state in static fields and sets up shared services
 * when the process starts. attachBaseContext runs first. It builds the LocaleHelper and wraps the
 * base context with its locale. onCreate then stores the instance and the application context,
 * enables Stetho for debug builds, installs a Picasso singleton, obtains FirebaseAnalytics and
 * configures the RemoteManager. The static getters return null until onCreate has run. The
 * instance also checks and requests a fixed set of permissions and holds the Configurations
 * object.
 */
package com.renvanor.infoplay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvanor.infoplay.entities.configuration.Configurations;
import com.renvanor.infoplay.manager.ConfigurationFileManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.remote.management.admin.manager.RemoteManager;
import com.renvanor.infoplay.utility.LocaleHelper;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Singleton Application for Core
 */
public class AppController extends MultiDexApplication {
    /**
     * hasPermissions checks this list and requestPermissions requests it as one batch, so adding
     * an entry here changes both; the manifest must also declare the permission before it can be
     * granted.
     */
    private static final String[] requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS};
    // application instance
    private static AppController appInstance;
    /**
     * Set in onCreate to the application context, which lives as long as the process; it is null
     * before that.
     */
    private static Context appContext;
    @SuppressLint("StaticFieldLeak")
    public static LocaleHelper localeHelper;
    private static FirebaseAnalytics analytics;
    private Configurations configurations;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns current language locale saved in preferences.
     *
     * @return String
     */
    public static String getLocale() {
        // Before onCreate stores the context, this falls back to "en_US"; afterwards it reads the
        // saved language preference and uses the en resource string as its default.
        if (getAppContext() != null) {
            return Prefs.getEncryptedStringOrDefault(appContext.getResources().getString(R.string.pref_lang),
                    appContext.getResources().getString(R.string.en));
        } else {
            return "en_US";
        }
    }

    public static AppController getInstance() {
        return appInstance;
    }

    public static String getResourceString(int resId) {
        // Precondition: onCreate must have run, because getAppContext returns null before that and
        // this call would throw a NullPointerException.
        return getAppContext().getResources().getString(resId);
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}.
     */
    public boolean allPermissionsGranted(int[] grantResults) {
        // A null or empty array counts as all granted; for example {PERMISSION_GRANTED,
        // PERMISSION_DENIED} returns false at the second entry.
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the locale is applied to the base context before the framework
        // attaches it, and later resource lookups use that locale.
        localeHelper = new LocaleHelper(base);
        super.attachBaseContext(localeHelper.applyLocale(base));
    }

    /**
     * Requests the permissions needs to Manage Files.
     *
     * @param context Context
     */
    public void requestPermissions(Activity context) {
        // The activity receives request code 100 in onRequestPermissionsResult, and the grant
        // results it gets there can be passed to allPermissionsGranted.
        ActivityCompat.requestPermissions(context, requiredPermissions, 100);
    }

    public Configurations getConfigurations() {
        // setConfigurations is the only place that assigns the field, so after initConfigurations
        // it is still null unless a value was stored through that setter.
        if (configurations == null) {
            ConfigurationFileManager.getInstance().initConfigurations(false);
        }
        return configurations;
    }

    /**
     * If app has the permissions needs to Manage Files.
     *
     * @return true if every required permission is granted
     */
    public boolean hasPermissions() {
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets new Internalconfigurations
     *
     * @param configurations
     */
    public void setConfigurations(Configurations configurations) {
        this.configurations = configurations;
    }

    public void onFlagChanged(boolean isTextVisible) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // save application instance
        appInstance = this;
        appContext = getApplicationContext();
        //if debug build then init stetho lib
        if (getResources().getBoolean(R.bool.DEBUG)) {
            Stetho.initializeWithDefaults(this);
        }
        Picasso.Builder builder = new Picasso.Builder(this);
        // Picasso's LruCache measures its limit in bytes of bitmap data, so the memory cache is
        // capped at about 1 MB.
        builder.memoryCache(new LruCache(1000000));
        Picasso built = builder.build();
        built.setIndicatorsEnabled(false);
        built.setLoggingEnabled(false);
        // This must happen before any code obtains the default Picasso instance, because Picasso
        // throws if a singleton has already been set.
        Picasso.setSingletonInstance(built);
        //Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // The remote manager's host and password are set once per process start, from
        // CipherClient's values rather than from resources.
        RemoteManager.getInstance().setHost(CipherClient.salt());
        RemoteManager.getInstance().setPassword(CipherClient.packageName());
    }
}
