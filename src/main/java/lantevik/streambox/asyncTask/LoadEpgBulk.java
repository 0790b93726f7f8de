package lantevik.streambox.asyncTask;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads the full XMLTV guide into the bulk EPG table unless the cached
 * copy for this source is still fresh.
 * <p>
 * The XML is stream-parsed (no DOM), rows are inserted in batches, and
 * gzip-compressed responses are detected and decoded transparently.
 */
public class LoadEpgBulk implements Runnable {

    private static final long REFRESH_SECONDS = 12L * 3600L;
    /**
     * Rows collected before each insertEpgBulkBatch call, so a large guide is written in chunks
     * rather than one row at a time or all at once.
     */
    private static final int BATCH = 500;

    /** Source key for the Xtream (xmltv.php) guide cache. */
    public static final String SRC_XTREAM = "";
    /** Source key for the M3U url-tvg guide cache (separate from Xtream). */
    public static final String SRC_M3U = "m3u";

    private final Context context;
    private final String directUrl;
    private final String source;
    private final DBHelper preloadedDb;

    public LoadEpgBulk(Context context) {
        this(context, null, null, SRC_XTREAM);
    }

    /**
     * @param preloadedDb an already opened {@link DBHelper} to reuse; when
     *                    null a new one is opened.
     */
    public LoadEpgBulk(Context context, DBHelper preloadedDb, String directUrl, String source) {
        this.context = context.getApplicationContext();
        this.preloadedDb = preloadedDb;
        this.directUrl   = directUrl; // null = Xtream
        // A null source falls back to the Xtream key, so the Xtream and M3U caches never share a
        // key by accident.
        this.source      = source != null ? source : SRC_XTREAM;
    }

    /**
     * A new client is built per download. The read timeout bounds each wait for data, not the
     * whole transfer.
     */
    private static OkHttpClient epgClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30_000, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void run() {
        DBHelper db = preloadedDb != null ? preloadedDb : new DBHelper(context);
        // The freshness check runs before any network or preference access, so a fresh cache costs
        // no download.
        if (db.isEpgBulkFresh(source)) return; // fresh — nothing to do

        SharedPref sp = new SharedPref(context);
        // Try primary, then the main URL, then backup; the first URL that
        // downloads and parses without error wins.
        ArrayList<String> candidates = new ArrayList<>();
        // Configured primary EPG URL is tried first.
        try {
            String primary = sp.getEpgPrimary();
            if (primary.startsWith("http://") || primary.startsWith("https://"))
                candidates.add(primary);
        } catch (Exception ignored) { }

        // A null directUrl selects the Xtream path. Its early returns below also skip the already
        // collected primary and backup candidates.
        String mainUrl = directUrl;
        if (mainUrl == null) {
            // Xtream: build the xmltv.php URL from the stored credentials.
            if (sp.getUserName().isEmpty() || sp.getPassword().isEmpty()) return;
            String serverURL = sp.getServerURL();
            if (serverURL == null || serverURL.isEmpty()) return;
            String userNameEnc;
            String passwordEnc;
            try {
                // Encoding keeps characters such as '&' or '=' in the credentials from breaking
                // the query string.
                userNameEnc = URLEncoder.encode(sp.getUserName(), "UTF-8");
                passwordEnc = URLEncoder.encode(sp.getPassword(), "UTF-8");
            } catch (Exception e) { return; }
            // Nothing is inserted between serverURL and xmltv.php, so the stored server URL has to
            // end with a slash.
            mainUrl = serverURL + "xmltv.php?username=" + userNameEnc
                    + "&password=" + passwordEnc;
        }
        candidates.add(mainUrl);
        try {
            String backup = sp.getEpgBackup();
            if (backup.startsWith("http://") || backup.startsWith("https://"))
                candidates.add(backup);
        } catch (Exception ignored) { }
        // Candidates are tried in order: configured primary, then main, then backup. When every
        // one fails, nothing is marked fresh and the next run tries again.
        for (String url : candidates) {
            if (loadInto(url, db)) return;
        }
    }

