/*
 * Serves an exhibition settings page and applies single-setting changes posted back from it. When
 * the request carries a requesttype value, a writes the matching setting into the shared
 * ExhibitionPreferenceDTO (or into the static CommonMethod.selectedExhibitionIds), logs the change
 * and replies true. Otherwise it calls buildPage, which reads the same preferences object and the
 * sorted exposition list to emit list-group items: some open a Bootstrap modal, some carry an
 * inline switch, and one links to /ExhibitionDetail. The preferences instance and the static id
 * list both outlive a single request, so a page rendered after an update shows the new values. The
 * exhibition summary depends on call order: until an exhibitionids update has run, it falls back
 * to each exposition's isSelected flag.
 */
package com.renvanor.infoplay.remote.management.admin.exhibition;

import android.text.TextUtils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.enums.ExhibitionDisplay;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.ExhibitionPreferenceDTO;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

/**
 * Every request handled by one instance reads and writes the same preferences field. The id list
 * in CommonMethod is static, so it is shared even across instances.
 */
public class ExhibitionServlet extends HttpServlet {
	/**
	 * Created once with the servlet and never replaced. The update branches in a call its setters,
	 * and buildPage reads its getters on every render, so a render that follows an update sees the
	 * updated object.
	 */
	ExhibitionPreferenceDTO preferences = new ExhibitionPreferenceDTO();

