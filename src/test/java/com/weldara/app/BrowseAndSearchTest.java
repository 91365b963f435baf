/*
 * Drives the home screen's three list actions under Robolectric and checks the browse, date-list
 * and search screens against the bundled video library, down to the player intent each screen
 * starts. Every test begins from homeWithoutPrompt, which clears the cached library and viewed
 * list and marks the subscribe prompt as already shown, so no dialog covers the home screen and no
 * video counts as viewed. A click here only records an intent: follow reads that intent back,
 * checks its target class and builds the next screen from it. PlayVideoActivityTest imports the
 * static helpers, so their signatures matter there too.
 */
package com.weldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldara.app.data.Singletons;
import com.weldara.app.data.VideoLibrary;
import com.weldara.app.data.YouTubeVideo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseAndSearchTest {

    private MainActivity home;

    @Before
    public void startHome() {
        home = homeWithoutPrompt();
    }

    /** Starts the home screen in a fresh process whose subscribe prompt has already shown. */
    static MainActivity homeWithoutPrompt() {
        // Dropping the static library and viewed list makes each test read the library asset anew
        // and start with nothing viewed, whatever an earlier test played.
        Singletons.reset();
        // With the flag already set, the home screen does not ask about subscribing;
        // MainActivityTest clears it to test that prompt.
        MainActivity.youtube_prompt_done = true;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Same as the static overload, bound to this test's home screen.
     */
    private <T extends Activity> T open(int action, Class<T> screen) {
        return open(home, action, screen);
    }

    /** Taps the home screen's action and starts the screen it asks for. */
    static <T extends Activity> T open(MainActivity home, int action, Class<T> screen) {
        ListView lv = home.findViewById(R.id.listView1);
        // The action is the row index, passed as both position and id: 0 browses by position, 1
        // lists all by date, 2 searches by position, the order MainActivityTest checks.
        lv.performItemClick(null, action, action);
        return follow(home, screen);
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the oldest recorded start off the queue, so each follow
        // consumes one intent; with nothing started it returns null and the next line fails.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // Building from the recorded intent hands the new screen the same extras a real launch
        // would.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Asserts that the last start was the player for v, and returns its intent. */
    static Intent playerStarted(Activity from, YouTubeVideo v) {
        // Unlike follow, the player is not built, so a test can check the intent's extras without
        // running PlayVideoActivity.
        Intent play = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(v.id, play.getStringExtra(PlayVideoActivity.YOUTUBE_ID));
        return play;
    }

    static int imageResId(View row, int id) {
        // Robolectric records which resource a drawable was loaded from, so star state and
        // position images can be compared as resource ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void clickChild(ExpandableListView el, int group, int child) {
        // Group headers share the flat list with children, so the flat index comes from the packed
        // position; with group 0 expanded and holding two children, group 1's header is at 3 and
        // its first child at 4.
        int flat = el.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The child index stands in as the item id.
        el.performItemClick(null, flat, child);
    }

    @Test
    public void browseByPositionListsPositionsThenTheirTechniquesThenPlays() {
        PositionListActivity list = open(0, PositionListActivity.class);
        ListView lv = list.getListView();
        // The row count must equal the library's position list, one row per start position.
        int n = lv.getAdapter().getCount();
        assertEquals(VideoLibrary.getVideoLibrary(list).getPositionVideosList().size(), n);
        // Starting at MAX_VALUE lets the first row pass; each later count must be no larger, so
        // the rows are sorted by video count, largest first.
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            // Summaries begin with the count, as in "4 videos", so the first word parses to it.
            int count = Integer.parseInt(text(lv.getAdapter().getView(i, null, lv), R.id.txtSummary)
                    .split(" ")[0]);
            assertTrue(count <= previous);
            previous = count;
        }

        View top = lv.getAdapter().getView(0, null, lv);
        assertEquals("mount", text(top, R.id.txtTitle));
        // Mount leads with 4 videos; none is viewed because the viewed list was reset.
        assertEquals("4 videos", text(top, R.id.txtSummary));
        assertEquals("0/4 viewed", text(top, R.id.numViewed));
        assertEquals(R.drawable.mount, imageResId(top, R.id.imageView1));
        View last = lv.getAdapter().getView(n - 1, null, lv);
        assertEquals("misc", text(last, R.id.txtTitle));
        // A single video takes the singular "1 video".
        assertEquals("1 video", text(last, R.id.txtSummary));
        assertEquals(R.drawable.misc, imageResId(last, R.id.imageView1));

        // Clicking the row view itself is what starts the position screen here.
        top.performClick();
        PositionActivity position = follow(list, PositionActivity.class);
        assertEquals("mount", position.getTitle().toString());
        ExpandableListView el = position.getExpandableListView();
        ExpandableListAdapter ad = el.getExpandableListAdapter();
        // Mount's 4 videos split into two technique-type groups of 2, each header carrying its
        // count; escape comes before submission.
        assertEquals(2, ad.getGroupCount());
        assertEquals("escape (2)", text(ad.getGroupView(0, true, null, el), R.id.groupName));
        assertEquals("submission (2)", text(ad.getGroupView(1, true, null, el), R.id.groupName));
        // Both groups start expanded, which clickChild's flat-position arithmetic relies on.
        assertTrue(el.isGroupExpanded(0) && el.isGroupExpanded(1));
        View armbar = ad.getChildView(1, 0, false, null, el);
        assertEquals("Armbar from Mount", text(armbar, R.id.txtTitle));
        // btn_star_big_off marks a video not yet viewed.
        assertEquals(android.R.drawable.btn_star_big_off, imageResId(armbar, R.id.videoViewed));

        clickChild(el, 1, 0);
        YouTubeVideo v = (YouTubeVideo) ad.getChild(1, 0);
        Intent play = playerStarted(position, v);
        assertEquals(v.title, play.getStringExtra(PlayVideoActivity.YOUTUBE_TITLE));
        assertEquals(v.description, play.getStringExtra(PlayVideoActivity.YOUTUBE_DESCRIPTION));
        // The player intent also carries the position's name under PositionActivity's key.
        assertEquals("mount", play.getStringExtra(PositionActivity.POSITION_NAME));
    }

    @Test
    public void listAllByDateGroupsYearsNewestFirstAndPlays() {
        ListAllVideosActivity all = open(1, ListAllVideosActivity.class);
        ExpandableListView el = all.getExpandableListView();
        ExpandableListAdapter ad = el.getExpandableListAdapter();
        // Three year groups, newest first; the first and last both hold 4 videos.
        assertEquals(3, ad.getGroupCount());
        assertEquals("2016 (4)", text(ad.getGroupView(0, true, null, el), R.id.groupName));
        assertEquals("2014 (4)", text(ad.getGroupView(2, false, null, el), R.id.groupName));
        // Only the two newest years start expanded; the oldest is collapsed.
        assertTrue(el.isGroupExpanded(0) && el.isGroupExpanded(1));
        assertFalse(el.isGroupExpanded(2));

        // The third video of the middle year.
        YouTubeVideo v = (YouTubeVideo) ad.getChild(1, 2);
        View row = ad.getChildView(1, 2, false, null, el);
        assertEquals("Elbow Escape from Mount", text(row, R.id.txtTitle));
        // The date is rendered in the default locale's date-time format, so the expected text is
        // built the same way rather than fixed.
        assertEquals(DateFormat.getDateTimeInstance().format(v.published_at), text(row, R.id.txtDate));
        assertEquals(android.R.drawable.btn_star_big_off, imageResId(row, R.id.videoViewed));

        clickChild(el, 1, 2);
        playerStarted(all, v);
    }

    private static List<String> items(Spinner s) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            out.add(s.getAdapter().getItem(i).toString());
        }
        return out;
    }

    private static void select(Spinner s, String item) {
        // Selection callbacks are posted to the main looper; idling it lets the screen refill its
        // spinners and update the button before the next assertion.
        s.setSelection(items(s).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchByPositionCountsEndsAndOpensMatchingResults() {
        PositionSearchActivity search = open(2, PositionSearchActivity.class);
        Spinner from = search.findViewById(R.id.from_position);
        Spinner rel = search.findViewById(R.id.from_rel_position);
        Spinner to = search.findViewById(R.id.to_position);
        View button = search.findViewById(R.id.search_button);
        // The start spinner offers 4 positions and leaves out misc.
        assertEquals(4, items(from).size());
        assertFalse(items(from).contains("misc"));
        // The relative-position spinner is filled straight from rel_position_array.
        assertEquals(List.of(search.getResources().getStringArray(R.array.rel_position_array)), items(rel));

        select(from, "mount");
        select(rel, "top");
        // The end spinner lists "anywhere" first with the total match count, then each end choice
        // with its own count; mount on top gives 2, both submissions.
        assertEquals(List.of("anywhere (2)", "submission (2)"), items(to));
        select(rel, "bottom");
        assertEquals("anywhere (2)", items(to).get(0));
        // From the bottom of mount, 2 videos in all, ending in closed guard and half guard.
        assertTrue(items(to).containsAll(List.of("closed guard (1)", "half guard (1)")));

        select(from, "side control");
        // Side control from the bottom has no videos, so the end spinner holds one placeholder and
        // searching is disabled.
        assertEquals(List.of("no matching videos found"), items(to));
        assertFalse(button.isEnabled());

        select(rel, "top");
        // From the top of side control there are matches again, so the button is enabled.
        assertTrue(button.isEnabled());
        select(to, "submission (1)");
        button.performClick();
        PositionSearchResultsActivity results = follow(search, PositionSearchResultsActivity.class);
        ListView lv = results.getListView();
        // Narrowing to submission leaves the one Kimura video, shown unviewed.
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Kimura from Side Control", text(row, R.id.txtTitle));
        assertEquals(android.R.drawable.btn_star_big_off, imageResId(row, R.id.imageView1));

        row.performClick();
        // Clicking the result row starts the player for the adapter's item.
        playerStarted(results, (YouTubeVideo) lv.getAdapter().getItem(0));
    }

    @Test
    public void searchResultsForAnywhereAndForAnEndPosition() {
        PositionSearchActivity search = open(2, PositionSearchActivity.class);
        Spinner from = search.findViewById(R.id.from_position);
        Spinner to = search.findViewById(R.id.to_position);
        select(from, "closed guard");
        select((Spinner) search.findViewById(R.id.from_rel_position), "bottom");
        // Closed guard from the bottom has 3 videos in total.
        assertEquals("anywhere (3)", items(to).get(0));

        search.findViewById(R.id.search_button).performClick();
        // Read without follow because the intent's extra is checked before building the results
        // screen.
        Intent anywhere = shadowOf(search).getNextStartedActivity();
        // With "anywhere" chosen, no end position is passed, so the results list every start
        // match: 3 here.
        assertEquals(null, anywhere.getStringExtra(PositionSearchResultsActivity.TO_POSITION_NAME));
        ListView all = Robolectric.buildActivity(PositionSearchResultsActivity.class, anywhere)
                .setup().get().getListView();
        assertEquals(3, all.getAdapter().getCount());

        select(to, "mount (2)");
        search.findViewById(R.id.search_button).performClick();
        ListView mount = follow(search, PositionSearchResultsActivity.class).getListView();
        // Choosing mount limits the results to the 2 videos that end in mount.
        assertEquals(2, mount.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("mount", ((YouTubeVideo) mount.getAdapter().getItem(i)).end_position.position);
        }
    }
}
