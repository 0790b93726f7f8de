/*
 * Robolectric tests of DBHelper's storage for M3U channels and categories, bulk EPG rows and
 * category locks. importTwoBatches inserts channel A (groups News and Sport, tvg id "a.tv") and
 * then channel B (group News, tvg id "B.TV") for playlist p1. The two inserts are separate batches
 * sharing one id map. The tests read the result back through the category, channel, EPG and lock
 * queries.
 */
package lantevik.streambox.Util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lantevik.streambox.item.ItemCat;
import lantevik.streambox.m3u.M3uChannel;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    private static M3uChannel ch(String name, String tvgId, String... groups) {
        return new M3uChannel(name, "http://h/" + name, "", tvgId, Arrays.asList(groups), M3uChannel.TYPE_LIVE);
    }

    private void importTwoBatches() {
        // The map carries category ids from the first batch into the second, so "News" is reused
        // rather than created twice.
        HashMap<String, Long> ids = new HashMap<>();
        db.insertM3uBatch("p1", Collections.singletonList(ch("A", "a.tv", "News", "Sport")), ids);
        db.insertM3uBatch("p1", Collections.singletonList(ch("B", "B.TV", "News")), ids);
    }

    @Test
    public void batchesShareCategoriesAndAChannelSitsInEachOfItsGroups() {
        importTwoBatches();
        List<ItemCat> cats = db.getM3uCategories("p1");
        assertEquals(2, cats.size());
        assertEquals("News", cats.get(0).getName());
        // News holds both channels and Sport only A. An empty category id returns every channel,
        // with stream ids numbered 1 and 2 in insert order, and channel 1 sits in two categories.
        assertEquals(2, db.getM3uLive("p1", cats.get(0).getId()).size());
        assertEquals("A", db.getM3uLive("p1", cats.get(1).getId()).get(0).getName());
        assertEquals("2", db.getM3uLive("p1", "").get(1).getStreamID());
        assertEquals(2, db.getM3uCategoryIdsForChannel("p1", "1").size());
        assertEquals("http://h/B", db.getM3uChannelUrl("p1", "2"));

        db.clearM3uData("p1");
        assertTrue(db.getM3uCategories("p1").isEmpty());
        importTwoBatches();
        // After clearing, a fresh import gives News the same id as before.
        assertEquals(cats.get(0).getId(), db.getM3uCategories("p1").get(0).getId());
    }

    @Test
    public void epgFreshnessAndDayWindow() {
        assertFalse(db.isEpgBulkFresh("m3u"));
        db.setEpgBulkFetchedAt("m3u");
        assertTrue(db.isEpgBulkFresh("m3u"));
        db.resetEpgBulkFreshness("m3u");
        assertFalse(db.isEpgBulkFresh("m3u"));

        importTwoBatches();
        ArrayList<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"a.tv", "1000", "2000", "Before"});
        rows.add(new String[]{"a.tv", "9000", "11000", "Straddles"});
        // Rows are tvg id, start, end and title. "b.tv" still matches channel B's "B.TV", while
        // "zz" matches no channel.
        rows.add(new String[]{"b.tv", "10000", "12000", "Inside"});
        rows.add(new String[]{"zz", "10000", "12000", "No channel"});
        db.insertEpgBulkBatch(rows, "m3u");
        // Stored under source "" instead of "m3u", this row does not appear in p1's day even
        // though it overlaps the window.
        db.insertEpgBulkBatch(Collections.singletonList(new String[]{"a.tv", "10000", "12000", "Xtream"}), "");

        ArrayList<String[]> day = db.getEpgDay("p1", 10000, 20000);
        // The day window 10000 to 20000 keeps programmes that overlap it, so "Straddles" stays and
        // "Before" drops. Rows come back as stream id, start, end and title.
        assertEquals(2, day.size());
        assertEquals(Arrays.asList("1", "9000", "11000", "Straddles"), Arrays.asList(day.get(0)));
        assertEquals("2", day.get(1)[0]);
        assertEquals("Inside", db.getEpgNow("p1", "2", 10500)[0]);
        // At 12000 "Inside" has ended, so the end time is exclusive.
        assertNull(db.getEpgNow("p1", "2", 12000));
    }

    @Test
    public void categoryLocksArePerPlaylist() {
        // lockKey joins a type and an id, so the same id under "live" is a different key; locks
        // are also stored per playlist.
        String key = DBHelper.lockKey("m3u", "7");
        db.lockCategory("p1", key, "Adults");
        assertTrue(db.isCategoryLocked("p1", key));
        assertFalse(db.isCategoryLocked("p2", key));
        assertFalse(db.isCategoryLocked("p1", DBHelper.lockKey("live", "7")));
        db.unlockCategory("p1", key);
        assertFalse(db.isCategoryLocked("p1", key));
    }
}
