/*
 * Builds a one-day programme grid. A background thread loads the live channels and the day's EPG
 * rows, groups the programmes by stream id, and turns each channel that has programmes into a row
 * of pixel-sized programme and gap blocks spanning local midnight to midnight. On the UI thread
 * the same row list goes to both the channel-name adapter and the programme adapter, then the now
 * line is placed and the horizontal scroller moves to it. dayStart must be set before the ruler is
 * built or data is loaded, because both measure from it. Taps lead to catch-up playback, live
 * playback or a start-time toast, depending on where the block sits relative to the current time.
 */
package lantevik.streambox.activity;

import adapters.BaseActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.ParentalEnforcer;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.JSHelper;
import lantevik.streambox.adapter.AdapterEpgChannels;
import lantevik.streambox.adapter.AdapterEpgTimeline;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.epg.EpgProgramBlock;
import lantevik.streambox.item.epg.EpgTimelineItem;
import lantevik.streambox.item.live.ItemLive;
import lantevik.streambox.m3u.M3uXtreamBridge;

/**
 * Timeline EPG grid for the current day.
 *
 * Layout plan:
 *  [LEFT]  RecyclerView of channel names
 *  [RIGHT] HorizontalScrollView
 *            ch1  ┌───────┬──────────┬──────┐
 *            ch2  ├───────┼───────┬──┼──────┤
 *            ch3  ├──────────────┼──┴──────┤
 *            ...
 *            Programme blocks sized by elapsed minutes (pixels per minute × minutes).
 *            A vertical "now" line (v_now) is placed via leftMargin.
 *
 * Scroll synchronisation:
 *   - Vertical scrolling of the programme list is mirrored on the channel list.
 *   - Horizontal scroll is independent (hsv).
 *
 * Programme block rendering:
 *   - ONE block per programme airing of the day.
 *   - Width = duration_minutes × pixels per minute, minimum 8 px.
 *   - Gap fillers between consecutive programmes.
 *   - Channels without EPG data are left out.
 */
public class EpgTimelineActivity extends BaseActivity {

    private static final int  MINUTES_PER_DAY = 1440;
    /**
     * Caps the rows built from channels that have EPG data; channels skipped for having no
     * programmes do not count toward it.
     */
    private static final int  MAX_ROWS        = 400;
    /**
     * Converted to pixels once in onCreate and truncated, so a density of 1.5 gives 6 px per
     * minute and a day width of 8640 px.
     */
    private static final int  PX_PER_MIN_DP   = 4;

    // ── UI ────────────────────────────────────────────────────────────────────
    private RecyclerView       rvChannels;   // channel name panel (rows)
    /**
     * Only this list's scroll deltas are forwarded to rvChannels, so vertical scrolling is driven
     * from here.
     */
    private RecyclerView       rvPrograms;   // programme body — scrolls vertically
    private HorizontalScrollView hsv;        // time axis horizontal scroll
    private LinearLayout       llRuler;      // time ruler row
    private LinearLayout       llCanvas;     // body: programme list + now line
    private View               vNow;         // vertical now line
    private ProgressBar        pb;

    // ── Data ──────────────────────────────────────────────────────────────────
    private volatile ArrayList<ItemLive> channelList = new ArrayList<>();
    private AdapterEpgChannels  channelAdapter;
    private AdapterEpgTimeline  programAdapter;

    // ── Helpers ───────────────────────────────────────────────────────────────
    private DBHelper   dbHelper;
    private SharedPref sharedPref;
    private JSHelper jsHelper;
    /**
     * Read once here for loading; onProgrammeClick asks M3uXtreamBridge again at tap time.
     */
    private boolean    m3uMode;
    /**
     * Stays null outside M3U mode and is still passed to getEpgDay.
     */
    private String     playlistId;
    private long       dayStart;  // epoch seconds of 00:00 today

    public int setAppCompat() { return 1; }

