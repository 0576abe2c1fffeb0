/*
 * Runs the in-app update from a dialog whose progress area starts hidden. A tap on the OK button
 * reveals and animates that area, then one second later cancels the update notification and starts
 * DownloadApkTask with the APK URL that UpdateReceiver saved in preferences. The task streams the
 * file to external storage and publishes percentages that drive the text and DeterminateRoundBar.
 * When it finishes it launches the package installer if a file path came back, and closes the
 * dialog either way; the back button also closes it.
 */
package com.renvanor.infoplay.ota;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * UpdateDialogActivity handles the task of updating the application accordingly
 */
public class UpdateDialogActivity extends Activity{

	private TextView okButton, percentText;
	private DeterminateRoundBar roundBar;
	private RelativeLayout progressLayout;
	/**
	 * Last percentage received from the task; onPostExecute resets it to 0.
	 */
	private int progress = 0;



	private void animateOkButton() {

		// Slides the button 150 px down after a 300 ms wait over 500 ms, and fillAfter keeps it
		// there instead of snapping back.
		TranslateAnimation translationAnimation = new TranslateAnimation(0, 0, 0,
				150);
		translationAnimation.setStartOffset(300);
		translationAnimation.setDuration(500);
		translationAnimation.setFillAfter(true);
		okButton.startAnimation(translationAnimation);
	}


	private void showProgressAnimation()
	{
		AlphaAnimation fadeinAnimation = new AlphaAnimation( 0f, 1f );
		fadeinAnimation.setInterpolator(new DecelerateInterpolator());
		fadeinAnimation.setDuration(2000);
		fadeinAnimation.setFillAfter(true);

		// Moves the layout from 100 px above to 100 px below its place in half a second while the
		// fade runs for 2 seconds.
		TranslateAnimation translationAnimation = new TranslateAnimation(0, 0, -100, 100);
		translationAnimation.setDuration(500);
		translationAnimation.setFillAfter(true);

		// false lets each child keep its own interpolator, so only the fade decelerates.
		AnimationSet fadeAndMoveAnimation = new AnimationSet( false );
		fadeAndMoveAnimation.addAnimation(fadeinAnimation);
		fadeAndMoveAnimation.addAnimation(translationAnimation);
		fadeAndMoveAnimation.setStartOffset(300);
		fadeAndMoveAnimation.setFillAfter( true );

		progressLayout.setAnimation(fadeAndMoveAnimation);
	}


	/**
	 * Closes the update dialog and terminates {@link UpdateDialogActivity}
	 */
	private void closeDialog()
	{
		finish();
	}

	@Override
	public void onBackPressed() {
		closeDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ota_update);

		okButton = (TextView) findViewById(R.id.okBt);
		roundBar = (DeterminateRoundBar) findViewById(R.id.RoundProgress);
		percentText = (TextView) findViewById(R.id.PercentTextView);
		progressLayout = (RelativeLayout) findViewById(R.id.progressBarRel);
		// Hidden until the button is tapped; onClick makes it visible before starting the
		// animations.
		progressLayout.setVisibility(View.GONE);

		//Downloads the update APK from the server
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				progressLayout.setVisibility(View.VISIBLE);
				animateOkButton();
				showProgressAnimation();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						//Close notification bar
						new UpdateNotification(UpdateDialogActivity.this).cancelNotification();

