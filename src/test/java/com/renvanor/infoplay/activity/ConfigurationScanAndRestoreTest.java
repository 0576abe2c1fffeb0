/*
 * Tests two ways the configuration form gets filled without typing. In the first, a QR code read
 * through the camera preview supplies the URL and shop id. In the second, the encrypted settings
 * file written after a successful configuration is read back once the stored preferences have been
 * wiped.
 */
package com.renvanor.infoplay.activity;

import android.os.Environment;
import android.preference.PreferenceManager;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.AES;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfigurationScanAndRestoreTest extends AppTestCase {

    @Test
    public void barcodeItemOpensThePreviewAndAQrCodeFillsUrlAndShopId() throws Exception {
        // A launch with nothing stored ends on the configuration screen.
        device.launch();
        assertTrue(device.waitFor(ConfigurationActivity.class, 10000));
        // The preview opens with the screen; the menu item closes it and opens it again.
        device.tap("miBarcode");
        // Running the device for 600 ms lets the camera close or open before it is checked.
        device.run(600);
        assertNull(device.camera());
        device.tap("miBarcode");
        device.run(600);
        assertTrue(shadowOf(device.camera()).isPreviewing());

        String url = backOffice.baseUrl();
        // The code's text is the URL and the shop id joined by a "|".
        assertTrue(device.qr(url + "|" + backOffice.shopId()));

        assertEquals(url, shownText("edtUrl"));
        assertEquals(backOffice.shopId(), shownText("edtWebshopId"));
        // After a successful scan the camera is released.
        assertNull(device.camera());
    }

    @Test
    public void savedConfigurationIsExportedEncryptedAndRestoredOnANewDevice() throws Exception {
        configure();
        File export = new File(Environment.getExternalStorageDirectory(), "InfoPlay/Configuration/Settings.txt");
        // Polls for a non-empty file, since the export appears after configure returns.
        assertTrue(device.waitUntil(() -> export.length() > 0, 5000));
        String written = new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8);
        // The password must not appear as plain text; only the decrypted content holds the
        // settings.
        assertFalse(written.contains(backOffice.password()));
        String settings = AES.decrypt(written);
        assertTrue(settings.contains(backOffice.baseUrl()));
        // An export whose URL lacks the "/json" end gets it back when read.
        Files.write(export.toPath(), AES.encrypt(settings.replace(backOffice.baseUrl(),
                backOffice.baseUrl().replaceAll("/json$", ""))).getBytes(StandardCharsets.UTF_8));

        // The app is installed anew: nothing stored, the export still on the storage.
        device.shutDown();
        // Clearing the default preferences while the file stays on storage is what makes this a
        // new install.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        device.launch();
        assertTrue(device.waitFor(ConfigurationActivity.class, 10000));
        // Polls for the Restore button instead of tapping straight away.
        assertTrue(device.waitUntil(() -> device.view("btnRestore") != null, 5000));
        device.tap("btnRestore");

        // The file held the URL without "/json", so equality with the base URL shows the suffix
        // was added back.
        assertEquals(backOffice.baseUrl(), shownText("edtUrl"));
        assertEquals(backOffice.shopId(), shownText("edtWebshopId"));
        assertEquals(String.valueOf(backOffice.feedPort()), shownText("edtSocketPort"));
        // Restoring also stores the values, including the encrypted password, not just the form
        // fields.
        assertEquals(backOffice.baseUrl(), Prefs.getEncryptedString(string(R.string.pref_url)));
        assertEquals(backOffice.password(), Prefs.getEncryptedString(string(R.string.pref_webservice_password)));
    }
}
