/*
 * Feeds one in-memory playlist to M3uParser.parse and collects the channels and guide URLs that
 * the listener receives. It then checks the header guide URL, the category splitting, the catchup
 * fields, the live, movie and series typing, and the count that parse returns.
 */
package lantevik.streambox.m3u;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class M3uParserTest {

    @Test
    public void parsesHeaderGroupsCatchupTypesBomAndSkipsUntitledUrl() throws Exception {
        // The text starts with a byte-order mark, which must not stop the #EXTM3U header or its
        // url-tvg attribute from being read.
        String m3u = "\uFEFF#EXTM3U url-tvg=\"http://guide.test/epg.xml\"\n"
                + "#EXTINF:-1 tvg-id=\"n1\" group-title=\"News;World\" catchup=\"default\" catchup-days=\"7\""
                + " catchup-source=\"http://cu.test/{utc}\",News One\n"
                + "http://s.test/live/1.ts\n"
                + "#EXTINF:-1,Movie A\n#EXTGRP:Films\nhttp://s.test/a.mkv?token=x\n"
                + "#EXTINF:-1 group-title=\"Drama\",Lost S01E02 Pilot\nhttp://s.test/3.mp4\n"
                + "http://s.test/orphan.ts\n"
                + "#EXTINF:-1 catchup=\"0\",Plain\nhttp://s.test/4.ts\n";
        List<M3uChannel> out = new ArrayList<>();
        List<String> guides = new ArrayList<>();
        int total = M3uParser.parse(new ByteArrayInputStream(m3u.getBytes(StandardCharsets.UTF_8)),
                new M3uParser.Listener() {
                    @Override public void onChannel(M3uChannel c) { out.add(c); }
                    @Override public void onGuideUrl(String url) { guides.add(url); }
                });

        assertEquals(Arrays.asList("http://guide.test/epg.xml"), guides);
        // Five stream URLs appear, but the orphan URL has no #EXTINF line before it, so only four
        // channels are counted.
        assertEquals(4, total);
        M3uChannel news = out.get(0);
        // A semicolon in group-title splits into two categories.
        assertEquals(Arrays.asList("News", "World"), news.getCategories());
        assertEquals(1, news.getTvArchive());
        assertEquals(7, news.getTvArchiveDuration());
        assertEquals("http://cu.test/{utc}", news.getDirectSource());
        assertEquals(M3uChannel.TYPE_LIVE, news.getType());
        // A #EXTGRP line supplies the category when group-title is absent, and a .mkv URL with a
        // query string is still typed as a movie.
        assertEquals(Arrays.asList("Films"), out.get(1).getCategories());
        assertEquals(M3uChannel.TYPE_MOVIE, out.get(1).getType());
        assertEquals(M3uChannel.TYPE_SERIES, out.get(2).getType());
        // The S01E02 marker makes the entry a series, named by the text before it.
        assertEquals("Lost", out.get(2).getSeriesName());
        assertEquals("Plain", out.get(3).getName());
        assertEquals("http://s.test/4.ts", out.get(3).getUrl());
        // catchup="0" leaves the archive flag at 0.
        assertEquals(0, out.get(3).getTvArchive());
    }
}
