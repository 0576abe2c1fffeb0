/*
 * Serves the zone summary settings page and takes that page's setting updates. A request with no
 * requesttype value gets a page from createPage: the current screen name, a modal dialog to edit
 * it, and a link to the Zone page labelled with the chosen zones' names. A request that has
 * requesttype writes one setting into zoneSummary and gets the reply true. For zone selections it
 * also writes the static CommonMethod.selectedSummaryZoneIds that ZoneServlet reads. Page builds
 * show whatever earlier updates stored.
 */
package com.renvanor.infoplay.remote.management.admin.zoneSummary;

import android.text.TextUtils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.ZoneSummaryDTO;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class ZoneSummaryServlet extends HttpServlet {
    /**
     * One ZoneSummaryDTO belongs to each servlet instance. service writes updates into it and
     * createPage reads the screen name back from it, so the page shows what this object holds, not
     * what the request carries.
     */
    ZoneSummaryDTO zoneSummary = new ZoneSummaryDTO();

    private HTMLDocument createPage() {

        HTMLDocument doc = new HTMLDocument(CommonMethod.getString(R.string.zone_summ));
        doc.setOwnerClass(ZoneSummaryServlet.class.getSimpleName());

        LinkedHashMap<String, String> list = new LinkedHashMap<String, String>(10);
        list.put("ZoneSummary", CommonMethod.getString(R.string.zone_summ));
        // A single breadcrumb entry; ZoneServlet builds the same entry and then adds Zone after
        // it.
        String navbar = doc.buildBreadcrumb(list);

        CommonMethod commonMethod=new CommonMethod();

        // the screen name is user-entered, so it is escaped before being placed in the page
        String screenName = TextUtils.htmlEncode(String.valueOf(zoneSummary.getZoneSummaryName()));

        StringBuilder content = new StringBuilder();
        content.append("<div class=\"col-sm-10 booking\">");

        content.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.zone_summ) + "</h3>");

        content.append(navbar);

        content.append("<div class=\"list-group\">");
        // Bootstrap's data-toggle and data-target attributes make this anchor open the
        // #screen-name dialog defined below.
        content.append("                    <a href=\"ZoneSummary#\" class=\"list-group-item \" data-toggle=\"modal\" data-target=\"#screen-name\">");
        content.append("                        <label>" + CommonMethod.getString(R.string.screen_name) + "  </label> <br />");
        content.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
        // This span and the txtZoneSummaryScreenName input both start from the same escaped
        // screenName.
        content.append("                        <span id=\"spanZoneSummaryScreenName\">" + screenName + "</span>");
        content.append("                    </a>");

        content.append("                    <div id=\"screen-name\" class=\"modal fade\" role=\"dialog\">");
        content.append("                        <div class=\"modal-dialog\">");
        content.append("                            <!-- Modal content-->");
        content.append("                            <div class=\"modal-content\">");
        content.append("                                <div class=\"modal-header\">");
        content.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
        content.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.screen_name) + "</h4>");
        content.append("                                </div>");
        content.append("                                <div class=\"modal-body\">");
        content.append("                                    <div class=\"form\">");
        content.append("                                        <div class=\"form-group\">");
        // The value attribute is single-quoted. htmlEncode also encodes apostrophes, so a name
        // like O'Neil stays inside the attribute.
        content.append("                                            <input type=\"text\" id=\"txtZoneSummaryScreenName\" class=\"form-control input-lg\" value='" + screenName + "'>");
        content.append("                                        </div>");
        content.append("                                        <div class=\"form-group\">");
        content.append("                                        <span id=\"spanScreenNameError\" class=\"error-message\" ></span>");
        content.append("                                        </div>");
        content.append("                                    </div>");
        content.append("                                </div>");
        content.append("                                <div class=\"modal-footer\">");
        // Unlike Cancel, OK has no data-dismiss, so closing the dialog after OK is left to
        // whatever handles the id zoneSummaryScreenOk.
        content.append("                                    <button type=\"button\" class=\"btn btn-default\" id=\"zoneSummaryScreenOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
        content.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" >" + CommonMethod.getString(R.string.cancel) + "</button>");
        content.append("                                </div>");
        content.append("                            </div>");
        content.append("                        </div>");
        content.append("                    </div>");

        // Links to the Zone page, where the same zones appear as checkboxes. The text under the
        // label is the comma-joined list of the chosen zone names.
        content.append("                    <a href=\"/Zone#\" class=\"list-group-item\">");
        content.append("                        <label>" + CommonMethod.getString(R.string.zone) + "</label>");
        content.append("                        <br />");
        content.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");

        // Collects each listed name, html-escaped and followed by a comma.
        StringBuilder zoneName = new StringBuilder();

        // Mirrors ZoneServlet: the listed zones are those in selectedSummaryZoneIds when it is set, otherwise the
        // visible ones.
        if (CommonMethod.selectedSummaryZoneIds != null) {
            // The names come out in the order that getSortedZones returns them.
            for (ZoneData zone : commonMethod.getSortedZones()) {
                if (CommonMethod.selectedSummaryZoneIds.contains(zone.getCode())) {
                    zoneName.append(TextUtils.htmlEncode(String.valueOf(zone.getName())));
                    zoneName.append(",");
                }
            }
        } else {
            for (ZoneData zone : commonMethod.getSortedZones()) {
                    if (zone.isVisible()) {
                        zoneName.append(TextUtils.htmlEncode(String.valueOf(zone.getName())));
                        zoneName.append(",");
                    }
                }
            }

        String str = zoneName.toString();
        // drop the trailing comma, if any zone was listed
        if (str.length() > 0) {
            // For the zones North and South the builder holds North,South, and the substring gives
            // North,South. With no zones listed, nothing is appended and the link shows only its
            // label.
            content.append(str.substring(0, str.length() - 1));
        }
        content.append("                    </a>");
        content.append("                    </div>");
        content.append("                </div>");

        content.append("            </div>");

        doc.setBody(content.toString());
        // Logs a WEB_SCREEN_OPEN event with the same label that ZoneServlet uses.
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Zone summary");
        return doc;
    }

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) {
        // A non-null requesttype makes this an update call: the matching setting is stored and the
        // reply is true instead of a page.
        if (request.i("requesttype") != null) {
            // The type strings are compared exactly, including letter case.
            if (request.i("requesttype").equals("zonesummaryscreenname")) {
                // The screen name is stored as given, without escaping; createPage escapes it when
                // rendering.
                zoneSummary.setZoneSummaryName(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "zonesummaryscreenname");
            } else if (request.i("requesttype").equals("zoneautoslide")) {
                // Boolean.parseBoolean gives true only for true in any letter case, so any other
                // or missing selectedvalue turns autoslide off. The flag is set before the two
                // Integer.parseInt calls. A missing or non-numeric minute or second therefore
                // throws NumberFormatException after the flag has already changed.
                zoneSummary.setScreenAutoslide(Boolean.parseBoolean(request.i("selectedvalue")));
                // The minute and second values are stored as parsed, with no range applied here.
                zoneSummary.setAutoslideMinutes(Integer.parseInt(request.i("selectedminute")));
                zoneSummary.setAutoslideSeconds(Integer.parseInt(request.i("selectedsecond")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "zoneautoslide");
            } else if (request.i("requesttype").equals("zonesummaryids")) {
                // zoneId3 receives the parsed list of selected zone codes.
                zoneSummary.setZoneId3(CommonMethod.parseJsonList(request.i("selectedvalue")));
                // Setting selectedSummaryZoneIds changes the selection both pages render from then on. The value
                // is parsed again here instead of reusing the list given to zoneSummary.
                CommonMethod.selectedSummaryZoneIds = CommonMethod.parseJsonList(request.i("selectedvalue"));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "zonesummaryids");
            }
            // Reached for every requesttype, including one that matches no branch and changes
            // nothing.
            response.e().print(true);

        } else {
            // Without a requesttype the page is rebuilt from the current zoneSummary and selection
            // state.
            HTMLDocument doc = createPage();
            response.e().print(doc.toString());
        }

    }

}
