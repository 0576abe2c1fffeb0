/*
 * An Activity that only holds a static apkUrl, which UpdateReceiver assigns.
 */
package com.renvanor.infoplay.ota;

import android.app.Activity;

public class UpdateDialog extends Activity {

	public static String apkUrl;
}
