/*
 * Tests PlayVideoActivity reached the way a user gets there: home screen, position list, mount,
 * then mount's first submission. Setup keeps the position screen so its intent can be replayed
 * after a play to check the viewed star. The tests read the player view's text for the loaded
 * video id, click the view to play, and call the initialisation and result callbacks directly to
 * drive the error and retry paths. Up navigation is checked both from the position screen's video
 * and from one opened on the date list.
 */
package com.weldara.app;

import static com.weldara.app.BrowseAndSearchTest.clickChild;
import static com.weldara.app.BrowseAndSearchTest.follow;
import static com.weldara.app.BrowseAndSearchTest.homeWithoutPrompt;
import static com.weldara.app.BrowseAndSearchTest.imageResId;
import static com.weldara.app.BrowseAndSearchTest.open;
import static com.weldara.app.BrowseAndSearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.weldara.app.data.Singletons;
import com.weldara.app.data.ViewedVideoList;
import com.weldara.app.data.YouTubeVideo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    private MainActivity home;
    private PositionActivity position;
    private YouTubeVideo video;
    private PlayVideoActivity player;

    /** Opens the mount position's first submission from the position list, as a user would. */
    @Before
    public void openVideoFromPosition() {
        home = homeWithoutPrompt();
        PositionListActivity list = open(home, 0, PositionListActivity.class);
        list.getListView().getAdapter().getView(0, null, list.getListView()).performClick();
        position = follow(list, PositionActivity.class);
        ExpandableListView el = position.getExpandableListView();
        // Group 1 child 0 is Armbar from Mount, the video BrowseAndSearchTest opens the same way.
        video = (YouTubeVideo) el.getExpandableListAdapter().getChild(1, 0);
        clickChild(el, 1, 0);
        player = follow(position, PlayVideoActivity.class);
    }

    /**
     * Looked up on each call, so every check sees the view as it is now.
     */
    private YouTubePlayerView view() {
        return player.findViewById(R.id.youtube_view);
    }

    @Test
    public void playingMarksTheVideoViewedInTheFileAndTheLists() throws Exception {
        assertEquals("Armbar from Mount", player.getTitle().toString());
        assertEquals(video.description, ((TextView) player.findViewById(R.id.description)).getText().toString());
        // The view's text carries the video id once the player has been loaded with it.
        assertTrue(view().getText().toString().contains(video.id));

        // A click on the player view plays the video and records it as viewed.
        view().performClick();
        File file = new File(player.getDir("ggbjj_user_data", 0), "viewed-videos.txt");
        // The viewed list is saved as viewed-videos.txt in the app's ggbjj_user_data directory,
        // one id per line, so one play leaves exactly this id.
        assertEquals(List.of(video.id), Files.readAllLines(file.toPath()));
        // Resetting forces the viewed list to be reread from that file, so the check proves it was
        // saved and not just cached.
        Singletons.reset();
        assertTrue(ViewedVideoList.getViewedVideoList(player).wasVideoViewed(video.id));

        PositionListActivity list = Robolectric.buildActivity(PositionListActivity.class).setup().get();
        ListView lv = list.getListView();
        // A fresh position list now counts mount as 1 of 4 viewed.
        assertEquals("1/4 viewed", text(lv.getAdapter().getView(0, null, lv), R.id.numViewed));
        // Replaying the kept intent rebuilds the same mount screen, where the played child's star
        // is on and its sibling's still off.
        ExpandableListView el = Robolectric.buildActivity(PositionActivity.class, position.getIntent())
                .setup().get().getExpandableListView();
        assertEquals(android.R.drawable.btn_star_big_on,
                imageResId(el.getExpandableListAdapter().getChildView(1, 0, false, null, el), R.id.videoViewed));
        assertEquals(android.R.drawable.btn_star_big_off,
                imageResId(el.getExpandableListAdapter().getChildView(1, 1, false, null, el), R.id.videoViewed));
    }

    @Test
    public void initialisationFailuresShowADialogOrAToastAndTheDialogResultRetries() {
        // SERVICE_MISSING is user-recoverable, so a dialog shows and no toast.
        player.onInitializationFailure(view(), YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getLatestToast());

        // NETWORK_ERROR is not recoverable, so a toast built from the error_player format with the
        // result's name shows instead.
        player.onInitializationFailure(view(), YouTubeInitializationResult.NETWORK_ERROR);
        assertEquals(String.format(player.getString(R.string.error_player), "NETWORK_ERROR"),
                ShadowToast.getTextOfLatestToast());

        // Blanking the text shows whether initialisation runs again: request code 2 leaves it
        // blank, request code 1 loads the video anew.
        view().setText("");
        player.onActivityResult(2, 0, null);
        assertEquals("", view().getText().toString());
        player.onActivityResult(1, 0, null);
        assertTrue(view().getText().toString().contains(video.id));
    }

    @Test
    public void upIsHandledAndNamesThePositionScreenAsParent() {
        // Up is handled, and the declared parent is the position screen; any other item is left
        // unhandled.
        assertTrue(player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(PositionActivity.class.getName(), NavUtils.getParentActivityName(player));
        assertFalse(player.onOptionsItemSelected(new RoboMenuItem(R.id.action_about)));
    }

    @Test
    public void upFromAVideoOpenedFromTheDateListReturnsToThatList() {
        ListAllVideosActivity all = open(home, 1, ListAllVideosActivity.class);
        clickChild(all.getExpandableListView(), 0, 0);
        PlayVideoActivity fromDate = follow(all, PlayVideoActivity.class);

        assertTrue(fromDate.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Opened from the date list, up finishes the player instead of starting the declared
        // parent, returning to the list below it.
        assertTrue(fromDate.isFinishing());
        assertNull(shadowOf(fromDate).getNextStartedActivity());
    }

    @Test
    public void aVideoWithoutADescriptionShowsAnEmptyOne() {
        Intent intent = new Intent(player, PlayVideoActivity.class)
                .putExtra(PlayVideoActivity.YOUTUBE_ID, video.id)
                .putExtra(PlayVideoActivity.YOUTUBE_TITLE, video.title);
        PlayVideoActivity bare = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // Without a description extra the description view is empty rather than failing.
        assertEquals("", ((TextView) bare.findViewById(R.id.description)).getText().toString());
    }
}
