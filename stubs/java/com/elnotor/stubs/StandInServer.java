/*
 * Stand-in for the app's backend, which cannot be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that answers every call of RetrofitService with in-memory state
 * loaded at start from stubs/seed.json (or the file named by the system property "standin.seed"):
 * accounts and SMS codes, sessions, salons with hours, brands, tags, colours, favourites,
 * check-ins, appointments, visits, settings, device reports, and the images its data names.
 * Tests and the start example run it in-process: StandInServer.start(8089) ... stop().
 */
package com.elnotor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    /** Salons per page of GET alllocations; 3 seeded salons fill pages "0" and "1". */
    public static final int SALON_PAGE_SIZE = 2;
    /** Colours per page of GET color; 12 seeded colours fill pages "0" and "1". */
    public static final int COLOR_PAGE_SIZE = 10;
    static final long CODE_VALID_MINUTES = 10;
    /** A visit counts as done this long after its time. */
    static final long VISIT_MINUTES = 120;
    /** A booked appointment asks for confirmation from this long before its time. */
    static final long CONFIRM_WINDOW_MINUTES = 60;
    // Visit checkInStatus codes: only 4 (cancel) comes from the app.
    static final int BOOKED = 0, CHECKED_IN = 1, COMPLETED = 3, CANCELLED = 4;

    static class Doc { String _id; }
    static class Salon extends Doc {
        String name, salonPhone, address, city, state, zipcode, timezone;
        double[] geo;
        /** Index 0 = Sunday; "HH:mm-HH:mm" in the salon's time zone, "" = closed that day. */
        String[] weeklyHours;
        List<String> serviceIds = new ArrayList<>();
    }
    static class Service extends Doc { String serviceName; }
    static class Brand extends Doc { String brandName; }
    static class Tag extends Doc { String tagName; }
    static class Colour extends Doc {
        String colorName, originalColorCode, colorCode, brandId, createdAt;
        List<String> tagIds = new ArrayList<>();
    }
    static class Collection extends Doc { String collectionName, salonId; List<String> colorIds = new ArrayList<>(); }
    static class User extends Doc {
        String firstName, lastName, email, mobile, createdAt, updatedAt, lastLogin, code;
        long codeExpires;
        List<Map<String, String>> devices = new ArrayList<>();
    }
    static class Visit extends Doc {
        String userId, salonId, checkInTime, bookingTime, technicianName, createdAt;
        boolean isAppointment;
        int checkInStatus, confirmedStatus, timezone, checkInInMinutes;
        List<Map<String, String>> services = new ArrayList<>();
        List<String> selectedColors = new ArrayList<>();
    }
    static class Favorite { String userId, colorId, locationId, collectionId, createdAt; }
    static class Settings { String id, termsUrl, privacyUrl; List<Map<String, String>> appPhotos, checkinTimeSlot; }
    static class State {
        List<Salon> salons; List<Service> services; List<Brand> brands; List<Tag> tags;
        List<Colour> colors; List<Collection> collections; Settings settings;
        List<User> users; Map<String, String> sessions; List<Visit> visits; List<Favorite> favorites;
        List<Map<String, Object>> reports = new ArrayList<>();
        Map<String, String> sentCodes = new HashMap<>();
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final State st;
    private final String base;
    private HttpServer http;

    private StandInServer(State st, int port) {
        this.st = st;
        this.base = "http://localhost:" + port + "/";
    }

    /** Starts a server with fresh state from the seed file, bound to localhost:port. */
    public static StandInServer start(int port) {
        String seed = System.getProperty("standin.seed", "stubs/seed.json");
        try {
            State state = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8), State.class);
            StandInServer server = new StandInServer(state, port);
            server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.http.createContext("/", server);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code "sent" by SMS to this mobile (last 10 digits), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return st.sentCodes.get(last10(mobile));
    }

    public synchronized List<String> deviceTokens(String userId) {
        List<String> tokens = new ArrayList<>();
        for (Map<String, String> d : need(st.users, userId).devices) tokens.add(d.get("deviceToken"));
        return tokens;
    }

    public synchronized int appDownloads() {
        int n = 0;
        for (Map<String, Object> r : st.reports) if ("appdownload".equals(r.get("kind"))) n++;
        return n;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Stand-in backend listening on http://localhost:" + port + "/");
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("img/")) {
                out = image(path);
                type = "image/png";
            } else if (path.equals("terms.html") || path.equals("privacy.html")) {
                String title = path.startsWith("terms") ? "Terms and Conditions" : "Privacy Policy";
                out = ("<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>This page is served by the stand-in backend.</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                byte[] raw = ex.getRequestBody().readAllBytes();
                JsonObject body = raw.length == 0 ? new JsonObject() : gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonObject.class);
                String token = ex.getRequestHeaders().getFirst("Authorization");
                if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
                completeDueVisits();
                out = gson.toJson(route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body, token)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = gson.toJson(m("status", false, "message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = gson.toJson(m("status", false, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String method, String path, Map<String, String> q, JsonObject b, String token) {
        String[] p = path.split("/");
        if (method.equals("GET") && p.length == 3 && path.startsWith("locations/customcolors/")) return customColors(auth(token), p[2]);
        if (method.equals("GET") && p.length == 2 && p[0].equals("locations")) return salonDetail(p[1], q);
        if (method.equals("PUT") && p.length == 2 && p[0].equals("user")) return updateProfile(auth(token), p[1], b);
        if (method.equals("PUT") && p.length == 2 && p[0].equals("appointments")) return updateVisit(auth(token), p[1], b);
        switch (method + " " + path) {
            case "POST session/mobile": return login(b);
            case "POST session/mobile/verify": return verify(b);
            case "POST user": return signUp(b);
            case "GET me": return m("status", true, "message", "", "data", userInfo(auth(token)));
            case "GET alllocations": return salons(q);
            case "GET brand": return brands(q);
            case "GET color": return colors(q);
            case "GET tags": return tags();
            case "GET settings": return settings();
            case "GET salon-services": return salonServices(q);
            case "POST users/favorite": return favorite(auth(token), b, false);
            case "POST users/onlyfavorite": return favorite(auth(token), b, true);
            case "PUT users/favoritecolors": return removeFavorite(auth(token), b);
            case "POST users/deviceToken": return deviceToken(auth(token), b);
            case "POST appointments": return book(auth(token), b);
            case "POST checkins": return checkIn(auth(token), b);
            case "GET my/checkins": return myCheckins(auth(token));
            case "GET visits": return visits(auth(token));
            case "GET location-screen": return locationScreen(auth(token));
            case "POST appdownload": case "POST applocations": return report(p[0], b);
            default: throw new Fail(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object login(JsonObject b) {
        User u = userByMobile(str(b, "mobile"));
        if (u == null) {
            return m("status", false, "statusMessage", "AccountNotFound",
                    "message", "No account uses this number. Would you like to sign up?");
        }
        u.code = String.format("%04d", random.nextInt(10000));
        u.codeExpires = System.currentTimeMillis() + CODE_VALID_MINUTES * 60000;
        st.sentCodes.put(last10(u.mobile), u.code);
        System.out.println("SMS to +" + u.mobile + ": Your verification code is " + u.code);
        return m("status", true, "message", "A verification code was sent to your phone.");
    }

    private Object verify(JsonObject b) {
        User u = userByMobile(str(b, "mobile"));
        String code = str(b, "smsVerificationCode");
        if (u == null || u.code == null || code == null || !u.code.equals(code.trim()) || System.currentTimeMillis() > u.codeExpires) {
            return m("status", false, "message", "That code is not valid. Please try again.");
        }
        u.code = null;
        u.lastLogin = Instant.now().toString();
        return m("status", true, "message", "Logged in", "data", newSession(u));
    }

    private Object signUp(JsonObject b) {
        String mobile = digits(str(b, "mobile"));
        if (mobile.length() < 10) return m("status", false, "message", "Please enter a valid mobile number.");
        if (userByMobile(mobile) != null) {
            return m("status", false, "message", "An account with this mobile number already exists. Please log in.");
        }
        User u = new User();
        u._id = newId();
        u.mobile = mobile;
        u.firstName = str(b, "firstName");
        u.lastName = str(b, "lastName");
        u.email = str(b, "email");
        u.createdAt = u.updatedAt = u.lastLogin = Instant.now().toString();
        st.users.add(u);
        return m("status", true, "message", "Welcome, " + u.firstName + "!", "token", newSession(u), "data", userInfo(u));
    }

    private Object updateProfile(User u, String id, JsonObject b) {
        if (need(st.users, id) != u) throw new Fail(403, "Forbidden");
        if (str(b, "firstName") != null) u.firstName = str(b, "firstName");
        if (str(b, "lastName") != null) u.lastName = str(b, "lastName");
        if (str(b, "email") != null) u.email = str(b, "email");
        if (str(b, "mobile") != null) u.mobile = digits(str(b, "mobile"));
        u.updatedAt = Instant.now().toString();
        return m("status", true, "message", "Profile updated", "data", userInfo(u));
    }

    private Object deviceToken(User u, JsonObject b) {
        String token = str(b, "deviceToken");
        if (token != null) {
            u.devices.removeIf(d -> token.equals(d.get("deviceToken")));
            Map<String, String> device = new LinkedHashMap<>();
            device.put("deviceToken", token);
            device.put("deviceType", str(b, "deviceType"));
            u.devices.add(device);
        }
        return m("status", true, "message", "Device registered");
    }

    private Object report(String kind, JsonObject b) {
        st.reports.add(m("kind", kind, "at", Instant.now().toString(), "body", b.toString()));
        return m("status", true, "message", "Recorded");
    }

    private String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, u._id);
        return token;
    }

    private User auth(String token) {
        User u = token == null ? null : find(st.users, st.sessions.get(token));
        if (u == null) throw new Fail(401, "Unauthorized");
        return u;
    }

    private User userByMobile(String mobile) {
        String key = last10(mobile);
        if (key == null) return null;
        for (User u : st.users) if (key.equals(last10(u.mobile))) return u;
        return null;
    }

    private Map<String, Object> userInfo(User u) {
        List<String> favorites = new ArrayList<>(), visits = new ArrayList<>();
        for (Favorite f : st.favorites) if (f.userId.equals(u._id)) favorites.add(f.colorId);
        for (Visit v : st.visits) if (v.userId.equals(u._id) && v.checkInStatus == COMPLETED) visits.add(v._id);
        return m("_id", u._id, "firstName", u.firstName, "lastName", u.lastName, "email", u.email, "mobile", u.mobile,
                "favorites", favorites, "devices", u.devices, "currentLocation", new ArrayList<>(), "totalVisits", visits,
                "roles", List.of("user"), "lastLogin", u.lastLogin, "env", "dev", "createdAt", u.createdAt,
                "updatedAt", u.updatedAt, "__v", 0, "status", 1);
    }

    // ---------------------------------------------------------------- salons

    private Object salons(Map<String, String> q) {
        User viewer = find(st.users, q.get("userId"));
        String search = q.containsKey("searchby") ? q.get("searchby").toLowerCase(Locale.US) : null;
        List<Salon> found = new ArrayList<>();
        for (Salon s : st.salons) {
            String text = String.join(" ", s.name, s.address, s.city, s.state, s.zipcode).toLowerCase(Locale.US);
            if (search == null || text.contains(search)) found.add(s);
        }
        found.sort(Comparator.comparing(s -> s.name));
        List<Object> data = new ArrayList<>();
        for (Salon s : page(found, q.get("page"), SALON_PAGE_SIZE)) {
            Map<String, Object> item = salonBase(s, "Closed");
            Visit v = viewer == null ? null : activeVisit(viewer);
            item.put("showAppointments", v != null && v.salonId.equals(s._id));
            if (v != null && v.salonId.equals(s._id)) {
                item.put("appointments", m("_id", v._id, "confirmedStatus", v.confirmedStatus, "salonLocationId", s._id,
                        "bookingDateTime", bookingLabel(v), "userId", v.userId, "timezone", v.timezone, "isAppointment", v.isAppointment));
            }
            data.add(item);
        }
        return m("status", true, "message", "", "data", data);
    }

    private Object salonDetail(String id, Map<String, String> q) {
        Salon s = need(st.salons, id);
        User viewer = find(st.users, q.get("userId"));
        List<String> brandIds = csv(q.get("filterby")), tagIds = csv(q.get("filterbytags"));
        List<Object> collections = new ArrayList<>();
        for (Collection col : st.collections) {
            if (!col.salonId.equals(s._id)) continue;
            List<Object> colours = new ArrayList<>();
            for (String cid : col.colorIds) {
                Colour c = need(st.colors, cid);
                if (matches(c, brandIds, tagIds, null)) colours.add(colorData(c, viewer, s._id, col._id));
            }
            if (!colours.isEmpty()) collections.add(m("_id", col._id, "collectionName", col.collectionName, "colors", colours));
        }
        Visit v = viewer == null ? null : activeVisit(viewer);
        Map<String, Object> data = salonBase(s, "Closed");
        data.put("checkinAppointmentStatus", v != null && v.salonId.equals(s._id));
        data.put("photos", List.of(m("source", "upload", "isPrimary", true, "url", base + "img/salon/" + s._id + ".png")));
        data.put("customCollection", collections);
        return m("status", true, "message", "", "data", data);
    }

    private Object salonServices(Map<String, String> q) {
        Salon s = need(st.salons, q.get("locationId"));
        List<Object> data = new ArrayList<>();
        for (String id : s.serviceIds) {
            Service svc = need(st.services, id);
            data.add(m("_id", svc._id, "serviceName", svc.serviceName));
        }
        return m("status", true, "message", "", "data", data);
    }

    /** Salon fields shared by the list, detail and visit views; closedHours is the Hours text on a closed day. */
    private Map<String, Object> salonBase(Salon s, String closedHours) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(s.timezone));
        int[] r = range(s, now);
        boolean open = isOpen(s, now.toInstant());
        String label = open ? "close at " + clock(r[1]) : r != null && minuteOfDay(now) < r[0] ? "open at " + clock(r[0]) : "closed";
        return m("_id", s._id, "name", s.name, "salonPhone", s.salonPhone, "address", s.address, "city", s.city,
                "state", s.state, "zipcode", s.zipcode, "timezone", s.timezone,
                "Hours", r == null ? closedHours : clock(r[0]) + " - " + clock(r[1]),
                "openclose", m("isOpen", open, "label", label), "geo", s.geo);
    }

    /** Today's opening range in minutes of the day, or null when closed all day. */
    private static int[] range(Salon s, ZonedDateTime t) {
        String h = s.weeklyHours[t.getDayOfWeek().getValue() % 7];
        if (h.isEmpty()) return null;
        String[] parts = h.split("-");
        return new int[]{minutes(parts[0]), minutes(parts[1])};
    }

    private static boolean isOpen(Salon s, Instant at) {
        ZonedDateTime t = at.atZone(ZoneId.of(s.timezone));
        int[] r = range(s, t);
        return r != null && minuteOfDay(t) >= r[0] && minuteOfDay(t) < r[1];
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static int minuteOfDay(ZonedDateTime t) {
        return t.getHour() * 60 + t.getMinute();
    }

    private static String clock(int minutes) {
        int m = Math.min(minutes, 24 * 60 - 1);
        return String.format(Locale.US, "%d:%02d %s", (m / 60 + 11) % 12 + 1, m % 60, m < 720 ? "AM" : "PM");
    }

    // ---------------------------------------------------------------- catalogue

    private Object brands(Map<String, String> q) {
        List<Brand> found = new ArrayList<>();
        if (q.containsKey("locationId")) {
            Salon s = need(st.salons, q.get("locationId"));
            for (Collection col : st.collections) {
                if (!col.salonId.equals(s._id)) continue;
                for (String cid : col.colorIds) {
                    Brand b = need(st.brands, need(st.colors, cid).brandId);
                    if (!found.contains(b)) found.add(b);
                }
            }
        } else {
            found.addAll(st.brands);
        }
        if (found.isEmpty()) return m("status", false, "message", "No brands found", "data", new ArrayList<>());
        List<Object> data = new ArrayList<>();
        for (Brand b : found) data.add(m("_id", b._id, "brandName", b.brandName));
        return m("status", true, "message", "", "data", data);
    }

    private Object tags() {
        List<Object> data = new ArrayList<>();
        for (Tag t : st.tags) data.add(m("_id", t._id, "tagName", t.tagName));
        return m("status", true, "message", "", "data", data);
    }

    private Object colors(Map<String, String> q) {
        User viewer = find(st.users, q.get("userId"));
        List<Colour> found = new ArrayList<>();
        for (Colour c : st.colors) {
            if (matches(c, csv(q.get("filterby")), csv(q.get("filterbytags")), q.get("searchby"))) found.add(c);
        }
        List<Object> data = new ArrayList<>();
        for (Colour c : page(found, q.get("page"), COLOR_PAGE_SIZE)) data.add(colorData(c, viewer, null, null));
        return m("status", true, "message", "", "data", data);
    }

    private Object customColors(User u, String salonId) {
        Salon s = need(st.salons, salonId);
        List<String> seen = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        for (Collection col : st.collections) {
            if (!col.salonId.equals(s._id)) continue;
            for (String cid : col.colorIds) {
                if (seen.contains(cid)) continue;
                seen.add(cid);
                Map<String, Object> item = colorData(need(st.colors, cid), u, s._id, col._id);
                item.put("collectionName", col.collectionName);
                data.add(item);
            }
        }
        return m("status", true, "message", "", "data", data);
    }

    /** Brand ids and tag ids (any tag) restrict when given; search looks at names, code, brand and collections. */
    private boolean matches(Colour c, List<String> brandIds, List<String> tagIds, String search) {
        if (brandIds != null && !brandIds.contains(c.brandId)) return false;
        if (tagIds != null && tagIds.stream().noneMatch(c.tagIds::contains)) return false;
        if (search == null) return true;
        StringBuilder text = new StringBuilder(c.colorName + " " + c.originalColorCode + " " + need(st.brands, c.brandId).brandName);
        for (Collection col : st.collections) if (col.colorIds.contains(c._id)) text.append(" ").append(col.collectionName);
        return text.toString().toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US));
    }

    /** A colour as the app reads it; isFavorite is for the viewer at scopeSalon (null = the global list). */
    private Map<String, Object> colorData(Colour c, User viewer, String scopeSalon, String firstCollection) {
        List<Object> collections = new ArrayList<>();
        for (Collection col : st.collections) {
            if (!col.colorIds.contains(c._id)) continue;
            Map<String, Object> item = m("_id", col._id, "collectionName", col.collectionName);
            if (col._id.equals(firstCollection)) collections.add(0, item); else collections.add(item);
        }
        Brand b = need(st.brands, c.brandId);
        return m("_id", c._id, "colorName", c.colorName, "colorCode", c.colorCode, "originalColorCode", c.originalColorCode,
                "brandId", m("_id", b._id, "brandName", b.brandName), "salonCollection", collections,
                "colorPhotos", List.of(colorPhoto(c)), "isFavorite", viewer != null && favorite(viewer, c._id, scopeSalon) != null,
                "createdAt", c.createdAt, "status", 1);
    }

    private String colorPhoto(Colour c) {
        return base + "img/color/" + c.colorCode.replace("#", "") + ".png";
    }

    // ---------------------------------------------------------------- favourites

    private Favorite favorite(User u, String colorId, String locationId) {
        for (Favorite f : st.favorites) {
            if (f.userId.equals(u._id) && f.colorId.equals(colorId) && Objects.equals(f.locationId, locationId)) return f;
        }
        return null;
    }

    /** Toggles the favourite (onlyAdd: adds it if missing). */
    private Object favorite(User u, JsonObject b, boolean onlyAdd) {
        Colour c = need(st.colors, str(b, "colorId"));
        String locationId = str(b, "locationId");
        if (locationId != null) need(st.salons, locationId);
        Favorite f = favorite(u, c._id, locationId);
        if (f != null && !onlyAdd) {
            st.favorites.remove(f);
            return m("status", true, "message", "Removed from favorites", "data", userInfo(u));
        }
        if (f == null) {
            f = new Favorite();
            f.userId = u._id;
            f.colorId = c._id;
            f.locationId = locationId;
            f.collectionId = str(b, "collectionId");
            f.createdAt = Instant.now().toString();
            st.favorites.add(f);
        }
        return m("status", true, "message", "Added to favorites", "data", userInfo(u));
    }

    private Object removeFavorite(User u, JsonObject b) {
        Favorite f = favorite(u, need(st.colors, str(b, "colorId"))._id, str(b, "locationId"));
        if (f != null) st.favorites.remove(f);
        return m("status", true, "message", "Removed from favorites");
    }

    /** The user's favourites grouped per salon; the group of salon-less ones has _id "". */
    private List<Object> favoriteGroups(User u) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Favorite f : st.favorites) {
            if (!f.userId.equals(u._id)) continue;
            groups.computeIfAbsent(f.locationId == null ? "" : f.locationId, k -> new ArrayList<>())
                    .add(colorData(need(st.colors, f.colorId), u, f.locationId, f.collectionId));
        }
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            String name = g.getKey().isEmpty() ? "Colors" : need(st.salons, g.getKey()).name;
            result.add(m("_id", g.getKey(), "name", name, "colors", g.getValue()));
        }
        return result;
    }

    // ---------------------------------------------------------------- visits

    private Object book(User u, JsonObject b) {
        Salon s = need(st.salons, str(b, "salonLocationId"));
        int minutes = num(b, "checkInInMinutes", 0);
        Instant at = parseTime(str(b, "checkInTime")).plusSeconds(minutes * 60L);
        if (!isOpen(s, at)) return m("status", false, "message", "SalonClosed");
        Visit active = activeVisit(u);
        if (active != null) {
            return m("status", false, "message", "You already have a visit at " + need(st.salons, active.salonId).name + ".");
        }
        Visit v = newVisit(u, s, b, at, b.has("isAppointment") ? b.get("isAppointment").getAsBoolean() : true, BOOKED);
        List<Object> services = new ArrayList<>();
        for (Map<String, String> svc : v.services) services.add(m("serviceId", svc.get("_id"), "serviceName", svc.get("serviceName")));
        return m("status", true, "message", "Your appointment at " + s.name + " is booked for " + format(v, "EEE, MMM d h:mm a") + ".",
                "_id", v._id, "salonLocationId", s._id, "services", services, "timezone", v.timezone, "checkInInMinutes", v.checkInInMinutes);
    }

    private Object checkIn(User u, JsonObject b) {
        String appointmentId = str(b, "appointmentId");
        if (appointmentId != null) {
            Visit v = need(st.visits, appointmentId);
            if (!v.userId.equals(u._id)) throw new Fail(403, "Forbidden");
            if (v.checkInStatus != BOOKED) return m("status", false, "message", "This appointment cannot be checked in any more.");
            Salon s = need(st.salons, v.salonId);
            if (!isOpen(s, Instant.now())) return m("status", false, "message", "SalonClosed");
            v.checkInStatus = CHECKED_IN;
            v.confirmedStatus = 1;
            v.checkInTime = parseTime(str(b, "checkInTime")).toString();
            v.checkInInMinutes = num(b, "checkInInMinutes", v.checkInInMinutes);
            if (b.has("services")) v.services = services(b);
            return m("status", true, "message", "You are checked in at " + s.name + ".");
        }
        Salon s = need(st.salons, str(b, "salonLocationId"));
        Instant at = parseTime(str(b, "checkInTime")).plusSeconds(num(b, "checkInInMinutes", 0) * 60L);
        if (!isOpen(s, at)) return m("status", false, "message", "SalonClosed");
        Visit active = activeVisit(u);
        if (active != null) {
            return m("status", false, "message", "You are already checked in at " + need(st.salons, active.salonId).name + ".");
        }
        Visit v = newVisit(u, s, b, at, false, CHECKED_IN);
        return m("status", true, "message", "You are checked in at " + s.name + " for " + format(v, "h:mm a") + ".");
    }

    private Visit newVisit(User u, Salon s, JsonObject b, Instant at, boolean isAppointment, int status) {
        Visit v = new Visit();
        v._id = newId();
        v.userId = u._id;
        v.salonId = s._id;
        v.isAppointment = isAppointment;
        v.checkInStatus = status;
        v.confirmedStatus = status == CHECKED_IN ? 1 : 0;
        v.timezone = num(b, "checkInTimezone", num(b, "timezone", 0));
        v.checkInInMinutes = num(b, "checkInInMinutes", 0);
        v.checkInTime = parseTime(str(b, "checkInTime")).toString();
        v.bookingTime = at.toString();
        v.createdAt = Instant.now().toString();
        v.services = services(b);
        st.visits.add(v);
        return v;
    }

    private Object updateVisit(User u, String id, JsonObject b) {
        Visit v = need(st.visits, id);
        if (!v.userId.equals(u._id)) throw new Fail(403, "Forbidden");
        List<String> done = new ArrayList<>();
        if (b.has("checkInStatus")) {
            if (b.get("checkInStatus").getAsInt() != CANCELLED) throw new Fail(400, "Only checkInStatus 4 (cancel) can be set");
            if (!active(v)) return m("status", false, "message", "This visit can no longer be cancelled.");
            v.checkInStatus = CANCELLED;
            done.add("Your visit at " + need(st.salons, v.salonId).name + " is cancelled.");
        }
        if (b.has("selectedColor")) {
            JsonElement e = b.get("selectedColor");
            JsonArray ids = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (!e.isJsonArray()) ids.add(e);
            for (JsonElement cid : ids) {
                Colour c = need(st.colors, cid.getAsString());
                v.selectedColors.remove(c._id);
                v.selectedColors.add(0, c._id);
            }
            done.add("Color saved to your visit.");
        }
        String technician = str(b, "technicianName");
        if (technician != null && !technician.trim().isEmpty()) {
            v.technicianName = technician.trim();
            done.add("Technician saved.");
        }
        if (done.isEmpty()) throw new Fail(400, "Nothing to change");
        return m("status", true, "message", String.join(" ", done));
    }

    private Object myCheckins(User u) {
        Visit v = activeVisit(u);
        if (v == null) return m("status", false, "message", "No active check-in", "data", new ArrayList<>());
        Salon s = need(st.salons, v.salonId);
        boolean confirm = v.isAppointment && v.checkInStatus == BOOKED
                && !Instant.now().isBefore(Instant.parse(v.bookingTime).minusSeconds(CONFIRM_WINDOW_MINUTES * 60));
        return m("status", true, "message", "", "data", List.of(m("_id", v._id, "showConfirmScreen", confirm,
                "showConfirmScreenTime", format(v, "EEE, MMM d h:mm a"),
                "salonLocationId", m("_id", s._id, "name", s.name, "imageUrl", base + "img/salon/" + s._id + ".png"),
                "services", v.services)));
    }

    private Object visits(User u) {
        List<Object> upcoming = new ArrayList<>(), past = new ArrayList<>();
        for (Visit v : visitsOf(u, true)) {
            Map<String, Object> item = salonBase(need(st.salons, v.salonId), "");
            item.put("showAppointments", v.checkInStatus == BOOKED);
            item.put("appointments", m("_id", v._id, "isAppointment", v.isAppointment, "confirmedStatus", v.confirmedStatus,
                    "userId", v.userId, "salonLocationId", v.salonId, "bookingDateTime", bookingLabel(v),
                    "bookingDateHead", format(v, "EEEE, MMMM d, yyyy"), "checkInInMinute", v.checkInInMinutes, "timezone", v.timezone));
            upcoming.add(item);
        }
        List<Visit> done = visitsOf(u, false);
        for (int i = done.size() - 1; i >= 0; i--) {
            Map<String, Object> item = visitView(done.get(i));
            item.put("appointments_id", done.get(i)._id);
            past.add(item);
        }
        return m("status", true, "message", "", "data", m("upcoming", upcoming, "pastVisits", past, "favorite", favoriteGroups(u)));
    }

    private Object locationScreen(User u) {
        List<Visit> all = new ArrayList<>(visitsOf(u, true));
        all.addAll(visitsOf(u, false));
        all.sort(Comparator.comparing((Visit v) -> v.bookingTime).reversed());
        List<Object> data = new ArrayList<>();
        for (Visit v : all) {
            if (v.checkInStatus == CANCELLED) continue;
            Map<String, Object> item = visitView(v);
            item.put("appointment_Id", v._id);
            data.add(item);
        }
        return m("status", true, "message", "", "data", m("locationScreen", data));
    }

    /** Salon fields plus what a past visit (or a visit on the hand screen) shows. */
    private Map<String, Object> visitView(Visit v) {
        Map<String, Object> item = salonBase(need(st.salons, v.salonId), "");
        List<Object> colours = new ArrayList<>();
        for (String cid : v.selectedColors) colours.add(colorData(need(st.colors, cid), need(st.users, v.userId), null, null));
        Colour first = v.selectedColors.isEmpty() ? null : need(st.colors, v.selectedColors.get(0));
        item.put("checkInStatus", v.checkInStatus == CANCELLED);
        item.put("checkInStatusText", v.checkInStatus == CANCELLED ? "Cancelled" : v.checkInStatus == COMPLETED
                ? (v.confirmedStatus == 1 ? "Completed" : "Missed") : "Checked in");
        item.put("technicianStatus", v.technicianName != null);
        item.put("technicianName", v.technicianName);
        item.put("bookingDateHead", format(v, "EEEE, MMMM d, yyyy"));
        item.put("selectedColorStatus", first != null);
        item.put("selectedColor", first == null ? null : first.colorName);
        item.put("selectedColorData", colours);
        item.put("selectedcolorPhotos", first == null ? new ArrayList<>() : List.of(colorPhoto(first)));
        return item;
    }

    /** The user's active visits soonest first, or the finished (completed or cancelled) ones oldest first. */
    private List<Visit> visitsOf(User u, boolean active) {
        List<Visit> result = new ArrayList<>();
        for (Visit v : st.visits) if (v.userId.equals(u._id) && active(v) == active) result.add(v);
        result.sort(Comparator.comparing(v -> v.bookingTime));
        return result;
    }

    private Visit activeVisit(User u) {
        List<Visit> active = visitsOf(u, true);
        return active.isEmpty() ? null : active.get(0);
    }

    private static boolean active(Visit v) {
        return v.checkInStatus == BOOKED || v.checkInStatus == CHECKED_IN;
    }

    /** Nothing in the app ends a visit: it is completed (or missed, if never confirmed) VISIT_MINUTES after its time. */
    private void completeDueVisits() {
        Instant limit = Instant.now().minusSeconds(VISIT_MINUTES * 60);
        for (Visit v : st.visits) if (active(v) && Instant.parse(v.bookingTime).isBefore(limit)) v.checkInStatus = COMPLETED;
    }

    private String bookingLabel(Visit v) {
        return v.checkInStatus == CHECKED_IN ? "Checked in for " + format(v, "h:mm a") : "Appointment " + format(v, "EEE, MMM d 'at' h:mm a");
    }

    /** The visit time in the user's zone (timezone = minutes west of UTC). */
    private static String format(Visit v, String pattern) {
        return Instant.parse(v.bookingTime).atOffset(ZoneOffset.ofTotalSeconds(-v.timezone * 60))
                .format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    private List<Map<String, String>> services(JsonObject b) {
        List<Map<String, String>> result = new ArrayList<>();
        if (!b.has("services") || !b.get("services").isJsonArray()) return result;
        for (JsonElement e : b.getAsJsonArray("services")) {
            JsonObject o = e.getAsJsonObject();
            Service svc = need(st.services, o.has("_id") ? str(o, "_id") : str(o, "serviceId"));
            Map<String, String> item = new LinkedHashMap<>();
            item.put("_id", svc._id);
            item.put("serviceName", svc.serviceName);
            result.add(item);
        }
        return result;
    }

    // ---------------------------------------------------------------- settings and images

    private Object settings() {
        Settings s = st.settings;
        List<Object> photos = new ArrayList<>();
        for (Map<String, String> p : s.appPhotos) photos.add(m("url", base + p.get("url"), "text", p.get("text")));
        return m("message", "", "data", m("id", s.id, "status", 1, "termsUrl", base + s.termsUrl, "privacyUrl", base + s.privacyUrl,
                "appPhotos", photos, "checkinTimeSlot", s.checkinTimeSlot));
    }

    /** img/color/RRGGBB.png is that colour; salon and app photos are a tinted card with a circle. */
    private byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.png$", "");
        boolean known = path.startsWith("img/salon/") && find(st.salons, name) != null;
        for (Map<String, String> p : st.settings.appPhotos) known |= p.get("url").equals(path);
        BufferedImage img;
        if (path.startsWith("img/color/") && name.matches("[0-9a-fA-F]{6}")) {
            img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(Integer.parseInt(name, 16)));
            g.fillRect(0, 0, 200, 200);
            g.dispose();
        } else if (known) {
            img = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (Math.abs(path.hashCode()) % 360) / 360f;
            g.setColor(java.awt.Color.getHSBColor(hue, 0.35f, 0.75f));
            g.fillRect(0, 0, 640, 400);
            g.setColor(java.awt.Color.getHSBColor(hue, 0.2f, 0.95f));
            g.fillOval(220, 100, 200, 200);
            g.dispose();
        } else {
            throw new Fail(404, "Not found");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static <T extends Doc> T find(List<T> docs, String id) {
        for (T d : docs) if (d._id.equals(id)) return d;
        return null;
    }

    private static <T extends Doc> T need(List<T> docs, String id) {
        T d = find(docs, id);
        if (d == null) throw new Fail(404, "Not found: " + id);
        return d;
    }

    private static <T> List<T> page(List<T> all, String page, int size) {
        int from = Math.min(all.size(), (page == null ? 0 : Integer.parseInt(page)) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Comma-joined ids; null when absent or empty (no filter). */
    private static List<String> csv(String value) {
        return value == null || value.isEmpty() ? null : Arrays.asList(value.split(","));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (!value.isEmpty()) q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), value);
        }
        return q;
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    private static int num(JsonObject b, String key, int fallback) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsInt() : fallback;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String last10(String mobile) {
        String d = digits(mobile);
        return d.length() < 10 ? null : d.substring(d.length() - 10);
    }

    /** ISO-8601 or "yyyy-MM-dd HH:mm:ss" in UTC; anything else means now. */
    private static Instant parseTime(String s) {
        if (s == null) return Instant.now();
        try {
            return Instant.parse(s);
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s.trim().replace(' ', 'T')).toInstant(ZoneOffset.UTC);
            } catch (RuntimeException e2) {
                return Instant.now();
            }
        }
    }

    private String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, random.nextLong());
    }
}