    private boolean loadInto(String url, DBHelper db) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = epgClient().newCall(request).execute();
            InputStream inputStream = null;
            if (response.body() != null && response.isSuccessful()) {
                inputStream = response.body().byteStream();
            }
            if (inputStream == null) return false;
            InputStream is = maybeGzip(inputStream);
            try {
                // Any exception from parsing skips setEpgBulkFetchedAt and makes this method
                // return false, so the next candidate is tried.
                parseAndStore(is, db);
                // Mark fresh only after a successful stream parse.
                db.setEpgBulkFetchedAt(source);
            } finally {
                try { is.close(); } catch (IOException ignored) { }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Wrap {@code in} with a GZIP decoder if it begins with the gzip magic. */
    private InputStream maybeGzip(InputStream in) throws IOException {
        // A pushback buffer of two bytes lets the magic bytes be inspected and then returned to
        // the stream.
        PushbackInputStream p = new PushbackInputStream(in, 2);
        int m0 = p.read();
        int m1 = p.read();
        if (m0 == 0x1f && m1 == 0x8b) {
            p.unread(new byte[] { (byte) m0, (byte) m1 });
            return new GZIPInputStream(p);
        }
        // The peeked bytes are restored so the XML parser sees the document from its first byte.
        p.unread(new byte[] { (byte) m0, (byte) m1 });
        return p;
    }

    private void parseAndStore(InputStream is, DBHelper db)
            throws IOException, XmlPullParserException {
        // Missing start/stop attributes are stored as "0".
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser pick the charset from the XML declaration.
        parser.setInput(is, null);
        String channelId = null, title = "", start = "0", end = "0";
        ArrayList<String[]> batch = new ArrayList<>();
        int eventType = parser.getEventType();
        boolean inProgramme = false;
        // The old guide is deleted only when the first usable programme arrives, so a feed without
        // any keeps the previous guide.
        boolean cleared = false;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("programme".equals(name)) {
                        inProgramme = true;
                        title = "";
                        // A missing channel attribute gives null, and that programme is dropped at
                        // its end tag.
                        channelId = parser.getAttributeValue(null, "channel");
                        start = parseTvTime(parser.getAttributeValue(null, "start"));
                        end   = parseTvTime(parser.getAttributeValue(null, "stop"));
                    } else if (inProgramme && "title".equals(name)) {
                        // nextText consumes up to the title's end tag. When a programme has
                        // several titles, the last one wins.
                        title = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("programme".equals(parser.getName())) {
                        if (channelId != null && !channelId.isEmpty()
                            && !title.isEmpty()) {
                            // On the first valid programme, drop the previous
                            // guide of this source only (never the other).
                            if (!cleared) {
                                db.clearEpgBulk(source);
                                cleared = true;
                            }
                            batch.add(new String[] {
                                    channelId, start, end, title });
                            if (batch.size() >= BATCH) {
                                db.insertEpgBulkBatch(batch, source);
                                batch.clear();
                            }
                        }
                        inProgramme = false;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Flushes the rows left over after the last full batch of 500.
        if (!batch.isEmpty()) db.insertEpgBulkBatch(batch, source);
    }

    /**
     * Convert a TV-time string ({@code "YYYYMMDDHHmmss [+HHmm]"}) to a UTC
     * epoch-millis string. Date components are interpreted as UTC, then the
     * trailing offset is subtracted. Returns {@code "0"} on malformed input.
     */
    private String parseTvTime(String s) {
        try {
            s = s == null ? "" : s.trim();
            int sp = s.indexOf(' ');
            // Only the text before the first space is the date part. The rest is the offset.
            String date = (sp > 0) ? s.substring(0, sp) : s;
            // Pad to 14 digits; missing trailing fields become 0.
            while (date.length() < 14) date += "0";
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.clear();
            cal.set(Integer.parseInt(date.substring(0, 4)),
                    Integer.parseInt(date.substring(4, 6)) - 1,
                    Integer.parseInt(date.substring(6, 8)),
                    Integer.parseInt(date.substring(8, 10)),
                    Integer.parseInt(date.substring(10, 12)),
                    Integer.parseInt(date.substring(12, 14)));
            long utcMillis = cal.getTimeInMillis();
            if (sp > 0) {
                // Colons are dropped, so "+05:30" and "+0530" are handled the same. Any other form
                // is ignored and the time stays as UTC.
                String offset = s.substring(sp + 1).replace(":", "");
                if (offset.length() == 5
                        && (offset.charAt(0) == '+' || offset.charAt(0) == '-')) {
                    int sign = (offset.charAt(0) == '-') ? -1 : 1;
                    int h = Integer.parseInt(offset.substring(1, 3));
                    int m = Integer.parseInt(offset.substring(3, 5));
                    // The local time is UTC plus the offset, so the offset is subtracted. For
                    // "+0530", 330 minutes, or 19,800,000 ms, is taken off.
                    utcMillis -= sign * (h * 60L + m) * 60_000L;
                }
            }
            return String.valueOf(utcMillis);
        } catch (Exception e) {
            return "0";
        }
    }
}
