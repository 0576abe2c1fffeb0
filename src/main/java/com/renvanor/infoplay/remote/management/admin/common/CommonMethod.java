/*
 * Backs the remote admin pages: it builds HTML form fragments as strings (selects and radio
 * groups), returns sorted lists of places, zones, titles and expositions, and writes uploaded
 * base64 images to external storage. Data comes from an InfoTypeDataManager made in the
 * constructor, which reports back through the InfoTypeDataProcessInterface methods, and from
 * static singletons. startSync is the entry point for a refresh: it records the LoginServlet, runs
 * the manager's initialize, then calls loadCustomFields, whose response fills the static
 * customFieldTitles list that buildCustomFieldSelect reads. Several fields are static, so every
 * instance shares them.
 */
package com.renvanor.infoplay.remote.management.admin.common;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ActivityData;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.database.ReaderData;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.AdSequenceEnum;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.HomeValue;
import com.renvanor.infoplay.enums.LangValue;
import com.renvanor.infoplay.enums.Numbers;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.ConfigurationFileManager;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.ParseManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.RequestType;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.remote.management.admin.authentication.LoginServlet;
import com.renvanor.infoplay.request.GetInfoPlayCustomFieldsRequest;
import com.renvanor.infoplay.response.GetInfoPlayCustomFieldsResponse;
import com.renvanor.infoplay.response.ListExpositionResponse;
import com.renvanor.infoplay.response.ListInfrastructuresResponse;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the manager callback so that a finished data save can be passed on to the
 * LoginServlet given to startSync.
 */
public class CommonMethod implements InfoTypeDataManager.InfoTypeDataProcessInterface {
    /**
     * Static, so one map is shared by every CommonMethod instance and lives as long as the class.
     */
    public static LinkedHashMap<Integer, String> uploadedImages = new LinkedHashMap<>();
    private InfoTypeDataManager infoTypeManager;
    private LoginServlet loginServlet;
    /**
     * Null until storeCustomFields first runs; each run replaces the whole list, and
     * buildCustomFieldSelect iterates it, so that method needs a fetch to have finished first.
     */
    private static ArrayList<TitleData> customFieldTitles;
    /**
     * These static selection lists and flags are shared across all instances and are never
     * assigned in this class.
     */
    public static ArrayList<String> selectedActivityIds;
    public static ArrayList<String> selectedVisitorZoneIds;
    public static ArrayList<String> selectedPlaceIds;
    public static ArrayList<String> selectedReaderIds;
    public static ArrayList<String> selectedExhibitionIds;
    public static ArrayList<String> selectedSummaryZoneIds;
    public static Boolean customDisplaySelected, defaultDisplaySelected;

    /**
     * When createApiClient gives null (no base URL known), infoTypeManager stays null; startSync
     * and getSortedZones then return early, while getSortedPlaces, getPlaceActivityTitles and
     * getReaderTitles need a manager built here.
     */
    public CommonMethod() {
        if (createApiClient() != null)
            infoTypeManager = new InfoTypeDataManager(AppController.getAppContext(), createApiClient(), this);

    }


    /*Checks whether the list contains a title with the given id*/
    private boolean containsId(ArrayList<TitleData> activityItems, String id) {
        // The loop does not stop at the first match, so the whole list is scanned. The match
        // ignores case: ids "A1" and "a1" count as the same.
        boolean flag = false;
        for (TitleData titleData : activityItems) {
            if (titleData.getId().equalsIgnoreCase(id)) {
                flag = true;
            }
        }
        return flag;
    }

