/*
 * Shows a full-screen, transparent, non-cancelable dialog that loops a four-frame Wi-Fi animation
 * while a connection is awaited. After retryDelayMs (30000 ms) a handler runs showNoInternet,
 * which swaps in the offline icon, a no-internet message and a retry button. Retry brings the
 * animation back and schedules the same timeout again, removing any pending one first.
 * onDestroyView removes the pending runnable so it cannot touch the views after they are gone.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renvanor.infoplay.R;

public class ConnectionErrorDialogFragment extends DialogFragment {

    private AnimationDrawable wifiAnimation;
    private ImageView iconImageView;
    private TextView messageTextView;
    private Activity activity;
    private Button retryButton;
    /**
     * How long the connecting animation runs before the no-internet state is shown: 30000 ms, so
     * 30 seconds.
     */
    private long retryDelayMs = 30000;
    private Handler handler;
    private Runnable showNoInternetRunnable;


    //Disconnected icon with no net warning message
    private void showNoInternet() {
        // The listener is set on every call; the new one replaces the one set before.
        retryButton.setVisibility(View.VISIBLE);
        iconImageView.setImageResource(R.drawable.ic_wifi_off);
        messageTextView.setText(activity.getResources().getString(R.string.no_internet));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConnectingAnimation();
                // The handler posts on the thread that created it in onCreateDialog, the UI
                // thread.
                handler.removeCallbacks(showNoInternetRunnable);
                // removeCallbacks just before this keeps at most one timeout pending, so the
                // no-internet state appears 30 seconds after the latest tap.
                handler.postDelayed(showNoInternetRunnable, retryDelayMs);

            }
        });
    }

    public static ConnectionErrorDialogFragment newInstance() {
        ConnectionErrorDialogFragment dialogErrorFragment = new ConnectionErrorDialogFragment();
        dialogErrorFragment.setCancelable(false);
        return dialogErrorFragment;
    }

    //Start animation
    private void showConnectingAnimation() {
        // Reuses the AnimationDrawable built in onCreateDialog, so this must only run after
        // onCreateDialog.
        iconImageView.setImageDrawable(wifiAnimation);
        messageTextView.setText(getResources().getString(R.string.connection_msg));
        wifiAnimation.start();
        retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {
        // handler is null if onCreateDialog never ran, so it is checked before removing callbacks.
        if (handler != null) {
            handler.removeCallbacks(showNoInternetRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_connection_error);
        dialog.setCancelable(false);
        // Fills the screen; the transparent background set next lets the layout decide what is
        // drawn.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //animation code starts here
        wifiAnimation = new AnimationDrawable();

        // Four frames of 250 ms each give a one-second cycle.
        wifiAnimation.addFrame(getResources().getDrawable(R.drawable.ic_wifi_1), 250);
        wifiAnimation.addFrame(getResources().getDrawable(R.drawable.ic_wifi_2), 250);
        wifiAnimation.addFrame(getResources().getDrawable(R.drawable.ic_wifi_3), 250);
        wifiAnimation.addFrame(getResources().getDrawable(R.drawable.ic_wifi_4), 250);

        iconImageView = dialog.findViewById(R.id.connectionIv);
        iconImageView.setImageDrawable(wifiAnimation);
        messageTextView = dialog.findViewById(R.id.msgTv);
        messageTextView.setText(getResources().getString(R.string.connection_msg));
        // Not one-shot, so the frames repeat until another drawable replaces the animation.
        wifiAnimation.setOneShot(false);
        wifiAnimation.start();

        retryButton = dialog.findViewById(R.id.retryBt);
        retryButton.setVisibility(View.GONE);

        // Created on the thread running onCreateDialog, so the delayed runnable runs on that
        // thread's looper.
        handler = new Handler();
        showNoInternetRunnable = new Runnable() {
            @Override
            public void run() {
                showNoInternet();
            }
        };
        handler.postDelayed(showNoInternetRunnable, retryDelayMs);
        return dialog;
    }
}
