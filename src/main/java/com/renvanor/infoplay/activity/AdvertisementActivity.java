/*
 * Shows one image full screen for a limited time, with a donut progress ring filling over the same
 * period. The starting intent supplies the image file path and a duration in milliseconds. The
 * screen finishes when that time elapses, when a local broadcast with action "kill_your_self"
 * arrives, or as soon as it is paused. onPause also unregisters the receiver and frees the decoded
 * bitmap, so a paused screen does not resume.
 */
package com.renvanor.infoplay.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.DonutProgress;

import java.io.File;
import java.lang.ref.WeakReference;

public class AdvertisementActivity extends AppCompatActivity {

    private DonutProgress progressView;
    public ObjectAnimator progressAnimator;
    /**
     * Weak, so this field does not itself keep the bitmap reachable; onPause uses it to recycle
     * the image if it is still alive.
     */
    WeakReference<Bitmap> cachedBitmap;
    /**
     * Registered at the end of onCreate and unregistered in onPause. These calls pair once per
     * instance because onPause always finishes the activity.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private void applyOrientation() {
        int defaultOrientation = (Utility.isTablet() ? Orientation.Landscape : Orientation.Portrait).getValue();
        if (Prefs.getIntOrDefault(getResources()
                .getString(R.string.pref_layout_orientation), defaultOrientation) == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void startProgressAnimation(int duration) {
        // ObjectAnimator drives the view's progress property through its setProgress(int) setter
        // on each frame, going from 0 to 100 over the given milliseconds with easing at both ends.
        progressAnimator =
                ObjectAnimator.ofInt(
                        progressView, "progress", 0, 100);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(duration);
        progressAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that it handles anything thrown during setup; it
        // replaces the default handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        super.onCreate(savedInstanceState);
        // apply theme
        Utility.applyTheme(this);
        setContentView(R.layout.activity_screen_saver);
        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, AdvertisementActivity.class.getSimpleName());
        progressView = findViewById(R.id.toolbarProgress);
        progressView.setVisibility(View.VISIBLE);

        final ImageView imageView = findViewById(R.id.imageView);
        // A missing extra means 11000 ms. The animator gets this value cast to int while the
        // finish timer uses the long, so both end together for any duration within int range.
        long duration = getIntent().getLongExtra("duration", 11000);
        startProgressAnimation((int) duration);
        // The intent must carry image_path, because a null path makes the File constructor throw.
        // If the file is absent, the ring still runs and the screen closes on time with no image.
        File file = new File(getIntent().getStringExtra("image_path"));
        if (file.exists()) {
            //Setting image path into bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            cachedBitmap = new WeakReference<>(bitmap);
            //Displaying that bitmap into image view.
            imageView.setImageBitmap(bitmap);
            imageView.setDrawingCacheEnabled(false);
        }
        // Posted to the current thread's looper; after duration ms it closes the screen, at the
        // same moment the progress animation ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, duration);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("kill_your_self"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        if (cachedBitmap != null) {
            // the image may have failed to decode or been collected already
            Bitmap bitmap = cachedBitmap.get();
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.imageView)).setImageDrawable(null);
                bitmap.recycle();
            }
            cachedBitmap.clear();
        }
        // Finishing on pause means any interruption, such as leaving the app, ends the
        // advertisement instead of leaving it to resume later.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyOrientation();
    }
}