						//Async task that will download the update APK in the background
						new DownloadApkTask().execute(Prefs.getEncryptedStringOrDefault(
								UpdateReceiver.updatedApkUrlKey, ""));
					}
				};
				// The one-second delay lets the animations play before the download starts.
				// Handler() binds to the main looper here, so the runnable and execute() run on
				// the UI thread, which AsyncTask requires.
				new Handler().postDelayed(runnable, 1000);
			}
		});
	}

	/**
	 * Inner class so its callbacks can reach the activity's views and methods; doInBackground
	 * returns the saved file path, or null on any failure.
	 */
	public class DownloadApkTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... apkURL)
		{
			InputStream input = null;
			OutputStream output = null;
			try
			{
				URL url = new URL(apkURL[0]);
				URLConnection conn = url.openConnection();
				conn.connect();

				// -1 when the server sends no length, in which case no progress is published.
				int lenghtOfFile = conn.getContentLength();
				// 8 KB buffer over the connection stream; the loop below reads 1 KB at a time.
				input = new BufferedInputStream(conn.getInputStream(), 8192);

				// If this folder can't be created, FileOutputStream throws and the catch below
				// leads to a null result.
				File apkStorage = new File(Environment.getExternalStorageDirectory() + "/UpdateManagerApp");
				if (!apkStorage.isDirectory())
				{
					apkStorage.mkdir();
				}

				// The file is named after the app_name string resource, so each download
				// overwrites the one before.
				String apkFilePath = apkStorage.getAbsolutePath() + "/" +
						getResources().getString(R.string.app_name)+".apk";
				output = new FileOutputStream(apkFilePath);
				byte data[] = new byte[1024];

				long total = 0;
				int count;

				// read returns -1 at end of stream. Example: 512000 of 2048000 bytes gives
				// (512000*100)/2048000 = 25; total is a long, so total*100 does not overflow.
				while ((count = input.read(data)) != -1)
				{
					total += count;
					// The percentage is shown only when the server gives the length.
					if (lenghtOfFile > 0)
						publishProgress("" + (int)((total*100)/lenghtOfFile));

					output.write(data, 0, count);
				}
				// Closed here on success and again in finally, where a second close of an already
				// closed stream has no effect.
				output.flush();
				output.close();
				input.close();
				return apkFilePath;
			}
			catch (Exception e)
			{
				// Any failure, such as a malformed URL or a lost connection, is logged and falls
				// through to return null.
				Utility.log(Log.ERROR, e.getMessage());
			}
			finally
			{
				closeQuietly(output);
				closeQuietly(input);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			// Runs on the UI thread; the string published in doInBackground is parsed back to an
			// int and passed to the text, the ring and the text color.
			UpdateDialogActivity.this.progress = Integer.parseInt(progress[0]);
			percentText.setText(UpdateDialogActivity.this.progress+"%");
			roundBar.setProgress(UpdateDialogActivity.this.progress);
			updatePercentColor(UpdateDialogActivity.this.progress);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String apkFilePath)
		{
			// Reset before installing, so the field is 0 whether or not the download succeeded.
			progress = 0;
			if (apkFilePath != null)
				installApk(apkFilePath);
			// Runs after a failed download too, so no error is shown from here.
			closeDialog();
		}

		/**
		 * The authority built from getPackageName() + ".fileprovider" must match a provider
		 * declared in the manifest, or getUriForFile throws.
		 */
		private void installApk(final String PATH) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			// From Android 7 the installer is handed a content:// Uri it may read.
			Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(UpdateDialogActivity.this, getPackageName() + ".fileprovider", new File(PATH))
					: Uri.fromFile(new File(PATH));
			// This MIME type marks the file as an Android package, so the system installer handles
			// the intent.
			install.setDataAndType(uri,
					"application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(install);
		}
		
		/**
		 * Accepts null because either stream may not be open yet when an exception reaches
		 * finally.
		 */
		private void closeQuietly(Closeable stream) {
			if (stream == null)
				return;
			try {
				stream.close();
			} catch (IOException e) {
				Utility.log(Log.ERROR, e.getMessage());
			}
		}

		/**
		 * Uses the ring's quarter colors: below 25 green, below 50 red, below 75 blue, otherwise
		 * yellow.
		 */
		private void updatePercentColor(int progress){
			if(progress < 25){
				percentText.setTextColor(Color.parseColor("#2ecc71"));
			}else if(progress < 50){
				percentText.setTextColor(Color.parseColor("#c0392b"));
			}else if(progress < 75){
				percentText.setTextColor(Color.parseColor("#3498db"));
			}else
				percentText.setTextColor(Color.parseColor("#f1c40f"));
		}
	}

}
