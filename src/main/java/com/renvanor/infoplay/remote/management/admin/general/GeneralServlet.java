/*
 * Renders the general settings admin page and applies single-setting updates to it. A request
 * without a requesttype parameter gets a full HTML document. In it, home screen, language, theme
 * and layout entries open modals with radio options, four toggle switches show stored flags, and
 * two entries link to the switch screen and advertisement pages. A request with requesttype parses
 * selectedvalue into the matching setter of the preferences DTO, traces a setting change and
 * replies with the text true. The one DTO field feeds the rendered values and receives the
 * updates, so both paths of service share its state.
 */
package com.renvanor.infoplay.remote.management.admin.general;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.GeneralPreferenceDTO;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class GeneralServlet extends HttpServlet {

	/**
	 * Created once in the constructor and kept for the life of this servlet object; buildPage
	 * reads every displayed value from it and the update branch of service writes one value per
	 * request into it.
	 */
	GeneralPreferenceDTO preferences;

	public GeneralServlet() {
		preferences = new GeneralPreferenceDTO();
	}

	/**
	 * Builds all page markup in one StringBuilder, in display order: header, breadcrumb, then the
	 * list group entries. It hands the result to the HTMLDocument in a single appendContent call
	 * at the end, so nothing reaches the document before that call.
	 */
	private HTMLDocument buildPage() {
		HTMLDocument html = new HTMLDocument(CommonMethod.getString(R.string.general));
		// An instance is needed only for buildRadioOptions; getString is called statically
		// everywhere else.
		CommonMethod commonMethod = new CommonMethod();
		html.setOwnerClass(GeneralServlet.class.getSimpleName());
		// LinkedHashMap keeps insertion order for buildBreadcrumb. Here it holds a single entry,
		// key Index with the General label; 10 is only the initial capacity.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(10);
		map.put("Index", CommonMethod.getString(R.string.general));
		String navigation = html.buildBreadcrumb(map);

		StringBuilder htmlContent = new StringBuilder();
		htmlContent.append("<div class=\"col-sm-10 general\">");
		htmlContent.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.general) + "</h3>");
		htmlContent.append(navigation);

		htmlContent.append("<div class=\"list-group\">");
		// Home Screen
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item \" data-toggle=\"modal\" data-target=\"#home-screen\">");
		htmlContent.append("                        <i class=\"material-icons\">home</i> " + CommonMethod.getString(R.string.home_screen));
		htmlContent.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \"></span>");
		htmlContent.append("                    </a>");
		// The anchor above opens this modal because its data-target #home-screen matches this div
		// id. The language, theme and layout entries rely on the same pairing with #language,
		// #theme and #layoutorientation, so renaming one side breaks that entry.
		htmlContent.append("                    <div id=\"home-screen\" class=\"modal fade\" role=\"dialog\">");
		htmlContent.append("                        <div class=\"modal-dialog\">");
		htmlContent.append("                            <!-- Modal content-->");
		htmlContent.append("                            <div class=\"modal-content\">");
		htmlContent.append("                                <div class=\"modal-header\">");
		htmlContent.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		htmlContent.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.home_screen) + "</h4>");
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-body\">");
		// Passes 1, the group name homescreen and the stored home page value. The language, theme
		// and layout modals call it the same way with 2, 3 and 4.
		htmlContent.append(commonMethod.buildRadioOptions(1, "homescreen", preferences.getHomePage()));
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-footer\">");
		// Only the OK button carries an id. Cancel has no id and only data-dismiss, which closes
		// the modal.
		htmlContent.append("                                    <button type=\"button\" class=\"btn btn-default\"  id=\"generalHomeScreenOk\">"
				+ CommonMethod.getString(R.string.ok) + "</button>");
		htmlContent.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\" >"
				+ CommonMethod.getString(R.string.cancel) + "</button>");
		htmlContent.append("                                </div>");
		htmlContent.append("                            </div>");
		htmlContent.append("                        </div>");
		htmlContent.append("                    </div>");

		// Language Options
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#language\">");
		htmlContent.append("                        <i class=\"material-icons\">language</i> " + CommonMethod.getString(R.string.lang));
		htmlContent.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \"></span>");
		htmlContent.append("                    </a>");
		htmlContent.append("                    <div id=\"language\" class=\"modal fade\" role=\"dialog\">");
		htmlContent.append("                        <div class=\"modal-dialog\">");
		htmlContent.append("                            <!-- Modal content-->");
		htmlContent.append("                            <div class=\"modal-content\">");
		htmlContent.append("                                <div class=\"modal-header\">");
		htmlContent.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		htmlContent.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.lang) + "</h4>");
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-body\">");
		// Language is the one radio setting kept as text: service hands selectedvalue to
		// setLanguage unparsed, while home screen, theme and layout go through Integer.parseInt.
		htmlContent.append(commonMethod.buildRadioOptions(2, "language", preferences.getLanguage()));
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-footer\">");
		htmlContent.append("                                    <button type=\"button\" class=\"btn btn-default\"  id=\"generalLanguageOk\" >"
				+ CommonMethod.getString(R.string.ok) + "</button>");
		htmlContent.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">"
				+ CommonMethod.getString(R.string.cancel) + "</button>");
		htmlContent.append("                                </div>");
		htmlContent.append("                            </div>");
		htmlContent.append("                        </div>");
		htmlContent.append("                    </div>");
		// Login Authentication
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item\" id=\"lstLockOpen\">");
		htmlContent.append("                        <i class=\"material-icons\">lock_open</i> " + CommonMethod.getString(R.string.log_auth));
		htmlContent.append("                        <label class=\"switch\">");
		// The checked attribute is written only when the flag is true, so the switch opens in the
		// stored state. Here the flag is the one the loginauthentication branch of service writes.
		if (preferences.isLogAuthEnabled()) {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkLockOpen\" checked>");
		} else {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkLockOpen\" >");
		}
		htmlContent.append("                            <span class=\"slider round\"></span>");
		htmlContent.append("                        </label>");
		htmlContent.append("                    </a>");
		// Auto Launch
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item\" id=\"lstLaunch\">");
		htmlContent.append("                        <i class=\"material-icons\">launch</i> " + CommonMethod.getString(R.string.auto_launch));
		htmlContent.append("                        <label class=\"switch\">");
		// Same pattern; the flag mirrors the value stored by the autolaunch branch of service.
		if (preferences.isAutoLaunch()) {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkLaunch\" checked>");
		} else {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkLaunch\" >");
		}
		htmlContent.append("                            <span class=\"slider round\"></span>");
		htmlContent.append("                        </label>");
		htmlContent.append("                    </a>");
		// Developer mode
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item\" id=\"lstDeveloperMode\">");
		htmlContent.append("                        <i class=\"material-icons\">developer_mode</i>  " + CommonMethod.getString(R.string.app_tracing));
		htmlContent.append("                        <label class=\"switch\">");
		// Shows isEventTracingEnabled, the flag written through setEventTracingStatus by the
		// apptrace branch of service.
		if (preferences.isEventTracingEnabled()) {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkDeveloperMode\" checked>");
		} else {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkDeveloperMode\" >");
		}
		htmlContent.append("                            <span class=\"slider round\"></span>");
		htmlContent.append("                        </label>");
		htmlContent.append("                    </a>");
		// Interactive Display
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item\"  id=\"lstInteractiveDisplay\"> ");
		htmlContent.append("                        <i class=\"material-icons\">touch_app</i> " + CommonMethod.getString(R.string.int_disp));
		htmlContent.append("                        <label class=\"switch\">");
		// Shows isInteractive, the flag written by the intractivedisplay branch of service.
		if (preferences.isInteractive()) {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkInteractiveDisplay\" checked>");
		} else {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkInteractiveDisplay\" >");
		}
		htmlContent.append("                            <span class=\"slider round\"></span>");
		htmlContent.append("                        </label>");
		htmlContent.append("                    </a>");
		// Theme
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#theme\">");
		htmlContent.append("                        <i class=\"material-icons\">color_lens</i> " + CommonMethod.getString(R.string.change_theme));
		htmlContent.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \"></span>");
		htmlContent.append("                    </a>");
		htmlContent.append("                    <div id=\"theme\" class=\"modal fade\" role=\"dialog\">");
		htmlContent.append("                        <div class=\"modal-dialog\">");
		htmlContent.append("                            <!-- Modal content-->");
		htmlContent.append("                            <div class=\"modal-content\">");
		htmlContent.append("                                <div class=\"modal-header\">");
		htmlContent.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		htmlContent.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.change_theme) + "</h4>");
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-body\">");
		// Group name theme with the stored theme number; service stores a new one through
		// Integer.parseInt under requesttype theme.
		htmlContent.append(commonMethod.buildRadioOptions(3, "theme", preferences.getTheme()));
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-footer\">");
		htmlContent.append(
				"                                    <button type=\"button\" class=\"btn btn-default\" id=\"generalThemeOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
		htmlContent
				.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
		htmlContent.append("                                </div>");
		htmlContent.append("                            </div>");
		htmlContent.append("                        </div>");
		htmlContent.append("                    </div>");
		// Switch screen
		htmlContent.append("                    <a href=\"/GeneralSwitchScreen#\" class=\"list-group-item \" >");
		// The switch screen and advertisement entries are plain links to /GeneralSwitchScreen and
		// /GeneralAdvertisement, with no modal and no value from the DTO.
		htmlContent.append("                        <i class=\"material-icons\">view_carousel\n\n</i> " + CommonMethod.getString(R.string.switch_screen));
		htmlContent.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \"></span>");
		htmlContent.append("                    </a>");

		// Advertisement screen options
		htmlContent.append("");
		htmlContent.append("                    <a href=\"/GeneralAdvertisement#\" class=\"list-group-item\">");
		htmlContent.append("                        <i class=\"material-icons\">airplay</i> " + CommonMethod.getString(R.string.advertisement));
		htmlContent.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \"></span>");
		htmlContent.append("                    </a>");
		// layout orientation
		htmlContent.append("                    <a href=\"/Index#\" class=\"list-group-item\" data-toggle=\"modal\" data-target=\"#layoutorientation\">");
		htmlContent.append("                        <i class=\"material-icons\">screen_rotation</i> " + CommonMethod.getString(R.string.layout_orientation));
		htmlContent.append("                        <span class=\"glyphicon glyphicon-chevron-right pull-right font-size-25 \"></span>");
		htmlContent.append("                    </a>");
		htmlContent.append("                    <div id=\"layoutorientation\" class=\"modal fade\" role=\"dialog\">");
		htmlContent.append("                        <div class=\"modal-dialog\">");
		htmlContent.append("                            <!-- Modal content-->");
		htmlContent.append("                            <div class=\"modal-content\">");
		htmlContent.append("                                <div class=\"modal-header\">");
		htmlContent.append("                                    <button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button>");
		htmlContent.append("                                    <h4 class=\"modal-title\">" + CommonMethod.getString(R.string.layout_orientation) + "</h4>");
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-body\">");
		// Group name layout with the stored orientation; requesttype layout stores a new value
		// through Integer.parseInt.
		htmlContent.append(commonMethod.buildRadioOptions(4, "layout", preferences.getLayoutOrientation()));
		htmlContent.append("                                </div>");
		htmlContent.append("                                <div class=\"modal-footer\">");
		htmlContent
				.append("                                    <button type=\"button\" class=\"btn btn-default\" id=\"generalLayoutOk\">" + CommonMethod.getString(R.string.ok) + "</button>");
		htmlContent
				.append("                                    <button type=\"button\" class=\"btn btn-default\" data-dismiss=\"modal\">" + CommonMethod.getString(R.string.cancel) + "</button>");
		htmlContent.append("                                </div>");
		htmlContent.append("                            </div>");
		htmlContent.append("                        </div>");
		htmlContent.append("                    </div>");
		htmlContent.append("                </div>");
		htmlContent.append("                        </div>");
		htmlContent.append("                    </div>");
		htmlContent.append("                </div>");
		// The StringBuilder is copied to a String here, so markup appended to htmlContent after
		// this line would not reach the page.
		html.appendContent(htmlContent.toString());

		return html;
	}

	/**
	 * Dispatches on requesttype. When present, one setting is updated and the body is just the
	 * text true; when absent, the whole page is rendered and printed.
	 */
	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) {
		// Branches compare the exact lowercase text with equals. A requesttype that matches no
		// branch changes nothing, traces nothing and still gets true.
		if (request.getParameter("requesttype") != null) {
			if (request.getParameter("requesttype").equals("homescreen")) {
				// Integer.parseInt throws NumberFormatException for a missing or non-numeric
				// selectedvalue such as 2a. That happens before the setter, the trace and the
				// print run, so nothing is stored, logged or answered; selectedvalue=3 stores 3.
				preferences.setHomePage(Integer.parseInt(request.getParameter("selectedvalue")));
				// Every branch traces the same WEB_SETTING_CHANGED and the requesttype text, so the log
				// tells settings apart only by that text.
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "homescreen");
			} else if (request.getParameter("requesttype").equals("language")) {
				// Stored as received, so an absent selectedvalue passes null to setLanguage.
				preferences.setLanguage(request.getParameter("selectedvalue"));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "language");
			} else if (request.getParameter("requesttype").equals("loginauthentication")) {
				// Boolean.parseBoolean never throws: true in any letter case gives true, and
				// anything else, such as 1, yes or a missing value, gives false. The same holds
				// for the autolaunch, apptrace and intractivedisplay branches.
				preferences.setLogAuthEnabled(Boolean.parseBoolean(request.getParameter("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "loginauthentication");
			} else if (request.getParameter("requesttype").equals("autolaunch")) {
				preferences.setAutoLaunch(Boolean.parseBoolean(request.getParameter("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "autolaunch");
			} else if (request.getParameter("requesttype").equals("apptrace")) {
				preferences.setEventTracingStatus(Boolean.parseBoolean(request.getParameter("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "apptrace");
			} else if (request.getParameter("requesttype").equals("intractivedisplay")) {
				preferences.setInteractive(Boolean.parseBoolean(request.getParameter("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "intractivedisplay");
			} else if (request.getParameter("requesttype").equals("theme")) {
				preferences.setTheme(Integer.parseInt(request.getParameter("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "theme");
			} else if (request.getParameter("requesttype").equals("layout")) {
				preferences.setLayoutOrientation(Integer.parseInt(request.getParameter("selectedvalue")));
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "layout");
			}
			// print(true) writes the text true, reached after any matched or unmatched requesttype
			// whose branch did not throw.
			response.getWriter().print(true);
		} else {
			// Each render reads the DTO at request time, so a page loaded after an update shows
			// whatever the DTO now returns.
			HTMLDocument html = buildPage();
			response.getWriter().print(html.toString());
		}
	}

}
