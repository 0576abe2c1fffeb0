/*
 * Binds nine views of ConfigurationActivity's layout to its fields in the same ButterKnife form:
 * each id is looked up under source and cast to the field's type. If a view is missing or has
 * another type, an exception naming the field is thrown at bind time.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

public class ConfigurationActivity_ViewBinding implements Unbinder {
  public ConfigurationActivity_ViewBinding(ConfigurationActivity target, View source) {
    // The five CustomEditText fields are bound first, then the camera frame, root layout, status
    // image and URL text view. Every one of them must exist in the layout.
    target.edtUrl = Utils.findRequiredViewAsType(source, R.id.edtUrl, "field 'edtUrl'", CustomEditText.class);
    target.edtWebshopId = Utils.findRequiredViewAsType(source, R.id.edtWebshopId, "field 'edtWebshopId'", CustomEditText.class);
    target.edtSocketIp = Utils.findRequiredViewAsType(source, R.id.edtSocketIp, "field 'edtSocketIp'", CustomEditText.class);
    target.edtSocketPort = Utils.findRequiredViewAsType(source, R.id.edtSocketPort, "field 'edtSocketPort'", CustomEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", CustomEditText.class);
    target.frameLayoutCamera = Utils.findRequiredViewAsType(source, R.id.frameLayoutCamera, "field 'frameLayoutCamera'", FrameLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.imgServerStatus = Utils.findRequiredViewAsType(source, R.id.imgServerStatus, "field 'imgServerStatus'", ImageView.class);
    target.txtServerUrl = Utils.findRequiredViewAsType(source, R.id.txtServerUrl, "field 'txtServerUrl'", CustomTextView.class);
  }

  /**
   * No unbinding work is done here; the bound fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
