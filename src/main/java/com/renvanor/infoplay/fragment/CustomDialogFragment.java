/*
 * Builds a message dialog that cannot be cancelled and shows one of three button layouts: a single
 * OK, a try-again row, or a restore row, chosen by boolean arguments. The factory methods pack the
 * title and message into the arguments. The retry and restore factories also store their listener
 * in a static field that every instance shares. onCreateDialog inflates the layout, shows one row,
 * hides the others and wires every button. onAttach must run before it, because the dialog is
 * built on the activity stored there.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

public class CustomDialogFragment extends DialogFragment {

    private Activity activity;
    /**
     * Static, so there is one slot for all instances. Each newRetryInstance or newRestoreInstance
     * call overwrites whatever listener an earlier dialog left. It is emptied by takeListener, by
     * the plain OK button or by Cancel.
     */
    private static DialogClickListener clickListener;

    public interface DialogClickListener {
        void onConfirm();

        void onRetry();
    }

    /**
     * Sets neither isRetry nor isRestore, so onCreateDialog falls through to the single OK layout.
     * The static listener is left as it was.
     */
    public static CustomDialogFragment newInstance(final String title, final String msg) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setCancelable(false);
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        customDialogFragment.setArguments(args);
        return customDialogFragment;
    }

    /**
     * With isRetry false and no isRestore flag, the dialog shows the plain OK layout. The listener
     * is still stored, and that OK clears it without calling it.
     */
    public static CustomDialogFragment newRetryInstance(final String title, final String msg,
                                                        boolean isRetry, DialogClickListener listener) {
        clickListener = listener;
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setCancelable(false);
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putBoolean("isRetry", isRetry);
        customDialogFragment.setArguments(args);
        return customDialogFragment;
    }

    /**
     * Same shape as newRetryInstance, but it sets the isRestore key instead of isRetry.
     */
    public static CustomDialogFragment newRestoreInstance(final String title, final String msg,
                                                        boolean isRestore, DialogClickListener listener) {
        clickListener = listener;
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setCancelable(false);
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putBoolean("isRestore", isRestore);
        customDialogFragment.setArguments(args);
        return customDialogFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreateDialog passes this activity to the Dialog constructor.
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CustomTextView txtTitle, txtmsg;
        CustomButton btnOk, btnRetryOk;
        Button btnTryAgain, btnRestore, btnCancel;
        LinearLayout llTryAgain, llRestore;


        // The title and message keys are written by every factory method above. The two boolean
        // flags are present only when a retry or restore factory set them.
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        // The fragment and the dialog both refuse cancellation, so back presses and outside taps
        // do nothing. Only a button's dismiss() closes it.
        dialog.setCancelable(false);

        txtTitle = dialog.findViewById(R.id.titleTv);
        txtmsg = dialog.findViewById(R.id.msgTv);
        btnOk = dialog.findViewById(R.id.okBt);
        llTryAgain = dialog.findViewById(R.id.llTryAgain);
        llRestore = dialog.findViewById(R.id.llRestore);
        btnTryAgain = dialog.findViewById(R.id.btnTryAgain);
        btnRestore = dialog.findViewById(R.id.btnRestore);
        btnCancel = dialog.findViewById(R.id.btnCancel);
        btnRetryOk = dialog.findViewById(R.id.btnOk);

        // A null title keeps whatever text the layout gives titleTv. The message is set even when
        // null.
        if (title != null) {
            txtTitle.setText(title);
        }
        txtmsg.setText(msg);

        // isRetry is tested first, so the try-again row wins if both flags were ever true. Each
        // factory sets at most one of them.
        if (getArguments().getBoolean("isRetry", false)) {
            llTryAgain.setVisibility(View.VISIBLE);
            llRestore.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        } else if (getArguments().getBoolean("isRestore", false)) {
            llTryAgain.setVisibility(View.GONE);
            llRestore.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);
        } else {
            llTryAgain.setVisibility(View.GONE);
            llRestore.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
        }

        // Every button of a retry or restore dialog takes the listener, calls it if one is set,
        // then dismisses. OK on a plain dialog and Cancel only dismiss.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plain OK shows only where no retry or restore row does.
                clickListener = null;
                dismiss();
            }
        });
        // This is the layout's btnOk, a different view from the plain okBt, and it reports
        // onConfirm.
        btnRetryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogClickListener listener = takeListener();
                if (listener != null)
                    listener.onConfirm();
                dismiss();
            }
        });
        // The only button that reports onRetry.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogClickListener listener = takeListener();
                if (listener != null)
                    listener.onRetry();
                dismiss();
            }
        });
        // Also reports onConfirm, so a listener cannot tell a restore from the retry-row OK by the
        // callback alone.
        btnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogClickListener listener = takeListener();
                if (listener != null)
                    listener.onConfirm();
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener = null;
                dismiss();
            }
        });


        return dialog;
    }

    /**
     * Reads and empties the static slot in one step. A second tap, or a button on another dialog,
     * then finds null and fires nothing. Example: the first tap on Try Again calls onRetry; a
     * quick second tap gets null and only calls dismiss.
     */
    private static DialogClickListener takeListener() {
        DialogClickListener listener = clickListener;
        clickListener = null;
        return listener;
    }
}
