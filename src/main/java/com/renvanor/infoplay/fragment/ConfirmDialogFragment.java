/*
 * Shows a non-cancelable dialog with an optional title, a message and an OK button that calls the
 * listener's onConfirm and then dismisses. The cancel button is hidden but still wired to
 * onCancel. The title and message travel in the arguments bundle; the listener is only set by
 * newInstance.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

public class ConfirmDialogFragment extends DialogFragment {

    private String title, message;
    private Activity activity;
    private CustomButton okButton, cancelButton;
    private CustomTextView titleTextView, messageTextView;
    /**
     * Held per instance, so each dialog notifies the listener it was created with.
     */
    private DialogClickListener dialogClickListener;


    public static ConfirmDialogFragment newInstance(String title, String msg, DialogClickListener listener) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        // Unlike title and message, the listener is not put in the arguments bundle, so the click
        // handlers check it for null before calling it.
        dialogFragment.dialogClickListener = listener;
        // Both the fragment and the dialog are made non-cancelable, so back presses and outside
        // touches do not close it; only a button does.
        dialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        message = getArguments().getString("msg");

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(false);

        titleTextView = (CustomTextView) dialog.findViewById(R.id.titleTv);
        messageTextView = (CustomTextView) dialog.findViewById(R.id.msgTv);
        okButton = (CustomButton)dialog.findViewById(R.id.okBt);
        okButton.setVisibility(View.VISIBLE);
        cancelButton = (CustomButton) dialog.findViewById(R.id.cancelBt);

        // With a null title, the title view keeps the text from the layout.
        if (title != null) {
            titleTextView.setText(title);
        }
        messageTextView.setText(message);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onConfirm();
                }
                // Dismisses after notifying, whether or not a listener is set.
                dismiss();
            }
        });

        // Hidden, so the onCancel path below runs only if the button is made visible again.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener != null) {
                    dialogClickListener.onCancel();
                }
                dismiss();
            }
        });
        return dialog;
    }

    public interface DialogClickListener {
        void onConfirm();
        void onCancel();
    }
}
