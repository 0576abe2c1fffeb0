/*
 * Serves an admin page that lists each exposition from getSortedExpositions as a table row with a
 * checkbox, below a breadcrumb, a search box and a select-all checkbox. buildPage assembles the
 * markup into an HTMLDocument and then logs a screen-open trace. It takes each row's checked state
 * from the static CommonMethod.selectedExhibitionIds when that is non-null, and from each
 * exposition's isSelected flag otherwise. The request handler builds a fresh page on every call
 * and prints it.
 */
package com.renvanor.infoplay.remote.management.admin.exhibition;

import android.text.TextUtils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;

import java.util.LinkedHashMap;
import java.util.List;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class ExhibitionDetailServlet extends HttpServlet {

    /**
     * Builds the whole body as one string, and the three closing div tags after the table close
     * the divs opened before it, so any markup added in between must keep that nesting.
     */
    private HTMLDocument buildPage(){
        HTMLDocument htmlDocument = new HTMLDocument(CommonMethod.getString(R.string.exhibition));
        htmlDocument.setOwnerClass(ExhibitionDetailServlet.class.getSimpleName());
        CommonMethod commonMethod = new CommonMethod();

        // LinkedHashMap keeps insertion order, so the breadcrumb lists Exhibition before
        // ExhibitionDetail, and both entries show the same exhibition label.
        LinkedHashMap<String, String> breadcrumbsElement = new LinkedHashMap<>(10);
        breadcrumbsElement.put("Exhibition", CommonMethod.getString(R.string.exhibition));
        breadcrumbsElement.put("ExhibitionDetail", CommonMethod.getString(R.string.exhibition));
        String breadcrumbs = htmlDocument.buildBreadcrumb(breadcrumbsElement);

        StringBuilder cBuilder = new StringBuilder();
        cBuilder.append("<div class=\"col-sm-10 \">").append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.exhibition) + "</h3>").append(breadcrumbs).append("<div>");
        cBuilder.append("<input style=\"width:90%;\" type=\"text\" id=\"searchZone\" onkeyup=\"searchZone()\" placeholder='"+CommonMethod.getString(R.string.search_expo)+"' >");
        // The id exhibitionids is also the group name that every row passes to checkList and
        // checkCheckbox, so renaming it here means renaming it in each row too.
        cBuilder.append("<span style=\"width:10%;\"><input type=\"checkbox\" name='chackallnames' id='exhibitionids' style=\"width: 10% !important;float: right;text-align: center;\" onclick=\"checkCheckboxAll('exhibitionids')\"></span>");
        cBuilder.append("  </div>");
        cBuilder.append("<div class='zoneTable-container' id=" + "\"isAllCheckExhibition\"" + ">");
        cBuilder.append("<table id=\"zoneTable\">");
        // When selectedExhibitionIds is set, it alone decides which rows start checked; otherwise each
        // exposition's own isSelected flag does. Both branches emit the same markup apart from the
        // checked attribute.
        if (CommonMethod.selectedExhibitionIds != null){
            // Rows follow the order that getSortedExpositions returns, and an empty list gives an
            // empty table while the rest of the page still renders.
            List<Exposition> sortedExpositions = commonMethod.getSortedExpositions();
            for (Exposition exposition : sortedExpositions) {
                // contains uses equals, so selectedExhibitionIds entries must have the same type as getId()
                // values or no row starts checked.
                if (CommonMethod.selectedExhibitionIds.contains(exposition.getId())){

                    cBuilder.append("<tr >");
                    // For an exposition with id 7 named A&B, this emits
                    // onclick="checkList('7','exhibitionids')" with the cell text A&amp;B.
                    cBuilder.append("<td onclick=\"checkList('" + exposition.getId() + "','exhibitionids')\" style=\"width:95%;\">" + escapeHtml(exposition.getName()) + "</td>");
                    // For that same exposition, the checkbox gets name zone7 and id 7, so the id
                    // attribute is the raw exposition id.
                    cBuilder.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=zone" + exposition.getId() + " id=" + exposition.getId() + " checked onclick=\"checkCheckbox('" + exposition.getId() + "','exhibitionids')\"></td>");
                    cBuilder.append("</tr>");
                }else {
                    cBuilder.append("<tr >");
                    cBuilder.append("<td onclick=\"checkList('" + exposition.getId() +"','exhibitionids')\" style=\"width:95%;\">" + escapeHtml(exposition.getName()) + "</td>");
                    cBuilder.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=zone" + exposition.getId() + " id=" + exposition.getId() + " onclick=\"checkCheckbox('" + exposition.getId() + "','exhibitionids')\"></td>");
                    cBuilder.append("</tr>");
                }
            }
        }else {
            List<Exposition> sortedExpositions = commonMethod.getSortedExpositions();
            for (Exposition exposition : sortedExpositions) {
                // isSelected is read straight from each exposition, so this branch shows whatever
                // state the expositions hold when the page is built.
                if (exposition.isSelected){
                    cBuilder.append("<tr >");
                    cBuilder.append("<td onclick=\"checkList('" + exposition.getId() + "','exhibitionids')\" style=\"width:95%;\">" + escapeHtml(exposition.getName()) + "</td>");
                    cBuilder.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=zone" + exposition.getId() + " id=" + exposition.getId() + " checked onclick=\"checkCheckbox('" + exposition.getId() + "','exhibitionids')\"></td>");
                    cBuilder.append("</tr>");
                }else {
                    cBuilder.append("<tr >");
                    cBuilder.append("<td onclick=\"checkList('" + exposition.getId() + "','exhibitionids')\" style=\"width:95%;\">" + escapeHtml(exposition.getName()) + "</td>");
                    cBuilder.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=zone" + exposition.getId() + " id=" + exposition.getId() + " onclick=\"checkCheckbox('" + exposition.getId() + "','exhibitionids')\"></td>");
                    cBuilder.append("</tr>");
                }
            }
        }

        cBuilder.append("</table>");
        cBuilder.append("</div>");
        cBuilder.append("</div>");
        htmlDocument.setBody(cBuilder.toString());

        //<editor-fold desc="Event Log">
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Exhibitions >> List");
        //</editor-fold>

        return htmlDocument;
    }

    // Escapes text for HTML output; null stays null so it still prints as "null"
    private static String escapeHtml(String text){
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public void a(HttpServletRequest req, HttpServletResponse resp) {
        // The page is rebuilt on every request, so it shows selectedExhibitionIds and selection state as they
        // are at that moment.
        HTMLDocument htmlDocument = buildPage();
        // Renders the document to one string and prints it in a single call, and this method
        // writes nothing else to the response.
        resp.e().print(htmlDocument.toString());
    }
}
