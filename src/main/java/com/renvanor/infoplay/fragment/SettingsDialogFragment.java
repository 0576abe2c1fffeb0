/*
 * Shows a non-cancelable PIN dialog that guards settings. The entered text is trimmed and
 * compared, ignoring case, with the PIN stored in Prefs, or with the default from CipherClient
 * when none is stored. On a match the OnClickSettings listener is told and the dialog closes; on a
 * mismatch the field clears and a red hint asks again. OK and the keyboard's Enter or Done key run
 * the same check, and Cancel hides the keyboard and closes without calling the listener.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomEditText;

import net.idik.lib.cipher.so.CipherClient;

public class SettingsDialogFragment extends DialogFragment {
    /**
     * Set by newInstance, or after recreation taken from the parent fragment or the activity when
     * it implements OnClickSettings.
     */
    private OnClickSettings settingsListener;
    private Activity activity;
    private CustomEditText pinEditText;
    private CustomButton okButton, cancelButton;

    private void verifyPin() {
        String pin = pinEditText.getText().toString().trim();
        // Input that is empty after trimming, such as only spaces, shows a red prompt and keeps
        // the dialog open without comparing.
        if (pin.equalsIgnoreCase("")) {
            pinEditText.setHintTextColor(Color.RED);
            pinEditText.setHint(getResources().getString(R.string.valid_pin));
            return;
        }

        // The stored value is read under the key held in the pref_pin string resource.
        if (pin.equalsIgnoreCase(Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_pin), CipherClient.defaultSettingPin()))) {
            if (settingsListener != null) {
                settingsListener.onSettingsUnlocked();
            }
            dismiss();
        } else {
            pinEditText.setText("");
            pinEditText.setHintTextColor(Color.RED);
            pinEditText.setHint(getResources().getString(R.string.incorrect_pin));
        }
    }

    public static SettingsDialogFragment newInstance(OnClickSettings listener) {
        SettingsDialogFragment fragment = new SettingsDialogFragment();
        // The listener is kept in a plain field rather than in the arguments bundle.
        fragment.settingsListener = listener;
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists and asks for the soft keyboard to show on open, so the PIN
        // can be typed at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A parent fragment takes precedence over the activity. With neither, the listener stays
        // null and a correct PIN only dismisses the dialog.
        if (settingsListener == null) {
            if (getParentFragment() instanceof OnClickSettings) {
                settingsListener = (OnClickSettings) getParentFragment();
            } else if (activity instanceof OnClickSettings) {
                settingsListener = (OnClickSettings) activity;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_settings_pin);
        dialog.setCancelable(false);
        pinEditText = (CustomEditText) dialog.findViewById(R.id.pinEt);
        okButton = (CustomButton) dialog.findViewById(R.id.okBt);
        cancelButton = (CustomButton) dialog.findViewById(R.id.cancelBt);
        pinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter arrives with an event, while the Done action arrives by
                // actionId, possibly with a null event, so both are checked. Returning false
                // leaves the default handling in place.
                if ((event != null &&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    verifyPin();
                }
                return false;

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                verifyPin();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before dismissing, since the dialog asked for it to be shown.
                Utility.hideKeyboard(activity, pinEditText);
                dismiss();
            }
        });
        return dialog;
    }

    public interface OnClickSettings {
        void onSettingsUnlocked();
    }
}
