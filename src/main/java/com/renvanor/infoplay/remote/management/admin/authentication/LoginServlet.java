/*
 * Serves the admin login page and checks a submitted password. On each call it builds an
 * AccessControl from the server configuration and the stored configurations. When request.y()
 * equals POST, it passes the password field to ac.login. On success it clears the selection fields
 * held statically in CommonMethod, logs the event and passes a target path to response.i; on
 * failure it logs and prepares an error banner. Unless relocate is exactly /Configuration, it then
 * prints a PIN form that posts back to /Login and carries the relocate value along.
 */
package com.renvanor.infoplay.remote.management.admin.authentication;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.ConfigurationFileManager;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.AccessControl;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.ConfigurationPreferenceDTO;
import com.renvanor.infoplay.remote.management.admin.enums.RouteAction;

import java.util.LinkedHashMap;
import java.util.logging.Logger;

import ro.polak.http.configuration.ServerConfig;
import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;
import ro.polak.http.utilities.StringUtilities;

/**
 * Servlet for logging in
 * */
public class LoginServlet extends HttpServlet {
	
	private final static Logger logger = Logger.getLogger(LoginServlet.class.getName());
	private CommonMethod commonMethod;

	@Override
	public void a(final HttpServletRequest request, final HttpServletResponse response) {
		// grab configuration defaults
		final ServerConfig serverConfig = (ServerConfig) this.c().a(ServerConfig.class.getName());
		// Configurations are attached here, before ac.login is called in the POST branch below.
		final AccessControl ac = new AccessControl(serverConfig, request.r());
		ac.setConfigurations(ConfigurationFileManager.getInstance().getConfigurations());

		ConfigurationPreferenceDTO configurationPreferenceDTO = new ConfigurationPreferenceDTO();

		commonMethod = new CommonMethod();
		commonMethod.startSync(this);
		// build the page:
		HTMLDocument doc = new HTMLDocument("Login",false);

		doc.setOwnerClass(LoginServlet.class.getSimpleName());
		
		// Starts as the Route_Empty path and is spliced verbatim into the body below; only a
		// failed login replaces it with an alert div.
		String sErrorMsg = RouteAction.Route_Empty.getPath();

		// if they tried to login and it failed, show the error, otherwise
		// show the login form
		if (request.y().equals("POST")) {
			if (ac.login(request.i("password"))) {

				// These fields are static and shared with other admin servlets. Resetting them
				// gives each login a fresh state; for example, ActivityServlet lists every place
				// activity when selectedPlaceIds is null.
				CommonMethod.selectedPlaceIds = null;
				CommonMethod.selectedActivityIds = null;
				CommonMethod.uploadedImages = new LinkedHashMap<>();
				CommonMethod.selectedVisitorZoneIds = null;
				CommonMethod.customDisplaySelected = null;
				CommonMethod.defaultDisplaySelected = null;
				CommonMethod.selectedSummaryZoneIds = null;
				CommonMethod.selectedExhibitionIds = null;
				logger.fine("Successfully logged in");
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "Login Success");

				// In both branches an empty preference URL wins and the target is the
				// Configuration path. A relocate value is only used when that URL is non-empty and
				// isLocalPath accepts it; otherwise the target is the General path.
				if (request.l("relocate") != null) {
					if (configurationPreferenceDTO.getUrl().isEmpty()) {
						response.i(RouteAction.Configuration.getPath());
					} else {
						String relocate = request.l("relocate");
						response.i(isLocalPath(relocate) ? relocate : RouteAction.General.getPath());
					}
				} else {
					if (configurationPreferenceDTO.getUrl().isEmpty()) {
						response.i(RouteAction.Configuration.getPath());
					} else {
						response.i(RouteAction.General.getPath());
					}
				}
			} else {
				logger.fine("Wrong login or password");
				EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "Login failed");

				// Replaces the empty default so the failure text appears inside the form, between
				// the PIN field and the submit button.
				sErrorMsg = "<div class=\"alert alert-danger text-center col-md-6;\" "
						+ "style=\"margin-top: 15px\" role=\"alert\"><strong></strong> " + CommonMethod.getString(R.string.valid_pin) + " </div>";
			}
		}
		// When relocate equals /Configuration, only the confirmation string is printed and no form
		// is built. This holds for GET requests too, and after a successful POST has already
		// called response.i.
		if (request.l("relocate") != null && request.l("relocate").equals("/Configuration")) {
			response.e().print(CommonMethod.getString(R.string.setting_apply_confirmation));
		} else {
			String sRelocate = "/Login";
			if (request.l("relocate")!= null) {
				// The relocate value passes through StringUtilities.d before it goes into the form
				// action, so the next POST keeps the same relocate target.
				sRelocate = "/Login?relocate=" + StringUtilities.d(request.l("relocate"));
			}
      String sForm = "<form action=\"" + sRelocate +"\" method=\"post\">\n"
          + "      <input name=\"dologin\" type=\"hidden\" value=\"true\" />\n"
          + "      <label for=\"inputPassword\" class=\"sr-only\">" + CommonMethod.getString(R.string.password) + "</label>\n"
          + "        <input name=\"password\" type=\"password\" id=\"inputPassword\" class=\"form-control\" placeholder='"
          + CommonMethod.getString(R.string.password) + "' required>"
          + "<button class=\"btn btn-lg btn-primary btn-block\" type=\"submit\">" + CommonMethod.getString(R.string.login) + "</button>\n"
          + "</form>\n";
			// The form field is named password, the same key that is read for ac.login above. Its
			// action is sRelocate, so a failed attempt posts back to this servlet.
			doc.setBody("<div class=\"container login\">        <div class=\"col-md-10 col-md-offset-1 main\">          <div>  <img src=\"assets/img/login.PNG\" class=\"logo-cutter\"/> </div>            <div class=\"col-md-6 col-md-offset-3\" style=\"padding-top :50px; \">                <div class=\"row text-center\"> <img src=\"favicon.ico\"> </div>                "
					+ "<h3 style=\"text-align: center;font-size: 20px;font-weight: bold;margin-bottom: 20px;color: #0E79BF;\">"+ CommonMethod.getString(R.string.web_app_name) +" </h3>                <form action="+sRelocate+" method=\"post\" class=\"form\">                    "
					+ "<div class=\"form-group\">                        <label for=\"form4\">"+
					CommonMethod.getString(R.string.remote_lbl_setting_Pin) +"</label>                        "
					+ "<input name=\"password\" type=\"password\" required=\"\" placeholder='"+
					CommonMethod.getString(R.string.access_device_setting) +"' id=\"inputPassword\" class=\"form-control input-md\">  "
					+ "                  </div>" + sErrorMsg
					+ "                    <div class=\"text-center\">                        <button class=\"btn btn-primary\" "
					+ "type=\"submit\" style=\"float: right;\">"+ CommonMethod.getString(R.string.login) +"</button>  "
					+ "                  </div>                    <br>                    "
					+ "<div class=\"loginfooter col-md-12 \"> </div>            "
					+ "    </form>            </div>        </div>    </div>");
			doc.setFooter("</div>");
			response.e().print(doc.toString());
		}
	}

	private static boolean isLocalPath(final String path) {
		return path.startsWith("/") && !path.startsWith("//") && !path.startsWith("/\\");
	}

	/**
	 * No-op bodies; the page output depends only on the request and the shared CommonMethod
	 * fields.
	 */
	public void onNetworkUnavailable() {
	}

	public void onApiUnavailable() {
	}

	public void onDataSynced() {
	}
}
