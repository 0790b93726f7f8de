/*
 * Shows the series of the active source as a grid of cards: the Xtream server's get_series, or the
 * active playlist's series channels, one card per series name. A card passes the parental gate,
 * then its episodes load season by season and go to PlayerEpisodesActivity through Callback.
 */
package lantevik.streambox.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

import adapters.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.ParentalEnforcer;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.Helper;
import lantevik.streambox.adapter.AdapterSeries;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.ItemSeries;
import lantevik.streambox.item.series.ItemEpisodes;

public class SeriesActivity extends BaseActivity {

    private SharedPref sharedPref;
    private RecyclerView rv;
    private FrameLayout frameLayout;
    private ProgressBar pb;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_series;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Boolean.TRUE.equals(Callback.isLandscape)) setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ApplicationUtil.openThemeBg(this));
        findViewById(R.id.iv_back_page).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tv_page_title)).setText(getString(R.string.series_home));

        sharedPref = new SharedPref(this);
        pb = findViewById(R.id.pb);
        frameLayout = findViewById(R.id.fl_empty);
        rv = findViewById(R.id.rv);
        // A fixed 6-column grid in every orientation.
        rv.setLayoutManager(new GridLayoutManager(this, 6));

        pb.setVisibility(View.VISIBLE);
        // Loading runs off the main thread because it makes a network request or a database query;
        // the result comes back through runOnUiThread.
        new Thread(this::loadSeries, "bobo_series").start();
    }

    /** Runs on a worker thread; a failed load hands on null. */
    private void loadSeries() {
        // null means failure and an empty list means no series, which lets showSeries choose
        // between the server-error and no-data messages.
        ArrayList<ItemSeries> list = null;
        try {
            if (sharedPref.getIsM3uMode()) {
                list = new DBHelper(this).getM3uSeries(sharedPref.getM3uPlaylistId());
            } else {
                // The response must be a JSON array. A parse error, or a missing series_id or
                // name, jumps to the catch and fails the whole list.
                JSONArray arr = new JSONArray(ApplicationUtil.responsePost(sharedPref.getAPI(), new Helper(this)
                        .getAPIRequest("get_series", sharedPref.getUserName(), sharedPref.getPassword())));
                list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    // Optional fields become empty strings when absent.
                    list.add(new ItemSeries(o.getString("series_id"), o.optString("category_id"), o.getString("name"),
                            o.optString("cover"), o.optString("rating")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        // The effectively final copy can be captured by the lambda; list itself is reassigned
        // above.
        ArrayList<ItemSeries> result = list;
        runOnUiThread(() -> showSeries(result));
    }

    private void showSeries(ArrayList<ItemSeries> list) {
        pb.setVisibility(View.GONE);
        if (list == null || list.isEmpty()) {
            rv.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            View empty = getLayoutInflater().inflate(R.layout.layout_empty, frameLayout, false);
            ((TextView) empty.findViewById(R.id.tv_empty_msg))
                    .setText(getString(list == null ? R.string.err_server_error : R.string.err_no_data_found));
            frameLayout.addView(empty);
            return;
        }
        // A tap goes through openSeries, not straight to the episodes.
        rv.setAdapter(new AdapterSeries(this, list, (item, position) -> openSeries(item)));
    }

    /** A series in a locked category (Xtream) or with a locked group (M3U) asks for the PIN first. */
    private void openSeries(ItemSeries item) {
        if (sharedPref.getIsM3uMode()) {
            // The M3U check is keyed by item id; the Xtream one by type "series" and category id.
            // loadEpisodes is the callback run once access is granted.
            ParentalEnforcer.requireAccessForM3uItem(this, item.getId(), () -> loadEpisodes(item));
        } else {
            ParentalEnforcer.requireAccess(this, "series", item.getCatId(), () -> loadEpisodes(item));
        }
    }

    private void loadEpisodes(ItemSeries item) {
        // The spinner covers the episode load; playEpisodes hides it.
        pb.setVisibility(View.VISIBLE);
        new Thread(() -> {
            ArrayList<ItemEpisodes> episodes = new ArrayList<>();
            try {
                if (sharedPref.getIsM3uMode()) {
                    // M3U episodes are looked up by series name, which matches the
                    // one-card-per-name grouping.
                    episodes.addAll(new DBHelper(this).getM3uEpisodes(sharedPref.getM3uPlaylistId(), item.getName()));
                } else {
                    // "episodes" maps season keys to arrays of episodes; when it is missing,
                    // seasons is null.
                    JSONObject seasons = new JSONObject(ApplicationUtil.responsePost(sharedPref.getAPI(), new Helper(this)
                            .getAPIRequest("get_series_info", sharedPref.getUserName(), sharedPref.getPassword(),
                                    "series_id", item.getId()))).optJSONObject("episodes");
                    // Seasons in number order; the episodes of each as the server lists them.
                    TreeMap<Integer, JSONArray> bySeason = new TreeMap<>();
                    // A null iterator, when there is no episodes object, ends the loop at once and
                    // leaves the list empty.
                    for (Iterator<String> k = seasons == null ? null : seasons.keys(); k != null && k.hasNext(); ) {
                        String season = k.next();
                        // Keys are parsed as integers so seasons "1", "10", "2" play in the order
                        // 1, 2, 10. A non-numeric key throws, and the whole load counts as failed.
                        bySeason.put(Integer.parseInt(season.trim()), seasons.getJSONArray(season));
                    }
                    for (JSONArray arr : bySeason.values()) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject e = arr.getJSONObject(i);
                            JSONObject info = e.optJSONObject("info");
                            episodes.add(new ItemEpisodes(e.getString("id"), e.optString("title"), e.optString("container_extension"),
                                    info == null ? item.getCover() : info.optString("movie_image", item.getCover())));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Partial results are dropped on any error, so playEpisodes sees an empty list and
                // shows the no-data message.
                episodes.clear();
            }
            runOnUiThread(() -> playEpisodes(episodes));
        }, "bobo_episodes").start();
    }

    /** The episodes player reads Callback.arrayListEpisodes from Callback.playPosEpisodes. */
    private void playEpisodes(ArrayList<ItemEpisodes> episodes) {
        pb.setVisibility(View.GONE);
        if (episodes.isEmpty()) {
            Toast.makeText(this, getString(R.string.err_no_data_found), Toast.LENGTH_SHORT).show();
            return;
        }
        // The list and start index are handed over in static fields before the activity starts,
        // since the intent carries no extras.
        Callback.arrayListEpisodes = episodes;
        Callback.playPosEpisodes = 0;
        startActivity(new Intent(this, PlayerEpisodesActivity.class));
    }
}
