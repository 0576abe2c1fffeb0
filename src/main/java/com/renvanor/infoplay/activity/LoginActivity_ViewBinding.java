/*
 * Fills the @BindView fields of a LoginActivity with views looked up in the given root view, as
 * ButterKnife.bind does for this screen. Each lookup is required: a missing id or a view of the
 * wrong type makes the constructor throw instead of leaving a null field, so the layout must
 * contain all thirteen ids.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", CustomTextView.class);
    target.txtConfig = Utils.findRequiredViewAsType(source, R.id.txtConfig, "field 'txtConfig'", CustomTextView.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", CustomButton.class);
    target.chkRemember = Utils.findRequiredViewAsType(source, R.id.chkRemember, "field 'chkRemember'", CheckBox.class);
    target.lblUserName = Utils.findRequiredViewAsType(source, R.id.lblUserName, "field 'lblUserName'", CustomTextView.class);
    target.lblPassword = Utils.findRequiredViewAsType(source, R.id.lblPassword, "field 'lblPassword'", CustomTextView.class);
    target.spinEmployee = Utils.findRequiredViewAsType(source, R.id.spinEmployee, "field 'spinEmployee'", Spinner.class);
    target.llLoginWithAuth = Utils.findRequiredViewAsType(source, R.id.llLoginWithAuth, "field 'llLoginWithAuth'", LinearLayout.class);
    target.llLoginWithoutAuth = Utils.findRequiredViewAsType(source, R.id.llLoginWithoutAuth, "field 'llLoginWithoutAuth'", LinearLayout.class);
    // vwDummy and scrollView are declared as plain View, so they are found without a type check.
    target.vwDummy = Utils.findRequiredView(source, R.id.vwDummy, "field 'vwDummy'");
    target.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
  }
  
  /**
   * Does nothing, so the fields keep their views after unbinding.
   */
  public void unbind() {}
}
