/*
 * Checks the first start, each validation rule of the configuration form, and both a failing and a
 * successful check and master-data download against the back office. Most invalid cases go through
 * submitAndStay, which also shows that nothing was saved. The valid case reads every downloaded
 * list back through InfoTypeDataManager and compares them as sorted strings.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.EditText;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.database.PlaceData;
import com.renvanor.infoplay.database.ReaderData;
import com.renvanor.infoplay.database.ZoneData;
import com.renvanor.infoplay.entities.Audiences;
import com.renvanor.infoplay.entities.Exposition;
import com.renvanor.infoplay.entities.ExpositionType;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.manager.Prefs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backoffice.BackOffice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first start and the configuration screen: each rule of its form, and the check and download against the back office. */
public class ConfigurationTest extends AppTestCase {
    /**
     * Loopback address, where the back office's feed listens.
     */
    private static final String IP = "127.0.0.1";

    private String url() {
        return backOffice.baseUrl();
    }

    /** Fills the form, taps OK, and checks that the app stays on the configuration screen. */
    private void submitAndStay(String url, String shopId, String ip, String port) {
        // After 2 s of device time, the screen must be unchanged and the URL preference still
        // empty, so nothing was saved.
        fillConfiguration(url, shopId, backOffice.password(), ip, port);
        device.run(2000);
        assertTrue(device.current() instanceof ConfigurationActivity);
        assertEquals("", Prefs.getEncryptedString(string(R.string.pref_url)));
    }

    @Test
    public void firstStartRevealsTheSplashThenOpensTheConfiguration() {
        // launch returns the splash activity, which is checked after the app has moved on.
        SplashActivity splash = (SplashActivity) device.launch();
        assertTrue(device.waitFor(ConfigurationActivity.class, 5000));
        assertEquals(View.GONE, splash.findViewById(R.id.card1).getVisibility());
    }

    @Test
    public void malformedUrlShowsTheUrlError() {
        // The ftp scheme makes the URL invalid; this error is set on the field, while the other
        // fields put theirs in the hint.
        submitAndStay("ftp://127.0.0.1/WebShopService.svc/json", backOffice.shopId(), "", "");
        assertEquals(string(R.string.error_url), String.valueOf(((EditText) device.view("edtUrl")).getError()));
    }

    @Test
    public void missingShopIdShowsItsError() {
        // Empty IP and port together are accepted, so only the shop id can fail here.
        submitAndStay(url(), "", "", "");
        assertEquals(string(R.string.error_webshopid), hint("edtWebshopId"));
    }

    @Test
    public void badIpShowsItsError() {
        // An octet of 300 is outside 0 to 255.
        submitAndStay(url(), backOffice.shopId(), "300.1.2.3", "8091");
        assertTrue(device.texts().contains(string(R.string.invalid_socket_ip)));
    }

    @Test
    public void portOutsideItsRangeShowsItsError() {
        // This error comes in a dialog; its okBt closes it and the form keeps what was typed.
        submitAndStay(url(), backOffice.shopId(), IP, "80");
        assertTrue(device.texts().contains(string(R.string.port_err)));
        device.tap("okBt");
        assertEquals(url(), ((EditText) device.view("edtUrl")).getText().toString());
    }

    @Test
    public void ipWithoutPortAsksForThePort() {
        // IP and port have to be given together; each alone asks for the other.
        submitAndStay(url(), backOffice.shopId(), IP, "");
        assertEquals(string(R.string.error_port), hint("edtSocketPort"));
    }

    @Test
    public void portWithoutIpAsksForTheIp() {
        submitAndStay(url(), backOffice.shopId(), "", "8091");
        assertEquals(string(R.string.error_ip), hint("edtSocketIp"));
    }

    @Test
    public void offlineShowsNoInternet() {
        // With no connection the form is not sent and the message appears as text on screen.
        device.setConnected(false);
        submitAndStay(url(), backOffice.shopId(), "", "");
        assertTrue(device.texts().contains(string(R.string.no_internet)));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() {
        // Only the service can reject the password, so the test waits up to 10 s for its own
        // message text.
        fillConfiguration(url(), backOffice.shopId(), "wrong", IP, String.valueOf(backOffice.feedPort()));
        assertTrue(device.waitUntil(() -> device.texts().contains("Unknown web shop id or wrong password"), 10000));
        assertTrue(device.current() instanceof ConfigurationActivity);
        assertEquals("", Prefs.getEncryptedString(string(R.string.pref_url)));
    }

    @Test
    public void failedMasterDataDownloadHidesTheProgress() throws Exception {
        // A back office that fails one of the lists (an audience that is no object gives an error 500)
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backoffice/backoffice.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("audiences", new JsonParser().parse("[\"broken\"]"));
        // A temporary copy leaves the shared stub file untouched for the other tests.
        Path file = Files.createTempFile("backoffice", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        BackOffice failing = BackOffice.start(file, 0, 0);
        try {
            fillConfiguration(failing.baseUrl(), failing.shopId(), failing.password(), "", "");
            assertTrue(device.waitUntil(() -> device.windows().size() == 1, 10000)); // no progress dialog left
            assertTrue(device.current() instanceof ConfigurationActivity);
        } finally {
            // The second back office and its file are removed even when an assertion fails.
            failing.stop();
            Files.delete(file);
        }
    }

    @Test
    public void validConfigurationSavesTheMasterDataAndOpensTheLogin() {
        // configure already waits for the login screen; the lists must be stored by then.
        configure();
        assertEquals(url(), Prefs.getEncryptedString(string(R.string.pref_url)));
        InfoTypeDataManager data = InfoTypeDataManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> zones = new ArrayList<>();
        // Codes go into a TreeSet so the order the back office sends does not matter.
        for (ZoneData zone : data.getZoneDataList()) {
            zones.add(zone.getCode());
        }
        assertEquals("[Z1, Z2]", new TreeSet<>(zones).toString());
        List<String> readers = new ArrayList<>();
        // Only readers of zone Z1 are listed, by author.
        for (ReaderData reader : data.getReaderList("Z1")) {
            readers.add(reader.getAuthor());
        }
        assertEquals("[pool-in]", new TreeSet<>(readers).toString());
        TreeSet<String> places = new TreeSet<>();
        for (PlaceData place : data.getPlaceList()) {
            // Each place is matched on name and address together.
            places.add(place.getName() + " " + place.getAddress());
        }
        assertEquals("[L1 L01 - POOL, L2 L02 - POOL, P1 LANE-1 - POOL, P2 LANE-4 - POOL, P3 BIKES - GYM]",
                places.toString());
        assertEquals("[ACT1, ACT2, ACT3, ACT4]", new TreeSet<>(data.getActivityMap().keySet()).toString());
        TreeSet<String> rest = new TreeSet<>();
        for (Exposition exposition : data.getExpositions()) {
            rest.add(exposition.getId());
        }
        for (Audiences audience : data.getAudiences()) {
            rest.add(audience.getId());
        }
        for (ExpositionType type : data.getExpositionTypes()) {
            rest.add(type.getId());
        }
        // Expositions, audiences and types share one set, which works because their ids do not
        // collide.
        assertEquals("[AU1, AU2, T1, T2, X1, X2]", rest.toString());
    }
}
