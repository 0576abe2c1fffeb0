/*
 * Gathers static helpers used across the app: hiding the keyboard, toasts and dialogs, applying
 * locale and theme from stored preferences, reformatting date strings, loading images with
 * power-of-two downsampling, Triple-DES encryption, and network and device queries. An instance
 * holds the application context and a progress dialog. Through that instance, sendDeviceInfoLog
 * collects device details into a DeviceInfoValues and posts them with Retrofit, and a successful
 * reply sets a preference flag so later calls return early. Image loading first turns a content
 * URI into a file path, then decodes the file twice. Every dialog from showAlertDialog clears an
 * AppController flag while it is open and sets it again on dismissal.
 */
package com.renvanor.infoplay.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.HelpFragment;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.fragment.AdvertisementFragment;
import com.renvanor.infoplay.fragment.AudienceFragment;
import com.renvanor.infoplay.fragment.BookingOverviewFragment;
import com.renvanor.infoplay.fragment.ExhibitionConfigurationFragment;
import com.renvanor.infoplay.fragment.ExhibitionFragment;
import com.renvanor.infoplay.fragment.ExhibitionTypeFragment;
import com.renvanor.infoplay.fragment.OccupancyOverviewConfigFragment;
import com.renvanor.infoplay.fragment.SwitchScreenConfigFragment;
import com.renvanor.infoplay.fragment.VisitorInfoConfigFragment;
import com.renvanor.infoplay.fragment.ZoneSummaryConfigFragment;
import com.renvanor.infoplay.fragment.ZoneSummaryFragment;
import com.renvanor.infoplay.log.DeviceInfoValues;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.RequestType;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.response.LogDeviceInfoResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mixes static helpers with instance members; an instance comes from newInstance or the
 * constructor and always binds to the application context.
 */
public class Utility {

    /**
     * Taken from AppController in the constructor; the instance methods use it for system
     * services, resources and preferences.
     */
    private Context context;
    /**
     * Holds the dialog created by the most recent showProgressDialog call; each call replaces the
     * reference.
     */
    private ProgressDialog progressDialog;

    /**
     * Hide device soft-keyboard.
     *
     * @param context the context.
     * @param layout  a view in the window the keyboard is hidden from.
     */
    public static void hideKeyboard(final Context context, View layout) {
        // Flag 0 adds no extra conditions, so the keyboard is hidden for whatever window the
        // view's token identifies.
        InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethod.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        // The decor view is the root of the activity window, so this hides the keyboard for any
        // field focused in that window.
        hideKeyboard(activity, activity.getWindow().getDecorView());
    }

