/*
 * Checks the launcher screen: its greeting, the library size, its three actions, the follow
 * buttons, the About menu item, and the subscribe prompt with how its answers carry over between
 * starts. Each test mimics a fresh process by resetting the static library and viewed list and
 * clearing MainActivity.youtube_prompt_done, so the prompt can show; tests that need another
 * process clear the flag again before the next start. start resolves the app's own launcher intent
 * first, which also proves MainActivity is the launch screen. Started activities are read back
 * from the shadow rather than run.
 */
package com.weldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.weldara.app.data.Singletons;

import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Its shared preferences and package manager keep their state across every start within one
     * test, which is what lets the prompt answer persist.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        Singletons.reset();
        MainActivity.youtube_prompt_done = false;
    }

    private ActivityController<MainActivity> start() {
        // The launcher intent comes from the manifest's launcher entry, so this fails if another
        // activity is made the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private static Intent next(MainActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper lets any work the click posts finish before the test checks for a
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsGreetingLibrarySizeAndActions() throws Exception {
        MainActivity a = start().get();
        // The expected size is counted straight from the video-list.json asset with Gson, not
        // taken from the app's own count.
        int n = JsonParser.parseReader(new InputStreamReader(app.getAssets().open("video-list.json")))
                .getAsJsonArray().size();
        assertEquals(a.getString(R.string.greeting_text),
                ((TextView) a.findViewById(R.id.txtGreeting)).getText().toString());
        assertEquals("Library: " + n + " videos",
                ((TextView) a.findViewById(R.id.txtLibraryStats)).getText().toString());

        ListView lv = a.findViewById(R.id.listView1);
        Class<?>[] screens = {PositionListActivity.class, ListAllVideosActivity.class,
                PositionSearchActivity.class};
        String[] words = {"Browse by Position", "List all by Date", "Search by Position"};
        // Exactly three actions, whose labels start with these words and may carry more text after
        // them.
        assertEquals(3, lv.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) lv.getAdapter().getView(i, null, lv);
            assertTrue(row.getText().toString().startsWith(words[i]));
            // Each click starts one intent that is read back at once, so none piles up for the
            // next row.
            lv.performItemClick(row, i, i);
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void subscribePromptAnswersAreKeptAcrossStarts() {
        // Yes opens the channel and the prompt does not come back.
        ActivityController<MainActivity> c = start();
        // The latest dialog created in this process; later identity checks on it tell whether a
        // new prompt was built.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent yes = next(c.get());
        assertEquals(Intent.ACTION_VIEW, yes.getAction());
        // Yes opens the channel's http URI with ACTION_VIEW.
        assertEquals(Uri.parse(c.get().getString(R.string.ggbjj_youtube_http_uri)), yes.getData());
        // The answer is read from preferences only after pause and stop, stored under
        // youTubeSubscribeStatus as "yes".
        c.pause().stop();
        assertEquals("yes", app.getSharedPreferences(MainActivity.PREFS_NAME, 0)
                .getString("youTubeSubscribeStatus", null));
        MainActivity.youtube_prompt_done = false;
        start();
        // Still the same dialog object, so the new start built no prompt.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void askLaterPromptsOnALaterStartAndNoStopsIt() {
        ActivityController<MainActivity> c = start();
        // Neutral is the ask-later answer.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        c.pause().stop();

        // Once per process: a second start in the same process does not ask.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        start();
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());

        MainActivity.youtube_prompt_done = false;
        c = start();
        // In a new process ask-later asks again, so a different dialog is now the latest.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(asked, again);
        click(again, AlertDialog.BUTTON_NEGATIVE);
        // No starts nothing.
        assertNull(next(c.get()));
        c.pause().stop();

        MainActivity.youtube_prompt_done = false;
        start();
        // After No, a later process is not asked either.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void followButtonsOpenTheirPagesAndFallBackToHttp() {
        MainActivity a = start().get();
        a.findViewById(R.id.imageButton1).performClick();
        // The YouTube button goes straight to its http URI.
        assertEquals(Uri.parse(a.getString(R.string.ggbjj_youtube_http_uri)), next(a).getData());

        // With an app for each URI, Twitter and Facebook open their own URIs.
        a.findViewById(R.id.imageButton2).performClick();
        assertEquals(Uri.parse(a.getString(R.string.ggbjj_twitter_uri)), next(a).getData());
        a.findViewById(R.id.imageButton3).performClick();
        assertEquals(Uri.parse(a.getString(R.string.ggbjj_facebook_uri)), next(a).getData());

        // Without their apps only a browser takes the http URIs.
        shadowOf(app).checkActivities(true);
        // A made-up browser entry; it only needs a package and name to resolve the intents.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (int uri : new int[] {R.string.ggbjj_twitter_http_uri, R.string.ggbjj_facebook_http_uri}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(uri))), browser);
        }
        a.findViewById(R.id.imageButton2).performClick();
        Intent twitter = next(a);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals(Uri.parse(a.getString(R.string.ggbjj_twitter_http_uri)), twitter.getData());
        a.findViewById(R.id.imageButton3).performClick();
        assertEquals(Uri.parse(a.getString(R.string.ggbjj_facebook_http_uri)), next(a).getData());
    }

    @Test
    public void aboutMenuItemOpensTheAboutText() {
        MainActivity a = start().get();
        // clickMenuItem returns true only when the item was handled.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_about));
        Intent about = next(a);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The about text is the first child of the About screen's content view, and its title
        // comes from about_activity_title.
        assertEquals(a.getString(R.string.about_text),
                ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(a.getString(R.string.about_activity_title), screen.getTitle().toString());
    }
}
