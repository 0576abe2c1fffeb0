/*
 * Connects each annotated view field of VisitorInfoFragment to its view in the inflated layout.
 * The required lookups fail with the field name when an id is missing or has the wrong type.
 * unbind does nothing, so the fields keep their views.
 */
package com.renvanor.infoplay.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomTextView;

public class VisitorInfoFragment_ViewBinding implements Unbinder {
    @SuppressWarnings("unused")
    public VisitorInfoFragment_ViewBinding(VisitorInfoFragment target, View source) {
        target.txtZone = Utils.findRequiredViewAsType(source, R.id.txtZone, "field 'txtZone'", CustomTextView.class);
        target.txtNoVisitor = Utils.findRequiredViewAsType(source, R.id.txtNoVisitor, "field 'txtNoVisitor'", CustomTextView.class);
        target.gridViewParent = Utils.findRequiredViewAsType(source, R.id.gridViewParent, "field 'gridViewParent'", LinearLayout.class);
        target.rvVisitor = Utils.findRequiredViewAsType(source, R.id.rvVisitor, "field 'rvVisitor'", RecyclerView.class);
        target.llStub = Utils.findRequiredViewAsType(source, R.id.llStub, "field 'llStub'", LinearLayout.class);
        // Bound as a plain View, so no type check is made for this field.
        target.llNoVisitorHolder = Utils.findRequiredView(source, R.id.llNoVisitorHolder, "field 'llNoVisitorHolder'");
    }

    @Override
    public void unbind() {
    }
}
