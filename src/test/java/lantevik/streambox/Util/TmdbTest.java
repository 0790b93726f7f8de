/*
 * Robolectric tests of TmdbHelper against the local StubServer, which answers the TMDb paths and
 * records each request. setUp starts the server, saves a key through SharedPref and registers
 * Picasso's provider. tmdbCalls counts recorded requests under one TMDb path, so comparing counts
 * before and after a call shows whether the helper's cache answered it. The first test also fills
 * AdapterSeries and waits for its rows to pick up the rating.
 */
package lantevik.streambox.Util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lantevik.streambox.R;
import lantevik.streambox.adapter.AdapterSeries;
import lantevik.streambox.item.ItemSeries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** TMDb lookups against the stand-in and the series cards. */
@RunWith(RobolectricTestRunner.class)
public class TmdbTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        new SharedPref(ctx).setTmdbPanel("0123456789abcdef0123456789ABCDEF");
        // Robolectric does not start manifest content providers, so Picasso's provider is set up
        // by hand for the image loading done by AdapterSeries.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    private static long tmdbCalls(String path) {
        return StubServer.requests().stream().filter(r -> r.startsWith("tmdb/3/" + path)).count();
    }

    @Test
    public void searchCacheSeasonAndCards() throws Exception {
        // The language tag, dots, year and resolution are stripped from the raw title before
        // searching. The search finds id 5101, with a poster served by the local server and a
        // rating of 8.5.
        TmdbHelper.Result r = TmdbHelper.searchTmdbBlocking(ctx, "|EN| Harbor.Lights (2019) 1080p", "", "series");
        assertEquals("5101", r.tmdbId);
        assertTrue(r.posterUrl, r.posterUrl.matches("http://127\\.0\\.0\\.1:\\d+/tmdb/t/p/w500/poster\\.png"));
        assertEquals("8.5", r.rating);
        long calls = tmdbCalls("search/tv");
        // A differently written title with type "tv" is served from the cache, so the search/tv
        // count does not grow.
        assertEquals("5101", TmdbHelper.searchTmdbBlocking(ctx, "Harbor Lights", null, "tv").tmdbId);
        assertEquals(calls, tmdbCalls("search/tv"));

        List<TmdbHelper.TmdbEpisode> eps = TmdbHelper.fetchSeasonBlocking(ctx, "5101", 1);
        assertEquals(Arrays.asList("The Beacon", "Low Tide", "Fog Bank"), Arrays.asList(eps.get(0).name, eps.get(1).name, eps.get(2).name));
        // An episode without a still image gets an empty URL rather than null.
        assertEquals("", eps.get(2).stillUrl);

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new AdapterSeries(a, new ArrayList<>(Arrays.asList(
                new ItemSeries("1", "", "Harbor Lights", "", "5.0"), new ItemSeries("2", "", "Unknown Show", "", "3.0"))), (item, pos) -> { }));
        a.setContentView(rv);
        // The rating arrives from a background lookup posted to the main looper. The loop idles
        // the looper and sleeps 50 ms, up to 60 times (about 3 s), until row 0 shows 8.5.
        for (int i = 0; i < 60 && !"8.5".equals(rating(rv, 0)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("8.5", rating(rv, 0));
        // "Unknown Show" finds no match and keeps its own 3.0.
        assertEquals("3.0", rating(rv, 1));
    }

    private static String rating(RecyclerView rv, int pos) {
        // Measure and layout run before each read so the holder for pos exists and shows its
        // latest binding.
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_movie_rating)).getText().toString();
    }

    @Test
    public void titleCleaningMakesOneQueryKey() {
        // The year comes from the date text, "show" maps to tv, and the tags are removed, leaving
        // lower-case words joined by underscores.
        assertEquals("the_movie_2019_tv", TmdbHelper.queryKeyFromRaw("|EN| The.Movie [HEVC] 1080p", "Released 2019-05-01", "show"));
        // A parenthesised year in the title is dropped and "1900" adds no year, so the year slot
        // stays empty between two underscores; a null type means movie.
        assertEquals("the_movie__movie", TmdbHelper.queryKeyFromRaw("The Movie (2019)", "1900", null));
        // A title made only of a tag is kept as it is, and "film" also becomes movie.
        assertEquals("[1080p]__movie", TmdbHelper.queryKeyFromRaw("[1080p]", "", "film"));
    }

    @Test
    public void notFoundIsRememberedWithoutAnotherRequest() {
        assertNull(TmdbHelper.searchTmdbBlocking(ctx, "Nowhere Channel", "", "tv"));
        long calls = tmdbCalls("search/tv");
        // A miss is cached too, so the second lookup sends no new search.
        assertNull(TmdbHelper.searchTmdbBlocking(ctx, "Nowhere Channel", "", "tv"));
        assertEquals(calls, tmdbCalls("search/tv"));
    }

    @Test
    public void withoutKeyTmdbStaysOff() {
        // With this key isConfigured is false. Neither the search nor the season fetch sends any
        // request, and the season call returns an empty list, not null.
        new SharedPref(ctx).setTmdbPanel("short-key");
        long calls = StubServer.requests().size();
        assertFalse(TmdbHelper.isConfigured(ctx));
        assertNull(TmdbHelper.searchTmdbBlocking(ctx, "Harbor Lights", "", "tv"));
        assertTrue(TmdbHelper.fetchSeasonBlocking(ctx, "5101", 1).isEmpty());
        assertEquals(calls, StubServer.requests().size());
    }
}
