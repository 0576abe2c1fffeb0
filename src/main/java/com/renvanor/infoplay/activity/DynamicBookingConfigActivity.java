/*
 * Lets the user pick which booking fields fill the slots of a booking display preview, and saves
 * each choice to preferences. Six slot holders and a locker holder carry slot-number tags.
 * fieldViewMap ties each holder the current template shows to its field, and fieldSelectedMap
 * marks which fields are in use; both are rebuilt from preferences. Tapping a holder stores it in
 * selectedLayout and shows a grid of choices taken from bookingFieldList; picking one writes the
 * preference, relabels the holder and hides the grid. The 3, 5 and 7 field templates, reset, text
 * size and image toggle each rewrite preferences and redraw, with the presenter asked to refresh
 * and style along the way.
 */
package com.renvanor.infoplay.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.adapter.BookingFieldsAdapter;
import com.renvanor.infoplay.enums.BookingFields;
import com.renvanor.infoplay.enums.Numbers;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.enums.PreviewOption;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the view for DynamicBookingConfigPresenter and as the listener for holder, icon and
 * toolbar clicks, choice-grid item clicks and the font size spinner, so nearly all user input
 * arrives in onClick, onItemClick or onItemSelected.
 */
public class DynamicBookingConfigActivity extends AppCompatActivity implements DynamicBookingConfigView, View.OnClickListener, BookingFieldsAdapter.BookingFieldClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Created in onCreate with this activity after every collection and the adapter exist.
     */
    private DynamicBookingConfigPresenter presenter;
    @BindView(R.id.rlBookingPreview)
    RelativeLayout rlBookingPreview;
    @BindView(R.id.rvBookingFields)
    RecyclerView rvBookingFields;
    @BindView(R.id.txtHide)
    CustomTextView txtHide;
    @BindView(R.id.txtSwitchSelectedFieldHeader)
    CustomTextView txtSwitchSelectedFieldHeader;
    @BindView(R.id.txtField1)
    CustomTextView txtField1;
    @BindView(R.id.txtField2)
    CustomTextView txtField2;
    @BindView(R.id.txtField3)
    CustomTextView txtField3;
    @BindView(R.id.txtField4)
    CustomTextView txtField4;
    @BindView(R.id.txtField5)
    CustomTextView txtField5;
    @BindView(R.id.txtField6)
    CustomTextView txtField6;
    @BindView(R.id.txtLocker)
    CustomTextView txtLocker;
    @BindView(R.id.txtImage)
    CustomTextView txtImage;
    @BindView(R.id.txt3FieldsSelection)
    CustomTextView txt3FieldsSelection;
    @BindView(R.id.txt5FieldsSelection)
    CustomTextView txt5FieldsSelection;
    @BindView(R.id.txt7FieldsSelection)
    CustomTextView txt7FieldsSelection;
    @BindView(R.id.txtSelectFieldHeader)
    CustomTextView txtSelectFieldHeader;
    @BindView(R.id.txtSelectTemplate)
    CustomTextView txtSelectTemplate;
    @BindView(R.id.imgField1Cancel)
    ImageView imgField1Cancel;
    @BindView(R.id.imgField2Cancel)
    ImageView imgField2Cancel;
    @BindView(R.id.imgField3Cancel)
    ImageView imgField3Cancel;
    @BindView(R.id.imgField4Cancel)
    ImageView imgField4Cancel;
    @BindView(R.id.imgField5Cancel)
    ImageView imgField5Cancel;
    @BindView(R.id.imgField6Cancel)
    ImageView imgField6Cancel;
    @BindView(R.id.imgLockerCancel)
    ImageView imgLockerCancel;
    /**
     * Slot holders; onItemClick reads child 0 of a holder as its field text view and makes child 1
     * visible once the slot holds a field.
     */
    @BindView(R.id.rlField1Holder)
    RelativeLayout rlField1Holder;
    @BindView(R.id.rlField2Holder)
    RelativeLayout rlField2Holder;
    @BindView(R.id.rlField3Holder)
    RelativeLayout rlField3Holder;
    @BindView(R.id.rlField4Holder)
    RelativeLayout rlField4Holder;
    @BindView(R.id.rlField5Holder)
    RelativeLayout rlField5Holder;
    @BindView(R.id.rlField6Holder)
    RelativeLayout rlField6Holder;
    @BindView(R.id.rlLockerHolder)
    RelativeLayout rlLockerHolder;
    @BindView(R.id.llImageHolder)
    LinearLayout llImageHolder;
    @BindView(R.id.llTemplate)
    LinearLayout llTemplate;
    @BindView(R.id.llField3Holder)
    LinearLayout llField3Holder;
    @BindView(R.id.llField5Holder)
    LinearLayout llField5Holder;
    @BindView(R.id.spinFont)
    Spinner spinFont;

    //Non-Bind views
    private RelativeLayout selectedLayout; //The Relative Layout user selects
    /**
     * Shows bookingFieldList in the choice grid; created in onCreate and attached to the
     * RecyclerView in setupRecyclerView.
     */
    private BookingFieldsAdapter fieldsAdapter;
    private HashMap<View, BookingFields> fieldViewMap; // Holder views mapped to the field shown in them
    private HashMap<BookingFields, Boolean> fieldSelectedMap; // Map of fields and flags whether user selected the field
    private ArrayList<com.renvanor.infoplay.entities.BookingFields> bookingFieldList; // Booking fields
    private ArrayList<CustomTextView> fieldTextViews; // List of booking fields as CustomTextViews in the preview
    public ArrayList<ImageView> fieldCancelImages; // List of ImageViews shown on the set tile(Cancel icon)
    /**
     * Preference keys for slots 1 to 6 in order, so a holder's tag minus one indexes its key;
     * filled in collectFieldViews.
     */
    public ArrayList<String> fieldPrefKeys;
    /**
     * Cached template value; refreshed by getPreviewOption and by the template buttons, and read
     * by the map rebuild and redraw methods.
     */
    private int previewOption;
    /**
     * Default passed when reading the first slot's preference; getting this value back is taken to
     * mean no configuration has been saved, which turns on trimExtraFields in updatePreview.
     */
    private int unsetFieldValue = 100;
    /**
     * True after a tap on the locker holder or its cancel icon, or after a locker choice; it makes
     * buildFieldChoices list locker options, and buildFieldChoices then clears it.
     */
    private boolean lockerMode = false;
    private boolean trimExtraFields = false; // Set after a reset; limits the fields flagged in the smaller previews

    /**
     * Tags every holder, then maps the holders the current template shows to the field stored for
     * their slot, falling back to a default field per slot. Three-field mode maps slots 1 to 3,
     * five-field mode slots 1 to 4 and seven-field mode slots 1 to 6, while holders 4 to 6 get
     * tags in every mode. The locker is tagged but never put in fieldViewMap, because its field
     * lives under its own preference. Flags are refreshed last so they match the new map.
     */
    private void initFieldHolders() {
        // Tags 1 to 6 are slot numbers used as index + 1 into fieldPrefKeys; the locker uses 8.
        // highlightHolder and removeField match on these tags.
        rlField1Holder.setTag(Numbers.ONE.getValue());
        // The fallback fields for slots 1 to 6 are the same values resetPreferences writes.
        fieldViewMap.put(rlField1Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_1), BookingFields.CUSTOMER_NAME.getValue())));
        rlField2Holder.setTag(Numbers.TWO.getValue());
        fieldViewMap.put(rlField2Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_2), BookingFields.TIME.getValue())));
        rlField3Holder.setTag(Numbers.THREE.getValue());
        fieldViewMap.put(rlField3Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_3), BookingFields.ACTIVITY_CODE.getValue())));
        // Holders outside the template get no map entry, so highlightHolder and the label loops in
        // updateFieldHolders leave them alone.
        if (previewOption == PreviewOption.THREE_FIELDS.getValue()) {
            rlField4Holder.setTag(Numbers.FOUR.getValue());
            rlField5Holder.setTag(Numbers.FIVE.getValue());
            rlField6Holder.setTag(Numbers.SIX.getValue());
        } else if (previewOption == PreviewOption.FIVE_FIELDS.getValue()) {
            rlField4Holder.setTag(Numbers.FOUR.getValue());
            fieldViewMap.put(rlField4Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue())));
            rlField5Holder.setTag(Numbers.FIVE.getValue());

            rlField6Holder.setTag(Numbers.SIX.getValue());
        } else {
            rlField4Holder.setTag(Numbers.FOUR.getValue());
            fieldViewMap.put(rlField4Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue())));
            rlField5Holder.setTag(Numbers.FIVE.getValue());
            fieldViewMap.put(rlField5Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_5), BookingFields.INFRA_CODE.getValue())));
            rlField6Holder.setTag(Numbers.SIX.getValue());
            fieldViewMap.put(rlField6Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_6),  BookingFields.PLACE_CODE.getValue())));
        }
        //Locker
        rlLockerHolder.setTag(Numbers.EIGHT.getValue());

        refreshFieldFlags();
    }

    /**
     * Counts fields flagged as in use and adds one for a set locker, except in three-field mode,
     * where the locker holder is hidden. Example: five-field mode with two flagged fields and the
     * locker set gives 3; the same state in three-field mode gives 2, which blocks a cancel in
     * onClick.
     */
    private int countSelectedFields() {
        int flagCount = 0;
        for (BookingFields bookingFields : fieldSelectedMap.keySet()) {
            if (fieldSelectedMap.get(bookingFields)) {
                ++flagCount;
            }
        }
        return previewOption != PreviewOption.THREE_FIELDS.getValue() && getLockerField().getValue() != BookingFields.NONE.getValue() ? ++flagCount : flagCount;
    }

    /**
     * Choice grid columns: 2 in portrait, 3 in landscape.
     */
    private int getGridSpan() {
        return (getSavedOrientation() == Orientation.Portrait.getValue()) ? Numbers.TWO.getValue() : Numbers.THREE.getValue();
    }

    private void hideFieldList() {
        rvBookingFields.setVisibility(View.GONE);
        txtSwitchSelectedFieldHeader.setVisibility(View.GONE);
    }

    /**
     * Fills three parallel lists so that index i refers to slot i+1 in each: its text view, its
     * cancel icon and its preference key. updateFieldHolders pairs text views with cancel icons by
     * index, and onItemClick and removeField reach keys through holder tags, so the order here
     * must match the tags.
     */
    private void collectFieldViews() {
        fieldTextViews.add(txtField1);
        fieldTextViews.add(txtField2);
        fieldTextViews.add(txtField3);
        fieldTextViews.add(txtField4);
        fieldTextViews.add(txtField5);
        fieldTextViews.add(txtField6);

        fieldCancelImages.add(imgField1Cancel);
        fieldCancelImages.add(imgField2Cancel);
        fieldCancelImages.add(imgField3Cancel);
        fieldCancelImages.add(imgField4Cancel);
        fieldCancelImages.add(imgField5Cancel);
        fieldCancelImages.add(imgField6Cancel);

        fieldPrefKeys.add(getResources().getString(R.string.pref_field_1));
        fieldPrefKeys.add(getResources().getString(R.string.pref_field_2));
        fieldPrefKeys.add(getResources().getString(R.string.pref_field_3));
        fieldPrefKeys.add(getResources().getString(R.string.pref_field_4));
        fieldPrefKeys.add(getResources().getString(R.string.pref_field_5));
        fieldPrefKeys.add(getResources().getString(R.string.pref_field_6));
    }

    /**
     * Gives the choice list a grid layout with spacing from dimension resources and registers this
     * activity for item clicks; addItemDecoration adds to any decorations already attached rather
     * than replacing them.
     */
    private void setupRecyclerView(int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        // The spacing decoration gets the layout manager's span count so its column math matches
        // the grid.
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration((int) getResources().getDimension(R.dimen.preview_booking_field_space_vertical), (int) getResources().getDimension(R.dimen.preview_booking_field_space_horizontal), true, gridLayoutManager.getSpanCount());
        rvBookingFields.addItemDecoration(gridSpaceItemDecoration);
        rvBookingFields.setLayoutManager(gridLayoutManager);
        fieldsAdapter.setClickListener(this);
        rvBookingFields.setAdapter(fieldsAdapter);
        fieldsAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the default field into all six slots and the locker and turns off the customer image,
     * whatever the template, then relays out and redraws. trimExtraFields is set first so that
     * refreshFieldFlags, run from updateFieldHolders, trims flags in the smaller templates.
     */
    private void resetPreferences() {
        trimExtraFields = true;
        Prefs.putInt2(fieldPrefKeys.get(0), BookingFields.CUSTOMER_NAME.getValue());
        Prefs.putInt2(fieldPrefKeys.get(1), BookingFields.TIME.getValue());
        Prefs.putInt2(fieldPrefKeys.get(2), BookingFields.ACTIVITY_CODE.getValue());
        Prefs.putInt2(fieldPrefKeys.get(3), BookingFields.BOOKING_DESC.getValue());
        Prefs.putInt2(fieldPrefKeys.get(4), BookingFields.INFRA_CODE.getValue());
        Prefs.putInt2(fieldPrefKeys.get(5),  BookingFields.PLACE_CODE.getValue());
        Prefs.putInt2(getResources().getString(R.string.pref_booking_locker), BookingFields.LOCKER_CODE.getValue());
        Prefs.putBoolean2(getResources().getString(R.string.pref_booking_display_cust_img), false);
        presenter.applyPreviewLayout();
        updateFieldHolders();
    }

    /**
     * Does nothing when no holder is selected. Otherwise only the selected holder's border is
     * reset, while every slot text and the locker text are restyled as unselected. selectedLayout
     * is nulled so onItemClick ignores grid taps until a holder is chosen again.
     */
    private void clearSelection() {
        if (selectedLayout != null) {
            //Reset selected holder
            selectedLayout.setBackgroundResource(R.drawable.rectangle_gray_border);
            //Fields
            for (CustomTextView fieldTextView : fieldTextViews) {
                presenter.styleFieldText(fieldTextView, false);
            }
            //Locker
            presenter.styleFieldText(txtLocker, false);
            selectedLayout = null;
        }
    }

    /**
     * Clears fieldViewMap and re-reads the slot preferences into it, mapping the same holders per
     * template as initFieldHolders but leaving tags untouched.
     */
    private void rebuildFieldMap() {
        fieldViewMap.clear();
        fieldViewMap.put(rlField1Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_1), BookingFields.CUSTOMER_NAME.getValue())));
        fieldViewMap.put(rlField2Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_2), BookingFields.TIME.getValue())));
        fieldViewMap.put(rlField3Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_3), BookingFields.ACTIVITY_CODE.getValue())));
        // Five-field and seven-field modes both map slot 4; only seven-field mode adds slots 5 and
        // 6.
        if (previewOption != PreviewOption.THREE_FIELDS.getValue()) {
            if (previewOption == PreviewOption.FIVE_FIELDS.getValue()) {
                fieldViewMap.put(rlField4Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue())));
            } else {
                fieldViewMap.put(rlField4Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_4), BookingFields.BOOKING_DESC.getValue())));
                fieldViewMap.put(rlField5Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_5), BookingFields.INFRA_CODE.getValue())));
                fieldViewMap.put(rlField6Holder, BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_6),  BookingFields.PLACE_CODE.getValue())));
            }
        }
    }

    private void showFieldList() {
        rvBookingFields.setVisibility(View.VISIBLE);
        txtSwitchSelectedFieldHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds fieldSelectedMap with one entry per BookingFields constant, true when the field
     * sits in a mapped holder and is not NONE. fieldIndex is the constant's position in values().
     * With trimExtraFields on, five-field mode forces constants past position 5 to false and
     * three-field mode those past position 4; seven-field mode never trims. Example: the sixth
     * constant has position 5, so it stays flagged in five-field mode but is cleared in
     * three-field mode.
     */
    private void refreshFieldFlags() {
        fieldSelectedMap.clear();
        Collection<BookingFields> appliedValues = fieldViewMap.values();
        int fieldIndex = 0;
        for (BookingFields field : BookingFields.values()) {
            // getPreviewOption runs once per constant, and in portrait each call also rewrites the
            // stored preview as seven fields.
            if (getPreviewOption() == PreviewOption.SEVEN_FIELDS.getValue()) {
                if (field != BookingFields.NONE && appliedValues.contains(field)) {
                    fieldSelectedMap.put(field, true);
                } else {
                    fieldSelectedMap.put(field, false);
                }
            } else if (getPreviewOption() == PreviewOption.FIVE_FIELDS.getValue()) {
                if (field != BookingFields.NONE && appliedValues.contains(field)) {
                    if (trimExtraFields && fieldIndex > 5) { //Reset
                        fieldSelectedMap.put(field, false);
                    } else {
                        fieldSelectedMap.put(field, true);
                    }
                } else {
                    fieldSelectedMap.put(field, false);
                }
            } else {
                if (field != BookingFields.NONE && appliedValues.contains(field)) {
                    if (trimExtraFields && fieldIndex > 4) { //Reset
                        fieldSelectedMap.put(field, false);
                    } else {
                        fieldSelectedMap.put(field, true);
                    }
                } else {
                    fieldSelectedMap.put(field, false);
                }

            }
            fieldIndex++;
        }
    }

    /**
     * Applies one text appearance to the six slot texts, the image label and the locker label.
     */
    private void applyTextSize(int res) {
        for (CustomTextView customTextView : fieldTextViews) {
            TextViewCompat.setTextAppearance(customTextView, res);
        }
        //Image
        TextViewCompat.setTextAppearance(txtImage, res);
        //Locker
        TextViewCompat.setTextAppearance(txtLocker, res);
    }

    /**
     * The selected holder, or null before any holder tap and after clearSelection.
     */
    @Override
    public View getCurrentFieldView() {
        return selectedLayout;
    }

    /**
     * Shows the reset icon, routed to onClick, sets the toolbar title and tints the back arrow.
     * The arrow's click goes through onBackPressed so the OK result is set there too.
     */
    @Override
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CustomTextView txtHeader = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);

        ImageView imgReset = (ImageView) toolbar.findViewById(R.id.img_reset);
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setOnClickListener(this);

        txtHeader.setText(getResources().getString(R.string.display_info));
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
        ab.setHomeAsUpIndicator(upArrow);
        toolbar.getChildAt(0).clearFocus();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Stored layout orientation; when none is stored, tablets default to landscape and other
     * devices to portrait.
     */
    @Override
    public int getSavedOrientation() {
        return Prefs.getIntOrDefault(getResources().getString(R.string.pref_layout_orientation), (Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait).getValue());
    }

    /**
     * Empties a slot. For the locker (tag 8) only the locker preference is set to NONE. For other
     * holders the old field's flag is cleared, the holder is mapped to NONE and NONE is stored
     * under the slot key. That key comes from selectedLayout's tag, not the tile's, so
     * selectedLayout must already be this holder; the cancel branches in onClick set it to the
     * icon's parent first. highlightHolder then re-highlights the tile and shows the choice grid.
     */
    @Override
    public void removeField(RelativeLayout tile) {
        // The cast expects a tile tagged by initFieldHolders.
        if ((Integer) tile.getTag() == Numbers.EIGHT.getValue()) {
            Prefs.putInt2(getResources().getString(R.string.pref_booking_locker), BookingFields.NONE.getValue());
            highlightHolder(tile);
        } else {
            fieldSelectedMap.put(fieldViewMap.get(tile), false);
            fieldViewMap.put(tile, BookingFields.NONE);
            Prefs.putInt2(fieldPrefKeys.get((Integer) selectedLayout.getTag() - 1), BookingFields.NONE.getValue());
            highlightHolder(tile);
        }
    }

    /**
     * Applies the choice at the clicked position to the selected holder. For the locker, the
     * chosen id is stored and shown, and lockerMode stays true. For a slot, the old field is
     * unflagged and its boolean preference turned off, the new one is flagged and turned on, and
     * its id is stored under the slot key; for example, a holder tagged 3 writes under
     * fieldPrefKeys.get(2). The selection is then cleared, the choices refreshed and the grid
     * hidden.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Grid taps with no selected holder are ignored.
        if (selectedLayout == null) {
            return;
        }
        if ((Integer) selectedLayout.getTag() == Numbers.EIGHT.getValue()) {
            Prefs.putInt2(getResources().getString(R.string.pref_booking_locker), bookingFieldList.get(position).getId());
            txtLocker.setText(bookingFieldList.get(position).getName());
            imgLockerCancel.setVisibility(View.VISIBLE);
            lockerMode = true;
        } else {
            // The old field must be unflagged before the holder is remapped, because after the put
            // fieldViewMap.get returns the new field.
            fieldSelectedMap.put(fieldViewMap.get(selectedLayout), false);

            Prefs.putBoolean2(fieldViewMap.get(selectedLayout).getPreferenceLabel(), false);
            fieldViewMap.put(selectedLayout, BookingFields.fromValue(bookingFieldList.get(position).getId()));

            fieldSelectedMap.put(BookingFields.fromValue(bookingFieldList.get(position).getId()), true);
            Prefs.putBoolean2(BookingFields.fromValue(bookingFieldList.get(position).getId()).getPreferenceLabel(), true);
            Prefs.putInt2(fieldPrefKeys.get((Integer) selectedLayout.getTag() - 1), bookingFieldList.get(position).getId());
            // Child 0 of a slot holder is its text view and child 1 is shown now that the slot
            // holds a field.
            CustomTextView txtField = (CustomTextView) selectedLayout.getChildAt(0);
            selectedLayout.getChildAt(1).setVisibility(View.VISIBLE);
            presenter.styleFieldText(txtField, false);
            if (txtField != null && txtField instanceof CustomTextView) {
                txtField.setText(BookingFields.getDescriptionByValue(bookingFieldList.get(position).getId()));
            }
        }
        clearSelection();
        presenter.refreshFieldChoices();
        hideFieldList();

    }

    /**
     * The tile here is a slot's text view itself, not its holder. It gets the empty label, and the
     * cancel icon is made invisible, which keeps its space in the layout.
     */
    @Override
    public void showEmptyField(View tile, ImageView cancelIcon) {
        CustomTextView textView = (CustomTextView) tile;
        textView.setText(getResources().getString(R.string.no_field));
        cancelIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up the screen: template picker visibility, listeners, view lists, holder map, font
     * spinner and choice grid. The template picker is hidden in portrait, where getPreviewOption
     * always reports seven fields.
     */
    @Override
    public void updatePreview() {
        previewOption = getPreviewOption();
        if (getSavedOrientation() == Orientation.Portrait.getValue()) {
            llTemplate.setVisibility(View.GONE);
            txtSelectTemplate.setVisibility(View.GONE);
        } else {
            llTemplate.setVisibility(View.VISIBLE);
            txtSelectTemplate.setVisibility(View.VISIBLE);
        }
        //Preview new field layout option
        txt3FieldsSelection.setOnClickListener(this);
        txt5FieldsSelection.setOnClickListener(this);
        txt7FieldsSelection.setOnClickListener(this);

        // trimExtraFields starts on only when the first slot preference reads back as
        // unsetFieldValue.
        trimExtraFields = Prefs.getIntOrDefault(getResources().getString(R.string.pref_field_1), unsetFieldValue) == unsetFieldValue;
        //Field labels
        collectFieldViews();
        //Map the existing pref values to the RelativeLayout holders
        initFieldHolders();
        //Field holder clicks
        rlField1Holder.setOnClickListener(this);
        rlField2Holder.setOnClickListener(this);
        rlField3Holder.setOnClickListener(this);
        rlField4Holder.setOnClickListener(this);
        rlField5Holder.setOnClickListener(this);
        rlField6Holder.setOnClickListener(this);
        rlLockerHolder.setOnClickListener(this);
        //Field Label Cancel click listeners
        imgField1Cancel.setOnClickListener(this);
        imgField2Cancel.setOnClickListener(this);
        imgField3Cancel.setOnClickListener(this);
        imgField4Cancel.setOnClickListener(this);
        imgField5Cancel.setOnClickListener(this);
        imgField6Cancel.setOnClickListener(this);
        imgLockerCancel.setOnClickListener(this);

        txtHide.setOnClickListener(this);
        //Text size selection spinner
        List<String> fontSizes = Arrays.asList(AppController.getAppContext().getResources().getStringArray(R.array.font_size));
        // Creating adapter for spinner
        ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<>(this, R.layout.spinner_font_item, fontSizes);
        // Drop down layout style
        fontSizeAdapter.setDropDownViewResource(R.layout.spinner_font_item);
        // attaching data adapter to spinner
        spinFont.setAdapter(fontSizeAdapter);
        spinFont.setOnItemSelectedListener(this);
        // The stored text size index is handed to the spinner, whose selections are handled by
        // onItemSelected.
        spinFont.setSelection(Prefs.getInt2(getResources().getString(R.string.pref_booking_text_size)));
        setupRecyclerView(getGridSpan());
    }

    /**
     * Returns the stored template and caches it in previewOption. In portrait the stored value is
     * first overwritten with seven fields, so portrait always reports seven fields. In landscape
     * the stored value is used, with seven fields as the default.
     */
    public int getPreviewOption() {
        if (getSavedOrientation() == Orientation.Portrait.getValue()) {
            Prefs.putInt2(getResources().getString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
            previewOption = Prefs.getIntOrDefault(getResources().getString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
        } else {
            previewOption = Prefs.getIntOrDefault(getResources().getString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
        }
        return previewOption;
    }

    /**
     * Field stored for the locker holder, LOCKER_CODE when nothing is stored; NONE means the
     * locker is empty.
     */
    public BookingFields getLockerField() {
        return BookingFields.fromValue(Prefs.getIntOrDefault(getResources().getString(R.string.pref_booking_locker), BookingFields.LOCKER_CODE.getValue()));
    }

    @Override
    public void showFieldChoices() {
        // The adapter is handed the list that buildFieldChoices last built.
        fieldsAdapter.setItems(bookingFieldList);
    }

    /**
     * Hands RESULT_OK with an empty intent to the caller before finishing, for both the back key
     * and the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    /**
     * Handles every click registered in updatePreview and setupToolbar. Holder taps set
     * selectedLayout and lockerMode before the presenter highlights. A cancel tap is refused with
     * a toast when exactly two fields are counted; otherwise the holder is selected and the
     * presenter handles the icon. Template buttons store the new template and reset all slots, and
     * txtHide flips the customer image preference.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_reset:
                resetPreferences();
                return;
            case R.id.rlField1Holder:
            case R.id.rlField2Holder:
            case R.id.rlField3Holder:
            case R.id.rlField4Holder:
            case R.id.rlField5Holder:
            case R.id.rlField6Holder:
                lockerMode = false;
                selectedLayout = (RelativeLayout) v;
                BookingFields bf = fieldViewMap.get(v);
                presenter.highlightSelectedHolder();
                break;
            case R.id.rlLockerHolder:
                lockerMode = true;
                selectedLayout = (RelativeLayout) v;
                bf = getLockerField();
                presenter.highlightSelectedHolder();
                break;

            case R.id.imgField1Cancel:
            case R.id.imgField2Cancel:
            case R.id.imgField3Cancel:
            case R.id.imgField4Cancel:
            case R.id.imgField5Cancel:
            case R.id.imgField6Cancel:
                lockerMode = false;
                // Example: in three-field mode with CUSTOMER_NAME and TIME set and the third slot
                // empty, the count is 2, so the cancel is blocked.
                if (countSelectedFields() == 2) {
                    Utility.showShortToast(this, getResources().getString(R.string.err_two_val));
                    return;
                }
                // The icon's parent is its holder, which removeField reads back through
                // selectedLayout.
                selectedLayout = (RelativeLayout) v.getParent();
                bf = fieldViewMap.get(v.getParent());
                presenter.onCancelClicked((ImageView) v);
                break;

            case R.id.imgLockerCancel:
                lockerMode = true;
                if (countSelectedFields() == 2) {
                    Utility.showShortToast(this, getResources().getString(R.string.err_two_val));
                    return;
                }
                selectedLayout = (RelativeLayout) v.getParent();
                bf = getLockerField();
                presenter.onCancelClicked((ImageView) v);
                break;

            // previewOption is set before resetPreferences because updateFieldHolders picks its
            // branch from that field.
            case R.id.txt3FieldsSelection:
                previewOption = PreviewOption.THREE_FIELDS.getValue();
                Prefs.putInt2(getResources().getString(R.string.pref_booking_current_preview), PreviewOption.THREE_FIELDS.getValue());
                resetPreferences();
                break;
            case R.id.txt5FieldsSelection:
                previewOption = PreviewOption.FIVE_FIELDS.getValue();
                Prefs.putInt2(getResources().getString(R.string.pref_booking_current_preview), PreviewOption.FIVE_FIELDS.getValue());
                resetPreferences();
                break;
            case R.id.txt7FieldsSelection:
                previewOption = PreviewOption.SEVEN_FIELDS.getValue();
                Prefs.putInt2(getResources().getString(R.string.pref_booking_current_preview), PreviewOption.SEVEN_FIELDS.getValue());
                resetPreferences();
                break;

            case R.id.txtHide:
                // Flips the stored customer image flag; the presenter then relays the preview from
                // the new value.
                if (isPreviewVisible()) {
                    Prefs.putBoolean2(getResources().getString(R.string.pref_booking_display_cust_img), false);
                } else {
                    Prefs.putBoolean2(getResources().getString(R.string.pref_booking_display_cust_img), true);
                }
                presenter.applyPreviewLayout();
                break;
        }
    }

    /**
     * Reapplies the app's locale setting after a configuration change delivered to this activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utility.applyLocaleConfig(this);
    }

    /**
     * Order matters here: the layout must be set before ButterKnife binds the views, and the
     * collections and adapter are created before the presenter, whose refreshScreen runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utility.applyTheme(this);
        // Crash handler
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_booking_config);
        ButterKnife.bind(this);
        bookingFieldList = new ArrayList<>();
        fieldViewMap = new HashMap<>();
        fieldSelectedMap = new HashMap<>();
        fieldCancelImages = new ArrayList<>();
        fieldTextViews = new ArrayList<>();
        fieldPrefKeys = new ArrayList<>();
        // The adapter shares bookingFieldList, so buildFieldChoices fills the same list the adapter
        // displays.
        fieldsAdapter = new BookingFieldsAdapter(this, bookingFieldList);
        presenter = new DynamicBookingConfigPresenter(this);
        presenter.refreshScreen();
    }

    /**
     * Position 0 gives large text, 1 medium and any other position small; the position is then
     * stored so updatePreview can restore it.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            applyTextSize(android.R.style.TextAppearance_Large); //Large
        } else if (i == 1) {
            applyTextSize(android.R.style.TextAppearance_Medium); //Medium
        } else {
            applyTextSize(android.R.style.TextAppearance_Small); //Small
        }
        Prefs.putInt2(getResources().getString(R.string.pref_booking_text_size), i);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The toggle reads hide while the image is shown and show while it is not; any open choice
     * grid and selection are dropped.
     */
    @Override
    public void setPreviewVisible(boolean isVisible) {
        if (isVisible) {
            txtHide.setText(getResources().getString(R.string.hide));
        } else {
            txtHide.setText(getResources().getString(R.string.custom_opt_show));
        }
        hideFieldList();
        clearSelection();
    }

    /**
     * Refreshes the choices, shows the grid and marks the holder whose tag matches the view's. Tag
     * 8 fills the locker and resets every mapped slot holder. Any other tag fills the mapped
     * holder with that tag and resets the other mapped holders and the locker. Only holders in
     * fieldViewMap are restyled, so unmapped holders keep their current look.
     */
    @Override
    public void highlightHolder(View view) {
        presenter.refreshFieldChoices();

        showFieldList();
        // The unboxing cast expects a holder tagged in initFieldHolders.
        int viewTag = (int) view.getTag();
        if (viewTag == Numbers.EIGHT.getValue()) {
            rlLockerHolder.setBackgroundResource(R.drawable.rectangle_fill_blue);
            presenter.styleFieldText(txtLocker, true);

            for (View fieldView : fieldViewMap.keySet()) {
                fieldView.setBackgroundResource(R.drawable.rectangle_gray_border);
                CustomTextView fieldText = (CustomTextView) ((RelativeLayout) fieldView).getChildAt(0);
                if (fieldText != null) {
                    presenter.styleFieldText(fieldText, false);
                }
            }
        } else {
            for (View fieldView : fieldViewMap.keySet()) {
                if ((int) fieldView.getTag() == viewTag) {
                    fieldView.setBackgroundResource(R.drawable.rectangle_fill_blue);
                    CustomTextView fieldText = (CustomTextView) ((RelativeLayout) fieldView).getChildAt(0);
                    if (fieldText != null) {
                        presenter.styleFieldText(fieldText, true);
                    }
                } else {
                    fieldView.setBackgroundResource(R.drawable.rectangle_gray_border);
                    CustomTextView fieldText = (CustomTextView) ((RelativeLayout) fieldView).getChildAt(0);
                    if (fieldText != null) {
                        presenter.styleFieldText(fieldText, false);
                    }
                }
            }
            rlLockerHolder.setBackgroundResource(R.drawable.rectangle_gray_border);
            presenter.styleFieldText(txtLocker, false);
        }
    }
    /**
     * Refills bookingFieldList in place, so the adapter that holds it sees the new items. Slot
     * mode lists each unused field except NONE, the customer image and the two locker fields, each
     * with its boolean preference defaulting to true. Locker mode lists the locker field not
     * already chosen, or both when the locker holds neither.
     */
    @Override
    public void buildFieldChoices() {
        bookingFieldList.clear();

        if (!lockerMode) {
            for (BookingFields field : fieldSelectedMap.keySet()) {
                if (field != BookingFields.NONE && !fieldSelectedMap.get(field) && field != BookingFields.CUSTOMER_IMAGE && field != BookingFields.LOCKER_CODE && field != BookingFields.LOCKER_DESC) {
                    bookingFieldList.add(new com.renvanor.infoplay.entities.BookingFields(field.getValue(), field.getLabel(), Prefs.getBoolean2(field.getPreferenceLabel(), true)));
                }
            }
        } else {
            if (getLockerField().getValue() == BookingFields.LOCKER_CODE.getValue()) {
                bookingFieldList.add(new com.renvanor.infoplay.entities.BookingFields(BookingFields.LOCKER_DESC.getValue(), BookingFields.LOCKER_DESC.getLabel(), Prefs.getBoolean2(BookingFields.LOCKER_DESC.getPreferenceLabel(), false)));
            } else if (getLockerField().getValue() == BookingFields.LOCKER_DESC.getValue()) {
                bookingFieldList.add(new com.renvanor.infoplay.entities.BookingFields(BookingFields.LOCKER_CODE.getValue(), BookingFields.LOCKER_CODE.getLabel(), Prefs.getBoolean2(BookingFields.LOCKER_CODE.getPreferenceLabel(), false)));
            } else {
                bookingFieldList.add(new com.renvanor.infoplay.entities.BookingFields(BookingFields.LOCKER_CODE.getValue(), BookingFields.LOCKER_CODE.getLabel(), Prefs.getBoolean2(BookingFields.LOCKER_CODE.getPreferenceLabel(), false)));
                bookingFieldList.add(new com.renvanor.infoplay.entities.BookingFields(BookingFields.LOCKER_DESC.getValue(), BookingFields.LOCKER_DESC.getLabel(), Prefs.getBoolean2(BookingFields.LOCKER_DESC.getPreferenceLabel(), false)));
            }
            // Cleared so the next build lists slot choices unless a locker tap sets it again.
            lockerMode = false; //Reset
        }

        // Sort fields
        Collections.sort(bookingFieldList, new Comparator<com.renvanor.infoplay.entities.BookingFields>() {
            @Override
            public int compare(com.renvanor.infoplay.entities.BookingFields first, com.renvanor.infoplay.entities.BookingFields second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });
    }

    /**
     * Locks portrait for the portrait value; any other value locks landscape.
     */
    @Override
    public void applyOrientation(int orientation) {
        if (orientation == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Customer image display flag, false when never stored.
     */
    @Override
    public boolean isPreviewVisible() {
        return Prefs.getBoolean2(getResources().getString(R.string.pref_booking_display_cust_img), false);
    }

    /**
     * Redraws the holders from preferences. It drops the selection, rebuilds the map and flags and
     * hides the grid, then highlights the active template button and sets holder visibility,
     * labels and cancel icons for that template. Each label comes from the field mapped to the
     * text view's parent, so each slot text view must be a direct child of its holder.
     */
    @Override
    public void updateFieldHolders() {
        clearSelection();

        rebuildFieldMap();
        refreshFieldFlags();
        hideFieldList();
        if (previewOption == PreviewOption.SEVEN_FIELDS.getValue()) {
            //Reset the options (Field size)
            txt3FieldsSelection.setBackgroundResource(R.drawable.rectangle_gray_border);
            txt5FieldsSelection.setBackgroundResource(R.drawable.rectangle_gray_border);
            txt7FieldsSelection.setBackgroundResource(R.drawable.rectangle_fill_blue);
            presenter.styleFieldText(txt3FieldsSelection, false);
            presenter.styleFieldText(txt5FieldsSelection, false);
            presenter.styleFieldText(txt7FieldsSelection, true);
            //Layout field visibility
            rlField1Holder.setVisibility(View.VISIBLE);
            rlField2Holder.setVisibility(View.VISIBLE);
            llField5Holder.setVisibility(View.VISIBLE);
            rlLockerHolder.setVisibility(View.VISIBLE);
            rlField4Holder.setVisibility(View.VISIBLE);
            //Update fields label...
            for (int i = 0; i < fieldTextViews.size(); i++) {
                if (i == 6) {
                    continue;
                }
                fieldTextViews.get(i).setText(fieldViewMap.get(fieldTextViews.get(i).getParent()).getLabel());
                presenter.styleFieldText(fieldTextViews.get(i), false);
                //Update cancel icons (Only when there's a field to remove...)
                fieldCancelImages.get(i).setVisibility(fieldViewMap.get(fieldTextViews.get(i).getParent()) == BookingFields.NONE ? View.INVISIBLE : View.VISIBLE);
            }
            //Locker
            txtLocker.setText(getLockerField().getLabel());
            presenter.styleFieldText(txtLocker, false);
            //Locker remove icon
            imgLockerCancel.setVisibility(getLockerField() != BookingFields.NONE ? View.VISIBLE : View.INVISIBLE);
        } else if (previewOption == PreviewOption.FIVE_FIELDS.getValue()) {
            //Reset the options (Field size)
            txt3FieldsSelection.setBackgroundResource(R.drawable.rectangle_gray_border);
            txt5FieldsSelection.setBackgroundResource(R.drawable.rectangle_fill_blue);
            txt7FieldsSelection.setBackgroundResource(R.drawable.rectangle_gray_border);
            presenter.styleFieldText(txt3FieldsSelection, false);
            presenter.styleFieldText(txt5FieldsSelection, true);
            presenter.styleFieldText(txt7FieldsSelection, false);
            //Layout field visibility
            rlField1Holder.setVisibility(View.VISIBLE);
            rlField2Holder.setVisibility(View.VISIBLE);
            rlLockerHolder.setVisibility(View.VISIBLE);
            rlField4Holder.setVisibility(View.VISIBLE);
            llField5Holder.setVisibility(View.GONE);
            //Update fields label...
            for (int i = 0; i < Numbers.FIVE.getValue(); i++) {
                if (i == 4 || i == 5 || i == 6) {
                    continue;
                }
                fieldTextViews.get(i).setText(fieldViewMap.get(fieldTextViews.get(i).getParent()).getLabel());
                presenter.styleFieldText(fieldTextViews.get(i), false);
                //Update cancel icons (Only when there's a field to remove...)
                fieldCancelImages.get(i).setVisibility(fieldViewMap.get(fieldTextViews.get(i).getParent()) == BookingFields.NONE ? View.INVISIBLE : View.VISIBLE);
            }
            //Locker
            txtLocker.setText(getLockerField().getLabel());
            presenter.styleFieldText(txtLocker, false);
            //Locker remove icon
            imgLockerCancel.setVisibility(getLockerField() != BookingFields.NONE ? View.VISIBLE : View.INVISIBLE);
        } else { //3 fields
            //Reset the options (Field size)
            txt3FieldsSelection.setBackgroundResource(R.drawable.rectangle_fill_blue);
            txt5FieldsSelection.setBackgroundResource(R.drawable.rectangle_gray_border);
            txt7FieldsSelection.setBackgroundResource(R.drawable.rectangle_gray_border);
            rlField4Holder.setVisibility(View.GONE);
            rlField2Holder.setVisibility(View.VISIBLE);
            llField5Holder.setVisibility(View.GONE);
            rlLockerHolder.setVisibility(View.GONE);
            presenter.styleFieldText(txt3FieldsSelection, true);
            presenter.styleFieldText(txt5FieldsSelection, false);
            presenter.styleFieldText(txt7FieldsSelection, false);
            //Update fields label...
            for (int i = 0; i < Numbers.THREE.getValue(); i++) {
                fieldTextViews.get(i).setText(fieldViewMap.get(fieldTextViews.get(i).getParent()).getLabel());
                presenter.styleFieldText(fieldTextViews.get(i), false);
                //Update cancel icons (Only when there's a field to remove...)
                fieldCancelImages.get(i).setVisibility(fieldViewMap.get(fieldTextViews.get(i).getParent()) == BookingFields.NONE ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Nothing to do here; the last applied text size stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
