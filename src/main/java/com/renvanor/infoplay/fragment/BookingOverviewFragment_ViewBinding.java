/*
 * Binds the booking overview views into the target fragment's fields. The constructor looks up
 * each id in the source view and assigns the result; the AsType variants also cast it to the
 * field's type. Utils.findRequiredView throws when an id is missing, so the layout must contain
 * every one of these views.
 */
package com.renvanor.infoplay.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomTextView;

public class BookingOverviewFragment_ViewBinding implements Unbinder {
    public BookingOverviewFragment_ViewBinding(BookingOverviewFragment target, View source) {
        target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.llHeader = Utils.findRequiredView(source, R.id.llHeader, "field 'llHeader'");
        target.llEmptyRecordHolder = Utils.findRequiredView(source, R.id.llEmptyRecordHolder, "field 'llEmptyRecordHolder'");
        target.rvOccupancy = Utils.findRequiredViewAsType(source, R.id.occRv, "field 'rvOccupancy'", RecyclerView.class);
        target.rvDummyOccupancy = Utils.findRequiredViewAsType(source, R.id.occRvDummy, "field 'rvDummyOccupancy'", ShimmerRecyclerView.class);
        target.viewImage = Utils.findRequiredView(source, R.id.viewImage, "field 'viewImage'");
        target.txtField1 = Utils.findRequiredViewAsType(source, R.id.txtField1, "field 'txtField1'", CustomTextView.class);
        target.txtField2 = Utils.findRequiredViewAsType(source, R.id.txtField2, "field 'txtField2'", CustomTextView.class);
        target.txtField3 = Utils.findRequiredViewAsType(source, R.id.txtField3, "field 'txtField3'", CustomTextView.class);
        target.txtField4 = Utils.findRequiredViewAsType(source, R.id.txtField4, "field 'txtField4'", CustomTextView.class);
        target.txtField5 = Utils.findRequiredViewAsType(source, R.id.txtField5, "field 'txtField5'", CustomTextView.class);
    }

    /**
     * Releases nothing, so the target keeps its view fields after unbind.
     */
    @Override
    public void unbind() {
    }
}
