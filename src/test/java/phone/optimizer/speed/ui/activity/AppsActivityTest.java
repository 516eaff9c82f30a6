/*
 * Drives AppsActivity under Robolectric against a local AppListServer that serves two apps. The
 * tests check the rows it lists and what their buttons start. They also check the list it shows
 * once the server has stopped, and the toast it shows when the server can't be reached. Each test
 * gets its own server from TestHost.serve before it runs, and the server is stopped afterwards.
 */
package phone.optimizer.speed.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import applistserver.AppListServer;
import phone.optimizer.speed.R;
import phone.optimizer.speed.TestHost;
import phone.optimizer.speed.adapter.MixedAdapter;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    /**
     * Two entries in the app_list shape the server sends: the first test makes Notes installed and
     * launchable and never installs Ludo, so their buttons differ.
     */
    private static final String TWO_APPS = "{\"app_list\": ["
            + "{\"id\": \"1\", \"appName\": \"Notes\", \"longMessage\": \"Write it down\", \"packageName\": \"com.example.notes\"},"
            + "{\"id\": \"2\", \"appName\": \"Ludo\", \"longMessage\": \"Roll the dice\", \"packageName\": \"app.games.ludo\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private AppListServer server;

    @Before
    public void startServer() throws Exception {
        server = TestHost.serve(TWO_APPS);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the server.url property keeps a value set during this test out of the next one.
        System.clearProperty("server.url");
    }

    /**
     * Robolectric does no layout pass by itself, so the list is measured and laid out in a 480 by
     * 2000 box, tall enough for both rows, before findViewByPosition can return a row rather than
     * null.
     */
    private View row(AppsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_campaign);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersAppsWithOpenOrInstall() throws Exception {
        // Notes is installed and given a launcher activity, so a launch intent resolves for it and
        // its row shows Open; Ludo stays uninstalled.
        TestHost.install("com.example.notes", false);
        ComponentName notesMain = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notesMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notesMain, launcher);
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();

        // The progress bar goes away only once the load has finished, so the rows are read after
        // that.
        TestHost.waitFor(() -> activity.findViewById(R.id.pb_main).getVisibility() == View.GONE);
        View notes = row(activity, 0);
        assertEquals("Notes", text(notes, R.id.id_ad_title));
        assertEquals("Write it down", text(notes, R.id.id_ad_message));
        assertEquals("Open", text(notes, R.id.id_ad_btn));
        notes.findViewById(R.id.id_ad_btn).performClick();
        assertEquals(notesMain, shadowOf(app).getNextStartedActivity().getComponent());

        View ludo = row(activity, 1);
        assertEquals("Ludo", text(ludo, R.id.id_ad_title));
        assertEquals("Install Now", text(ludo, R.id.id_ad_btn));
        ludo.findViewById(R.id.id_ad_btn).performClick();
        // An app that isn't installed sends the user to its store page, keyed by its package name.
        assertEquals("market://details?id=app.games.ludo", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTextEntryGetsARow() {
        // A plain String item, not an app, must still be bound to a row by MixedAdapter.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new MixedAdapter(new ArrayList<>(Arrays.asList("Featured"))));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void theLastListShowsFirstWithoutTheServer() throws Exception {
        AppsActivity first = Robolectric.buildActivity(AppsActivity.class).setup().get();
        TestHost.waitFor(() -> first.findViewById(R.id.pb_main).getVisibility() == View.GONE);
        // Stopping the server after the first screen has loaded means the second screen can only
        // show what the first one got.
        server.stop();

        AppsActivity next = Robolectric.buildActivity(AppsActivity.class).setup().get();
        // There is no wait here: Ludo is already at row 1 right after setup, so the earlier list
        // is shown before any new load.
        assertEquals("Ludo", text(row(next, 1), R.id.id_ad_title));
    }

    @Test
    public void anUnreachableServerToastsAndHidesTheProgressBar() throws Exception {
        // With the server stopped before launch the load fails; the test expects the toast and a
        // list with no adapter.
        server.stop();
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();

        TestHost.waitFor(() -> activity.findViewById(R.id.pb_main).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_campaign)).getAdapter());
    }
}
