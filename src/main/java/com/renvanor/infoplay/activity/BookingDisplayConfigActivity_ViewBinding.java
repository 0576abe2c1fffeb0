/*
 * Connects BookingDisplayConfigActivity's annotated fields to views in its layout, in the form
 * ButterKnife.bind expects. ButterKnife finds this class from the target's class name and calls
 * the constructor with the activity and the root view to search. Each assignment looks up one id
 * under source and casts the view to the field's type. Utils.findRequiredViewAsType throws an
 * IllegalStateException that names the field if the id is missing or the view has another type, so
 * a layout without any of these 32 views fails as soon as the screen binds.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;

/**
 * Its (target, View) constructor is the entry point ButterKnife calls during onCreate, after
 * setContentView has inflated the layout.
 */
public class BookingDisplayConfigActivity_ViewBinding implements Unbinder {
  public BookingDisplayConfigActivity_ViewBinding(BookingDisplayConfigActivity target, View source) {
    // Row containers come first. Each id must exist in the layout the activity inflated, and the
    // quoted field name is used only in the error message.
    target.llCustImage = Utils.findRequiredViewAsType(source, R.id.llCustImage, "field 'llCustImage'", LinearLayout.class);
    target.llCustName = Utils.findRequiredViewAsType(source, R.id.llCustName, "field 'llCustName'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.llActivity, "field 'llActivity'", LinearLayout.class);
    target.llActivityCode = Utils.findRequiredViewAsType(source, R.id.llActivityCode, "field 'llActivityCode'", LinearLayout.class);
    target.llActivityDesc = Utils.findRequiredViewAsType(source, R.id.llActivityDesc, "field 'llActivityDesc'", LinearLayout.class);
    target.llLocker = Utils.findRequiredViewAsType(source, R.id.llLocker, "field 'llLocker'", LinearLayout.class);
    target.llLockerCode = Utils.findRequiredViewAsType(source, R.id.llLockerCode, "field 'llLockerCode'", LinearLayout.class);
    target.llLockerDesc = Utils.findRequiredViewAsType(source, R.id.llLockerDesc, "field 'llLockerDesc'", LinearLayout.class);
    target.llBookingDesc = Utils.findRequiredViewAsType(source, R.id.llBookingDesc, "field 'llBookingDesc'", LinearLayout.class);
    target.llInfrastructure = Utils.findRequiredViewAsType(source, R.id.llInfrastructure, "field 'llInfrastructure'", LinearLayout.class);
    target.llInfraCode = Utils.findRequiredViewAsType(source, R.id.llInfraCode, "field 'llInfraCode'", LinearLayout.class);
    target.llInfraDesc = Utils.findRequiredViewAsType(source, R.id.llInfraDesc, "field 'llInfraDesc'", LinearLayout.class);
    target.llPlace = Utils.findRequiredViewAsType(source, R.id.llPlace, "field 'llPlace'", LinearLayout.class);
    target.llPlaceCode = Utils.findRequiredViewAsType(source, R.id.llPlaceCode, "field 'llPlaceCode'", LinearLayout.class);
    target.llPlaceDesc = Utils.findRequiredViewAsType(source, R.id.llPlaceDesc, "field 'llPlaceDesc'", LinearLayout.class);
    // The eight checkboxes. Their declared type must match the widget in the layout, or the cast
    // check throws.
    target.cbCustImage = Utils.findRequiredViewAsType(source, R.id.cbCustImage, "field 'cbCustImage'", CheckBox.class);
    target.cbCustName = Utils.findRequiredViewAsType(source, R.id.cbCustName, "field 'cbCustName'", CheckBox.class);
    target.cbTime = Utils.findRequiredViewAsType(source, R.id.cbTime, "field 'cbTime'", CheckBox.class);
    target.cbActivity = Utils.findRequiredViewAsType(source, R.id.cbActivity, "field 'cbActivity'", CheckBox.class);
    target.cbLocker = Utils.findRequiredViewAsType(source, R.id.cbLocker, "field 'cbLocker'", CheckBox.class);
    target.cbBookingDesc = Utils.findRequiredViewAsType(source, R.id.cbBookingDesc, "field 'cbBookingDesc'", CheckBox.class);
    target.cbInfrastructure = Utils.findRequiredViewAsType(source, R.id.cbInfrastructure, "field 'cbInfrastructure'", CheckBox.class);
    target.cbPlace = Utils.findRequiredViewAsType(source, R.id.cbPlace, "field 'cbPlace'", CheckBox.class);
    // The eight radio buttons are bound in this same constructor, so all of them are set before
    // onCreate goes on to setClickListeners and loadSettings.
    target.rbActivityCode = Utils.findRequiredViewAsType(source, R.id.rbActivityCode, "field 'rbActivityCode'", RadioButton.class);
    target.rbActivityDesc = Utils.findRequiredViewAsType(source, R.id.rbActivityDesc, "field 'rbActivityDesc'", RadioButton.class);
    target.rbLockerCode = Utils.findRequiredViewAsType(source, R.id.rbLockerCode, "field 'rbLockerCode'", RadioButton.class);
    target.rbLockerDesc = Utils.findRequiredViewAsType(source, R.id.rbLockerDesc, "field 'rbLockerDesc'", RadioButton.class);
    target.rbInfraCode = Utils.findRequiredViewAsType(source, R.id.rbInfraCode, "field 'rbInfraCode'", RadioButton.class);
    target.rbInfraDesc = Utils.findRequiredViewAsType(source, R.id.rbInfraDesc, "field 'rbInfraDesc'", RadioButton.class);
    target.rbPlaceCode = Utils.findRequiredViewAsType(source, R.id.rbPlaceCode, "field 'rbPlaceCode'", RadioButton.class);
    target.rbPlaceDesc = Utils.findRequiredViewAsType(source, R.id.rbPlaceDesc, "field 'rbPlaceDesc'", RadioButton.class);
  }

  /**
   * The body takes no action, so the bound fields keep their views. onCreate also discards the
   * Unbinder returned by ButterKnife.bind.
   */
  @Override
  public void unbind() {
  }
}
