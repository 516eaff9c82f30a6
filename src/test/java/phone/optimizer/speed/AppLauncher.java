/*
 * Serves as the program's start command in the form of a Robolectric test. It starts AppListServer
 * with the sample apps file on port 0, points the app at the port it got through the server.url
 * property, launches whichever activity the manifest names as launcher, and prints the text of
 * each visible non-empty TextView on that screen. Nothing is asserted, so the run only fails if
 * startup throws.
 */
package phone.optimizer.speed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import applistserver.AppListServer;

/**
 * The start command (README): Robolectric, the app's host here, starts the launcher activity of
 * the manifest through PhoneCleanerApplication, with the app-list server stand-in running, and
 * this prints the texts of the visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppListServer server = new AppListServer(0, Paths.get("stubs/server/apps.json"));
        // Set before the activity is built, so requests made during startup go to this server.
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort() + "/");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs work posted to the main thread during setup before the screen is read.
        shadowOf(getMainLooper()).idle();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
