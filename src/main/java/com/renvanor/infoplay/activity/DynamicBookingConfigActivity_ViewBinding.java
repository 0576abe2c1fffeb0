/*
 * Binds the booking configuration screen's views to fields of DynamicBookingConfigActivity. These
 * are the template and preview containers, the field-count choices, the holders, texts and cancel
 * icons of six booking fields plus a locker field, the field list and the font spinner. Each
 * lookup uses Utils.findRequiredViewAsType, which casts the view found by id under source and
 * throws, naming the quoted field, if the id is absent or the type differs. Every id therefore has
 * to exist in the layout in use.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomTextView;

public class DynamicBookingConfigActivity_ViewBinding implements Unbinder {
    public DynamicBookingConfigActivity_ViewBinding(DynamicBookingConfigActivity target, View source) {
        // Views are bound in this fixed order, and a failing lookup stops the constructor, leaving
        // every later field unset.
        target.llTemplate = Utils.findRequiredViewAsType(source, R.id.llTemplate, "field 'llTemplate'", LinearLayout.class);
        target.rlBookingPreview = Utils.findRequiredViewAsType(source, R.id.rlBookingPreview, "field 'rlBookingPreview'", RelativeLayout.class);
        // The three field-count choices are bound as separate texts, one each for 3, 5 and 7
        // fields.
        target.txt3FieldsSelection = Utils.findRequiredViewAsType(source, R.id.txt3FieldsSelection, "field 'txt3FieldsSelection'", CustomTextView.class);
        target.txt5FieldsSelection = Utils.findRequiredViewAsType(source, R.id.txt5FieldsSelection, "field 'txt5FieldsSelection'", CustomTextView.class);
        target.txt7FieldsSelection = Utils.findRequiredViewAsType(source, R.id.txt7FieldsSelection, "field 'txt7FieldsSelection'", CustomTextView.class);
        target.txtSelectFieldHeader = Utils.findRequiredViewAsType(source, R.id.txtSelectFieldHeader, "field 'txtSelectFieldHeader'", CustomTextView.class);
        target.txtSelectTemplate = Utils.findRequiredViewAsType(source, R.id.txtSelectTemplate, "field 'txtSelectTemplate'", CustomTextView.class);
        target.txtSwitchSelectedFieldHeader = Utils.findRequiredViewAsType(source, R.id.txtSwitchSelectedFieldHeader, "field 'txtSwitchSelectedFieldHeader'", CustomTextView.class);
        target.llImageHolder = Utils.findRequiredViewAsType(source, R.id.llImageHolder, "field 'llImageHolder'", LinearLayout.class);
        // The six numbered field holders and the locker holder are all RelativeLayout, while the
        // two holders bound just after are LinearLayout groups.
        target.rlField1Holder = Utils.findRequiredViewAsType(source, R.id.rlField1Holder, "field 'rlField1Holder'", RelativeLayout.class);
        target.rlField2Holder = Utils.findRequiredViewAsType(source, R.id.rlField2Holder, "field 'rlField2Holder'", RelativeLayout.class);
        target.rlField3Holder = Utils.findRequiredViewAsType(source, R.id.rlField3Holder, "field 'rlField3Holder'", RelativeLayout.class);
        target.rlField4Holder = Utils.findRequiredViewAsType(source, R.id.rlField4Holder, "field 'rlField4Holder'", RelativeLayout.class);
        target.rlField5Holder = Utils.findRequiredViewAsType(source, R.id.rlField5Holder, "field 'rlField5Holder'", RelativeLayout.class);
        target.rlField6Holder = Utils.findRequiredViewAsType(source, R.id.rlField6Holder, "field 'rlField6Holder'", RelativeLayout.class);
        target.rlLockerHolder = Utils.findRequiredViewAsType(source, R.id.rlLockerHolder, "field 'rlLockerHolder'", RelativeLayout.class);
        target.llField3Holder = Utils.findRequiredViewAsType(source, R.id.llField3Holder, "field 'llField3Holder'", LinearLayout.class);
        target.llField5Holder = Utils.findRequiredViewAsType(source, R.id.llField5Holder, "field 'llField5Holder'", LinearLayout.class);
        target.rvBookingFields = Utils.findRequiredViewAsType(source, R.id.rvBookingFields, "field 'rvBookingFields'", RecyclerView.class);
        target.txtImage = Utils.findRequiredViewAsType(source, R.id.txtImage, "field 'txtImage'", CustomTextView.class);
        target.txtHide = Utils.findRequiredViewAsType(source, R.id.txtHide, "field 'txtHide'", CustomTextView.class);
        // The field texts are CustomTextView so that DynamicBookingConfigPresenter.styleFieldText
        // can take them; it colours each text by whether it contains the NONE label and by the
        // saved theme.
        target.txtField1 = Utils.findRequiredViewAsType(source, R.id.txtField1, "field 'txtField1'", CustomTextView.class);
        target.txtField2 = Utils.findRequiredViewAsType(source, R.id.txtField2, "field 'txtField2'", CustomTextView.class);
        target.txtField3 = Utils.findRequiredViewAsType(source, R.id.txtField3, "field 'txtField3'", CustomTextView.class);
        target.txtField4 = Utils.findRequiredViewAsType(source, R.id.txtField4, "field 'txtField4'", CustomTextView.class);
        target.txtField5 = Utils.findRequiredViewAsType(source, R.id.txtField5, "field 'txtField5'", CustomTextView.class);
        target.txtField6 = Utils.findRequiredViewAsType(source, R.id.txtField6, "field 'txtField6'", CustomTextView.class);
        target.txtLocker = Utils.findRequiredViewAsType(source, R.id.txtLocker, "field 'txtLocker'", CustomTextView.class);
        // DynamicBookingConfigPresenter.onCancelClicked treats a cancel icon's parent as a
        // RelativeLayout whose child 0 is the field view and child 1 the icon. The layout must
        // keep that order, or the casts there fail or the wrong view is cleared. Only a
        // CustomTextView at child 0 gets cleared and removed.
        target.imgField1Cancel = Utils.findRequiredViewAsType(source, R.id.imgField1Cancel, "field 'imgField1Cancel'", ImageView.class);
        target.imgField2Cancel = Utils.findRequiredViewAsType(source, R.id.imgField2Cancel, "field 'imgField2Cancel'", ImageView.class);
        target.imgField3Cancel = Utils.findRequiredViewAsType(source, R.id.imgField3Cancel, "field 'imgField3Cancel'", ImageView.class);
        target.imgField4Cancel = Utils.findRequiredViewAsType(source, R.id.imgField4Cancel, "field 'imgField4Cancel'", ImageView.class);
        target.imgField5Cancel = Utils.findRequiredViewAsType(source, R.id.imgField5Cancel, "field 'imgField5Cancel'", ImageView.class);
        target.imgField6Cancel = Utils.findRequiredViewAsType(source, R.id.imgField6Cancel, "field 'imgField6Cancel'", ImageView.class);
        target.imgLockerCancel = Utils.findRequiredViewAsType(source, R.id.imgLockerCancel, "field 'imgLockerCancel'", ImageView.class);
        // Its selection index is the booking text size (pref_booking_text_size); onItemSelected
        // stores it.
        target.spinFont = Utils.findRequiredViewAsType(source, R.id.spinFont, "field 'spinFont'", Spinner.class);
    }

    @Override
    public void unbind() {
    }
}
