/*
 * Owns the app's SQLite database and every query on it; each method opens the readable or writable
 * database itself. M3U playlists are cleared and then appended batch by batch through one shared
 * group-id map. Xtream categories and streams are swapped wholesale from JSON replies. The bulk
 * guide is filled through clearEpgBulk, insertEpgBulkBatch and setEpgBulkFetchedAt, and the same
 * queries join it to M3U channels or Xtream streams. Favourites, category locks and resume points
 * are scoped by a playlist or source key, and null keys are stored and matched as "".
 */
package lantevik.streambox.Util.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lantevik.streambox.item.ItemCat;
import lantevik.streambox.item.ItemLockedCategory;
import lantevik.streambox.item.ItemResume;
import lantevik.streambox.item.ItemSeries;
import lantevik.streambox.item.ItemSingleURL;
import lantevik.streambox.item.ItemUsersDB;
import lantevik.streambox.item.live.ItemLive;
import lantevik.streambox.item.m3u.ItemPlaylist;
import lantevik.streambox.item.series.ItemEpisodes;
import lantevik.streambox.m3u.M3uChannel;

/**
 * The app database. M3U channels are keyed by (playlist, position in the playlist); that position
 * is the stream id the lists hand on. M3U category ids stay the same across re-imports.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bobo.db";
    private static final int DB_VERSION = 1;
    /** A bulk guide is fresh for this long after its download. */
    private static final long EPG_FRESH_MS = 12L * 3600L * 1000L;

    public DBHelper(Context context) {
        // Using the application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
        // Write-ahead logging lets reads run while an import transaction is writing.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlist (id TEXT PRIMARY KEY, name TEXT, url TEXT, type INTEGER,"
                + " last_updated INTEGER, epg_url TEXT)");
        db.execSQL("CREATE TABLE m3u_meta (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE m3u_channel (playlist_id TEXT, num INTEGER, name TEXT, url TEXT,"
                + " logo TEXT, tvg_id TEXT, type INTEGER, series_name TEXT, tv_archive INTEGER,"
                + " tv_archive_duration INTEGER, catchup_source TEXT, PRIMARY KEY (playlist_id, num))");
        // AUTOINCREMENT never reuses an id, and UNIQUE (playlist_id, name) allows one row per
        // group name per playlist. Together these let group ids survive clearM3uData and a
        // re-import.
        db.execSQL("CREATE TABLE m3u_category (id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id TEXT,"
                + " name TEXT, UNIQUE (playlist_id, name))");
        // Links a channel, by playlist and number, to each of its groups; the index below serves
        // lookups from a group to its channels.
        db.execSQL("CREATE TABLE m3u_channel_category (playlist_id TEXT, num INTEGER, category_id INTEGER,"
                + " PRIMARY KEY (playlist_id, num, category_id))");
        db.execSQL("CREATE INDEX m3u_cc_cat ON m3u_channel_category (category_id)");
        db.execSQL("CREATE TABLE live_category (category_id TEXT PRIMARY KEY, category_name TEXT, ord INTEGER)");
        db.execSQL("CREATE TABLE live_stream (stream_id TEXT PRIMARY KEY, name TEXT, icon TEXT,"
                + " category_id TEXT, epg_channel_id TEXT, tv_archive INTEGER, tv_archive_duration INTEGER,"
                + " num INTEGER)");
        db.execSQL("CREATE TABLE favourite (scope TEXT, stream_id TEXT, name TEXT, icon TEXT,"
                + " tv_archive INTEGER, tv_archive_duration INTEGER, added INTEGER, PRIMARY KEY (scope, stream_id))");
        // In the guide joins e.channel_id is the left operand, so its NOCASE collation applies and
        // "Ch1.x" matches "ch1.x". The index built on the column shares that collation.
        db.execSQL("CREATE TABLE epg_bulk (source TEXT, channel_id TEXT COLLATE NOCASE, start INTEGER,"
                + " end_ms INTEGER, title TEXT)");
        db.execSQL("CREATE INDEX epg_bulk_ch ON epg_bulk (source, channel_id, start)");
        db.execSQL("CREATE TABLE epg_meta (source TEXT PRIMARY KEY, fetched_at INTEGER)");
        // category_id here holds a lockKey such as "live:12", not a bare category id.
        db.execSQL("CREATE TABLE category_lock (playlist_id TEXT, category_id TEXT, category_name TEXT,"
                + " locked_at INTEGER, PRIMARY KEY (playlist_id, category_id))");
        // One row per playlist, stream and type; upsertResumeTime overwrites it on every save.
        db.execSQL("CREATE TABLE resume (playlist_id TEXT, stream_id TEXT, type TEXT, title TEXT, ext TEXT,"
                + " elapsed INTEGER, duration INTEGER, updated INTEGER,"
                + " PRIMARY KEY (playlist_id, stream_id, type))");
        db.execSQL("CREATE TABLE tmdb_cache (query_key TEXT PRIMARY KEY, tmdb_id TEXT, poster TEXT,"
                + " backdrop TEXT, rating TEXT, ts INTEGER)");
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, any_name TEXT, user_name TEXT,"
                + " user_pass TEXT, user_url TEXT)");
        db.execSQL("CREATE TABLE single_url (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String[] args(Object... values) {
        String[] a = new String[values.length];
        // Every value becomes text for rawQuery and null becomes "". A null id therefore matches
        // rows stored through nz as "".
        for (int i = 0; i < values.length; i++) a[i] = values[i] == null ? "" : String.valueOf(values[i]);
        return a;
    }

    private String oneString(String sql, String... a) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, a)) {
            // null when no row matches; only the first column of the first row is read.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private long oneLong(String sql, long def, String... a) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, a)) {
            // def covers both "no row" and "NULL value". MAX(num) over a playlist with no channels
            // returns one NULL row, so the caller gets def.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : def;
        }
    }

    // ── Playlists ────────────────────────────────────────────────────────────

    public void insertPlaylist(ItemPlaylist p) {
        ContentValues v = new ContentValues();
        v.put("id", p.getId());
        v.put("name", p.getName());
        v.put("url", p.getUrl());
        v.put("type", p.getType());
        v.put("last_updated", p.getLastUpdated());
        v.put("epg_url", p.getEpgUrl());
        // Saving a playlist whose id already exists overwrites that whole row.
        getWritableDatabase().insertWithOnConflict("playlist", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ItemPlaylist playlistAt(Cursor c) {
        return new ItemPlaylist(c.getString(0), c.getString(1), c.getString(2), c.getInt(3),
                c.getLong(4), c.getString(5));
    }

    /** Newest first. */
    public ArrayList<ItemPlaylist> getAllPlaylists() {
        ArrayList<ItemPlaylist> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, url, type, last_updated, epg_url"
                + " FROM playlist ORDER BY last_updated DESC", null)) {
            while (c.moveToNext()) list.add(playlistAt(c));
        }
        return list;
    }

    public ItemPlaylist getPlaylist(String id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, url, type, last_updated, epg_url"
                + " FROM playlist WHERE id = ?", args(id))) {
            return c.moveToFirst() ? playlistAt(c) : null;
        }
    }

    public void touchPlaylist(String id, long lastUpdatedSec) {
        // The value is stored as given; getAllPlaylists sorts on it.
        getWritableDatabase().execSQL("UPDATE playlist SET last_updated = ? WHERE id = ?",
                new Object[]{lastUpdatedSec, nz(id)});
    }

    // ── M3U ──────────────────────────────────────────────────────────────────

    /**
     * Stores a meta value. A playlist's {@code tvg_url} also becomes the guide URL of the active
     * playlist when that one has none of its own.
     */
    public void setM3UMeta(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO m3u_meta (key, value) VALUES (?, ?)", new Object[]{nz(key), nz(value)});
        // The subquery reads active_playlist_id from m3u_meta, so that key must already be stored
        // for the update to reach a playlist. Only a playlist whose epg_url is null or empty is
        // changed.
        if ("tvg_url".equals(key) && value != null && !value.isEmpty()) {
            db.execSQL("UPDATE playlist SET epg_url = ? WHERE (epg_url IS NULL OR epg_url = '')"
                    + " AND id = (SELECT value FROM m3u_meta WHERE key = 'active_playlist_id')", new Object[]{value});
        }
    }

    /** Drops the channels of a playlist; its categories keep their ids for the next import. */
    public void clearM3uData(String playlistId) {
        SQLiteDatabase db = getWritableDatabase();
        // Both deletes share one transaction, so channels and their group links disappear
        // together; m3u_category rows are not touched.
        db.beginTransaction();
        try {
            db.delete("m3u_channel", "playlist_id = ?", args(playlistId));
            db.delete("m3u_channel_category", "playlist_id = ?", args(playlistId));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Appends channels after those already stored for the playlist. Group names resolve to ids
     * through {@code categoryIds}, shared by every batch of one download; a channel is linked to
     * each of its groups.
     */
    public void insertM3uBatch(String playlistId, List<M3uChannel> batch, Map<String, Long> categoryIds) {
        String pid = nz(playlistId);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Numbering continues after the highest stored number and starts at 1 for an empty
            // playlist. With 250 channels stored, this batch's first channel becomes 251.
            long num = oneLong("SELECT MAX(num) FROM m3u_channel WHERE playlist_id = ?", 0, pid) + 1;
            SQLiteStatement ch = db.compileStatement("INSERT OR REPLACE INTO m3u_channel (playlist_id, num, name,"
                    + " url, logo, tvg_id, type, series_name, tv_archive, tv_archive_duration, catchup_source)"
                    + " VALUES (?,?,?,?,?,?,?,?,?,?,?)");
            SQLiteStatement link = db.compileStatement(
                    "INSERT OR IGNORE INTO m3u_channel_category (playlist_id, num, category_id) VALUES (?,?,?)");
            for (M3uChannel m : batch) {
                ch.clearBindings();
                ch.bindString(1, pid);
                ch.bindLong(2, num);
                ch.bindString(3, nz(m.getName()));
                ch.bindString(4, nz(m.getUrl()));
                ch.bindString(5, m.getLogoUrl());
                ch.bindString(6, m.getTvgId());
                ch.bindLong(7, m.getType());
                ch.bindString(8, nz(m.getSeriesName()));
                ch.bindLong(9, m.getTvArchive());
                ch.bindLong(10, m.getTvArchiveDuration());
                ch.bindString(11, m.getDirectSource());
                ch.executeInsert();
                for (String group : m.getCategories()) {
                    if (group == null || group.trim().isEmpty()) continue;
                    // Checks the shared map first. On a miss, m3uCategoryId reuses a stored id or
                    // inserts a new group, and the result is cached so later batches of the same
                    // download skip the query.
                    Long catId = categoryIds.get(group);
                    if (catId == null) {
                        catId = m3uCategoryId(db, pid, group);
                        categoryIds.put(group, catId);
                    }
                    link.clearBindings();
                    link.bindString(1, pid);
                    link.bindLong(2, num);
                    link.bindLong(3, catId);
                    // INSERT OR IGNORE means a group listed twice for one channel still yields a
                    // single link.
                    link.executeInsert();
                }
                // num advances for every channel, with or without groups, so numbers follow
                // playlist order without gaps.
                num++;
            }
            // If an exception skips this line, endTransaction rolls back the whole batch, links
            // included.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private long m3uCategoryId(SQLiteDatabase db, String pid, String name) {
        // -1 signals no stored group. A stored id is returned unchanged; otherwise a new row is
        // inserted and its id returned.
        long id = oneLong("SELECT id FROM m3u_category WHERE playlist_id = ? AND name = ?", -1, pid, name);
        if (id >= 0) return id;
        ContentValues v = new ContentValues();
        v.put("playlist_id", pid);
        v.put("name", name);
        return db.insert("m3u_category", null, v);
    }

    /** Groups of the playlist that hold channels, in first-seen order. */
    public ArrayList<ItemCat> getM3uCategories(String playlistId) {
        return getM3uCategories(playlistId, M3uChannel.TYPE_ALL);
    }

    /** Groups that hold channels of {@code type} ({@link M3uChannel#TYPE_ALL} for any). */
    public ArrayList<ItemCat> getM3uCategories(String playlistId, int type) {
        ArrayList<ItemCat> list = new ArrayList<>();
        // The type arrives as text from args; CAST lets any negative type switch the filter off,
        // and m.type = ? is compared against the integer column. EXISTS drops groups left without
        // channels, for example after clearM3uData. ORDER BY k.id follows creation order, so a
        // group keeps its place across re-imports.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT k.id, k.name FROM m3u_category k WHERE k.playlist_id = ?"
                + " AND EXISTS (SELECT 1 FROM m3u_channel_category l JOIN m3u_channel m"
                + " ON m.playlist_id = l.playlist_id AND m.num = l.num"
                + " WHERE l.category_id = k.id AND (CAST(? AS INTEGER) < 0 OR m.type = ?)) ORDER BY k.id", args(playlistId, type, type))) {
            while (c.moveToNext()) list.add(new ItemCat(c.getString(0), c.getString(1)));
        }
        return list;
    }

    /** Rows of {name, stream id, icon, tv_archive, tv_archive_duration} as channels. */
    private ArrayList<ItemLive> liveList(String sql, String... a) {
        ArrayList<ItemLive> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, a)) {
            while (c.moveToNext()) {
                // Callers' SELECTs must list name, id, icon, tv_archive and tv_archive_duration in
                // this order.
                list.add(new ItemLive(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4)));
            }
        }
        return list;
    }

    /** Live channels of a group (empty id = all), in playlist order. */
    public ArrayList<ItemLive> getM3uLive(String playlistId, String catId) {
        String sql = "SELECT m.name, m.num, m.logo, m.tv_archive, m.tv_archive_duration FROM m3u_channel m"
                + " WHERE m.playlist_id = ? AND m.type = ?";
        // A null or empty catId lists every live channel; otherwise only the numbers linked to
        // that group are kept.
        if (catId == null || catId.isEmpty()) return liveList(sql + " ORDER BY m.num", args(playlistId, M3uChannel.TYPE_LIVE));
        return liveList(sql + " AND m.num IN (SELECT num FROM m3u_channel_category WHERE playlist_id = m.playlist_id"
                + " AND category_id = ?) ORDER BY m.num", args(playlistId, M3uChannel.TYPE_LIVE, catId));
    }

    /** The playlist's series, one card per series name (id = its first channel number), in playlist order. */
    public ArrayList<ItemSeries> getM3uSeries(String playlistId) {
        ArrayList<ItemSeries> list = new ArrayList<>();
        // With MIN as the only aggregate, SQLite takes logo from the row holding the minimum, so a
        // card shows its first episode's logo. Episodes numbered 12, 13 and 14 of one series give
        // one card with id "12".
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MIN(num), series_name, logo FROM m3u_channel"
                + " WHERE playlist_id = ? AND type = ? GROUP BY series_name ORDER BY MIN(num)", args(playlistId, M3uChannel.TYPE_SERIES))) {
            while (c.moveToNext()) list.add(new ItemSeries(c.getString(0), "", c.getString(1), c.getString(2), ""));
        }
        return list;
    }

    /** The channels of one series of the playlist as episodes, with the channel number as id, in playlist order. */
    public ArrayList<ItemEpisodes> getM3uEpisodes(String playlistId, String seriesName) {
        ArrayList<ItemEpisodes> list = new ArrayList<>();
        // series_name must match exactly, as returned on the series card.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT num, name, logo FROM m3u_channel WHERE playlist_id = ?"
                + " AND type = ? AND series_name = ? ORDER BY num", args(playlistId, M3uChannel.TYPE_SERIES, seriesName))) {
            while (c.moveToNext()) list.add(new ItemEpisodes(c.getString(0), c.getString(1), "", c.getString(2)));
        }
        return list;
    }

    public String getM3uChannelUrl(String playlistId, String streamId) {
        // streamId is the channel number the lists hand out; null when no such channel exists.
        return oneString("SELECT url FROM m3u_channel WHERE playlist_id = ? AND num = ?", nz(playlistId), nz(streamId));
    }

    /** [catch-up enabled, days, catch-up source] of a channel, or null. */
    public String[] getM3uCatchup(String playlistId, String streamId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT tv_archive, tv_archive_duration, catchup_source"
                + " FROM m3u_channel WHERE playlist_id = ? AND num = ?", args(playlistId, streamId))) {
            // Integer columns come back as text, for example {"1", "7", ""}; a null catch-up
            // source becomes "".
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), nz(c.getString(2))} : null;
        }
    }

    public ArrayList<String> getM3uCategoryIdsForChannel(String playlistId, String streamId) {
        ArrayList<String> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT category_id FROM m3u_channel_category"
                + " WHERE playlist_id = ? AND num = ? ORDER BY category_id", args(playlistId, streamId))) {
            while (c.moveToNext()) list.add(c.getString(0));
        }
        return list;
    }

    // ── Xtream live ──────────────────────────────────────────────────────────

    private interface JsonRow {
        Object[] values(JSONObject o, int i);
    }

    /** Replaces the rows of {@code table} with those of a JSON array reply; a bad reply keeps the old rows. */
    private void replaceFromJson(String table, String insertSql, String json, JsonRow row) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The JSON is parsed before the delete, so malformed text leaves the table untouched.
            // A failure during the inserts skips setTransactionSuccessful, and the old rows come
            // back on rollback.
            JSONArray arr = new JSONArray(json);
            db.delete(table, null, null);
            // The index i is handed to the row builder so the array position can be stored as the
            // order.
            for (int i = 0; i < arr.length(); i++) db.execSQL(insertSql, row.values(arr.getJSONObject(i), i));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces the live categories with a {@code get_live_categories} reply. */
    public void setLiveCategories(String json) {
        // ord = i records each category's position in the reply, which getCategoryLive sorts by.
        replaceFromJson("live_category", "INSERT OR REPLACE INTO live_category (category_id, category_name, ord)"
                + " VALUES (?,?,?)", json, (o, i) -> new Object[]{o.optString("category_id"), o.optString("category_name"), i});
    }

    /** Replaces the live streams with a {@code get_live_streams} reply. */
    public void setLiveStreams(String json) {
        // A JSON null epg_channel_id is stored as "" rather than the text optString would give.
        // The guide join skips empty ids, so such streams get no guide. A missing num falls back
        // to position + 1.
        replaceFromJson("live_stream", "INSERT OR REPLACE INTO live_stream (stream_id, name, icon, category_id,"
                + " epg_channel_id, tv_archive, tv_archive_duration, num) VALUES (?,?,?,?,?,?,?,?)", json,
                (o, i) -> new Object[]{o.optString("stream_id"), o.optString("name"), o.optString("stream_icon"),
                        o.optString("category_id"), o.isNull("epg_channel_id") ? "" : o.optString("epg_channel_id"),
                        o.optInt("tv_archive", 0), o.optInt("tv_archive_duration", 0), o.optInt("num", i + 1)});
    }

    /** Live categories in server order; {@code search} (null = all) filters by name. */
    public ArrayList<ItemCat> getCategoryLive(String search) {
        ArrayList<ItemCat> list = new ArrayList<>();
        // A null search becomes "%%" and matches every name; SQLite LIKE ignores ASCII letter
        // case.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT category_id, category_name FROM live_category"
                + " WHERE category_name LIKE ? ORDER BY ord", args("%" + nz(search) + "%"))) {
            while (c.moveToNext()) list.add(new ItemCat(c.getString(0), c.getString(1)));
        }
        return list;
    }

    /** Live streams of a category (empty id = all) in server order. */
    public ArrayList<ItemLive> getLiveStreams(String catId) {
        // catId is bound twice. A null or empty catId makes "? = ''" true and returns every
        // stream.
        return liveList("SELECT name, stream_id, icon, tv_archive, tv_archive_duration"
                + " FROM live_stream WHERE ? = '' OR category_id = ? ORDER BY num", args(catId, catId));
    }

    // ── Favourites (scope = SharedPref.getResumePlaylistId()) ──────────────────

    public void addFavourite(String scope, ItemLive item) {
        // Re-adding an existing favourite refreshes added, which moves it to the end of
        // getFavourites.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO favourite (scope, stream_id, name, icon, tv_archive,"
                + " tv_archive_duration, added) VALUES (?,?,?,?,?,?,?)", new Object[]{nz(scope), nz(item.getStreamID()),
                nz(item.getName()), nz(item.getStreamIcon()), item.getTvArchive(), item.getTvArchiveDuration(),
                System.currentTimeMillis()});
    }

    public void removeFavourite(String scope, String streamId) {
        getWritableDatabase().delete("favourite", "scope = ? AND stream_id = ?", args(scope, streamId));
    }

    public boolean isFavourite(String scope, String streamId) {
        return oneLong("SELECT COUNT(*) FROM favourite WHERE scope = ? AND stream_id = ?", 0, nz(scope), nz(streamId)) > 0;
    }

    /** Favourites in the order they were added. */
    public ArrayList<ItemLive> getFavourites(String scope) {
        return liveList("SELECT name, stream_id, icon, tv_archive, tv_archive_duration"
                + " FROM favourite WHERE scope = ? ORDER BY added, rowid", args(scope));
    }

    // ── Bulk EPG (source "" = Xtream xmltv.php, "m3u" = the playlist's guide) ───

    public boolean isEpgBulkFresh(String source) {
        long at = getEpgBulkFetchedAt(source);
        long now = System.currentTimeMillis();
        // fetched_at of 0, meaning never fetched or reset, is stale. A clock set back before the
        // fetch also counts as stale. A guide fetched at T stays fresh through T + 43,199,999 ms.
        return at > 0 && now >= at && now - at < EPG_FRESH_MS;
    }

    public long getEpgBulkFetchedAt(String source) {
        return oneLong("SELECT fetched_at FROM epg_meta WHERE source = ?", 0, nz(source));
    }

    public void setEpgBulkFetchedAt(String source) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO epg_meta (source, fetched_at) VALUES (?, ?)",
                new Object[]{nz(source), System.currentTimeMillis()});
    }

    public void resetEpgBulkFreshness(String source) {
        // Keeps the row but sets it to 0, which isEpgBulkFresh treats as stale, forcing the next
        // check to refetch.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO epg_meta (source, fetched_at) VALUES (?, 0)",
                new Object[]{nz(source)});
    }

    public void clearEpgBulk(String source) {
        getWritableDatabase().delete("epg_bulk", "source = ?", args(source));
    }

    /** Rows of {channel id, start ms, end ms, title}. */
    public void insertEpgBulkBatch(List<String[]> rows, String source) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            SQLiteStatement st = db.compileStatement(
                    "INSERT INTO epg_bulk (source, channel_id, start, end_ms, title) VALUES (?,?,?,?,?)");
            for (String[] r : rows) {
                st.clearBindings();
                st.bindString(1, nz(source));
                st.bindString(2, nz(r[0]));
                // Times that cannot be parsed are stored as 0.
                st.bindLong(3, parseLong(r[1]));
                st.bindLong(4, parseLong(r[2]));
                st.bindString(5, nz(r[3]));
                st.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static long parseLong(String s) {
        try {
            // Null or non-numeric text gives 0; trim on null throws, and the exception is caught
            // here.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The guide join: M3U channels by tvg-id (playlist given), else Xtream streams by epg_channel_id. */
    private static String epgJoin(String playlistId) {
        // Both branches keep exactly one leading placeholder so they take the same args. For
        // Xtream, args turns the null playlistId into "", which makes "? = ''" true.
        return playlistId != null
                ? " FROM m3u_channel c JOIN epg_bulk e ON e.source = 'm3u' AND e.channel_id = c.tvg_id"
                + " WHERE c.playlist_id = ? AND c.tvg_id <> ''"
                : " FROM live_stream c JOIN epg_bulk e ON e.source = '' AND e.channel_id = c.epg_channel_id"
                + " WHERE ? = '' AND c.epg_channel_id <> ''";
    }

    private static String streamCol(String playlistId) {
        // M3U channels are identified by their number, Xtream streams by stream_id, matching the
        // ids the lists hand out.
        return playlistId != null ? "c.num" : "c.stream_id";
    }

    /**
     * Programmes overlapping [startMs, endMs) of the channels of the M3U playlist, or of the
     * Xtream streams when {@code playlistId} is null: rows of {stream id, start ms, end ms, title},
     * by channel and start.
     */
    public ArrayList<String[]> getEpgDay(String playlistId, long startMs, long endMs) {
        ArrayList<String[]> list = new ArrayList<>();
        String col = streamCol(playlistId);
        // A programme is kept when it ends after the window starts and starts before the window
        // ends. For a window [1000, 2000), [900, 1100) is kept and [2000, 2100) is not.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT " + col + ", e.start, e.end_ms, e.title"
                + epgJoin(playlistId) + " AND e.end_ms > ? AND e.start < ? ORDER BY " + col + ", e.start",
                args(playlistId, startMs, endMs))) {
            while (c.moveToNext()) {
                list.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
            }
        }
        return list;
    }

    /** What plays at {@code nowMs} on a channel: {title, start ms, end ms}, or null. */
    public String[] getEpgNow(String playlistId, String streamId, long nowMs) {
        // Requires start ≤ now < end; if programmes overlap, the one that started latest wins.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT e.title, e.start, e.end_ms" + epgJoin(playlistId)
                + " AND " + streamCol(playlistId) + " = ? AND e.start <= ? AND e.end_ms > ? ORDER BY e.start DESC LIMIT 1",
                args(playlistId, streamId, nowMs, nowMs))) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        }
    }

    // ── Category locks (per playlist) ─────────────────────────────────────────

    /** Lock key of a category of a section ("live", "movie", "series", "m3u"). */
    public static String lockKey(String mediaType, String categoryId) {
        // lockKey("live", "12") gives "live:12"; null parts become "", so lockKey(null, null) is
        // ":".
        return nz(mediaType) + ":" + nz(categoryId);
    }

    public void lockCategory(String playlistId, String lockKey, String categoryName) {
        // Relocking refreshes locked_at, which moves the category to the end of
        // getLockedCategories.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO category_lock (playlist_id, category_id, category_name,"
                + " locked_at) VALUES (?,?,?,?)", new Object[]{nz(playlistId), nz(lockKey), nz(categoryName),
                System.currentTimeMillis()});
    }

    public void unlockCategory(String playlistId, String lockKey) {
        getWritableDatabase().delete("category_lock", "playlist_id = ? AND category_id = ?", args(playlistId, lockKey));
    }

    public boolean isCategoryLocked(String playlistId, String lockKey) {
        return oneLong("SELECT COUNT(*) FROM category_lock WHERE playlist_id = ? AND category_id = ?", 0,
                nz(playlistId), nz(lockKey)) > 0;
    }

    public ArrayList<ItemLockedCategory> getLockedCategories(String playlistId) {
        ArrayList<ItemLockedCategory> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT category_id, category_name, locked_at FROM category_lock"
                + " WHERE playlist_id = ? ORDER BY locked_at", args(playlistId))) {
            while (c.moveToNext()) list.add(new ItemLockedCategory(c.getString(0), c.getString(1), c.getLong(2)));
        }
        return list;
    }

    // ── Resume points ────────────────────────────────────────────────────────

    public void upsertResumeTime(String playlistId, String streamId, String type, String title, String ext,
                                 long positionMs, long durationMs) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO resume (playlist_id, stream_id, type, title, ext,"
                + " elapsed, duration, updated) VALUES (?,?,?,?,?,?,?,?)",
                new Object[]{nz(playlistId), nz(streamId), nz(type), nz(title), nz(ext),
                        Math.max(0, positionMs), Math.max(0, durationMs), System.currentTimeMillis()});
    }

    /** Saved position in ms, 0 when none. */
    public long getResumeTime(String playlistId, String streamId, String type) {
        return oneLong("SELECT elapsed FROM resume WHERE playlist_id = ? AND stream_id = ? AND type = ?", 0,
                nz(playlistId), nz(streamId), nz(type));
    }

    /** Started items of the playlist and of single URLs ("single"), latest first. */
    public ArrayList<ItemResume> getResumeList(String playlistId) {
        ArrayList<ItemResume> list = new ArrayList<>();
        // Entries with elapsed 0, clamped negatives included, are never listed. Rows under
        // "single" appear next to the playlist's own, and only the 30 most recently updated are
        // returned.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT stream_id, type, elapsed, duration, title, ext"
                + " FROM resume WHERE playlist_id IN (?, 'single') AND elapsed > 0 ORDER BY updated DESC LIMIT 30",
                args(playlistId))) {
            while (c.moveToNext()) {
                list.add(new ItemResume(c.getString(0), c.getString(1), c.getLong(2), c.getLong(3),
                        c.getString(4), "", nz(c.getString(5))));
            }
        }
        return list;
    }

    // ── TMDb cache ───────────────────────────────────────────────────────────

    public static final class TmdbRow {
        public final String tmdbId;
        public final String posterUrl;
        public final String backdropUrl;
        public final String rating;
        /**
         * Milliseconds at the time insertTmdbCache wrote the row, for callers judging its age.
         */
        public final long timestamp;

        public TmdbRow(String tmdbId, String posterUrl, String backdropUrl, String rating, long timestamp) {
            this.tmdbId = tmdbId;
            this.posterUrl = posterUrl;
            this.backdropUrl = backdropUrl;
            this.rating = rating;
            this.timestamp = timestamp;
        }

        /** A remembered miss (written with "NOT_FOUND" as poster). */
        public boolean isNotFound() {
            return "NOT_FOUND".equals(posterUrl);
        }
    }

    public void insertTmdbCache(String queryKey, String tmdbId, String posterUrl, String backdropUrl, String rating) {
        // One row per query key; writing again overwrites the row and restamps ts.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO tmdb_cache (query_key, tmdb_id, poster, backdrop, rating, ts)"
                + " VALUES (?,?,?,?,?,?)", new Object[]{nz(queryKey), nz(tmdbId), nz(posterUrl), nz(backdropUrl),
                nz(rating), System.currentTimeMillis()});
    }

    public TmdbRow getCachedTmdb(String queryKey) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT tmdb_id, poster, backdrop, rating, ts FROM tmdb_cache"
                + " WHERE query_key = ?", args(queryKey))) {
            return c.moveToFirst() ? new TmdbRow(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getLong(4)) : null;
        }
    }

    // ── Saved Xtream users ───────────────────────────────────────────────────

    /** Saves a login (the same user at the same server is updated). */
    public void addToUserDB(ItemUsersDB u) {
        SQLiteDatabase db = getWritableDatabase();
        // Only this lookup keeps one row per user name and URL, since the table has no such
        // constraint.
        long id = oneLong("SELECT id FROM users WHERE user_url = ? AND user_name = ?", -1,
                nz(u.getUserURL()), nz(u.getUserName()));
        ContentValues v = new ContentValues();
        v.put("any_name", nz(u.getAnyName()));
        v.put("user_name", nz(u.getUserName()));
        v.put("user_pass", nz(u.getUserPass()));
        v.put("user_url", nz(u.getUserURL()));
        if (id >= 0) {
            // A changed password or display name is written over the row that was found.
            db.update("users", v, "id = ?", args(id));
        } else {
            db.insert("users", null, v);
        }
    }

    public ArrayList<ItemUsersDB> getUsers() {
        ArrayList<ItemUsersDB> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, any_name, user_name, user_pass, user_url FROM users"
                + " ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new ItemUsersDB(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    // ── Saved single URLs ────────────────────────────────────────────────────

    public void addToSingleURL(String name, String url) {
        ContentValues v = new ContentValues();
        v.put("name", nz(name));
        v.put("url", nz(url));
        // Nothing checks for duplicates, so saving the same URL twice gives two rows.
        getWritableDatabase().insert("single_url", null, v);
    }

    public ArrayList<ItemSingleURL> getSingleURL() {
        ArrayList<ItemSingleURL> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, url FROM single_url ORDER BY id", null)) {
            while (c.moveToNext()) list.add(new ItemSingleURL(c.getString(0), c.getString(1)));
        }
        return list;
    }
}
