/*
 * Handles the visitor-info screen of the remote admin pages in one of two modes, chosen by whether
 * request.i("requesttype") is non-null. With a requesttype, one setting from the request is
 * written into the servlet's VisitorPreferenceDTO, and sometimes into static fields of
 * CommonMethod as well. The change is traced as WEB_SETTING_CHANGED and the reply is the text
 * true. Without a requesttype, buildVisitorPage turns those preferences and static fields into a
 * Bootstrap list of rows and modal dialogs, and the resulting HTMLDocument is printed. Static
 * CommonMethod fields such as selectedVisitorZoneIds and uploadedImages carry state from updates
 * into later page renders.
 */
package com.renvanor.infoplay.remote.management.admin.visitor;

import android.text.TextUtils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.enums.GridList;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.VisitorPreferenceDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

/**
 * Request handler for the visitor page. One servlet instance keeps the preferences and the three
 * image fields across all the requests it serves, so each render sees what earlier requests on
 * that instance left behind.
 */
public class VisitorServlet extends HttpServlet {
    /**
     * Single DTO that both modes share. Each update branch calls one or two of its methods, and
     * buildVisitorPage reads the same object, so a stored change shows on the next render of this
     * instance.
     */
    VisitorPreferenceDTO preferences = new VisitorPreferenceDTO();

    /**
     * Image state for the profile-picture dialog, written only in buildVisitorPage. The
     * custom-picture branch sets all three fields. The other branch sets the two class names but
     * leaves imageSrc as it was, which is the empty string until a custom render has run.
     */
    String imageClass = "";
    String imageBlockClass = "";
    String imageSrc = "";

