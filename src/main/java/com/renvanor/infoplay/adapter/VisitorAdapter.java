/*
 * Binds visitor records to the rows of a RecyclerView, in either a list layout or a grid layout
 * picked at construction. The constructor reads display, theme and field-visibility preferences
 * once into fields. onBindViewHolder then picks bindBasic or bindCustom from the display-mode
 * preference, and afterwards styles the row by whether the entry is valid. bindBasic shows fields
 * taken from the visitor record, while bindCustom looks up named fields in the record's custom
 * JSON through customValue. Profile pictures load through Picasso, either from a service URL built
 * by buildImageUrl or from a local file, and the name's initial shows until the load settles.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.VisInfoResult;
import com.renvanor.infoplay.enums.Numbers;
import com.renvanor.infoplay.enums.ProfileValue;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the implementation of adapter for  visitors
 */
public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.ItemHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference. getItemCount and onBindViewHolder read it directly, so a caller that
     * changes the list must notify the adapter.
     */
    private List<VisInfoResult> visitors;
    /**
     * Read once in the constructor, and each defaults to true when unset. The show flags steer
     * bindBasic and the custom flags steer bindCustom, so a later preference change only takes
     * effect in a new adapter.
     */
    private boolean showProfilePic, showVisitorName, showSubscriberName, showGender, showBirth,customName,customGender,customBirth,customSubscriberName,customProfilePic,customReaderName;
    /**
     * True selects the list layouts and false the grid layouts. It also switches gender and age
     * text between bare values such as "--" and the form prefixed with the R.string.gender or
     * R.string.age text.
     */
    private boolean useCustomLayout;
    /**
     * layoutRes is the single layout every row inflates. colorOrBackgroundRes and
     * invalidBackgroundRes go to setBackgroundResource for valid and invalid rows, and
     * hiddenVisibility is how the invalid markers are hidden on valid rows.
     */
    private int layoutRes, colorOrBackgroundRes, invalidBackgroundRes, hiddenVisibility;

    public VisitorAdapter(Context context, List<VisInfoResult> visitors, boolean useCustomLayout) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.visitors = visitors;
        showProfilePic = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_pro_pic),true);
        showVisitorName = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_vis_name),true);
        showSubscriberName = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_subs_name),true);
        showGender = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_gender),true);
        showBirth = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_birth),true);
        customName = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_vis_name_custom),true);
        customGender = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_gender_custom),true);
        customBirth = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_birth_custom),true);
        customSubscriberName = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_subs_name_custom),true);
        customProfilePic = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_pro_pic_custom),true);
        customReaderName = Prefs.getBoolean2(this.context.getResources().getString(R.string.pref_reader_name_custom),true);
        this.useCustomLayout = useCustomLayout;
        // List rows use the display-mode preference to choose between the default and the custom
        // list layout; grid rows choose by column count in gridLayoutRes.
        if (useCustomLayout) {
            if (getDisplayMode() == Global.DISPLAY_MODE_DEFAULT) {
                layoutRes = R.layout.vis_item_list_view;
            } else {
                layoutRes = R.layout.vis_item_list_view_custom;
            }
        } else {
            layoutRes = gridLayoutRes();
        }
        // An unset theme counts as Theme_Regal_Blue_Light. Any theme whose value is at or above it
        // gets the light background, so this depends on the order of the getValue() values.
        int selectedTheme = Prefs.getIntOrDefault(this.context.getResources().getString(R.string.pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue());
        // In list mode the valid background is a plain colour resource and in grid mode a
        // drawable; setBackgroundResource accepts either.
        if (useCustomLayout) {
            if (selectedTheme >= ThemeOptions.Theme_Regal_Blue_Light.getValue()) {
                colorOrBackgroundRes = R.color.white;
            } else {
                colorOrBackgroundRes = R.color.primary_light_dark;
            }
            invalidBackgroundRes = R.drawable.rectangle_yellow_visitor_list;
            // GONE removes the invalid markers from list rows entirely. INVISIBLE in grid mode
            // keeps their space, so the cell's layout does not shift between valid and invalid
            // rows.
            hiddenVisibility = View.GONE;
        } else {
            if (selectedTheme >= ThemeOptions.Theme_Regal_Blue_Light.getValue()) {
                colorOrBackgroundRes = R.drawable.rectangle_gray_visitor_light;
            } else {
                colorOrBackgroundRes = R.drawable.rectangle_gray_visitor_dark;
            }
            invalidBackgroundRes = R.drawable.rectangle_yellow_visitor;
            hiddenVisibility = View.INVISIBLE;
        }
    }

    /**
     * Returns Global.DISPLAY_MODE_DEFAULT while the default-display preference is on or unset, otherwise Global.DISPLAY_MODE_CUSTOM.
     */
    private int getDisplayMode() {
        if (Prefs.getBoolean2(context.getResources().getString(R.string.pref_dis_opt_default), true)) {
            return Global.DISPLAY_MODE_DEFAULT;
        } else {
            return Global.DISPLAY_MODE_CUSTOM;
        }
    }

    /**
     * Maps the numeric gender code: 1 gives the R.string.female_short text, 0 gives "M", and 2 or
     * any other value gives null, which callers show as "--".
     */
    private String genderLabel(int gender) {
        if (gender == 1) {
            return context.getResources().getString(R.string.female_short);
        } else
        if (gender == 2) {
            return null;
        } else
        if (gender == 0) {
            return "M";
        } else {
            return null;
        }
    }

    /**
     * Joins first and last name with one space and skips a null part. First "Jo" with last null
     * gives "Jo", null with "Doe" gives "Doe", and both null give "". Callers test for "" before
     * taking charAt(0).
     */
    private String fullName(VisInfoResult visInfoResult) {
        String displayName = "";
        if (visInfoResult.getVisitor().getName().getFirst() != null) {
            displayName = visInfoResult.getVisitor().getName().getFirst();
        }
        if (visInfoResult.getVisitor().getName().getLast() != null) {
            displayName = displayName.isEmpty() ? visInfoResult.getVisitor().getName().getLast() : displayName + " " + visInfoResult.getVisitor().getName().getLast();
        }
        return displayName;
    }

    /**
     * The shop id from the Manager singleton's service context, used as a path segment in
     * buildImageUrl.
     */
    private String shopId() {
        return Manager.getInstance().getServiceContext().ShopId;
    }

    /**
     * Returns the display text for one named field of the record's custom JSON. It reads the first
     * entry of the infoPlayCustomDataRecords array, walks the keys of that entry's values object
     * and matches fieldName ignoring case. Gender, date of birth and age get special handling;
     * other keys use the rule that a blank value becomes "--". A missing array, an empty array,
     * malformed JSON or a non-numeric gender all end at the final return of "".
     */
    private String customValue(String fieldName, VisInfoResult visInfoResult) {
        try {
            JSONObject jsonObjectCustomData = new JSONObject(visInfoResult.getCustomDataJson());


            if(jsonObjectCustomData.has("infoPlayCustomDataRecords"))
            {
                JSONArray jCustomArray = jsonObjectCustomData.getJSONArray("infoPlayCustomDataRecords");
                if (jCustomArray.length() > 0) {
                    // Only the first record is consulted; any later records are ignored.
                    JSONObject infoPlayCustomDataRecordsJsonObj = jCustomArray.getJSONObject(0);
                    JSONObject jsonObject = infoPlayCustomDataRecordsJsonObj.getJSONObject("values");
                    Iterator<String> keysItr = jsonObject.keys();
                    while (keysItr.hasNext()) {
                        String key = keysItr.next();
                        if (key.equalsIgnoreCase(fieldName)) {
                            // The gender value is a numeric string passed through genderLabel. "2"
                            // yields null and so "--", while "x" makes parseInt throw and the
                            // method return "".
                            if (key.equalsIgnoreCase("gender")) {
                                String gender = genderLabel(Integer.parseInt(jsonObject.getString(key)));
                                if (gender != null && !gender.trim().isEmpty())
                                    if(!useCustomLayout)
                                        return  AppController.getResourceString(R.string.gender)+ " - " + gender;
                                    else
                                        return gender;
                                else
                                    if(!useCustomLayout)
                                        return  AppController.getResourceString(R.string.gender)+" - --";
                                    else
                                        return "--";
                            } else if (key.equalsIgnoreCase("Date of birth")) {
                                // A non-blank birth date is reformatted by Utility.formatUsDate
                                // rather than shown raw.
                                if (jsonObject.getString(key).trim().length() == 0)
                                    return "--";
                                else
                                    return Utility.formatUsDate(jsonObject.getString(key));

                            } else if (key.equalsIgnoreCase("age")) {
                                // Only an age of exactly "0" after trimming counts as unknown. In
                                // grid mode it becomes the R.string.age text followed by " - --",
                                // and in list mode plain "--". Any other value such as "34" passes
                                // through, prefixed in grid mode.
                                if (jsonObject.getString(key).trim().equals("0"))
                                    return !useCustomLayout ? AppController.getResourceString(R.string.age)+" - --" : "--";
                                else
                                    return useCustomLayout ? jsonObject.getString(key) : AppController.getResourceString(R.string.age)+" - "+jsonObject.getString(key);
                            } else {
                                    // Any other matched key shows its raw value, or "--" when that
                                    // value is blank.
                                    if (jsonObject.getString(key).isEmpty() || jsonObject.getString(key).trim().length() == 0)
                                        return "--";
                                    else
                                        return jsonObject.getString(key);
                            }
                        }
                    }
                    // no key matched the requested field
                    return "--";
                }
            }
        } catch (JSONException | NumberFormatException e) {
            // Parse and number errors are only logged; control falls through to the return of "".
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Fills a row from the record's custom JSON, using field names stored in encrypted
     * preferences, and each custom flag shows or hides its view. The profile picture follows the
     * same source rules as bindBasic. The text fields are cleared first, so a recycled holder
     * never keeps another visitor's text when a preference names no field or the record has no
     * custom data.
     */
    private void bindCustom(VisInfoResult visInfoResult, final ItemHolder holder) {

        if(customProfilePic) {
            if(holder.profilePicLayout != null)
                holder.profilePicLayout.setVisibility(View.VISIBLE);

            // profileSource decides the image. CUSTOM_PICTURE loads the shared local file, VISITOR
            // loads the visitor's image by id, and any other value loads the subscription
            // article's image, with "/0" appended to its id.
            if (profileSource() == ProfileValue.CUSTOM_PICTURE.getValue()) {
                loadLocalProfile(fullName(visInfoResult), holder.imgProfile, holder.txtNameInitial);

            } else {
                String resourceType = null;
                String resourceID = "";

                final String displayName = fullName(visInfoResult);

                if (profileSource() == ProfileValue.VISITOR.getValue()) {
                    resourceType = Global.VISITOR_IMAGE_URL;
                    resourceID = visInfoResult.getVisitor().getId();
                } else {
                    resourceType = Global.ARTICLE_IMAGE_URL;
                    resourceID = visInfoResult.getSubscription().getArticleId() + "/0";
                }

                String imageUrl = buildImageUrl(resourceType, resourceID);

                // The initial is a placeholder until Picasso reports back. An empty name leaves
                // whatever text the recycled view already had.
                if (!displayName.isEmpty()) {
                    holder.txtNameInitial.setText(String.valueOf(displayName.charAt(0)).toUpperCase());
                }
                holder.txtNameInitial.setVisibility(View.VISIBLE);

                // fit() scales the image to the view's measured size. onSuccess swaps the initial
                // for the image. onError keeps the initial for names longer than one character and
                // otherwise shows icn_profile_default, so a one-letter name such as "A" gets the
                // icon.
                Picasso.with(context).load(imageUrl).fit().into(holder.imgProfile, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.imgProfile.setVisibility(View.VISIBLE);
                        holder.txtNameInitial.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        if (displayName.length() > 1) {
                            holder.imgProfile.setVisibility(View.GONE);
                            holder.txtNameInitial.setText(String.valueOf(displayName.charAt(0)).toUpperCase());
                        } else {

                            holder.txtNameInitial.setVisibility(View.GONE);
                            holder.imgProfile.setVisibility(View.VISIBLE);
                            holder.imgProfile.setImageResource(R.drawable.icn_profile_default);
                        }
                    }
                });
                holder.imgProfile.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            holder.imgProfile.setVisibility(View.GONE);
            holder.txtNameInitial.setVisibility(View.GONE);
            if(holder.profilePicLayout != null)
                holder.profilePicLayout.setVisibility(View.GONE);
        }
        holder.txtDateTime.setText(Utility.formatDateTime(visInfoResult.getCreationDate()));
        holder.txtName.setText("");
        holder.txtGender.setText("");
        holder.txtAge.setText("");
        holder.txtMembership.setText("");
        holder.txtReader.setText("");
        // The five text fields are filled only when custom data is present. Without it they stay
        // empty and keep whatever visibility they had from an earlier bind.
        if(visInfoResult.getInfoPlayCustomData() != null){
        if(customName){
            holder.txtName.setVisibility(View.VISIBLE);
            // The preference holds the name of the custom field to look up, not the value itself.
            // An empty name leaves txtName blank, whereas gender and membership fall back to "--".
            String vName = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_vis_name_custom_value),"");
            if(vName.length() > 0){
                holder.txtName.setText(customValue(vName,visInfoResult));
            }
        }else{
            holder.txtName.setVisibility(View.GONE);
        }


        if(customGender){
            holder.txtGender.setVisibility(View.VISIBLE);
            String gName = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_gender_custom_value),"");
            if(gName.length() > 0){
                holder.txtGender.setText(customValue(gName,visInfoResult));
            }else{
                holder.txtGender.setText("--");
            }
        }else{
            holder.txtGender.setVisibility(View.GONE);
        }


        if(customBirth){
            holder.txtAge.setVisibility(View.VISIBLE);
            String bName = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_birth_custom_value),"");
            if(bName.length() > 0){
                holder.txtAge.setText(customValue(bName,visInfoResult));
            }
        }else{
            holder.txtAge.setVisibility(View.GONE);
        }

        if(customSubscriberName){
            holder.txtMembership.setVisibility(View.VISIBLE);
            String sName = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_subs_name_custom_value),"");
            if(sName.length() > 0){
                holder.txtMembership.setText(customValue(sName,visInfoResult));
            }else{
                holder.txtMembership.setText("--");
            }
            if(holder.membershipLayout != null)
                holder.membershipLayout.setVisibility(View.VISIBLE);
        }else{
            holder.txtMembership.setVisibility(View.GONE);
            if(holder.membershipLayout != null)
                holder.membershipLayout.setVisibility(View.GONE);
        }

        if(customReaderName){
            holder.txtReader.setVisibility(View.VISIBLE);
            String rName = Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_reader_name_custom_value),"");
            if(rName.length() > 0){
                holder.txtReader.setText(customValue(rName,visInfoResult));
            }
        }else{
            holder.txtReader.setVisibility(View.GONE);
        }

        // basicInfoLayout exists only in layouts that define llBasicInfo; here it is hidden when
        // the custom name is switched off.
        if(holder.basicInfoLayout != null){
            if(!customName)
                holder.basicInfoLayout.setVisibility(View.GONE);
        }
       }
    }

    /**
     * Fills a row directly from the visitor, subscription and reader objects, and each show flag
     * decides whether its view is visible. Reader name and creation time are always set. Gender
     * and age are bare values in list mode and prefixed labels in grid mode, with "--" for unknown
     * values.
     */
    private void bindBasic(VisInfoResult visInfoResult, final ItemHolder holder) {
        if (showVisitorName) {
            String displayName = fullName(visInfoResult);
            holder.txtName.setVisibility(View.VISIBLE);
            holder.txtName.setText(displayName.trim());
        } else {
            holder.txtName.setVisibility(View.GONE);
        }

        if (showSubscriberName) {
            holder.txtMembership.setVisibility(View.VISIBLE);
            holder.txtMembership.setText(visInfoResult.getSubscription().getName());
            if(holder.membershipLayout != null)
                holder.membershipLayout.setVisibility(View.VISIBLE);
        } else {
            holder.txtMembership.setVisibility(View.GONE);
            if(holder.membershipLayout != null)
                holder.membershipLayout.setVisibility(View.GONE);
        }

        // Computed even when gender is hidden; a null from genderLabel is shown as "--".
        String genderValue = genderLabel(visInfoResult.getVisitor().getGender());

        if (showGender) {
            if (genderValue != null) {
                if(!useCustomLayout) {
                    genderValue = context.getString(R.string.gender) + " - " + genderValue;
                }
                holder.txtGender.setText(genderValue);
            } else {
                holder.txtGender.setText(useCustomLayout ? "--" : AppController.getResourceString(R.string.gender)+" - --");
            }
            holder.txtGender.setVisibility(View.VISIBLE);
        } else {
            holder.txtGender.setVisibility(View.GONE);
        }

        // The age is computed only when Utility.formatDateDisplay gives a non-empty birth date.
        String dob = Utility.formatDateDisplay(visInfoResult.getVisitor().getDateOfBirth());
        String age =null;

        // Age comes from Utility.calculateAge on the raw birth date. In grid mode it is prefixed
        // with the R.string.age text and " - ".
        if (showBirth) {
            if (dob != null && dob.length() > 0) {
                age = useCustomLayout ? String.valueOf(Utility.calculateAge(visInfoResult.getVisitor().getDateOfBirth())) : context.getString(R.string.age) + " - " + String.valueOf(Utility.calculateAge(visInfoResult.getVisitor().getDateOfBirth()));
                holder.txtAge.setText(age);
            } else {
                holder.txtAge.setText(useCustomLayout ? "--" : AppController.getResourceString(R.string.age)+" - --");
            }
            holder.txtAge.setVisibility(View.VISIBLE);
        } else {
            holder.txtAge.setVisibility(View.GONE);
        }

        holder.txtReader.setText(visInfoResult.getReader().getName());
        holder.txtDateTime.setText(Utility.formatDateTime(visInfoResult.getCreationDate()));

        // Uses the same image selection and Picasso fallback as bindCustom, except that here the
        // image view is made visible before the load starts.
        if (showProfilePic) {
            if(holder.profilePicLayout != null)
                holder.profilePicLayout.setVisibility(View.VISIBLE);

            if (profileSource() == ProfileValue.CUSTOM_PICTURE.getValue()) {
                loadLocalProfile(fullName(visInfoResult), holder.imgProfile, holder.txtNameInitial);

            } else {
                String resourceType = null;
                String resourceID = "";

                final String displayName = fullName(visInfoResult);

                if (profileSource() == ProfileValue.VISITOR.getValue()) {
                    resourceType = Global.VISITOR_IMAGE_URL;
                    resourceID = visInfoResult.getVisitor().getId();
                } else {
                    resourceType = Global.ARTICLE_IMAGE_URL;
                    resourceID = visInfoResult.getSubscription().getArticleId() + "/0";
                }

                String imageUrl = buildImageUrl(resourceType, resourceID);
                holder.imgProfile.setVisibility(View.VISIBLE);

                if (!displayName.isEmpty()) {
                    holder.txtNameInitial.setText(String.valueOf(displayName.charAt(0)).toUpperCase());
                }
                holder.txtNameInitial.setVisibility(View.VISIBLE);

                Picasso.with(context).load(imageUrl).fit().into(holder.imgProfile, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.imgProfile.setVisibility(View.VISIBLE);
                        holder.txtNameInitial.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        if (displayName.length() > 1) {
                            holder.imgProfile.setVisibility(View.GONE);
                            holder.txtNameInitial.setText(String.valueOf(displayName.charAt(0)).toUpperCase());
                        } else {

                            holder.txtNameInitial.setVisibility(View.GONE);
                            holder.imgProfile.setVisibility(View.VISIBLE);
                            holder.imgProfile.setImageResource(R.drawable.icn_profile_default);
                        }
                    }
                });
            }
        } else {
            holder.imgProfile.setVisibility(View.GONE);
            holder.txtNameInitial.setVisibility(View.GONE);
            if(holder.profilePicLayout != null)
                holder.profilePicLayout.setVisibility(View.GONE);
        }

        if(holder.basicInfoLayout != null){
            if(!showVisitorName)
                holder.basicInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the single profile.jpg in the InfoPlay folder on external storage, so every row shows
     * the same picture. Its Picasso callback uses the same fallback as the remote loads: the
     * name's initial for names longer than one character, otherwise icn_profile_default.
     */
    private void loadLocalProfile(final String displayName, final ImageView imgProfile, final TextView txtNameInitial) {

        String filepath = Environment.getExternalStorageDirectory().toString() + File.separator + "InfoPlay" + File.separator + "profile.jpg";

        File imgFile = new File(filepath);
        imgProfile.setVisibility(View.VISIBLE);
        Picasso.with(context).load(imgFile).fit().into(imgProfile, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                imgProfile.setVisibility(View.VISIBLE);
                txtNameInitial.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                if (displayName.length() > 1) {
                    imgProfile.setVisibility(View.GONE);
                    txtNameInitial.setText(String.valueOf(displayName.charAt(0)).toUpperCase());
                } else {

                    txtNameInitial.setVisibility(View.GONE);
                    imgProfile.setVisibility(View.VISIBLE);
                    imgProfile.setImageResource(R.drawable.icn_profile_default);

                }
            }
        });
    }

    /**
     * Cuts the service URL at the first match of Global.SERVICE_PATH_MARKER, ignoring case. When the URL is null or
     * lacks it, "" is returned and image URLs start at "/WebShopImageService.svc/".
     */
    private String serviceUrlPrefix() {
        String serviceUrl = ServiceUrlManager.getInstance().getBaseUrl();
        if (serviceUrl != null && serviceUrl.toLowerCase().contains(Global.SERVICE_PATH_MARKER))
            return serviceUrl.substring(0, serviceUrl.toLowerCase().indexOf(Global.SERVICE_PATH_MARKER));
        return "";
    }

    /**
     * Column counts 1, 2 and 4 get their own layout only when Utility.isTablet() holds. Every other
     * count, including the default, uses item_grid_view.
     */
    private int gridLayoutRes() {
        if (Utility.isTablet()) {
            if (gridColumns() == Numbers.ONE.getValue())
                return R.layout.item_grid_one_view;
            else if (gridColumns() == Numbers.TWO.getValue())
                return R.layout.item_grid_two_view;
            else if (gridColumns() == Numbers.FOUR.getValue())
                return R.layout.item_grid_four_view;
        }
        return R.layout.item_grid_view;
    }

    /**
     * Joins serviceUrlPrefix, the image service path, resourceType, shopId and resourceID with
     * slashes. With prefix P, type T, shop S and resource id "42/0", this gives
     * P/WebShopImageService.svc/T/S/42/0.
     */
    public String buildImageUrl(String resourceType, String resourceID) {
        return serviceUrlPrefix() + "/WebShopImageService.svc/" + resourceType + "/" + shopId() + "/" + resourceID;
    }

    /**
     * Falls back to ValueInt.SIX.getValue() when the preference is unset.
     */
    public int gridColumns() {
        return Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_vis_no), ValueInt.SIX.getValue());
    }

    /**
     * Defaults to ProfileValue.VISITOR. It is read again on every bind, unlike the flags cached in
     * the constructor.
     */
    public int profileSource() {
        return Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_pro_dia), ProfileValue.VISITOR.getValue());
    }

    /**
     * Dispatches to bindBasic or bindCustom by the current display-mode preference, then applies
     * the validity styling that both paths share.
     */
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        VisInfoResult visInfoResult = visitors.get(position);
        if (getDisplayMode() == Global.DISPLAY_MODE_DEFAULT)
            bindBasic(visInfoResult, holder);
        else bindCustom(visInfoResult, holder);

        // A null validEntry counts as invalid, so such a row gets the invalid message and
        // background.
        if (visInfoResult.getValidEntry() != null && visInfoResult.getValidEntry()) {

            holder.txtInvalid.setVisibility(hiddenVisibility);
            holder.tvAccessDenied.setVisibility(hiddenVisibility);
            holder.rootLayout.setBackgroundResource(colorOrBackgroundRes);
            // The divider is found with findViewById and is touched only in list mode.
            if (useCustomLayout)
                holder.divider.setVisibility(View.VISIBLE);

        } else {

            long diff = Calendar.getInstance().getTime().getTime() - visInfoResult.getCurrentTime().getTime();
            long durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);

            holder.txtInvalid.setVisibility(View.VISIBLE);
            // The invalid message comes from an encrypted preference and defaults to the
            // subscrip_invalid_contact_reception resource text.
            holder.txtInvalid.setText(Prefs.getEncryptedStringOrDefault(context.getResources().getString(R.string.pref_invalid_msg), context.getResources().getString(R.string.subscrip_invalid_contact_reception)));
            holder.tvAccessDenied.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundResource(invalidBackgroundRes);
            if (useCustomLayout)
                holder.divider.setVisibility(View.GONE);

        }
    }

    /**
     * viewType is ignored: every row inflates the same layoutRes chosen in the constructor.
     */
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = inflater.inflate(layoutRes, parent, false);
        return new ItemHolder(mView);
    }

    @Override
    public int getItemCount() {
        return this.visitors.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootLayout)
        View rootLayout;
        @BindView(R.id.tvAccessDenied)
        View tvAccessDenied;
        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;
        @BindView(R.id.txtNameInitial)
        CustomTextView txtNameInitial;
        View divider;
        LinearLayout membershipLayout;
        @BindView(R.id.txtName)
        CustomTextView txtName;
        @BindView(R.id.txtMembership)
        CustomTextView txtMembership;
        @BindView(R.id.txtAge)
        CustomTextView txtAge;
        @BindView(R.id.txtGender)
        CustomTextView txtGender;
        @BindView(R.id.txtDateTime)
        CustomTextView txtDateTime;
        @BindView(R.id.txtReader)
        CustomTextView txtReader;
        @BindView(R.id.txtInvalid)
        CustomTextView txtInvalid;

        LinearLayout basicInfoLayout;
        RelativeLayout profilePicLayout;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            basicInfoLayout = (LinearLayout) itemView.findViewById(R.id.llBasicInfo);
            profilePicLayout = (RelativeLayout) itemView.findViewById(R.id.rlProfilePic);
            divider = itemView.findViewById(R.id.vwDivider);
            membershipLayout = (LinearLayout) itemView.findViewById(R.id.llMembership);

        }
    }
}
