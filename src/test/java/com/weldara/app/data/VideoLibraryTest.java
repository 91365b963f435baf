/*
 * Tests the data layer: the Gson parser, the indexes VideoLibrary builds by position and technique
 * type, its search, and the Parcelable round trips of the data classes. Each test resets the
 * singletons and loads the library through a bare Activity, so counts come from the bundled asset.
 * The parser test appends two videos to that same library, which is why it records the count first
 * and indexes the new videos from there.
 */
package com.weldara.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {

    private VideoLibrary vl;

    @Before
    public void loadLibrary() {
        Singletons.reset();
        // A plain Activity is enough as the context for loading the asset.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        vl = VideoLibrary.getVideoLibrary(activity);
    }

    private static List<String> titles(List<YouTubeVideo> videos) {
        List<String> out = new ArrayList<String>();
        for (YouTubeVideo v : videos) {
            out.add(v.title);
        }
        return out;
    }

    @Test
    public void parserReadsEveryMemberAndLogsWhatItCannotUse() {
        // The first object fills every member the parser knows plus extras; the second omits most
        // of them and has a date with no time.
        String json = "[{\"id\":\"a1\",\"title\":\"T\",\"description\":\"D\",\"category\":\"sweep\","
                + "\"published_at\":\"2015-03-04T05:06:07.000Z\",\"thumbnail_default_url\":\"d\","
                + "\"thumbnail_medium_url\":\"m\",\"thumbnail_high_url\":\"h\",\"position\":\"x guard\","
                + "\"rel_position\":\"bottom\",\"end_position\":\"mount\",\"end_rel_position\":\"top\","
                + "\"aliases\":[\"one\",\"two\"],\"type\":\"video\",\"no gi\":true,\"rating\":{\"stars\":5}},"
                + "{\"id\":\"b2\",\"title\":\"U\",\"category\":\"pass\",\"published_at\":\"2015-03-04\","
                + "\"position\":\"x guard\"}]";
        int before = vl.getNumUniqueVideos();
        GSONVideoFileParser parser = new GSONVideoFileParser(
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), vl);
        TimeZone zone = TimeZone.getDefault();
        // The timestamp ends in Z, so parsing under another default zone must give the same
        // instant; the finally block restores the zone so later tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertTrue(parser.parse());
        } finally {
            TimeZone.setDefault(zone);
        }
        // A second parse returns false and adds nothing, as the count check shows.
        assertFalse(parser.parse());
        assertEquals(before + 2, vl.getNumUniqueVideos());

        // Parsed videos are appended after the ones already loaded, in file order.
        YouTubeVideo a = vl.videos.get(before);
        // type is read from category; the object's own "type" member does not end up there.
        assertEquals(List.of("a1", "T", "D", "sweep", "d", "m", "h"), List.of(a.id, a.title,
                a.description, a.type, a.thumbnail_default_url, a.thumbnail_medium_url, a.thumbnail_high_url));
        assertEquals(Date.from(Instant.parse("2015-03-04T05:06:07Z")), a.published_at);
        assertEquals(List.of("x guard", "bottom", "mount", "top"), List.of(a.start_position.position,
                a.start_position.rel_position, a.end_position.position, a.end_position.rel_position));
        assertEquals(List.of("one", "two"), a.aliases);

        YouTubeVideo b = vl.videos.get(before + 1);
        assertEquals("b2", b.id);
        // An unparseable date leaves published_at null, a missing end position still gives an
        // end_position object with a null name, and missing aliases give an empty list.
        assertNull(b.published_at);
        assertNull(b.end_position.position);
        assertTrue(b.aliases.isEmpty());

        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("json")) {
            logged.add(item.msg);
        }
        // Only the object-valued rating and the bad date are logged under "json"; type and "no gi"
        // pass without an entry, and the text must match word for word.
        assertEquals(List.of("read unknown name rating", "unabled to parse published_at date 2015-03-04"),
                logged);
    }

    @Test
    public void libraryIndexesEachVideoUnderItsStartPositionAndType() {
        // A null rel position matches any, and the types come back sorted by name.
        List<TechniqueTypeVideos> types = vl.getTechniqueTypesListForPosition(new BJJPosition("closed guard", null));
        assertEquals(List.of("submission", "sweep"), List.of(types.get(0).name, types.get(1).name));
        assertEquals(List.of("Hip Bump Sweep", "Scissor Sweep"), titles(
                vl.getVideosForPositionAndTechniqueType(new BJJPosition("closed guard", "top"), "sweep")));
        // Closed guard has 2 sweeps.
        assertEquals(2, types.get(1).num_videos);

        List<PositionVideos> positions = vl.getPositionVideosList();
        // Mount leads the position list with 2 technique types and 4 videos, and misc comes last.
        assertEquals("mount", positions.get(0).position.position);
        assertEquals(2, positions.get(0).num_technique_types);
        assertEquals(4, positions.get(0).num_videos);
        assertEquals("misc", positions.get(positions.size() - 1).position.position);
    }

    @Test
    public void searchTakesNullAsAnyAndChecksEachRelPositionWithItsPosition() {
        // All five criteria null matches every video.
        assertEquals(vl.getNumUniqueVideos(), vl.searchVideos(null, null, null, null, null).size());
        // Titles are as stored, some with a ".mov" suffix that the screens in BrowseAndSearchTest
        // do not show.
        assertEquals(List.of("Upa Escape", "Elbow Escape from Mount.mov"),
                titles(vl.searchVideos("mount", "bottom", null, null, null)));
        // A rel position on its own matches across positions: 6 videos start from the bottom.
        assertEquals(6, vl.searchVideos(null, "bottom", null, null, null).size());
        assertEquals(List.of("Scissor Sweep", "Hip Bump Sweep"),
                titles(vl.searchVideos("closed guard", null, "mount", "top", null)));
        // An end rel position is checked against the end position, so no video ends at mount on
        // the bottom.
        assertTrue(vl.searchVideos(null, null, "mount", "bottom", null).isEmpty());
        assertEquals(List.of("Armbar from Mount.mov", "Triangle from Guard.mov", "Kimura from Side Control",
                "Cross Collar Choke"), titles(vl.searchVideos(null, null, null, null, "submission")));
        // The end position and type combine: only Upa Escape ends in closed guard and is an
        // escape.
        assertEquals(List.of("Upa Escape"), titles(vl.searchVideos(null, null, "closed guard", null, "escape")));
    }

    private static <T> T reread(android.os.Parcelable.Creator<T> creator, Parcel p) {
        // Writing leaves the parcel positioned at its end; without rewinding, reading would find
        // no data.
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    @Test
    public void dataClassesRoundTripThroughAParcel() {
        YouTubeVideo v = vl.searchVideos(null, null, null, null, "escape").get(0);
        Parcel p = Parcel.obtain();
        v.writeToParcel(p, 0);
        YouTubeVideo r = reread(YouTubeVideo.CREATOR, p);
        assertEquals(List.of(v.id, v.title, v.description, v.type), List.of(r.id, r.title, r.description, r.type));
        assertEquals(v.published_at, r.published_at);
        assertEquals(List.of(v.start_position.position, v.start_position.rel_position,
                v.end_position.position, v.end_position.rel_position), List.of(r.start_position.position,
                r.start_position.rel_position, r.end_position.position, r.end_position.rel_position));
        assertEquals(v.aliases, r.aliases);

        // Mount's second type group, its submissions.
        TechniqueTypeVideos t = vl.getTechniqueTypesListForPosition(new BJJPosition("mount", null)).get(1);
        p = Parcel.obtain();
        t.writeToParcel(p, 0);
        TechniqueTypeVideos tr = reread(TechniqueTypeVideos.CREATOR, p);
        assertEquals(t.name, tr.name);
        assertEquals(t.videos, tr.videos);

        // The year is given directly; only the round trip is under test.
        CalendarYearVideos y = new CalendarYearVideos(2016, t.videos);
        p = Parcel.obtain();
        y.writeToParcel(p, 0);
        CalendarYearVideos yr = reread(CalendarYearVideos.CREATOR, p);
        assertEquals(2016, yr.year);
        assertEquals(y.videos, yr.videos);

        PositionVideos pv = vl.getPositionVideosList().get(0);
        p = Parcel.obtain();
        pv.writeToParcel(p, 0);
        PositionVideos pr = reread(PositionVideos.CREATOR, p);
        assertEquals(List.of(pv.position.rel_position, pv.num_technique_types, pv.num_videos),
                List.of(pr.position.rel_position, pr.num_technique_types, pr.num_videos));
        // The position is compared as a whole as well as by its rel position.
        assertEquals(pv.position, pr.position);
    }
}
