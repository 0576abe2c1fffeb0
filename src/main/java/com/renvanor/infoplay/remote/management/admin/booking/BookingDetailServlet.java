/*
 * Renders an admin page for configuring how bookings are displayed, and applies single changes to
 * that configuration. The overriding method a branches on what request.i returns for
 * "requesttype". With a value, it writes one setting into the servlet's shared
 * BookingPreferenceDTO and prints true. Without one, buildDetailDocument reads that same DTO to
 * build a page with a font-size select and three tabbed forms for the three-, five- and
 * seven-field previews. A change posted before a render therefore shows up in that render's
 * preselected values and active tab. Both paths record an event through EventLogManager.
 */
package com.renvanor.infoplay.remote.management.admin.booking;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.enums.TextSize;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.BookingPreferenceDTO;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class BookingDetailServlet extends HttpServlet {
    /**
     * Created once per servlet object and never reassigned in this class, so every request handled
     * by this instance reads and writes the same preferences. Until an update arrives, the page
     * shows whatever values the DTO starts with.
     */
    BookingPreferenceDTO bookingPreference = new BookingPreferenceDTO();

    /**
     * Builds the whole page body as one string in a StringBuilder and wraps it in an HTMLDocument
     * titled with the occ_overview string. Each call reads the current preference values, so an
     * update must finish before the render that should show it. The method logs a screen-open
     * event just before it returns.
     */
    private HTMLDocument buildDetailDocument() {

        HTMLDocument document = new HTMLDocument(CommonMethod.getString(R.string.occ_overview));
        document.setOwnerClass(BookingDetailServlet.class.getSimpleName());

        // A LinkedHashMap keeps insertion order, so buildBreadcrumb receives "Booking" first and
        // "BookingDetail" second. The capacity of 10 only sets the initial size.
        LinkedHashMap<String, String> breadcrumbDisplayNames = new LinkedHashMap<>(10);

        // An instance is needed because buildFontSizeSelect and buildBookingFieldSelect are called
        // on an object, while getString is called statically.
        CommonMethod common=new CommonMethod();

        breadcrumbDisplayNames.put("Booking", CommonMethod.getString(R.string.occ_overview));
        breadcrumbDisplayNames.put("BookingDetail", CommonMethod.getString(R.string.display_info));

        // The breadcrumb is built before the body so that it can be appended directly under the
        // page heading.
        String bookingbreadCrumb = document.buildBreadcrumb(breadcrumbDisplayNames);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<div class=\"col-sm-10 \">");
        stringBuilder.append("<h3 class=\"page-header\">"+CommonMethod.getString(R.string.display_info)+"</h3>");
        stringBuilder.append(bookingbreadCrumb);
        stringBuilder.append("                                <div class=\"booking-font\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"pwd\">"+CommonMethod.getString(R.string.font)+" :</label>");
        // The select name "bookingTextSize" is the same string that a handles as a requesttype,
        // and the current size from the DTO is passed in alongside it.
        stringBuilder.append(common.buildFontSizeSelect("bookingTextSize", bookingPreference.getBookingTextSize()));
        stringBuilder.append("                                </div>");
        // Exactly one of the three list items below gets class "active", chosen from the stored
        // preview value.
        stringBuilder.append("                    <ul class=\"nav nav-tabs\">");

        // For example, a stored preview equal to THREE_FIELDS.getValue() marks the first tab, and
        // one equal to FIVE_FIELDS marks the second. Any other value, SEVEN_FIELDS included, falls
        // to the final else and marks the seven-field tab.
        if (bookingPreference.getBookingCurrentPreview() == PreviewOption.THREE_FIELDS.getValue()) {
            stringBuilder.append("                        <li class=\"active\"><a data-toggle=\"tab\" href=\"#booking3field\">"+CommonMethod.getString(R.string.three_fields)+"</a></li>");
            stringBuilder.append("                        <li><a data-toggle=\"tab\" href=\"#booking5field\">"+CommonMethod.getString(R.string.five_fields)+"</a></li>");
            stringBuilder.append("                        <li><a data-toggle=\"tab\" href=\"#booking7field\">"+CommonMethod.getString(R.string.seven_fields)+"</a></li>");
        } else if (bookingPreference.getBookingCurrentPreview() == PreviewOption.FIVE_FIELDS.getValue()) {
            stringBuilder.append("                        <li ><a data-toggle=\"tab\" href=\"#booking3field\">"+CommonMethod.getString(R.string.three_fields)+"</a></li>");
            stringBuilder.append("                        <li class=\"active\"><a data-toggle=\"tab\" href=\"#booking5field\">"+CommonMethod.getString(R.string.five_fields)+"</a></li>");
            stringBuilder.append("                        <li><a data-toggle=\"tab\" href=\"#booking7field\">"+CommonMethod.getString(R.string.seven_fields)+"</a></li>");
        } else {
            stringBuilder.append("                        <li ><a data-toggle=\"tab\" href=\"#booking3field\">"+CommonMethod.getString(R.string.three_fields)+"</a></li>");
            stringBuilder.append("                        <li><a data-toggle=\"tab\" href=\"#booking5field\">"+CommonMethod.getString(R.string.five_fields)+"</a></li>");
            stringBuilder.append("                        <li class=\"active\"><a data-toggle=\"tab\" href=\"#booking7field\">"+CommonMethod.getString(R.string.seven_fields)+"</a></li>");

        }

        stringBuilder.append("                    </ul>");
        // Each pane's id matches an href in the tab list above, which lets the data-toggle links
        // switch between panes.
        stringBuilder.append("                    <div class=\"tab-content\">");

        // A pane gets "active in" only when its own preview matches the stored one, so that pane
        // is the one shown on load. The other two keep only "tab-pane fade" until their tab is
        // clicked.
        if (bookingPreference.getBookingCurrentPreview() == PreviewOption.THREE_FIELDS.getValue())
            stringBuilder.append("                        <div id=\"booking3field\" class=\"tab-pane fade active in \">");
        else
            stringBuilder.append("                        <div id=\"booking3field\" class=\"tab-pane fade\">");

        stringBuilder.append("                            <form class=\"form-horizontal\" >");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2 text-left\" for=\"image\">"+CommonMethod.getString(R.string.image)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10 \">");
        // The image checkbox is repeated in all three panes with ids ending 1, 2 and 3, so the ids
        // stay distinct within the page. All three copies reflect the single
        // getBookingDisplayCustImg flag, and the update path uses the unsuffixed requesttype
        // "bookingfieldimage".
        if (bookingPreference.getBookingDisplayCustImg())
            stringBuilder.append("                                        <input type=\"checkbox\" id=\"bookingfieldimage1\"  name=\"image\" class=\"checkbox\" checked >");
        else
            stringBuilder.append("                                        <input type=\"checkbox\" id=\"bookingfieldimage1\"  name=\"image\" class=\"checkbox\" >");

        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"customername\">"+CommonMethod.getString(R.string.customer_name)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        // The three-field pane holds customer, time and activity-code rows backed by field1,
        // field2 and field3. Each select name matches a requesttype branch in a, and the first
        // argument pairs with the name (10 customer, 11 time, 12 activity code) in every pane.
        stringBuilder.append(common.buildBookingFieldSelect(10, "bookingfieldcustomer", bookingPreference.getField1(), "field3", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"pwd\">"+CommonMethod.getString(R.string.time)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(11, "bookingfieldtime", bookingPreference.getField2(), "field3", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"pwd\">"+CommonMethod.getString(R.string.occ_act)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        // The fourth argument is "field3" in every row of this pane, "field5" in the next pane and
        // "field7" in the last; it is the only argument that differs for the same row across
        // panes.
        stringBuilder.append(common.buildBookingFieldSelect(12, "bookingfieldactivitycode", bookingPreference.getField3(), "field3", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                            </form>");
        stringBuilder.append("                        </div>");

        // The five-field pane repeats the first three rows and adds a description row backed by
        // field4 and a locker row.
        if (bookingPreference.getBookingCurrentPreview() == PreviewOption.FIVE_FIELDS.getValue())
            stringBuilder.append("                        <div id=\"booking5field\" class=\"tab-pane fade active in\">");
        else
            stringBuilder.append("                        <div id=\"booking5field\" class=\"tab-pane fade\">");

        stringBuilder.append("                            <form class=\"form-horizontal\">");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2 text-left\" for=\"image\">"+CommonMethod.getString(R.string.image)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10 \">");
        if (bookingPreference.getBookingDisplayCustImg())
            stringBuilder.append("                                        <input type=\"checkbox\" id=\"bookingfieldimage2\"  name=\"image\" class=\"checkbox\" checked >");
        else
            stringBuilder.append("                                        <input type=\"checkbox\" id=\"bookingfieldimage2\"  name=\"image\" class=\"checkbox\" >");
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"customername\">"+CommonMethod.getString(R.string.customer_name)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        // The same select name "bookingfieldcustomer" appears in every pane. A change made from
        // any pane therefore updates field1, and all three panes show that value on the next
        // render.
        stringBuilder.append(common.buildBookingFieldSelect(10, "bookingfieldcustomer", bookingPreference.getField1(), "field5", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"pwd\">"+CommonMethod.getString(R.string.time)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(11, "bookingfieldtime", bookingPreference.getField2(), "field5", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"pwd\">"+CommonMethod.getString(R.string.occ_act)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(12, "bookingfieldactivitycode", bookingPreference.getField3(), "field5", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"pwd\">"+CommonMethod.getString(R.string.booking_desc)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(13, "bookingfielddescription", bookingPreference.getField4(), "field5", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"pwd\">"+CommonMethod.getString(R.string.locker_code)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        // The locker row is the only call whose last argument is true, and its value comes from
        // getBookingLocker rather than from a numbered field.
        stringBuilder.append(common.buildBookingFieldSelect(16, "bookingfieldlocker", bookingPreference.getBookingLocker(), "field5", true));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                            </form>");
        stringBuilder.append("                        </div>");

        // Unlike the tab list, this pane checks SEVEN_FIELDS explicitly, so it is marked "active
        // in" only for that exact value.
        if (bookingPreference.getBookingCurrentPreview() == PreviewOption.SEVEN_FIELDS.getValue())
            stringBuilder.append("                        <div id=\"booking7field\" class=\"tab-pane fade active in\">");
        else
            stringBuilder.append("                        <div id=\"booking7field\" class=\"tab-pane fade\">");


        stringBuilder.append("                            <form class=\"form-horizontal\">");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2 text-left\" for=\"image\">"+CommonMethod.getString(R.string.image)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10 \">");
        if (bookingPreference.getBookingDisplayCustImg())
            stringBuilder.append("                                        <input type=\"checkbox\" id=\"bookingfieldimage3\"  name=\"image\" class=\"checkbox\" checked >");
        else
            stringBuilder.append("                                        <input type=\"checkbox\" id=\"bookingfieldimage3\"  name=\"image\" class=\"checkbox\" >");

        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"customername\">"+CommonMethod.getString(R.string.customer_name)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(10, "bookingfieldcustomer", bookingPreference.getField1(), "field7", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"time\">"+CommonMethod.getString(R.string.time)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(11, "bookingfieldtime", bookingPreference.getField2(), "field7", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"activitycode\">"+CommonMethod.getString(R.string.occ_act)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(12, "bookingfieldactivitycode", bookingPreference.getField3(), "field7", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"bookingdescription\">"+CommonMethod.getString(R.string.booking_desc)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(13, "bookingfielddescription", bookingPreference.getField4(), "field7", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"infrastructurecode\">"+CommonMethod.getString(R.string.infra_code)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        // Field5 (infrastructure, code 14) and field6 (place, code 15) appear only in this pane.
        // They stay stored while another preview is shown and are reset to 5 and 6 by a preview
        // switch.
        stringBuilder.append(common.buildBookingFieldSelect(14, "bookingfieldinfrastructure", bookingPreference.getField5(), "field7", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"place\">"+CommonMethod.getString(R.string.place_desc)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(15, "bookingfieldplace", bookingPreference.getField6(), "field7", false));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        stringBuilder.append("                                <div class=\"form-group\">");
        stringBuilder.append("                                    <label class=\"control-label col-sm-2  text-left\" for=\"locker\">"+CommonMethod.getString(R.string.locker_code)+" :</label>");
        stringBuilder.append("                                    <div class=\"col-sm-10\">");
        stringBuilder.append(common.buildBookingFieldSelect(16, "bookingfieldlocker", bookingPreference.getBookingLocker(), "field7", true));
        stringBuilder.append("                                    </div>");
        stringBuilder.append("                                </div>");
        // This closes both the seven-field form and its pane div.
        stringBuilder.append("                            </form>    </div>");
        stringBuilder.append("                      ");

        // This closes the tab-content container that holds all three panes.
        stringBuilder.append("                    </div>");

        // The body is set only after all markup has been appended. The render path in a then
        // prints document.toString().
        document.setBody(stringBuilder.toString());
        // Each render is traced as WEB_SCREEN_OPEN. Single-setting updates trace WEB_SETTING_CHANGED.
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Bookings >> Display");
        return document;
    }

    /**
     * Branches on whether request.i returns a value for "requesttype". With one, a single
     * preference is changed and the reply is just true. Without one, the full page is rendered
     * from the same DTO instance.
     */
    @Override
    public void a(HttpServletRequest request, HttpServletResponse response) {

        // With a request type the call updates one preference; otherwise the page is rendered
        if (request.i("requesttype") != null) {
            // Each branch compares exact, case-sensitive strings. An unmatched requesttype changes
            // nothing and logs nothing, but still gets true printed below.
            if (request.i("requesttype").equals("bookingscreenname")) {
                // This sets only the preview, without the resets of the next branch. For example,
                // selectedvalue "5" stores 5 and leaves every field, the image flag, the locker
                // and the text size as they were. Integer.parseInt throws NumberFormatException
                // for a missing or non-numeric value, and the exception leaves a before anything
                // is printed.
                bookingPreference.setBookingCurrentPreview(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingscreenname");
            } else if (request.i("requesttype").equals("prefbookingcurrentpreview")) {
                // Switching the preview resets the layout to its defaults. Fields 1 to 6 get 1 to
                // 6, image display is turned off, locker gets LOCKER_CODE, and text size gets medium.
                bookingPreference.setField1(1);
                bookingPreference.setField2(2);
                bookingPreference.setField3(3);
                bookingPreference.setField4(4);
                bookingPreference.setField5(5);
                bookingPreference.setField6(6);
                // The preview is stored alongside the resets. The order of these setters does not
                // change the result, because each writes a different property. For example,
                // selectedvalue "7" leaves preview 7 with field1 to field6 set to 1 to 6.
                bookingPreference.setBookingCurrentPreview(Integer.parseInt(request.i("selectedvalue")));
                bookingPreference.setBookingDisplayCustImg(false);
                bookingPreference.setBookingLocker(BookingFields.LOCKER_CODE.getValue());
                bookingPreference.setBookingTextSize(TextSize.MEDIUM.getValue());
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "Booking preview");
            } else if (request.i("requesttype").equals("bookingfieldimage")) {
                // Boolean.parseBoolean returns true only for "true" in any letter case. Any other
                // value, including null, yields false, so a missing selectedvalue turns the image
                // off instead of throwing.
                bookingPreference.setBookingDisplayCustImg(Boolean.parseBoolean(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfieldimage");
            } else if (request.i("requesttype").equals("bookingfieldcustomer")) {
                // For example, selectedvalue "3" stores 3 in field1, which every pane's customer
                // select then shows on the next render.
                bookingPreference.setField1(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfieldcustomer");
            } else if (request.i("requesttype").equals("bookingfieldtime")) {
                bookingPreference.setField2(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfieldtime");
            } else if (request.i("requesttype").equals("bookingfieldactivitycode")) {
                // The fields are numbered in page order, so activity code is field3, description
                // field4, infrastructure field5 and place field6.
                bookingPreference.setField3(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfieldactivitycode");
            } else if (request.i("requesttype").equals("bookingfielddescription")) {
                bookingPreference.setField4(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfielddescription");
            } else if (request.i("requesttype").equals("bookingfieldinfrastructure")) {
                bookingPreference.setField5(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfieldinfrastructure");
            } else if (request.i("requesttype").equals("bookingfieldplace")) {
                bookingPreference.setField6(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfieldplace");
            } else if (request.i("requesttype").equals("bookingfieldlocker")) {
                // The locker has its own property instead of a numbered field, matching the
                // getBookingLocker read in the page.
                bookingPreference.setBookingLocker(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingfieldlocker");
            } else if (request.i("requesttype").equals("bookingTextSize")) {
                // The value stored here is the one preselected by buildFontSizeSelect on the next
                // render. A preview switch resets it to TextSize.MEDIUM's value.
                bookingPreference.setBookingTextSize(Integer.parseInt(request.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "bookingTextSize");
            }

            // The same acknowledgement is printed for every request that carries a requesttype,
            // whether or not a branch matched, and no page markup is sent.
            response.e().print(true);
        } else {
            // The page is built fresh on each render, so it reflects every update made before this
            // call.
            HTMLDocument document = buildDetailDocument();
            response.e().print(document.toString());
        }

    }
}
