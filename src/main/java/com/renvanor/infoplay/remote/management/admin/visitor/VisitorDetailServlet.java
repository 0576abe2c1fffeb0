/*
 * Renders the visitor display-options page as one HTML string. The entry method builds a fresh
 * HTMLDocument on every request and prints it without reading the request. The builder writes a
 * breadcrumb, then two radio choices that share one group, each followed by a collapsible panel of
 * fields. Which radio is checked comes first from static selection flags on CommonMethod and
 * otherwise from a new VisitorPreferenceDTO. The checkbox and select states always come from that
 * DTO. Each build also records a screen-open trace event.
 */
package com.renvanor.infoplay.remote.management.admin.visitor;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.VisitorPreferenceDTO;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class VisitorDetailServlet extends HttpServlet {
    /**
     * Set anew inside every buildDetailDocument call and read later in that same call to build the
     * custom-field selects, so it carries no data from one request to the next.
     */
    private CommonMethod commonMethod;

    @Override
    public void a(HttpServletRequest request, HttpServletResponse response) {
        final HTMLDocument document = buildDetailDocument();
        response.e().print(document.toString());
    }

    /**
     * Sets the title, owner class, breadcrumb and body in that order and returns the finished
     * document. The body is one StringBuilder of literal markup. Several branches below each open
     * a panel div that shared lines close later, so opening and closing tags must stay balanced
     * across every branch.
     */
    private HTMLDocument buildDetailDocument() {
        // The localized visitor-info string is used as the page title and again as the first
        // breadcrumb label.
        final HTMLDocument htmlDocument = new HTMLDocument(CommonMethod.getString(R.string.vis_info));
        htmlDocument.setOwnerClass(VisitorDetailServlet.class
                .getSimpleName());

        commonMethod = new CommonMethod();
        // LinkedHashMap keeps insertion order, so Visitor comes before VisitorDetail in the
        // breadcrumb. The capacity of 10 is only an initial size, not a limit.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(10);
        map.put("Visitor", CommonMethod.getString(R.string.vis_info));
        map.put("VisitorDetail", CommonMethod.getString(R.string.display_info));
        // The breadcrumb is built before the body so that its markup can be placed directly under
        // the page header.
        String breadcrumb = htmlDocument.buildBreadcrumb(map);

        final StringBuilder content = new StringBuilder();
        // One DTO serves the whole page: both radio fallbacks, all eleven checkboxes and the five
        // custom selects read from this instance.
        final VisitorPreferenceDTO visitorPreferenceDTO = new VisitorPreferenceDTO();

        content.append("<div class=\"col-sm-10 \">");
        content.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.display_info) + "</h3>");
        content.append(breadcrumb);
        content.append("                <div class=\"list-group\">");
        // The wrapper for the default radio is opened here, outside the branches, so each branch
        // below only writes the label and closes the wrapper. The custom radio further down opens
        // its own wrapper inside each branch instead.
        content.append("                    <div class=\"radio list-group-item \">");
        // Without a current selection flag the stored preference decides
        if (CommonMethod.defaultDisplaySelected != null) {
            // The null test must come first because defaultDisplaySelected is a Boolean, and
            // unboxing null here would throw. TRUE gives a checked radio and a panel with class
            // 'collapse in', so the panel starts open. FALSE gives an unchecked radio and plain
            // 'collapse', so the panel stays hidden until the radio toggles it.
            if (CommonMethod.defaultDisplaySelected) {
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\"  onclick='visitordefaultdata(this)' data-toggle=\"collapse\" data-target=\"#default-data\" checked>" + CommonMethod.getString(R.string.dis_opt_default) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"default-data\" class=\"collapse in\">");
            } else {
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\" onclick='visitordefaultdata(this)' data-toggle=\"collapse\" data-target=\"#default-data\" >" + CommonMethod.getString(R.string.dis_opt_default) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"default-data\" class=\"collapse\">");
            }
        } else {
            // Produces the same two outputs as above, chosen by the stored flag. For example, a
            // DTO that returns true for the default option yields the checked radio and an open
            // panel.
            if (visitorPreferenceDTO.isDisplayOptionDefault()) {
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\"  onclick='visitordefaultdata(this)' data-toggle=\"collapse\" data-target=\"#default-data\" checked>" + CommonMethod.getString(R.string.dis_opt_default) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"default-data\" class=\"collapse in\">");
            } else {
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\" onclick='visitordefaultdata(this)' data-toggle=\"collapse\" data-target=\"#default-data\" >" + CommonMethod.getString(R.string.dis_opt_default) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"default-data\" class=\"collapse\">");
            }
        }

        // The default panel holds five checkboxes: name, gender, age, subscriber name and profile
        // picture. Each box gets the checked attribute exactly when its DTO getter returns true,
        // and each one calls the same atLeastOneVisitorChecked handler. Their names run
        // visitordata, then visitordata1 through visitordata4.
        content.append("                        <div class=\"form\" id=\"defaultVisitorData\">");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isVisitorName()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata\" checked id=\"chkvisitorname\" onclick='atLeastOneVisitorChecked(this)'>" + CommonMethod.getString(R.string.vis_name) + "</label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata\" id=\"chkvisitorname\" onclick='atLeastOneVisitorChecked(this)'>" + CommonMethod.getString(R.string.vis_name) + "</label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isGender()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata1\" id=\"chkgender\" checked onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.gender) + " </label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata1\" id=\"chkgender\" onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.gender) + " </label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        // The age checkbox is driven by the DTO's birth flag.
        if(visitorPreferenceDTO.isBirth()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata2\" id=\"chkvisitorage\" checked onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.age) + " </label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata2\" id=\"chkvisitorage\" onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.age) + " </label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isSubsName()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata3\" id=\"chkvisitormember\" checked onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.subs_name) + "</label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata3\"  id=\"chkvisitormember\" onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.subs_name) + "</label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isProfilePic()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata4\"  id=\"chkvisitorprofile\" checked onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.profile_pic) + "</label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordata4\" id=\"chkvisitorprofile\"  onclick='atLeastOneVisitorChecked(this)'> " + CommonMethod.getString(R.string.profile_pic) + "</label>");
        }
        content.append("                            </div>");
        content.append("                        </div>");
        // Closes the default-data panel that was opened by whichever branch ran above.
        content.append("                    </div>");

        // Repeats the default-section logic for customDisplaySelected, again testing for null
        // before unboxing. Both radios are named displayVisitor, so the browser treats them as one
        // group and picking one clears the other. When the custom option is selected, its panel
        // gets class 'expand' rather than 'collapse in'.
        if (CommonMethod.customDisplaySelected != null) {
            if (CommonMethod.customDisplaySelected) {
                content.append("                    <div class=\"radio list-group-item \">");
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\" onclick='visitorcustomdata(this)' data-toggle=\"collapse\" data-target=\"#custom-data\" checked>" + CommonMethod.getString(R.string.dis_opt_custom) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"custom-data\" class=\"expand\">");
            } else {
                content.append("                    <div class=\"radio list-group-item \">");
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\" onclick='visitorcustomdata(this)' data-toggle=\"collapse\" data-target=\"#custom-data\">" + CommonMethod.getString(R.string.dis_opt_custom) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"custom-data\" class=\"collapse\">");
            }
        } else {
            // With no in-memory selection, the stored custom-option flag decides both the radio's
            // checked state and the panel's starting class.
            if (visitorPreferenceDTO.isDisplayOptionCustom()) {
                content.append("                    <div class=\"radio list-group-item \">");
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\" onclick='visitorcustomdata(this)' data-toggle=\"collapse\" data-target=\"#custom-data\" checked>" + CommonMethod.getString(R.string.dis_opt_custom) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"custom-data\" class=\"expand\">");
            } else {
                content.append("                    <div class=\"radio list-group-item \">");
                content.append("                        <label><input type=\"radio\" name=\"displayVisitor\" onclick='visitorcustomdata(this)' data-toggle=\"collapse\" data-target=\"#custom-data\">" + CommonMethod.getString(R.string.dis_opt_custom) + "</label>");
                content.append("                    </div>");
                content.append("                    <div id=\"custom-data\" class=\"collapse\">");
            }
        }

        // The custom panel is a two-column row. The left column holds six checkboxes in the order
        // name, gender, age, subscriber name, reader and profile picture, named visitordatacustom
        // through visitordatacustom5, and each calls atLeastOneCustomChecked. The right column
        // holds five select lists named visitorcustomefield through visitorcustomefield4.
        content.append("                        <div class=\"form\" id=\"customData\">");
        content.append("                            <div class=\"row\">");
        content.append("                                <div class=\"col-md-6\">");
        content.append("                                    <div class=\"radio\">");
        content.append("                                        <label style=\"font-weight:bolder\">" + CommonMethod.getString(R.string.custom_opt_original) + "</label>");
        content.append("                                    </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isVisitorNameCustom()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom\" id=\"chkcvisitorname\"  checked onclick='atLeastOneCustomChecked(this)'> " + CommonMethod.getString(R.string.vis_name) + "</label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom\" id=\"chkcvisitorname\"  onclick='atLeastOneCustomChecked(this)'> " + CommonMethod.getString(R.string.vis_name) + "</label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isGenderCustom()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom1\" id=\"chkcgender\"  onclick='atLeastOneCustomChecked(this)' checked> " + CommonMethod.getString(R.string.gender) + " </label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom1\"  id=\"chkcgender\"  onclick='atLeastOneCustomChecked(this)'> " + CommonMethod.getString(R.string.gender) + " </label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isBirthCustom()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom2\"  id=\"chkcvisitorage\"  onclick='atLeastOneCustomChecked(this)' checked> " + CommonMethod.getString(R.string.age) + " </label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom2\" id=\"chkcvisitorage\"   onclick='atLeastOneCustomChecked(this)'> " + CommonMethod.getString(R.string.age) + " </label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isSubsNameCustom()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom3\" id=\"chkcvisitormember\"   onclick='atLeastOneCustomChecked(this)' checked> " + CommonMethod.getString(R.string.subs_name) + "</label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom3\" id=\"chkcvisitormember\"  onclick='atLeastOneCustomChecked(this)' > " + CommonMethod.getString(R.string.subs_name) + "</label>");
        }
        content.append("                                </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        // The reader checkbox appears only in the custom section; the default panel has no
        // matching box.
        if(visitorPreferenceDTO.isReaderNameCustom()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom4\" id=\"chkcvisitorreader\" onclick='atLeastOneCustomChecked(this)' checked> " + CommonMethod.getString(R.string.reader) + "</label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom4\"  id=\"chkcvisitorreader\"  onclick='atLeastOneCustomChecked(this)' > " + CommonMethod.getString(R.string.reader) + "</label>");
        }
        content.append("                            </div>");
        content.append("                            <div class=\"radio\" style=\"margin-top:15px\">");
        if(visitorPreferenceDTO.isProfilePicCustom()){
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom5\" id=\"chkcvisitorprofile\" onclick='atLeastOneCustomChecked(this)' checked> " + CommonMethod.getString(R.string.profile_pic) + "</label>");
        }else{
            content.append("                                <label><input type=\"checkbox\" name=\"visitordatacustom5\"  id=\"chkcvisitorprofile\"  onclick='atLeastOneCustomChecked(this)' > " + CommonMethod.getString(R.string.profile_pic) + "</label>");
        }
        content.append("                            </div>");

        // Closes the left column before the select column starts.
        content.append("                                </div>");
        content.append("                                <div class=\"col-md-6\">");
        content.append("                                    <div class=\"radio\">");
        content.append("                                        <label  style=\"font-weight:bolder\">" + CommonMethod.getString(R.string.custom) + "</label>");
        content.append("                                    </div>");
        content.append("                                    <div class=\"radio\">");
        // Each select call passes the same string as both its first and second argument, plus the
        // matching stored custom value from the DTO. The values are taken in the order name,
        // gender, birth, subscriber name, reader.
        content.append(commonMethod.buildCustomFieldSelect("visitorcustomefield", "visitorcustomefield", visitorPreferenceDTO.getVisitorNameCustomValue()));
        content.append("                                    </div>");
        content.append("                                    <div class=\"radio\">");
        content.append(commonMethod.buildCustomFieldSelect("visitorcustomefield1", "visitorcustomefield1", visitorPreferenceDTO.getGenderCustomValue()));
        content.append("                                    </div>");
        content.append("                                    <div class=\"radio\">");
        content.append(commonMethod.buildCustomFieldSelect("visitorcustomefield2", "visitorcustomefield2", visitorPreferenceDTO.getBirthCustomValue()));
        content.append("                                    </div>");
        content.append("                                    <div class=\"radio\">");
        content.append(commonMethod.buildCustomFieldSelect("visitorcustomefield3", "visitorcustomefield3", visitorPreferenceDTO.getSubsNameCustomValue()));
        content.append("                                    </div>");
        content.append("                                    <div class=\"radio\">");
        content.append(commonMethod.buildCustomFieldSelect("visitorcustomefield4", "visitorcustomefield4", visitorPreferenceDTO.getReaderNameCustomValue()));
        content.append("                                    </div>");
        content.append("                                </div>");
        // The closing tags run in this order: the row, the customData form, the custom-data panel,
        // the list-group, and finally the outer col-sm-10 column opened at the top. Any added
        // markup must keep this sequence matched.
        content.append("                            </div>");
        content.append("                        </div>");
        content.append("                    </div>");
        content.append("                    ");
        content.append("                </div>");
        content.append("            </div>");

        // The body is set only after all markup has been appended, so the document receives one
        // complete string.
        htmlDocument.setBody(content.toString());

        // This runs on every build, so each call to the entry method records one WEB_SCREEN_OPEN
        // trace with this fixed label.
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Visitor info >> Display");
        return htmlDocument;
    }
}
