/*
 * Keeps eight strings given at construction and reads the other values from the running system
 * each time a getter is called. Two calls on one instance can therefore differ for values such as
 * free storage. The constructor passes every given string through orEmpty, so a null becomes "".
 * The storage getters turn any exception into "". The TAG constants are the element names for the
 * XML output.
 */
package com.renvanor.infoplay.log;

import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.renvanor.infoplay.utility.Utility;

/**
 * The device facts that SaveDeviceInfoRequest writes as XML, with the XML tag names; no getter
 * gives null.
 */
public class DeviceInfoValues {
    /**
     * Most of these tags match a getter by name, for example TAG_MODEL with getModel. LastUpdated
     * and CreatedOn have no getter of that name.
     */
    public static final String TAG_DEVICE_INFO = "DeviceInfo";
    public static final String TAG_DEVICE_ID = "DeviceId";
    public static final String TAG_DEVICE_NAME = "DeviceName";
    public static final String TAG_SERIAL_NUMBER = "SerialNumber";
    public static final String TAG_MAC_ADDRESS = "MacAddress";
    public static final String TAG_IP_ADDRESS = "IpAddress";
    public static final String TAG_MODEL = "Model";
    public static final String TAG_OS_VERSION = "OsVersion";
    public static final String TAG_APP_VERSION = "AppVersion";
    public static final String TAG_RESOLUTION = "Resolution";
    public static final String TAG_MANUFACTURER = "Manufacturer";
    public static final String TAG_FREE_STORAGE = "FreeStorage";
    public static final String TAG_TOTAL_STORAGE = "TotalStorage";
    public static final String TAG_LAST_UPDATED = "LastUpdated";
    public static final String TAG_CREATED_ON = "CreatedOn";

    /**
     * Each of these is set once in the constructor and is never null, because every value passes
     * through orEmpty.
     */
    private final String deviceId;
    private final String deviceName;
    private final String serialNumber;
    private final String dateTime;
    private final String model;
    private final String macAddress;
    private final String os;
    private final String appVersion;

    /**
     * The XML has no tag for the app name, package, WSDL version, country, language or extra, so
     * those are not kept.
     */
    public DeviceInfoValues(String deviceId, String deviceName, String serialNumber, String appName,
                            String packageName, String dateTime, String wsdlVersion, String model,
                            String macAddress, String os, String country, String language,
                            String appVersion, String extra) {
        // The null guard matters later: a null os would otherwise make getOsVersion return text
        // starting with "null".
        this.deviceId = orEmpty(deviceId);
        this.deviceName = orEmpty(deviceName);
        this.serialNumber = orEmpty(serialNumber);
        this.dateTime = orEmpty(dateTime);
        this.model = orEmpty(model);
        this.macAddress = orEmpty(macAddress);
        this.os = orEmpty(os);
        this.appVersion = orEmpty(appVersion);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * The device's IPv4 address on its network (Wi-Fi first), or "".
     */
    public String getIpAddress() {
        return Utility.getIpv4Address();
    }

    public String getModel() {
        return model;
    }

    /**
     * For example "Android 10".
     */
    public String getOsVersion() {
        // The trim removes the space left by an empty part. With os "" and release "10" the result
        // is "10". With both parts empty it is "".
        return (os + " " + orEmpty(Build.VERSION.RELEASE)).trim();
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Screen size in pixels, width x height.
     */
    public String getResolution() {
        // Uses the system Resources, so no Context is needed. A 1080 by 1920 display in portrait
        // gives "1080x1920".
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getManufacturer() {
        // Build.MANUFACTURER is still passed through orEmpty, so this getter cannot return null.
        return orEmpty(Build.MANUFACTURER);
    }

    /**
     * Free bytes of the internal storage, or "".
     */
    public String getFreeStorage() {
        try {
            // getDataDirectory is the internal data partition. getAvailableBytes counts only the
            // bytes open to apps, which can be fewer than the partition's free bytes. A StatFs
            // failure, such as an IllegalArgumentException, becomes "" instead of failing the
            // report.
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Total bytes of the internal storage, or "".
     */
    public String getTotalStorage() {
        try {
            // Measures the same partition as getFreeStorage, so the two can be compared. For
            // example, 2147483648 free of 8589934592 total means a quarter is free.
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Shared null guard for the constructor arguments and the Build fields.
     */
    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
}