    @Override
    public int setLayoutResourceId() { return R.layout.activity_epg_timeline; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.TRUE.equals treats a null Callback.isLandscape as false.
        if (Boolean.TRUE.equals(Callback.isLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ApplicationUtil.openThemeBg(this));
        findViewById(R.id.iv_back_page).setOnClickListener(this::onBackClick);

        dbHelper   = new DBHelper(this);
        sharedPref = new SharedPref(this);
        jsHelper   = new JSHelper(this);
        m3uMode    = M3uXtreamBridge.isM3uMode(this);
        if (m3uMode) playlistId = sharedPref.getM3uPlaylistId();

        // Start of today in epoch seconds (local timezone)
        dayStart = getStartOfDay(System.currentTimeMillis() / 1000L);

        rvChannels = findViewById(R.id.rv_channels);
        rvPrograms = findViewById(R.id.rv_programs);
        hsv        = findViewById(R.id.hsv);
        llRuler    = findViewById(R.id.ll_ruler);
        llCanvas   = findViewById(R.id.ll_canvas);
        vNow       = findViewById(R.id.v_now);
        // Kept local and passed to the loader, which hands it back to the UI thread to hide.
        ProgressBar progressBar = findViewById(R.id.pb);

        // Create adapters
        channelAdapter = new AdapterEpgChannels(this, new ArrayList<>());
        // Each tap reports both the row and the block, so the handler knows the channel as well as
        // the programme.
        programAdapter = new AdapterEpgTimeline(this, new ArrayList<>(), this::onProgrammeClick);

        rvChannels.setLayoutManager(new LinearLayoutManager(this));
        rvPrograms.setLayoutManager(new LinearLayoutManager(this));
        rvChannels.setAdapter(channelAdapter);
        rvPrograms.setAdapter(programAdapter);
        rvChannels.setHasFixedSize(true);
        rvPrograms.setHasFixedSize(true);
        // A larger view cache keeps recently scrolled rows, whose block layouts are wide, from
        // being rebound as often.
        rvPrograms.setItemViewCacheSize(20);

        float density = getResources().getDisplayMetrics().density;
        // Truncation drops fractional pixels, so density 2.625 gives 10 px per minute, not 10.5.
        int pxPerMin = (int) (PX_PER_MIN_DP * density);
        int totalWidth = pxPerMin * MINUTES_PER_DAY;  // 1440 × 4dp

        // Time ruler: one label every 30 min.
        buildRuler(pxPerMin, totalWidth);

        // Set canvas total width so HorizontalScrollView scrolls correctly.
        sizeCanvas(totalWidth);

        // Vertical scroll sync: programme list scroll → channel list follows.
        rvPrograms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The same pixel delta is applied, so the rows stay aligned only while both
                // adapters give rows equal heights.
                rvChannels.scrollBy(0, dy);
            }
        });

        // Load on background thread
        progressBar.setVisibility(View.VISIBLE);
        // pxPerMin is computed on the UI thread and captured, so the loader never reads display
        // metrics.
        new Thread(() -> loadTimeline(pxPerMin, progressBar), "bobo_epg_timeline").start();
    }

    // ── Time ruler ────────────────────────────────────────────────────────────
    private void buildRuler(int pxPerMin, int totalWidth) {
        int stepMinutes = 30;
        // With 4 px per minute each label cell is 120 px wide.
        int stepPx      = pxPerMin * stepMinutes;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dayStart * 1000L);

        // 48 cells of 30 minutes each add up to exactly totalWidth, so the labels line up with the
        // programme blocks below.
        int labels = MINUTES_PER_DAY / stepMinutes; // 48 labels
        for (int i = 0; i < labels; i++) {
            TextView tv = new TextView(this);
            // The Calendar starts at dayStart and moves in local time, so the labels follow the
            // device time zone, as the blocks do.
            tv.setText(sdf.format(cal.getTime()));
            tv.setTextColor(0xFF999999);
            tv.setTextSize(10f);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(stepPx, ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(lp);
            llRuler.addView(tv);
            cal.add(Calendar.MINUTE, stepMinutes);
        }
        // Set llRuler total width
        llRuler.getLayoutParams().width = totalWidth;
    }

    // ── Canvas sizing ─────────────────────────────────────────────────────────
    private void sizeCanvas(int totalWidth) {
        // The canvas, the list and the ruler all share totalWidth, so a given minute sits at the
        // same x in each.
        llCanvas.getLayoutParams().width = totalWidth;
        // rv_programs must be wide enough to trigger horizontal scroll.
        rvPrograms.getLayoutParams().width = totalWidth;
        rvPrograms.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        rvPrograms.requestLayout();
    }

    /**
     * Turns the current time into a pixel offset inside the canvas, then scrolls so that offset is
     * visible.
     */
    private void placeNowLineAndScroll(int pxPerMin) {
        long nowSec   = System.currentTimeMillis() / 1000L;
        // Clamped to 0..1440 so the line stays on the canvas; at 14:30 this gives 870 minutes, or
        // 3480 px at 4 px per minute.
        long minutesNow = Math.max(0, Math.min(MINUTES_PER_DAY,
                (int)((nowSec - dayStart) / 60L)));
        int nowPx = (int)(minutesNow * pxPerMin);

        // Position vertical now line in canvas pixel space.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vNow.getLayoutParams();
        // The cast requires v_now to sit inside a FrameLayout; leftMargin is measured from the
        // canvas's left edge.
        lp.leftMargin = nowPx;
        vNow.setLayoutParams(lp);

        // Scroll so the now-line sits centre-left of the visible area.
        hsv.post(() -> {
            // Posted so the scroller has been laid out and reports a real width.
            int viewWidth = hsv.getWidth();
            // Puts the line a third of the way in, so with nowPx 3480 and a width of 1200 the
            // scroll target is 3080.
            int scrollTo  = (int)(nowPx - viewWidth / 3f);
            // Before about a third of a screen of minutes has passed since midnight the target
            // goes negative, so it is clamped to 0.
            hsv.smoothScrollTo(Math.max(scrollTo, 0), 0);
        });
    }

    // ── Data loading ──────────────────────────────────────────────────────────
    private void loadTimeline(int pxPerMin, ProgressBar pb) {
        ArrayList<EpgTimelineItem> items = loadTimelineData(dayStart, pxPerMin);
        // Views may only be touched on the UI thread, so the finished list is applied there.
        runOnUiThread(() -> applyTimeline(pb, items, pxPerMin));
    }

    private void applyTimeline(ProgressBar pb, ArrayList<EpgTimelineItem> items, int pxPerMin) {
        pb.setVisibility(View.GONE);
        // Both adapters get the same list, so row i of the names matches row i of the programmes.
        programAdapter.setData(items);
        channelAdapter.setData(items);
        placeNowLineAndScroll(pxPerMin);
        if (ApplicationUtil.isTvBox(this)) {
            // Posted until after the new rows are bound, so a TV box user can navigate the grid
            // with the D-pad.
            rvPrograms.post(this::focusPrograms);
        }
    }

    private ArrayList<EpgTimelineItem> loadTimelineData(long dayStartSec, int pxPerMin) {
        long dayStartMs = dayStartSec * 1000L;
        // The day window is a fixed 86,400,000 ms after dayStart.
        long dayEndMs   = dayStartMs + MINUTES_PER_DAY * 60_000L;
        long nowSec     = System.currentTimeMillis() / 1000L;

        ArrayList<ItemLive> liveList = m3uMode
                ? dbHelper.getM3uLive(playlistId, "")
                : new ArrayList<>(jsHelper.getLive("", false));
        // Holds every channel, including those without EPG, because taps look up indexes in this
        // full list.
        channelList = liveList;

        HashMap<String, ArrayList<String[]>> epgByChannel = new HashMap<>();
        // Each row is read as channel id, start ms, end ms and title, and the cursor walk below
        // expects each channel's programmes in start order.
        ArrayList<String[]> allEpg = dbHelper.getEpgDay(playlistId, dayStartMs, dayEndMs);
        for (String[] e : allEpg) {
            ArrayList<String[]> row = epgByChannel.get(e[0]);
            if (row == null) {
                row = new ArrayList<>(); epgByChannel.put(e[0], row);
            }
            row.add(new String[]{e[1], e[2], e[3]});
        }

        ArrayList<EpgTimelineItem> result = new ArrayList<>();
        int rowCount = 0;
        for (ItemLive live : liveList) {
            ArrayList<String[]> progs = epgByChannel.get(live.getStreamID());
            // Channels with no programme today get no row at all.
            if (progs == null || progs.isEmpty()) continue;

            EpgTimelineItem item = new EpgTimelineItem();
            item.channelId   = live.getStreamID();
            item.channelName = live.getName();
            item.channelLogo = live.getStreamIcon();

            // The cursor marks how far the row is filled, starting at local midnight. A gap block
            // is added only when a programme starts after it; an overlapping programme is drawn from
            // the cursor, and one nested in the previous is skipped.
            long cursor = dayStartMs;

            for (String[] prog : progs) {
                long pStart = Long.parseLong(prog[0]);
                long pEnd   = Long.parseLong(prog[1]);
                // Clips the programme to the day, so one starting at 23:00 yesterday is drawn from
                // 00:00.
                long sMs = Math.max(pStart, dayStartMs);
                long eMs = Math.min(pEnd,   dayEndMs);
                // Skips programmes that lie wholly before the cursor; for example, 10:00–10:30
                // after a block that ended at 11:00 is dropped.
                if (eMs <= Math.max(sMs, cursor)) continue;

                // Empty time before the programme becomes a gap block, so block widths add up to
                // the full day.
                if (sMs > cursor) {
                    item.programs.add(gapBlock(cursor, sMs, pxPerMin));
                }

                EpgProgramBlock block = new EpgProgramBlock();
                block.title           = prog[2];
                block.startTime       = sMs / 1000L;
                block.endTime         = eMs / 1000L;
                // Counted from the later of start and cursor, so an overlap is not drawn twice:
                // with the cursor at 10:00, 09:45–11:00 gets 60 minutes while startTime stays
                // 09:45.
                block.durationMinutes = (int)((eMs - Math.max(sMs, cursor)) / 60_000L);
                // A block is current when now falls in its half-open [start, end) range; it counts
                // as past once its end equals now.
                block.isNow           = block.startTime <= nowSec && nowSec < block.endTime;
                block.isPast          = block.endTime   <= nowSec;
                block.widthPx         = minutesToPx(block.durationMinutes, pxPerMin);
                item.programs.add(block);

                // The cursor takes the clipped end, so the next programme is measured from where
                // this one stops.
                cursor = eMs;
            }

            // Pads from the last programme to midnight, so every row ends at totalWidth.
            if (cursor < dayEndMs) {
                item.programs.add(gapBlock(cursor, dayEndMs, pxPerMin));
            }

            result.add(item);
            // The count is taken after adding, so at most 400 rows are returned.
            if (++rowCount >= MAX_ROWS) break;
        }

        return result;
    }

    private static EpgProgramBlock gapBlock(long sMs, long eMs, int pxPerMin) {
        EpgProgramBlock g = new EpgProgramBlock();
        g.isGap           = true;
        g.startTime       = sMs / 1000L;
        g.endTime         = eMs / 1000L;
        // Integer division drops partial minutes; a 90-second gap counts as 1 minute.
        g.durationMinutes = (int)((eMs - sMs) / 60_000L);
        g.widthPx         = minutesToPx(g.durationMinutes, pxPerMin);
        return g;
    }

    private static int minutesToPx(int minutes, int pxPerMin) {
        // A 1-minute block at 4 px per minute still gets 8 px, which can push a row slightly past
        // totalWidth.
        return Math.max(minutes * pxPerMin, 8);
    }

    // ── Catchup navigation ────────────────────────────────────────────────────
    private void onProgrammeClick(EpgTimelineItem channel, EpgProgramBlock prog) {
        if (prog.isGap) return;  // dead space — no action

        if (M3uXtreamBridge.isM3uMode(this)) {
            // handleProgrammeTap is handed to ParentalEnforcer as a callback, not called directly.
            ParentalEnforcer.requireAccessForM3uItem(this, channel.channelId,
                    () -> handleProgrammeTap(channel, prog));
        } else {
            handleProgrammeTap(channel, prog);
        }
    }

    private void handleProgrammeTap(EpgTimelineItem channel, EpgProgramBlock prog) {
        long nowSec = System.currentTimeMillis() / 1000L;

        int channelIndex = -1;
        // Linear search by stream id; a null channelId never matches and ends in the toast below.
        for (int i = 0; i < channelList.size(); i++) {
            if (channel.channelId != null && channel.channelId.equals(channelList.get(i).getStreamID())) {
                channelIndex = i; break;
            }
        }
        if (channelIndex < 0 || channelIndex >= channelList.size()) {
            Toast.makeText(this, getString(R.string.catch_up_missing), Toast.LENGTH_SHORT).show();
            return;
        }

        // endTime equal to now counts as past, in line with the isPast flag set while loading.
        if (prog.endTime <= nowSec) {
            // PAST programme — try catchup
            Callback.arrayListLive.clear();
            Callback.arrayListLive.addAll(channelList);
            String[] catchupData = M3uXtreamBridge.getCatchupData(this, channel.channelId);
            boolean hasCatchup = false;
            if (catchupData != null) {
                try {
                    // Catch-up needs two fields that both parse as positive numbers; null data or
                    // a parse failure leaves hasCatchup false.
                    hasCatchup = Long.parseLong(catchupData[0].trim()) > 0
                              && Long.parseLong(catchupData[1].trim()) > 0;
                } catch (Exception ignore) {}
            }
            if (hasCatchup) {
                // The index was found in channelList, and arrayListLive is refilled from that same
                // list, so the position points at the tapped channel.
                Callback.playPosLive = channelIndex;
                if (!Callback.arrayListLive.isEmpty()) {
                    Callback.arrayListLive.clear();
                }
                Callback.arrayListLive.addAll(channelList);
                Intent intent = new Intent(this, PlayerLiveActivity.class);
                // The programme bounds are passed as epoch seconds, along with the stream id and
                // title.
                intent.putExtra("stream_id", channel.channelId);
                intent.putExtra("epg_title",  prog.title);
                intent.putExtra("epg_start",  prog.startTime);
                intent.putExtra("epg_end",    prog.endTime);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.catch_up_missing), Toast.LENGTH_SHORT).show();
            }
        } else if (prog.startTime <= nowSec) {
            // CURRENT programme — play live
            Callback.playPosLive = channelIndex;
            if (!Callback.arrayListLive.isEmpty()) {
                Callback.arrayListLive.clear();
            }
            Callback.arrayListLive.addAll(channelList);
            // No extras are sent, so the player is left with playPosLive and arrayListLive to pick
            // the channel.
            startActivity(new Intent(this, PlayerLiveActivity.class));
        } else {
            // FUTURE programme — show when it starts
            Toast.makeText(this, getString(R.string.epg_program_starts, hhMm(prog.startTime)), Toast.LENGTH_SHORT).show();
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────
    private static long getStartOfDay(long anyEpochSec) {
        // Keeps the local date and zeroes the time, so 15:20:07 today becomes 00:00:00 today in
        // the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(anyEpochSec * 1000L);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE,      0);
        cal.set(Calendar.SECOND,      0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000L;
    }

    private static String hhMm(long epochSec) {
        // A new formatter on each call, in the default locale, matching the ruler's HH:mm format.
        return new SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(new java.util.Date(epochSec * 1000L));
    }

    private void onBackClick(View v) { onBackPressed();}

    /**
     * Asks for focus only when the list lacks it, so focus that is already there is not reset.
     */
    private void focusPrograms() { if (!rvPrograms.hasFocus()) rvPrograms.requestFocus();}
}