    /**
     * Dispatches on the requesttype value by string comparison. Each branch reads selectedvalue,
     * and a few also read selectedimage, selectedminute or selectedsecond. A requesttype that
     * matches no branch changes nothing and traces nothing, but still gets true back.
     */
    @Override
    public void a(HttpServletRequest request, HttpServletResponse response) {

        // This null test guards every equals call in the chain below, and each of those calls
        // request.i("requesttype") again for its own comparison.
        if (request.i("requesttype") != null) {
            if (request.i("requesttype").equals("visitorscreenname")) {
                // The value reaches the setter unchanged here. buildVisitorPage encodes it with
                // TextUtils.htmlEncode only when writing it into the page.
                preferences.setVisitorInfoName(request.i("selectedvalue"));
                // Every setting change is traced as WEB_SETTING_CHANGED with the requesttype name. Rendering
                // the page uses WEB_SCREEN_OPEN instead.
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorscreenname");

            } else if (request.i("requesttype").equals("viewmode")) {
                // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                // selectedvalue, and the trace and the true reply are then skipped. The same holds
                // for every parseInt branch in this chain.
                preferences.setMode(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "viewmode");

            } else if (request.i("requesttype").equals("noofvisitors")) {
                // The stored number is shown as is in spanNoOfVisitor, and it is passed to
                // buildRadioOptions for the noofvisitors group.
                preferences.setVisitorNumber(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "noofvisitors");

            } else if (request.i("requesttype").equals("profilepicture")) {
                // The diameter is parsed before selectedimage is looked at, so a bad number throws
                // before any image is cached. buildVisitorPage compares this value with
                // ProfileValue.CUSTOM_PICTURE to choose the image classes and the image source.
                preferences.setProfileDiameter(Integer.parseInt(request.i("selectedvalue")));
                if(request.i("selectedimage") != null) {
                    // An image is cached only when selectedimage is present, so a diameter-only
                    // change leaves any earlier cached image in place. Key 5 is the same key
                    // buildVisitorPage looks up in CommonMethod.uploadedImages.
                    preferences.cacheValue(request.i("selectedimage"), 5);
                }
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "profilepicture");

            } else if (request.i("requesttype").equals("custominvalidmessage")) {
                // Stored as given. On render it is HTML-encoded twice over, once in
                // spanInvalidMessage and once in the txtInvalidMessage value attribute.
                preferences.setInvalidMessage(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "custominvalidmessage");

            } else if (request.i("requesttype").equals("clearvisitorinfo")) {
                // Three values arrive in one request. Boolean.parseBoolean yields false for
                // anything but a case-insensitive true, including null. The two parseInt calls
                // throw on bad input, and because the flag is set first, a failing minute parse
                // leaves the new flag stored beside the old minutes and seconds.
                preferences.setClearVisitor(Boolean.parseBoolean(request.i("selectedvalue")));
                preferences.setClearVisitorMinutes(Integer.parseInt(request.i("selectedminute")));
                preferences.setClearVisitorSeconds(Integer.parseInt(request.i("selectedsecond")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "clearvisitorinfo");

            } else if (request.i("requesttype").equals("visitorzoneids")) {
                // The parsed list goes into the static CommonMethod.selectedVisitorZoneIds before it is stored
                // in the preferences. buildVisitorPage reads that static list to decide which zone
                // names to show. Once this branch has run, the enabled-zone fallback on the page
                // is no longer used, for any servlet instance.
                CommonMethod.selectedVisitorZoneIds = CommonMethod.parseJsonList(request.i("selectedvalue"));
                preferences.setZoneId2(CommonMethod.selectedVisitorZoneIds);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorzoneids");

            } else if (request.i("requesttype").equals("readerids")) {
                // Reader ids follow the zone-id pattern: the parsed list is kept in the static
                // CommonMethod.selectedReaderIds and also passed to saveZoneIdsToInfoType. Nothing
                // in buildVisitorPage reads selectedReaderIds.
                CommonMethod.selectedReaderIds = CommonMethod.parseJsonList(request.i("selectedvalue"));
                preferences.saveZoneIdsToInfoType(CommonMethod.selectedReaderIds);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "readerids");

            } else if (request.i("requesttype").equals("chkvisitorname")) {
                // Each chk branch sets one boolean. Names without a c after chk feed the default
                // display list in buildVisitorPage, and the chkc names feed the custom display
                // list.
                preferences.setVisitorName(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkvisitorname");

            } else if (request.i("requesttype").equals("chkgender")) {
                preferences.setGender(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkgender");

            } else if (request.i("requesttype").equals("chkvisitorage")) {
                // chkvisitorage sets the birth flag, which the page shows with the age label.
                preferences.setBirth(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkvisitorage");

            } else if (request.i("requesttype").equals("chkvisitormember")) {
                // chkvisitormember sets the subscription-name flag, shown with the subs_name label
                // in the default list.
                preferences.setSubsName(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkvisitormember");

            } else if (request.i("requesttype").equals("chkvisitorprofile")) {
                // This flag adds the localized profile_pic label to the default list. It is
                // separate from the diameter set by the profilepicture request.
                preferences.setProfilePic(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkvisitorprofile");

            } else if (request.i("requesttype").equals("chkcvisitorname")) {
                // Custom flags only decide whether a custom label is listed. The label text itself
                // comes from the visitorcustomefield requests further down.
                preferences.setVisitorNameCustom(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkcvisitorname");

            } else if (request.i("requesttype").equals("chkcgender")) {
                preferences.setGenderCustom(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkcgender");

            } else if (request.i("requesttype").equals("chkcvisitorage")) {
                preferences.setBirthCustom(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkcvisitorage");

            } else if (request.i("requesttype").equals("chkcvisitormember")) {
                preferences.setSubsNameCustom(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkcvisitormember");

            }
            else if (request.i("requesttype").equals("chkcvisitorreader")) {
                // The reader name exists only in the custom set. The default list has no reader
                // entry, so this flag affects the page only while custom display is on.
                preferences.setReaderNameCustom(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkcvisitorreader");

            } else if (request.i("requesttype").equals("chkcvisitorprofile")) {
                preferences.setProfilePicCustom(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "chkcvisitorprofile");

            } else if (request.i("requesttype").equals("visitorcustomefield")) {
                // The visitorcustomefield request types store the custom labels in this order: no
                // suffix for name, then 1 for gender, 2 for birth, 3 for subscription name and 4
                // for reader name. buildVisitorPage shows a label only when its chkc flag is also
                // true.
                preferences.setVisitorNameCustomValue(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorcustomefield");

            } else if (request.i("requesttype").equals("visitorcustomefield1")) {
                preferences.setGenderCustomValue(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorcustomefield1");

            } else if (request.i("requesttype").equals("visitorcustomefield2")) {
                preferences.setBirthCustomValue(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorcustomefield2");

            } else if (request.i("requesttype").equals("visitorcustomefield3")) {
                preferences.setSubsNameCustomValue(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorcustomefield3");

            }else if (request.i("requesttype").equals("visitorcustomefield4")) {
                preferences.setReaderNameCustomValue(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorcustomefield4");

            } else if (request.i("requesttype").equals("visitordefaultdata")) {
                // With selectedvalue false, this leaves both display flags false in the DTO. The
                // display-info row then renders no value span at all, only its label.
                preferences.setDisplayOptionDefault(Boolean.parseBoolean(request.i("selectedvalue")));
                preferences.setDisplayOptionCustom(false);
                // Choosing default display turns custom display off, both in the preferences and
                // in the static CommonMethod flags. defaultDisplaySelected follows the submitted value and
                // customDisplaySelected is forced to false.
                CommonMethod.defaultDisplaySelected= Boolean.parseBoolean(request.i("selectedvalue"));
                CommonMethod.customDisplaySelected = false;
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitordefaultdata");

            } else if (request.i("requesttype").equals("visitorcustomdata")) {
                // Submitting false here likewise leaves both DTO display flags false.
                preferences.setDisplayOptionCustom(Boolean.parseBoolean(request.i("selectedvalue")));
                preferences.setDisplayOptionDefault(false);
                // This mirrors the default branch, with one difference: defaultDisplaySelected is set to true
                // whatever value was submitted. Only customDisplaySelected follows the selected value.
                CommonMethod.customDisplaySelected= Boolean.parseBoolean(request.i("selectedvalue"));
                CommonMethod.defaultDisplaySelected = true;
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "visitorcustomdata");

            }
            // The reply body is the literal true for every requesttype, matched or not, once the
            // chain has run without throwing.
            response.e().print(true);

        } else {
            // Render path, taken for any request that carries no requesttype.
            HTMLDocument document = buildVisitorPage();
            response.e().print(document.toString());

        }

    }

    private HTMLDocument buildVisitorPage() {
        // The document gets the localized vis_info title. setOwnerClass records the simple name,
        // VisitorServlet.
        HTMLDocument document = new HTMLDocument(CommonMethod.getString(R.string.vis_info));
        document.setOwnerClass(VisitorServlet.class.getSimpleName());
        // One breadcrumb entry, keyed Visitor, with the localized label. LinkedHashMap keeps
        // insertion order, and 10 is only its initial capacity.
        LinkedHashMap<String, String> titleParameters = new LinkedHashMap<>(10);
        titleParameters.put("Visitor", CommonMethod.getString(R.string.vis_info));
        // buildBreadcrumb returns text that is appended after the page heading further down.
        String title = document.buildBreadcrumb(titleParameters);

        // The whole body goes into one StringBuilder in page order: screen name, visitor zone,
        // view mode, number of visitors, display info, profile picture, invalid message, then
        // clear-visitor entry.
        StringBuilder visitorRemoteSb = new StringBuilder();
        // The instance is needed for getSortedZones, buildRadioOptions and buildTimeSelect, which
        // are called on it. getString and the static fields are reached through the class.
        CommonMethod commonMethod = new CommonMethod();
        visitorRemoteSb.append("<div class=\"col-sm-10 booking\">");
        visitorRemoteSb.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.vis_info) + "</h3>"); // main heading
        visitorRemoteSb.append(title);
        visitorRemoteSb.append("<div class=\"list-group\">");

        // Each setting follows one pattern: a list-group anchor holding a label, a chevron and the
        // current value, which opens the Bootstrap modal named in data-target, followed by that
        // modal's markup.
        visitorRemoteSb.append("                    <a href=\"/Visitor#\" class=\"list-group-item \" data-toggle=\"modal\" data-target=\"#screen-name\">");
        visitorRemoteSb.append("                        <label>" + CommonMethod.getString(R.string.screen_name) + "  </label> <br />                      ");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // String.valueOf turns a null name into the text null before encoding, so htmlEncode
        // always receives a string.
        visitorRemoteSb.append("                        <span id=\"spanVisitorScreenName\">" + TextUtils.htmlEncode(String.valueOf(preferences.getVisitorInfoName())) + "</span>");
        visitorRemoteSb.append("                    </a>");
        // modal - screen-name
        visitorRemoteSb.append("                    <div id=\"screen-name\" class=\"modal fade\" role=\"dialog\">");
        visitorRemoteSb.append("                        <div class=\"modal-dialog\">");
        visitorRemoteSb.append("                            <!-- Modal content-->");
        visitorRemoteSb.append("                            <div class=\"modal-content\">");
        visitorRemoteSb.append("                                <div class=\"modal-header\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        visitorRemoteSb.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.screen_name) + "</h4>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-body\">");
        visitorRemoteSb.append("                                    <div class=\"form\">");
        visitorRemoteSb.append("                                        <div class=\"form-group\">");
        // The value attribute is single-quoted. htmlEncode writes an apostrophe in the stored name
        // as an entity, so it does not end the attribute.
        visitorRemoteSb.append("                                            <input type=\"text\" id=\"txtVisitorScreenName\" class=\"form-control input-lg\" value='" + TextUtils.htmlEncode(String.valueOf(preferences.getVisitorInfoName())) + "'/>");
        visitorRemoteSb.append("                                        </div>");
        visitorRemoteSb.append("                                        <div class=\"form-group\">");
        visitorRemoteSb.append("                                        <span id=\"spanScreenNameError\" class=\"error-message\" ></span>");
        visitorRemoteSb.append("                                        </div>");
        visitorRemoteSb.append("                                    </div>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-footer\">");
        // This OK button has no data-dismiss, while Cancel does, so clicking OK does not close the
        // dialog through markup. spanScreenNameError above is the element left empty for a
        // message.
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" id=\"visitorScreenOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                            </div>");
        visitorRemoteSb.append("                        </div>");
        visitorRemoteSb.append("                    </div>");
        visitorRemoteSb.append("                   ");

        // The visitor-zone row links to /VisitorZone instead of opening a modal here. Its text is
        // the joined zone names built below.
        visitorRemoteSb.append("                    <a href=\"/VisitorZone#\" class=\"list-group-item\" >");
        visitorRemoteSb.append("                        <label>" + CommonMethod.getString(R.string.vis_zone) + "</label>");
        visitorRemoteSb.append("                        <br />");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");

        // comma-separated names of the selected zones, or of the enabled zones when nothing was selected remotely
        StringBuilder names = new StringBuilder();

        // A non-null selectedVisitorZoneIds means zones were chosen through visitorzoneids, and only zones
        // whose code is in that list are named. Until then, every enabled zone is named. An empty
        // list that is still non-null names nothing.
        if(null!=CommonMethod.selectedVisitorZoneIds){
            // Names follow getSortedZones order, not the order of ids in the list. A zone is named
            // once even if its code appears twice in the selected list, because the test is
            // contains.
            for (ZoneData dto: commonMethod.getSortedZones()) {
                if (CommonMethod.selectedVisitorZoneIds.contains(dto.getCode())) {
                    names.append(dto.getName());
                    names.append(",");
                }
            }
        }else { for (ZoneData dto: commonMethod.getSortedZones()) {
            // This fallback is used only while selectedVisitorZoneIds is null, and it lists the enabled zones
            // in the order getSortedZones returns them.
            if (dto.isEnabled()) {
                names.append(dto.getName());
                names.append(",");
            }
        }
        }
        String str = names.toString();
        // Drops the single trailing comma the loops leave: Lobby,Gym, becomes Lobby,Gym. An empty
        // builder stays empty, so substring(0, -1) is never reached.
        String substr = str.isEmpty() ? str : str.substring(0, str.length() - 1);
        visitorRemoteSb.append(substr);
        visitorRemoteSb.append("                    </a>");
        // view mode
        visitorRemoteSb.append("                    <a href=\"/Visitor#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#viewmode\">");
        visitorRemoteSb.append("                       <label>" + CommonMethod.getString(R.string.view_mode) + "</label> <br />");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // The label comes from GridList.getLabelByValue for the stored mode and is written without
        // HTML encoding.
        visitorRemoteSb.append("                        <span id=\"spanVisitorViewMode\">" + GridList.getLabelByValue(preferences.getMode()) + "</span>");
        visitorRemoteSb.append("                    </a>");
        // modal - view mode
        visitorRemoteSb.append("                    <div id=\"viewmode\" class=\"modal fade\" role=\"dialog\">");
        visitorRemoteSb.append("                        <div class=\"modal-dialog\">");
        visitorRemoteSb.append("                            <!-- Modal content-->");
        visitorRemoteSb.append("                            <div class=\"modal-content\">");
        visitorRemoteSb.append("                                <div class=\"modal-header\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        visitorRemoteSb.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.view_mode) + "</h4>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-body\">");
        // viewmode here is the same string the update branch matches as requesttype. The stored
        // mode is passed as the current value.
        visitorRemoteSb.append(commonMethod.buildRadioOptions(5, "viewmode", preferences.getMode()));
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-footer\">");
        // This OK button carries data-dismiss, so the dialog closes on click, unlike the
        // screen-name dialog.
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" id=\"visitorViewModeOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                            </div>");
        visitorRemoteSb.append("                        </div>");
        visitorRemoteSb.append("                    </div>");
        visitorRemoteSb.append("                   ");
        // number of visitor
        visitorRemoteSb.append("                    <a href=\"/Visitor#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#noofvisitors\">");
        visitorRemoteSb.append("                        <label>" + CommonMethod.getString(R.string.number_vis) + "</label><br />");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // The number is written as a plain int, with no label lookup, unlike view mode and profile
        // picture.
        visitorRemoteSb.append("                        <span id=\"spanNoOfVisitor\">" + preferences.getVisitorNumber() + "</span>");
        visitorRemoteSb.append("                    </a>");
        // modal - no of visitors
        visitorRemoteSb.append("                    <div id=\"noofvisitors\" class=\"modal fade\" role=\"dialog\">");
        visitorRemoteSb.append("                        <div class=\"modal-dialog\">");
        visitorRemoteSb.append("                            <!-- Modal content-->");
        visitorRemoteSb.append("                            <div class=\"modal-content\">");
        visitorRemoteSb.append("                                <div class=\"modal-header\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        visitorRemoteSb.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.number_vis) + "</h4>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-body\">");
        // The group name noofvisitors matches the requesttype that stores this value, and the
        // stored count is passed as the current value.
        visitorRemoteSb.append(commonMethod.buildRadioOptions(6, "noofvisitors", preferences.getVisitorNumber()));
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-footer\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" id=\"visitorNumberOfVisitorOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                            </div>");
        visitorRemoteSb.append("                        </div>");
        visitorRemoteSb.append("                    </div>");
        visitorRemoteSb.append("                    ");
        // display info
        visitorRemoteSb.append("                    <a href=\"/VisitorDetail#\" class=\"list-group-item\" data-toggle=\"collapse\" data-target=\"#display\">");
        visitorRemoteSb.append("                        <label>" + CommonMethod.getString(R.string.display_info) + "</label><br />");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // The custom list is filled in a fixed order: name, gender, birth, subscription name,
        // reader name, then profile picture. Custom values come from the visitorcustomefield
        // requests and are HTML-encoded. The profile picture entry uses the fixed localized label
        // instead of a stored value.
        if (preferences.isDisplayOptionCustom()) {
            List<String> customList = new ArrayList<>();
            if (preferences.isVisitorNameCustom()) {
                customList.add(TextUtils.htmlEncode(String.valueOf(preferences.getVisitorNameCustomValue())));
            }
            if (preferences.isGenderCustom()) {
                customList.add(TextUtils.htmlEncode(String.valueOf(preferences.getGenderCustomValue())));
            }
            if (preferences.isBirthCustom()) {
                customList.add(TextUtils.htmlEncode(String.valueOf(preferences.getBirthCustomValue())));
            }
            if (preferences.isSubsNameCustom()) {
                customList.add(TextUtils.htmlEncode(String.valueOf(preferences.getSubsNameCustomValue())));
            }
            if (preferences.isReaderNameCustom()) {
                customList.add(TextUtils.htmlEncode(String.valueOf(preferences.getReaderNameCustomValue())));
            }
            if (preferences.isProfilePicCustom()) {
                customList.add(CommonMethod.getString(R.string.profile_pic));
            }

            visitorRemoteSb.append("<span>");
            // With the custom option on but no custom flag set, the row shows not_available
            // instead of an empty span.
            if (customList.isEmpty()) {
                visitorRemoteSb.append(CommonMethod.getString(R.string.not_available) + "</span>");
            } else {
                // TextUtils.join with a comma and no spaces: custom labels Name and Sex give
                // Name,Sex.
                visitorRemoteSb.append(TextUtils.join(",", customList) + "</span>");
            }
        }

        // This block does not depend on the custom one. If both display flags are true, two spans
        // are appended one after the other, and if neither is, nothing is appended.
        if (preferences.isDisplayOptionDefault()) {
            // Default entries are fixed localized labels, not stored text. Their order is name,
            // gender, age, subscription name, then profile picture.
            List<String> defaultList = new ArrayList<>();
            if (preferences.isVisitorName()) {
                defaultList.add(CommonMethod.getString(R.string.vis_name));
            }
            if (preferences.isGender()) {
                defaultList.add(CommonMethod.getString(R.string.gender));
            }
            if (preferences.isBirth()) {
                defaultList.add(CommonMethod.getString(R.string.age));
            }
            if (preferences.isSubsName()) {
                defaultList.add(CommonMethod.getString(R.string.subs_name));
            }
            if (preferences.isProfilePic()) {
                defaultList.add(CommonMethod.getString(R.string.profile_pic));
            }
            visitorRemoteSb.append("<span>");
            if (defaultList.isEmpty()) {
                visitorRemoteSb.append(CommonMethod.getString(R.string.not_available) + "</span>");
            } else {
                visitorRemoteSb.append(TextUtils.join(",", defaultList) + "</span>");
            }
        }
        visitorRemoteSb.append("                    </a>");
        // profile picture
        visitorRemoteSb.append("                    <a href=\"/Visitor#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#profile-picture\">");
        visitorRemoteSb.append("                        <label>" + CommonMethod.getString(R.string.profile_pic) + "</label><br />");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // The current diameter is shown through ProfileValue.getLabelByValue. The same value is
        // passed to the radio options and compared with CUSTOM_PICTURE below.
        visitorRemoteSb.append("                        <span id=\"spanVisitorProfilePicture\">" + ProfileValue.getLabelByValue(preferences.getProfileDiameter()) + "</span> ");
        visitorRemoteSb.append("                    </a>");
        // modal - profile picture
        visitorRemoteSb.append("                    <div id=\"profile-picture\" class=\"modal fade\" role=\"dialog\">");
        visitorRemoteSb.append("                        <div class=\"modal-dialog\">");
        visitorRemoteSb.append("                            <!-- Modal content-->");
        visitorRemoteSb.append("                            <div class=\"modal-content\">");
        visitorRemoteSb.append("                                <div class=\"modal-header\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        visitorRemoteSb.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.profile_pic) + "</h4>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-body\">");
        // profilepicture is the group name the update branch matches. Choosing an option there
        // changes the diameter compared with CUSTOM_PICTURE on the next render.
        visitorRemoteSb.append(commonMethod.buildRadioOptions(7, "profilepicture", preferences.getProfileDiameter()));


        // Only the custom-picture value assigns imageSrc. With any other diameter both classes
        // become display-image, and imageSrc keeps the last custom render's value, or the empty
        // string.
        if (preferences.getProfileDiameter() == ProfileValue.CUSTOM_PICTURE.getValue()) {
            imageClass = "display-image";
            imageBlockClass = "display-image-block";
            // The image stored under key 5 in CommonMethod.uploadedImages takes precedence. Only when
            // that key is absent is the stored profile picture path converted to a Base64 image.
            if (CommonMethod.uploadedImages.containsKey(5)) {
                imageSrc = CommonMethod.uploadedImages.get(5);
            } else {
                imageSrc = CommonMethod.toBase64Image(preferences.getProfilePicturePath());
            }
        } else {
            imageBlockClass = "display-image";
            imageClass = "display-image";
        }
        // The row and the img use imageBlockClass, and the placeholder div uses imageClass. For a
        // custom picture, the row and img get display-image-block and the placeholder gets
        // display-image. Otherwise all three get display-image.
        visitorRemoteSb.append("<div class=\"row form " + imageBlockClass + "\" id=\"divProfileImage\" >");
        visitorRemoteSb.append("    <div class=\"col-md-8\">");
        visitorRemoteSb.append("      <div class=\"thumbnail\">");
        visitorRemoteSb.append("          <div id=\"divAd1Img\" style=\"width:100%; height:250px;  text-align: center;\" class='" + imageClass + "' >" + CommonMethod.getString(R.string.no_image_selected) + "</div>");
        // imageSrc, whether it came from uploadedImages or from toBase64Image, is HTML-encoded
        // before it goes into the single-quoted src attribute. The placeholder div and the alt
        // text both use no_image_selected.
        visitorRemoteSb.append("          <img id=\"prefAd1Img\"  class='" + imageBlockClass + "' src='" + TextUtils.htmlEncode(String.valueOf(imageSrc)) + "' alt='" + CommonMethod.getString(R.string.no_image_selected) + "' style=\"width:100%; height:250px\">");
        visitorRemoteSb.append("          <div class=\"caption\">");
        // The delete icon calls the page-script function deleteVisitorProfileImage. The file input
        // prefAd5Upload below is this dialog's upload control.
        visitorRemoteSb.append("    <span class=\"cursor-pointer\" onclick=\"deleteVisitorProfileImage()\"> <i class=\"material-icons\">delete</i>  </span>");
        visitorRemoteSb.append("          </div>");
        visitorRemoteSb.append("      </div>");
        visitorRemoteSb.append("          <div class=\"caption\">");
        visitorRemoteSb.append("<input type=\"file\" id=\"prefAd5Upload\" name=\"pic1\" accept=\"image/*\">");
        visitorRemoteSb.append("          </div>");
        visitorRemoteSb.append("    </div>");
        visitorRemoteSb.append("</div>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-footer\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" id=\"visitorProfilePictureOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                            </div>");
        visitorRemoteSb.append("                        </div>");
        visitorRemoteSb.append("                    </div>");
        visitorRemoteSb.append("                    ");
        // invalid message
        visitorRemoteSb.append("                    <a href=\"/Visitor#\" class=\"list-group-item\"  data-toggle=\"modal\" data-target=\"#invalid-message\" >");
        visitorRemoteSb.append("                       <label>" + CommonMethod.getString(R.string.custom_invalid_msg) + "</label>   <br />");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // The message is encoded the same way here and in the txtInvalidMessage input of the
        // dialog below.
        visitorRemoteSb.append("                        <span id=\"spanInvalidMessage\">" + TextUtils.htmlEncode(String.valueOf(preferences.getInvalidMessage())) + "</span>                 ");
        visitorRemoteSb.append("                    </a>");
        visitorRemoteSb.append("                   ");
        // modal - invalid message
        visitorRemoteSb.append("                    <div id=\"invalid-message\" class=\"modal fade\" role=\"dialog\">");
        visitorRemoteSb.append("                        <div class=\"modal-dialog\">");
        visitorRemoteSb.append("                            <!-- Modal content-->");
        visitorRemoteSb.append("                            <div class=\"modal-content\">");
        visitorRemoteSb.append("                                <div class=\"modal-header\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        visitorRemoteSb.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.custom_invalid_msg) + "</h4>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-body\">");
        visitorRemoteSb.append("                                    <div class=\"form\">");
        visitorRemoteSb.append("                                        <div class=\"form-group\">");
        visitorRemoteSb.append("                                            <input type=\"text\" id=\"txtInvalidMessage\" class=\"form-control input-lg\" value='" + TextUtils.htmlEncode(String.valueOf(preferences.getInvalidMessage())) + "'>");
        visitorRemoteSb.append("                                        </div>");
        visitorRemoteSb.append("                                        <div class=\"form-group\">");
        visitorRemoteSb.append("                                        <span id=\"spanInvalidMsgError\" class=\"error-message\" ></span>");
        visitorRemoteSb.append("                                        </div>");
        visitorRemoteSb.append("                                    </div>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-footer\">");
        // As in the screen-name dialog, OK has no data-dismiss while Cancel does.
        // spanInvalidMsgError above is the element left for a message.
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" id=\"visitorInvalidMessageOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                            </div>");
        visitorRemoteSb.append("                        </div>");
        visitorRemoteSb.append("                    </div>");
        //clear visitor info
        visitorRemoteSb.append("                    <a href=\"/Visitor#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#clear-visitor\"  >");
        visitorRemoteSb.append("                        <label>" + CommonMethod.getString(R.string.clear_vis_entry) + "</label><br>");
        visitorRemoteSb.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right  font-size-25\" style=\"line-height: 0px;\"></span>");
        visitorRemoteSb.append("                        <span id=\"spanClearVisitorLabel\">");
        // With clearing on, each part above zero is written as its number and unit: 2 minutes and
        // 30 seconds give 2, the min string, a space, 30, the sec string and a space. A zero part
        // is left out.
        if (preferences.isClearVisitor()) {
            if (preferences.getClearVisitorMinutes() > 0) {
                visitorRemoteSb.append(preferences.getClearVisitorMinutes() + CommonMethod.getString(R.string.min) + " ");
            }
            if (preferences.getClearVisitorSeconds() > 0) {
                visitorRemoteSb.append(preferences.getClearVisitorSeconds() + CommonMethod.getString(R.string.sec) + " ");
            }
            // Clearing turned on with both parts zero or below shows the off string, the same
            // label as clearing turned off.
            if(preferences.getClearVisitorMinutes() <= 0 && preferences.getClearVisitorSeconds() <= 0 ){
                visitorRemoteSb.append(CommonMethod.getString(R.string.off));
                visitorRemoteSb.append("</span>");
            }

        } else {
            visitorRemoteSb.append(CommonMethod.getString(R.string.off));
            visitorRemoteSb.append("</span>");
        }
        visitorRemoteSb.append("                    </a>");
        //modal - clear-visitor
        visitorRemoteSb.append("                    <div id=\"clear-visitor\" class=\"modal fade\" role=\"dialog\">");
        visitorRemoteSb.append("                        <div class=\"modal-dialog\">");
        visitorRemoteSb.append("                            <!-- Modal content-->");
        visitorRemoteSb.append("                            <div class=\"modal-content\">");
        visitorRemoteSb.append("                                <div class=\"modal-header\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        visitorRemoteSb.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.clear_vis_entry) + "</h4>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-body\">");
        visitorRemoteSb.append("                                    <div class=\"form\">");
        visitorRemoteSb.append("                                        <div class=\"form-group\">");
        visitorRemoteSb.append("                    <span href=\"/Visitor#\"  id=\"lstClearVisitor\" style=\"text-decoration:none;\">");
        visitorRemoteSb.append("                       " + CommonMethod.getString(R.string.clear_vis_entry) + " <br>");
        visitorRemoteSb.append("                        <label class=\"switch\">");
        // The switch is rendered checked from isClearVisitor, the flag the clearvisitorinfo
        // request sets from selectedvalue.
        if (preferences.isClearVisitor()) {
            visitorRemoteSb.append(" <input type=\"checkbox\" id=\"chkClearVisitor\" checked>");
        } else {
            visitorRemoteSb.append(" <input type=\"checkbox\" id=\"chkClearVisitor\" >");
        }
        visitorRemoteSb.append("                            <span class=\"slider round\"></span>");
        visitorRemoteSb.append("                        </label>");
        visitorRemoteSb.append("                    </span>");
        visitorRemoteSb.append("</div>");
        visitorRemoteSb.append("                                        <div class=\"form-group\">");
        // The clear_visitor_entry_x text comes before the minute and second selects it introduces.
        visitorRemoteSb.append("<span id=\"spanClearVisitor\"> "+CommonMethod.getString(R.string.clear_visitor_entry_x) + " ");
        visitorRemoteSb.append("</span>");
        // The minute and second selects are both built with 60 as the first argument and the
        // stored minutes or seconds as the current value. prefclearvism and prefclearviss are
        // their names.
        visitorRemoteSb.append(commonMethod.buildTimeSelect(60, "minutes","prefclearvism", preferences.getClearVisitorMinutes()));
        visitorRemoteSb.append("    ");
        visitorRemoteSb.append(commonMethod.buildTimeSelect(60, "seconds", "prefclearviss",preferences.getClearVisitorSeconds()));
        visitorRemoteSb.append("                                    </div>");
        visitorRemoteSb.append("                                    </div>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                                <div class=\"modal-footer\">");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" id=\"visitorClearOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        visitorRemoteSb.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
        visitorRemoteSb.append("                                </div>");
        visitorRemoteSb.append("                            </div>");
        visitorRemoteSb.append("                        </div>");
        visitorRemoteSb.append("                    </div>");
        visitorRemoteSb.append("                </div>");
        visitorRemoteSb.append("                </div>");
        visitorRemoteSb.append("            </div>");
        visitorRemoteSb.append("            </div>");

        // setBody hands over the finished markup. The caller then prints document.toString() as
        // the response.
        document.setBody(visitorRemoteSb.toString());
        // The render is traced as WEB_SCREEN_OPEN only after the body has been fully built and set on
        // the document.
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Visitor info");
        // The same document is returned to the caller, which prints it directly without further
        // changes.
        return document;

    }

}
