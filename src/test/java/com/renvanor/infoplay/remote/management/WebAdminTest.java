package com.renvanor.infoplay.remote.management;

import android.app.Activity;

import com.renvanor.infoplay.AppTestCase;
import com.renvanor.infoplay.activity.LoginActivity;
import com.renvanor.infoplay.manager.Prefs;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The web admin, used with a browser's requests while the app runs in its host: the server that the
 * app's screens start, its login, its sections, Apply and Logout.
 */
public class WebAdminTest extends AppTestCase {

    private String port;
    /**
     * Only the name=value part of the last Set-Cookie, resent with every request until a test
     * clears it.
     */
    private String cookie;
    /**
     * Both are overwritten by every fetch, so they describe only the latest answer.
     */
    private int status;
    private String location;

    /** Puts the server on a free port (the server.port setting), so that a busy 8080 can't fail the test. */
    @Before
    public void choosePort() throws IOException {
        // The socket is closed at once, which leaves the port it found free for the app's server
        // to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = String.valueOf(socket.getLocalPort());
        }
        // Set here, before configure() starts the app, because @Before runs ahead of each test.
        System.setProperty("server.port", port);
    }

    /** Configures the app and waits until its server listens (the splash restarts it after the configuration). */
    @Override
    protected void configure() {
        super.configure();
        assertTrue(device.waitUntil(() -> listens("http://127.0.0.1:" + port), 10000));
    }

    /** A browser's request (form posted when given, session cookie kept), answered while the app runs. */
    private String fetch(String path, String form) {
        // Run off the test thread, which meanwhile keeps the app running through device.waitUntil
        // so that the app can produce the answer.
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
                // Redirects are not followed, so a 302 and its Location header can be asserted.
                connection.setInstanceFollowRedirects(false);
                if (cookie != null) {
                    connection.setRequestProperty("Cookie", cookie);
                }
                if (form != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = connection.getResponseCode();
                location = connection.getHeaderField("Location");
                if (connection.getHeaderField("Set-Cookie") != null) {
                    // Attributes after the first ';' are dropped; for example, "sid=ab12; Path=/"
                    // is kept as "sid=ab12".
                    cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Answers with a status of 400 or above carry their body on the error stream,
                // which may be null, hence the check below.
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    if (in != null) {
                        in.transferTo(body);
                    }
                }
                return body.toString("UTF-8");
            } catch (IOException e) {
                // The IOException is wrapped so it can leave the lambda, and join then rethrows it
                // as a CompletionException.
                throw new IllegalStateException(e);
            }
        });
        assertTrue(device.waitUntil(answer::isDone, 30000));
        return answer.join();
    }

    /**
     * Arguments come in name, value pairs and only the values are URL-encoded; for example,
     * ("password", "9541") gives "password=9541", and a second pair ("n", "a b") appends "&n=a+b".
     */
    private String post(String path, String... namesAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return fetch(path, form.toString());
    }

    /**
     * A 302 to /Index means success; a wrong PIN gets a 200 page with an error instead.
     */
    private void logInWithPin(String pin) throws IOException {
        post("/Login", "password", pin);
        assertEquals(302, status);
        assertEquals("/Index", location);
    }

    @Test
    public void browserIsSentToTheLoginPageWhichLoadsItsStylesAndScripts() {
        configure();
        fetch("/", null);
        assertEquals(302, status);
        assertEquals("Login?relocate=/", location);
        // The Location is relative, "Login?relocate=/", so a slash is put in front of it.
        String page = fetch("/" + location, null);
        assertEquals(200, status);
        assertTrue(page.contains("name=\"password\""));
        // Captures each linked file under webjars/ or assets/, plus favicon.ico. Every one must
        // load, and the set counts distinct files, of which there must be 8.
        Matcher linked = Pattern.compile("(?:href|src)=\"((?:webjars|assets)/[^\"]+|favicon.ico)\"").matcher(page);
        Set<String> files = new HashSet<>();
        while (linked.find()) {
            fetch("/" + linked.group(1), null);
            assertEquals(linked.group(1), 200, status);
            files.add(linked.group(1));
        }
        assertEquals(8, files.size());
    }

    @Test
    public void wrongPinIsRefusedAndTheDevicePinAdmits() throws IOException {
        configure();
        String page = post("/Login", "password", "1234");
        assertEquals(200, status);
        assertTrue(page.contains("alert-danger"));
        // The refused login created no session, so /Index still redirects.
        fetch("/Index", null);
        assertEquals(302, status);
        logInWithPin("9541");
        fetch("/Index", null);
        assertEquals(200, status);

        // A PIN changed on the device takes the default's place.
        openSettings("9541");
        device.tap("llChangePin");
        device.type("newPinEt", "2468");
        device.type("cnfPinEt", "2468");
        device.tap("okBt");
        // Dropping the cookie makes the next login come from a new browser that does not have the
        // old session.
        cookie = null;
        post("/Login", "password", "9541");
        assertEquals(200, status);
        logInWithPin("2468");
    }

    @Test
    public void everySectionOpensOnceLoggedIn() throws IOException {
        configure();
        logInWithPin("9541");
        // Each pair is a path and a piece of text that the section's page must contain.
        String[][] sections = {{"/", "chkLockOpen"}, {"/Index", "chkLockOpen"}, {"/GeneralSwitchScreen", "chkSwitchScreen"},
                {"/GeneralAdvertisement", "chkShowAdvertisement"}, {"/Booking", "bookingScreenOk"},
                {"/Places", "isAllCheckPlaces"}, {"/Activities", "isAllCheckActivities"}, {"/BookingDetail", "booking3field"},
                {"/Exhibition", "exhibitionScreenOk"}, {"/ExhibitionDetail", "isAllCheckExhibition"},
                {"/Visitor", "chkClearVisitor"}, {"/VisitorDetail", "chkcvisitorname"}, {"/VisitorZone", "name=\"zone\""},
                {"/ZoneSummary", "zoneSummaryScreenOk"}, {"/Zone", "isAllCheckZones"}, {"/Configuration", "configurationOk"}};
        for (String[] section : sections) {
            String page = fetch(section[0], null);
            assertEquals(section[0], 200, status);
            // A page ending in "</html>" shows that the whole page arrived.
            assertTrue(section[0], page.contains(section[1]) && page.contains("id=\"applySettings\"") && page.endsWith("</html>"));
        }
    }

    @Test
    public void appliedChangeIsInTheSettingsAfterTheAppRestarts() throws IOException {
        configure();
        logInWithPin("9541");
        // The change is accepted with "true", but it stays out of the settings until Apply.
        assertEquals("true", post("/Visitor", "requesttype", "visitorscreenname", "selectedvalue", "Welcome desk"));
        assertNotEquals("Welcome desk", Prefs.getEncryptedString("pref_v_info_name"));
        Activity before = device.current();
        post("/Configuration", "requesttype", "applysetting");
        assertEquals(200, status);
        // Apply restarts the app, which shows up as a new LoginActivity instance within 20 s.
        assertTrue(device.waitUntil(() -> device.current() instanceof LoginActivity && device.current() != before, 20000));
        assertEquals("Welcome desk", Prefs.getEncryptedString("pref_v_info_name"));
    }

    @Test
    public void logoutLocksAgainAndDropsChangesNotApplied() throws IOException {
        configure();
        logInWithPin("9541");
        post("/Visitor", "requesttype", "visitorscreenname", "selectedvalue", "Welcome desk");
        fetch("/Logout", null);
        assertEquals(302, status);
        assertEquals("/Login", location);
        fetch("/Visitor", null);
        assertEquals(302, status);
        assertEquals("Login?relocate=/Visitor", location);
        logInWithPin("9541");
        // The page shows 'Visitor information' again, not the posted "Welcome desk".
        assertTrue(fetch("/Visitor", null).contains("value='Visitor information'"));
    }

    @Test
    public void loginGoesBackToTheRequestedPageOnlyWhenItIsLocal() throws IOException {
        configure();
        fetch("/VisitorZone?from=menu", null);
        assertEquals("Login?relocate=/VisitorZone?from=menu", location);
        post("/Login?relocate=" + URLEncoder.encode("/VisitorZone?from=menu", "UTF-8"), "password", "9541");
        assertEquals("/VisitorZone?from=menu", location);
        cookie = null;
        fetch("/VisitorZone?from=menu&zone=2", null);
        // The Location is posted as received, with the relocate value unencoded, and the app must
        // still return to the full path including &zone=2.
        post("/" + location, "password", "9541");
        assertEquals("/VisitorZone?from=menu&zone=2", location);
        cookie = null;
        // "//example.org/" points to another host, so login falls back to /Index.
        post("/Login?relocate=" + URLEncoder.encode("//example.org/", "UTF-8"), "password", "9541");
        assertEquals("/Index", location);
    }
}
