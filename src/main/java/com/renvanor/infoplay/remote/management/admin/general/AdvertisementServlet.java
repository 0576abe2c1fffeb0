/*
 * Serves the advertisement settings page and the updates it sends. Without a requesttype value, a
 * builds the page from the preferences DTO: a show switch, two minute/second select pairs, and
 * four image slots whose checkbox, classes and image source come from the DTO and
 * CommonMethod.uploadedImages. With a requesttype, a instead applies one DTO setter to
 * selectedvalue, traces the change and prints true. Page builds and updates share one DTO and the
 * scratch fields, so each response reflects whatever earlier requests set on this instance.
 */
package com.renvanor.infoplay.remote.management.admin.general;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.common.HTMLDocument;
import com.renvanor.infoplay.remote.management.admin.dto.AdvertisementPreferenceDTO;

import java.util.LinkedHashMap;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class AdvertisementServlet extends HttpServlet {

    /**
     * One DTO per servlet instance: a writes to it through setters and buildAdvertisementPage
     * reads it through getters, so an update is visible on the next page build of this instance.
     */
    AdvertisementPreferenceDTO preferences = new AdvertisementPreferenceDTO();
    /**
     * Scratch values rewritten per image slot while the page is built; as fields they keep their
     * last values between slots and across requests rather than starting fresh each call.
     */
    String divClass = "advertisement-image";
    String imgClass = "advertisement-image";
    String checkedState = "";
    String imageSource = "";

    private HTMLDocument buildAdvertisementPage() {
        HTMLDocument mHTMLDoc = new HTMLDocument(CommonMethod.getString(R.string.advertisement));
        mHTMLDoc.setOwnerClass(AdvertisementServlet.class.getSimpleName());

        CommonMethod method = new CommonMethod();

        // Insertion order is kept, so the breadcrumb lists the Index entry before the
        // GeneralAdvertisement entry.
        LinkedHashMap<String, String> breadCrumDetails = new LinkedHashMap<String, String>(10);
        breadCrumDetails.put("Index", CommonMethod.getString(R.string.general));
        breadCrumDetails.put("GeneralAdvertisement", CommonMethod.getString(R.string.advertisement));
        // buildBreadcrumb renders the two ordered entries; the result is appended after the page
        // header.
        String breadCrum = mHTMLDoc.buildBreadcrumb(breadCrumDetails);
        StringBuilder mBody = new StringBuilder();


        mBody.append("<div class=\"col-sm-10 \">");
        mBody.append("<h3 class=\"page-header\">" + CommonMethod.getString(R.string.advertisement) + "</h3>");
        mBody.append(breadCrum);
        mBody.append("<div class=\"list-group\">");
        mBody.append("");
        mBody.append("                        <div class=\"form-group list-group-item\" id=\"lstShowAdvertisement\">");
        mBody.append("                            <label> " + CommonMethod.getString(R.string.show_advertisement) + "</label>");
        mBody.append("                        <span></span>");
        mBody.append("                            <label class=\"switch\">");

        // Only the presence of the checked attribute differs, so the switch starts in the stored
        // showAdvertisement state.
        if (preferences.getShowAdvertisement()) {
            mBody.append(" <input type=\"checkbox\" id=\"chkShowAdvertisement\" checked>");
        } else {
            mBody.append(" <input type=\"checkbox\" id=\"chkShowAdvertisement\" >");
        }
        mBody.append("                                <span class=\"slider round\"></span>");
        mBody.append("                            </label>");
        mBody.append("                            <br />");

        mBody.append("                        </div>");

        mBody.append("                        <div class=\"form-group list-group-item\">");
        mBody.append("                            <label for=\"pwd\" style=\"margin-right: 10px;\">" + CommonMethod.getString(R.string.display_ad_after) + " </label>");
        // Minutes and seconds are separate DTO values, each with its own select, and both use 60
        // as the first buildTimeSelect argument.
        mBody.append(method.buildTimeSelect(60, "minutes", "advertisementdisplayminutes", preferences.getAdvertisementM()));
        mBody.append("    ");

        mBody.append(method.buildTimeSelect(60, "seconds", "advertisementdisplayseconds", preferences.getAdvertisementS()));
        mBody.append("                        </div>");
        mBody.append("                        <div class=\"form-group list-group-item\">");
        mBody.append("                            <label for=\"pwd\"  style=\"margin-right: 10px;\" >" + CommonMethod.getString(R.string.ad_duration) + " </label>");
        // The duration pair follows the same layout and reads getAdDurationM and getAdDurationS; a
        // sets these through getprefaddurationm and getprefaddurations.
        mBody.append(method.buildTimeSelect(60, "minutes", "advertisementdurationminutes", preferences.getAdDurationM()));
        mBody.append("    ");
        mBody.append(method.buildTimeSelect(60, "seconds", "advertisementdurationseconds", preferences.getAdDurationS()));
        mBody.append("                        </div>");


//         ............Image section


        mBody.append("<div class=\"form-group list-group-item\">");
        mBody.append("                        <label for=\"advertisementImages\">" + CommonMethod.getString(R.string.advertisement_image) + "</label>");
        mBody.append("                        <br />");
        mBody.append("<div class=\"row\">");

//        ........................................................................... Image 1
        mBody.append("    <div class=\"col-md-2\">");
        mBody.append("      <div class=\"thumbnail\">");
        // Cleared before every slot so a "checked" from an earlier slot, or from the previous
        // request via this field, is not carried into this one.
        checkedState = "";
        if (preferences.getAd1Status()) {
            divClass = "advertisement-image";
            checkedState = "checked";
        } else {
            divClass = "advertisement-image-block";
        }
        // The classes that reach the markup come from this check, which sets both in every branch
        // and always gives the placeholder div and the img opposite classes. Example: an empty
        // path with no uploadedImages entry 0 gives div advertisement-image-block and img
        // advertisement-image; an entry 0 swaps them and becomes the source.
        if (preferences.getAd1Path().isEmpty()) {
            divClass = "advertisement-image-block";
            imgClass = "advertisement-image";
            // containsKey(0) autoboxes the slot index; uploadedImages is a static map on
            // CommonMethod, shared with whatever else fills it.
            if (CommonMethod.uploadedImages.containsKey(0)) {
                divClass = "advertisement-image";
                imgClass = "advertisement-image-block";
                imageSource = CommonMethod.uploadedImages.get(0);
            }
        } else {
            divClass = "advertisement-image";
            imgClass = "advertisement-image-block";
            // With a stored path, an uploadedImages entry for slot 0 still takes precedence; only
            // without one is the path turned into a source by toBase64Image.
            imageSource = CommonMethod.uploadedImages.containsKey(0) ? CommonMethod.uploadedImages.get(0) : CommonMethod.toBase64Image(preferences.getAd1Path());
        }

        // Both the placeholder div and the img are always emitted; only their classes and the img
        // src vary with the slot's state.
        mBody.append("          <div id=\"divAd1Img\" style=\"width:100%; height:292px;  text-align: center;\" class='" + divClass + "' >" + CommonMethod.getString(R.string.no_image_selected) + "</div>");
        // The src is whatever imageSource holds when this line runs: an uploaded entry, a base64
        // conversion of the stored path, or the value left by an earlier assignment.
        mBody.append("          <img id=\"prefAd1Img\"  class='" + imgClass + "' src='" + imageSource + "' alt='" + CommonMethod.getString(R.string.no_image_selected) + "' style=\"width:100%; height:250px\">");

        // The panel holding the status checkbox and delete control takes imgClass, so it always
        // carries the same class as the img.
        mBody.append("          <div id=\"opPanel1\" class=\"caption " + imgClass + "\" >");

        mBody.append(" <input type=\"checkbox\" id=\"chkPrefAd1Status\" " + checkedState + " />");
        // The argument is the zero-based slot index, the same numbering a uses for setAdPathAt and
        // the uploadedImages keys.
        mBody.append("    <span class='delete-image' onclick=\"deleteAddImage('0')\"> <i class=\"material-icons\">delete</i>  </span>");
        mBody.append("          </div>");


        mBody.append("      </div>");

        mBody.append("          <div class=\"caption\">");
        // The ids in this slot end in the one-based slot number, while indices elsewhere are
        // zero-based.
        mBody.append("<input type=\"file\" id=\"prefAd1Upload\" name=\"pic1\" accept=\"image/*\">");

        mBody.append("<div id='uploadProgreeAd1' style='display:none'>");
        mBody.append("<img src='assets/img/ajax-uploading.gif' style='width:50px;height:50px;' />");
        mBody.append("</div>");
        mBody.append("</div>");
        mBody.append("</div>");
//        ........................................................................... Image 2
        mBody.append("    <div class=\"col-md-2\">");
        mBody.append("      <div class=\"thumbnail\">");
        // Slot 2 repeats slot 1's logic with the ad 2 getters and uploadedImages key 1; the path
        // check below again sets both classes in every branch.
        checkedState = "";
        if (preferences.getAd2Status()) {
            divClass = "advertisement-image";
            checkedState = "checked";
            imgClass = "advertisement-image-block";
        } else {
            imgClass = "advertisement-image";
            divClass = "advertisement-image-block";
        }

        if (preferences.getAd2Path().isEmpty()) {
            divClass = "advertisement-image-block";
            imgClass = "advertisement-image";
            if (CommonMethod.uploadedImages.containsKey(1)) {
                divClass = "advertisement-image";
                imgClass = "advertisement-image-block";
                imageSource = CommonMethod.uploadedImages.get(1);
            }
        } else {
            divClass = "advertisement-image";
            imgClass = "advertisement-image-block";
            // As in slot 1, an uploadedImages entry 1 is preferred over toBase64Image of the ad 2
            // path.
            imageSource = CommonMethod.uploadedImages.containsKey(1) ? CommonMethod.uploadedImages.get(1) : CommonMethod.toBase64Image(preferences.getAd2Path());
        }

        mBody.append("          <div id=\"divAd2Img\" style=\"width:100%; height:292px;  text-align: center;\" class='" + divClass + "' >" + CommonMethod.getString(R.string.no_image_selected) + "</div>");
        mBody.append("          <img id=\"prefAd2Img\" class='" + imgClass + "' src='" + imageSource + "' alt='" + CommonMethod.getString(R.string.no_image_selected) + "' style=\"width:100%; height:250px\">");

        mBody.append("          <div id=\"opPanel2\" class=\"caption " + imgClass + "\" >");
        mBody.append(" <input type=\"checkbox\" id=\"chkPrefAd2Status\" " + checkedState + " />");
        mBody.append("    <span class='delete-image' onclick=\"deleteAddImage('1')\"> <i class=\"material-icons\">delete</i>  </span>");
        mBody.append("          </div>");


        mBody.append("      </div>");
        mBody.append("          <div class=\"caption\">");
        mBody.append("<input type=\"file\" id=\"prefAd2Upload\" name=\"pic2\" accept=\"image/*\">");


        mBody.append("<div id='uploadProgreeAd2' style='display:none'>");
        mBody.append("<img src='assets/img/ajax-uploading.gif' style='width:50px;height:50px;' />");
        mBody.append("</div>");
        mBody.append("          </div>");
        mBody.append("    </div>");
//        ........................................................................... Image 3
        mBody.append("    <div class=\"col-md-2\">");
        mBody.append("      <div class=\"thumbnail\">");
        // Slot 3: same selection with the ad 3 getters and uploadedImages key 2.
        checkedState = "";
        if (preferences.getAd3Status()) {
            divClass = "advertisement-image";
            checkedState = "checked";
            imgClass = "advertisement-image-block";
        } else {
            imgClass = "advertisement-image";
            divClass = "advertisement-image-block";
        }

        if (preferences.getAd3Path().isEmpty()) {
            divClass = "advertisement-image-block";
            imgClass = "advertisement-image";
            if (CommonMethod.uploadedImages.containsKey(2)) {
                divClass = "advertisement-image";
                imgClass = "advertisement-image-block";
                imageSource = CommonMethod.uploadedImages.get(2);
            }
        } else {
            divClass = "advertisement-image";
            imgClass = "advertisement-image-block";
            imageSource = CommonMethod.uploadedImages.containsKey(2) ? CommonMethod.uploadedImages.get(2) : CommonMethod.toBase64Image(preferences.getAd3Path());
        }

        mBody.append("          <div id=\"divAd3Img\" style=\"width:100%; height:292px;  text-align: center;\" class='" + divClass + "' >" + CommonMethod.getString(R.string.no_image_selected) + "</div>");
        mBody.append("          <img id=\"prefAd3Img\" class='" + imgClass + "' src='" + imageSource + "' alt='" + CommonMethod.getString(R.string.no_image_selected) + "' style=\"width:100%; height:250px\">");

        mBody.append("          <div id=\"opPanel3\" class=\"caption " + imgClass + "\" >");
        mBody.append(" <input type=\"checkbox\" id=\"chkPrefAd3Status\" " + checkedState + " />");
        mBody.append("    <span class='delete-image' onclick=\"deleteAddImage('2')\"> <i class=\"material-icons\">delete</i>  </span>");
        mBody.append("          </div>");


        mBody.append("      </div>");
        mBody.append("          <div class=\"caption\" >");
        mBody.append("<input type=\"file\" id=\"prefAd3Upload\" name=\"pic3\" accept=\"image/*\">");

        mBody.append("<div id='uploadProgreeAd3' style='display:none'>");
        mBody.append("<img src='assets/img/ajax-uploading.gif' style='width:50px;height:50px;' />");
        mBody.append("</div>");
        mBody.append("          </div>");
        mBody.append("    </div>");

//        ........................................................................... Image 4
        mBody.append("    <div class=\"col-md-2\">");
        mBody.append("      <div class=\"thumbnail\">");
        // Slot 4: same selection with the ad 4 getters and uploadedImages key 3; its delete
        // control passes '3'.
        checkedState = "";
        if (preferences.getAd4Status()) {
            divClass = "advertisement-image";
            checkedState = "checked";
            imgClass = "advertisement-image-block";
        } else {
            imgClass = "advertisement-image";
            divClass = "advertisement-image-block";
        }

        if (preferences.getAd4Path().isEmpty()) {
            divClass = "advertisement-image-block";
            imgClass = "advertisement-image";
            if (CommonMethod.uploadedImages.containsKey(3)) {
                divClass = "advertisement-image";
                imgClass = "advertisement-image-block";
                imageSource = CommonMethod.uploadedImages.get(3);
            }
        } else {
            divClass = "advertisement-image";
            imgClass = "advertisement-image-block";
            imageSource = CommonMethod.uploadedImages.containsKey(3) ? CommonMethod.uploadedImages.get(3) : CommonMethod.toBase64Image(preferences.getAd4Path());
        }

        mBody.append("          <div id=\"divAd4Img\" style=\"width:100%; height:292px;    text-align: center;\" class='" + divClass + "' >" + CommonMethod.getString(R.string.no_image_selected) + "</div>");
        mBody.append("          <img id=\"prefAd4Img\" class='" + imgClass + "' src='" + imageSource + "' alt='" + CommonMethod.getString(R.string.no_image_selected) + "' style=\"width:100%; height:250px\">");

        mBody.append("          <div id=\"opPanel4\" class=\"caption " + imgClass + "\" >");
        mBody.append(" <input type=\"checkbox\" id=\"chkPrefAd4Status\" " + checkedState + " />");
        mBody.append("    <span class='delete-image' onclick=\"deleteAddImage('3')\"> <i class=\"material-icons\">delete</i>  </span>");
        mBody.append("          </div>");


        mBody.append("      </div>");

        mBody.append("          <div class=\"caption\">");
        mBody.append("<input type=\"file\" id=\"prefAd4Upload\" name=\"pic\" accept=\"image/*\">");

        mBody.append("<div id='uploadProgreeAd4' style='display:none'>");
        mBody.append("<img src='assets/img/ajax-uploading.gif' style='width:50px;height:50px;' />");
        mBody.append("</div>");
        mBody.append("          </div>");
        mBody.append("    </div>");

        mBody.append("  </div>");
        mBody.append("                </div>");
        mBody.append("            </div>");


        mHTMLDoc.setBody(mBody.toString());
        // A WEB_SCREEN_OPEN trace is written on every page build, so reloading the page logs it
        // again.
        EventLogManager.getInstance().trace(EventLogManager.WEB_SCREEN_OPEN, "General >> Advertisement");
        return mHTMLDoc;
    }

    /**
     * Dispatches on req.i("requesttype"): each recognized value applies one DTO setter to
     * req.i("selectedvalue") and traces a WEB_SETTING_CHANGED event named after that value.
     * Matching uses equals, so it is case-sensitive; a value matching no branch changes nothing
     * but still gets true printed.
     */
    @Override
    public void a(HttpServletRequest req, HttpServletResponse res) {
        // Without requesttype the page is rendered instead; the null check keeps the equals calls
        // below from failing.
        if (req.i("requesttype") != null) {

            if (req.i("requesttype").equals("prefadvertisementm")) {
                // Integer.parseInt turns "5" into 5; a non-numeric, empty or missing selectedvalue
                // throws NumberFormatException, which leaves the method before true is printed.
                preferences.setAdvertisementM(Integer.parseInt(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefadvertisementm");
            } else if (req.i("requesttype").equals("prefadvertisements")) {
                // This branch sets the seconds part; a value such as "75" is passed on unchanged,
                // since no range is checked here.
                preferences.setAdvertisementS(Integer.parseInt(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefadvertisements");
            } else if (req.i("requesttype").equals("getprefaddurationm")) {
                preferences.setAdDurationM(Integer.parseInt(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "getprefaddurationm");
            } else if (req.i("requesttype").equals("getprefaddurations")) {
                preferences.setAdDurationS(Integer.parseInt(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "getprefaddurations");
            } else if (req.i("requesttype").equals("showadvertisement")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; "1", "on" or
                // a missing value give false, so such input turns the setting off rather than
                // failing.
                preferences.setShowAdvertisement(Boolean.parseBoolean(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "showadvertisement");
            } else if (req.i("requesttype").equals("prefad1upload")) {
                // setAdPathAt takes the value first and the zero-based slot second: prefad1upload
                // stores into slot 0, prefad4upload into slot 3.
                preferences.setAdPathAt(req.i("selectedvalue"), 0);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad1upload");
            } else if (req.i("requesttype").equals("prefad2upload")) {
                preferences.setAdPathAt(req.i("selectedvalue"), 1);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad2upload");
            } else if (req.i("requesttype").equals("prefad3upload")) {
                preferences.setAdPathAt(req.i("selectedvalue"), 2);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad3upload");
            } else if (req.i("requesttype").equals("prefad4upload")) {
                preferences.setAdPathAt(req.i("selectedvalue"), 3);
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad4upload");
            } else if (req.i("requesttype").equals("prefad1status")) {
                // Status flags parse the same way as showadvertisement, so anything but "true"
                // sets the flag to false.
                preferences.setAd1Status(Boolean.parseBoolean(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad1status");
            } else if (req.i("requesttype").equals("prefad2status")) {
                preferences.setAd2Status(Boolean.parseBoolean(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad2status");
            } else if (req.i("requesttype").equals("prefad3status")) {
                preferences.setAd3Status(Boolean.parseBoolean(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad3status");
            } else if (req.i("requesttype").equals("prefad4status")) {
                preferences.setAd4Status(Boolean.parseBoolean(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "prefad4status");
            } else if (req.i("requesttype").equals("deleteadvertismentimage")) {
                // selectedvalue is parsed as the zero-based slot to clear, so "2" clears the third
                // slot; non-numeric input throws as for the time values.
                preferences.clearAd(Integer.parseInt(req.i("selectedvalue")));
                EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "deleteadvertismentimage");
            }
            // Printed after every recognized or unrecognized requesttype, so the client receives
            // true whether or not a setter ran.
            res.e().print(true);

        }
        else {
            // A fresh HTMLDocument is built per request from the current DTO and field state, and
            // its string form is printed through res.e().
            HTMLDocument html = buildAdvertisementPage();
            res.e().print(html.toString());
        }

    }
}
