/*
 * Caches Xtream catalogue data: live categories and streams go through DBHelper, while the movie
 * and series category replies are kept as raw JSON text in a private SharedPreferences file. Each
 * getCategory call parses its stored text again, so a category list reflects the last add call for
 * that kind, and is empty before one.
 */
package lantevik.streambox.Util.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.item.ItemCat;
import lantevik.streambox.item.live.ItemLive;

/**
 * Xtream data cache: live categories and streams in {@link DBHelper}, the movie and series
 * category replies kept as JSON text.
 */
public class JSHelper {

    private final Context ctx;
    private final SharedPreferences sp;

    public JSHelper(Context context) {
        // Keeps the application context, so the helper never holds on to an activity.
        ctx = context.getApplicationContext();
        sp = ctx.getSharedPreferences("bobo_js", Context.MODE_PRIVATE);
    }

    /** Live channels of a category (empty id = all), or the favourites of the active source. */
    public ArrayList<ItemLive> getLive(String catId, boolean isFav) {
        DBHelper db = new DBHelper(ctx);
        // With isFav set, catId is ignored and the favourites are looked up by the resume playlist
        // id kept in SharedPref.
        if (isFav) return db.getFavourites(new SharedPref(ctx).getResumePlaylistId());
        return db.getLiveStreams(catId);
    }

    /** Stores the {@code get_live_categories} and {@code get_live_streams} replies. */
    public void addToLiveData(String categoriesJson, String streamsJson) {
        DBHelper db = new DBHelper(ctx);
        db.setLiveCategories(categoriesJson);
        db.setLiveStreams(streamsJson);
    }

    public void addToMovieCatData(String json) {
        // A null reply is stored as empty text, which parseCategories turns into an empty list.
        sp.edit().putString("movie_cat", json == null ? "" : json).apply();
    }

    public void addToSeriesCatData(String json) {
        sp.edit().putString("series_cat", json == null ? "" : json).apply();
    }

    public ArrayList<ItemCat> getCategoryMovie() {
        return parseCategories(sp.getString("movie_cat", ""));
    }

    public ArrayList<ItemCat> getCategorySeries() {
        return parseCategories(sp.getString("series_cat", ""));
    }

    private static ArrayList<ItemCat> parseCategories(String json) {
        ArrayList<ItemCat> list = new ArrayList<>();
        // Empty or missing text gives an empty list without parsing.
        if (json == null || json.isEmpty()) return list;
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                // optString yields empty strings for missing keys, so entries without an id or
                // name are still added.
                list.add(new ItemCat(o.optString("category_id"), o.optString("category_name")));
            }
        } catch (Exception e) {
            // On a parse error the list keeps the categories read before the failing entry.
            e.printStackTrace();
        }
        return list;
    }
}