	// Escapes stored values before they are written into the page markup
	private static String escapeHtml(String value) {
		// A null value stays null, and string concatenation then writes the four letters null into
		// the markup. Any other value is HTML-encoded before it is placed inside element text or a
		// single-quoted attribute.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Builds the page from the current preferences and the exposition list, one list-group item
	 * plus a modal dialog per setting. Ends by logging WEB_SCREEN_OPEN.
	 */
	private HTMLDocument buildPage() {
		// The page title and the breadcrumb label both come from the same exhibition string
		// resource, so they change together with the app's locale.
		HTMLDocument htmlDocument = new HTMLDocument(CommonMethod.getString(R.string.exhibition));
		// Passes the simple class name, which is ExhibitionServlet, rather than a fully qualified
		// name.
		htmlDocument.setOwnerClass(ExhibitionServlet.class.getSimpleName());

		// LinkedHashMap keeps insertion order, so breadcrumb entries appear in the order they are
		// put. Here there is a single entry, and 10 is only the initial capacity.
		LinkedHashMap<String, String> menu = new LinkedHashMap<>(10);
		menu.put("Exhibition", CommonMethod.getString(R.string.exhibition));

		// The breadcrumb is built before the body and appended right after the h3 heading, so it
		// sits at the top of the page content.
		String pageHeader = htmlDocument.buildBreadcrumb(menu);
		StringBuilder body = new StringBuilder();
		// Only getSortedExpositions and buildTimeSelect need this instance. getString and
		// selectedExhibitionIds are reached statically.
		CommonMethod commonMethod = new CommonMethod();
		body.append("<div class=\"col-sm-10 booking\">");
		body.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.exhibition) + "</h3>");
		body.append(pageHeader);
		body.append("<div class=\"list-group\">");
		// Bootstrap opens the dialog whose id matches data-target, so the link's target
		// #screen-name must stay equal to the id of the modal div written a few lines below.
		body.append("                    <a href=\"Exhibition#\" class=\"list-group-item \" data-toggle=\"modal\" data-target=\"#screen-name\">");
		body.append("                        <label>" + CommonMethod.getString(R.string.screen_name) + "  </label> <br />");
		body.append(
				"                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
		// The visible summary and the edit box further down read the same getter, so both show the
		// stored screen name at render time.
		body.append("                        <span id=\"spanExhibitionScreenName\">" + escapeHtml(this.preferences.getExhibitionName()) + "</span>");
		body.append("                    </a>");
		body.append("                    <div id=\"screen-name\" class=\"modal fade\" role=\"dialog\">");
		body.append("                        <div class=\"modal-dialog\">");
		body.append("                            <!-- Modal content-->");
		body.append("                            <div class=\"modal-content\">");
		body.append("                                <div class=\"modal-header\">");
		body.append(
				"                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		body.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.screen_name) + "</h4>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-body\">");
		body.append("                                    <div class=\"form\">");
		body.append("                                        <div class=\"form-group\">");
		// The value attribute is wrapped in single quotes, so the encoded name must not end the
		// quoted attribute early.
		body.append(
				"                                            <input type=\"text\" id=\"txtExhibitionScreenName\" class=\"form-control input-lg\" value='"
						+ escapeHtml(this.preferences.getExhibitionName()) + "'>");
		body.append("                                        </div>");
		body.append("                                        <div class=\"form-group\">");
		body.append("                                        <span id=\"spanScreenNameError\" class=\"error-message\" ></span>");
		body.append("                                        </div>");
		body.append("                                    </div>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-footer\">");
		// This OK button has no data-dismiss, so the markup alone does not close the dialog when
		// it is clicked. The Cancel button next to it does carry data-dismiss.
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" id=\"exhibitionScreenOk\" >"
						+ CommonMethod.getString(R.string.ok) + "</button>");
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">"
						+ CommonMethod.getString(R.string.cancel) + "</button>");
		body.append("                                </div>");
		body.append("                            </div>");
		body.append("                        </div>");
		body.append("                    </div>");
		// A plain link to another page, with no modal. The text inside it is the comma-joined list
		// of exhibition names built below.
		body.append("                    <a href=\"/ExhibitionDetail#\" class=\"list-group-item\" >");
		body.append("                        <label>" + CommonMethod.getString(R.string.exhibition) + "</label>");
		body.append("                        <br />");

		body.append(
				"                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
		// The inline style keeps the name list on one line and clips whatever does not fit within
		// 98% of the width.
		body.append(
				"<span style=\"display: block;white-space: nowrap;width:98%;overflow: hidden;\">");
		StringBuilder sb = new StringBuilder();
		// CommonMethod.selectedExhibitionIds is static and is set by the "exhibitionids" update. Once it is
		// non-null, it alone decides which expositions are listed, and each exposition's
		// isSelected flag is ignored.
		if(CommonMethod.selectedExhibitionIds != null){
			// The names come out in the order getSortedExpositions returns, not in the order of
			// the id list. A duplicate id in the list cannot repeat a name, because the loop runs
			// over expositions. Example: expositions A (id 1), B (id 2), C (id 3) with selected
			// ids containing 3 and 1 gives A,C, before trimming.
			for (Exposition expo : commonMethod.getSortedExpositions()) {
				if (CommonMethod.selectedExhibitionIds.contains(expo.getId())) {
					sb.append(expo.getName());
					sb.append(",");
				}

			}
		}else{
			// Only used while selectedExhibitionIds is still null, for example before any "exhibitionids"
			// update.
			for (Exposition expo : commonMethod.getSortedExpositions()) {
				// Used when no id list exists. Every exposition whose isSelected field is true is
				// added, again followed by a comma.
				if (expo.isSelected) {
					sb.append(expo.getName());
					sb.append(",");
				}
			}
		}
		sb.toString();
		String exhibitionSetName=sb.toString();
		// drop the trailing comma
		if(!exhibitionSetName.equals("")){
			exhibitionSetName=exhibitionSetName.substring(0,exhibitionSetName.length()-1);
		}
		
		// The names are appended without going through escapeHtml, unlike the other stored strings
		// on this page.
		body.append(exhibitionSetName );
		
		body.append(
				"</span>");
		body.append("                    </a>");
		body.append(
				"                    <a href=\"Exhibition#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#lstExhibitionDisplay\" >");
		body.append("                        <label>" + CommonMethod.getString(R.string.display_info) + "</label><br>");
		body.append("                   ");
		// When the toggle is off, the summary reads off whatever the mode is. When it is on, only
		// a mode equal to the AVAILABLE value shows available, and any other number shows
		// occupied. Example: toggle true with mode set to the OCCUPIED value shows occupied, and
		// toggle false with the AVAILABLE value shows off.
		if (this.preferences.isDisplayToggle()) {
			if (this.preferences.getDisplayMode() == ExhibitionDisplay.AVAILABLE.getValue())
				body.append("                        <span id=\"spanExhibitionDisplay\">"
						+ CommonMethod.getString(R.string.expo_available) + " </span>");
			else
				body.append("                        <span id=\"spanExhibitionDisplay\">"
						+ CommonMethod.getString(R.string.expo_occupied) + " </span>");
		} else {
			body.append("                        <span id=\"spanExhibitionDisplay\">" + CommonMethod.getString(R.string.off)
					+ " </span>");
		}
		body.append("                    </a>");
		// The id lstExhibitionDisplay matches the data-target of the display link above, and
		// exhibitionDisplayOk inside it again has no data-dismiss.
		body.append("                    <div id=\"lstExhibitionDisplay\" class=\"modal fade\" role=\"dialog\">");
		body.append("                        <div class=\"modal-dialog\">");
		body.append("                            <!-- Modal content-->");
		body.append("                            <div class=\"modal-content\">");
		body.append("                                <div class=\"modal-header\">");
		body.append(
				"                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		body.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.display_info)
				+ "</h4>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-body\">");
		body.append("                                    <div class=\"form\">");
		body.append("                                        <div class=\"radio\">");
		body.append("                        <label class=\"switch\">");
		// The switch state mirrors isDisplayToggle, while the two radios below mirror
		// getDisplayMode on their own. The dialog shows both settings even when the toggle is off.
		if (this.preferences.isDisplayToggle())
			body.append(" <input type=\"checkbox\" id=\"chkExhibitionDisplay\" checked>");
		else
			body.append(" <input type=\"checkbox\" id=\"chkExhibitionDisplay\" >");
		body.append("                            <span class=\"slider round\"></span>");
		body.append("                        </label>");
		body.append("                                        <div class=\"radio\">");
		// Both radios share the name radioExAvailable, so the browser lets at most one be checked.
		// If the stored mode equals neither the AVAILABLE nor the OCCUPIED value, neither radio is
		// checked, while the summary above still shows occupied.
		if (this.preferences.getDisplayMode() == ExhibitionDisplay.AVAILABLE.getValue())
			body.append(
					"                                            <label id=\"lblAvailable\"><input type=\"radio\" id=\"radioExAvailable\" name=\"radioExAvailable\" checked>"
							+ CommonMethod.getString(R.string.expo_available) + "</label>");
		else
			body.append(
					"                                            <label id=\"lblAvailable\"><input type=\"radio\" id=\"radioExAvailable\" name=\"radioExAvailable\" >"
							+ CommonMethod.getString(R.string.expo_available) + "</label>");
		body.append("                                        </div>");
		// This closes the outer radio div opened before the switch. The available radio's div is
		// nested inside it, while the occupied radio's div that follows is a sibling.
		body.append("                    </div>");
		body.append("                                        <div class=\"radio\">");
		if (this.preferences.getDisplayMode() == ExhibitionDisplay.OCCUPIED.getValue())
			body.append(
					"                                            <label id=\"lblOccupied\"><input type=\"radio\" id=\"radioOccupied\"  name=\"radioExAvailable\" checked>"
							+ CommonMethod.getString(R.string.expo_occupied) + "</label>");
		else
			body.append(
					"                                            <label id=\"lblOccupied\"><input type=\"radio\" id=\"radioOccupied\"  name=\"radioExAvailable\" >"
							+ CommonMethod.getString(R.string.expo_occupied) + "</label>");
		body.append("                                        </div>");
		body.append("                                    </div>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-footer\">");
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" id=\"exhibitionDisplayOk\" >"
						+ CommonMethod.getString(R.string.ok) + "</button>");
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">"
						+ CommonMethod.getString(R.string.cancel) + "</button>");
		body.append("                                </div>");
		body.append("                            </div>");
		body.append("                        </div>");
		body.append("                    </div>");
		body.append(
				"                    <a href=\"Exhibition#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#slotdisplay\">");
		body.append("                        <label>" + CommonMethod.getString(R.string.slot_type) + "</label> <br />");
		body.append(
				"                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
		// A true slot type shows filled and false shows unfilled. The two radios below share the
		// name slotdisplay and are checked to match the same flag, so exactly one of them is
		// checked.
		if (this.preferences.isSlotType())
			body.append("                                            <span id=\"spanExhibitionSlotDisplay\">"
					+ CommonMethod.getString(R.string.filled) + "</span>");
		else
			body.append("                                            <span id=\"spanExhibitionSlotDisplay\">"
					+ CommonMethod.getString(R.string.unfilled) + "</span>");
		body.append("                    </a>");
		body.append("                    <div id=\"slotdisplay\" class=\"modal fade\" role=\"dialog\">");
		body.append("                        <div class=\"modal-dialog\">");
		body.append("                            <!-- Modal content-->");
		body.append("                            <div class=\"modal-content\">");
		body.append("                                <div class=\"modal-header\">");
		body.append(
				"                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		body.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.slot_type)
				+ "</h4>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-body\">");
		body.append("                                    <div class=\"form\">");
		body.append("                                        <div class=\"radio\">");
		if (this.preferences.isSlotType())
			body.append(
					"                                            <label id=\"lblSlotDisplayFilled\"><input type=\"radio\" id=\"radioSlotDisplayFilled\" name=\"slotdisplay\" checked>"
							+ CommonMethod.getString(R.string.filled) + "</label>");
		else
			body.append(
					"                                            <label id=\"lblSlotDisplayFilled\"><input type=\"radio\" id=\"radioSlotDisplayFilled\" name=\"slotdisplay\" >"
							+ CommonMethod.getString(R.string.filled) + "</label>");
		body.append("                                        </div>");
		body.append("                                        <div class=\"radio\">");
		if (this.preferences.isSlotType())
			body.append(
					"                                            <label id=\"lblSlotDisplayUnFilled\"><input type=\"radio\" id=\"radioSlotDisplayUnFilled\"  name=\"slotdisplay\">"
							+ CommonMethod.getString(R.string.unfilled) + "</label>");

		else
			body.append(
					"                                            <label id=\"lblSlotDisplayUnFilled\"><input type=\"radio\" id=\"radioSlotDisplayUnFilled\"  name=\"slotdisplay\" checked>"
							+ CommonMethod.getString(R.string.unfilled) + "</label>");

		body.append("                                        </div>");

		body.append("                                    </div>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-footer\">");
		// Unlike the screen-name and display dialogs, this OK button carries data-dismiss, so
		// Bootstrap closes the dialog whether or not any other handler runs.
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" id=\"exhibitionSlotDisplayOk\">"
						+ CommonMethod.getString(R.string.ok) + "</button>");
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">"
						+ CommonMethod.getString(R.string.cancel) + "</button>");
		body.append("                                </div>");
		body.append("                            </div>");
		body.append("                        </div>");
		body.append("                    </div>");
		body.append("                   ");
		// No data-toggle here: the ticket price setting has no modal. It is edited through the
		// chkShowTicketPrice switch inside the item.
		body.append("                    <a href=\"Exhibition#\" class=\"list-group-item\" id=\"lstShowTicketPrice\">");
		body.append("                        <label>" + CommonMethod.getString(R.string.ticket_price) + "</label><br />");
		body.append("                        <span id=\"spanExhibitionShowTicketPrice\">");
		// The caption and the checkbox both follow isPriceEnabled, so a render after a change
		// shows the caption and the switch in agreement.
		if (this.preferences.isPriceEnabled())
			body.append("                        <span>" + CommonMethod.getString(R.string.show_tck_price) + " </span>");
		else
			body.append("                        <span>" + CommonMethod.getString(R.string.not_available) + " </span>");
		body.append("</span>");
		body.append("                        <label class=\"switch\">");
		if (this.preferences.isPriceEnabled())
			body.append(" <input type=\"checkbox\" id=\"chkShowTicketPrice\" checked>");
		else
			body.append(" <input type=\"checkbox\" id=\"chkShowTicketPrice\" >");
		body.append("                            <span class=\"slider round\"></span>");
		body.append("                        </label>");
		body.append("                    </a>");

		body.append("                    <a href=\"Exhibition#\" class=\"list-group-item\" id=\"lstShowPastExhibition\">");
		body.append("                        <label>" + CommonMethod.getString(R.string.past_exhibition) + "</label><br />");
		body.append("                        <span id=\"spanShowPastExhibition\">");
		// The caption is the same whatever isPast returns. Only the checkbox below reflects the
		// stored value.
		body.append("                        <span>" + CommonMethod.getString(R.string.show_past_exhibition) + " </span>");
		body.append("</span>");
		body.append("                        <label class=\"switch\">");
		if (this.preferences.isPast())
			body.append(" <input type=\"checkbox\" id=\"chkShowPastExhibition\" checked>");
		else
			body.append(" <input type=\"checkbox\" id=\"chkShowPastExhibition\" >");
		body.append("                            <span class=\"slider round\"></span>");
		body.append("                        </label>");
		body.append("                    </a>");

		body.append(
				"                    <a href=\"Exhibition #\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#page-cycle-time\">");
		body.append("                        <label>" + CommonMethod.getString(R.string.auto_slid_infra) + "</label><br />");
		body.append(
				"                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
		body.append("                        <span id=\"spanPageCycleTime\">");
		// Each part is written only when it is positive. Example: 2 minutes and 0 seconds gives 2
		// followed by the min string and a space. 0 and 0 leave the span empty.
		if (this.preferences.getAutoslideMinutes() > 0)
			body.append(this.preferences.getAutoslideMinutes() + CommonMethod.getString(R.string.min) + " ");
		if (this.preferences.getAutoslideSeconds() > 0)
			body.append(this.preferences.getAutoslideSeconds() + CommonMethod.getString(R.string.sec) + " ");
		body.append("</span>");

		body.append("                    </a>");
		body.append("                    <div id=\"page-cycle-time\" class=\"modal fade\" role=\"dialog\">");
		body.append("                        <div class=\"modal-dialog\">");
		body.append("                            <!-- Modal content-->");
		body.append("                            <div class=\"modal-content\">");
		body.append("                                <div class=\"modal-header\">");
		body.append(
				"                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		body.append("                                    <h4 class=\"modal-title\">"
				+ CommonMethod.getString(R.string.auto_slid_infra) + "</h4>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-body\">");
		body.append("                                    <div class=\"form\">");
		body.append("                                        <div class=\"form-group \">");
		body.append("                        <span id=\"spanExhoPageCycleTime\">"
				+ CommonMethod.getString(R.string.auto_slid_infra) + " </span>");
		// The third arguments pagecycletimem and pagecycletimes are the same strings that a
		// accepts as requesttype values for minutes and seconds. The last argument is the
		// currently stored value for each.
		body.append(commonMethod.buildTimeSelect(60, "minutes", "pagecycletimem", this.preferences.getAutoslideMinutes()));
		body.append("    ");
		body.append(commonMethod.buildTimeSelect(60, "seconds", "pagecycletimes", this.preferences.getAutoslideSeconds()));
		body.append("                                        </div>");
		body.append("                                    </div>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-footer\">");
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" id=\"exhibitionPageCycleTimeOk\">"
						+ CommonMethod.getString(R.string.ok) + "</button>");
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">"
						+ CommonMethod.getString(R.string.cancel) + "</button>");
		body.append("                                </div>");
		body.append("                            </div>");
		body.append("                        </div>");
		body.append("                    </div>");
		body.append("                    <a href=\"Exhibition#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#slotstatustext\">");
		body.append("                        <label>" + CommonMethod.getString(R.string.slot_status_text) + "</label> <br />");
		body.append(
				"                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \" style=\"line-height: 0px;\"></span>");
		// Each coloured dot's title comes from a string resource. The legend text beside it is the
		// stored value, passed through escapeHtml.
		body.append("  <span class=\"dot green-background\" title='" + CommonMethod.getString(R.string.green_legends)
				+ "'></span> <span id='spanGreenlegends'> " + escapeHtml(this.preferences.getGreenLegends()) + " </span> "
				+ "<span class=\"dot orange-background\" title='" + CommonMethod.getString(R.string.orange_legends)
				+ "'></span><span id='spanOrangelegends'> " + escapeHtml(this.preferences.getOrangeLegends()) + "</span>  "
				+ "<span class=\"dot red-background\" title='" + CommonMethod.getString(R.string.red_legends)
				+ "'></span><span id='spanRedlegends'> " + escapeHtml(this.preferences.getRedLegends()));
		body.append("    </span>                </a>");
		body.append("                    <div id=\"slotstatustext\" class=\"modal fade\" role=\"dialog\">");
		body.append("                        <div class=\"modal-dialog\">");
		body.append("                            <!-- Modal content-->");
		body.append("                            <div class=\"modal-content\">");
		body.append("                                <div class=\"modal-header\">");
		body.append(
				"                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		body.append("                                    <h4 class=\"modal-title\">"
				+ CommonMethod.getString(R.string.slot_status_text) + "</h4>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-body\">");
		body.append("                                    <div class=\"form\">");
		body.append(" <div class=\"form-group\">");
		body.append("      <label for=\"green-legends\" title='" + CommonMethod.getString(R.string.green_legends)
				+ "' ><span class=\"dot green-background\"></span>" + CommonMethod.getString(R.string.green_legends)
				+ "</label>");
		// maxlength 25 limits typing in the browser only. The legend branch in a stores whatever
		// strings arrive, whatever their length.
		body.append(
				"      <input type=\"text\" class=\"form-control\" id=\"greenLegends\" maxlength=\"25\" value='"
						+ escapeHtml(this.preferences.getGreenLegends()) + "'>");
		// Each editable legend field has a hidden twin that holds the same stored value at render
		// time. The pair always starts out equal.
		body.append("      <input type=\"hidden\" class=\"form-control\" id=\"hdnGreenLegends\" value='"
				+ escapeHtml(this.preferences.getGreenLegends()) + "'>");
		body.append("<span id=\"spanGreenLegend\" class=\"error-message\"></span>");
		body.append("    </div>");

		body.append("    <div class=\"form-group\">");
		body.append("      <label for=\"orange-legends\" title='" + CommonMethod.getString(R.string.orange_legends)
				+ "'><span class=\"dot orange-background\"></span>" + CommonMethod.getString(R.string.orange_legends)
				+ "</label>");
		body.append(
				"      <input type=\"text\" class=\"form-control\" id=\"orangeLegends\" maxlength=\"25\" value='"
						+ escapeHtml(this.preferences.getOrangeLegends()) + "'>");
		body.append("<span id=\"spanOrangeLegend\" class=\"error-message\"></span>");
		body.append("      <input type=\"hidden\" class=\"form-control\" id=\"hdnOrangeLegends\" value='" + escapeHtml(this.preferences.getOrangeLegends()) + "'>");
		body.append("    </div>");

		body.append("     <div class=\"form-group\">");
		body.append("      <label for=\"red-legends\" title='" + CommonMethod.getString(R.string.red_legends)
				+ "'><span class=\"dot red-background\"></span>" + CommonMethod.getString(R.string.red_legends) + "</label>");
		body.append("      <input type=\"text\" class=\"form-control\" id=\"redLegends\"  maxlength=\"25\" value='"
				+ escapeHtml(this.preferences.getRedLegends()) + "'>");
		body.append("<span id=\"spanRedLegend\" class=\"error-message\"></span>");
		body.append("      <input type=\"hidden\" class=\"form-control\" id=\"hdnRedLegends\" value='" + escapeHtml(this.preferences.getRedLegends()) + "'>");
		body.append("    </div>");
		body.append("                                    </div>");
		body.append("                                </div>");
		body.append("                                <div class=\"modal-footer\">");
		// This dialog has Reset and OK but no Cancel, and neither button carries data-dismiss, so
		// the markup alone does not close it from the footer.
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" id=\"exhibitionSlotTextRESET\">"
						+ CommonMethod.getString(R.string.reset) + "</button>");
		body.append(
				"                                    <button type=\"button\" class=\"btn btn-default\"  id=\"exhibitionSlotTextOk\">"
						+ CommonMethod.getString(R.string.ok) + "</button>");
		body.append("                                </div>");
		body.append("                            </div>");
		body.append("                        </div>");
		body.append("                    </div>");
		// These closing tags end the list-group and the outer column divs opened at the top of the
		// body. Adding or removing an item above means keeping this nesting balanced.
		body.append("                </div>");
		body.append("                    </div>");
		body.append("                </div>");
		body.append("            </div>");

		// The body is set before the trace call, so the page content is complete even though
		// logging happens last.
		htmlDocument.setBody(body.toString());

		// This is logged once per rendered page. Setting updates log WEB_SETTING_CHANGED with their
		// requesttype instead.
		EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "Exhibitions");
		return htmlDocument;
	}

	/**
	 * Handles both kinds of request on the same path: setting updates and full page renders.
	 */
	@Override
	public void a(final HttpServletRequest request, final HttpServletResponse response) {

		// a "requesttype" parameter means a setting update; without it the page is rendered
		if (request.i("requesttype") != null) {
			// Matching is exact and case-sensitive through equals. pastExhibition is camel-case
			// while the others are lower-case. An unknown value matches no branch, so nothing is
			// stored and nothing is logged, yet the reply below is still true.
			if (request.i("requesttype").equals("exhibitionscreenname")) {
				// The screen name is stored exactly as received, with no trim or length check. It
				// is escaped only later, when buildPage writes it out.
				this.preferences.setExhibitionName(request.i("selectedvalue"));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "exhibitionscreenname");
			} else if (request.i("requesttype").equals("exhibitiondisplay")) {
				// Boolean.parseBoolean gives true only for true in any letter case. Anything else,
				// including null, gives false. The toggle is set before isdisplay is parsed, so a
				// non-numeric isdisplay makes parseInt throw after the toggle has already changed,
				// and the mode and the log entry are skipped.
				this.preferences.setDisplayToggle(Boolean.parseBoolean(request.i("selectedvalue")));
				this.preferences.setDisplayMode(Integer.parseInt(request.i("isdisplay")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "exhibitiondisplay");
			} else if (request.i("requesttype").equals("exhibitionslotdisplay")) {
				// true selects the filled slot style and any other value selects unfilled, which
				// matches the radio labels buildPage writes.
				this.preferences.setSlotType(Boolean.parseBoolean(request.i("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "exhibitionslotdisplay");
			} else if (request.i("requesttype").equals("exhibitionticketprice")) {
				// The stored flag drives both the caption and the chkShowTicketPrice switch on the
				// next render.
				this.preferences.setPriceEnabled(Boolean.parseBoolean(request.i("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "exhibitionticketprice");
			} else if (request.i("requesttype").equals("pastExhibition")) {
				// parseBoolean again: a missing selectedvalue clears the past flag rather than
				// leaving it unchanged.
				this.preferences.setPast(Boolean.parseBoolean(request.i("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "pastExhibition");
			} else if (request.i("requesttype").equals("pagecycletimem")) {
				// The parsed integer is passed straight to the setter. Example: 5 stores 5. A
				// missing or non-numeric value makes parseInt throw NumberFormatException, so
				// nothing is stored and no log entry is written.
				this.preferences.setAutoslideMinutes(Integer.parseInt(request.i("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "pagecycletimem");
			} else if (request.i("requesttype").equals("pagecycletimes")) {
				// Same rule as minutes. buildPage then prints the seconds only when the stored
				// value is above zero.
				this.preferences.setAutoslideSeconds(Integer.parseInt(request.i("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "pagecycletimes");
			} else if (request.i("requesttype").equals("exhibitionids")) {
				// The value is parsed twice. The preferences object and the static
				// CommonMethod.selectedExhibitionIds each get the result of a separate parse.
				this.preferences.setExhibitionId2(CommonMethod.parseJsonList(request.i("selectedvalue")));
				// Because selectedExhibitionIds is static, from now on the exhibition summary in buildPage is
				// driven by these ids rather than by isSelected.
				CommonMethod.selectedExhibitionIds=CommonMethod.parseJsonList(request.i("selectedvalue"));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "exhibitionids");
			} else if (request.i("requesttype").equals("exhibitionlegends")) {
				// The three values are passed in green, orange, red order, which matches the
				// getters that buildPage reads back for the dots and inputs.
				this.preferences.setLegends(request.i("greenlegends"), request.i("orangelegends"), request.i("redlegends"));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "exhibitionlegends");
			}

			// Every update reply has the same body, true, whichever branch ran. A thrown parse
			// error ends the method before this line.
			response.e().print(true);
		} else {
			// Without a requesttype, the page is rebuilt from scratch on each request, so it
			// always reflects the current preferences and the current id list.
			HTMLDocument htmlDocument = this.buildPage();
			response.e().print(htmlDocument.toString());
		}
	}
}
