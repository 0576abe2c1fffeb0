/*
 * Builds the admin page that lists each zone from getSortedZones as a table row with a checkbox,
 * under a search box and a select-all checkbox. createPage assembles the breadcrumb, the rows and
 * the wrapper markup into an HTMLDocument, and service returns that page. The rows depend on
 * shared static state: CommonMethod.selectedSummaryZoneIds is replaced by ZoneSummaryServlet on a
 * zonesummaryids update, so a save there changes what this page shows on its next build. Zone
 * names and codes pass through html or js before they enter the markup.
 */
package com.renvanor.infoplay.remote.management.admin.zoneSummary;

import android.text.TextUtils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

/**
 * Admin page listing every zone with a checkbox. Which boxes start checked comes from
 * CommonMethod.selectedSummaryZoneIds when it is set, and otherwise from each zone's own visibility flag.
 */
public class ZoneServlet extends HttpServlet {
    /**
     * Turns any value into text and escapes it with TextUtils.htmlEncode, so names and codes can
     * sit in element text and in double-quoted attributes. A null value becomes the text null,
     * because String.valueOf(Object) maps null that way.
     */
    private static String html(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private static String js(Object value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // The c < 128 test sends non-ASCII letters, which isLetterOrDigit would accept, down
            // the escape path as well.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                out.append(c);
            } else {
                // Locale.ROOT keeps the hex digits ASCII whatever the device locale, and %04x pads
                // to four digits, which covers every char value up to 0xffff.
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    private HTMLDocument createPage() {

        HTMLDocument doc = new HTMLDocument(CommonMethod.getString(R.string.zone));
        doc.setOwnerClass(ZoneServlet.class.getSimpleName());

        CommonMethod commonMethod = new CommonMethod();
        // Insertion order of the LinkedHashMap is the breadcrumb order: ZoneSummary first, then
        // this page.
        LinkedHashMap<String, String> list = new LinkedHashMap<String, String>(10);
        list.put("ZoneSummary", CommonMethod.getString(R.string.zone_summ));
        list.put("Zone", CommonMethod.getString(R.string.zone));
        String navbar = doc.buildBreadcrumb(list);

        StringBuilder content = new StringBuilder();
        content.append("<div class=\"col-sm-10 \">");

        content.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.zone) + "</h3>");

        content.append(navbar);
        content.append("<input style=\"width:90%;\" type=\"text\" id=\"searchZone\" onkeyup=\"searchZone()\" placeholder='" + CommonMethod.getString(R.string.search_zone) + "' >");
        // The select-all box has the id zonesummaryids, which every row passes as the second
        // argument to checkList and checkCheckbox.
        content.append("<span style=\"width:10%;\"><input type=\"checkbox\" name='chackallnames' id='zonesummaryids' style=\"width: 10% !important;float: right;text-align: center;\" onclick=\"checkCheckboxAll('zonesummaryids')\"></span>");

        content.append("<div class='zoneTable-container' id=\"isAllCheckZones\">");
        content.append("<table id=\"zoneTable\">");

        ArrayList<ZoneData> zoneList;

        // A null list is tolerated: both branches below then add no rows, and the table is left
        // empty.
        zoneList = commonMethod.getSortedZones();

        // A non-null selectedSummaryZoneIds holds the codes saved through ZoneSummaryServlet, and membership in
        // it decides the checked state.
        if (CommonMethod.selectedSummaryZoneIds != null) {
            if (zoneList != null) {
                for (ZoneData zone : zoneList) {
                    if (CommonMethod.selectedSummaryZoneIds.contains(zone.getCode())) {
                        content.append("<tr >");
                        // The code is js-escaped inside the handler string and html-escaped where
                        // it becomes the checkbox id and name. Both encodings decode back to the
                        // same raw code in the browser, so the handler argument matches the
                        // checkbox id.
                        content.append("<td style=\"width:95%;\" onclick=\"checkList('" + js(zone.getCode()) + "','zonesummaryids')\">" + html(zone.getName()) + "</td>");
                        // The name is the code prefixed with zone, so a code 7 gives the name
                        // zone7 and the id 7. The trailing checked attribute is the only real
                        // difference from the unchecked row below.
                        content.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=\"zone" + html(zone.getCode()) + "\" id=\"" + html(zone.getCode()) + "\" onclick=\"checkCheckbox('" + js(zone.getCode()) + "','zonesummaryids')\" checked></td>");
                        content.append("</tr>");
                    } else {
                        content.append("<tr >");
                        content.append("<td onclick=\"checkList('" + js(zone.getCode()) + "','zonesummaryids')\" style=\"width:95%;\">" + html(zone.getName()) + "</td>");
                        content.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=\"zone" + html(zone.getCode()) + "\" id=\"" + html(zone.getCode()) + "\" onclick=\"checkCheckbox('" + js(zone.getCode()) + "','zonesummaryids')\"></td>");
                        content.append("</tr>");
                    }
                }
            }
        } else {
            if (zoneList != null) {
                for (ZoneData zone : zoneList) {
                    // A zone missing from the saved list is unchecked in the branch above even if
                    // it is visible. The visibility flag decides only here, when no list is set.
                    if (zone.isVisible()) {
                        content.append("<tr >");
                        content.append("<td style=\"width:95%;\" onclick=\"checkList('" + js(zone.getCode()) + "','zonesummaryids')\">" + html(zone.getName()) + "</td>");
                        content.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=\"zone" + html(zone.getCode()) + "\" id=\"" + html(zone.getCode()) + "\" onclick=\"checkCheckbox('" + js(zone.getCode()) + "','zonesummaryids')\" checked></td>");
                        content.append("</tr>");
                    } else {
                        content.append("<tr >");
                        content.append("<td onclick=\"checkList('" + js(zone.getCode()) + "','zonesummaryids')\" style=\"width:95%;\">" + html(zone.getName()) + "</td>");
                        content.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=\"zone" + html(zone.getCode()) + "\" id=\"" + html(zone.getCode()) + "\" onclick=\"checkCheckbox('" + js(zone.getCode()) + "','zonesummaryids')\"></td>");
                        content.append("</tr>");
                    }
                }
            }

        }

        content.append("</table>");
        content.append("            </div>");
        content.append("            </div>");

        doc.setBody(content.toString());
        // Each page build logs a WEB_SCREEN_OPEN event with the label Zone summary, the same label
        // the summary page uses.
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Zone summary");
        return doc;
    }

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) {
        // Every request gets a freshly built page whatever its parameters, because nothing here
        // reads the request.
        HTMLDocument doc = createPage();

        response.e().print(doc.toString());
    }
}
