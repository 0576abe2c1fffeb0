/*
 * Builds a non-cancelable confirmation dialog with a title, a message, and OK and Cancel buttons,
 * taking the texts from the arguments bundle under the keys "title" and "msg". OK calls the
 * listener's onConfirm, if there is one, and then dismisses; Cancel only dismisses. The listener
 * is held in a field and not in the arguments bundle.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

public class ExitDialogFragment extends DialogFragment {

    /**
     * Set by newInstance, or after recreation taken from the activity when it implements
     * DialogClickListener.
     */
    private DialogClickListener clickListener;
    private String title, message;
    private Activity activity;
    private CustomTextView titleTextView, messageTextView;

    private CustomButton okButton, cancelButton;

    public static ExitDialogFragment newInstance(String title, String message, DialogClickListener listener) {
        ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
        exitDialogFragment.clickListener = listener;
        // Turns off back-press and outside-touch dismissal on the fragment; onCreateDialog does
        // the same on the Dialog itself.
        exitDialogFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", message);
        exitDialogFragment.setArguments(bundle);

        return exitDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A listener already set by newInstance takes precedence over the activity.
        if (clickListener == null && activity instanceof DialogClickListener) {
            clickListener = (DialogClickListener) activity;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Requires arguments set through newInstance; without them getArguments returns null here.
        title = getArguments().getString("title");
        message = getArguments().getString("msg");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(false);
        titleTextView = dialog.findViewById(R.id.titleTv);
        messageTextView = dialog.findViewById(R.id.msgTv);
        okButton = dialog.findViewById(R.id.okBt);
        okButton.setVisibility(View.VISIBLE);
        cancelButton = dialog.findViewById(R.id.cancelBt);
        cancelButton.setVisibility(View.VISIBLE);
        // A null title leaves the layout's own title text in place, while the message is set even
        // when null.
        if (title != null) {
            titleTextView.setText(title);
        }
        messageTextView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, OK just closes the dialog like Cancel.
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                ExitDialogFragment.this.dismiss();
            }
        });

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }

    public interface DialogClickListener {
        void onConfirm();
    }

}
