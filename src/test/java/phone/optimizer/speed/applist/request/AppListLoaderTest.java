/*
 * Covers two failure paths of AppListLoader through the status of the RequestResult its callback
 * receives: with no active network the callback fires once with STATUS_NO_NETWORK, and an answer
 * that is not an app list gives STATUS_PARSE_ERROR with null data. After each test the server is
 * stopped and server.url cleared, so no later test reaches it.
 */
package phone.optimizer.speed.applist.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import applistserver.AppListServer;
import phone.optimizer.speed.TestHost;
import phone.optimizer.speed.applist.AppListLoader;

/** In RequestResult's package, to read the status the loader hands its callback. */
@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

    private final List<RequestResult> results = new ArrayList<>();
    private AppListServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("server.url");
    }

    private void load() {
        // Every callback call is recorded in order; the second argument is ignored.
        new AppListLoader((result, what) -> results.add(result)).start();
    }

    @Test
    public void withNoNetworkNothingIsSent() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        load();

        // Checked right after start without driving the main loop, so this result is delivered
        // synchronously.
        assertEquals(1, results.size());
        assertEquals(RequestResult.STATUS_NO_NETWORK, results.get(0).status);
    }

    @Test
    public void anAnswerThatIsNotTheListIsAParseError() throws Exception {
        server = TestHost.serve("not a list");
        load();

        // The parse-error result arrives asynchronously, so the main loop is stepped until one is
        // recorded.
        TestHost.waitFor(() -> !results.isEmpty());
        assertEquals(RequestResult.STATUS_PARSE_ERROR, results.get(0).status);
        assertNull(results.get(0).getData());
    }
}
