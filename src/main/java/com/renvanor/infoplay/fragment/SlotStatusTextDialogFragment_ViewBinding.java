/*
 * Connects SlotStatusTextDialogFragment to its layout. The constructor looks up each required view
 * in source and assigns it to the matching package-visible field of target. For each legend edit
 * field it attaches one TextWatcher that forwards afterTextChanged to the fragment's matching
 * handler, and the watchers' other two callbacks are empty. unbind does nothing, so the fields
 * stay set and the watchers stay attached after it is called.
 */
package com.renvanor.infoplay.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

public class SlotStatusTextDialogFragment_ViewBinding implements Unbinder {
  /**
   * One watcher per legend field, held here but not read again, since unbind leaves them attached.
   */
  private TextWatcher greenLegendWatcher;

  private TextWatcher orangeLegendWatcher;

  private TextWatcher redLegendWatcher;

  public SlotStatusTextDialogFragment_ViewBinding(final SlotStatusTextDialogFragment target, View source) {
    // Fails with the quoted field description when the id is absent from source or the view is not
    // a CustomTextView.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", CustomTextView.class);
    target.txtGreenLegend = Utils.findRequiredViewAsType(source, R.id.txtGreenLegend, "field 'txtGreenLegend'", CustomTextView.class);
    target.txtOrangeLegend = Utils.findRequiredViewAsType(source, R.id.txtOrangeLegend, "field 'txtOrangeLegend'", CustomTextView.class);
    target.txtRedLegend = Utils.findRequiredViewAsType(source, R.id.txtRedLegend, "field 'txtRedLegend'", CustomTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edtGreenLegend, "field 'edtGreenLegend' and method 'afterGreenLegendsTextInput'");
    // The field is assigned before its watcher is added, so when the fragment later calls setText,
    // the forwarded handler finds edtGreenLegend already set.
    target.edtGreenLegend = Utils.castView(view, R.id.edtGreenLegend, "field 'edtGreenLegend'", CustomEditText.class);
    greenLegendWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Fires for programmatic changes too, such as the prefill and the reset in the fragment.
        target.afterGreenLegendsTextInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(greenLegendWatcher);
    view = Utils.findRequiredView(source, R.id.edtOrangeLegend, "field 'edtOrangeLegend' and method 'afterOrangeLegendsTextInput'");
    target.edtOrangeLegend = Utils.castView(view, R.id.edtOrangeLegend, "field 'edtOrangeLegend'", CustomEditText.class);
    orangeLegendWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterOrangeLegendsTextInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(orangeLegendWatcher);
    view = Utils.findRequiredView(source, R.id.edtRedLegend, "field 'edtRedLegend' and method 'afterRedLegendsTextInput'");
    target.edtRedLegend = Utils.castView(view, R.id.edtRedLegend, "field 'edtRedLegend'", CustomEditText.class);
    redLegendWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterRedLegendsTextInput(editable);
      }
    };
    ((TextView) view).addTextChangedListener(redLegendWatcher);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.okBt, "field 'btnOk'", CustomButton.class);
    // The field btnReset is bound to the cancelBt id, so the layout's cancel button acts as the
    // reset button.
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.cancelBt, "field 'btnReset'", CustomButton.class);
  }

  /**
   * Leaves the bindings in place; no field or watcher is cleared.
   */
  @Override
  public void unbind() {
  }
}
