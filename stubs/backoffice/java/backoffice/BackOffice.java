/*
 * STAND-IN, not part of the app: a small back office for InfoPlay to talk to on this machine, since the real
 * web service and real-time feed can't be had. Written from the app's callers (network/ApiInterface, request/*,
 * response/*, entities/*, manager/Manager, utility/Subscribe, activity/DashboardPresenter).
 * - HTTP on 127.0.0.1: POST <any prefix>/json/<Module>/<Action> with the app's JSON bodies; every answer is
 *   computed from the data file (backoffice.json) and the request. GET .../WebShopImageService.svc/<action>/<shopId>/<id>[/0]
 *   and .../Images/<name> answer with the placeholder pictures in images/, GET /files/<name> with a file of files/.
 * - The maker's log host as well: POST .../saveuserappinfowithfile with the app's DeviceInfo XML document is
 *   printed, kept (deviceInfos) and answered {"RESULT": true}; the device's proxy setting sends it here.
 * - Feed: a TCP server that takes the app's subscription line and pushes each scan and new reservation to it.
 * - Typed commands (see HELP) make those events happen; tests use start/scan/addReservation/stop.
 */
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BackOffice {

    static final String HELP = "commands: scan <visitorId> <readerId> | book <placeId> <activityId> <HH:mm> <HH:mm> [first [last]] | quit";
    /** Fixed key of the subscription line (utility.Utility.encrypt); pushed lines are keyed by the shop id. */
    private static final String SUBSCRIBE_KEY = "00000000-0000-0000-0000-000000000000";
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final JsonObject data;
    private final Path folder;
    private final LocalDate day = LocalDate.now();
    /** Reader id (lower case) -> {zone, reader, exit}, place id -> {infrastructure, place}. */
    private final Map<String, Object[]> readers = new HashMap<>();
    private final Map<String, JsonObject[]> places = new HashMap<>();
    private final List<Scan> scans = new ArrayList<>();
    private final List<Map<String, String>> deviceInfos = new CopyOnWriteArrayList<>();
    private final Map<Socket, String> subscribers = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    private HttpServer http;
    private ServerSocket feed;
    private int nextId = 1001;

    /** Refuses a call with an HTTP status and a message. */
    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Scan {
        String id;
        JsonObject visitor;
        JsonObject subscription;
        String reader;
        LocalDateTime time;
        boolean valid;
    }

    private BackOffice(Path dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        folder = dataFile.toAbsolutePath().getParent();
        for (JsonObject zone : list(data, "zones")) {
            for (String kind : new String[]{"entranceReaders", "exitReaders"}) {
                for (JsonObject reader : list(zone, kind)) {
                    reader.addProperty("id", str(reader, "id").toLowerCase());
                    readers.put(str(reader, "id"), new Object[]{zone, reader, kind.startsWith("exit")});
                }
            }
        }
        for (JsonObject infrastructure : list(data, "infrastructures")) {
            for (JsonObject place : list(infrastructure, "places")) {
                places.put(str(place, "id"), new JsonObject[]{infrastructure, place});
            }
        }
        for (JsonObject scan : list(data, "scans")) {
            record(str(scan, "visitor"), str(scan, "reader"), day.atTime(LocalTime.parse(str(scan, "time"))));
        }
    }

    /** Starts the web service and the feed on 127.0.0.1; a port of 0 takes a free one. */
    public static BackOffice start(Path dataFile, int httpPort, int feedPort) throws IOException {
        BackOffice backOffice = new BackOffice(dataFile);
        InetAddress local = InetAddress.getLoopbackAddress();
        backOffice.http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        backOffice.http.createContext("/", backOffice::handle);
        backOffice.http.setExecutor(backOffice.executor);
        backOffice.http.start();
        backOffice.feed = new ServerSocket(feedPort, 50, local);
        backOffice.executor.execute(backOffice::acceptSubscribers);
        return backOffice;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int feedPort() {
        return feed.getLocalPort();
    }

    /** The URL to type into the app's configuration screen. */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/WebShopService.svc/json";
    }

    public String shopId() {
        return str(data, "shopId");
    }

    public String password() {
        return str(data, "password");
    }

    /** Scans the visitor's card at the reader now, records it and pushes it on the feed; returns the log id. */
    public synchronized String scan(String visitorId, String readerId) {
        Scan scan = record(visitorId, readerId, LocalDateTime.now().withNano(0));
        JsonObject event = new JsonObject();
        event.addProperty("LogId", scan.id);
        event.addProperty("NewReservation", false);
        event.addProperty("ReaderId", scan.reader);
        event.addProperty("SubscriptionId", str(scan.subscription, "id"));
        event.addProperty("Type", "Subscription");
        push(event);
        return scan.id;
    }

    /** Adds a reservation of today (times "HH:mm") and pushes it on the feed; returns its id. */
    public synchronized String addReservation(String placeId, String activityId, String from, String until, String first, String last) {
        if (!places.containsKey(placeId) || find("activities", activityId) == null) {
            throw new IllegalArgumentException("unknown place " + placeId + " or activity " + activityId);
        }
        LocalTime.parse(from);
        LocalTime.parse(until);
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", "R" + nextId++);
        reservation.addProperty("description", "Booked at the back office");
        reservation.addProperty("from", from);
        reservation.addProperty("until", until);
        reservation.addProperty("place", placeId);
        reservation.addProperty("activity", activityId);
        JsonObject customer = new JsonObject();
        customer.addProperty("first", first);
        customer.addProperty("last", last);
        customer.addProperty("picture", "customer.png");
        reservation.add("customer", customer);
        if (!data.has("reservations")) {
            data.add("reservations", new JsonArray());
        }
        data.getAsJsonArray("reservations").add(reservation);
        JsonObject event = new JsonObject();
        event.addProperty("NewReservation", true);
        event.addProperty("Type", "Reservation");
        push(event);
        return str(reservation, "id");
    }

    public void stop() throws IOException {
        http.stop(0);
        feed.close();
        for (Socket socket : subscribers.keySet()) {
            socket.close();
        }
        executor.shutdownNow();
    }

    private Scan record(String visitorId, String readerId, LocalDateTime time) {
        Scan scan = new Scan();
        scan.visitor = find("visitors", visitorId);
        scan.reader = readerId.toLowerCase();
        if (scan.visitor == null || !readers.containsKey(scan.reader)) {
            throw new IllegalArgumentException("unknown visitor " + visitorId + " or reader " + readerId);
        }
        // The visitor's first subscription valid today, else the first one; the entry is valid with a valid one.
        scan.subscription = new JsonObject();
        for (JsonObject subscription : list(scan.visitor, "subscriptions")) {
            boolean valid = str(subscription, "validUntil") == null || !LocalDate.parse(str(subscription, "validUntil")).isBefore(time.toLocalDate());
            if (valid || scan.subscription.size() == 0) {
                scan.subscription = subscription;
                scan.valid = valid;
                if (valid) {
                    break;
                }
            }
        }
        scan.id = String.valueOf(nextId++);
        scan.time = time;
        scans.add(scan);
        return scan;
    }

    // ---------------------------------------------------------------- web service

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String lower = path.toLowerCase();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (lower.contains("/json/") && exchange.getRequestMethod().equals("POST")) {
                String[] call = path.substring(lower.indexOf("/json/") + 6).split("/");
                JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer;
                try {
                    answer = answer(call[0] + "/" + call[1], request);
                } catch (Refused refused) {
                    status = refused.status;
                    answer = new JsonObject();
                    answer.addProperty("succes", false);
                    answer.addProperty("message", refused.getMessage());
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (lower.endsWith("/saveuserappinfowithfile") && exchange.getRequestMethod().equals("POST")) {
                body = logDeviceInfo(exchange.getRequestBody()).getBytes(StandardCharsets.UTF_8);
            } else {
                Path file = file(path.split("/"));
                type = file != null && file.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
                status = file != null ? 200 : 404;
                body = file != null ? Files.readAllBytes(file) : new byte[0];
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = e instanceof JsonParseException || e instanceof DateTimeParseException ? 400 : 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The DeviceInfo documents the log host got, each as its fields in order. */
    public List<Map<String, String>> deviceInfos() {
        return deviceInfos;
    }

    /** The log host: records a DeviceInfo document and answers {"RESULT": true}; any other body gets false. */
    private String logDeviceInfo(InputStream xml) {
        Map<String, String> info = null;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement();
            if (root.getTagName().equals("DeviceInfo")) {
                info = new LinkedHashMap<>();
                for (Node field = root.getFirstChild(); field != null; field = field.getNextSibling()) {
                    if (field instanceof Element) {
                        info.put(field.getNodeName(), field.getTextContent());
                    }
                }
                deviceInfos.add(info);
                System.out.println("device information: " + info);
            }
        } catch (IOException | ParserConfigurationException | SAXException notXml) {
            System.out.println("log host: not a DeviceInfo document: " + notXml);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("RESULT", info != null);
        return answer.toString();
    }

    /** The file for a GET: a picture of an employee, visitor or article, a booking customer's picture, or a download. */
    private Path file(String[] segments) {
        int n = segments.length;
        String name = null;
        for (int i = 0; i + 3 < n; i++) {
            if (segments[i].equalsIgnoreCase("WebShopImageService.svc") && segments[i + 2].equals(shopId())) {
                String action = segments[i + 1].toLowerCase();
                String id = segments[i + 3];
                if (action.contains("employee") && find("employees", id) != null) {
                    name = "images/employee.png";
                } else if (action.contains("visitor") && find("visitors", id) != null) {
                    name = "images/visitor.png";
                } else if (action.contains("article") && articleIds().contains(id)) {
                    name = "images/article.png";
                }
            }
        }
        if (name == null && n >= 2 && segments[n - 1].matches("[\\w.-]+")
                && (segments[n - 2].equalsIgnoreCase("images") || segments[n - 2].equals("files"))) {
            name = segments[n - 2].toLowerCase() + "/" + segments[n - 1];
        }
        return name != null && Files.isRegularFile(folder.resolve(name)) ? folder.resolve(name) : null;
    }

    private Set<String> articleIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject visitor : list(data, "visitors")) {
            for (JsonObject subscription : list(visitor, "subscriptions")) {
                ids.add(str(subscription, "articleId"));
            }
        }
        return ids;
    }

    /** The answer to one call, or Refused. */
    private synchronized JsonObject answer(String call, JsonObject request) {
        JsonObject context = obj(request, "context");
        boolean allowed = context != null && shopId().equals(str(context, "shopId")) && password().equals(str(context, "password"));
        JsonObject criteria = obj(request, "criteria") != null ? obj(request, "criteria") : obj(request, "SearchCriteria");
        JsonObject includes = obj(criteria, "includes");
        JsonObject answer = new JsonObject();
        if (call.equalsIgnoreCase("General/GetCurrentWsdlVersion")) {
            // The configuration check: a result means the shop id and password are right, else the message is shown.
            answer.addProperty("succes", allowed);
            if (allowed) {
                answer.add("result", copy(data, "serviceVersion"));
            } else {
                answer.addProperty("message", "Unknown web shop id or wrong password");
            }
            return answer;
        }
        if (!allowed) {
            throw new Refused(401, "Unknown web shop id or wrong password");
        }
        JsonArray items = new JsonArray();
        switch (call.toLowerCase()) {
            case "general/authenticateemployee":
                JsonObject credentials = obj(request, "credentials");
                JsonObject result = new JsonObject();
                result.addProperty("hasSucceeded", false);
                for (JsonObject employee : list(data, "employees")) {
                    if (!flag(employee, "blocked") && str(employee, "userName").equalsIgnoreCase(str(credentials, "username"))
                            && str(employee, "password").equals(str(credentials, "password"))) {
                        result.addProperty("hasSucceeded", true);
                        result.add("employee", employee(employee));
                    }
                }
                answer.add("result", result);
                return answer;
            case "general/findemployees":
                for (JsonObject employee : list(data, "employees")) {
                    if (matches(str(criteria, "id"), str(employee, "id")) && matches(str(criteria, "UserName"), str(employee, "userName"))) {
                        items.add(employee(employee));
                    }
                }
                answer.add("result", page(items, criteria));
                return answer;
            case "general/findaccesszones":
                for (JsonObject zone : list(data, "zones")) {
                    items.add(zone(zone, includes, time(str(criteria, "OccupancyFrom"), day.atStartOfDay()),
                            time(str(criteria, "OccupancyUntil"), LocalDateTime.now())));
                }
                answer.add("accessZones", items);
                return answer;
            case "reservations/findreservations":
                answer.add("reservations", page(reservations(includes, time(str(criteria, "FromDateTime"), day.atStartOfDay()),
                        time(str(criteria, "ToDateTime"), day.atTime(23, 59, 59))), criteria));
                return answer;
            case "reservations/listreservationactivities":
                for (JsonObject activity : list(data, "activities")) {
                    if (!flag(activity, "blocked") || flag(includes, "Blocked")) {
                        items.add(selectable(activity, "id", "name", "description"));
                    }
                }
                answer.add("reservationActivities", page(items, criteria));
                return answer;
            case "reservations/listinfrastructures":
                for (JsonObject infrastructure : list(data, "infrastructures")) {
                    JsonObject item = selectable(infrastructure, "id", "name", "description");
                    JsonArray placeItems = new JsonArray();
                    for (JsonObject place : flag(includes, "IncludePlaces") ? list(infrastructure, "places") : new ArrayList<JsonObject>()) {
                        JsonObject placeItem = place(place);
                        placeItem.addProperty("isSelected", true);
                        if (flag(includes, "IncludeAllowedReservationActivities")) {
                            placeItem.add("allowedReservationActivityIds", place.has("activityIds") ? place.get("activityIds") : new JsonArray());
                        }
                        placeItems.add(placeItem);
                    }
                    item.add("places", placeItems);
                    items.add(item);
                }
                answer.add("infrastructures", page(items, criteria));
                return answer;
            case "expositions/findexpositions":
                for (JsonObject exposition : list(data, "expositions")) {
                    if (anyOf(strings(criteria, "AudienceIds"), strings(exposition, "audienceIds"))
                            && anyOf(strings(criteria, "ExpositionTypeIds"), Arrays.asList(str(exposition, "typeId")))) {
                        items.add(selectable(exposition, "id", "code", "name"));
                    }
                }
                answer.add("expositions", page(items, criteria));
                return answer;
            case "expositions/listexpositiontypes":
                for (JsonObject type : list(data, "expositionTypes")) {
                    items.add(selectable(type, "id", "name"));
                }
                answer.add("types", page(items, criteria));
                return answer;
            case "expositions/listaudiences":
                for (JsonObject audience : list(data, "audiences")) {
                    items.add(selectable(audience, "id", "name"));
                }
                answer.add("audiences", items);
                return answer;
            case "expositions/findexpositionoverviewbyday":
                JsonObject exposition = find("expositions", str(criteria, "ExpositionId"));
                if (exposition != null) {
                    items.add(overview(exposition, includes, time(str(criteria, "StartTime"), day.atStartOfDay()),
                            time(str(criteria, "EndTime"), day.atTime(23, 59, 59))));
                }
                answer.add("validateExpositionSubscriptionItemResult", items);
                return answer;
            case "subscriptions/findinfoplaylogs":
                answer.add("result", page(logs(criteria), criteria));
                answer.addProperty("succes", true);
                return answer;
            case "subscriptions/getinfoplaycustomdata":
                // The subject is the log id of a scan (as the app sends it) or a visitor id.
                String subject = str(criteria, "SubjectId");
                Scan scan = null;
                for (Scan each : scans) {
                    scan = each.id.equals(subject) ? each : scan;
                }
                JsonObject visitor = scan != null ? scan.visitor : find("visitors", subject);
                if (visitor != null) {
                    JsonObject record = new JsonObject();
                    record.add("values", customData(visitor, scan));
                    items.add(record);
                }
                answer.add("infoPlayCustomDataRecords", items);
                answer.addProperty("succes", visitor != null);
                return answer;
            case "subscriptions/getinfoplaycustomfields":
                Set<String> names = new LinkedHashSet<>();
                for (JsonObject each : list(data, "visitors")) {
                    names.addAll(customData(each, null).keySet());
                }
                for (String name : names) {
                    JsonObject field = new JsonObject();
                    field.addProperty("name", name);
                    items.add(field);
                }
                answer.add("infoPlayCustomFields", items);
                return answer;
            default:
                throw new Refused(404, "Unknown call " + call);
        }
    }

    private JsonObject employee(JsonObject employee) {
        JsonObject item = copy(employee, "id", "code");
        item.addProperty("isBlocked", flag(employee, "blocked"));
        item.add("name", copy(employee, "first", "last"));
        return item;
    }

    /** A zone with its readers and its occupancy: entries in the window, and visitors inside now (entries - exits). */
    private JsonObject zone(JsonObject zone, JsonObject includes, LocalDateTime from, LocalDateTime until) {
        JsonObject item = copy(zone, "id", "code", "name", "number");
        JsonArray readerItems = new JsonArray();
        for (String kind : new String[]{"EntranceReaders", "ExitReaders"}) {
            for (JsonObject reader : flag(includes, kind) ? list(zone, kind) : new ArrayList<JsonObject>()) {
                JsonObject readerItem = new JsonObject();
                readerItem.add("reader", selectable(reader, "id", "shortName", "description"));
                readerItem.addProperty("type", kind.startsWith("Exit") ? 1 : 0);
                readerItems.add(readerItem);
            }
        }
        item.add("readers", readerItems);
        if (flag(includes, "Occupancy")) {
            int inWindow = 0;
            int inside = 0;
            for (Scan scan : scans) {
                Object[] reader = readers.get(scan.reader);
                if (reader[0] == zone && (Boolean) reader[2]) {
                    inside--;
                } else if (reader[0] == zone && scan.valid) {
                    inside++;
                    inWindow += scan.time.isBefore(from) || scan.time.isAfter(until) ? 0 : 1;
                }
            }
            JsonObject occupancy = copy(zone, "maxVisitors", "maxVisitorsPerDay");
            occupancy.addProperty("visitorsToday", inWindow);
            occupancy.addProperty("visitorsCurrent", Math.max(0, inside));
            item.add("occupancy", occupancy);
        }
        return item;
    }

    /** Reservations overlapping the window, optional and deleted ones only when asked, lockers as child or main reservations. */
    private JsonArray reservations(JsonObject includes, LocalDateTime from, LocalDateTime to) {
        JsonArray items = new JsonArray();
        for (JsonObject reservation : list(data, "reservations")) {
            if (flag(reservation, "deleted") && !flag(includes, "DeletedReservations")
                    || flag(reservation, "optional") && !flag(includes, "OptionalReservations")
                    || !at(str(reservation, "from")).isBefore(to) || !at(str(reservation, "until")).isAfter(from)) {
                continue;
            }
            JsonArray lockers = new JsonArray();
            for (String locker : strings(reservation, "lockers")) {
                JsonObject lockerItem = reservation(reservation, locker, includes);
                lockerItem.addProperty("id", str(reservation, "id") + "-" + locker);
                lockers.add(lockerItem);
                if (flag(includes, "DressingRoomAsMainReservation")) {
                    items.add(lockerItem);
                }
            }
            JsonObject item = reservation(reservation, str(reservation, "place"), includes);
            if (flag(includes, "DressingRoomAsChildReservation")) {
                item.add("dressingRoomReservations", lockers);
            }
            items.add(item);
        }
        return items;
    }

    private JsonObject reservation(JsonObject reservation, String placeId, JsonObject includes) {
        JsonObject item = copy(reservation, "id", "description");
        item.addProperty("startDateTime", at(str(reservation, "from")).format(DATE_TIME));
        item.addProperty("endDateTime", at(str(reservation, "until")).format(DATE_TIME));
        JsonObject[] place = places.get(placeId);
        if (flag(includes, "CustomerInfo")) {
            JsonObject customer = new JsonObject();
            customer.add("name", copy(obj(reservation, "customer"), "first", "last"));
            if (flag(includes, "PersonImageUrl") && str(obj(reservation, "customer"), "picture") != null) {
                customer.addProperty("pictureUrl", str(obj(reservation, "customer"), "picture"));
            }
            item.add("customer", customer);
        }
        if (flag(includes, "PlaceInfo")) {
            item.add("place", place(place[1]));
        }
        if (flag(includes, "InfrastructureInfo")) {
            item.add("infrastructure", copy(place[0], "id", "name", "description"));
        }
        if (flag(includes, "ReservationActivityInfo")) {
            item.add("reservationActivity", copy(find("activities", str(reservation, "activity")), "id", "name", "description"));
        }
        return item;
    }

    private JsonObject place(JsonObject place) {
        JsonObject item = copy(place, "id", "name", "description");
        item.addProperty("isDressingRoom", flag(place, "dressingRoom"));
        return item;
    }

    /** The exposition's daily slots on the asked day, with maximum, booked and remaining places, and its prices. */
    private JsonObject overview(JsonObject exposition, JsonObject includes, LocalDateTime from, LocalDateTime until) {
        JsonObject item = new JsonObject();
        item.addProperty("expositionId", str(exposition, "id"));
        item.addProperty("expositionCode", str(exposition, "code"));
        item.addProperty("expositionName", str(exposition, "name"));
        JsonArray periods = new JsonArray();
        for (JsonObject slot : list(exposition, "slots")) {
            LocalDateTime start = from.toLocalDate().atTime(LocalTime.parse(str(slot, "from")));
            LocalDateTime end = from.toLocalDate().atTime(LocalTime.parse(str(slot, "until")));
            if (start.isBefore(until) && end.isAfter(from)) {
                JsonObject period = new JsonObject();
                period.addProperty("from", start.format(DATE_TIME));
                period.addProperty("until", end.format(DATE_TIME));
                JsonObject occupancy = new JsonObject();
                int maximum = slot.get("maximum").getAsInt();
                int booked = slot.has("booked") ? slot.get("booked").getAsInt() : 0;
                occupancy.addProperty("maximum", maximum);
                occupancy.addProperty("current", booked);
                occupancy.addProperty("remaining", Math.max(0, maximum - booked));
                period.add("occupancy", occupancy);
                periods.add(period);
            }
        }
        item.add("periods", periods);
        item.add("prices", flag(includes, "Pricing") && exposition.has("prices") ? exposition.get("prices") : new JsonArray());
        return item;
    }

    /** The scan with the asked log id, else the latest ones of the subscription, of the asked day, at the asked readers or zone. */
    private JsonArray logs(JsonObject criteria) {
        List<String> readerIds = new ArrayList<>();
        for (String id : strings(criteria, "ReaderIds")) {
            readerIds.add(id.toLowerCase());
        }
        String zone = str(criteria, "AccessZoneId");
        String date = str(criteria, "CreationDate") != null ? str(criteria, "CreationDate") : day.toString();
        String logId = str(criteria, "SubscriptionLogId");
        JsonArray items = new JsonArray();
        for (int i = scans.size() - 1; i >= 0; i--) {
            Scan scan = scans.get(i);
            JsonObject readerZone = (JsonObject) readers.get(scan.reader)[0];
            boolean atReaders = readerIds.isEmpty() ? zone == null || matches(zone, str(readerZone, "id")) || matches(zone, str(readerZone, "code"))
                    : readerIds.contains(scan.reader);
            boolean asked = logId != null ? logId.equals(scan.id) : matches(str(criteria, "SubscriptionId"), str(scan.subscription, "id"));
            if (atReaders && asked && scan.time.toLocalDate().toString().equals(date)) {
                JsonObject reader = (JsonObject) readers.get(scan.reader)[1];
                JsonObject item = new JsonObject();
                item.addProperty("id", scan.id);
                item.addProperty("creationDate", scan.time.format(DATE_TIME));
                item.addProperty("validEntry", scan.valid);
                JsonObject readerItem = copy(reader, "id");
                readerItem.addProperty("name", str(reader, "description"));
                item.add("reader", readerItem);
                item.add("subscription", copy(scan.subscription, "articleId", "name"));
                JsonObject visitor = copy(scan.visitor, "id", "gender");
                visitor.add("name", copy(scan.visitor, "first", "last"));
                visitor.addProperty("dateOfBirth", str(scan.visitor, "dateOfBirth") + "T00:00:00");
                item.add("visitor", visitor);
                items.add(item);
            }
        }
        return items;
    }

    /** The custom data of a visitor: fields computed from the visitor (and the scan's reader), then the data file's own. */
    private JsonObject customData(JsonObject visitor, Scan scan) {
        JsonObject values = new JsonObject();
        values.addProperty("first name", str(visitor, "first"));
        values.addProperty("last name", str(visitor, "last"));
        values.addProperty("gender", str(visitor, "gender"));
        values.addProperty("date of birth", str(visitor, "dateOfBirth") + "T00:00:00");
        values.addProperty("age", String.valueOf(Period.between(LocalDate.parse(str(visitor, "dateOfBirth")), day).getYears()));
        values.addProperty("membership name", list(visitor, "subscriptions").isEmpty() ? "" : str(list(visitor, "subscriptions").get(0), "name"));
        values.addProperty("reader", scan == null ? "" : str((JsonObject) readers.get(scan.reader)[1], "description"));
        values.addProperty("subjectID", str(visitor, "id"));
        JsonObject own = obj(visitor, "customData");
        for (Map.Entry<String, JsonElement> entry : own != null ? own.entrySet() : new JsonObject().entrySet()) {
            values.add(entry.getKey(), entry.getValue());
        }
        return values;
    }

    // ---------------------------------------------------------------- feed

    private void acceptSubscribers() {
        while (!feed.isClosed()) {
            try {
                Socket socket = feed.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads the subscription line, answers "200" (subscribed) or "100" (refused), then keeps the subscriber until it leaves. */
    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String first = in.readLine();
            if (first == null) {
                return; // a reachability check: connected and left
            }
            byte[] line = crypt(Cipher.DECRYPT_MODE, SUBSCRIBE_KEY, Base64.getDecoder().decode(first.trim()));
            JsonObject request = new JsonParser().parse(new String(line, StandardCharsets.UTF_8)).getAsJsonObject();
            boolean allowed = shopId().equals(str(request, "AuthenticationToken"));
            write(socket, allowed ? "200" : "100");
            if (allowed) {
                subscribers.put(socket, str(request, "Notification") != null ? str(request, "Notification") : "All");
                while (in.readLine() != null) {
                    // the app sends nothing more; wait until it leaves
                }
            }
        } catch (IOException | RuntimeException | GeneralSecurityException e) {
            if (!feed.isClosed()) {
                System.err.println("feed: " + e);
            }
        } finally {
            subscribers.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Sends the event to each subscriber of its type: one line, Base64 of 3DES keyed by the shop id. */
    private void push(JsonObject event) {
        try {
            String line = Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, shopId(), event.toString().getBytes(StandardCharsets.UTF_8)));
            for (Map.Entry<Socket, String> subscriber : subscribers.entrySet()) {
                if (subscriber.getValue().equalsIgnoreCase("All") || subscriber.getValue().equalsIgnoreCase(str(event, "Type"))) {
                    try {
                        write(subscriber.getKey(), line);
                    } catch (IOException gone) {
                        subscribers.remove(subscriber.getKey());
                    }
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Socket socket, String line) throws IOException {
        socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
    }

    /** 3DES-CBC with a zero IV, the key being the MD5 of the secret with its first 8 bytes repeated (as utility.Utility does). */
    static byte[] crypt(int mode, String secret, byte[] bytes) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), 24);
        System.arraycopy(key, 0, key, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
        return cipher.doFinal(bytes);
    }

    // ---------------------------------------------------------------- JSON helpers (request keys are matched ignoring case)

    private static JsonElement get(JsonObject object, String key) {
        if (object != null) {
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(key) && !entry.getValue().isJsonNull()) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private static JsonObject obj(JsonObject object, String key) {
        JsonElement value = get(object, key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = get(object, key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static boolean flag(JsonObject object, String key) {
        JsonElement value = get(object, key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static List<JsonObject> list(JsonObject object, String key) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement value = get(object, key);
        for (JsonElement item : value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray()) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> items = new ArrayList<>();
        JsonElement value = get(object, key);
        for (JsonElement item : value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray()) {
            items.add(item.getAsString());
        }
        return items;
    }

    private static JsonObject copy(JsonObject object, String... keys) {
        JsonObject item = new JsonObject();
        for (String key : keys) {
            if (get(object, key) != null) {
                item.add(key, get(object, key));
            }
        }
        return item;
    }

    /** A copy with the selection flag the app starts its choice from (true unless the data says otherwise). */
    private static JsonObject selectable(JsonObject object, String... keys) {
        JsonObject item = copy(object, keys);
        item.addProperty("isSelected", get(object, "isSelected") == null || flag(object, "isSelected"));
        return item;
    }

    private JsonObject find(String key, String id) {
        for (JsonObject item : list(data, key)) {
            if (str(item, "id").equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }

    private static boolean matches(String asked, String value) {
        return asked == null || asked.equalsIgnoreCase(value);
    }

    private static boolean anyOf(List<String> asked, List<String> values) {
        if (asked.isEmpty()) {
            return true;
        }
        for (String value : values) {
            if (asked.contains(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray page(JsonArray items, JsonObject criteria) {
        JsonObject paging = obj(criteria, "Paging");
        int size = paging != null && get(paging, "PageSize") != null ? get(paging, "PageSize").getAsInt() : 0;
        int index = paging != null && get(paging, "PageIndex") != null ? get(paging, "PageIndex").getAsInt() : 0;
        if (size <= 0) {
            return items;
        }
        JsonArray page = new JsonArray();
        for (int i = index * size; i < Math.min(items.size(), index * size + size); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private static LocalDateTime time(String value, LocalDateTime otherwise) {
        return value != null ? LocalDateTime.parse(value) : otherwise;
    }

    private LocalDateTime at(String time) {
        return day.atTime(LocalTime.parse(time));
    }

    // ---------------------------------------------------------------- command line

    /** Args: [data file [HTTP port [feed port]]]; defaults stubs/backoffice/backoffice.json, 8090, 8091. */
    public static void main(String[] args) throws IOException {
        BackOffice backOffice = start(Paths.get(args.length > 0 ? args[0] : "stubs/backoffice/backoffice.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8090, args.length > 2 ? Integer.parseInt(args[2]) : 8091);
        System.out.println("Back office stand-in: URL " + backOffice.baseUrl() + "  web shop id " + backOffice.shopId()
                + "  password " + backOffice.password() + "  socket IP 127.0.0.1 port " + backOffice.feedPort() + "  -  " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("scan") && words.length == 3) {
                    System.out.println("scanned, log id " + backOffice.scan(words[1], words[2]));
                } else if (words[0].equals("book") && words.length >= 5) {
                    System.out.println("booked, reservation " + backOffice.addReservation(words[1], words[2], words[3], words[4],
                            words.length > 5 ? words[5] : "Walk-in", words.length > 6 ? words[6] : "Customer"));
                } else if (!line.trim().isEmpty()) {
                    System.out.println(HELP);
                }
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
        backOffice.stop();
    }
}
