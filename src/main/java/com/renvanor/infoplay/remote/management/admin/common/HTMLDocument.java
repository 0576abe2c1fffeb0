/*
 * Builds a whole HTML page as one string. Callers set the title, the owner servlet's name and the
 * body pieces, then toString joins the fixed head, the optional bar and menu, the body and the
 * footer. Every string is inserted as given, so it must already be valid HTML. The SECTIONS table
 * drives the menu, and the active entry is the one whose servlet names include ownerClass.
 * toString leaves the document unchanged, so it can be called more than once.
 */
package com.renvanor.infoplay.remote.management.admin.common;

import com.renvanor.infoplay.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page of the web admin: head with Bootstrap 3, jQuery, the Material Icons and the admin style
 * and script, then (once logged in) the bar with Apply, Restart and Logout and the menu of sections,
 * then the page's body and footer. The owner page is the servlet's simple class name; it marks its
 * section in the menu.
 */
public class HTMLDocument {

    /* Section path, title and the servlets whose pages belong to it. */
    private static final Object[][] SECTIONS = {
            {"Index", R.string.general, "GeneralServlet", "SwitchScreenServlet", "AdvertisementServlet"},
            {"Booking", R.string.occ_overview, "BookingServlet", "PlacesServlet", "ActivityServlet", "BookingDetailServlet"},
            {"Exhibition", R.string.exhibition, "ExhibitionServlet", "ExhibitionDetailServlet"},
            {"Visitor", R.string.vis_info, "VisitorServlet", "VisitorDetailServlet", "VisitorZoneServlet"},
            {"ZoneSummary", R.string.zone_summ, "ZoneSummaryServlet", "ZoneServlet"},
            {"Configuration", R.string.config_sett, "ConfigurationServlet"}};

    /**
     * Shown in the browser tab, followed by " - " and the web_app_name string.
     */
    private final String title;
    private final boolean isAuthenticated;
    /**
     * Empty until setOwnerClass is called. With no owner, no menu entry is active.
     */
    private String ownerClass = "";
    /**
     * Collects the page's main HTML. setBody replaces its contents, and appendContent adds to
     * them.
     */
    private final StringBuilder body = new StringBuilder();
    /**
     * Placed after the row's closing tag. A replacement footer therefore also takes over closing
     * the outer container-fluid div.
     */
    private String footer = "</div>";

    /**
     * Pages built this way show the bar and the menu. The two-argument form with false leaves both
     * out.
     */
    public HTMLDocument(String title) {
        this(title, true);
    }

    public HTMLDocument(String title, boolean isAuthenticated) {
        this.title = title;
        this.isAuthenticated = isAuthenticated;
    }

    public void setOwnerClass(String ownerClass) {
        this.ownerClass = ownerClass;
    }

    /**
     * A breadcrumb of path (without its slash) to label; the last entry is the current page.
     */
    public String buildBreadcrumb(LinkedHashMap<String, String> links) {
        // Example: the entries Booking to Overview and then BookingDetail to Details give a link
        // to /Booking followed by Details as the active item. A single entry gives only the active
        // item, and an empty map gives an empty list.
        StringBuilder breadcrumb = new StringBuilder("<ol class=\"breadcrumb\">");
        for (Iterator<Map.Entry<String, String>> it = links.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> link = it.next();
            if (it.hasNext()) {
                breadcrumb.append("<li><a href=\"/").append(link.getKey()).append("\">").append(link.getValue()).append("</a></li>");
            } else {
                breadcrumb.append("<li class=\"active\">").append(link.getValue()).append("</li>");
            }
        }
        return breadcrumb.append("</ol>").toString();
    }

    public void setBody(String html) {
        // setLength(0) clears the earlier content, so calling setBody again does not stack pages.
        body.setLength(0);
        body.append(html);
    }

    public void appendContent(String html) {
        body.append(html);
    }

    /**
     * Ends the page; by default it closes the page's container.
     */
    public void setFooter(String html) {
        footer = html;
    }

    @Override
    public String toString() {
        // The base href "/" makes the relative webjars and assets paths resolve from the site
        // root, whatever the page's own path.
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<base href=\"/\"><title>").append(title).append(" - ")
                .append(CommonMethod.getString(R.string.web_app_name)).append("</title>")
                .append("<link rel=\"icon\" href=\"favicon.ico\">")
                .append("<link rel=\"stylesheet\" href=\"webjars/bootstrap/3.4.1/css/bootstrap.min.css\">")
                .append("<link rel=\"stylesheet\" href=\"webjars/material-design-icons/4.0.0/material-icons.css\">")
                .append("<link rel=\"stylesheet\" href=\"assets/css/admin.css\">")
                .append("<script src=\"webjars/jquery/3.7.1/jquery.min.js\"></script>")
                .append("<script src=\"webjars/bootstrap/3.4.1/js/bootstrap.min.js\"></script>")
                .append("<script src=\"assets/js/admin.js\"></script></head><body>");
        if (isAuthenticated) {
            // Apply and Restart carry only ids and no action in this markup. Logout is a plain
            // link to /Logout.
            page.append("<nav class=\"navbar navbar-default navbar-static-top\"><div class=\"container-fluid\">")
                    .append("<a class=\"navbar-brand\" href=\"/Index\">").append(CommonMethod.getString(R.string.web_app_name)).append("</a>")
                    .append("<div class=\"navbar-right admin-controls\">")
                    .append("<button type=\"button\" class=\"btn btn-primary navbar-btn\" id=\"applySettings\">Apply</button> ")
                    .append("<button type=\"button\" class=\"btn btn-default navbar-btn\" id=\"restartApplication\">Restart</button> ")
                    .append("<a class=\"btn btn-default navbar-btn\" href=\"/Logout\" id=\"logout\">Logout</a>")
                    .append("</div></div></nav>");
        }
        // Opened here. The row is closed by the "</div>" written after the body, and the container
        // by the default footer.
        page.append("<div class=\"container-fluid\"><div class=\"row\">");
        if (isAuthenticated) {
            page.append("<div class=\"col-sm-2 sidebar\"><ul class=\"nav nav-pills nav-stacked\">");
            for (Object[] section : SECTIONS) {
                // Entries from index 2 on are servlet names. For example, ownerClass
                // "PlacesServlet" marks Booking active, and an empty ownerClass matches no
                // section.
                boolean active = Arrays.asList(section).subList(2, section.length).contains(ownerClass);
                page.append(active ? "<li class=\"active\">" : "<li>").append("<a href=\"/").append(section[0]).append("\">")
                        .append(CommonMethod.getString((Integer) section[1])).append("</a></li>");
            }
            page.append("</ul></div>");
        }
        // Output order: head, optional bar, row with optional menu, body, end of the row, footer,
        // end of the document.
        return page.append(body).append("</div>").append(footer).append("</body></html>").toString();
    }
}
