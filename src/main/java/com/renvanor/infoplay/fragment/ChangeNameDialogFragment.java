/*
 * Dialog that edits a single name and reports the trimmed result to a callback. newInstance stores
 * the callback and the starting text in static fields that onCreateDialog reads, so it must be
 * called before the dialog is shown. OK and the keyboard's Enter or Done submit the name, while
 * Cancel closes without calling back.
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

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomEditText;

public class ChangeNameDialogFragment extends DialogFragment {

    private Activity activity;
    private CustomEditText nameEditText;
    /**
     * Static, so it is shared by every instance and survives recreation of the fragment; the last
     * newInstance call wins.
     */
    private static onNameSave listener;
    private static String currentName;

    interface onNameSave {
        void onNameChanged(String newName);
    }

    /**
     * Blank or whitespace-only input keeps the dialog open with a red hint. Any other input goes
     * to the listener, if one was given, and then the dialog is dismissed.
     */
    private void submitName() {
        String newName = nameEditText.getText().toString().trim();
        if (newName.equalsIgnoreCase("")) {
            nameEditText.setHintTextColor(Color.RED);
            nameEditText.setHint(getResources().getString(R.string.valid_name));
        } else {
            if (listener != null) {
                listener.onNameChanged(newName);
            }
            dismiss();
        }
    }

    public static ChangeNameDialogFragment newInstance(onNameSave listener, String currName) {
        ChangeNameDialogFragment.listener = listener;
        currentName = currName;
        ChangeNameDialogFragment frag = new ChangeNameDialogFragment();
        // Not cancelable, so back presses and outside taps do not close it; only the buttons or a
        // valid submit do.
        frag.setCancelable(false);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown as soon as the dialog's window exists.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateDialog, which builds the Dialog with it, so attachment must happen
        // first.
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_name);
        dialog.setCancelable(false);

        nameEditText = dialog.findViewById((R.id.nameEt));
        nameEditText.setText(currentName);
        // Puts the cursor after the prefilled name so that typing appends to it.
        nameEditText.setSelection(nameEditText.getText().length());
        Button okButton = (CustomButton) dialog.findViewById((R.id.okBt));
        Button cancelButton = (CustomButton) dialog.findViewById((R.id.cancelBt));


        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware Enter and the IME Done action both submit; returning false leaves
                // default editor handling in place.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submitName();
                }
                return false;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitName();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before dismissing, because the dialog asked for it to be
                // visible.
                Utility.hideKeyboard(activity, nameEditText);
                ChangeNameDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }

}