    /*Reads an image file and encodes it as a base64 data URI*/
    public static String toBase64Image(String filePath) {
        String encodedImage = "";

        // A missing file has length 0, so the buffer is empty and the method returns the empty
        // string.
        File imagefile = new File(filePath);
        // The long length is cast to int, so the buffer is sized from the file's current byte
        // count.
        int size = (int) imagefile.length();
        byte buffer[] = new byte[size];
        try {


            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imagefile));
            try {
                // A single read call fills the buffer; the stream is closed in finally even when
                // the read throws.
                buf.read(buffer, 0, buffer.length);
            } finally {
                buf.close();
            }

        } catch (FileNotFoundException e) {
            // Read failures are printed and swallowed; the data URI is still built from whatever
            // the buffer holds when size is above zero.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (size > 0) {

            // The MIME part is always image/jpg, whatever the file holds. NO_WRAP keeps the
            // payload on one line: a 3-byte file gives "data:image/jpg;base64," followed by 4
            // characters.
            encodedImage = "data:image/jpg" + ";" + "base64," +
                    Base64.encodeToString(buffer, Base64.NO_WRAP);

        }
        return encodedImage;
    }


    public static String getString(int resId) {
        return AppController.getAppContext().getResources().getString(resId);
    }

    /**
     * Each element is turned into a string with JSONArray.getString. If the text is not a JSON
     * array the constructor throws and an empty list comes back.
     */
    public static ArrayList<String> parseJsonList(String json) {
        ArrayList<String> listAry = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                listAry.add(jsonArray.getString(i));

            }
        } catch (JSONException e) {
            // The exception is printed and the list holds only what was read before the failure.
            e.printStackTrace();
        }
        return listAry;
    }

    // getting the "Next N hours" label
    private String getNextHoursLabel(int hours) {

        String next = "";
        // Values equal to ValueInt ONE, FOUR and EIGHT get their own labels; any other value,
        // TWENTY_FOUR included, falls through to the occ_next_tw_fo label.
        if (hours == ValueInt.ONE.getValue())
            next = getString(R.string.occ_next_one);
        else if (hours == ValueInt.FOUR.getValue())
            next = getString(R.string.occ_next_fou);
        else if (hours == ValueInt.EIGHT.getValue())
            next = getString(R.string.occ_next_eig);
        else
            next = getString(R.string.occ_next_tw_fo);
        return next;
    }

    public static ZoneData getDefaultZone() {
        // Takes index 0 of the singleton's zone list, so an empty list throws
        // IndexOutOfBoundsException.
        return InfoTypeDataManager.getInstance(AppController.getAppContext()).getZoneDataList().get(0);
    }

    private void storeCustomFields(GetInfoPlayCustomFieldsResponse response) {

        // A new list is made before the null check, so a null response leaves an empty list rather
        // than the previous titles.
        customFieldTitles = new ArrayList<>();
        if (response != null) {
            for (GetInfoPlayCustomFieldsResponse.InfoPlayCustomField customField : response.getInfoPlayCustomFields()) {
                // The field named "subjectId", in any letter case, is left out; every other field
                // becomes a title with an empty first argument and the field name.
                if (!customField.getName().equalsIgnoreCase("subjectId")) {
                    TitleData titleData = new TitleData("", customField.getName());
                    customFieldTitles.add(titleData);
                }
            }
        }
    }

    private static void initPreferences() {
        // String.valueOf turns a missing language value into the text "null", which is then stored
        // under pref_lang.
        Prefs.putString2(getString(R.string.pref_lang), String.valueOf(ConfigurationFileManager
                .getInstance().getConfigurations().getGeneralPreference().get(getString(R.string.pref_lang))));
        // The locale is applied from the stored language before the section names and legend
        // labels below are read and written.
        Utility.applyLocaleConfig(AppController.getAppContext());


        Prefs.putString2(getString(R.string.pref_v_info_name), getString(R.string.vis_info));
        Prefs.putString2(getString(R.string.pref_zone_sum_name), getString(R.string.zone_summ));
        Prefs.putString2(getString(R.string.pref_oov_name), getString(R.string.occ_overview));
        Prefs.putString2(getString(R.string.pref_exhi_name), getString(R.string.exhibition));

        // Resets the green, orange and red legend labels to the resource texts, overwriting any
        // value stored before.
        Prefs.putStringByResId(R.string.pref_green_legends, getString(R.string.available_caps));
        Prefs.putStringByResId(R.string.pref_orange_legends, getString(R.string.filling_fast_caps));
        Prefs.putStringByResId(R.string.pref_red_legends, getString(R.string.full_caps));


    }

    public static void restartApp(boolean isRestart) {
        // Relaunches this app's own launcher activity from the application context.
        Intent intent = AppController.getAppContext().getPackageManager().getLaunchIntentForPackage(
                AppController.getAppContext().getPackageName());

        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK with
        // CLEAR_TOP drops the old activity stack so the launch starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Marks the launch as an automatic login so the start screen can skip the manual login
        // step.
        intent.putExtra(Global.EXTRA_LOGIN_MODE, Global.LOGIN_MODE_AUTO);

        AppController.getAppContext().startActivity(intent);

        // Preferences are reset only for a restart, after the launch intent has been sent.
        if (isRestart) {
            initPreferences();
        }
    }

    public static void saveAdvertisement(int position, String stringImage) {

        // stringImage must be a data URI of the form "data:...;base64,<payload>": only the part
        // after the first comma is decoded. Without a comma, dataUriParts[1] throws.
        String dataUriParts[] = stringImage.split(",");
        String base64Data = dataUriParts[1];
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // Example: position 2 writes <external storage>/InfoPlay/advertisement_2.jpg. The InfoPlay
        // folder is not created here; if it is absent the stream fails and the IOException branch
        // logs it.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay"
                + File.separator + "advertisement_" + String.valueOf(position) + ".jpg";
        File filedata = new File(path);
        // An existing file at that path is deleted before the new bytes are written.
        if (filedata.exists()) {
            filedata.delete();
        }
        FileOutputStream outStream;

        try {

            outStream = new FileOutputStream(filedata.getPath());
            try {
                outStream.write(bytes);
            } finally {
                outStream.close();
            }

            // Reached only after a successful write. position also indexes
            // AdSequenceEnum.values(), so it must be a valid ordinal, or an
            // ArrayIndexOutOfBoundsException is thrown after the file is written. Both the path
            // and the status true go into the advertisement preferences under that constant's
            // keys.
            AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(AdSequenceEnum.values()[position].getPathResId()), filedata.getAbsolutePath());
            AppController.getInstance().getConfigurations().getAdvertisementPreference().put(getString(AdSequenceEnum.values()[position].getStatusResId()), true);


        } catch (IOException e) {
            // On a write failure the preferences are left unchanged and only a log entry remains.
            Log.e("PictureDemo", "Exception in photoCallback", e);

        }
    }

    public static void saveProfilePicture(String stringImage) {

        // The same data URI rule as saveAdvertisement holds: only the text after the first comma
        // is decoded, and input with no comma throws.
        String dataUriParts[] = stringImage.split(",");
        String base64Data = dataUriParts[1];
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // Always the single file InfoPlay/profile.jpg, replaced on each call; no preference
        // records this path.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay"
                + File.separator + "profile.jpg";
        File filedata = new File(path);
        if (filedata.exists()) {
            filedata.delete();
        }
        FileOutputStream outStream;

        try {

            outStream = new FileOutputStream(filedata.getPath());
            try {
                outStream.write(bytes);
            } finally {
                outStream.close();
            }


        } catch (IOException e) {
            Log.e("PictureDemo", "Exception in photoCallback", e);

        }
    }


    /**
     * initiate data sync when the network is available
     */
    synchronized public void startSync(LoginServlet loginServlet) {
        // With no manager (no base URL at construction) nothing happens, and the LoginServlet gets
        // no callback.
        if (infoTypeManager == null) {
            return;
        }

        // Kept so that onDataSaved can tell this servlet once the manager reports its data saved.
        this.loginServlet = loginServlet;
        Utility utility = new Utility();
        if (!utility.isNetworkConnected()) {
            // notify that there is no network connection
            loginServlet.onNetworkUnavailable();

        } else {

            // Checked again because a base URL may still be missing; loadCustomFields, run later,
            // uses createApiClient without a null check.
            if (createApiClient() == null) {
                loginServlet.onApiUnavailable();
                return;
            }

            // subscribeOn computation only affects the emission of the single item; observeOn
            // moves onNext and onComplete to the main thread, so initialize runs there.
            Observable.just(infoTypeManager).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<InfoTypeDataManager>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(InfoTypeDataManager infoTypeManager) {
                    // The lambda parameter hides the field but refers to the same manager passed
                    // to Observable.just.
                    infoTypeManager.initialize();
                }

                // If initialize throws, the error ends here with no callback and onComplete, so
                // loadCustomFields, never runs.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // Runs after initialize has returned, so custom fields are requested only
                    // after the manager is set up.
                    loadCustomFields();
                }
            });
        }
    }

    public ArrayList<TitleData> getSortedTitles(ArrayList<String> placeIds) {
        ArrayList<TitleData> titleList;
        titleList = InfoTypeDataManager.getInstance(AppController.getAppContext()).getTitlesForPlaces(placeIds);
        // Sorts the list returned by the singleton in place, by title with case-sensitive
        // String.compareTo, so "Zoo" sorts before "apple".
        Collections.sort(titleList, new Comparator<TitleData>() {
            @Override
            public int compare(TitleData m1, TitleData m2) {
                return m1.getTitle().compareTo(m2.getTitle());
            }
        });
        return titleList;
    }


    public ArrayList<TitleData> getPlaceActivityTitles() {
        ArrayList<TitleData> titleData = new ArrayList<>();
        ListInfrastructuresResponse infraResponse = InfoTypeDataManager.infrastructuresResponse;
        // Only visible places contribute; each of their item ids is looked up as an activity.
        for (PlaceData placeData : infoTypeManager.getPlaceList()) {
            if (placeData.isVisible()) {
                for (String activity : placeData.getItems()) {
                    ActivityData activityData = infoTypeManager.getActivityData(activity);
                    // Built from the activity's name and description with the third argument true;
                    // the lookup result is dereferenced directly, so an unknown activity id must
                    // not yield null.
                    TitleData titles = new TitleData(activityData.getName(), activityData.getDescription(), true);
                    if (titleData.size() > 0) {
                        // The first title with a given id, compared without case, is kept and
                        // later duplicates from other places are skipped. On an empty list
                        // containsId is false anyway, so both branches add.
                        if (!containsId(titleData, titles.getId()))
                            titleData.add(titles);
                    } else {
                        titleData.add(titles);
                    }
                }
            }

        }
        // The manager sees the deduplicated list before it is sorted.
        infoTypeManager.updateActivitySelection(titleData);


        Collections.sort(titleData, new Comparator<TitleData>() {
            @Override
            public int compare(TitleData titleData, TitleData t1) {
                return titleData.getTitle().compareTo(t1.getTitle());
            }
        });
        return titleData;
    }


    /*
    create updated api client*/
    public ApiInterface createApiClient() {
        // Builds a new Retrofit-style client on each call, from the base URL held by the
        // ServiceUrlManager singleton.
        if (ServiceUrlManager.getInstance().getBaseUrl().isEmpty()) {
            // With no stored encrypted URL preference, null is returned and callers must treat the
            // API as unavailable.
            if (Prefs.getEncryptedString(AppController.getResourceString(R.string.pref_url)).length() == 0)
                return null;
            // Sets the base URL to the resource string for R.string.pref_url and then builds the
            // client from it.
            ServiceUrlManager.getInstance().setBaseUrl(AppController.getResourceString(R.string.pref_url));
        }
        return ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);
    }

    /**
     * With isLocker only LOCKER_CODE, LOCKER_DESC and NONE are offered. Otherwise every field
     * except those two locker fields and CUSTOMER_IMAGE is offered. The id is name followed by
     * idSuffix, e.g. name "field" and idSuffix "2" give id=field2. Both go into unquoted attributes, so
     * they must hold no spaces or quotes.
     */
    public String buildBookingFieldSelect(int width, String name, int selectedValue, String idSuffix, boolean isLocker) {
        // name and idSuffix are joined unquoted, e.g. name "field" and idSuffix "2" give id=field2
        // name=field. The width argument does not affect the markup; the style fixes 200px.
        StringBuilder stringBuilder = new StringBuilder("<select id=" + name
                + idSuffix + " name=" + name
                + "  class=\"form-control\" style=\"width:200px;border: 1px solid #cecece !important;\">");

        // Options follow the enum's declaration order, and at most one is marked selected: the
        // field whose value equals selectedValue. When none matches, no option carries selected.
        for (BookingFields booking : BookingFields.values()) {
            if (isLocker) {
                if (BookingFields.LOCKER_CODE.getValue() == booking.getValue() || BookingFields.LOCKER_DESC.getValue() == booking.getValue() || BookingFields.NONE.getValue() == booking.getValue()) {
                    if (selectedValue == booking.getValue()) {
                        stringBuilder.append(" <option selected=\"selected\" value='" + booking.getValue() + "'>" + booking.getLabel() + "</option>");
                    } else {
                        stringBuilder.append(" <option  value='" + booking.getValue() + "'>" + booking.getLabel() + "</option>");
                    }
                }
            } else {
                if (BookingFields.LOCKER_CODE.getValue() != booking.getValue() && BookingFields.LOCKER_DESC.getValue() != booking.getValue() && BookingFields.CUSTOMER_IMAGE.getValue() != booking.getValue()) {
                    if (selectedValue == booking.getValue()) {
                        stringBuilder.append(" <option selected=\"selected\" value='" + booking.getValue() + "'>" + booking.getLabel() + "</option>");

                    } else {
                        stringBuilder.append(" <option value='" + booking.getValue() + "'>" + booking.getLabel() + "</option>");

                    }
                }
            }

        }
        stringBuilder.append("</select>");

        return stringBuilder.toString();
    }

    public void loadCustomFields() {


        // The request is built by the Manager singleton; the call runs on an IO thread and its
        // response comes back on the main thread.
        GetInfoPlayCustomFieldsRequest customFieldsRequest = Manager.getInstance().createCustomFieldsRequest();
        createApiClient().getInfoPlayCustomFields(customFieldsRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<GetInfoPlayCustomFieldsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetInfoPlayCustomFieldsResponse response) {
                        // Replaces the shared customFieldTitles list. A failed call leaves it as
                        // it was, null when no call has ever succeeded.
                        storeCustomFields(response);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public List<Exposition> getSortedExpositions() {
        // Parses the expositions cached in a local file rather than calling the API, and casts the
        // parse result to ListExpositionResponse.
        String jsonResponse = Utility.readFile(AppController.getAppContext(), Global.expositionsFile);
        List<Exposition> exposition = ((ListExpositionResponse) ParseManager.parse(RequestType.LIST_EXPOSITIONS, jsonResponse)).getExposition();
        // Sorted in place by name, case-sensitive.
        Collections.sort(exposition, new Comparator<Exposition>() {
            @Override
            public int compare(Exposition t1, Exposition t2) {
                return t1.getName().compareTo(t2.getName());
            }
        });
        return exposition;
    }

    public String buildFontSizeSelect(String name, int selectedValue) {
        // Option values are indexes into the font_size string array and the labels are its
        // entries: selectedValue 1 marks the second entry, and a value outside the array marks
        // none.
        List<String> listFontSize = Arrays.asList(AppController.getAppContext().getResources().getStringArray(R.array.font_size));
        // The id is always bookingFontSize, so two of these selects on one page share an id.
        StringBuilder stringBuilder = new StringBuilder("<select id = \"bookingFontSize\" name=" + name
                + " class=\"form-control\" style=\"width:200px;border: 1px solid #cecece !important;\">");
        for (int i = 0; i < listFontSize.size(); i++) {
            if (selectedValue == i) {
                stringBuilder.append(" <option selected=\"selected\" value='" + i + "'>" + listFontSize.get(i) + "</option>");
            } else {
                stringBuilder.append(" <option  value='" + i + "'>" + listFontSize.get(i) + "</option>");
            }
        }
        stringBuilder.append("</select>");
        return stringBuilder.toString();
    }

    @Override
    public void onDataSaved() {
        // Does nothing until startSync has stored a LoginServlet.
        if (loginServlet != null)
            loginServlet.onDataSynced();
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Options run from 0 to optionCount - 1 and have no value attribute, so the browser submits
     * the shown number; optionCount 60 gives 0 to 59. Only the name "minutes" gets the minute
     * validator, and any other name gets the second validator. The select's id is id.
     */
    public String buildTimeSelect(int optionCount, String name, String id, int selectedValue) {
        String output = null;

        // The name is compared with equals, so only the exact lowercase "minutes" gets the minute
        // validator.
        if (name.equals("minutes")) {
            output = "<select id=" + id + " name=" + name + " onchange='dropDownMinuteValidation(this)'>";
        } else {
            output = "<select id=" + id + " name=" + name + " onchange='dropDownSecondValidation(this)'>";
        }
        // A selectedValue outside 0 to optionCount - 1 marks nothing, and the browser then shows
        // option 0 first.
        for (int i = 0; i < optionCount; i++) {
            if (selectedValue == i) {
                output += " <option selected=\"selected\">" + i + "</option>";
            } else {
                output += " <option>" + i + "</option>";
            }
        }
        output += "</select>";
        return output;
    }

    public ArrayList<PlaceData> getSortedPlaces() {
        // Sorts the manager's returned list in place by address, case-sensitive, and hands back
        // that same list.
        ArrayList<PlaceData> places = infoTypeManager.getPlaceList();
        Collections.sort(places, new Comparator<PlaceData>() {
            @Override
            public int compare(PlaceData m1, PlaceData m2) {
                return m1.getAddress().compareTo(m2.getAddress());
            }
        });
        return places;
    }


    /**
     * optionSet picks the enum to render: 1 HomeValue, 2 LangValue, 3 ThemeOptions, 4
     * Orientation, 5 GridList, 6 Numbers, 7 ProfileValue, 8 ValueInt. Any other value throws
     * IllegalStateException. selectedValue must be a String for case 2 and an Integer for the rest; otherwise
     * the cast throws.
     */
    public String buildRadioOptions(int optionSet, String radioName, Object selectedValue) {
        String output = null;
        output = "<div class=\"form\">";
        switch (optionSet) {
            case 1:

                for (HomeValue homeValue : HomeValue.values()) {
                    // A null selectedValue makes the unboxing cast throw NullPointerException.
                    // Here the id and the shown text are both the enum label, while the value is
                    // the numeric value.
                    if (((int) selectedValue == homeValue.getValue())) {

                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + "   id=" + homeValue.getLabel()
                                + " checked" + " value='" + homeValue.getValue() + "'>" + homeValue.getLabel() + "</label></div>";
                    } else {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + "  id="
                                + homeValue.getLabel()
                                + "  value='" + homeValue.getValue() + "'>" + homeValue.getLabel() + "</label></div>";
                    }
                }
                break;
            case 2:
                //Select language
                for (LangValue langValue : LangValue.values()) {
                    // Language matching ignores case and compares against the constant's name,
                    // which is also the submitted value and the id; the label is only shown.
                    if (((String) selectedValue).toLowerCase().equals(langValue.name().toLowerCase())) {

                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName + " value='" + langValue.name() + "'  id=" + langValue.name() + "  checked=\"checked\"" +
                                " />" + langValue.getLabel() + "</label></div>";


                    } else {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName + "  id=" + langValue.name() + " value='" + langValue.name() + "'" + " >" +
                                langValue.getLabel() + "</label></div>";
                    }
                }
                break;
            case 3:
                //Theme options
                for (ThemeOptions obj : ThemeOptions.values()) {
                    // Theme, orientation, grid and profile radios use the constant name as id and
                    // its numeric value as the submitted value.
                    if (((int) selectedValue == obj.getValue())) {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + "   id=" + obj.name()
                                + " value='" + obj.getValue() + "' checked" + " />" + obj.getLabel() + "</label></div>";
                    } else {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName + "  id=" + obj.name() + " value='" + obj.getValue()
                                + "'>" + obj.getLabel() + "</label></div>";
                    }
                }
                break;
            case 4:
                //Orientation
                for (Orientation obj : Orientation.values()) {
                    if (((int) selectedValue == obj.getValue())) {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + " checked  id=" + obj.name()
                                + " value='" + obj.getValue() + "'" + " >" + obj.getLabel() + "</label></div>";
                    } else {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + "  id=" + obj.name()
                                + " value='" + obj.getValue() + "'" + " >" + obj.getLabel() + "</label></div>";
                    }
                }
                break;
            case 5:
                for (GridList obj : GridList.values()) {
                    if (((int) selectedValue == obj.getValue())) {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + " checked  id=" + obj.name()
                                + " value='" + obj.getValue() + "'" + " >" + obj.getLabel() + "</label></div>";
                    } else {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName + "  id=" + obj.name() + " value='" + obj.getValue()
                                + "'>" + obj.getLabel() + "</label></div>";
                    }


                }
                break;
            case 6:
                for (Numbers obj : Numbers.values()) {
                    // Only Numbers ONE, TWO, FOUR and SIX are offered; for these the id, value and
                    // shown text are all the numeric value.
                    if (obj.getValue() == Numbers.ONE.getValue() || obj.getValue() == Numbers.TWO.getValue()
                            || obj.getValue() == Numbers.FOUR.getValue() || obj.getValue() == Numbers.SIX.getValue()) {
                        if (((int) selectedValue == obj.getValue())) {

                            output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                    + " checked  id=" + obj.getValue()
                                    + " value='" + obj.getValue() + "'" + " >" + obj.getValue() + "</label></div>";
                        } else {
                            output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName + "  id=" + obj.getValue()
                                    + " value='" + obj.getValue() + "'>" + obj.getValue() + "</label></div>";
                        }

                    }
                }
                break;
            case 7:
                for (ProfileValue value : ProfileValue.values()) {

                    if (((int) selectedValue == value.getValue())) {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + " checked  id=" + value.name()
                                + " value='" + value.getValue() + "'" + ">" + value.getLabel() + "</label></div>";
                    } else {
                        output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                + "  id=" + value.name()
                                + " value='" + value.getValue() + "'" + ">" + value.getLabel() + "</label></div>";
                    }
                }
                break;
            case 8:
                for (ValueInt value : ValueInt.values()) {
                    // Only ONE, FOUR, EIGHT and TWENTY_FOUR are offered, each labelled through
                    // getNextHoursLabel.
                    if ((value.getValue() == ValueInt.ONE.getValue() || value.getValue() == ValueInt.FOUR.getValue() || value.getValue() == ValueInt.EIGHT.getValue() || value.getValue() == ValueInt.TWENTY_FOUR.getValue())) {
                        if (((int) selectedValue == value.getValue())) {

                            output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                    + " checked  id=" + value.name()
                                    + " value='" + value.getValue() + "'" + ">" + getNextHoursLabel(value.getValue()) + " </label></div>";
                        } else {
                            output += "<div class=\"radio\"><label><input type=\"radio\" name=" + radioName
                                    + "  id=" + value.name()
                                    + " value='" + value.getValue() + "'" + ">" + getNextHoursLabel(value.getValue()) + " </label></div>";
                        }
                    }
                }
                break;
            default:
                // Reached for any optionSet outside 1 to 8.
                throw new IllegalStateException("Unknown method type.");
        }
        output += "</div>";
        return output;
    }

    public ArrayList<TitleData> getReaderTitles(String ipAddress) {
        ArrayList<TitleData> readerTitleData = new ArrayList<>();

        TitleData titles;

        List<ReaderData> readerList = infoTypeManager.getReaderList(ipAddress);
        // Only readers whose count is zero are listed; each title is built from the reader's
        // author, title and enabled flag.
        for (int i = 0; i < readerList.size(); i++) {
            if (readerList.get(i).getCount() == 0) {
                titles = new TitleData(readerList.get(i).getAuthor(), readerList.get(i).getTitle(), readerList.get(i).isEnabled());
                readerTitleData.add(titles);
            }

        }
        // Sorted by title with case-sensitive compareTo, like the other lists here.
        Collections.sort(readerTitleData, (t1, t2) -> t1.getTitle().compareTo(t2.getTitle()));
        return readerTitleData;
    }

    public String buildCustomFieldSelect(String id, String name, String selectedValue) {
        // id and name are placed unquoted into attributes, so they must hold no spaces or quotes.
        String output = "<select id=" + id
                + " name=" + name
                + "  class=\"form-control\" style=\"width:"
                + 200 + "px;border: 1px solid #cecece !important;\">";
        for (TitleData titleData : customFieldTitles) {
            // The title is HTML-encoded for the option value and text, but the selection test
            // below compares the raw titles, so "Visitor & Group" still matches a selectedValue of
            // "visitor & group".
            String title = TextUtils.htmlEncode(titleData.getTitle());
            // Lower-cases both sides, so a selectedValue of "visitor" selects the title "Visitor";
            // a null selectedValue throws.
            if (selectedValue.toLowerCase().equals(titleData.getTitle().toLowerCase())) {
                output += " <option selected=\"selected\" value='" + title + "'>" +
                        title + "</option>";
            } else {
                output += " <option value='" + title + "'>" +
                        title + "</option>";
            }

        }
        return output + "</select>";
    }

    public ArrayList<ZoneData> getSortedZones() {
        // Returns null rather than an empty list when no manager was built, so callers must check
        // for null.
        if (infoTypeManager == null) {
            return null;
        }
        ArrayList<ZoneData> zones = infoTypeManager.getZoneDataList();
        // Sorts the manager's returned list in place by zone name, case-sensitive.
        Collections.sort(zones, new Comparator<ZoneData>() {
            @Override
            public int compare(ZoneData m1, ZoneData m2) {
                return m1.getName().compareTo(m2.getName());
            }
        });
        return zones;
    }
}
