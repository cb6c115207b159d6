/*
 * Test stand-in for the servers the app talks to over plain http:
 * - the courier's mobile API, http://mobile.courier.example/mobile_api/... (login, bookings, tracking, areas,
 *   tariffs, postcodes, offices, pickups),
 * - Google's reverse geocoding, http://maps.googleapis.com/maps/api/geocode/json?latlng=lat,lon,
 * - the partner page http://partner.example:3000/ (ToozActivity).
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort, so requests carry absolute URIs and are
 * routed by Host header and path. Accounts, sessions (cookie "sid"), bookings and pickups live in memory;
 * reference data (areas, tariffs, postcodes, offices, places, served areas) comes from /stubdata/data.json.
 * Answers are computed from the request and that data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class StubServer {

    /** The newest app version that check_version announces; a test may change it. */
    public volatile int androidVersion;

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, String> logins = new HashMap<>();
    private final List<Item> bookings = new ArrayList<>(), pickups = new ArrayList<>();
    private long lastStamp, nextBooking = 1, nextPickup = 1;

    /** A booking (owner = session id) or a pickup (owner = user email); updated = its last change. */
    private static final class Item {
        final JsonObject json;
        final List<String[]> hist = new ArrayList<>();
        String owner, updated;
        boolean available, booked;

        Item(JsonObject json, String owner, String updated) {
            this.json = json;
            this.owner = owner;
            this.updated = updated;
        }
    }

    private StubServer(int port) throws IOException {
        data = new JsonParser().parse(new InputStreamReader(StubServer.class.getResourceAsStream("/stubdata/data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        androidVersion = data.get("android_version").getAsInt();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0 = any free one) of 127.0.0.1. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** What a courier does: moves a booking to a status, adding a tracking entry. */
    public synchronized void setBookingStatus(String code, String status, String statusText, String place) {
        Item b = booking(code);
        b.json.addProperty("status", status);
        b.json.addProperty("booking_status_text", statusText);
        history(b, statusText, "Courier", place, "");
    }

    /** What a driver does: sets a booked pickup's status, and driver phone and picked booking codes unless null. */
    public synchronized void setPickupStatus(String pickupId, String status, String driverPhone, String bookingCodes) {
        Item p = pickup(pickupId);
        if (p == null) throw new IllegalArgumentException("no booked pickup " + pickupId);
        p.json.addProperty("status", status);
        if (driverPhone != null) p.json.addProperty("driver_phone", driverPhone);
        if (bookingCodes != null) p.json.addProperty("bookings", bookingCodes);
        p.updated = stamp();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        String type = "application/json", body = null;
        int code = 200;
        try {
            Map<String, String> params = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            if (host.equals("maps.googleapis.com") && path.equals("/maps/api/geocode/json")) {
                // The key parameter is never read, so a request without one still gets an answer,
                // whereas Google's Geocoding API refuses requests that carry no API key.
                body = geocode(params.getOrDefault("latlng", "")).toString();
            } else if (host.equals("partner.example")) {
                String id = ex.getRequestHeaders().getFirst("customerid");
                type = "text/html";
                body = "<html><body><h1>Partner page</h1><p>" + (id == null ? "No customerid header"
                        : "customerid: " + id.replace("<", "&lt;")) + "</p></body></html>";
            } else if (host.equals("mobile.courier.example") && path.startsWith("/mobile_api/")) {
                String sid = null, cookies = ex.getRequestHeaders().getFirst("Cookie");
                for (String c : cookies == null ? new String[0] : cookies.split(";")) {
                    if (c.trim().startsWith("sid=")) sid = c.trim().substring(4);
                }
                if (sid == null) sid = newSession(ex);
                JsonObject out;
                try {
                    out = api(sid, path.substring(12).split("/"), params);
                } catch (NumberFormatException e) {
                    out = fail("Not a number: " + e.getMessage());
                }
                // A logout ends the session: the device gets a new one, which the earlier bookings do not reach.
                if (path.equals("/mobile_api/logout")) newSession(ex);
                if (out != null) body = out.toString();
            }
            if (body == null) {
                code = 404;
                type = "text/plain";
                body = "Not found";
            }
        } catch (RuntimeException e) {
            code = 500;
            type = "text/plain";
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String newSession(HttpExchange ex) {
        String sid = UUID.randomUUID().toString();
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Max-Age=31536000; Path=/");
        return sid;
    }

    private JsonObject api(String sid, String[] segments, Map<String, String> params) {
        String arg = segments.length > 1 ? segments[1] : "";
        switch (segments[0]) {
            case "login": {
                JsonObject a = find("accounts", "user_email", params.getOrDefault("user_email", ""));
                if (a.size() == 0 || !str(a, "password").equals(params.get("user_password"))) return fail("Wrong email or password");
                logins.put(sid, str(a, "user_email"));
                a = a.deepCopy();
                a.remove("password");
                return ok("detail", a);
            }
            case "logout":
                logins.remove(sid);
                return ok();
            case "check_version":
                return ok("android_version", androidVersion, "notice", str(data, "notice"));
            case "create_booking":
                return createBooking(sid, params);
            case "get_booking": {
                String since = params.getOrDefault("updated_on", "");
                JsonArray bs = new JsonArray(), hs = new JsonArray();
                for (Item b : bookings) {
                    if (!b.owner.equals(sid) || b.updated.compareTo(since) <= 0
                            || since.isEmpty() && str(b.json, "status").equals("-4")) continue;
                    bs.add(b.json);
                    for (int i = 0; i < b.hist.size(); i++) {
                        String[] h = b.hist.get(i);
                        hs.add(o("id", str(b.json, "booking_code") + "-" + (i + 1), "booking_id", str(b.json, "booking_id"),
                                "status", h[1], "datetime", h[0], "created_on", h[0], "updated_on", h[0], "timestamp", h[5]));
                    }
                }
                return ok("bookings", bs, "booking_histories", hs, "updated_on", stamp());
            }
            case "delete_booking":
                for (Item b : bookings) {
                    if (b.owner.equals(sid) && str(b.json, "booking_id").equals(params.get("booking_id"))) {
                        if (!str(b.json, "status").equals("0")) return fail("Only a new booking can be deleted");
                        b.json.addProperty("status", "-4");
                        b.json.addProperty("booking_status_text", "Deleted");
                        b.json.addProperty("updated_on", b.updated = stamp());
                        return ok("msg", "Booking deleted");
                    }
                }
                return fail("Booking not found");
            case "track3": {
                Item b = bookings.stream().filter(i -> str(i.json, "booking_code").equalsIgnoreCase(arg)
                        && !str(i.json, "status").equals("-4")).findFirst().orElse(null);
                if (b == null) return fail("Tracking number " + arg + " not found");
                JsonArray t = new JsonArray();
                for (String[] h : b.hist) t.add(o("entry_date", h[0], "status", h[1], "entry_name", h[2], "entry_place", h[3], "noted", h[4]));
                return ok("tracking", t);
            }
            case "area": {
                JsonArray r = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("areas")) {
                    JsonObject a = e.getAsJsonObject();
                    if (has(str(a, "daerah"), arg)) r.add(o("daerah", str(a, "daerah"), "tariff_code", str(a, "tariff_code")));
                }
                return r.size() == 0 ? fail("No area matches " + arg) : ok("area", r);
            }
            case "tariff2":
                return segments.length == 6 ? tariff(segments[1], segments[2], segments[4], segments[5]) : null;
            case "zip": {
                JsonArray r = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("postcodes")) {
                    for (Map.Entry<String, JsonElement> v : e.getAsJsonObject().entrySet()) {
                        if (has(v.getValue().getAsString(), arg)) {
                            r.add(e);
                            break;
                        }
                    }
                }
                return ok("area_info", r);
            }
            case "location": {
                if (segments.length != 3) return null;
                double lat = Double.parseDouble(segments[1]), lon = Double.parseDouble(segments[2]);
                List<JsonElement> l = new ArrayList<>();
                data.getAsJsonArray("offices").forEach(l::add);
                l.sort(Comparator.comparingDouble(e -> dist(lat, lon, e.getAsJsonObject())));
                JsonArray r = new JsonArray();
                l.stream().limit(10).forEach(r::add);
                return ok("location", r);
            }
            case "pickup":
                return segments.length == 2 ? pickup(sid, arg, params) : null;
            case "get_pickup_history": {
                String since = params.getOrDefault("updated_on", ""), mail = params.getOrDefault("user_email", "");
                JsonArray r = new JsonArray();
                for (Item p : pickups) {
                    if (p.booked && p.owner.equalsIgnoreCase(mail) && p.updated.compareTo(since) > 0) r.add(p.json);
                }
                return ok("pickup", r, "updated_on", stamp());
            }
            default:
                return null;
        }
    }

    private JsonObject createBooking(String sid, Map<String, String> params) {
        String from = params.getOrDefault("from", "").trim(), to = params.getOrDefault("to", "").trim();
        if (from.isEmpty() || to.isEmpty()) return fail("Sender and receiver are required");
        long id = nextBooking++;
        JsonObject b = o("booking_id", id, "booking_code", "TK" + (10000000 + id), "status", "0",
                "booking_status_text", "New", "from_email", logins.getOrDefault(sid, ""), "to_email", params.get("to_email"),
                "content", params.get("content"), "note", params.get("note"), "insured_value", params.get("insured_value"));
        party(b, "from_", from);
        party(b, "to_", to);
        for (String k : ("from_zip_code from_daerah to_zip_code to_daerah vendor_airway_bill service_code service_name"
                + " weight volume volumetric_weight eta currency_unit_code tariff message").split(" ")) {
            b.addProperty(k, "");
        }
        Item item = new Item(b, sid, "");
        bookings.add(item);
        history(item, "Booking created", str(b, "from_name"), "Mobile app", "Waiting for pickup");
        b.addProperty("created_on", item.updated);
        return ok("msg", "Booking created", "detail", b);
    }

    /** "name phone address": the name is the words before the first phone-like token, the address the rest. */
    private static void party(JsonObject b, String prefix, String text) {
        String[] w = text.split("\\s+");
        int i = 0;
        while (i < w.length && !w[i].matches("\\+?\\d[\\d-]{5,}")) i++;
        b.addProperty(prefix + "name", i < w.length ? String.join(" ", Arrays.copyOfRange(w, 0, i)) : text);
        b.addProperty(prefix + "phone", i < w.length ? w[i] : "");
        b.addProperty(prefix + "address", i < w.length ? String.join(" ", Arrays.copyOfRange(w, i + 1, w.length)) : "");
    }

    private void history(Item b, String status, String name, String place, String note) {
        b.json.addProperty("updated_on", b.updated = stamp());
        b.hist.add(new String[]{b.updated, status, name, place, note, String.valueOf(lastStamp)});
    }

    private JsonObject tariff(String origin, String service, String weight, String destination) {
        JsonObject a = find("areas", "tariff_code", origin), b = find("areas", "tariff_code", destination);
        if (a.size() == 0 || b.size() == 0) return fail("Unknown area code " + (a.size() == 0 ? origin : destination));
        double kg = Double.parseDouble(weight);
        if (kg <= 0) return fail("Weight must be above 0");
        JsonObject t = data.getAsJsonObject("tariffs"), table = t.getAsJsonObject(str(a, "zone") + "-" + str(b, "zone"));
        if (table == null) table = t.getAsJsonObject(str(b, "zone") + "-" + str(a, "zone"));
        JsonArray r = new JsonArray();
        for (Map.Entry<String, JsonElement> e : table == null ? new JsonObject().entrySet() : table.entrySet()) {
            if (!service.equalsIgnoreCase("ALL") && !service.equalsIgnoreCase(e.getKey())) continue;
            JsonArray v = e.getValue().getAsJsonArray();
            r.add(o("service", e.getKey(), "description", str(data.getAsJsonObject("services"), e.getKey()),
                    "est_day", v.get(1).getAsString(), "currency", "Rp", "tariff", Math.round(v.get(0).getAsLong() * kg)));
        }
        return r.size() == 0 ? fail("No service " + service + " from " + str(a, "daerah") + " to " + str(b, "daerah")) : ok("rates", r);
    }

    /** The entry of the data's array whose key has this value, any case; an empty object when there is none. */
    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return o();
    }

    private JsonObject pickup(String sid, String action, Map<String, String> params) {
        if (action.equals("check")) {
            if (params.getOrDefault("address", "").trim().isEmpty()) return fail("Address is required");
            String zip = params.getOrDefault("zip_code", ""), admin = params.getOrDefault("admin_area", "");
            JsonObject served = data.getAsJsonObject("served");
            Item p = new Item(o("pickup_id", String.valueOf(nextPickup++), "status", "0", "bookings", "", "driver_phone", ""),
                    params.getOrDefault("user_email", logins.getOrDefault(sid, "")), "");
            JsonObject account = find("accounts", "user_email", logins.getOrDefault(sid, ""));
            // A logged-in user's check carries no name or phone: they come from the account. Coordinates not sent are null.
            for (String k : "user_name user_phone address extra_detail vehicle_type zip_code lat lon".split(" ")) {
                String v = params.getOrDefault(k, "");
                p.json.addProperty(k, v.isEmpty() && k.startsWith("user_") ? str(account, k) : v.isEmpty() && k.matches("lat|lon") ? null : v);
            }
            // The form sends 1 (bike) or 2 (car); the history names the vehicle, as the form's reuse extra expects.
            p.json.addProperty("vehicle_type", "1".equals(params.get("vehicle_type")) ? "bike" : "car");
            p.available = listed(served.getAsJsonArray("zip_codes"), zip) || listed(served.getAsJsonArray("admin_areas"), admin);
            pickups.add(p);
            return ok("pickup_id", str(p.json, "pickup_id"), "available", p.available ? 1 : 0, "info", p.available
                    ? "Pickup available. A driver will come to " + params.get("address") + "."
                    : "Area not yet served. We do not pick up in " + (admin.isEmpty() ? zip : admin) + " yet.");
        }
        Item p = null;
        for (Item i : pickups) if (str(i.json, "pickup_id").equals(params.get("pickup_id"))) p = i;
        if (action.equals("book")) {
            if (p == null || p.booked) return fail("Pickup not found");
            if (!"1".equals(params.get("response")) || !p.available) {
                pickups.remove(p);
                return ok("book", 0, "msg", p.available ? "Pickup request dropped" : "We will tell you when the area is served");
            }
            p.booked = true;
            p.updated = stamp();
            return ok("book", 1, "msg", "<b>Pickup booked</b><br>A driver will come to you soon.");
        }
        if (!action.equals("cancel")) return null;
        if (p == null || !p.booked) return fail("Pickup not found");
        int st = Integer.parseInt(str(p.json, "status"));
        if (st < 0 || st > 3) return ok("cancel", 0, "msg", "This pickup can no longer be cancelled");
        p.json.addProperty("status", "-1");
        p.updated = stamp();
        return ok("cancel", 1, "msg", "Pickup cancelled");
    }

    private Item pickup(String id) {
        for (Item p : pickups) if (p.booked && str(p.json, "pickup_id").equals(id)) return p;
        return null;
    }

    private Item booking(String code) {
        for (Item b : bookings) if (str(b.json, "booking_code").equals(code)) return b;
        throw new IllegalArgumentException("no booking " + code);
    }

    private JsonObject geocode(String latlng) {
        // A latlng that is not two numbers makes parseDouble throw, and handle then answers 500 in
        // plain text. Google instead answers with a JSON body whose status is INVALID_REQUEST.
        String[] ll = latlng.split(",");
        JsonObject best = null;
        if (ll.length == 2) {
            // Only the nearest place within 5000 m counts, and it comes back as a single result
            // typed route. Google's reverse geocoding usually returns several results of differing
            // types for one point.
            double lat = Double.parseDouble(ll[0]), lon = Double.parseDouble(ll[1]), min = 5000;
            for (JsonElement e : data.getAsJsonArray("places")) {
                double d = dist(lat, lon, e.getAsJsonObject());
                if (d <= min) {
                    min = d;
                    best = e.getAsJsonObject();
                }
            }
        }
        if (best == null) return o("status", "ZERO_RESULTS", "results", new JsonArray());
        JsonArray c = new JsonArray();
        String[][] parts = {{"route", "route"}, {"admin3", "administrative_area_level_3"},
                {"admin1", "administrative_area_level_1"}, {"postal_code", "postal_code"}};
        for (String[] k : parts) {
            JsonArray types = new JsonArray();
            types.add(k[1]);
            c.add(o("long_name", str(best, k[0]), "short_name", str(best, k[0]), "types", types));
        }
        JsonArray types = new JsonArray(), results = new JsonArray();
        types.add("route");
        results.add(o("types", types, "formatted_address", str(best, "formatted_address"), "address_components", c));
        return o("status", "OK", "results", results);
    }

    /** Great-circle distance in metres from (lat, lon) to an object with "lat" and "lon". */
    private static double dist(double lat, double lon, JsonObject p) {
        double a = Math.toRadians(lat), b = Math.toRadians(p.get("lat").getAsDouble());
        double dl = Math.toRadians(p.get("lon").getAsDouble() - lon);
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(h));
    }

    /** Server clock "yyyy-MM-dd HH:mm:ss", strictly increasing from one call to the next. */
    private String stamp() {
        lastStamp = Math.max(System.currentTimeMillis() / 1000, lastStamp + 1);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(lastStamp * 1000));
    }

    private static Map<String, String> form(String s, Map<String, String> m) {
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static boolean listed(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(v)) return true;
        return false;
    }

    private static boolean has(String text, String q) {
        return text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
            else j.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return j;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject j = o(kv);
        j.addProperty("success", 1);
        if (!j.has("msg")) j.addProperty("msg", "OK");
        return j;
    }

    private static JsonObject fail(String msg) {
        return o("success", 0, "msg", msg);
    }
}
