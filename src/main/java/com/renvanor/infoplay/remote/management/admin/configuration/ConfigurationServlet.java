/*
 * Serves the remote admin page for the webservice connection settings and handles three kinds of
 * form call, chosen by the requesttype parameter. Without that parameter it renders a form filled
 * from the stored configuration. A validateconfig call starts an asynchronous Retrofit request
 * against the entered webservice, and the callback records the outcome in the volatile flags. A
 * later validateconfig call reads that outcome and resets the flags, so the client has to repeat
 * the call until an answer comes back. An applysetting call writes the connection fields, the
 * booking selections and the uploaded images held in CommonMethod's static fields into the shared
 * preferences, reloads them and restarts the app; restartapplication only restarts.
 */
package com.renvanor.infoplay.remote.management.admin.configuration;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.ServiceContext;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.manager.ConfigurationFileManager;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.BookingPreferenceDTO;
import com.renvanor.infoplay.remote.management.admin.dto.ConfigurationPreferenceDTO;
import com.renvanor.infoplay.request.ConfigurationRequest;
import com.renvanor.infoplay.response.ConfigurationResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

import static com.renvanor.infoplay.remote.management.admin.common.CommonMethod.getString;

public class ConfigurationServlet extends HttpServlet {
    /**
     * Every getter and setter of these DTOs goes straight to the preference maps reached through
     * AppController.getInstance().getConfigurations(), so the form shows, and apply changes, the
     * current in-memory settings.
     */
    ConfigurationPreferenceDTO configPreference = new ConfigurationPreferenceDTO();
    BookingPreferenceDTO bookingPreference = new BookingPreferenceDTO();

    /**
     * Rendered as the text true or false into a hidden span at the end of the page; nothing in
     * this class changes it.
     */
    public static boolean debugFlag = false;

    /**
     * Set when a validateconfig call starts a check and cleared when a later call collects the
     * result; it is tested and set inside the synchronized block, so two concurrent calls cannot
     * both start a check.
     */
    private volatile boolean validationRunning = false;
    /**
     * Outcome of the last check, written by the Retrofit callback before validationState, so a
     * call that sees validationState 0 also sees the final outcome.
     */
    private volatile boolean configValid = false;
    /**
     * 100 means no result is ready and 0 means the callback has finished; the call that collects
     * the result sets it back to 100.
     */
    private volatile int validationState = 100;

    /**
     * Hold the values from the most recent applysetting or validateconfig call; the URL field is
     * rewritten to its /json form whenever that suffix gets appended.
     */
    private String webserviceUrl = "";
    private String webshopId = "";
    private String webshopPassword = "";
    private String webshopSocketPort = "";
    private String webshopSocketIp = "";

