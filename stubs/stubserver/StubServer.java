// Stand-in for the remote servers the app talks to: the IPTV provider's Xtream server (player_api.php,
// xmltv.php), the app's panel (api.php: app_config, get_banner, watch reports), TMDb (tmdb/3/..., images
// under tmdb/t/p/...) and a plain file host (files/...). Runs on 127.0.0.1 and answers from the data files
// in stubs/stubserver/data. In served text "{BASE}" becomes the base URL and "{T+n}"/"{T-n}" the XMLTV
// time n minutes from the start of the current hour (UTC).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import lantevik.streambox.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Unlike TMDb, which serves its API over HTTPS, this server speaks plain HTTP on a loopback port
 * the system picks and rereads its data files on each request, so the URLs it hands out change
 * from run to run.
 */
public final class StubServer {

    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern TIME = Pattern.compile("\\{T([+-]\\d+)\\}");
    private static final List<Map<String, String>> WATCH = new CopyOnWriteArrayList<>();
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private static String base;
    private static int port;

    private record Reply(int code, String type, byte[] body) {
        Reply(int code, String type, String body) { this(code, type, body.getBytes(UTF_8)); }
        Reply(Object json) { this(200, JSON, json.toString()); }
    }

    private StubServer() {}

    /** Starts the server once; returns its base URL and sets the system property bobo.server to it. */
    public static synchronized String start() {
        if (base != null) return base;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            port = s.getAddress().getPort();
            base = "http://127.0.0.1:" + port + "/";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("bobo.server", base);
        return base;
    }

    /** Parameters of every watch report the panel received, oldest first. */
    public static List<Map<String, String>> watchReports() { return WATCH; }

    /** Path and query of every request received, oldest first. */
    public static List<String> requests() { return REQUESTS; }

    private static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String q = ex.getRequestURI().getRawQuery();
            REQUESTS.add(path + (q == null ? "" : "?" + q));
            Map<String, String> p = params(q, new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // Under tmdb/t/p/ only the file name after the last slash is used, so every size
            // segment gets the same bytes, whereas TMDb's image host returns the picture scaled to
            // the size named in the path.
            if (path.startsWith("files/")) r = file(path.substring(6));
            else if (path.equals("player_api.php") || path.equals("xmltv.php")) r = xtream(p, path.startsWith("x"));
            else if (path.endsWith("api.php")) r = panel(p);
            else if (path.startsWith("tmdb/t/p/")) r = file(path.substring(path.lastIndexOf('/') + 1));
            else if (path.startsWith("tmdb/3/")) r = tmdb(path.substring(7), p);
            else r = new Reply(404, "text/plain", "not found");
        } catch (Exception e) {
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }

    // Query string, then a form or JSON body; a "data" field holding JSON (or Base64 of it) is merged in.
    private static Map<String, String> params(String query, String body) {
        Map<String, String> m = new LinkedHashMap<>();
        form(query, m);
        body = body.trim();
        if (body.startsWith("{")) json(body, m); else form(body, m);
        String d = m.get("data");
        if (d != null && !d.trim().startsWith("{")) {
            try { d = new String(Base64.getMimeDecoder().decode(d.trim()), UTF_8); } catch (IllegalArgumentException ignored) { }
        }
        if (d != null && d.trim().startsWith("{")) { m.remove("data"); json(d, m); }
        return m;
    }

    private static void form(String s, Map<String, String> m) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void json(String s, Map<String, String> m) {
        try {
            JSONObject o = new JSONObject(s.trim());
            for (Iterator<String> k = o.keys(); k.hasNext(); ) { String key = k.next(); m.put(key, o.optString(key)); }
        } catch (Exception ignored) { }
    }

