package com.renvanor.infoplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.SplashActivity;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Global;

/**
 * Declared in the manifest for BOOT_COMPLETED: with "Auto launch on reboot" on (the default, as
 * Settings shows it), starts the app through its splash screen, which signs in the stored user.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && Prefs.getBoolean2(context.getString(R.string.pref_auto_launch), true)) {
            Intent splash = new Intent(context, SplashActivity.class);
            splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splash.putExtra(Global.EXTRA_LOGIN_MODE, Global.LOGIN_MODE_AUTO);
            context.startActivity(splash);
        }
    }
}
