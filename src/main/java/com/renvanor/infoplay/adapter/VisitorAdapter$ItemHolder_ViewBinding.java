/*
 * Fills the views of one visitor row into a VisitorAdapter.ItemHolder. ButterKnife.bind in the
 * ItemHolder constructor reaches this class's constructor, which looks up each required view by id
 * in the row and stores it in the holder field of the same name. Only the fields marked @BindView
 * are set here; the optional containers are looked up afterwards with findViewById.
 */
package com.renvanor.infoplay.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VisitorAdapter$ItemHolder_ViewBinding implements Unbinder {

    /**
     * Utils.findRequiredView throws an IllegalStateException naming the field when an id is absent
     * from the inflated row, and findRequiredViewAsType also casts to the given class, so every
     * layout the adapter inflates must contain all eleven ids with matching view types.
     */
    public VisitorAdapter$ItemHolder_ViewBinding(VisitorAdapter.ItemHolder itemHolder, View view) {
        itemHolder.rootLayout = Utils.findRequiredView(view, R.id.rootLayout, "field 'rootLayout'");
        itemHolder.tvAccessDenied = Utils.findRequiredView(view, R.id.tvAccessDenied, "field 'tvAccessDenied'");
        itemHolder.imgProfile = (CircleImageView) Utils.findRequiredViewAsType(view, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
        itemHolder.txtNameInitial = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtNameInitial, "field 'txtNameInitial'", CustomTextView.class);
        itemHolder.txtName = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtName, "field 'txtName'", CustomTextView.class);
        itemHolder.txtMembership = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtMembership, "field 'txtMembership'", CustomTextView.class);
        itemHolder.txtAge = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtAge, "field 'txtAge'", CustomTextView.class);
        itemHolder.txtGender = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtGender, "field 'txtGender'", CustomTextView.class);
        itemHolder.txtDateTime = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtDateTime, "field 'txtDateTime'", CustomTextView.class);
        itemHolder.txtReader = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtReader, "field 'txtReader'", CustomTextView.class);
        itemHolder.txtInvalid = (CustomTextView) Utils.findRequiredViewAsType(view, R.id.txtInvalid, "field 'txtInvalid'", CustomTextView.class);
    }

    @Override
    public void unbind() {
    }
}
