/*
 * Renders the booking Activities page as an HTMLDocument with a breadcrumb, a search box, a
 * select-all checkbox and a table holding one row per activity title. Titles come from
 * CommonMethod: sorted for the shared selectedPlaceIds when that is set, otherwise all place
 * activity titles. Each row's checkbox is pre-checked from selectedActivityIds when that is
 * non-null, and otherwise from the TitleData's own checked flag. The override a reads nothing from
 * the request; it only builds and prints the page.
 */
package com.renvanor.infoplay.remote.management.admin.booking;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.BookingPreferenceDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class ActivityServlet extends HttpServlet {

	public ActivityServlet() {
		new BookingPreferenceDTO();
	}

	private HTMLDocument buildActivityPage() {
		final HTMLDocument document = new HTMLDocument(CommonMethod.getString(R.string.activities));
		document.setOwnerClass(ActivityServlet.class.getSimpleName());
		// A LinkedHashMap keeps insertion order, so the breadcrumb reads Booking, then Activities.
		final LinkedHashMap<String, String> map = new LinkedHashMap<>(10);
		map.put("Booking", CommonMethod.getString(R.string.occ_overview));
		map.put("Activities",CommonMethod.getString(R.string.activities));
		CommonMethod commonMethod = new CommonMethod();
		String subNavbar = document.buildBreadcrumb(map);
		StringBuilder activityWriteStringContent = new StringBuilder();
		activityWriteStringContent.append("<div class=\"col-sm-10 \">");

		activityWriteStringContent.append("<h3 class=\"page-header\">"+ CommonMethod.getString(R.string.activities) +"</h3>");
		activityWriteStringContent.append(subNavbar);

		// The opening of this screen is traced with the breadcrumb HTML as its detail text.
		EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, subNavbar);
		activityWriteStringContent.append("<input style=\"width:90%;\" type=\"text\" id=\"searchZone\" onkeyup=\"searchZone()\" placeholder='"+
				CommonMethod.getString(R.string.search_activity) +"' >");
		// bookingactivityids is the group key that every row's checkList and checkCheckbox call
		// also passes, which ties the rows to this select-all box.
		activityWriteStringContent.append("<span style=\"width:10%;\"><input type=\"checkbox\" name='chackallnames' id='bookingactivityids' style=\"width: 10% !important;float: right;text-align: center;\" " +
				"onclick=\"checkCheckboxAll('bookingactivityids')\"></span>");

		activityWriteStringContent.append("<div class='zoneTable-container' id=\"isAllCheckActivities\">");
		activityWriteStringContent.append("<table id=\"zoneTable\">");
		ArrayList<TitleData> listContainingTitles;

		// The place filter comes from the shared static state set elsewhere in the admin pages;
		// login resets it to null, which lists every place activity.
		if (CommonMethod.selectedPlaceIds != null) {
			listContainingTitles = commonMethod.getSortedTitles(CommonMethod.selectedPlaceIds);
		} else {
			listContainingTitles = commonMethod.getPlaceActivityTitles();
		}
		// An explicit selection overrides each title's own flag. For example, with
		// selectedActivityIds holding 3, the row for id 3 is checked and id 5 is not, whatever
		// their isChecked values.
		if (CommonMethod.selectedActivityIds != null) {
			for (int i = 0; i < listContainingTitles.size(); ++i) {
				final TitleData activity = listContainingTitles.get(i);
				if (CommonMethod.selectedActivityIds.contains(activity.getId())) {
					activityWriteStringContent.append("<tr>");
					activityWriteStringContent.append("<td  onclick=\"checkList('" + activity.getId() + "','bookingactivityids" + "')\" style=\"width:95%;\">"+ activity.getTitle() +"</td>");
					// Each checkbox gets name zone plus the id and an id attribute equal to the
					// bare id; the row's click handlers refer to it by that id.
					activityWriteStringContent.append("<td style=\"width:5%;\"><input type=\"checkbox\" onclick=\"checkCheckbox('"+ activity.getId()  +"','bookingactivityids')\"  name=zone" + activity.getId() + " id=" + activity.getId() + " checked></td>");
					activityWriteStringContent.append("</tr>");
				} else {
					activityWriteStringContent.append("<tr >");
					activityWriteStringContent.append("<td onclick=\"checkList('" + activity.getId() + "','bookingactivityids" + "')\" style=\"width:95%;\">"+ activity.getTitle() +"</td>");
					activityWriteStringContent.append("<td style=\"width:5%;\"><input type=\"checkbox\" onclick=\"checkCheckbox('"+ activity.getId()  +"','bookingactivityids" + "')\"  name=zone" + activity.getId() + " id=" + activity.getId() + " ></td>");
					activityWriteStringContent.append("</tr>");
				}
			}
		} else
			for (TitleData activity : listContainingTitles) {
				// Used only when no activity selection exists, so the checked state comes from
				// each TitleData.
				if (!activity.getIsChecked()) {
					activityWriteStringContent.append("<tr >");
					activityWriteStringContent.append("<td onclick=\"checkList('" + activity.getId() + "','bookingactivityids" + "')\" style=\"width:95%;\">"+ activity.getTitle() +"</td>");
					activityWriteStringContent.append("<td style=\"width:5%;\"><input type=\"checkbox\" onclick=\"checkCheckbox('"+ activity.getId()  +"','bookingactivityids" + "')\"  name=zone" + activity.getId() + " id=" + activity.getId() + " ></td>");
					activityWriteStringContent.append("</tr>");
				} else {
					activityWriteStringContent.append("<tr>");
					activityWriteStringContent.append("<td  onclick=\"checkList('" + activity.getId() + "','bookingactivityids" + "')\" style=\"width:95%;\">"+ activity.getTitle() +"</td>");
					activityWriteStringContent.append("<td style=\"width:5%;\"><input type=\"checkbox\" onclick=\"checkCheckbox('"+ activity.getId()  +"','bookingactivityids')\"  name=zone" + activity.getId() + " id=" + activity.getId() + " checked></td>");
					activityWriteStringContent.append("</tr>");
				}
			}

		// Closes the table, then the container div opened with zoneTable-container and the outer
		// col-sm-10 div.
		activityWriteStringContent.append("</table>");
		activityWriteStringContent.append("            </div>");
		activityWriteStringContent.append("            </div>");
		document.setBody(activityWriteStringContent.toString());
		return document;
	}

	@Override
	public void a(HttpServletRequest request, HttpServletResponse response) {
		// The page is rebuilt on every request, so it always reflects the current shared
		// selections.
		final HTMLDocument activityPage = buildActivityPage();
		response.e().print(activityPage.toString());
	}
}
