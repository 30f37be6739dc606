/*
 * Stand-in for the app's backend, which cannot be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that answers every call of RetrofitService with in-memory state
 * loaded at start from stubs/seed.json:
 * accounts and SMS codes, sessions, salons with hours, brands, tags, colours, favourites,
 * check-ins, appointments, visits, settings, device reports, and the images its data names.
 * Tests and the start example run it in-process: StandInServer.start(8089) ... stop().
 */
package com.elnotor.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {

    static final long CODE_VALID_MINUTES = 10;
    /** A visit counts as done this long after its time. */
    static final long VISIT_MINUTES = 120;
    /** A booked appointment asks for confirmation from this long before its time. */
    static final long CONFIRM_WINDOW_MINUTES = 60;
    // Visit checkInStatus codes: only 4 (cancel) comes from the app.
    static final int BOOKED = 0, CHECKED_IN = 1, COMPLETED = 3, CANCELLED = 4;
    static final String DAY = "EEEE, MMMM d, yyyy", DAY_TIME = "EEE, MMM d h:mm a";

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
        String colorName, originalColorCode, colorCode, brandId;
        List<String> tagIds = new ArrayList<>();
    }
    static class Collection extends Doc { String collectionName, salonId; List<String> colorIds = new ArrayList<>(); }
    static class User extends Doc {
        String firstName, lastName, email, mobile, code;
        long codeExpires;
        List<String> deviceTokens = new ArrayList<>();
    }
    static class Visit extends Doc {
        String userId, salonId, bookingTime, technicianName;
        boolean isAppointment;
        int checkInStatus, timezone;
        List<Service> services = new ArrayList<>();
        List<String> selectedColors = new ArrayList<>();
    }
    static class Favorite { String userId, colorId, locationId, collectionId; }
    static class Settings { String termsUrl, privacyUrl; List<Map<String, String>> appPhotos, checkinTimeSlot; }
    static class State {
        List<Salon> salons; List<Service> services; List<Brand> brands; List<Tag> tags;
        List<Colour> colors; List<Collection> collections; Settings settings;
        List<User> users; Map<String, String> sessions; List<Visit> visits; List<Favorite> favorites;
        /** Kinds of the device reports received (appdownload, applocations). */
        List<String> reports = new ArrayList<>();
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
    /** Salons per page of GET alllocations, longer than a phone screen as a real backend's page. */
    private int salonPageSize = 10;
    /** Colours per page of GET color; 12 seeded colours fill pages "0" and "1". */
    private int colorPageSize = 10;
    /** Paths (as "GET color") that answer a server error, as a failing backend would. */
    private final List<String> failing = new ArrayList<>();

    private StandInServer(State st, int port) {
        this.st = st;
        this.base = "http://localhost:" + port + "/";
    }

    /** Starts a server with fresh state from the seed file, bound to localhost:port. */
    public static StandInServer start(int port) {
        try {
            State state = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8), State.class);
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

    /** Shorter salon pages, so that a test can page through the 3 seeded salons. */
    public synchronized void salonPageSize(int size) {
        salonPageSize = size;
    }

    /** Shorter colour pages, so that a test can page through a few colours. */
    public synchronized void colorPageSize(int size) {
        colorPageSize = size;
    }

    /** From now on that request (method and path, as "GET color") answers 500. */
    public synchronized void fail(String request) {
        failing.add(request);
    }

    /** A salon saved without coordinates. */
    public synchronized void dropGeo(String salonId) {
        need(st.salons, salonId).geo = null;
    }

    /** The last code "sent" by SMS to this mobile (last 10 digits) and not used yet, or null. */
    public synchronized String lastSmsCode(String mobile) {
        User u = userByMobile(mobile);
        return u == null ? null : u.code;
    }

    public synchronized List<String> deviceTokens(String userId) {
        return new ArrayList<>(need(st.users, userId).deviceTokens);
    }

    public synchronized int appDownloads() {
        return Collections.frequency(st.reports, "appdownload");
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
                if (failing.contains(ex.getRequestMethod() + " " + path)) throw new Fail(500, "Server error");
                completeDueVisits();
                out = gson.toJson(route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body,
                        ex.getRequestHeaders().getFirst("Authorization"))).getBytes(StandardCharsets.UTF_8);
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
            case "GET me": return m("data", userInfo(auth(token)));
            case "GET alllocations": return salons(q);
            case "GET brand": return brands(q);
            case "GET color": return colors(q);
            case "GET tags": return m("data", st.tags);
            case "GET settings": return settings();
            case "GET salon-services": return salonServices(q);
            case "POST users/favorite": return toggleFavorite(auth(token), b);
            case "PUT users/favoritecolors": return removeFavorite(auth(token), b);
            case "POST users/deviceToken": return deviceToken(auth(token), b);
            case "POST appointments": return newVisit(auth(token), b, true);
            case "POST checkins": return checkIn(auth(token), b);
            case "GET my/checkins": return myCheckins(auth(token));
            case "GET visits": return visits(auth(token));
            case "GET location-screen": return locationScreen(auth(token));
            case "POST appdownload": case "POST applocations":
                st.reports.add(path);
                return m("status", true);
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
        // The code only goes to this server's standard output and no SMS is sent, unlike the app's
        // real backend, which texts it to the phone; a test reads it back through lastSmsCode
        // instead.
        System.out.println("SMS to +" + u.mobile + ": Your verification code is " + u.code);
        return m("status", true);
    }

    private Object verify(JsonObject b) {
        User u = userByMobile(str(b, "mobile"));
        String code = str(b, "smsVerificationCode");
        if (u == null || u.code == null || !u.code.equals(code.trim()) || System.currentTimeMillis() > u.codeExpires) {
            return m("status", false, "message", "That code is not valid. Please try again.");
        }
        u.code = null;
        return m("status", true, "data", newSession(u));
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
        st.users.add(u);
        return m("status", true, "message", "Welcome, " + u.firstName + "!", "token", newSession(u));
    }

    /** The app always sends the names and email, and the mobile it already has. */
    private Object updateProfile(User u, String id, JsonObject b) {
        if (!u._id.equals(id)) throw new Fail(403, "Not your profile");
        u.firstName = str(b, "firstName");
        u.lastName = str(b, "lastName");
        u.email = str(b, "email");
        return m("status", true, "message", "Profile updated", "data", userInfo(u));
    }

    private Object deviceToken(User u, JsonObject b) {
        String token = str(b, "deviceToken");
        if (token != null && !u.deviceTokens.contains(token)) u.deviceTokens.add(token);
        return m("status", true);
    }

    private String newSession(User u) {
        String token = newId();
        st.sessions.put(token, u._id);
        return token;
    }

    private User auth(String token) {
        User u = find(st.users, st.sessions.get(token));
        if (u == null) throw new Fail(401, "Unauthorized");
        return u;
    }

    private User userByMobile(String mobile) {
        String key = last10(mobile);
        if (key == null) return null;
        for (User u : st.users) if (key.equals(last10(u.mobile))) return u;
        return null;
    }

    private static Map<String, Object> userInfo(User u) {
        return m("_id", u._id, "firstName", u.firstName, "lastName", u.lastName, "email", u.email, "mobile", u.mobile);
    }

    // ---------------------------------------------------------------- salons

    private Object salons(Map<String, String> q) {
        Visit v = activeVisit(find(st.users, q.get("userId")));
        String search = q.containsKey("searchby") ? q.get("searchby").toLowerCase(Locale.US) : null;
        List<Salon> found = new ArrayList<>();
        for (Salon s : st.salons) {
            String text = String.join(" ", s.name, s.address, s.city, s.state, s.zipcode).toLowerCase(Locale.US);
            if (search == null || text.contains(search)) found.add(s);
        }
        found.sort(Comparator.comparing(s -> s.name));
        List<Object> data = new ArrayList<>();
        for (Salon s : page(found, q.get("page"), salonPageSize)) {
            Map<String, Object> item = salonBase(s, "Closed");
            boolean here = v != null && v.salonId.equals(s._id);
            item.put("showAppointments", here);
            if (here) item.put("appointments", m("bookingDateTime", bookingLabel(v)));
            data.add(item);
        }
        return m("data", data);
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
        Visit v = activeVisit(viewer);
        Map<String, Object> data = salonBase(s, "Closed");
        data.putAll(m("checkinAppointmentStatus", v != null && v.salonId.equals(s._id),
                "openclose", m("isOpen", isOpen(s, Instant.now())), "photos", List.of(m("url", salonPhoto(s))),
                "customCollection", collections));
        return m("status", true, "data", data);
    }

    private Object salonServices(Map<String, String> q) {
        List<Service> data = new ArrayList<>();
        for (String id : need(st.salons, q.get("locationId")).serviceIds) data.add(need(st.services, id));
        return m("data", data);
    }

    /** Salon fields shared by the list, detail and visit views; closedHours is the Hours text on a closed day. */
    private static Map<String, Object> salonBase(Salon s, String closedHours) {
        int[] r = range(s, ZonedDateTime.now(ZoneId.of(s.timezone)));
        return m("_id", s._id, "name", s.name, "salonPhone", s.salonPhone, "address", s.address, "city", s.city,
                "state", s.state, "zipcode", s.zipcode, "Hours", r == null ? closedHours : clock(r[0]) + " - " + clock(r[1]),
                "geo", s.geo);
    }

    /** The opening range of t's day in minutes of the day, or null when closed all day. */
    private static int[] range(Salon s, ZonedDateTime t) {
        String h = s.weeklyHours[t.getDayOfWeek().getValue() % 7];
        if (h.isEmpty()) return null;
        int[] r = new int[2];
        for (int i = 0; i < 2; i++) {
            String[] hm = h.split("-")[i].trim().split(":");
            r[i] = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        }
        return r;
    }

    private static boolean isOpen(Salon s, Instant at) {
        ZonedDateTime t = at.atZone(ZoneId.of(s.timezone));
        int[] r = range(s, t);
        int minute = t.getHour() * 60 + t.getMinute();
        return r != null && minute >= r[0] && minute < r[1];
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
        return m("status", !found.isEmpty(), "message", "No brands found", "data", found);
    }

    private Object colors(Map<String, String> q) {
        User viewer = find(st.users, q.get("userId"));
        List<String> brandIds = csv(q.get("filterby")), tagIds = csv(q.get("filterbytags"));
        List<Colour> found = new ArrayList<>();
        for (Colour c : st.colors) if (matches(c, brandIds, tagIds, q.get("searchby"))) found.add(c);
        List<Object> data = new ArrayList<>();
        for (Colour c : page(found, q.get("page"), colorPageSize)) data.add(colorData(c, viewer, null, null));
        return m("status", true, "data", data);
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
        return m("status", true, "data", data);
    }

    /** Brand ids and tag ids (any tag) restrict when given; search looks at the name, code and brand. */
    private boolean matches(Colour c, List<String> brandIds, List<String> tagIds, String search) {
        if (brandIds != null && !brandIds.contains(c.brandId)) return false;
        if (tagIds != null && tagIds.stream().noneMatch(c.tagIds::contains)) return false;
        return search == null || (c.colorName + " " + c.originalColorCode + " " + need(st.brands, c.brandId).brandName)
                .toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US));
    }

    /** A colour as the app reads it; isFavorite is for the viewer at scopeSalon (null = the global list). */
    private Map<String, Object> colorData(Colour c, User viewer, String scopeSalon, String firstCollection) {
        List<Object> collections = new ArrayList<>();
        for (Collection col : st.collections) {
            if (!col.colorIds.contains(c._id)) continue;
            Map<String, Object> item = m("_id", col._id, "collectionName", col.collectionName);
            if (col._id.equals(firstCollection)) collections.add(0, item); else collections.add(item);
        }
        return m("_id", c._id, "colorName", c.colorName, "originalColorCode", c.originalColorCode, "salonCollection", collections,
                "colorPhotos", List.of(colorPhoto(c)), "isFavorite", viewer != null && favorite(viewer, c._id, scopeSalon) != null);
    }

    // ---------------------------------------------------------------- favourites

    private Favorite favorite(User u, String colorId, String locationId) {
        for (Favorite f : st.favorites) {
            if (f.userId.equals(u._id) && f.colorId.equals(colorId) && Objects.equals(f.locationId, locationId)) return f;
        }
        return null;
    }

    private Object toggleFavorite(User u, JsonObject b) {
        String colorId = str(b, "colorId"), locationId = str(b, "locationId");
        if (!st.favorites.remove(favorite(u, colorId, locationId))) {
            Favorite f = new Favorite();
            f.userId = u._id;
            f.colorId = colorId;
            f.locationId = locationId;
            f.collectionId = str(b, "collectionId");
            st.favorites.add(f);
        }
        return m("status", true);
    }

    private Object removeFavorite(User u, JsonObject b) {
        st.favorites.remove(favorite(u, str(b, "colorId"), str(b, "locationId")));
        return m("status", true);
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

    /** Books an appointment or checks in at the body's salon and time, unless it is closed then or the user has an active visit. */
    private Object newVisit(User u, JsonObject b, boolean appointment) {
        Salon s = need(st.salons, str(b, "salonLocationId"));
        Instant at = (b.has("checkInTime") ? Instant.parse(str(b, "checkInTime")) : Instant.now())
                .plusSeconds(num(b, "checkInInMinutes", 0) * 60L);
        if (!isOpen(s, at)) return m("status", false, "message", "SalonClosed");
        Visit active = activeVisit(u);
        if (active != null) {
            return m("status", false, "message", "You already have a visit at " + need(st.salons, active.salonId).name + ".");
        }
        Visit v = new Visit();
        v._id = newId();
        v.userId = u._id;
        v.salonId = s._id;
        v.isAppointment = appointment;
        v.checkInStatus = appointment ? BOOKED : CHECKED_IN;
        v.timezone = num(b, "checkInTimezone", 0);
        v.bookingTime = at.toString();
        v.services = services(b);
        st.visits.add(v);
        return m("status", true, "_id", v._id, "message", appointment
                ? "Your appointment at " + s.name + " is booked for " + format(v, DAY_TIME) + "."
                : "You are checked in at " + s.name + " for " + format(v, "h:mm a") + ".");
    }

    /** Checks in a booked appointment (appointmentId), else walks in. */
    private Object checkIn(User u, JsonObject b) {
        if (!b.has("appointmentId")) return newVisit(u, b, false);
        Visit v = need(st.visits, str(b, "appointmentId"));
        if (v.checkInStatus != BOOKED) return m("status", false, "message", "This appointment cannot be checked in any more.");
        Salon s = need(st.salons, v.salonId);
        if (!isOpen(s, Instant.now())) return m("status", false, "message", "SalonClosed");
        v.checkInStatus = CHECKED_IN;
        v.services = services(b);
        return m("status", true, "message", "You are checked in at " + s.name + ".");
    }

    /** The app sends one change at a time: cancel (checkInStatus 4), selectedColor ids or technicianName. */
    private Object updateVisit(User u, String id, JsonObject b) {
        Visit v = need(st.visits, id);
        if (!v.userId.equals(u._id)) throw new Fail(403, "Not your visit");
        if (b.has("checkInStatus")) {
            if (!active(v)) return m("status", false, "message", "This visit can no longer be cancelled.");
            v.checkInStatus = CANCELLED;
            return m("status", true, "message", "Your visit at " + need(st.salons, v.salonId).name + " is cancelled.");
        }
        if (b.has("selectedColor")) {
            for (JsonElement cid : b.getAsJsonArray("selectedColor")) {
                v.selectedColors.remove(cid.getAsString());
                v.selectedColors.add(0, cid.getAsString());
            }
            return m("status", true, "message", "Color saved to your visit.");
        }
        v.technicianName = str(b, "technicianName");
        return m("status", true, "message", "Technician saved.");
    }

    private Object myCheckins(User u) {
        Visit v = activeVisit(u);
        if (v == null) return m("status", false);
        Salon s = need(st.salons, v.salonId);
        boolean confirm = v.checkInStatus == BOOKED
                && !Instant.now().isBefore(Instant.parse(v.bookingTime).minusSeconds(CONFIRM_WINDOW_MINUTES * 60));
        return m("status", true, "data", List.of(m("_id", v._id, "showConfirmScreen", confirm,
                "showConfirmScreenTime", format(v, DAY_TIME),
                "salonLocationId", m("_id", s._id, "name", s.name, "imageUrl", salonPhoto(s)), "services", v.services)));
    }

    /** Active visits soonest first; finished (completed or cancelled) ones newest first. */
    private Object visits(User u) {
        List<Object> upcoming = new ArrayList<>(), past = new ArrayList<>();
        for (Visit v : visitsOf(u)) {
            Map<String, Object> item = salonBase(need(st.salons, v.salonId), "");
            if (active(v)) {
                item.put("showAppointments", v.checkInStatus == BOOKED);
                item.put("appointments", m("_id", v._id, "isAppointment", v.isAppointment,
                        "bookingDateTime", bookingLabel(v), "bookingDateHead", format(v, DAY)));
                upcoming.add(item);
                continue;
            }
            Colour first = v.selectedColors.isEmpty() ? null : need(st.colors, v.selectedColors.get(0));
            item.putAll(m("appointments_id", v._id, "checkInStatus", v.checkInStatus == CANCELLED,
                    "technicianStatus", v.technicianName != null, "technicianName", v.technicianName,
                    "bookingDateHead", format(v, DAY), "selectedColorStatus", first != null,
                    "selectedColor", first == null ? null : first.colorName,
                    "selectedcolorPhotos", first == null ? null : List.of(colorPhoto(first))));
            past.add(0, item);
        }
        return m("status", true, "data", m("upcoming", upcoming, "pastVisits", past, "favorite", favoriteGroups(u)));
    }

    /** The user's visits that were not cancelled, newest first. */
    private Object locationScreen(User u) {
        List<Object> data = new ArrayList<>();
        for (Visit v : visitsOf(u)) {
            if (v.checkInStatus != CANCELLED) {
                data.add(0, m("appointment_Id", v._id, "name", need(st.salons, v.salonId).name, "bookingDateHead", format(v, DAY)));
            }
        }
        return m("data", m("locationScreen", data));
    }

    /** The user's visits, oldest first. */
    private List<Visit> visitsOf(User u) {
        List<Visit> result = new ArrayList<>();
        for (Visit v : st.visits) if (v.userId.equals(u._id)) result.add(v);
        result.sort(Comparator.comparing(v -> v.bookingTime));
        return result;
    }

    /** The user's soonest active visit; null for none or no user. */
    private Visit activeVisit(User u) {
        if (u != null) for (Visit v : visitsOf(u)) if (active(v)) return v;
        return null;
    }

    private static boolean active(Visit v) {
        return v.checkInStatus == BOOKED || v.checkInStatus == CHECKED_IN;
    }

    /** Nothing in the app ends a visit: it is completed VISIT_MINUTES after its time. */
    private void completeDueVisits() {
        Instant limit = Instant.now().minusSeconds(VISIT_MINUTES * 60);
        for (Visit v : st.visits) if (active(v) && Instant.parse(v.bookingTime).isBefore(limit)) v.checkInStatus = COMPLETED;
    }

    private static String bookingLabel(Visit v) {
        return v.checkInStatus == CHECKED_IN ? "Checked in for " + format(v, "h:mm a") : "Appointment " + format(v, "EEE, MMM d 'at' h:mm a");
    }

    /** The visit time in the user's zone (timezone = minutes west of UTC). */
    private static String format(Visit v, String pattern) {
        return Instant.parse(v.bookingTime).atOffset(ZoneOffset.ofTotalSeconds(-v.timezone * 60))
                .format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    /** The salon services named by the body's services[]._id. */
    private List<Service> services(JsonObject b) {
        List<Service> result = new ArrayList<>();
        if (b.has("services")) for (JsonElement e : b.getAsJsonArray("services")) result.add(need(st.services, str(e.getAsJsonObject(), "_id")));
        return result;
    }

    // ---------------------------------------------------------------- settings and images

    private Object settings() {
        Settings s = st.settings;
        List<Object> photos = new ArrayList<>();
        for (Map<String, String> p : s.appPhotos) photos.add(m("url", base + p.get("url"), "text", p.get("text")));
        return m("data", m("termsUrl", base + s.termsUrl, "privacyUrl", base + s.privacyUrl,
                "appPhotos", photos, "checkinTimeSlot", s.checkinTimeSlot));
    }

    private String salonPhoto(Salon s) {
        return base + "img/salon/" + s._id + ".png";
    }

    private String colorPhoto(Colour c) {
        return base + "img/color/" + c.colorCode.replace("#", "") + ".png";
    }

    /** A solid image: img/color/RRGGBB.png in that colour, salon and app photos in a tint of their path. */
    private static byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.png$", "");
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(path.startsWith("img/color/") ? new java.awt.Color(Integer.parseInt(name, 16))
                : java.awt.Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.75f));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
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

    /** Comma-joined ids; null when absent (no filter). */
    private static List<String> csv(String value) {
        return value == null ? null : Arrays.asList(value.split(","));
    }

    /** The query parameters; empty ones are left out. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (!value.isEmpty()) q.put(kv[0], value);
        }
        return q;
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) ? b.get(key).getAsString() : null;
    }

    private static int num(JsonObject b, String key, int fallback) {
        return b.has(key) ? b.get(key).getAsInt() : fallback;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String last10(String mobile) {
        String d = digits(mobile);
        return d.length() < 10 ? null : d.substring(d.length() - 10);
    }

    private String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, random.nextLong());
    }
}
