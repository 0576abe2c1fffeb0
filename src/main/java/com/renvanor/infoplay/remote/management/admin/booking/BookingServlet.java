/*
 * Serves the booking settings screen of the remote admin web interface and takes single-setting
 * updates posted back from it. service branches on the "requesttype" parameter: when it is
 * present, one value is written into the servlet's BookingPreferenceDTO or into CommonMethod's
 * static place and activity selections, the change is logged, and "true" is printed; when it is
 * absent, buildBookingPage renders the whole page. Rendering also rewrites the static selections:
 * a null selection is seeded from the places' visible flags or the activities' checked flags.
 * Posting new places clears the activity selection, so the next render rebuilds activities from
 * their default flags within those places.
 */
package com.renvanor.infoplay.remote.management.admin.booking;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.BookingPreferenceDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class BookingServlet extends HttpServlet {

    /**
     * One preferences object per servlet instance, shared across requests. Each setter call in
     * service and each getter call in buildBookingPage goes through it, so a posted value appears
     * on the next render by this servlet object.
     */
    BookingPreferenceDTO bookingPreference = new BookingPreferenceDTO();
    /**
     * Instance used for the sorted place and title lists and for the radio and time-select markup;
     * the selections themselves are static fields read through the class.
     */
    CommonMethod commonMethod = new CommonMethod();

    /**
     * Replaces the five characters that carry meaning in HTML text and quoted attributes with
     * entity references and copies every other character as it is. For example, O'Neil & Co
     * becomes O&#39;Neil &amp; Co. The string is walked once, so the ampersands in the entities it
     * emits are not escaped again. A null input returns null, which string concatenation then
     * prints as the word null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The length of the input is only the starting capacity; the builder grows when entities
        // make the output longer.
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Builds the page as one HTML string: a list of rows that either link to a sub-page (Places,
     * Activities, BookingDetail) or open a Bootstrap modal named by data-target. This method is
     * not read-only, because it writes the rebuilt place and activity id lists back into
     * CommonMethod's static fields. The control names given to buildRadioOptions and
     * buildTimeSelect equal the requesttype values that service accepts, so a change to one needs
     * a matching change to the other.
     */
    private HTMLDocument buildBookingPage() {
        HTMLDocument document = new HTMLDocument(CommonMethod.getString(R.string.occ_overview));
        document.setOwnerClass(BookingServlet.class.getSimpleName());
        // A LinkedHashMap keeps insertion order, so the breadcrumb entries come out in the order
        // they are put.
        LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>(10);
        linkedMap.put("Booking", CommonMethod.getString(R.string.occ_overview));
        String textNavigation = document.buildBreadcrumb(linkedMap);
        StringBuilder renderHtml = new StringBuilder();
        renderHtml.append("<div class=\"col-sm-10 booking\">");
        renderHtml.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.occ_overview) + "</h3>");
        renderHtml.append(textNavigation);
        renderHtml.append("<div class=\"list-group\">");
        renderHtml.append("                    <a href=\"/Booking#\" class=\"list-group-item \" data-toggle=\"modal\" data-target=\"#screen-name\">");
        renderHtml.append("                        <label>" + CommonMethod.getString(R.string.screen_name) + "  </label> <br />");
        renderHtml.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // The screen name is stored raw by service and escaped only here at render time.
        renderHtml.append("                        <span id=\"spanBookingScreenName\">" + escapeHtml(bookingPreference.getOovName()) + "</span>");
        renderHtml.append("                    </a>");
        renderHtml.append("                    <div id=\"screen-name\" class=\"modal fade\" role=\"dialog\">");
        renderHtml.append("                        <div class=\"modal-dialog\">");
        renderHtml.append("                            <!-- Modal content-->");
        renderHtml.append("                            <div class=\"modal-content\">");
        renderHtml.append("                                <div class=\"modal-header\">");
        renderHtml.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        renderHtml.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.screen_name) + "</h4>");
        renderHtml.append("                                </div>");
        renderHtml.append("                                <div class=\"modal-body\">");
        renderHtml.append("                                    <div class=\"form\">");
        renderHtml.append("                                        <div class=\"form-group\">");
        // The value attribute is single-quoted, which is why escapeHtml also escapes the
        // apostrophe; otherwise a name containing ' would end the attribute early.
        renderHtml.append("                                            <input type=\"text\" id=\"txtBookingScreenName\" class=\"form-control input-lg\" value='" + escapeHtml(bookingPreference.getOovName()) + "'>");
        renderHtml.append("                                        </div>");
        renderHtml.append("                                        <div class=\"form-group\">");
        renderHtml.append("                                        <span id=\"spanScreenNameError\" class=\"error-message\" ></span>");
        renderHtml.append("                                        </div>");
        renderHtml.append("                                    </div>");
        renderHtml.append("                                </div>");
        renderHtml.append("                                <div class=\"modal-footer\">");
        renderHtml.append("                                    <button type=\"button\" class=\"btn btn-default\" id=\"bookingScreenOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        renderHtml.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(
                R.string.cancel) + "</button>");
        renderHtml.append("                                </div>");
        renderHtml.append("                            </div>");
        renderHtml.append("                        </div>");
        renderHtml.append("                    </div>");
        renderHtml.append("                    <a href=\"/Places#\" class=\"list-group-item\">");
        renderHtml.append("                        <label>" + CommonMethod.getString(R.string.place) + "</label><br />");
        renderHtml.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        renderHtml.append("<span style=\"display: block;white-space: nowrap;width:98%;overflow: hidden;\">");
        // Addresses are collected as visible labels, and names as the ids that make up the
        // selection.
        StringBuilder checkedPlaceNames = new StringBuilder();
        ArrayList<String> placeIds = new ArrayList<>();
        // With a selection present, only places whose name is in it are kept. Ids that match no
        // current place are dropped, because placeIds is rebuilt from the existing places alone.
        // With no selection, visible places are the default.
        if (CommonMethod.selectedPlaceIds != null) {
            for (PlaceData placeData : commonMethod.getSortedPlaces()) {
                if (CommonMethod.selectedPlaceIds.contains(placeData.getName())) {
                    placeIds.add(placeData.getName());
                    checkedPlaceNames.append(placeData.getAddress());
                    checkedPlaceNames.append(",");
                }
            }
        } else {
            for (PlaceData placeData : commonMethod.getSortedPlaces()) {
                if (placeData.isVisible() == true) {
                    checkedPlaceNames.append(placeData.getAddress());
                    checkedPlaceNames.append(",");
                    placeIds.add(placeData.getName());
                }
            }
        }

        // Writing back normalizes the selection and orders it by getSortedPlaces. For example,
        // selection [B, X, A] with places A and B gives [A, B]. After the first render the field
        // is non-null, so later renders take the selection branch.
        CommonMethod.selectedPlaceIds = placeIds;
        String placeNames = checkedPlaceNames.toString();
        // Drops the trailing comma: "Hall,Lobby," becomes "Hall,Lobby". The empty check is needed
        // because substring(0, -1) on an empty string would throw StringIndexOutOfBoundsException
        // when nothing is selected.
        if (!placeNames.equals("")) {
            placeNames = placeNames.substring(0, placeNames.length() - 1);
        }
        renderHtml.append(placeNames);
        renderHtml.append("</span>");
        renderHtml.append("                    </a>");

        renderHtml.append("                    <a href=\"/Activities#\" class=\"list-group-item\">");
        renderHtml.append("                        <label>" + CommonMethod.getString(R.string.activities) + "</label><br />");
        renderHtml.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        renderHtml.append("<span style=\"display: block;white-space: nowrap;width:98%;overflow: hidden;\">");
        StringBuilder checkedActivityNames = new StringBuilder();
        ArrayList<String> activityIds = new ArrayList<>();
        // Same pattern as for places, keyed by getId and labelled by getTitle. The titles are
        // limited to those returned for the place selection that was just rewritten above, so
        // places must be resolved before activities.
        if (CommonMethod.selectedActivityIds != null) {
            for (TitleData titleData : commonMethod.getSortedTitles(CommonMethod.selectedPlaceIds)) {
                if (CommonMethod.selectedActivityIds.contains(titleData.getId())) {
                    activityIds.add(titleData.getId());
                    checkedActivityNames.append(titleData.getTitle());
                    checkedActivityNames.append(",");
                }
            }
        } else {
            for (TitleData titleData : commonMethod.getSortedTitles(CommonMethod.selectedPlaceIds)) {
                if (titleData.getIsChecked() == true) {
                    checkedActivityNames.append(titleData.getTitle());
                    checkedActivityNames.append(",");
                    activityIds.add(titleData.getId());
                }
            }
        }
        // Normalizes the activity selection in the same way; ids of activities not returned for
        // the current places fall out.
        CommonMethod.selectedActivityIds = activityIds;
        String activityNames = checkedActivityNames.toString();
        if (!activityNames.equals("")) {
            activityNames = activityNames.substring(0, activityNames.length() - 1);
        }
        renderHtml.append(activityNames);
        renderHtml.append("</span>");
        renderHtml.append("                    </a>");

        renderHtml.append("                    <a href=\"/BookingDetail#\" class=\"list-group-item\">");
        renderHtml.append("                        <label>" + CommonMethod.getString(R.string.display_info) + "</label> <br />");
        renderHtml.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // Only THREE_FIELDS and FIVE_FIELDS are matched explicitly; any other stored value shows
        // the seven-fields label.
        if (bookingPreference.getBookingCurrentPreview() == PreviewOption.THREE_FIELDS.getValue()) {
            renderHtml.append("                        <span>" + CommonMethod.getString(R.string.three_fields) + "</span>");
        } else if (bookingPreference.getBookingCurrentPreview() == PreviewOption.FIVE_FIELDS.getValue()) {
            renderHtml.append("                        <span>" + CommonMethod.getString(R.string.five_fields) + "</span>");
        } else {
            renderHtml.append("                        <span>" + CommonMethod.getString(R.string.seven_fields) + "</span>");
        }
        renderHtml.append("                    </a>");
        renderHtml.append("                    <a href=\"/Booking#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#displayOcuupacies\">");
        renderHtml.append("                        <label>" + CommonMethod.getString(R.string.dur_occ) + "</label>");
        renderHtml.append("                        <br />");
        renderHtml.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // Only the ValueInt values TWENTY_FOUR, ONE, FOUR and EIGHT are matched; for any other
        // value no span with this id is emitted and the row shows no current value.
        if (bookingPreference.getDurOcc() == ValueInt.TWENTY_FOUR.getValue()) {
            renderHtml.append("                        <span id=\"spanBookingDisplayOcuupancy\"> " + CommonMethod.getString(
                    R.string.occ_next_tw_fo) + "</span>");
        } else if (bookingPreference.getDurOcc() == ValueInt.ONE.getValue()) {
            renderHtml.append("                        <span id=\"spanBookingDisplayOcuupancy\"> " + CommonMethod.getString(
                    R.string.occ_next_one) + "</span>");
        } else if (bookingPreference.getDurOcc() == ValueInt.FOUR.getValue()) {
            renderHtml.append("                        <span id=\"spanBookingDisplayOcuupancy\"> " + CommonMethod.getString(
                    R.string.occ_next_fou) + "</span>");
        } else if (bookingPreference.getDurOcc() == ValueInt.EIGHT.getValue()) {
            renderHtml.append("                        <span id=\"spanBookingDisplayOcuupancy\"> " + CommonMethod.getString(
                    R.string.occ_next_eig) + "</span>");
        }
        renderHtml.append("                    </a>");
        renderHtml.append("                    <div id=\"displayOcuupacies\" class=\"modal fade\" role=\"dialog\">");
        renderHtml.append("                        <div class=\"modal-dialog\">");
        renderHtml.append("                            <!-- Modal content-->");
        renderHtml.append("                            <div class=\"modal-content\">");
        renderHtml.append("                                <div class=\"modal-header\">");
        renderHtml.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        renderHtml.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.dur_occ) + "</h4>");
        renderHtml.append("                                </div>");
        renderHtml.append("                                <form class=\"modal-body\" form>");
        // The radio group is named "displayoccupancy", the same requesttype that service parses
        // with Integer.parseInt into setDurOcc.
        renderHtml.append(commonMethod.buildRadioOptions(8, "displayoccupancy", bookingPreference.getDurOcc()));
        renderHtml.append("                                </form>");
        renderHtml.append("                                <div class=\"modal-footer\">");
        renderHtml.append("                                    <button type=\"submit\" class=\"btn btn-default\" data-dismiss=\"modal\" id=\"bookingDisplayOccupancyOk\">" + CommonMethod
                .getString(R.string.ok) + "</button>");
        renderHtml.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod
                .getString(R.string.cancel) + "</button>");
        renderHtml.append("                                </div>");
        renderHtml.append("                            </div>");
        renderHtml.append("                        </div>");
        renderHtml.append("                    </div>");
        renderHtml.append("                    <a href=\"/Booking#\" class=\"list-group-item\" id=\"lstShowOption\"> ");
        renderHtml.append("                        <label>" + CommonMethod.getString(R.string.show_options) + "</label><br />");
        // The label text and the checkbox's checked state read the same getter, so the switch and
        // its caption always agree.
        if (bookingPreference.getOptionalBooking()) {
            renderHtml.append("                        <span data-toggle=\"collapse\" data-target=\"#auto-slide\" id=\"spanBookingShowOption\">" + CommonMethod.getString(
                    R.string.show_option_bookings) + "</span>");
        } else {
            renderHtml.append("                        <span id=\"spanBookingShowOption\">" + CommonMethod.getString(R.string.off) + " </span>");
        }
        renderHtml.append("                        <label class=\"switch\">");
        if (bookingPreference.getOptionalBooking()) {
            renderHtml.append(" <input type=\"checkbox\" id=\"chkShowOption\" checked>");
        } else {
            renderHtml.append(" <input type=\"checkbox\" id=\"chkShowOption\" >");
        }
        renderHtml.append("                            <span class=\"slider round\"></span>");
        renderHtml.append("                        </label>");
        renderHtml.append("                    </a>");
        renderHtml.append("                    <a href=\"/Booking#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#page-cycle-time\">");
        renderHtml.append("                        <label>" + CommonMethod.getString(R.string.auto_slid_infra) + "</label><br />");
        renderHtml.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        renderHtml.append("                        <span id=\"spanBookingPageCycleTime\">");
        // Minutes and seconds are each shown only when positive. For example, 2 min 0 sec renders
        // only the minutes part, and 0 and 0 leave the span empty.
        if (bookingPreference.getAutoslideInfraM() > 0) {
            renderHtml.append(bookingPreference.getAutoslideInfraM() + CommonMethod.getString(R.string.min) + " ");
        }
        if (bookingPreference.getAutoslideInfraS() > 0) {
            renderHtml.append(bookingPreference.getAutoslideInfraS() + CommonMethod.getString(R.string.sec) + " ");
        }
        renderHtml.append("</span>");
        renderHtml.append("                    </a>");
        renderHtml.append("                    <div id=\"page-cycle-time\" class=\"modal fade\" role=\"dialog\">");
        renderHtml.append("                        <div class=\"modal-dialog\">");
        renderHtml.append("                            <!-- Modal content-->");
        renderHtml.append("                            <div class=\"modal-content\">");
        renderHtml.append("                                <div class=\"modal-header\">");
        renderHtml.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        renderHtml.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.auto_slid_infra) + "</h4>");
        renderHtml.append("                                </div>");
        renderHtml.append("                                <div class=\"modal-body\">");
        renderHtml.append("                                    <div class=\"form\">");
        renderHtml.append("                                        <div class=\"form\">");
        renderHtml.append("                                            <div class=\"form-group \">");
        renderHtml.append("                        <span id=\"spanBookingPageCycleTimeLabel\">" + CommonMethod.getString(R.string.auto_slid_infra) + " "
                + "</span>");
        // Two independent selects named bookingpagecycletimem and bookingpagecycletimes, matching
        // the two requesttypes in service, so minutes and seconds are saved separately.
        renderHtml.append(commonMethod.buildTimeSelect(60, "minutes", "bookingpagecycletimem", bookingPreference.getAutoslideInfraM()) + "    " + commonMethod
                .buildTimeSelect(60, "seconds", "bookingpagecycletimes", bookingPreference.getAutoslideInfraS()));
        renderHtml.append("                                            </div>");
        renderHtml.append("                                        </div>");
        renderHtml.append("                                    </div>");
        renderHtml.append("                                </div>");
        renderHtml.append("                                <div class=\"modal-footer\">");
        renderHtml.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" id=\"bookingPageCycleTimeOk\">" + CommonMethod
                .getString(R.string.ok) + "</button>");
        renderHtml.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod
                .getString(R.string.cancel) + "</button>");
        renderHtml.append("                                </div>");
        renderHtml.append("                            </div>");
        renderHtml.append("                        </div>");
        renderHtml.append("                    </div>");
        renderHtml.append("                </div>");
        renderHtml.append("                    </div>");
        renderHtml.append("                </div>");
        renderHtml.append("            </div>");
        // The finished markup becomes the document body; service prints document.toString().
        document.setBody(renderHtml.toString());
        return document;
    }

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) {

        if (request.getParameter("requesttype") != null) {
            if (request.getParameter("requesttype").equals("bookingscreenname")) {
                bookingPreference.setOovName(request.getParameter("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingscreenname");
            } else if (request.getParameter("requesttype").equals("bookingplaceids")) {
                // Replaces the whole place selection; parseJsonList turns the posted value into
                // the id list.
                CommonMethod.selectedPlaceIds = CommonMethod.parseJsonList(request.getParameter("selectedvalue"));
                // Resetting activities makes the next render fall back to each title's checked
                // flag within the new places, instead of keeping earlier picks.
                CommonMethod.selectedActivityIds = null;
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingplaceids");
            } else if (request.getParameter("requesttype").equals("bookingactivityids")) {
                CommonMethod.selectedActivityIds = CommonMethod.parseJsonList(request.getParameter("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingactivityids");
            } else if (request.getParameter("requesttype").equals("displayoccupancy")) {
                bookingPreference.setDurOcc(Integer.parseInt(request.getParameter("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "displayoccupancy");
            } else if (request.getParameter("requesttype").equals("bookingshowoption")) {
                bookingPreference.setOptionalBooking(Boolean.parseBoolean(request.getParameter("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingshowoption");
            } else if (request.getParameter("requesttype").equals("bookingpagecycletimem")) {
                bookingPreference.setAutoslideInfraM(Integer.parseInt(request.getParameter("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingpagecycletimem");
            } else if (request.getParameter("requesttype").equals("bookingpagecycletimes")) {
                bookingPreference.setAutoslideInfraS(Integer.parseInt(request.getParameter("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingpagecycletimes");
            }
            // Prints the literal text true as the acknowledgement for every update request.
            response.getWriter().print(true);
        } else {
            // No requesttype means a full page load; the screen-open event is logged after the
            // page is written.
            HTMLDocument document = buildBookingPage();
            response.getWriter().print(document.toString());
            EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Booking");
        }
    }
}
