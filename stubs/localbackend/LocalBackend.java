/*
 * Local replacement of the operator's backend (the real servers can't be reached here): a small
 * HTTP server on 127.0.0.1:18080 (com.sun.net.httpserver + Gson) that serves the endpoints the
 * app's jobs reach, shaped as the SDK's CTVUrlFactory, CTVApi, CTVKalturaUrlFactory and models
 * shape them. Its data is stubs/localbackend/data.json (or the file named by the system property
 * "localbackend.data"); "{base}" in it stands for this server's base URL. Every answer is
 * computed from the request and that data: HTTP Digest (MD5, qop=auth) on "/private/" and
 * recording calls, 403 "Not logged in" for a session that has not logged in (subscription/login,
 * here or in another session of the user on that device) or whose device was removed,
 * entitlement by the subscriber's packages, filtering, sorting and paging; what is sent (devices,
 * equipment, preferences, bookmarks, deleted recordings, reports) is kept until stop(). Tests and
 * the start command run from the project root.
 */
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class LocalBackend {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final String REALM = "IPTV";
    private static final long DAY = 86_400_000L;
    private static final ZoneId ZONE = ZoneId.of("Asia/Jerusalem");
    /**
     * Matches one Digest directive as name=value. A quoted value may hold backslash escapes, which
     * authenticate strips after matching; an unquoted value runs to the next space, comma or
     * quote.
     */
    private static final Pattern PARAM = Pattern.compile("([A-Za-z0-9_-]+)\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^\\s,\"]*))");
    /**
     * Private calls allowed for a session whose Digest is valid but which has not run
     * subscription/login yet. Any other private call from such a session gets 403 "Not logged in".
     */
    private static final Set<String> BEFORE_LOGIN = new HashSet<>(java.util.Arrays.asList(
            "subscription/listDevices.ajax", "subscription/listAccounts.ajax", "subscription/login.ajax",
            "subscription/addDevice.ajax", "subscription/removeDevice.ajax", "generic/getSubscriberInfo.ajax",
            "pref/getCustomPreference.ajax", "ss/addDevice.ajax", "ss/removeDevice.ajax", "ss/hodorEnable.ajax",
            "ss/hodorEligible.ajax", "ss/hodorDisable.ajax"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer sServer;
    private static JsonObject sData;
    private static final Map<String, JsonObject> sUsers = new LinkedHashMap<>();
    private static final Map<String, Session> sSessions = new HashMap<>();
    private static final Set<String> sNonces = new HashSet<>();
    private static final Map<String, Long> sKalturaSessions = new HashMap<>();
    private static final List<JsonElement> sReports = new ArrayList<>();
    private static long sNextId = 1000;

    private static final class Session {
        String user, device;
        boolean loggedIn;
    }

    private static final class Reply extends RuntimeException {
        final int code;
        final String body;

        Reply(int code, String faultId) {
            super(faultId, null, false, false);
            this.code = code;
            JsonObject o = new JsonObject();
            o.addProperty("faultId", faultId);
            o.addProperty("message", faultId);
            this.body = o.toString();
        }
    }

    private LocalBackend() {
    }

    /** Starts the server with a fresh copy of the data; does nothing while it already runs. */
    public static synchronized void start() {
        if (sServer != null) return;
        try {
            String file = System.getProperty("localbackend.data", "stubs/localbackend/data.json");
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace("{base}", BASE);
            sData = JsonParser.parseString(text).getAsJsonObject();
            for (JsonElement s : sData.getAsJsonArray("subscribers")) {
                // The deep copy keeps the devices, preferences, bookmarks and recordings that
                // calls change in sUsers only, so sData stays as read. Keys are lower-cased
                // emails, so lookups by username ignore case.
                JsonObject user = s.getAsJsonObject().deepCopy();
                sUsers.put(user.get("email").getAsString().toLowerCase(Locale.ROOT), user);
            }
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            sServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "localbackend");
                t.setDaemon(true);
                return t;
            }));
            sServer.createContext("/", LocalBackend::handle);
            sServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("local backend could not start", e);
        }
    }

    /** Stops the server and forgets everything stored. */
    public static synchronized void stop() {
        if (sServer == null) return;
        sServer.stop(0);
        sServer = null;
        sUsers.clear();
        sSessions.clear();
        sNonces.clear();
        sKalturaSessions.clear();
        sReports.clear();
    }

    // ---- what tests may read --------------------------------------------------------------

    /** The devices registered for a subscriber, as listDevices serves them. */
    public static synchronized List<JsonObject> devices(String email) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement d : user(email).getAsJsonArray("devices")) list.add(d.getAsJsonObject().deepCopy());
        return list;
    }

    /** A subscriber's stored preferences (as preferences/get.ajax serves them). */
    public static synchronized Map<String, String> preferences(String email) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : user(email).getAsJsonObject("preferences").entrySet()) {
            map.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return map;
    }

    /** The position (seconds) a subscriber's setBookmark stored for an asset; null when none. */
    public static synchronized Long vodBookmark(String email, String assetId) {
        JsonElement mark = user(email).getAsJsonObject("bookmarks").get(assetId);
        return mark == null ? null : mark.getAsLong();
    }

    /** The showing ids of the recordings a subscriber deleted. */
    public static synchronized List<String> deletedRecordings(String email) {
        List<String> list = new ArrayList<>();
        for (JsonElement r : user(email).getAsJsonArray("recordings")) {
            if (r.getAsJsonObject().has("deleted")) list.add(r.getAsJsonObject().get("showingId").getAsString());
        }
        return list;
    }

    /** The reports received, oldest first: EPA errors and reports, collected events, CDS; each {path, query, body}. */
    public static synchronized List<JsonElement> reports() {
        return new ArrayList<>(sReports);
    }

    /** Logs out every session of a subscriber: their next private call gets 403 "Not logged in". */
    public static synchronized void endSessions(String email) {
        for (Session s : sSessions.values()) {
            if (email.equalsIgnoreCase(s.user)) s.loggedIn = false;
        }
    }

    private static JsonObject user(String email) {
        JsonObject u = email == null ? null : sUsers.get(email.toLowerCase(Locale.ROOT));
        if (u == null) throw new IllegalArgumentException("no subscriber " + email);
        return u;
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            Object result;
            // route runs under the class lock, which start, stop and the test readers also hold.
            // So the shared maps never change under two requests at once, even though the executor
            // runs many threads.
            synchronized (LocalBackend.class) {
                result = route(ex);
            }
            if (result instanceof byte[]) {
                type = "image/png";
                out = (byte[]) result;
            } else {
                out = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply r) {
            code = r.code;
            out = r.body.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = new Reply(400, "BAD_REQUEST: " + e).body.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body. For example, removeDevice and login
        // return "" and so answer 200 with no content.
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        JsonElement body = null;
        if (!"GET".equals(method)) {
            try (InputStream in = ex.getRequestBody()) {
                String text = new String(readAll(in), StandardCharsets.UTF_8);
                body = text.trim().isEmpty() ? null : JsonParser.parseString(text);
            }
        }
        JsonObject conf = sData.getAsJsonObject("serverConfiguration");
        if (path.equals("portal-application-screens/currentVersion.json")) return conf;
        if (path.equals("checkConnection.json") || path.endsWith("/checkConnection.json")) return json("isConnected", true);
        if (path.startsWith("images/")) return png(320, 180, path.hashCode());
        if (path.equals("portal-imageprocessor-war-" + str(conf, "portal-imageprocessor-war") + "/public/imageScaler.ajax")) {
            // Width and height are capped at 2000. A missing maxWidth or maxHeight makes parseInt
            // throw, and the call answers 400.
            return png(Math.min(2000, Integer.parseInt(q.get("maxWidth"))), Math.min(2000, Integer.parseInt(q.get("maxHeight"))), String.valueOf(q.get("imageURL")).hashCode());
        }
        if (path.startsWith("kaltura/")) return kaltura(path.substring(8), body);
        if (path.matches("(vod|live|npvr)/[^/]+/[a-z]+\\.m3u8")) return playlist(path.split("/"));
        if (path.startsWith("v2/") || path.startsWith("rolling_buffer/")) {
            Session s = authenticate(ex);
            if (!s.loggedIn) throw new Reply(403, "Not logged in");
            return path.startsWith("v2/") ? npvr(path.substring(3), method, body, user(s.user)) : pastProgramme(path.split("/"), user(s.user));
        }
        if (path.equals("iap-cds") || path.startsWith("epa/") || path.startsWith("events/")) {
            JsonObject report = json("path", path);
            report.add("query", GSON.toJsonTree(q));
            report.add("body", body);
            sReports.add(report);
            // Every report is kept. Then iap-cds answers an empty notifications list, epa/ an
            // empty body and events/ the JSON string "OK".
            return path.equals("iap-cds") ? json("notifications", new JsonArray()) : path.startsWith("epa/") ? "" : "\"OK\"";
        }
        String[][] wars = {{"portal-norrira-backend-iap-war-", str(conf, "dataLayer")},
                {"portal-coreapps-backend-iap-war-", str(conf, "portal-coreapps-backend-iap-war")},
                {"portal-fw-war-", str(conf, "portal-fw-war")}};
        for (String[] war : wars) {
            String prefix = war[0] + war[1] + "/";
            if (!path.startsWith(prefix)) continue;
            String rest = path.substring(prefix.length());
            if (rest.startsWith("public/")) return publicCall(rest.substring(7), q, body);
            if (rest.startsWith("private/")) {
                Session s = authenticate(ex);
                String call = rest.substring(8);
                if (!s.loggedIn && !BEFORE_LOGIN.contains(call)) throw new Reply(403, "Not logged in");
                return privateCall(call, q, body, s, user(s.user));
            }
        }
        throw new Reply(404, "NOT_FOUND: " + path);
    }

    // ---- public calls --------------------------------------------------------------------

    private static Object publicCall(String call, Map<String, String> q, JsonElement body) {
        switch (call) {
            case "extInfo/getCustomConfigs.ajax":
                JsonArray configs = new JsonArray();
                for (Map.Entry<String, JsonElement> e : sData.getAsJsonObject("customConfigs").entrySet()) {
                    JsonObject c = json("key", e.getKey());
                    c.addProperty("value", e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    configs.add(c);
                }
                return json("customConfig", configs);
            case "extInfo/getCountries.ajax":
                return json("countries", sData.get("countries"));
            case "extInfo/getLanguages.ajax":
                return json("languages", sData.get("languages"));
            case "vod/vodCategoryTree.ajax":
                return sData.get("categoryTree");
            case "promotion/list.ajax":
            case "promotion/listTest.ajax":
                return promotions(q.get("promotionId"));
            case "vod/vodListForCategory.ajax":
                return assetsForCategory(q);
            case "vod/vodDetails.ajax":
                return details(findAsset(q.get("vodId")));
            case "broadcast/programmeList.ajax":
                return json("programs", programmes(channel(q.get("channelId")), Long.parseLong(q.get("date"))));
            case "broadcast/programmeInfo.ajax": {
                String id = q.get("programId");
                // The id is the channelId, a dash and the start in milliseconds, as programmes
                // builds it. Splitting at the last dash lets channel ids contain dashes, and the
                // schedule is rebuilt around that start.
                int dash = id.lastIndexOf('-');
                for (JsonElement p : programmes(channel(id.substring(0, dash)), Long.parseLong(id.substring(dash + 1)))) {
                    if (str(p.getAsJsonObject(), "programId").equals(id)) return p;
                }
                throw new Reply(404, "PROGRAMME_NOT_FOUND");
            }
            case "hack/filterOfferings.ajax":
                JsonArray offered = new JsonArray();
                for (JsonElement id : body.getAsJsonObject().getAsJsonArray("ids")) {
                    if (assetOrNull(id.getAsString()) != null) offered.add(id);
                }
                return offered;
            default:
                throw new Reply(404, "NOT_FOUND: public/" + call);
        }
    }

    private static JsonArray promotions(String id) {
        String key = id == null ? "" : id.replaceFirst("^/+", "");
        JsonObject all = sData.getAsJsonObject("promotions");
        JsonElement alias = sData.getAsJsonObject("promotionAliases").get(key);
        JsonArray list = all.has(key) ? all.getAsJsonArray(key) : alias != null ? all.getAsJsonArray(alias.getAsString()) : new JsonArray();
        return sorted(list, Comparator.comparingInt(p -> p.getAsJsonObject().get("sortOrder").getAsInt()), false);
    }

    /** Assets of a category, or of the category an "X/ENH_X" id stands for; sorted and paged. */
    private static JsonArray assetsForCategory(Map<String, String> q) {
        String category = q.get("categoryId");
        // The back-reference makes "A/B/ENH_B" or "A/B/ENH_STG_B" also list the assets of "A/B".
        // For example, "movies/kids/ENH_kids" matches assets in "movies/kids" or in itself. Any
        // other id is used as it is.
        Matcher enh = Pattern.compile("(.*/([^/]+))/ENH_(?:STG_)?\\2").matcher(category);
        String owner = enh.matches() ? enh.group(1) : category;
        JsonArray found = new JsonArray();
        for (JsonElement a : sData.getAsJsonArray("assets")) {
            for (JsonElement c : a.getAsJsonObject().getAsJsonArray("categories")) {
                if (c.getAsString().equals(category) || c.getAsString().equals(owner)) {
                    found.add(asset(a.getAsJsonObject()));
                    break;
                }
            }
        }
        String by = String.valueOf(q.get("sortCriteria")).toUpperCase(Locale.ROOT);
        String field = by.contains("EXPIRATION") ? "expires" : by.contains("START") || by.contains("DATE") ? "start" : by.contains("TITLE") || by.contains("NAME") ? "title" : null;
        if (field != null) {
            Comparator<JsonElement> cmp = field.equals("title")
                    ? Comparator.comparing(a -> str(a.getAsJsonObject(), "title").toLowerCase(Locale.ROOT))
                    : Comparator.comparingLong(a -> a.getAsJsonObject().get(field).getAsLong());
            found = sorted(found, cmp, String.valueOf(q.get("sortOrder")).toUpperCase(Locale.ROOT).startsWith("DESC"));
        }
        // pageNumber is 1-based: pageSize 10 with pageNumber 3 gives items 20 to 29, as far as
        // they exist. Without pageSize the page is the whole list. A pageNumber below 1 makes from
        // negative, and the loop clamps it to 0.
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : found.size();
        int from = (q.containsKey("pageNumber") ? Integer.parseInt(q.get("pageNumber")) - 1 : 0) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(found.size(), from + size); i++) page.add(found.get(i));
        return page;
    }

    /** An asset as the lists serve it: its viewing window is computed from today. */
    private static JsonObject asset(JsonObject data) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"id", "vodId", "title", "posterUrl", "refId", "ratingLevel", "duration", "serviceType", "serviceId", "offeringType"}) {
            if (data.has(k)) a.add(k, data.get(k));
        }
        // Windows are whole UTC days. For example, windowStartDaysAgo 2 and windowDays 7 give a
        // window that began two midnights ago and ends five midnights after today's.
        long start = System.currentTimeMillis() / DAY * DAY - data.get("windowStartDaysAgo").getAsLong() * DAY;
        long end = start + data.get("windowDays").getAsLong() * DAY;
        JsonObject window = json("start", start);
        window.addProperty("end", end);
        JsonArray windows = new JsonArray();
        windows.add(window);
        a.add("viewingWindows", windows);
        a.add("viewingWindowRange", window.deepCopy());
        a.addProperty("start", start);
        a.addProperty("expires", end);
        return a;
    }

    private static JsonObject details(JsonObject data) {
        JsonObject d = data.getAsJsonObject("details").deepCopy();
        JsonObject a = asset(data);
        for (String k : new String[]{"id", "title", "serviceType", "serviceId", "viewingWindows", "posterUrl"}) {
            if (a.has(k)) d.add(k, a.get(k));
        }
        d.getAsJsonObject("titleMetadata").add("AMS::Asset_ID", strings(str(data, "id")));
        return d;
    }

    private static JsonObject assetOrNull(String id) {
        for (JsonElement a : sData.getAsJsonArray("assets")) {
            JsonObject o = a.getAsJsonObject();
            if (str(o, "id").equals(id) || str(o, "vodId").equals(id)) return o;
        }
        return null;
    }

    private static JsonObject findAsset(String id) {
        JsonObject a = assetOrNull(id);
        if (a == null) throw new Reply(404, "VOD_NOT_FOUND");
        return a;
    }

    private static JsonObject channel(String id) {
        for (JsonElement c : sData.getAsJsonArray("channels")) {
            if (str(c.getAsJsonObject(), "channelId").equals(id)) return c.getAsJsonObject();
        }
        throw new Reply(404, "CHANNEL_NOT_FOUND");
    }

    /**
     * The channel's daily schedule ("schedule": title and minutes, from midnight in the
     * operator's zone) laid out over the day before, the day of and the day after the date.
     */
    private static JsonArray programmes(JsonObject channel, long date) {
        JsonArray list = new JsonArray();
        LocalDate day = java.time.Instant.ofEpochMilli(date).atZone(ZONE).toLocalDate();
        for (int d = -1; d <= 1; d++) {
            long t = day.plusDays(d).atStartOfDay(ZONE).toInstant().toEpochMilli();
            int minute = 0, n = 0;
            for (JsonElement e : channel.getAsJsonArray("schedule")) {
                JsonObject s = e.getAsJsonObject();
                int minutes = s.get("minutes").getAsInt();
                JsonObject p = new JsonObject();
                p.addProperty("programId", str(channel, "channelId") + "-" + (t + minute * 60_000L));
                p.add("title", s.get("title"));
                p.addProperty("startTime", t + minute * 60_000L);
                p.addProperty("stopTime", t + (minute + minutes) * 60_000L);
                p.addProperty("duration", minutes * 60_000L);
                p.addProperty("minutesFromMidnight", minute);
                p.add("rating", s.has("rating") ? s.get("rating") : channel.get("rating"));
                p.add("ratingLevel", s.has("ratingLevel") ? s.get("ratingLevel") : channel.get("ratingLevel"));
                JsonObject attributes = new JsonObject();
                attributes.add("Desc", strings(s.has("description") ? str(s, "description") : ""));
                attributes.add("channelName", strings(str(channel, "name")));
                p.add("attributes", attributes);
                p.add("posterUrl", channel.get("channelIcon"));
                list.add(p);
                minute += minutes;
                n++;
            }
            // An empty schedule yields no programmes, so the loop stops after the first day.
            if (n == 0) break;
        }
        JsonArray around = new JsonArray();
        for (JsonElement p : list) {
            long stop = p.getAsJsonObject().get("stopTime").getAsLong();
            // Only programmes overlapping the span from a day before the date to a day after it
            // are kept. A date at noon gives programmes from noon the day before to noon the day
            // after.
            if (stop > date - DAY && p.getAsJsonObject().get("startTime").getAsLong() < date + DAY) around.add(p);
        }
        return around;
    }

    // ---- digest and sessions -------------------------------------------------------------

    private static Session authenticate(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<>();
        String cookieHeader = ex.getRequestHeaders().getFirst("Cookie");
        if (cookieHeader != null) {
            for (String c : cookieHeader.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        // With no JSESSIONID cookie, or one this server did not issue, session is null and
        // validation fails. The 401 then sets a new session id and nonce, which the client's next
        // signed request carries back.
        Session session = sSessions.get(cookies.get("JSESSIONID"));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, String> p = new HashMap<>();
        if (auth != null && auth.startsWith("Digest ")) {
            Matcher m = PARAM.matcher(auth.substring(7));
            while (m.find()) p.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3));
        }
        JsonObject user = p.get("username") == null ? null : sUsers.get(p.get("username").toLowerCase(Locale.ROOT));
        // The nonce only has to be one this server issued. Nonces stay in sNonces until stop, so
        // one nonce is accepted for any number of requests.
        boolean valid = session != null && user != null && sNonces.contains(p.get("nonce")) && "auth".equals(p.get("qop"))
                && REALM.equals(p.get("realm")) && p.get("uri") != null && p.get("nc") != null && p.get("cnonce") != null;
        if (valid) {
            String ha1 = md5(p.get("username") + ":" + REALM + ":" + str(user, "password"));
            String ha2 = md5(ex.getRequestMethod() + ":" + p.get("uri"));
            // Digest with qop=auth works as follows. HA1 is MD5(username:realm:password) and HA2
            // is MD5(method:uri), using the uri the client signed. The expected response is
            // MD5(HA1:nonce:nc:cnonce:auth:HA2).
            valid = md5(ha1 + ":" + p.get("nonce") + ":" + p.get("nc") + ":" + p.get("cnonce") + ":auth:" + ha2).equals(p.get("response"));
        }
        if (!valid) {
            String nonce = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
            String sid = session != null ? cookies.get("JSESSIONID") : Long.toHexString(RANDOM.nextLong());
            sNonces.add(nonce);
            if (session == null) sSessions.put(sid, new Session());
            ex.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\", qop=\"auth\"");
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/; HttpOnly");
            throw new Reply(401, "UNAUTHORIZED");
        }
        String email = str(user, "email");
        // A session that signs as a different subscriber loses its login.
        if (!email.equals(session.user)) {
            session.user = email;
            session.loggedIn = false;
        }
        if (cookies.containsKey("device")) session.device = cookies.get("device");
        // A new session of a user on a device that is logged in there (the client authenticates anew after a 403) is too;
        // removing the device or ending the user's sessions logs out all of them.
        for (Session other : sSessions.values()) {
            session.loggedIn |= other.loggedIn && email.equals(other.user) && other.device != null && other.device.equals(session.device);
        }
        return session;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- private calls -------------------------------------------------------------------

    private static Object privateCall(String call, Map<String, String> q, JsonElement body, Session s, JsonObject user) {
        JsonArray devices = user.getAsJsonArray("devices");
        switch (call) {
            case "subscription/listDevices.ajax":
                return devices;
            case "generic/getSubscriberInfo.ajax":
                JsonObject info = json("success", true);
                for (String k : new String[]{"mobileLight", "hodorUser", "hodorInterest"}) info.add(k, user.get(k));
                return info;
            case "pref/getCustomPreference.ajax":
                if (!str(user, "email").equalsIgnoreCase(q.get("userId"))) throw new Reply(403, "USER_MISMATCH");
                String name = String.valueOf(q.get("preference"));
                // The answer key is the part of the preference name after its last dot. For
                // example, "app.ui.theme" answers {"theme": value}, and an unknown name gives a
                // null value.
                return json(name.substring(name.lastIndexOf('.') + 1), user.getAsJsonObject("preferences").get(name));
            case "subscription/addDevice.ajax":
            case "ss/addDevice.ajax": {
                JsonObject b = body.getAsJsonObject();
                JsonObject device = deviceOf(devices, str(b, "clientId"), "clientId");
                if (device == null) {
                    // A clientId that is already registered returns its existing device without
                    // counting against maxEquipments. Only a new clientId can hit
                    // DEVICE_REGISTRATION_LIMIT.
                    if (devices.size() >= sData.getAsJsonObject("serverConfiguration").get("maxEquipments").getAsInt()) {
                        throw new Reply(403, "DEVICE_REGISTRATION_LIMIT");
                    }
                    device = json("clientId", str(b, "clientId"));
                    device.addProperty("deviceId", "dev-" + (++sNextId));
                    device.addProperty("name", (str(b, "brand") + " " + str(b, "deviceType")).trim());
                    device.addProperty("creationDate", String.valueOf(System.currentTimeMillis()));
                    device.add("modelId", b.get("deviceType"));
                    devices.add(device);
                }
                return call.startsWith("ss/") ? json("deviceId", str(device, "deviceId")) : device;
            }
            case "subscription/removeDevice.ajax":
            case "ss/removeDevice.ajax": {
                String id = str(body.getAsJsonObject(), "deviceId");
                JsonObject device = deviceOf(devices, id, "deviceId");
                if (device == null) throw new Reply(404, "DEVICE_NOT_FOUND");
                devices.remove(device);
                for (Session other : sSessions.values()) {
                    if (id.equals(other.device)) other.loggedIn = false;
                }
                return "";
            }
            case "subscription/listAccounts.ajax":
                JsonArray accounts = new JsonArray();
                accounts.add(json("id", str(user, "accountId")));
                return json("accounts", accounts);
            case "subscription/login.ajax":
                if (!str(user, "accountId").equals(str(body.getAsJsonObject(), "accountId"))) throw new Reply(403, "ACCOUNT_NOT_FOUND");
                // The session's device cookie must name one of the user's registered deviceIds.
                // Without the cookie, s.device is null and no device matches.
                if (deviceOf(devices, s.device, "deviceId") == null) throw new Reply(403, "DEVICE_NOT_REGISTERED");
                s.loggedIn = true;
                return "";
            case "ss/hodorEnable.ajax":
                user.addProperty("hodorUser", true);
                user.addProperty("hodorInterest", false);
                return new JsonPrimitive("OK");
            case "conditionalAccess/getEquipmentInformationList.ajax":
            case "conditionalAccess/setEquipmentInformationMap.ajax": {
                JsonObject device = deviceOf(devices, s.device, "deviceId");
                // Without a body this only reads the status. With a body, equipmentId must equal
                // the session's device, which is then marked provisioned for later reads.
                if (body != null) {
                    if (!str(device, "deviceId").equals(str(body.getAsJsonObject(), "equipmentId"))) throw new Reply(404, "EQUIPMENT_NOT_FOUND");
                    device.addProperty("provisioned", true);
                }
                JsonObject equipment = json("equipmentId", str(device, "deviceId"));
                equipment.add("serverMap", json("caCsEquipmentStatus", device.has("provisioned")
                        ? "PROVISIONED_WITH_ASSIGNED_DRM_SYSTEM" : "NOT_PROVISIONED"));
                JsonArray list = new JsonArray();
                list.add(equipment);
                return list;
            }
            case "preferences/get.ajax":
                return json("preferences", user.getAsJsonObject("preferences"));
            case "preferences/put.ajax":
                JsonObject b = body.getAsJsonObject();
                user.getAsJsonObject("preferences").add(str(b, "key"), b.get("value"));
                return json("preferences", user.getAsJsonObject("preferences"));
            case "broadcast/allChannels.ajax": {
                JsonObject map = new JsonObject();
                for (JsonElement e : sData.getAsJsonArray("channels")) {
                    JsonObject ch = e.getAsJsonObject().deepCopy();
                    ch.remove("schedule");
                    ch.addProperty("subscribed", subscribed(user, packageOf(ch)));
                    map.add(str(ch, "channelId"), ch);
                }
                return map;
            }
            case "ss/getSubscriptionInfo.ajax": {
                JsonArray list = new JsonArray();
                for (JsonElement e : sData.getAsJsonArray("services")) {
                    JsonObject item = json("serviceInfo", e);
                    item.addProperty("subscribed", subscribed(user, str(e.getAsJsonObject(), "serviceId")));
                    list.add(item);
                }
                return json("subscriptionInfo", list);
            }
            case "vod/setBookmark.ajax":
                JsonObject mark = body.getAsJsonObject();
                // The bookmark is stored under the asset's id even when showingId gives the vodId,
                // so playbackInfo finds it either way.
                user.getAsJsonObject("bookmarks").add(str(findAsset(str(mark, "showingId")), "id"), mark.get("bookmark"));
                return "";
            case "vod/playbackInfo.ajax": {
                JsonObject asset = findAsset(q.get("vodId"));
                boolean preview = "PREVIEW".equals(q.get("viewType"));
                // PREVIEW needs no subscription and serves the trailer URL. Any other viewType
                // needs the asset's serviceId among the user's packages.
                if (!preview && !subscribed(user, str(asset, "serviceId"))) throw new Reply(403, "SERVICE_NOT_ACTIVATED");
                JsonObject playback = json("urls", strings(str(asset, preview ? "trailer" : "stream")));
                JsonArray infos = new JsonArray();
                infos.add(playback);
                JsonObject answer = json("playbackInfos", infos);
                answer.add("bookmark", user.getAsJsonObject("bookmarks").get(str(asset, "id")));
                return answer;
            }
            case "sport/getToken.ajax": {
                long expires = System.currentTimeMillis() / 1000 + 6 * 3600;
                for (JsonElement id : body.getAsJsonObject().getAsJsonArray("contentIds")) {
                    for (JsonElement e : sData.getAsJsonArray("channels")) {
                        JsonObject ch = e.getAsJsonObject();
                        String uri = ch.getAsJsonObject("declaredStreams").getAsJsonArray("main").get(0).getAsJsonObject().get("uri").getAsString();
                        // Only content ids that end some channel's first main stream URI are
                        // checked. An id matching no channel still gets a token.
                        if (uri.endsWith("/" + id.getAsString()) && !subscribed(user, packageOf(ch))) throw new Reply(403, "NOT_ENTITLED");
                    }
                }
                JsonObject token = json("id", md5(str(user, "subscriberId") + ":" + body + ":" + expires));
                token.addProperty("expirationTime", expires);
                return token;
            }
            default:
                throw new Reply(404, "NOT_FOUND: private/" + call);
        }
    }

    private static boolean subscribed(JsonObject user, String pack) {
        for (JsonElement p : user.getAsJsonArray("packages")) {
            if (p.getAsString().equals(pack)) return true;
        }
        return false;
    }

    private static JsonObject deviceOf(JsonArray devices, String value, String field) {
        for (JsonElement d : devices) {
            if (str(d.getAsJsonObject(), field).equals(value)) return d.getAsJsonObject();
        }
        return null;
    }

    // ---- recordings (NPVR), CDS, Kaltura --------------------------------------------------

    /** The logged-in subscriber, when the id is theirs. */
    private static JsonObject subscriber(JsonObject user, String id) {
        if (!str(user, "subscriberId").equals(id)) throw new Reply(403, "SUBSCRIBER_MISMATCH");
        return user;
    }

    private static Object npvr(String call, String method, JsonElement body, JsonObject user) {
        if (call.startsWith("playout/")) {
            String[] part = call.split("/");
            recordingOf(subscriber(user, part[1]), part[2]);
            return json("playOutUrl", BASE + "v2/urltoplay/" + part[1] + "/" + part[2]);
        }
        if (call.startsWith("urltoplay/")) {
            String[] part = call.split("/");
            JsonObject rec = recordingOf(subscriber(user, part[1]), part[2]);
            return json("url", BASE + "npvr/" + str(rec, "showingId") + "/index.m3u8?subscriber=" + part[1]);
        }
        if (call.startsWith("subscribers/recordings/")) {
            JsonArray list = new JsonArray();
            // The "subscribers/recordings/" prefix is tested before "subscribers/" because both
            // match it. The substrings take the subscriber id that follows each prefix.
            for (JsonElement e : subscriber(user, call.substring(23)).getAsJsonArray("recordings")) {
                if (!e.getAsJsonObject().has("deleted")) list.add(recording(e.getAsJsonObject()));
            }
            return json("recordings", list);
        }
        if (call.startsWith("subscribers/")) {
            subscriber(user, call.substring(12));
            long occupied = 0;
            for (JsonElement e : user.getAsJsonArray("recordings")) {
                if (!e.getAsJsonObject().has("deleted")) occupied += e.getAsJsonObject().get("minutes").getAsLong();
            }
            JsonObject box = json("total", user.get("recordingQuotaMinutes").getAsLong());
            box.addProperty("occupied", occupied);
            return json("boxStatus", box);
        }
        if ("POST".equals(method) && (call.equals("recordings/delete") || call.equals("recordings/bookmark"))) {
            JsonObject b = body.getAsJsonObject();
            JsonObject rec = recordingOf(subscriber(user, str(b, "subscriberId")), str(b, "showingId"));
            // Deleting only marks the recording with the current time. deletedRecordings still
            // lists it, while recordingOf, the list and the quota skip it.
            if (call.endsWith("delete")) rec.addProperty("deleted", System.currentTimeMillis());
            else rec.add("bookmark", b.get("bookmark"));
            return "";
        }
        throw new Reply(404, "NOT_FOUND: v2/" + call);
    }

    private static JsonObject recordingOf(JsonObject user, String showingId) {
        for (JsonElement e : user.getAsJsonArray("recordings")) {
            if (str(e.getAsJsonObject(), "showingId").equals(showingId) && !e.getAsJsonObject().has("deleted")) return e.getAsJsonObject();
        }
        throw new Reply(404, "RECORDING_NOT_FOUND");
    }

    /** rolling_buffer/{schedulerChannelId}/{programId}/{start}/HLS_1: a past programme of a subscribed channel. */
    private static Object pastProgramme(String[] part, JsonObject user) {
        for (JsonElement e : sData.getAsJsonArray("channels")) {
            JsonObject ch = e.getAsJsonObject();
            if (!str(ch.getAsJsonObject("attributes"), "schedulerChannelId").equals(part[1])) continue;
            if (!subscribed(user, packageOf(ch))) throw new Reply(403, "NOT_ENTITLED");
            for (JsonElement p : programmes(ch, Long.parseLong(part[3]))) {
                JsonObject programme = p.getAsJsonObject();
                if (str(programme, "programId").equals(part[2]) && programme.get("startTime").getAsLong() < System.currentTimeMillis()) {
                    return json("url", BASE + "rolling_buffer/" + str(ch, "channelId") + "/" + part[2] + "/index.m3u8?start=" + part[3]);
                }
            }
            throw new Reply(404, "PROGRAMME_NOT_FOUND");
        }
        throw new Reply(404, "CHANNEL_NOT_FOUND");
    }

    private static String packageOf(JsonObject channel) {
        return JsonParser.parseString(str(channel, "description")).getAsJsonObject().get("channelPackage").getAsString();
    }

    /** A recording as served: its times are computed from "daysAgo" and "hour" (operator's zone). */
    private static JsonObject recording(JsonObject data) {
        JsonObject r = data.deepCopy();
        // For example, daysAgo 1, hour 20 and minutes 90 give a start of yesterday at 20:00 in
        // ZONE and an abrDetails duration of "5400". pastRecording is true once yesterday 21:30
        // has passed.
        long start = LocalDate.now(ZONE).minusDays(data.get("daysAgo").getAsLong()).atStartOfDay(ZONE).toInstant().toEpochMilli()
                + data.get("hour").getAsLong() * 3_600_000L;
        for (String k : new String[]{"daysAgo", "hour", "minutes"}) r.remove(k);
        r.addProperty("startTime", start);
        r.addProperty("showStartTime", start);
        r.addProperty("pastRecording", start + data.get("minutes").getAsLong() * 60_000L < System.currentTimeMillis());
        r.add("abrDetails", json("duration", String.valueOf(data.get("minutes").getAsLong() * 60)));
        if (!r.has("bookmark")) r.addProperty("bookmark", 0);
        return r;
    }

    /**
     * The HLS playlist a stream URL names (what the player opens): vod/{asset}/index.m3u8 (or trailer.m3u8) and
     * npvr/{showingId}/index.m3u8 list 10 s segments over the asset's, trailer's or recording's duration and end
     * (#EXT-X-ENDLIST); live/{channelId}[-hi]/index.m3u8 is a live window of three segments that never ends.
     */
    private static String playlist(String[] part) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        long seconds = -1;
        if (part[0].equals("live")) {
            channel(part[1].replaceFirst("-hi$", ""));
            // The sequence is the current 10-second slot, so the media sequence and the three
            // segment names advance every 10 s. The channel is only checked to exist, with a "-hi"
            // suffix dropped.
            long sequence = System.currentTimeMillis() / 10_000;
            m3u8.append("#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
            for (long i = sequence; i < sequence + 3; i++) m3u8.append("#EXTINF:10.0,\nseg-").append(i).append(".ts\n");
            return m3u8.toString();
        }
        if (part[0].equals("vod")) {
            JsonObject a = findAsset(part[1]);
            seconds = part[2].equals("trailer.m3u8") ? a.getAsJsonObject("details").get("previewRuntime").getAsLong() * 60 : a.get("duration").getAsLong();
        }
        // For npvr every subscriber's recordings are searched, deleted ones included, and the last
        // match sets the length.
        for (JsonObject u : part[0].equals("npvr") ? sUsers.values() : new ArrayList<JsonObject>()) {
            for (JsonElement r : u.getAsJsonArray("recordings")) {
                if (str(r.getAsJsonObject(), "showingId").equals(part[1])) seconds = r.getAsJsonObject().get("minutes").getAsLong() * 60;
            }
        }
        if (seconds < 0) throw new Reply(404, "NOT_FOUND: " + String.join("/", part));
        // The last segment is shortened: 25 s gives EXTINF 10, 10 and 5, named seg-0 to seg-2.
        for (long s = 0; s < seconds; s += 10) m3u8.append("#EXTINF:").append(Math.min(10, seconds - s)).append(".0,\nseg-").append(s / 10).append(".ts\n");
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Kaltura OTT: the device's configuration (the partner must match) and an anonymous session. */
    private static Object kaltura(String call, JsonElement body) {
        JsonObject k = sData.getAsJsonObject("kaltura");
        JsonObject b = body == null ? new JsonObject() : body.getAsJsonObject();
        JsonObject result = new JsonObject();
        if (call.startsWith("asset/")) {
            Long expiry = sKalturaSessions.get(str(b, "ks"));
            // Asset calls need a ks from anonymousLogin whose expiry, in epoch seconds, has not
            // passed. Kaltura errors still answer HTTP 200, with the error inside result.
            if (expiry == null || expiry < System.currentTimeMillis() / 1000) return json("result", json("error", kalturaError("500016", "KS expired")));
            return json("result", call.equals("asset/action/list") ? kalturaAssets(b, k) : kalturaContext(b, k));
        }
        if (str(b, "udid").isEmpty()) return json("result", json("error", kalturaError("500003", "udid missing")));
        switch (call) {
            case "configurations/action/serveByDevice":
                if (!str(k, "partnerId").equals(str(b, "partnerId"))) return json("result", json("error", kalturaError("500006", "Invalid partner")));
                result.addProperty("objectType", "KalturaConfigurations");
                JsonObject answer = json("result", result);
                answer.add("params", k.get("params"));
                // This token is random and not stored, so later calls never check it.
                JsonObject token = json("key", Long.toHexString(RANDOM.nextLong()));
                token.addProperty("valid", System.currentTimeMillis() / 1000 + k.get("sessionSeconds").getAsLong());
                answer.add("token", token);
                return answer;
            case "OTTUser/action/anonymousLogin":
                String ks = "ks-" + Long.toHexString(RANDOM.nextLong());
                sKalturaSessions.put(ks, System.currentTimeMillis() / 1000 + k.get("sessionSeconds").getAsLong());
                result.addProperty("objectType", "KalturaLoginSession");
                result.addProperty("ks", ks);
                result.addProperty("refreshToken", Long.toHexString(RANDOM.nextLong()));
                result.addProperty("expiry", System.currentTimeMillis() / 1000 + k.get("sessionSeconds").getAsLong());
                return json("result", result);
            default:
                throw new Reply(404, "NOT_FOUND: kaltura/" + call);
        }
    }

    /** asset/action/list: the assets whose external id the filter's kSql (externalId='...') names. */
    private static JsonObject kalturaAssets(JsonObject b, JsonObject k) {
        Matcher m = Pattern.compile("externalId='([^']*)'").matcher(str(b.getAsJsonObject("filter"), "kSql"));
        String external = m.find() ? m.group(1) : null;
        JsonArray objects = new JsonArray();
        JsonArray assets = sData.getAsJsonArray("assets");
        for (int i = 0; i < assets.size(); i++) {
            JsonObject a = assets.get(i).getAsJsonObject();
            if (!str(a, "id").equals(external)) continue;
            JsonObject media = json("objectType", "KalturaMediaAsset");
            media.addProperty("id", 100000 + i);
            media.add("externalId", a.get("id"));
            media.add("name", a.get("title"));
            media.add("description", a.getAsJsonObject("details").get("description"));
            JsonArray files = new JsonArray();
            String[] formats = {"VOD", "CLEAR"};
            for (int f = 0; f < formats.length; f++) {
                JsonObject file = json("objectType", "KalturaMediaFile");
                file.addProperty("id", (100000 + i) * 10 + f);
                file.addProperty("assetId", 100000 + i);
                file.add("type", k.getAsJsonObject("params").getAsJsonObject("FilesFormat").get(formats[f]));
                file.add("url", a.get("stream"));
                file.add("duration", a.get("duration"));
                files.add(file);
            }
            media.add("mediaFiles", files);
            objects.add(media);
        }
        JsonObject result = json("objectType", "KalturaAssetListResponse");
        result.addProperty("totalCount", objects.size());
        result.add("objects", objects);
        return result;
    }

    /** asset/action/getPlaybackContext: the source of the asked media file, with its DRM licence. */
    private static JsonObject kalturaContext(JsonObject b, JsonObject k) {
        // A Kaltura asset id is 100000 plus the asset's index in data's "assets". Its file ids are
        // that id times 10 plus 0 for VOD or 1 for CLEAR. For example, the third asset is 100002,
        // with files 1000020 and 1000021. An empty assetFileIds falls back to the VOD file id.
        int index = b.get("assetId").getAsInt() - 100000;
        JsonArray assets = sData.getAsJsonArray("assets");
        if (index < 0 || index >= assets.size()) return json("error", kalturaError("500007", "Asset not found"));
        JsonObject a = assets.get(index).getAsJsonObject();
        String fileId = str(b.getAsJsonObject("contextDataParams"), "assetFileIds");
        JsonObject source = json("objectType", "KalturaPlaybackSource");
        source.addProperty("assetId", 100000 + index);
        source.addProperty("id", fileId.isEmpty() ? (100000 + index) * 10 : Integer.parseInt(fileId));
        source.add("type", k.getAsJsonObject("params").getAsJsonObject("FilesFormat").get("VOD"));
        source.add("url", a.get("stream"));
        source.add("duration", a.get("duration"));
        source.addProperty("format", "mpegdash");
        source.addProperty("protocols", "http,https");
        JsonObject drm = json("objectType", "KalturaDrmPlaybackPluginData");
        drm.addProperty("scheme", "WIDEVINE_CENC");
        drm.addProperty("licenseURL", BASE + "kaltura/license?asset=" + str(a, "id"));
        JsonArray drms = new JsonArray();
        drms.add(drm);
        source.add("drm", drms);
        JsonArray sources = new JsonArray();
        sources.add(source);
        JsonObject result = json("objectType", "KalturaPlaybackContext");
        result.add("sources", sources);
        result.add("messages", new JsonArray());
        result.add("actions", new JsonArray());
        return result;
    }

    private static JsonObject kalturaError(String code, String message) {
        JsonObject e = json("objectType", "KalturaAPIException");
        e.addProperty("code", code);
        e.addProperty("message", message);
        return e;
    }

    // ---- helpers -------------------------------------------------------------------------

    private static JsonObject json(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    private static JsonArray strings(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A missing key, a JSON null or a null object all give "". Such fields match only "" in
        // the comparisons above.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray sorted(JsonArray list, Comparator<JsonElement> cmp, boolean descending) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort(descending ? cmp.reversed() : cmp);
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    // A repeated key keeps its last value. A pair with no '=' or an empty name is
                    // dropped.
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A plain placeholder image of the asked size, its colour taken from the asked name. */
    private static byte[] png(int width, int height, int seed) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        // The mask keeps each colour channel at 0x7f or below, and the OR raises it to at least
        // 0x40. So a name always gives the same mid-dark colour.
        g.setColor(new Color(0x404040 | (seed & 0x7f7f7f)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
