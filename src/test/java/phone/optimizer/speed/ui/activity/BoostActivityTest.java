/*
 * Runs BoostActivity the way the home-screen shortcut opens it, with TestHost.HostActivityManager
 * shadowing ActivityManager so that each package the screen stops is recorded in its stopped list.
 * The tests check the boost title and message, and that user packages are stopped, at most eight
 * of them. They also check how the screen closes: on its own when no ad fills, not within five
 * seconds while a native ad is shown, and at once on a touch. Ads come from the AdLoader here,
 * which answers with no fill unless deliverNext was called first.
 */
package phone.optimizer.speed.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import phone.optimizer.speed.R;
import phone.optimizer.speed.TestHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.HostActivityManager.class)
public class BoostActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent of the home-screen shortcut that CampActivity sends. */
    private Intent shortcutIntent() {
        // Only the component is set, matching the target that CampActivityTest reads from the
        // shortcut broadcast.
        return new Intent(app, BoostActivity.class);
    }

    @Test
    public void boostStopsUserAppsShowsTheResultAndCloses() throws Exception {
        TestHost.install("com.example.notes", false);
        TestHost.install("com.example.music", false);
        TestHost.install("com.example.settings", true);
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, shortcutIntent()).setup().get();
        // Shadow.extract returns the HostActivityManager that Robolectric put behind the system
        // service, and the asserts read its stopped list.
        TestHost.HostActivityManager activityManager = Shadow.extract(app.getSystemService(ActivityManager.class));
        TextView title = activity.findViewById(R.id.ad_card_title);

        TestHost.waitFor(() -> title.getText().toString().endsWith("% Phone is Boosted"));
        // The percentage has two decimals, as in 37.25% Phone is Boosted; the wait above checks
        // only the suffix, while this checks the whole format.
        assertTrue(title.getText().toString().matches("\\d+\\.\\d\\d% Phone is Boosted"));
        List<String> messages = Arrays.asList("Speed is very good", "Phone Boosted", "Speed Optimized",
                "Internet Speed is ready to rock", "Internet Speed is fast as a Rocket");
        assertTrue(messages.contains(((TextView) activity.findViewById(R.id.ad_card_message)).getText().toString()));
        // Of the three installed packages only the two installed with false are stopped;
        // com.example.settings is left alone.
        assertEquals(2, activityManager.stopped.size());
        assertTrue(activityManager.stopped.containsAll(Arrays.asList("com.example.notes", "com.example.music")));
        TestHost.waitFor(() -> activity.findViewById(R.id.adContainer).getVisibility() == View.VISIBLE);

        // With no ad filled, the screen finishes by itself, so the test waits for that instead of
        // calling finish.
        TestHost.waitFor(activity::isFinishing);
    }

    @Test
    public void boostStopsNoMoreThanEightApps() throws Exception {
        // Ten candidates, so the cap of eight is reached with two to spare.
        for (int i = 0; i < 10; i++) {
            TestHost.install("com.example.app" + i, false);
        }
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, shortcutIntent()).setup().get();
        TestHost.HostActivityManager activityManager = Shadow.extract(app.getSystemService(ActivityManager.class));
        TextView title = activity.findViewById(R.id.ad_card_title);

        TestHost.waitFor(() -> title.getText().toString().endsWith("% Phone is Boosted"));
        assertEquals(8, activityManager.stopped.size());
    }

    @Test
    public void aFilledNativeAdIsShownAndKeepsTheScreenOpen() throws Exception {
        // deliverNext must come before the activity is built, because the first load takes the ad
        // and clears it for any later load.
        AdLoader.deliverNext(new UnifiedNativeAd("Fast Notes", "Write faster", "Get it",
                Collections.singletonList(new NativeAd.Image(app.getDrawable(R.drawable.icon_shortcut_boost)))));
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, shortcutIntent()).setup().get();
        TextView title = activity.findViewById(R.id.ad_card_title);

        TestHost.waitFor(() -> title.getText().toString().endsWith("% Phone is Boosted"));
        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((ViewGroup) activity.findViewById(R.id.googleBoostAdView)).getChildAt(0);
        assertEquals("Fast Notes", ((TextView) adView.getHeadlineView()).getText().toString());
        // Idling the main looper for five seconds runs all posted work due in that time, yet the
        // screen must stay open while the ad is shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTouchClosesTheScreen() {
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, shortcutIntent()).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) is enough to finish the screen; no ACTION_UP is sent.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }
}
