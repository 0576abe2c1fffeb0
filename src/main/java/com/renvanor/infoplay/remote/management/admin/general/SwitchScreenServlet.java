/*
 * Renders the switch screen settings page and accepts single-field updates for it, both backed by
 * one SwitchScreenPreferenceDTO held by the servlet object. Without a requesttype parameter,
 * buildPage shows the auto switch toggle, minute and second selects for the idle time and the
 * display time, and three sequence checkboxes with a numbered list of their labels, then traces
 * the page open. With requesttype, service parses the request values into the matching DTO setters
 * and replies with the text true.
 */
package com.renvanor.infoplay.remote.management.admin.general;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.DisplayScreens;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.SwitchScreenPreferenceDTO;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class SwitchScreenServlet extends HttpServlet {

	/**
	 * Created by the field initializer, once per servlet object; buildPage reads it and the update
	 * branch of service writes to it.
	 */
	SwitchScreenPreferenceDTO preferences = new SwitchScreenPreferenceDTO();

	private HTMLDocument buildPage() {
		// The document title is the General label, as on the general page, while the h3 below
		// shows the switch screen label.
		HTMLDocument html = new HTMLDocument(CommonMethod.getString(R.string.general));
		html.setOwnerClass(SwitchScreenServlet.class.getSimpleName());
		// Two entries in insertion order, which LinkedHashMap keeps: Index with the General label,
		// then GeneralSwitchScreen with the switch screen label, so buildBreadcrumb receives them
		// in that order.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(10);
		map.put("Index", CommonMethod.getString(R.string.general));
		map.put("GeneralSwitchScreen", CommonMethod.getString(R.string.switch_screen));
		String navigation = html.buildBreadcrumb(map);

		StringBuilder htmlContent = new StringBuilder();
		CommonMethod commonMethod = new CommonMethod();
		htmlContent.append("<div class=\"col-sm-10 booking\">");
		htmlContent.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.switch_screen) + "</h3>");
		htmlContent.append(navigation);
		htmlContent.append("<div class=\"list-group\">");
		htmlContent.append("");

		// Pref switch Screen on/off
		htmlContent.append("                        <div class=\"form-group list-group-item\" id=\"lstSwitchScreen\">");
		htmlContent.append("                            <label>" + CommonMethod.getString(R.string.switch_screen) + "</label><br>");
		htmlContent.append("                        <span>" + CommonMethod.getString(R.string.switch_screen_idle) + "</span>");
		htmlContent.append("                            <label class=\"switch\">");
		// checked is written only when isAutoSwitch is true; the switchscreen update stores this
		// flag through Boolean.parseBoolean, so any value other than true in any case turns it
		// off.
		if (preferences.isAutoSwitch()) {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkSwitchScreen\" checked>");
		} else {
			htmlContent.append(" <input type=\"checkbox\" id=\"chkSwitchScreen\" >");
		}
		htmlContent.append("                                <span class=\"slider round\"></span>");
		htmlContent.append("                            </label>");
		htmlContent.append("                            <br />");
		htmlContent.append("                        </div>");
		// switch screen idle time
		htmlContent.append("                        <div class=\"form-group list-group-item\">");
		htmlContent.append("                            <label for=\"email\" style=\"margin-right: 10px;\">" + CommonMethod.getString(R.string.idle_time) + " </label>");
		// Idle time is shown as two separate selects, minutes and seconds, each given its stored
		// part; service updates the parts one at a time under prefswitchscreenidlm and
		// prefswitchscreenidls. The display time below works the same way with prefswitchscreenm
		// and prefswitchscreens.
		htmlContent.append(commonMethod.buildTimeSelect(60, "minutes", "switchscreenidleminutes", preferences.getSwitchScreenIdleMinutes()));
		htmlContent.append("     ");
		htmlContent.append(commonMethod.buildTimeSelect(60, "seconds", "switchscreenidleseconds", preferences.getSwitchScreenIdleSeconds()));
		htmlContent.append("                        </div>");
		// Display time
		htmlContent.append("                        <div class=\"form-group list-group-item\">");
		htmlContent.append("                            <label for=\"pwd\" style=\"margin-right: 10px;\">" + CommonMethod.getString(R.string.switch_screen_time) + " </label>");
		htmlContent.append(commonMethod.buildTimeSelect(60, "minutes", "switchscreenminutes", preferences.getSwitchScreenMinutes()));
		htmlContent.append("     ");
		htmlContent.append(commonMethod.buildTimeSelect(60, "seconds", "switchscreenseconds", preferences.getSwitchScreenSeconds()));
		htmlContent.append("                        </div>");

		// Screen Sequence
		htmlContent.append("                        <div class=\"form-group list-group-item\">");
		htmlContent.append("                            <label for=\"email\">" + CommonMethod.getString(R.string.screen_seq) + "</label>");
		htmlContent.append("                            <div class=\"checkbox\">");

		// DisplayScreens turns each stored page number into a label. The number itself goes into
		// the checkbox value, and the on flag decides only whether checked is written; page1 2
		// with isPage1On false gives an unchecked box with value=2 and that screen's label.
		String strPage1Name = DisplayScreens.getLabelByValue(preferences.getPage1());
		String strPage2Name = DisplayScreens.getLabelByValue(preferences.getPage2());
		String strPage3Name = DisplayScreens.getLabelByValue(preferences.getPage3());
		if (preferences.isPage1On()) {
			htmlContent.append("                                <label id=\"prefpage1_value\"><input type=\"checkbox\" id=\"prefpage1\" onclick=\"maintainSequence(this)\" value="
					+ preferences.getPage1() + " checked=\"checked\" >" + strPage1Name + "</label>");
		} else {
			htmlContent.append("                                <label id=\"prefpage1_value\"><input type=\"checkbox\" id=\"prefpage1\" onclick=\"maintainSequence(this)\" value="
					+ preferences.getPage1() + " >" + strPage1Name + "</label>");
		}
		htmlContent.append("                            </div>");
		htmlContent.append("                            <div class=\"checkbox\">");
		if (preferences.isPage2On()) {
			htmlContent.append("                                <label id=\"prefpage2_value\"><input type=\"checkbox\" id=\"prefpage2\" onclick=\"maintainSequence(this)\" value="
					+ preferences.getPage2() + " checked=\"checked\">" + strPage2Name + "</label>");
		} else {
			htmlContent.append("                                <label id=\"prefpage2_value\"><input type=\"checkbox\" id=\"prefpage2\" onclick=\"maintainSequence(this)\" value="
					+ preferences.getPage2() + ">" + strPage2Name + "</label>");
		}
		htmlContent.append("                            </div>");
		htmlContent.append("                            <div class=\"checkbox\">");
		if (preferences.isPage3On()) {
			htmlContent.append("                                <label id=\"prefpage3_value\"><input type=\"checkbox\"  id=\"prefpage3\" onclick=\"maintainSequence(this)\" value="
					+ preferences.getPage3() + " checked=\"checked\">" + strPage3Name + "</label>");
		} else {
			htmlContent.append("                                <label id=\"prefpage3_value\"><input type=\"checkbox\"  id=\"prefpage3\" onclick=\"maintainSequence(this)\" value="
					+ preferences.getPage3() + " >" + strPage3Name + "</label>");
		}

		// The numbered list prints all three labels in slot order whether or not each page is on,
		// so it shows the stored order rather than only the enabled screens.
		htmlContent.append("                         <br />       <br /><label id=\"selectedSequence\">");
		htmlContent.append(" 1) " + strPage1Name + "<br>");
		htmlContent.append(" 2) " + strPage2Name + "<br>");
		htmlContent.append(" 3) " + strPage3Name + "<br>");
		htmlContent.append("</label>");
		htmlContent.append("                            </div>");
		htmlContent.append("                        </div>");

		htmlContent.append("");

		htmlContent.append("                </div>");
		htmlContent.append("                    </div>");
		htmlContent.append("                </div>");
		htmlContent.append("            </div>");
		html.appendContent(htmlContent.toString());

		// Traced as WEB_SCREEN_OPEN on every render, including reloads, but never on updates.
		EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "General >> Switch screen");
		return html;
	}

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) {
		// Exact lowercase matches only; an unmatched requesttype changes nothing and still gets
		// true.
		if (request.getParameter("requesttype") != null) {
			if (request.getParameter("requesttype").equals("prefswitchscreenidlm")) {
				// Integer.parseInt throws NumberFormatException on a missing or non-numeric
				// selectedvalue, so nothing is stored and true is not printed. No range check is
				// made in this method.
				preferences.setSwitchScreenIdleMinutes(Integer.parseInt(request.getParameter("selectedvalue")));
			} else if (request.getParameter("requesttype").equals("prefswitchscreenidls")) {
				preferences.setSwitchScreenIdleSeconds(Integer.parseInt(request.getParameter("selectedvalue")));
			} else if (request.getParameter("requesttype").equals("prefswitchscreenm")) {
				preferences.setSwitchScreenMinutes(Integer.parseInt(request.getParameter("selectedvalue")));
			} else if (request.getParameter("requesttype").equals("prefswitchscreens")) {
				preferences.setSwitchScreenSeconds(Integer.parseInt(request.getParameter("selectedvalue")));

			} else if (request.getParameter("requesttype").equals("switchscreen")) {
				preferences.setAutoSwitch(Boolean.parseBoolean(request.getParameter("selectedvalue")));

			} else if (request.getParameter("requesttype").equals("screensequence")) {
				// Each slot is written flag first, then number, with flags read from
				// isprefpageNenabled and numbers from prefpageN. If a number fails to parse,
				// earlier writes remain: a bad prefpage2 leaves slot 1 and the page 2 flag
				// updated, but page 2's number and slot 3 unchanged.
				preferences.setPage1On(Boolean.parseBoolean(request.getParameter("isprefpage1enabled")));
				preferences.setPage1(Integer.parseInt(request.getParameter("prefpage1")));
				preferences.setPage2On(Boolean.parseBoolean(request.getParameter("isprefpage2enabled")));
				preferences.setPage2(Integer.parseInt(request.getParameter("prefpage2")));
				preferences.setPage3On(Boolean.parseBoolean(request.getParameter("isprefpage3enabled")));
				preferences.setPage3(Integer.parseInt(request.getParameter("prefpage3")));
			}
			// The body is the text true for every update that did not throw, matched or not.
			response.getWriter().print(true);
		} else {
			HTMLDocument html = buildPage();
			response.getWriter().print(html.toString());
		}
	}

}
