package com.renvanor.infoplay.ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvanor.infoplay.manager.Prefs;

/**
 * UpdateReceiver is an alert broadcast receiver that when an alert received it will launch
 * UpdateDialogActivity (an activity that handles the task of updating the application accordingly)
 */
public class UpdateReceiver extends BroadcastReceiver
{
	private Context context;

	public static String updatedApkUrlKey = "UPDATED_APK_URL";
	public static String apkUrlKey = "APK_URL";

	private void storePreference(Context context, String key, String value)
	{
		Prefs.putString2(key, value);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.context = context;
		String apkURL = intent.getStringExtra(apkUrlKey);
		UpdateDialog.apkUrl = apkURL;
		storePreference(this.context, updatedApkUrlKey, apkURL);
		Intent updateDialogIntent = new Intent(this.context, UpdateDialogActivity.class);
		updateDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(updateDialogIntent);
	}
}
