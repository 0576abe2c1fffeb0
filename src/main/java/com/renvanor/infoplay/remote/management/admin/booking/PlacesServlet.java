/*
 * Renders the place picker reached from the booking screen: a search box, a select-all checkbox
 * and a table with one checkbox row per place from getSortedPlaces. The checked state comes from
 * CommonMethod.selectedPlaceIds when it is set, and otherwise from each place's active flag. This
 * page only reads the static selection and never writes it. The 'bookingplaceids' key given to the
 * row handlers is the requesttype that BookingServlet accepts for a new place list.
 */
package com.renvanor.infoplay.remote.management.admin.booking;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class PlacesServlet extends HttpServlet {

    /**
     * Builds the table; each place gets a row in both branches, and only the checked attribute
     * differs. The place name is used as the checkbox id, in the checkbox name and as the handler
     * argument, while the address is the visible text.
     */
    private HTMLDocument buildPlacesPage() {
        HTMLDocument document = new HTMLDocument(CommonMethod.getString(R.string.place));
        document.setOwnerClass(PlacesServlet.class.getSimpleName());
        // A new CommonMethod per render; the selection it is compared against is static and shared
        // with BookingServlet.
        CommonMethod commonMethod = new CommonMethod();
        LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>(10);
        linkedMap.put("Booking", CommonMethod.getString(R.string.occ_overview));
        linkedMap.put("Places", CommonMethod.getString(R.string.place));
        // The breadcrumb keys Booking then Places follow insertion order, giving the path back to
        // the booking screen.
        String textNavigation = document.buildBreadcrumb(linkedMap);
        StringBuilder renderHtml = new StringBuilder();
        renderHtml.append("<div class=\"col-sm-10 \">");
        renderHtml.append("<h3 class=\"page-header\">Places</h3>");
        renderHtml.append(textNavigation);
        renderHtml.append("<input style=\"width:90%;\"  type=\"text\" id=\"searchZone\" onkeyup=\"searchZone()\" placeholder=\"" + CommonMethod.getString(R.string.search_place)
                + "\" >");
        // The select-all box has the id bookingplaceids, the same key the row handlers pass.
        renderHtml.append("<span style=\"width:10%;\"><input type=\"checkbox\" name='chackallnames' id='bookingplaceids' style=\"width: 10% !important;float: right;text-align: center;\" onclick=\"checkCheckboxAll('bookingplaceids')\"></span>");
        renderHtml.append("<div class='zoneTable-container' id=\"isAllCheckPlaces\">");
        renderHtml.append("<table id=\"zoneTable\">");
        if (CommonMethod.selectedPlaceIds != null) {
            for (PlaceData placeData : commonMethod.getSortedPlaces()) {
                // Membership is tested by place name, matching the ids that BookingServlet stores
                // in the selection.
                if (CommonMethod.selectedPlaceIds.contains(placeData.getName())) {
                    renderHtml.append("<tr >");
                    renderHtml.append("<td onclick=\"checkList('" + placeData.getName() + "','bookingplaceids')\" style=\"width:95%;\">" + placeData.getAddress() + "</td>");
                    renderHtml.append("<td style=\"width:5%;\"><input type=\"checkbox\" class=\"lstPlaces\" onclick=\"checkCheckbox('" + placeData
                            .getName() + "','bookingplaceids')\" name=lstPlaces" + placeData.getName() + " id=" + placeData.getName() + " checked></td>");
                    renderHtml.append("</tr>");
                } else {
                    renderHtml.append("<tr>");
                    renderHtml.append("<td  onclick=\"checkList('" + placeData.getName() + "','bookingplaceids')\" style=\"width:95%;\">" + placeData.getAddress() + "</td>");
                    renderHtml.append("<td style=\"width:5%;\"><input type=\"checkbox\" class=\"lstPlaces\"  onclick=\"checkCheckbox('" + placeData
                            .getName() + "','bookingplaceids')\" name=lstPlaces" + placeData.getName() + " id=" + placeData.getName() + " ></td>");
                    renderHtml.append("</tr>");
                }
            }
        } else {
            for (PlaceData placeData : commonMethod.getSortedPlaces()) {
                // With no selection yet, a place starts checked when it is active.
                if (placeData.isActive() == true) {
                    renderHtml.append("<tr >");
                    renderHtml.append("<td onclick=\"checkList('" + placeData.getName() + "','bookingplaceids')\" style=\"width:95%;\">" + placeData.getAddress() + "</td>");
                    renderHtml.append("<td style=\"width:5%;\"><input type=\"checkbox\" class=\"lstPlaces\" onclick=\"checkCheckbox('" + placeData
                            .getName() + "','bookingplaceids')\" name=lstPlaces" + placeData.getName() + " id=" + placeData.getName() + " checked></td>");
                    renderHtml.append("</tr>");
                } else {
                    renderHtml.append("<tr>");
                    renderHtml.append("<td  onclick=\"checkList('" + placeData.getName() + "','bookingplaceids')\" style=\"width:95%;\">" + placeData.getAddress() + "</td>");
                    renderHtml.append("<td style=\"width:5%;\"><input type=\"checkbox\" class=\"lstPlaces\"  onclick=\"checkCheckbox('" + placeData
                            .getName() + "','bookingplaceids')\" name=lstPlaces" + placeData.getName() + " id=" + placeData.getName() + " ></td>");
                    renderHtml.append("</tr>");
                }
            }
        }
        renderHtml.append("</table>");
        renderHtml.append("            </div>");
        renderHtml.append("            </div>");
        document.setBody(renderHtml.toString());

        // Logging happens inside the build method, so every render of this page records a
        // screen-open event.
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Bookings >> Places");
        return document;
    }

    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) {
        // Request parameters are not read; every request renders the full page.
        HTMLDocument document = buildPlacesPage();
        response.getWriter().print(document.toString());
    }
}
