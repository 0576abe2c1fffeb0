/*
 * Dialog that sets a new PIN entered twice. submitPin checks the two fields for blanks, a match
 * and a minimum length. On success it writes the PIN both to stored preferences and to the
 * in-memory general preferences, then closes. Each failure keeps the dialog open and clears or
 * hints at the relevant fields.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.ValueInt;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomEditText;

public class ChangePinDialogFragment extends DialogFragment {

    private Activity activity;
    private CustomEditText newPinEditText, confirmPinEditText;

    private void submitPin() {
        String newPin = newPinEditText.getText().toString().trim();
        String confPin = confirmPinEditText.getText().toString().trim();
        // Blank fields get red hints. The confirm field is handled first so that, when both are
        // blank, the new-PIN field's requestFocus runs last and that field keeps focus.
        if (newPin.equalsIgnoreCase("") || confPin.equalsIgnoreCase("")) {
            if(confPin.equalsIgnoreCase("")){
                confirmPinEditText.setHintTextColor(Color.RED);
                confirmPinEditText.setHint(getResources().getString(R.string.pin_error_cnf));
                confirmPinEditText.requestFocus();
            }

            if(newPin.equalsIgnoreCase("")){
                newPinEditText.setHintTextColor(Color.RED);
                newPinEditText.setHint(getResources().getString(R.string.pin_error_new));
                newPinEditText.requestFocus();
            }
        } else {
            // Compared ignoring case, so entries that differ only in letter case count as a match.
            if (newPin.equalsIgnoreCase(confPin)) {
                // A matching PIN shorter than ValueInt.FOUR's value clears both fields and shows
                // the length hint in each.
                if(newPin.length() < ValueInt.FOUR.getValue()) {
                    newPinEditText.setText("");
                    newPinEditText.setHintTextColor(Color.RED);
                    newPinEditText.setHint(getResources().getString(R.string.pin_len));

                    confirmPinEditText.setText("");
                    confirmPinEditText.setHintTextColor(Color.RED);
                    confirmPinEditText.setHint(getResources().getString(R.string.pin_len));
                }else {
                    // The same preference key is used for both stores, so later reads from either
                    // store see the new PIN.
                    Prefs.putString2(getResources().getString(R.string.pref_pin), newPin);
                    // the web admin checks its login against the settings held in memory
                    AppController.getInstance().getConfigurations().getGeneralPreference().put(getResources().getString(R.string.pref_pin), newPin);
                    Utility.showShortToast(activity, getResources().getString(R.string.pin_succ));
                    dismiss();
                }
            }else {
                // On a mismatch, both fields are cleared and focus returns to the first field so
                // that the user types both again.
                newPinEditText.requestFocus();
                newPinEditText.setText("");
                confirmPinEditText.setText("");
                Utility.showShortToast(activity, getResources().getString(R.string.pin_no_match));
            }
        }
    }

    public static ChangePinDialogFragment
    newInstance() {
        ChangePinDialogFragment frag = new ChangePinDialogFragment();
        // Not cancelable, so only Cancel or a successful submit closes the dialog.
        frag.setCancelable(false);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard as soon as the dialog's window exists.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for onCreateDialog, which builds the Dialog with it, and for the toasts shown in
        // submitPin.
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_pin);
        dialog.setCancelable(false);

        newPinEditText = dialog.findViewById((R.id.newPinEt));
        confirmPinEditText = dialog.findViewById((R.id.cnfPinEt));
        Button okButton = (CustomButton) dialog.findViewById((R.id.okBt));
        Button cancelButton = (CustomButton) dialog.findViewById((R.id.cancelBt));

        // Only the confirm field submits from the keyboard. Enter or Done there runs the same
        // checks as OK, and returning false keeps default editor handling.
        confirmPinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submitPin();

                }
                return false;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPin();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving, so nothing is written to either store.
                ChangePinDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }
}