    public static boolean isTablet() {
        Context context = AppController.getInstance().getApplicationContext();
        // The answer comes from a boolean resource, so the resource qualifiers matched by the
        // current configuration decide it; no screen size is measured here.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Return TRUE if the given string is not null and its length is > 0 otherwise if the given string is null or length = 0, return FALSE.
     *
     * @param str a String to check
     * @return TRUE if the given string is not null and its length is > 0 otherwise if the given string is null or length = 0, return FALSE.
     */
    private static boolean isNotBlank(String str) {
        // Because of trim, a whitespace-only string counts as blank, so "  " gives false.
        return str != null && str.trim().length() > 0;
    }

    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When no network is active, getActiveNetworkInfo returns null; that case and every
        // non-Wi-Fi type fall through to "Mobile".
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        } else {
            return "Mobile";
        }
    }

    // No-op: log output is switched off.
    public static void log(int priority, String msg) {
    }

    public static void logInfo(String msg) {
        // Adds the prefix and hands the text to log, which discards it.
        msg = "InfoPlay:" + msg;
        log(Log.DEBUG, msg);
    }

    public static void logException(String msg, Throwable throwable) {
        // The throwable is appended through its toString, which gives the class and message but no
        // stack trace.
        msg = "InfoPlay:" + msg + "\nException:\n" + throwable;
        log(Log.DEBUG, msg);
    }

    public static Bitmap loadScaledBitmap(Context context, Uri data, final int requiredSize, boolean fromCommonGallery) {
        Bitmap bitmap = null;
        // The path is resolved before the size check below, and both decode passes open this same
        // file.
        String filePath = getFilePath(context, data, fromCommonGallery);
        File file = new File(filePath);

        if (filePath != null && !filePath.isEmpty()) {
            // Only a 1024 request stores the file name. For example, "/dir/photo.jpg" saves
            // "photo.jpg" under pref_screen_name_temp.
            if (requiredSize == 1024) {
                String imagePathForApi = "";

                // When the path has no slash, lastIndexOf returns -1, the start index becomes 0,
                // and the whole path is kept.
                imagePathForApi = filePath.substring(filePath.lastIndexOf("/") + 1);
                log(Log.ERROR, "" + imagePathForApi);
                Prefs.putString2(context.getResources().getString(R.string.pref_screen_name_temp), imagePathForApi);
            }
        }

        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the image dimensions into outWidth and outHeight and
            // allocates no pixels.
            o.inJustDecodeBounds = true;

            FileInputStream boundsStream = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(boundsStream, null, o);
            } finally {
                boundsStream.close();
            }

            int scale = 1;
            // Scale doubles while both halved sides stay at least requiredSize. For a 4000x3000
            // image and 1024: at scale 1 the halves are 2000 and 1500, so scale becomes 2; at
            // scale 2, 4000/2/2 is 1000, which is below 1024, so the loop stops. The bitmap
            // decodes at about 2000x1500, and neither side drops below requiredSize.
            while (o.outWidth / scale / 2 >= requiredSize && o.outHeight / scale / 2 >= requiredSize) {
                scale *= 2;
            }

            log(Log.ERROR, "scale " + scale);

            BitmapFactory.Options o1 = new BitmapFactory.Options();

            // The decoder keeps one pixel in every scale pixels on each axis, and scale is always
            // a power of two.
            o1.inSampleSize = scale;
            // Opens a new stream because the bounds pass has already read and closed the first
            // one.
            FileInputStream sampleStream = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(sampleStream, null, o1);
            } finally {
                sampleStream.close();
            }

        } catch (IOException e) {
            // On an I/O failure the method returns null, since bitmap is still unassigned.
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void restartApp(Context context) {
        // SplashActivity becomes the entry point of the restarted task.
        Intent mStartActivity = new Intent(context, SplashActivity.class);

        // makeRestartActivityTask builds an intent that starts a new task with this activity at
        // its root and clears the existing task; the two flags added next ask for the same
        // clearing.
        Intent mainIntent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mainIntent);
    }

    public static boolean validateImageHeight(Context mContext, Bitmap bitmap, int minHeight) {

        File tempFile = null;
        try {

            // The folder "InfoPlay" lives in shared external storage, not in app-private storage.
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    .toString() + File.separator + "InfoPlay");
            // Create the storage directory if it does not exist
            mediaStorageDir.mkdirs();

            tempFile = new File(mediaStorageDir, "temp.jpg");
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                // Re-encodes the bitmap as JPEG at quality 100 so the bounds-only decode below can
                // read the stored height.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);

            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            log(Log.ERROR, "imageHeight " + imageHeight);
            log(Log.ERROR, "imageWidth " + imageWidth);

            // Only the height decides the result; the width is just logged.
            if (imageHeight >= minHeight) {
                return true;
            } else {
                // Only a minHeight of 250 shows a toast, and other thresholds fail without a
                // message. The temp file is deleted only on failure and stays after a success.
                if (minHeight == 250) {
                    showLongToast(mContext, mContext.getResources().getString(R.string.image_size_pro));
                }
                tempFile.delete();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception, such as unwritable storage, lets the image pass as valid.
        return true;
    }

    public static void applyLocaleConfig(Context context) {
        // The stored language is read through the decrypting preference getter, with R.string.en
        // as the default.
        String lang = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_lang), context.getResources().getString(R.string.en));
        String country = "US";

        // The English resource value gets country US; any other stored language code gets BE.
        if (!lang.equals(context.getResources().getString(R.string.en))) {
            country = "BE";
        }

        Locale locale = new Locale(lang, country);
        // Also sets the JVM default locale, so formatters that do not use resources, such as the
        // date helpers here, follow the same language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // A fresh Configuration carries only the locale, and it applies only to the resources of
        // the given context.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void showPermissionDialog(String title, String message, final String[] permissions, final int requestCode, final Activity activity) {
        // The positive button asks the system for the permissions with requestCode, and the result
        // arrives in the activity's onRequestPermissionsResult. The negative button finishes the
        // activity. The dialog is cancelable, so dismissing it with back runs neither listener.
        showConfirmDialog(activity, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
    }

    public static void showLongToast(final Context context, final String message) {
        // Posting to the main looper lets background threads call this; the toast appears after
        // the main thread's current work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showShortToast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * An icon of -1 means no icon, and blank button labels become the system yes/no strings. Both
     * buttons are always added, even with null listeners.
     */
    public static void showAlertDialog(Context context, String title, String message, int icon, String posToButton, DialogInterface.OnClickListener posListener, String negToButton, DialogInterface.OnClickListener negListener, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (isNotBlank(title)) {
            builder.setTitle(title);
        }
        if (isNotBlank(message)) {
            builder.setMessage(message);
        }
        if (icon != -1) {
            builder.setIcon(icon);
        }
        if (!isNotBlank(posToButton)) {
            posToButton = context.getString(android.R.string.yes);
        }
        if (!isNotBlank(negToButton)) {
            negToButton = context.getString(android.R.string.no);
        }
        builder.setPositiveButton(posToButton, posListener);
        builder.setNegativeButton(negToButton, negListener);

        builder.setCancelable(isCancelable);
        // Button clicks also dismiss the dialog, so every way of closing it sets the AppController
        // flag back to true.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppController.getInstance().onFlagChanged(true);
            }
        });
        // The flag is cleared before show, so it is already false while the dialog is on screen.
        AppController.getInstance().onFlagChanged(false);
        builder.show();
    }


    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
        // Passes -1 for no icon and null labels, so the buttons read Yes/No, and the dialog is
        // cancelable.
        Utility.showAlertDialog(context, title, message, -1, null, posListener, null, negListener, true);
    }

    public static float toScaledPixels(Resources r, float pixels) {
        // scaledDensity includes the user's font scale; with a value of 2.0, 14 becomes 28.
        float scaledDensity = r.getDisplayMetrics().scaledDensity;
        return pixels * scaledDensity;
    }

    public static float dpToPx(Resources r, float dp) {
        // The added 0.5 rounds correctly when a caller truncates to int. For example, 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which truncates to 5. The float returned here is not
        // rounded.
        return dp * r.getDisplayMetrics().density + 0.5f;
    }

    // Writes the string into a private app file
    public static void writeFile(String myData, Context context, String fileName) {
        try {
            // MODE_PRIVATE replaces any existing file with the same name.
            FileOutputStream fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // write data into the file
            fOut.write(myData.getBytes());
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key derivation: the MD5 digest gives 16 bytes, copyOf pads them to 24, and the loop copies
     * bytes 0 to 7 into 16 to 23. This gives a 24-byte DESede key whose third eight-byte part
     * repeats the first.
     */
    static byte[] encrypt(String message) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        String keyStr = "00000000-0000-0000-0000-000000000000";

        byte[] digestOfPassword = MessageDigest.getInstance("md5").digest(keyStr.getBytes("utf-8"));
        byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
        int j = 0;
        for (int k = 16; j < 8; ) {
            keyBytes[k] = keyBytes[j];
            j++;
            k++;
        }
        final SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
        // The IV is eight zero bytes, and decrypt builds the same one, so output from here can be
        // decrypted there.
        final IvParameterSpec iv = new IvParameterSpec(new byte[8]);

        final Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // Plaintext is encoded as UTF-8, and PKCS5 padding rounds the ciphertext up to a multiple
        // of 8 bytes.
        return cipher.doFinal(message.getBytes("utf-8"));
    }

    /**
     * The secret is passed in, so ciphertext from encrypt decrypts correctly only when secret
     * equals the key text that encrypt uses. A different secret usually fails the padding check
     * with BadPaddingException.
     */
    public static String decrypt(String secret, byte[] encryptedMsg)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {

        MessageDigest md = MessageDigest.getInstance("md5");
        byte[] digestOfPassword = md.digest(secret.getBytes("utf-8"));
        byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);

        // Same extension from 16 to 24 bytes as in encrypt: bytes 0 to 7 are repeated at positions
        // 16 to 23.
        for (int j = 0, k = 16; j < 8; ) {
            keyBytes[k++] = keyBytes[j++];
        }

        SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        Cipher decipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        decipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] plainTextBytes = decipher.doFinal(encryptedMsg);

        // Decoding as UTF-8 matches the encoding that encrypt uses.
        return new String(plainTextBytes, "UTF-8");
    }

    // Reads a private app file, joining its lines
    public static String readFile(Context context, String fileName) {
        // readLine drops line terminators, so the lines are joined with nothing between them: a
        // file holding "a", a newline, then "b" returns "ab". A missing file throws
        // FileNotFoundException, which is an IOException, and returns "".
        StringBuilder stringBuilder = new StringBuilder();
        try {

            FileInputStream inputStream = context.openFileInput(fileName);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";

            try {
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            // returns what was read so far
        }
        return stringBuilder.toString();
    }

    public static String formatDateDisplay(String date) {

        String dateTime = "";
        if (date != null && date.length() > 0) {
            // This source pattern uses the 12-hour hh field, unlike the HH used by the sibling
            // formatters. Input shaped yyyy-MM-ddThh:mm:ss becomes dd/MM/yyyy. Null, empty or
            // unparsable input returns "".
            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd/MM/yyyy");

            try {
                dateTime = desiredFormat.format(srcFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    public static String formatDateTime(String date) {
        String dateTime = "";
        if (date != null && date.length() > 0) {
            // The MMM month name in the output follows Locale.getDefault, which the locale helpers
            // above change.
            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM, HH:mm:ss");

            try {
                dateTime = desiredFormat.format(srcFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    public static String formatUsDate(String date) {
        String dateTime = "";
        if (date != null && date.length() > 0) {
            // Expects US-style month-first input with a time part, and keeps only the day-first
            // date.
            SimpleDateFormat srcFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd/MM/yyyy");

            try {
                dateTime = desiredFormat.format(srcFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    public static String formatFileTimestamp(String date) {
        String dateTime = "";
        if (date != null && date.length() > 0) {
            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // The output uses only dashes and underscores, so it can go into a file name.
            SimpleDateFormat desiredFormat = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss");

            try {
                dateTime = desiredFormat.format(srcFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    public static String normalizeDateTime(String date) {
        String dateTime = "";
        if (date != null && date.length() > 0) {
            // Parsing and formatting with the same pattern normalises the string. parse(String)
            // ignores trailing text, so fractional seconds or a zone suffix after ss are dropped.
            // Lenient parsing also rolls out-of-range fields forward.
            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat desiredFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            try {
                dateTime = desiredFormat.format(srcFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateTime;
    }

    public static int calculateAge(String dateOfBirth) {

        // dateOfBirth in yyyy-MM-dd'T'hh:mm:ss format
        Calendar dob = new GregorianCalendar();

        int y = 0;
        int m = 0;
        int d = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.ENGLISH);
            // The pattern uses Locale.ENGLISH, so parsing does not depend on the default locale.
            dob.setTime(sdf.parse(dateOfBirth));

            y = dob.get(Calendar.YEAR);
            m = dob.get(Calendar.MONTH);
            d = dob.get(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar today = new GregorianCalendar();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        // Re-sets only year, month and day, so the later comparisons ignore the time of day.
        dob.set(y, m, d);
        // Starts from the difference in years and subtracts one if this year's birthday has not
        // come yet. For example, with a birth month index of 5 and day 20, and today at month
        // index 5 day 10, the day check subtracts one. Both month values are zero-based, so the
        // comparison is consistent.
        int age = todayYear - dob.get(Calendar.YEAR);

        if (todayMonth < dob.get(Calendar.MONTH)) {
            age--;
        } else if (todayMonth == dob.get(Calendar.MONTH)) {
            if (todayDay < dob.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        }
        // A birth date in the future gives a negative age and throws instead of returning it.
        if (age < 0) {
            throw new IllegalArgumentException("Age < 0");
        }
        return age;
    }

    public static void trackScreen(Fragment fragment) {
        // The instanceof checks run in order and the first match reports its screen name; a
        // fragment matching none of them reports nothing. A null class override lets analytics use
        // the activity's own class.
        FirebaseAnalytics mFirebaseAnalytics = AppController.getAnalytics();

        if (fragment instanceof AdvertisementFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Advertisement Page", null /* class override */);
        else if (fragment instanceof AudienceFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Audience Page", null);
        else if (fragment instanceof ExhibitionConfigurationFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Exhibition Configuration Page", null);
        else if (fragment instanceof ExhibitionFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Exhibition Page", null);
        else if (fragment instanceof ExhibitionTypeFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Exhibition Type Page", null);
        else if (fragment instanceof OccupancyOverviewConfigFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Booking Configuration Page", null);
        else if (fragment instanceof BookingOverviewFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Booking Page", null);
        else if (fragment instanceof SwitchScreenConfigFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Switch Screen Config Page", null);
        else if (fragment instanceof VisitorInfoConfigFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Visitor Config Page", null);
        else if (fragment instanceof ZoneSummaryConfigFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Zone Summary Config Page", null);
        else if (fragment instanceof ZoneSummaryFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Zone Summary Page", null);
        else if (fragment instanceof HelpFragment)
            mFirebaseAnalytics.setCurrentScreen(fragment.getActivity(), "Help Page", null);
    }

    public static boolean isValidIpAddress(String ip) {
        // Each octet alternative covers a range: [01]?\d\d? covers 0 to 199 and allows leading
        // zeros such as "007", 2[0-4]\d covers 200 to 249, and 25[0-5] covers 250 to 255. So "256"
        // fails. The anchors and matches() require the whole string to be four dotted octets.
        String PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

        return Pattern.compile(PATTERN).matcher(ip).matches();
    }

    public static void applySavedLanguage() {

        // The default is the English resource value, so only a stored empty language reaches the
        // early return below.
        String language = Prefs.getEncryptedStringOrDefault(AppController.getAppContext().getResources().getString(R.string.pref_lang),
                AppController.getAppContext().getResources().getString(R.string.en));

        if (language.equals(""))
            return;

        // Builds a language-only locale with no country, unlike applyLocaleConfig.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;
        AppController.getAppContext().getResources().updateConfiguration(config, AppController.getAppContext().getResources().getDisplayMetrics());

        // The second pass updates the current configuration in place, which keeps its other
        // fields; setLocale also updates the locale list and layout direction.
        Context context = AppController.getAppContext();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        locale = new Locale(language);
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }


    public static void applyTheme(Context mContext) {
        // Falls back to the Regal Blue Light option when nothing is stored. Case 2 and the default
        // both pick RegalBlue_Light, so unknown values get that theme too.
        int value = Prefs.getIntOrDefault(mContext.getResources().getString(R.string.pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue());

        switch (value) {
            case 1:
                // setTheme affects only views inflated afterwards, so callers must run this before
                // the activity sets its content view.
                mContext.setTheme(R.style.AppTheme_Dark);
                break;
            case 2:
                mContext.setTheme(R.style.AppTheme_RegalBlue_Light);
                break;
            case 3:
                mContext.setTheme(R.style.AppTheme_Martinique_Light);
                break;
            case 4:
                mContext.setTheme(R.style.AppTheme_Teal_Light);
                break;

            default:
                mContext.setTheme(R.style.AppTheme_RegalBlue_Light);
        }
    }


    /**
     * Make a deep copy of a serializable Java object.
     *
     * @param object to make a deep copy.
     * @return a deep copy of the given object.
     */
    public static Object deepCopy(Object object) {
        // Every object in the graph must be Serializable; otherwise NotSerializableException, an
        // IOException, leads to a null return. Callers cast the Object result back to its type.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.flush();
            oos.close();

            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return ois.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Utility newInstance() {
        // Each call builds a separate instance with its own progressDialog reference.
        return new Utility();
    }

    public Utility() {
        // Using the application context means an instance never holds a reference to an activity.
        context = AppController.getAppContext();
    }

    public static JSONObject toJsonObject(Object object) {

        // Only fields marked @Expose are written, and all other fields are left out of the JSON.
        // The object is serialised twice, once for the log call and once for parsing.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        try {
            log(Log.ERROR, gson.toJson(object));
            return new JSONObject(gson.toJson(object));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    private String getWifiMacAddress() {
        try {
            String interfaceName = "wlan0";
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Matches the interface name "wlan0" in any letter case and skips every other
                // interface.
                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits and a colon, and the trailing colon
                // is then removed, so bytes 0x0A and 0x1B give "0A:1B".
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        // Returned when no wlan0 interface exists or enumeration throws.
        return "";
    }

    /**
     * The device's IPv4 address on its network (Wi-Fi first), or "" when it has none.
     */
    public static String getIpv4Address() {
        String host = "";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first non-loopback IPv4 address is taken. After that, only addresses on
                    // an interface whose name starts with "wlan" replace it, so the last wlan
                    // address wins. For example, a mobile interface listed before wlan0 yields
                    // wlan0's address.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()
                            && (host.isEmpty() || networkInterface.getName().startsWith("wlan"))) {
                        host = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }


    public static String getDeviceDescription() {
        // Produces text shaped like "Maker (Model) OS : release (CODENAME)".
        return Build.MANUFACTURER + " (" + Build.MODEL + ") OS : " + Build.VERSION.RELEASE + " (" + getSdkCodeName() + ")";
    }

    private static String getSdkCodeName() {
        // Scans the public constants of VERSION_CODES and returns the name of the first one equal
        // to SDK_INT. Fields that cannot be read as int throw and are skipped, and the number
        // itself is returned if none match.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (Exception ignored) {
            }
        }
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private String getDeviceId() {
        // An empty value fills this field of DeviceInfoValues.
        return "";
    }

    private String getSerialNumber() {
        // An empty value fills this field of DeviceInfoValues.
        return "";
    }

    private String getGoogleAccountName() {
        final AccountManager manager = AccountManager.get(context);
        final Account[] accounts = manager.getAccountsByType("com.google");
        final int size = accounts.length;

        // Takes the first account of the "com.google" type, or "" when there are none or its name
        // is null.
        return size > 0 && accounts[0].name != null ? accounts[0].name : "";
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network, meaning there is none, gives false.
        return (networkInfo != null && networkInfo.isConnected());
    }


    public void sendDeviceInfoLog() {
        // pref_log is set only after a successful send, so device info is posted on each call
        // until one upload succeeds.
        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_log), false)) {
            log(Log.ERROR, "Error");
            return;
        }

        String version = "";
        try {
            // versionName stays "" if the package lookup fails.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The arguments are positional and must follow the DeviceInfoValues constructor order; the
        // timestamp is the current epoch milliseconds as text.
        DeviceInfoValues deviceInfoValues = new DeviceInfoValues(
                getDeviceId(),
                getGoogleAccountName(),
                getSerialNumber(),
                context.getString(R.string.app_name),
                context.getPackageName(),
                String.valueOf(System.currentTimeMillis()),
                Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_wsdl_version), ""),
                Build.MODEL + "-" + Build.BRAND,
                getWifiMacAddress(),
                "Android",
                context.getResources().getConfiguration().locale.getDisplayCountry(),
                context.getResources().getConfiguration().locale.getDisplayLanguage(),
                version,
                Global.deviceInfoExtra
        );

        // The R.bool.DEBUG resource picks the debug or release request path. Manager builds the
        // request body, sent as application/xml, and enqueue runs the call asynchronously.
        ApiClient.createRetrofit(context.getResources().getBoolean(R.bool.DEBUG) ?
                RequestType.DEBUG_LOG_DEVICE_INFO.getPath() :
                RequestType.RELEASE_LOG_DEVICE_INFO.getPath()
        )
                .create(ApiInterface.class).saveUserAppInfoWithFile("application/xml", Manager.getInstance().createSaveDeviceInfoRequest(deviceInfoValues))
                .enqueue(new Callback<LogDeviceInfoResponse>() {
                    @Override
                    public void onResponse(Call<LogDeviceInfoResponse> call, Response<LogDeviceInfoResponse> response) {
                        log(Log.DEBUG, Utility.class.getSimpleName() + ":" + response.toString());
                        // body() is null for a non-success HTTP status, and handleLogResponse
                        // treats that as a null response.
                        handleLogResponse(response.body());
                    }

                    @Override
                    public void onFailure(Call<LogDeviceInfoResponse> call, Throwable t) {
                        // A failure leaves pref_log unset, so the next call retries.
                        log(Log.ERROR, "Error listener");
                    }
                });

    }

    private void handleLogResponse(LogDeviceInfoResponse response) {
        if (response != null) {
            if (response.getIsSuccess()) {
                log(Log.INFO, "Success of log device info: " + response.toString());
                // Only a response whose success flag is true stores pref_log, which stops later
                // sends.
                Prefs.putBoolean2(context.getResources().getString(R.string.pref_log), true);

            } else {
                log(Log.ERROR, "Error: Unsuccessful");
            }
        } else {
            log(Log.ERROR, "Error: response null after parsing");
        }
    }

    public ProgressDialog showProgressDialog(Context context) {
        if (progressDialog != null)
            progressDialog = null;

        // The previous reference is dropped, and a new dialog is built on the given context, which
        // must be able to show windows.
        progressDialog = new ProgressDialog(context);
        try {
            // The dialog is shown before setContentView, which replaces the default layout with
            // dialog_progress. Exceptions such as a finishing activity are caught, and the dialog
            // is returned anyway.
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A transparent window background leaves only the custom layout visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.dialog_progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressDialog;
    }

    private static String getFilePath(Context context, Uri uri, boolean fromCommonGallery) {
        String result;
        // Gallery picks go through a plain content query. Other URIs use the document-id lookup on
        // KitKat and later, and the CursorLoader query on older versions. The inner
        // !fromCommonGallery test is always true in this branch.
        if (fromCommonGallery) {
            result = getPathFromContentUri(context, uri);

        } else {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && !fromCommonGallery) {
                result = getPathFromDocumentUri(context, uri);

            } else {
                result = getRealPathFromUri(context, uri);
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    private static String getRealPathFromUri(Context context, Uri contentUri) {
        // The DATA column holds the file-system path of the media item.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = loader.loadInBackground();

        String result = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(columnIndex);
            cursor.close();
        }

        return result;
    }


    @SuppressLint("NewApi")
    private static String getPathFromDocumentUri(Context context, Uri uri) {
        String result = "";

        // A media document id has the form "type:id", so "image:42" yields "42". An id without a
        // colon throws ArrayIndexOutOfBoundsException.
        String docId = DocumentsContract.getDocumentId(uri);
        String id = docId.split(":")[1];

        String[] column = {MediaStore.Images.Media.DATA};
        // The _ID selection is bound through selection arguments, so the id needs no quoting.
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);

        // When no image row matches, the method returns "".
        if (cursor.moveToFirst()) {
            result = cursor.getString(columnIndex);
        }

        cursor.close();
        return result;
    }

    private static String getPathFromContentUri(Context context, Uri contentUri) {
        String result;

        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Queries the given URI directly, which assumes its provider exposes the DATA column;
        // getColumnIndexOrThrow fails if it does not.
        Cursor cursor = context.getContentResolver().query(contentUri, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        result = cursor.getString(columnIndex);
        cursor.close();
        return result;
    }
}
