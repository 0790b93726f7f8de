/*
 * Home screen of one theme, with four buttons that each open a screen. On creation it applies the
 * promo banner if the extras were already loaded, and it starts a new LoadExtras fetch. Each
 * onResume rebuilds the "continue watching" row from the database's resume list for the current
 * playlist. A tapped entry opens either the single-URL player or the episode player. The episode
 * player is handed its work through the static Callback.arrayListEpisodes and
 * Callback.playPosEpisodes, so these must be set before it is started.
 */
package lantevik.streambox.activity.UI;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.BaseActivity;
import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.PromoBanner;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.activity.EpgTimelineActivity;
import lantevik.streambox.activity.LiveTvActivity;
import lantevik.streambox.activity.ParentalControlActivity;
import lantevik.streambox.activity.PlayerEpisodesActivity;
import lantevik.streambox.activity.PlayerSingleURLActivity;
import lantevik.streambox.activity.SeriesActivity;
import lantevik.streambox.adapter.AdapterContinueWatching;
import lantevik.streambox.asyncTask.LoadExtras;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.ItemResume;
import lantevik.streambox.item.series.ItemEpisodes;

/** Home screen of the "One UI" theme: entries to Live TV, series, the EPG guide and parental control. */
public class OneUIActivity extends BaseActivity {

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_ui_one_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Boolean.TRUE.equals(Callback.isLandscape)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ApplicationUtil.openThemeBg(this));
        findViewById(R.id.select_live).setOnClickListener(v -> open(LiveTvActivity.class));
        findViewById(R.id.select_serials).setOnClickListener(v -> open(SeriesActivity.class));
        findViewById(R.id.select_epg).setOnClickListener(v -> open(EpgTimelineActivity.class));
        findViewById(R.id.rl_setting).setOnClickListener(v -> open(ParentalControlActivity.class));
        // The first fetch applies the promo banner itself; later home screens apply what it fetched.
        if (Callback.extrasLoaded) PromoBanner.apply(this);
        // A new LoadExtras is created on every onCreate, including when the screen is recreated,
        // for example after rotation.
        new LoadExtras(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Continue watching: the resume rows of the current playlist and of single URLs.
        DBHelper db = new DBHelper(this);
        // The resume rows are re-read on every onResume, so a position saved in a player shows up
        // as soon as the user comes back.
        ArrayList<ItemResume> rows = db.getResumeList(new SharedPref(this).getResumePlaylistId());
        // The helper is closed right after the single read. The adapter gets only the
        // already-built list.
        db.close();
        // With no resume rows the whole section is GONE rather than shown empty.
        findViewById(R.id.ll_cw).setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView rv = findViewById(R.id.recycler_continue_watching);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new AdapterContinueWatching(this, rows, (item, position) -> resume(item)));
    }

    /** A row resumes in the player that saved it: single URLs ("vod") or episodes ("series"). */
    private void resume(ItemResume item) {
        // Only the exact content type "vod" goes to the single-URL player. Any other value,
        // including null, takes the episode path below.
        if ("vod".equals(item.getContentType())) {
            Intent intent = new Intent(this, PlayerSingleURLActivity.class);
            // For "vod" rows the stored stream id is passed as the URL itself, under the same
            // extra keys AdapterSingleURL uses.
            intent.putExtra("channel_url", item.getStreamId());
            intent.putExtra("channel_title", item.getTitle());
            startActivity(intent);
            return;
        }
        // Replaces the shared episode list with a single episode built from the resume row, at
        // index 0. The episode player therefore starts on that episode, with nothing before or
        // after it.
        Callback.arrayListEpisodes = new ArrayList<>();
        Callback.arrayListEpisodes.add(new ItemEpisodes(item.getStreamId(), item.getTitle(), item.getExt(), item.getLogo()));
        Callback.playPosEpisodes = 0;
        open(PlayerEpisodesActivity.class);
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
