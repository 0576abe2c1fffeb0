/*
 * Drives the update path: a broadcast with an APK_URL of a back office file opens
 * UpdateDialogActivity, and its OK button downloads that file. A complete download is saved as
 * UpdateManagerApp/InfoPlay.apk and handed to an installer through a content URI. A failed
 * download closes the dialog with no intent sent to other apps.
 */
package com.renvanor.infoplay.ota;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.activity.ConfigurationActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdateTest extends AppTestCase {

    @Test
    public void updateBroadcastOpensTheDialogWhoseOkDownloadsAndInstallsTheApk() throws Exception {
        UpdateDialogActivity dialog = openUpdateDialog("update.apk");
        device.tap("okBt");
        // The installer intent is the sign that the download has finished.
        assertTrue(device.waitUntil(() -> !device.otherApps.isEmpty(), 10000));
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.PercentTextView)).getText().toString());
        assertTrue(dialog.isFinishing());
        Intent installer = device.otherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.renvanor.infoplay.fileprovider/apk/InfoPlay.apk", installer.getData().toString());
        // Comparing bytes with the served file shows the saved copy is whole, even though
        // update.apk is saved under the name InfoPlay.apk.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/backoffice/files/update.apk")), Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "UpdateManagerApp/InfoPlay.apk").toPath())));
    }

    @Test
    public void failedDownloadIsNotHandedToTheInstaller() {
        // The back office has no such file in its files folder, so it answers 404.
        UpdateDialogActivity dialog = openUpdateDialog("missing.apk");
        device.tap("okBt");
        assertTrue(device.waitUntil(dialog::isFinishing, 10000));
        assertTrue(device.otherApps.isEmpty());
    }

    /** Sends the update broadcast, as an update manager would, for a file of the back office. */
    private UpdateDialogActivity openUpdateDialog(String file) {
        device.launch();
        assertTrue(device.waitFor(ConfigurationActivity.class, 10000));
        // The back office's port is read at run time rather than fixed.
        String apkUrl = "http://127.0.0.1:" + backOffice.httpPort() + "/files/" + file;
        device.broadcast("com.renvanor.infoplay.ota.UPDATE", "APK_URL=" + apkUrl);
        assertTrue(device.waitFor(UpdateDialogActivity.class, 5000));
        return current(UpdateDialogActivity.class);
    }
}
