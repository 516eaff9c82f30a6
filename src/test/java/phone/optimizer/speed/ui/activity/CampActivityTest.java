/*
 * Launches CampActivity through the app's launcher intent and checks its flows. These cover the
 * Boost shortcut broadcasts on first start, the store card shown when no native ad fills, and scan
 * and clean with stopped apps and freed memory. They also cover the scan cooldown, the rating and
 * feedback dialogs, a filled native ad and the button that opens AppsActivity.
 * TestHost.HostActivityManager shadows ActivityManager; the scan test reads its stopped list and
 * sets its memory info. Ads come from the AdLoader here, which posts its answer to the main
 * looper, so each launch idles the looper before any views are read.
 */
package phone.optimizer.speed.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import phone.optimizer.speed.R;
import phone.optimizer.speed.TestHost;
import phone.optimizer.speed.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.HostActivityManager.class)
public class CampActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private CampActivity launch() {
        // The launcher intent is asserted to name CampActivity, so the test starts the screen a
        // user would open from the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CampActivity.class.getName(), launcher.getComponent().getClassName());
        CampActivity activity = Robolectric.buildActivity(CampActivity.class, launcher).setup().get();
        // AdLoader and AdView post their answers to the main looper; idling here runs them, so the
        // ad area holds its final view when the test looks.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startSendsTheShortcutOnceAndFallsBackToTheStoreCard() {
        List<String> launcherActions = new ArrayList<>();
        // One receiver per launcher action records the order the broadcasts arrive in: the old
        // shortcut is removed before the new one is added.
        for (String action : new String[] {"com.android.launcher.action.UNINSTALL_SHORTCUT", "com.android.launcher.action.INSTALL_SHORTCUT"}) {
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    launcherActions.add(action);
                }
            }, new IntentFilter(action));
        }
        CampActivity activity = launch();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Arrays.asList("com.android.launcher.action.UNINSTALL_SHORTCUT", "com.android.launcher.action.INSTALL_SHORTCUT"), launcherActions);
        // Index 1 is the install broadcast; it names the shortcut Boost and carries the intent
        // that opens BoostActivity.
        assertEquals("Boost", sent.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = sent.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(BoostActivity.class.getName(), target.getComponent().getClassName());

        ViewGroup adArea = activity.findViewById(R.id.adView);
        // No ad was handed to deliverNext, so the load gets no fill and the fan_ad card takes the
        // first slot of the ad area.
        assertEquals(R.id.fan_ad, adArea.getChildAt(0).getId());
        adArea.findViewById(R.id.id_ad_btn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        // A second launch sends nothing new: the count stays at the two broadcasts from the first
        // start.
        launch();
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void scanListsAndStopsUserAppsThenCleanEmptiesTheList() throws Exception {
        TestHost.install("com.example.music", false);
        TestHost.install("com.example.notes", false);
        // The third package is installed with true and must be neither stopped nor listed.
        TestHost.install("com.example.settings", true);
        CampActivity activity = launch();
        TestHost.HostActivityManager activityManager = Shadow.extract(app.getSystemService(ActivityManager.class));
        TextView button = activity.findViewById(R.id.button);
        RecyclerView list = activity.findViewById(R.id.run_app_list);
        // Available memory is 1000 MB before the scan and 1010 MB after the clean; the result text
        // reports the 10 MB difference.
        activityManager.setMemoryInfo(availableMemory(1000));

        button.performClick();
        TestHost.waitFor(() -> "Clean Now".contentEquals(button.getText()));
        assertTrue(button.isEnabled());
        assertEquals("Finished Scanning... Clean Now !!!", text(activity, R.id.app_scr));
        assertEquals(2, list.getAdapter().getItemCount());
        // Stopping happens during the scan, in the order the two user packages were installed.
        assertEquals(Arrays.asList("com.example.music", "com.example.notes"), activityManager.stopped);

        activityManager.setMemoryInfo(availableMemory(1010));
        button.performClick();
        // The second tap on Clean Now does the clean: the list is emptied and the button turns to
        // FINISH.
        TestHost.waitFor(() -> "FINISH".contentEquals(button.getText()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Clean Memory 10MB", text(activity, R.id.tv_main_massage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.second_layout).getVisibility());
        TestHost.waitFor(() -> text(activity, R.id.tv_message).startsWith("Yah !!!\nClean Memory "));
        // A finished clean must leave AppPrefs reporting a recent check.
        assertTrue(AppPrefs.isRecentlyChecked());
    }

    @Test
    public void aTapWithinTheCooldownHasNothingToClean() throws Exception {
        // A last scan time of now puts the tap inside the cooldown, so the run ends with Nothing
        // to clean instead of a list.
        AppPrefs.setLastScanTime(System.currentTimeMillis());
        CampActivity activity = launch();
        TextView button = activity.findViewById(R.id.button);

        button.performClick();
        TestHost.waitFor(() -> "FINISH".contentEquals(button.getText()));
        assertEquals("Nothing to clean", text(activity, R.id.tv_message));
    }

    @Test
    public void highRatingAsksForAStoreReview() {
        CampActivity activity = launch();
        // btn_start opens the rating dialog; rate() then sets the star count and checks that the
        // dialog has closed.
        activity.findViewById(R.id.btn_start).performClick();
        rate(4);

        // Four stars lead to the confirm dialog, whose submit opens this app's store page and
        // stores rating_status as true in the preferences file named below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirmSubmit).performClick();
        assertEquals("market://details?id=phone.optimizer.speed",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(app.getSharedPreferences("aoefwn5de6888fd433", 0).getBoolean("rating_status", false));
    }

    @Test
    public void lowRatingAsksForFeedbackAndRefusesAnEmptyText() {
        CampActivity activity = launch();
        activity.findViewById(R.id.btn_start).performClick();
        // Three stars lead to the feedback dialog instead of the store review.
        rate(3);

        Dialog feedback = ShadowDialog.getLatestDialog();
        // Submitting with empty text only shows a toast; the dialog must stay up for another try.
        feedback.findViewById(R.id.tvFeedbackSubmit).performClick();
        assertEquals("Please.. Write Something", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());

        ((EditText) feedback.findViewById(R.id.etFeedback)).setText("Slow start");
        feedback.findViewById(R.id.tvFeedbackSubmit).performClick();
        assertEquals("Thanks!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void aFilledNativeAdIsShown() {
        AdLoader.deliverNext(new UnifiedNativeAd("Fast Notes", "Write faster", "Get it",
                Collections.singletonList(new NativeAd.Image(app.getDrawable(R.drawable.icon_shortcut_boost)))));
        CampActivity activity = launch();

        // With an ad delivered, the first child of the ad area is the native ad view, whose
        // headline, body and call-to-action views carry the ad's three texts.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0);
        assertEquals("Fast Notes", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Write faster", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals("Get it", ((TextView) adView.getCallToActionView()).getText().toString());
    }

    @Test
    public void appsButtonOpensTheAppsScreen() {
        CampActivity activity = launch();
        activity.findViewById(R.id.btn_apps).performClick();
        // btn_apps starts AppsActivity by class name.
        assertEquals(AppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Setting the rating alone must dismiss the rating dialog, after which the dialog it opens is
     * the latest one for the caller to use.
     */
    private static void rate(int stars) {
        Dialog rateDialog = ShadowDialog.getLatestDialog();
        ((RatingBar) rateDialog.findViewById(R.id.rbRatePromptBar)).setRating(stars);
        assertFalse(rateDialog.isShowing());
    }

    /**
     * Builds a MemoryInfo with only availMem set, in bytes at 1048576 per MB: 1000 gives
     * 1048576000.
     */
    private static ActivityManager.MemoryInfo availableMemory(long mb) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = mb * 1048576L;
        return memory;
    }

    private static String text(CampActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
