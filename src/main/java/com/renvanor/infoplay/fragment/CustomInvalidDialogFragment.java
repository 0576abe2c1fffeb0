/*
 * Lets the user edit a free-text message held in Global.invalidMessage and saved to Prefs. The
 * dialog fills the field with the current global, or a default string when that is empty, and
 * shows a length counter. OK cleans the text, writes it to both the global and Prefs, then calls
 * the static listener. Cancel writes back the global value captured when the dialog was built. The
 * text watcher keeps the counter current and empties the global as soon as the field is cleared.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Global;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

public class CustomInvalidDialogFragment extends DialogFragment {

    private Activity activity;
    private CustomEditText editText;
    /**
     * Static, so newInstance overwrites it for every instance. It is never cleared after onSave.
     */
    private static OnClickCustInvalid listener;
    private CustomTextView counterTextView;

    interface OnClickCustInvalid {
        void onSave();
    }

    public static CustomInvalidDialogFragment newInstance(OnClickCustInvalid listener) {
        CustomInvalidDialogFragment customDialogFragment = new CustomInvalidDialogFragment();
        CustomInvalidDialogFragment.listener = listener;
        customDialogFragment.setCancelable(false);

        return customDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomButton okBt, cancelBt;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_invalid);
        dialog.setCancelable(false);

        editText = dialog.findViewById(R.id.msgEt);
        okBt = dialog.findViewById(R.id.okBt);
        cancelBt = dialog.findViewById(R.id.cancelBt);
        counterTextView = dialog.findViewById(R.id.tv);

        final String text;
        // Snapshot taken before the watcher is attached. It holds the value that was current when
        // the dialog opened, and Cancel writes it back.
        final String savedMessage = Global.invalidMessage;

        // Global.invalidMessage must be non-null here. An empty value means nothing has been
        // saved, so the default resource text is offered instead.
        if (Global.invalidMessage.isEmpty()) {
            text = getResources().getString(R.string.subscrip_invalid_contact_reception);
        } else {

            text = Global.invalidMessage;
        }
        editText.setText(text);
        // Puts the cursor after the last character so typing appends.
        editText.setSelection(text.length());
        editText.addTextChangedListener(textWatcher);
        // Example: an 18-character default shows "18 / 50". onTextChanged rebuilds the same text
        // on every edit.
        counterTextView.setText(String.valueOf(text.length()) + " / 50");


        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: "  Closed\ttoday\r\n" is trimmed to "Closed\ttoday", which is saved as
                // "Closed today". Any run of tabs, CR or LF becomes one space, so "a\r\nb" becomes
                // "a b". The empty test uses the trimmed text, and both branches store "" in that
                // case.
                String s = editText.getText().toString().trim();
                Global.invalidMessage = s.replaceAll("[\\t\\n\\r]+", " ");
                if (s.equalsIgnoreCase("")) {
                    Prefs.putString2(getResources().getString(R.string.pref_invalid_msg), "");
                } else {
                    Prefs.putString2(getResources().getString(R.string.pref_invalid_msg), s.replaceAll("[\\t\\n\\r]+", " "));
                }
                // Runs after both the global and the pref are written, so onSave can read either
                // one.
                if (listener != null)
                    listener.onSave();
                dismiss();

            }
        });

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.invalidMessage = savedMessage;
                dismiss();
            }
        });
        return dialog;
    }
    /**
     * Built when the fragment is constructed, but it only touches counterTextView after
     * addTextChangedListener runs. By then that view has been found.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            counterTextView.setText(String.valueOf(s.length()) + " / 50");

            // Clearing the field resets the global right away; Cancel puts back the previous value.
            if (s.length() <= 0) {
                Global.invalidMessage = "";
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
