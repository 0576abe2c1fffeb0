/*
 * Renders the zone list page: a search box, then a table with one parent row per zone and child
 * rows for that zone's readers. Zones come sorted from CommonMethod, and each zone's reader titles
 * are fetched by zone code before any of its markup is written. A zone counts as selected when a
 * static list of selected codes contains it or, when that list is null, when the zone itself is
 * enabled. That choice sets the zone's radio, its expanded state and whether its child rows start
 * visible.
 */
package com.renvanor.infoplay.remote.management.admin.visitor;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;

import java.util.LinkedHashMap;
import java.util.List;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class VisitorZoneServlet extends HttpServlet {

    @Override
    public void a(HttpServletRequest request, HttpServletResponse response) {

        final HTMLDocument document = buildZoneDocument();
        response.e().print(document.toString());
    }

    private HTMLDocument buildZoneDocument() {
        final HTMLDocument htmlDocument = new HTMLDocument(CommonMethod.getString(R.string.zone));
        htmlDocument.setOwnerClass(VisitorZoneServlet.class
                .getSimpleName());
        new CommonMethod();


        LinkedHashMap<String, String> map = new LinkedHashMap<>(10);
        map.put("Visitor", CommonMethod.getString(R.string.vis_info));
        map.put("Zone", CommonMethod.getString(R.string.zone));
        String breadcrumb = htmlDocument.buildBreadcrumb(map);

        final StringBuilder content = new StringBuilder();

        content.append("<div class=\"col-sm-10 \">");
        content.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.zone) + "</h3>");
        content.append(breadcrumb);

        // The default zone's code is concatenated into the onkeyup call as a quoted script
        // argument, so every key release in the box runs the search with that code.
        content.append("<input type=\"text\" id=\"searchZone\" onkeyup=\"searchVisitorZone('"+ CommonMethod.getDefaultZone().getCode() +"')\" placeholder='"+CommonMethod.getString(R.string.search_zone)+"' >");
        content.append("<div class='zoneTable-container'>");
            content.append("<table id=\"zoneTable\">");
            // Rows are appended in place into the same builder, between the table's opening and
            // closing tags.
            appendZoneRows(content);

            content.append("</table>");
            content.append("            </div>");
        content.append("            </div>");


        htmlDocument.setBody(content.toString());
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Visitor info >> Zones");
        return htmlDocument;
    }

    /**
     * Walks the zones in the order getSortedZones returns them. For each zone it writes a parent
     * row, then either one row per reader or a single placeholder row.
     */
    private void appendZoneRows(StringBuilder content){
        CommonMethod commonMethod = new CommonMethod();
        final List<ZoneData> zoneDataList =  commonMethod.getSortedZones();
        for (ZoneData zoneData: zoneDataList){
            final List<TitleData> readerDataList = commonMethod.getReaderTitles(zoneData.getCode());
            // The in-memory list, when present, overrides the zone's stored state
            boolean displayFlag = CommonMethod.selectedVisitorZoneIds != null ? CommonMethod.selectedVisitorZoneIds.contains(zoneData.getCode()) : zoneData.isEnabled();
            // A selected zone gets a parent row whose data-target is '.' plus the zone code, which
            // matches the class given to that zone's child rows, along with an 'expanded' cell and
            // a checked radio. Other zones get no toggle attributes, a 'collapsed' cell and an
            // unchecked radio. A non-null but empty selection list therefore leaves every zone
            // unselected. For a zone with three readers, the cell shows the zone name followed by
            // the reader label and ':3' in parentheses.
            if(displayFlag){
                content.append("<tr class = \"parent\" id=tr-"+zoneData.getCode()+" data-toggle=\"collapse\"data-target=\"." + zoneData.getCode() + "\" onclick=\"checkRadio('"+zoneData.getCode()+"')\">");
                content.append("<td id=td-"+zoneData.getCode()+" class=\"expanded\"  style=\"width:95%;\">" + zoneData.getName() + " ("+ AppController.getResourceString(R.string.reader) +":"+readerDataList.size()+")</td>");
                content.append("<td style=\"width:5%;\"><input type=\"radio\" name=\"zone\" id=" + zoneData.getCode() + " checked></td>");
            }else{
                content.append("<tr class = \"parent\" id=tr-"+zoneData.getCode()+" onclick=\"checkRadio('"+zoneData.getCode()+"')\">");
                content.append("<td id=td-"+zoneData.getCode()+" class=\"collapsed\"  style=\"width:95%;\">" + zoneData.getName() + " ("+ AppController.getResourceString(R.string.reader) +":"+readerDataList.size()+")</td>");
                content.append("<td style=\"width:5%;\"><input type=\"radio\" name=\"zone\" id=" + zoneData.getCode() + "></td>");
            }

            content.append("</tr>");
            // Each reader row carries class 'collapse' plus the zone code, and 'in' when the zone
            // is selected so that it starts visible. Its checkbox id joins the zone code and
            // reader id with two dashes; zone 4 and reader 17 give 4--17. Its class, checkbox-
            // plus the zone code, groups all boxes of one zone.
            if(readerDataList.size()>0){
                for(TitleData readerTitle : readerDataList){
                if(displayFlag){
                    content.append("<tr name="+readerTitle.getId()+" id=collapse-"+zoneData.getCode()+" class = \"collapse " + zoneData.getCode() + " in \" aria-expanded=\"true\" onclick=\"readerChanged('"+readerTitle.getId()+"','"+zoneData.getCode()+"')\">");
                }else{
                    content.append("<tr name="+readerTitle.getId()+" id=collapse-"+zoneData.getCode()+" class = \"collapse " + zoneData.getCode() + "\" onclick=\"readerChanged('"+readerTitle.getId()+"','"+zoneData.getCode()+"')\">");
                }
                content.append("<td class=\"reader\" style=\"width:95%;\">" +readerTitle.getTitle() + "</td>");
                // Each reader's checked state comes from the title's own flag, whether or not its
                // zone is selected.
                if(readerTitle.getIsChecked()){
                    content.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=\"reader\" class=checkbox-"+zoneData.getCode()+" id=" + zoneData.getCode() +"--"+ readerTitle.getId() + " onclick=\"readerChanged('"+readerTitle.getId()+"','"+zoneData.getCode()+"')\" checked ></td>");
                }else{
                    content.append("<td style=\"width:5%;\"><input type=\"checkbox\" name=\"reader\" class=checkbox-"+zoneData.getCode()+" id=" + zoneData.getCode() +"--"+ readerTitle.getId() + " onclick=\"readerChanged('"+readerTitle.getId()+"','"+zoneData.getCode()+"')\"></td>");
                }
                content.append("</tr>");
            }}
            else{
                if(displayFlag){
                    content.append("<tr id=collapse-"+zoneData.getCode()+" class = \"collapse " + zoneData.getCode() + " in \" aria-expanded=\"true\" \">");
                }else{
                    content.append("<tr id=collapse-"+zoneData.getCode()+" class = \"collapse " + zoneData.getCode() + "\">");
                }
                content.append("<td class=\"reader\" style=\"width:95%;\">" + AppController.getResourceString(R.string.no_readers_avail) + "</td>");
                content.append("<td style=\"width:5%;\"></td>");
                content.append("</tr>");
            }
        }
    }
}