    private static Path data(String name) {
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/stubserver/data");
            if (Files.isDirectory(c)) return c.resolve(name);
        }
        throw new IllegalStateException("stubs/stubserver/data not found from " + Paths.get("").toAbsolutePath());
    }

    private static String fill(String text) {
        long hour = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss '+0000'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Matcher m = TIME.matcher(text.replace("{BASE}", base));
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, f.format(new Date(hour + Long.parseLong(m.group(1)) * 60_000L)));
        return m.appendTail(sb).toString();
    }

    private static JSONObject load(String name) throws Exception {
        return new JSONObject(fill(Files.readString(data(name))));
    }

    private static Reply file(String name) throws IOException {
        Path f = data("files").resolve(name).normalize();
        if (!f.startsWith(data("files"))) return new Reply(404, "text/plain", "not found");
        if (Files.isRegularFile(f)) {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            if (ext.matches("png|jpg|gz")) return new Reply(200, ext.equals("gz") ? "application/gzip" : "image/" + ext, Files.readAllBytes(f));
            return new Reply(200, ext.equals("xml") ? "application/xml" : ext.startsWith("m3u") ? "audio/x-mpegurl" : "text/plain",
                    fill(Files.readString(f)));
        }
        if (!name.endsWith(".gz")) return new Reply(404, "text/plain", "not found");
        Reply plain = file(name.substring(0, name.length() - 3));
        if (plain.code != 200) return plain;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) { gz.write(plain.body); }
        return new Reply(200, "application/gzip", out.toByteArray());
    }

    private static Reply xtream(Map<String, String> p, boolean xmltv) throws Exception {
        JSONObject d = load("xtream.json");
        JSONObject user = null;
        JSONArray users = d.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.getString("username").equals(p.get("username")) && u.getString("password").equals(p.get("password"))) user = u;
        }
        if (xmltv) return user == null ? new Reply(401, "text/plain", "unauthorized") : new Reply(200, "application/xml", guide(d));
        if (user == null) return new Reply(new JSONObject().put("user_info", new JSONObject().put("auth", 0)));
        String action = p.getOrDefault("action", "");
        if (!action.startsWith("get_")) {
            JSONObject info = new JSONObject(user.toString()).put("auth", 1).put("status", user.optString("status", "Active"))
                    .put("message", "");
            long now = System.currentTimeMillis();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONObject server = new JSONObject().put("url", "127.0.0.1").put("port", String.valueOf(port))
                    .put("server_protocol", "http").put("timezone", "UTC").put("timestamp_now", now / 1000)
                    .put("time_now", f.format(new Date(now)));
            return new Reply(new JSONObject().put("user_info", info).put("server_info", server));
        }
        if (action.equals("get_series_info")) {
            JSONObject info = d.getJSONObject("series_info").optJSONObject(p.getOrDefault("series_id", ""));
            return new Reply(info != null ? info : new JSONObject().put("info", new JSONObject()).put("episodes", new JSONArray()));
        }
        JSONArray src = d.optJSONArray(action.substring(4)), out = new JSONArray();
        String cat = p.get("category_id");
        for (int i = 0; src != null && i < src.length(); i++) {
            JSONObject o = src.getJSONObject(i);
            if (cat != null && !cat.isEmpty() && !cat.equals(o.optString("category_id"))) continue;
            if (o.has("stream_id")) o.put("num", i + 1);
            out.put(o);
        }
        return new Reply(out);
    }

    private static String guide(JSONObject d) throws Exception {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stubserver\">\n");
        JSONArray streams = d.getJSONArray("live_streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            if (!s.optString("epg_channel_id").isEmpty())
                x.append("<channel id=\"").append(esc(s.getString("epg_channel_id"))).append("\"><display-name>")
                        .append(esc(s.getString("name"))).append("</display-name></channel>\n");
        }
        JSONObject epg = d.optJSONObject("epg");
        for (Iterator<String> k = epg == null ? null : epg.keys(); k != null && k.hasNext(); ) {
            String ch = k.next();
            JSONArray list = epg.getJSONArray(ch);
            for (int i = 0; i < list.length(); i++) {
                JSONObject pr = list.getJSONObject(i);
                x.append(fill("<programme start=\"{T" + String.format(Locale.US, "%+d", pr.getInt("start")) + "}\" stop=\"{T"
                                + String.format(Locale.US, "%+d", pr.getInt("stop")) + "}\" channel=\""))
                        .append(esc(ch)).append("\"><title>").append(esc(pr.getString("title"))).append("</title></programme>\n");
            }
        }
        return x.append("</tv>\n").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply panel(Map<String, String> p) throws Exception {
        String root = BuildConfig.API_NAME, method = "";
        for (String k : new String[] {"method_name", "method", "action", "helper_name"}) {
            if (method.isEmpty()) method = p.getOrDefault(k, "");
        }
        if (method.contains("watch") || p.containsKey("stream_id")) {
            WATCH.add(new LinkedHashMap<>(p));
            return new Reply(new JSONObject().put(root, new JSONArray().put(new JSONObject().put("success", "1").put("msg", "recorded"))));
        }
        JSONObject d = load("panel.json");
        if (!d.has(method)) {
            return new Reply(404, JSON, new JSONObject().put(root, new JSONArray().put(new JSONObject()
                    .put("success", "0").put("msg", "unknown method: " + method))).toString());
        }
        return new Reply(new JSONObject().put(root, d.get(method)));
    }

    private static Reply tmdb(String path, Map<String, String> p) throws Exception {
        // Any non-empty api_key passes, and a bearer token in the Authorization header is ignored,
        // whereas TMDb checks the key itself and also accepts a read-access token in that header.
        if (p.getOrDefault("api_key", "").isEmpty()) {
            return new Reply(401, JSON, new JSONObject().put("success", false).put("status_code", 7)
                    .put("status_message", "Invalid API key: You must be granted a valid key.").toString());
        }
        JSONObject d = load("tmdb.json");
        Matcher season = Pattern.compile("tv/(\\d+)/season/(\\d+)").matcher(path);
        if (season.matches()) {
            JSONArray shows = d.getJSONArray("tv");
            for (int i = 0; i < shows.length(); i++) {
                JSONObject show = shows.getJSONObject(i);
                JSONArray eps = show.getJSONObject("seasons").optJSONArray(String.valueOf(Integer.parseInt(season.group(2))));
                if (show.getString("id").equals(season.group(1)) && eps != null) {
                    // The season reply carries only id, season_number and episodes, whereas TMDb's
                    // season details also hold fields such as name, overview, air_date and
                    // poster_path.
                    return new Reply(new JSONObject().put("id", show.getLong("id"))
                            .put("season_number", Integer.parseInt(season.group(2))).put("episodes", eps));
                }
            }
        } else if (path.equals("search/tv") || path.equals("search/movie")) {
            boolean tv = path.endsWith("tv");
            String query = p.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
            String year = p.getOrDefault(tv ? "first_air_date_year" : "primary_release_year", "");
            JSONArray all = d.getJSONArray(tv ? "tv" : "movie"), results = new JSONArray();
            for (int i = 0; i < all.length() && !query.isEmpty(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o.getString(tv ? "name" : "title").toLowerCase(Locale.ROOT).contains(query)
                        && o.optString(tv ? "first_air_date" : "release_date").startsWith(year)) {
                    o.remove("seasons");
                    results.put(o);
                }
            }
            // Every match comes back on one page and any page parameter is ignored, whereas TMDb
            // splits search results into pages of 20.
            return new Reply(new JSONObject().put("page", 1).put("results", results)
                    .put("total_pages", 1).put("total_results", results.length()));
        }
        return new Reply(404, JSON, new JSONObject().put("success", false).put("status_code", 34)
                .put("status_message", "The resource you requested could not be found.").toString());
    }
}