    /**
     * Escapes the five characters that are special in HTML text and attributes, including the
     * single quote, because the form puts values inside single-quoted value attributes; for
     * example a'b<c becomes a&#39;b&lt;c. A null argument becomes the text null through
     * String.valueOf, so an unset preference appears as null in its field.
     */
    private static String escapeHtml(String value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Builds the settings page: a breadcrumb, one input per connection setting prefilled with the
     * escaped value from configPreference, hidden spans repeating the stored URL, password and
     * webshop id, a Test button and the debug flag. The port input is left empty when the stored
     * port is 0 or below, which pairs with applysetting storing 0 for an empty port.
     */
    private HTMLDocument buildPage() {
        HTMLDocument doc = new HTMLDocument(CommonMethod.getString(R.string.config_sett));
        doc.setOwnerClass(ConfigurationServlet.class.getSimpleName());
        // The single breadcrumb entry; LinkedHashMap keeps entries in insertion order for the
        // trail.
        LinkedHashMap< String, String> map = new LinkedHashMap<>(10);
        map.put("Configuration", getString(R.string.config_sett));
        String nav = doc.buildBreadcrumb(map);
        StringBuilder content = new StringBuilder();
        content.append("<div class=\"col-sm-10 configuration \">")

                .append("<h3 class=\"page-header \">" +getString(R.string.config_sett) + "</h3>")
                .append(nav)
                .append("                <div class=\"list-group\">")
                .append("                    <form action=\"/Configuration#\">")
                .append(" <div class=\"form-group row\">")
                .append("                            <div class=\"col-lg-4\">").append("                                <label for=\"email\" class=\"col-lg-4\">"+getString(R.string.web_config)+"</label>")
                .append("                                <input type=\"text\"  class=\"form-control col-lg-4\" id=\"webservice\" name=\"webservice\"  onblur=\"changedWebservice(this);\" placeholder=" + "'"+getString(R.string.error_url)+"'" + " required" + " value='" + escapeHtml(configPreference.getUrl()) + "'>")
                .append("<span  class=\"error-message col-lg-1\" >* </span> ")
                .append("<span id=\"spanWebserviceError\" class=\"error-message col-lg-12\"></span>")
                .append("                            </div>")
                .append("<span id=\"spanWebservice\" style=\"display:none\">" + escapeHtml(configPreference.getUrl()) + "</span>")
                .append("                            <div class=\"col-lg-8\"><label></label></div>")
                .append("                        </div>")
                .append("                        <div class=\"form-group row\">")
                .append("                            <div class=\"col-lg-4\">")
                .append("                                <input type=\"password\" class=\"form-control col-lg-8\" id=\"pwd\" name=\"pwd\" placeholder=" + "'"+getString(R.string.webservice_password)+"'"+ " required" + " value='" + escapeHtml(configPreference.getWebservicePassword()) + "'>")
                .append("<span id=\"spanPwdError\" class=\"error-message col-lg-12\"></span>")
                .append("                            </div>")
                .append("                            <div class=\"col-lg-8\"><label></label></div>")
                .append("<span id=\"spanPwd\" style=\"display:none\">" + escapeHtml(configPreference.getWebservicePassword()) + "</span>")
                .append("                        </div>")
                .append("                        <div class=\"form-group row\">")
                .append("                            <div class=\"col-lg-4\">")
                .append("                                <input type=\"text\" class=\"form-control col-lg-8\" id=\"code\" name=\"code\" placeholder=" + "'"+getString(R.string.webshopid)+"'" +" required" + "  value='" + escapeHtml(configPreference.getWebShopId()) + "'>")
                .append("<span  class=\"error-message col-lg-1\" >* </span>")
                .append("<span id=\"spanCodeError\" class=\"error-message col-lg-12\"></span>")
                .append("<span id=\"spanCode\" style=\"display:none\">" + escapeHtml(configPreference.getWebShopId()) + "</span>")
                .append("                            </div>")
                .append("                            <div class=\"col-lg-8\"><label></label></div>")
                .append("                        </div>")
                .append("                        <div class=\"form-group row\">")
                .append("                            <div class=\"col-lg-4\">")
                .append("                                <label for=\"text\">" + getString(R.string.remote_service) + "</label>")
                .append("                                <label>"+getString(R.string.service_config_info) +"</label>")
                .append("                            </div>")
                .append("                            <div class=\"col-lg-8\"></div>")
                .append("                        </div>")
                .append("                        <div class=\"form-group row\">")
                .append("                            <div class=\"col-lg-4\">")

                .append("                                <input type=\"text\" class=\"form-control\" id=\"ipaddress\" placeholder=" + "'"+getString(R.string.socket_ip)+"'" +" name=\"ipaddress\" required" + " value='" + escapeHtml(configPreference.getSocketIp()) + "'>")
                .append("<span id=\"spanIpaddressError\" class=\"error-message\"></span>")
                .append("                            </div>")
                .append("                            <div class=\"col-lg-8\"><label></label></div>")
                .append("                        </div>")

                .append("                        <div class=\"form-group row\">")
                .append("                            <div class=\"col-lg-4\">")
                .append("                                <input type=\"text\" class=\"form-control\" id=\"ipport\" placeholder=" + "'"+getString(R.string.socket_port)+"'" +"  name=\"ipport\" required" + " value='" +  (configPreference.getSocketPort() > 0 ?  configPreference.getSocketPort() : "") + "'>")
                .append("<span id=\"spanIpportError\" class=\"error-message\"></span>")
                .append("                            </div>")
                .append("                            <div class=\"col-lg-8\"><label></label></div>")
                .append("                        </div>")
                .append("                        <button type=\"button\" class=\"btn btn-primary col-md-1\" id=\"configurationOk\">"+ getString(R.string.test)+"</button>")

                .append("                        <div class=\"form-group row\">")
                .append("                            <div class=\"col-lg-12\">")
                .append("                           <label>"+getString(R.string.test_url_remark)+"</label></div>")

                .append("                        </div>")
                .append("                    </form>")
                .append("                </div>")
                .append("            </div>")
                .append("                        <span style=\"display:none\">" + debugFlag + "</span>");
        doc.setBody(content.toString());
        return doc;
    }

    /**
     * Dispatches on the requesttype parameter: a missing parameter renders the form, while an
     * unrecognised value writes nothing at all.
     */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) {
        if (request.getParameter("requesttype") != null) {
            if (request.getParameter("requesttype").equals("validateconfig")) {
                // These fields are overwritten on every call, but only the call that starts a
                // check passes them to validateConnection; values sent with later polling calls
                // are not checked.
                webserviceUrl = request.getParameter("webserviceurl");
                webshopId = request.getParameter("webshopid");
                webshopPassword = request.getParameter("webshoppassword");

                // The first request starts the check; later requests answer once it has finished.
                synchronized (this) {
                if (!validationRunning) {
                    validationRunning = true;

                    // Returns as soon as the request is enqueued, so this call writes no response
                    // body.
                    validateConnection(webserviceUrl, webshopId, webshopPassword);

                } else {
                    // Until the callback has run, validationState stays 100 and the call writes
                    // nothing, leaving the check running for the next call.
                    if (validationState != 100) {
                        // Resetting both flags lets the next validateconfig call start a fresh
                        // check.
                        validationRunning = false;
                        validationState = 100;
                        if (configValid) {
                            // A valid configuration is answered with a JSON object carrying
                            // IsValid true and a localized message; an invalid one is answered
                            // with the bare text false.
                            JSONObject jsonObject = new JSONObject();
                            try {
                            jsonObject.put("IsValid", configValid);
                            jsonObject.put("Message", CommonMethod.getString(R.string.configuration_valid));
                            }
                            catch (Exception e) {

                            }
                            response.getWriter().print(jsonObject);
                        } else {

                            response.getWriter().print(configValid);
                        }
                    }
                }
                }
            } else if (request.getParameter("requesttype").equals("applysetting")) {
                webserviceUrl = request.getParameter("webserviceurl");
                webshopId = request.getParameter("webshopid");
                webshopPassword = request.getParameter("webshoppassword");
                webshopSocketPort = request.getParameter("webshopsocketport");
                webshopSocketIp = request.getParameter("webshopsocketip");

                // The URL and webshop id must both be present for the connection fields to be
                // saved; the password, port and IP are written only inside this branch as well.
                if (webserviceUrl != null && webshopId != null) {


                    ApiClient.resetClient();

                    String url = webserviceUrl;

                    String[] segments = url.split("/");

                    if (!segments[segments.length - 1].equalsIgnoreCase("json")) {

                        url = url + "/json";
                        webserviceUrl = url;

                    }
                    configPreference.setUrl(url);
                    configPreference.setWebShopId(webshopId);
                    configPreference.setWebservicePassword(webshopPassword);

                    // An empty port is stored as 0, which buildPage later shows as an empty field;
                    // any other text is trimmed and parsed by the DTO.
                    if (webshopSocketPort.equals("")) {
                        configPreference.setSocketPort("0");
                    } else {
                        configPreference.setSocketPort(webshopSocketPort);
                    }
                    configPreference.setSocketIp(webshopSocketIp);
                }
                // Booking Preferences.
                if (CommonMethod.selectedPlaceIds != null) {

                    bookingPreference.setPlaceId(CommonMethod.selectedPlaceIds);
                }
                // When places are chosen but no activity list exists yet, the list is rebuilt from
                // the checked titles for those places and kept in the static field, so a later
                // apply reuses it; otherwise the current list, which can be null, is stored.
                if (CommonMethod.selectedPlaceIds != null && CommonMethod.selectedActivityIds == null) {
                    CommonMethod.selectedActivityIds = new ArrayList<>();
                    CommonMethod commonMethod = new CommonMethod();
                    for (TitleData item : commonMethod.getSortedTitles(CommonMethod.selectedPlaceIds)) {
                        if (item.getIsChecked()) {
                            CommonMethod.selectedActivityIds.add(item.getId());
                        }
                    }
                    bookingPreference.setActivitiesId2(CommonMethod.selectedActivityIds);
                } else {
                    bookingPreference.setActivitiesId2(CommonMethod.selectedActivityIds);

                }

                // Advertisement Preferences.

                 if(CommonMethod.uploadedImages!=null)
                {
                    // Each pending upload is saved according to its key: key 5 is saved as the
                    // profile picture and every other key as the advertisement at that position.
                    for (Map.Entry<Integer,String> entry : CommonMethod.uploadedImages.entrySet()  )
                    {
                        if(entry.getKey() == 5)
                        {
                            CommonMethod.saveProfilePicture(entry.getValue());
                        }
                        else
                        {
                            CommonMethod.saveAdvertisement(entry.getKey(), entry.getValue());
                        }
                    }
                }

                // The language held in the in-memory general preferences is compared, ignoring
                // case, with the stored language (falling back to the en resource), and this
                // happens before loadPreferences runs; a missing entry compares as the text null.
                // The result tells restartApp whether the language differs.
                String storedLanguage = Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_lang), AppController.getResourceString(R.string.en));
                boolean languageChanged = !String.valueOf(ConfigurationFileManager.getInstance().getConfigurations().getGeneralPreference().get(AppController.getResourceString(R.string.pref_lang))).equalsIgnoreCase(storedLanguage);

                ConfigurationFileManager.getInstance().loadPreferences();

                // The confirmation is written before restartApp is called, so the reply text is
                // already in the response when the restart is requested.
                response.getWriter().print(CommonMethod.getString(R.string.setting_apply_confirmation));

                CommonMethod.restartApp(languageChanged);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "Clicked apply settings");
            } else if (request.getParameter("requesttype").equals("restartapplication")) {
                // Restarts without a language change and answers true.
                CommonMethod.restartApp(false);
                response.getWriter().print(true);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "Restart application");
            }
        } else {
            // No requesttype parameter, so the settings form is rendered.
            HTMLDocument doc = buildPage();
            response.getWriter().print(doc.toString());
        }
    }

    /**
     * Starts an asynchronous check that the webservice answers a current WSDL version request with
     * data for the given shop id and password, using the stored display language and the fixed
     * value Desktop. It returns before the answer arrives; the callback sets configValid and then
     * marks validationState 0. The /json suffix rule is the same as in applysetting, so the check
     * targets the same endpoint that would be saved.
     */
    public void validateConnection(String url, String shopId, String pwd) {

        String jsonUrl = url;

        String[] segments = url.split("/");

        if (!segments[segments.length - 1].equalsIgnoreCase("json")) {

            jsonUrl = jsonUrl + "/json";
            webserviceUrl = jsonUrl;

        }
        String lang = Prefs.getEncryptedStringOrDefault(CommonMethod.getString(R.string.pref_lang), CommonMethod.getString(R.string.en));
        ServiceContext serviceContext = new ServiceContext(lang, shopId, "Desktop", pwd);

        ConfigurationRequest configurationRequest = new ConfigurationRequest(serviceContext);

        // The Retrofit instance is built from the URL under test rather than from the saved
        // configuration.
        ApiClient.createRetrofitUncached(jsonUrl).create(ApiInterface.class).getCurrentWsdlVersion(configurationRequest).enqueue(new Callback<ConfigurationResponse>() {

            @Override
            public void onResponse(Call<ConfigurationResponse> call, Response<ConfigurationResponse> response) {
                // A reply counts as valid only when it has a parsed body with data; Retrofit gives
                // a null body for an HTTP error status, so such a reply counts as invalid.
                if (response.body() != null && response.body().getData() != null) {

                    configValid = true;

                } else {
                    configValid = false;

                }
                // Written after configValid, so the polling call never reads an outcome older than
                // this reply.
                validationState = 0;

            }

            @Override
            public void onFailure(Call<ConfigurationResponse> call, Throwable t) {

                // Network or conversion failures mark the configuration invalid and finish the
                // check in the same way.
                configValid = false;
                validationState = 0;

            }
        });
    }
}
